package be.galribex.questcreator.util.loadable;

import be.galribex.questcreator.QuestCreator;

/**
 * The outcome of loading something: the loaded object, if any, and the first error found. A
 * result with a null or empty error loaded successfully.
 */
public class LoadResult<T> {

	private String name;
	private T result = null;
	private String error = null;
	private String configErrorPrefix = null;

	public LoadResult() {
		this(null);
	}

	/**
	 * The name, e.g. "object start", says what was loaded when the error is logged.
	 */
	public LoadResult(String name) {
		this.name = name;
	}

	public T getResult() {
		return result;
	}

	public void setResult(T result) {
		this.result = result;
	}

	public String getError() {
		return error;
	}

	/**
	 * Keeps the first error: a later one is ignored, and a null error changes nothing.
	 */
	public LoadResult<T> setError(String error) {
		return setError(error, false);
	}

	/**
	 * With override, the error replaces any earlier one.
	 */
	public LoadResult<T> setError(String error, boolean override) {
		return setError(error, override, false);
	}

	/**
	 * With log, the error is logged at once (for errors found after loading).
	 */
	public LoadResult<T> setError(String error, boolean override, boolean log) {
		if (this.error == null || override) {
			this.error = error;
		}
		if (log) {
			logError();
		}
		return this;
	}

	/**
	 * Names the file the settings came from, put before the error when it is logged.
	 */
	public void setConfigErrorPrefix(String configErrorPrefix) {
		this.configErrorPrefix = configErrorPrefix;
	}

	/**
	 * Logs the error, if any, after the config prefix and the name. Returns true if there was one.
	 */
	public boolean logError() {
		if (error == null || error.isEmpty()) {
			return false;
		}
		QuestCreator.inst().error((configErrorPrefix == null ? "" : configErrorPrefix + " : ") + (name == null ? "" : "(" + name + ") ") + error);
		return true;
	}

}
