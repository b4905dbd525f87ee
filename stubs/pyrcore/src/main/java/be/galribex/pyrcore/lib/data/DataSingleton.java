// Stand-in for the core library's stored singleton (be.galribex.pyrcore.lib.data.DataSingleton), written for this project's build and tests.
package be.galribex.pyrcore.lib.data;

import be.galribex.pyrcore.lib.data.mysql.Query;

import java.io.File;
import java.sql.SQLException;

/**
 * One stored object: a whole JSON file, or MySQL rows saved and deleted piece by piece (the
 * parameters of pushAsync / deleteAsync go to mysqlPush / mysqlDelete).
 */
public abstract class DataSingleton {

	public abstract DataManager getDataManager();

	protected abstract File getJsonFile();

	protected abstract void jsonPull();

	protected abstract void jsonPush();

	protected abstract void jsonDelete();

	protected abstract String getMySQLTable();

	protected abstract Query getMySQLInitQuery();

	protected abstract void mysqlPull() throws SQLException;

	protected abstract void mysqlPush(Object... params);

	/**
	 * With no parameters: deletes everything.
	 */
	protected abstract void mysqlDelete(Object... params);

	private boolean isJson() {
		return getDataManager().getBackEnd() == DataManager.BackEnd.JSON;
	}

	/**
	 * Creates the MySQL table if needed (nothing to do on JSON), then calls back.
	 */
	public void initAsync(DataManager.Callback callback) {
		getDataManager().run(true, new DataManager.Job() {
			@Override
			public void run() {
				if (!isJson()) {
					getDataManager().performMySQLUpdateQuery(getMySQLInitQuery());
				}
			}
		}, callback);
	}

	public void pullAsync() {
		getDataManager().run(true, new DataManager.Job() {
			@Override
			public void run() throws SQLException {
				if (isJson()) {
					jsonPull();
				} else {
					mysqlPull();
				}
			}
		}, null);
	}

	/**
	 * Saves the part given by the parameters (MySQL), or the whole file (JSON).
	 */
	public void pushAsync(final Object... params) {
		getDataManager().run(true, new DataManager.Job() {
			@Override
			public void run() {
				if (isJson()) {
					jsonPush();
				} else {
					mysqlPush(params);
				}
			}
		}, null);
	}

	/**
	 * Deletes the part given by the parameters, or everything without parameters. On JSON a
	 * partial delete saves the file again, as the object no longer holds that part.
	 */
	public void deleteAsync(final Object... params) {
		getDataManager().run(true, new DataManager.Job() {
			@Override
			public void run() {
				if (!isJson()) {
					mysqlDelete(params);
				} else if (params == null || params.length == 0) {
					jsonDelete();
				} else {
					jsonPush();
				}
			}
		}, null);
	}
}
