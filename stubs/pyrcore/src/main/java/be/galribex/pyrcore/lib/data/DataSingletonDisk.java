// Stand-in for the core library's on-disk singleton (be.galribex.pyrcore.lib.data.DataSingletonDisk), written for this project's build and tests.
package be.galribex.pyrcore.lib.data;

import java.io.File;

/**
 * One object stored as a JSON file, whatever the DataManager's backend.
 */
public abstract class DataSingletonDisk {

	public abstract DataManager getDataManager();

	protected abstract File getJsonFile();

	protected abstract void jsonPull();

	protected abstract void jsonPush();

	protected abstract void jsonDelete();

	/**
	 * @param callback nullable
	 */
	public void pullAsync(DataManager.Callback callback) {
		getDataManager().run(true, new DataManager.Job() {
			@Override
			public void run() {
				jsonPull();
			}
		}, callback);
	}

	public void pushAsync() {
		getDataManager().run(true, new DataManager.Job() {
			@Override
			public void run() {
				jsonPush();
			}
		}, null);
	}

	public void deleteAsync() {
		getDataManager().run(true, new DataManager.Job() {
			@Override
			public void run() {
				jsonDelete();
			}
		}, null);
	}
}
