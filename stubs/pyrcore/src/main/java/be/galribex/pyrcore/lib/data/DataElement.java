// Stand-in for the core library's stored element (be.galribex.pyrcore.lib.data.DataElement), written for this project's build and tests.
package be.galribex.pyrcore.lib.data;

import be.galribex.pyrcore.lib.data.mysql.Query;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * One stored record of a DataBoard, as a JSON file or a MySQL row, through the board's backend.
 */
public abstract class DataElement {

	protected abstract DataBoard<?> getBoard();

	/**
	 * The id the record is stored under.
	 */
	protected abstract String getDataId();

	protected abstract void jsonPull();

	protected abstract void jsonPush();

	protected abstract void jsonDelete();

	/**
	 * Reads the row the cursor is on.
	 */
	protected abstract void mysqlPull(ResultSet result) throws SQLException;

	protected abstract Query getMySQLPullQuery();

	/**
	 * An empty Query when there is nothing to save.
	 */
	protected abstract Query getMySQLPushQuery();

	protected abstract Query getMySQLDeleteQuery();

	private boolean isJson() {
		return getBoard().getDataManager().getBackEnd() == DataManager.BackEnd.JSON;
	}

	public void pullAsync(DataManager.Callback callback) {
		getBoard().getDataManager().run(true, new DataManager.Job() {
			@Override
			public void run() throws SQLException {
				pull();
			}
		}, callback);
	}

	public void pushAsync() {
		getBoard().getDataManager().run(true, new DataManager.Job() {
			@Override
			public void run() {
				push();
			}
		}, null);
	}

	public void deleteAsync() {
		getBoard().getDataManager().run(true, new DataManager.Job() {
			@Override
			public void run() {
				delete();
			}
		}, null);
	}

	void pull() throws SQLException {
		if (isJson()) {
			jsonPull();
		} else {
			ResultSet result = getBoard().getDataManager().performMySQLGetQuery(getMySQLPullQuery());
			if (result != null && result.next()) {
				mysqlPull(result);
			}
		}
	}

	void push() {
		if (isJson()) {
			jsonPush();
		} else {
			getBoard().getDataManager().performMySQLUpdateQuery(getMySQLPushQuery());
		}
	}

	void delete() {
		if (isJson()) {
			jsonDelete();
		} else {
			getBoard().getDataManager().performMySQLUpdateQuery(getMySQLDeleteQuery());
		}
	}
}
