// Stand-in for the core library's data board (be.galribex.pyrcore.lib.data.DataBoard), written for this project's build and tests.
package be.galribex.pyrcore.lib.data;

import be.galribex.pyrcore.lib.data.mysql.Query;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A collection of stored elements. The board itself is pulled and deleted as a whole (jsonPull /
 * mysqlPull, jsonDelete / mysqlDelete); elements are pulled, pushed and deleted one by one, through
 * the backend of the board's DataManager.
 */
public abstract class DataBoard<T extends DataElement> {

	public abstract T getElement(Object param);

	public abstract DataManager getDataManager();

	/**
	 * The JSON file of one element.
	 */
	protected abstract File getJsonFile(T element);

	protected abstract void jsonPull();

	protected abstract void jsonDelete();

	protected abstract String getMySQLTable();

	/**
	 * The CREATE TABLE query, run by initAsync on MySQL.
	 */
	protected abstract Query getMySQLInitQuery();

	protected abstract void mysqlPull() throws SQLException;

	protected abstract void mysqlDelete();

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

	/**
	 * Pulls the whole board.
	 * @param callback nullable
	 */
	public void pullAsync(DataManager.Callback callback) {
		getDataManager().run(true, new DataManager.Job() {
			@Override
			public void run() throws SQLException {
				if (isJson()) {
					jsonPull();
				} else {
					mysqlPull();
				}
			}
		}, callback);
	}

	/**
	 * Pulls these elements one by one (an element without a stored row is left as it is).
	 */
	public void pullAsync(Collection<T> elements, DataManager.Callback callback) {
		final List<T> copy = new ArrayList<T>(elements);
		getDataManager().run(true, new DataManager.Job() {
			@Override
			public void run() throws SQLException {
				for (T element : copy) {
					element.pull();
				}
			}
		}, callback);
	}

	public void pushAsync(Collection<T> elements) {
		push(true, elements);
	}

	/**
	 * Pushes these elements, now (async false) or in the background.
	 */
	public void push(boolean async, Collection<T> elements) {
		final List<T> copy = new ArrayList<T>(elements);
		getDataManager().run(async, new DataManager.Job() {
			@Override
			public void run() {
				for (T element : copy) {
					element.push();
				}
			}
		}, null);
	}

	public void deleteAsync(Collection<T> elements) {
		delete(true, elements);
	}

	/**
	 * Deletes the stored data of these elements, now (async false) or in the background.
	 */
	public void delete(boolean async, Collection<T> elements) {
		final List<T> copy = new ArrayList<T>(elements);
		getDataManager().run(async, new DataManager.Job() {
			@Override
			public void run() {
				for (T element : copy) {
					element.delete();
				}
			}
		}, null);
	}

	/**
	 * Deletes the stored data of the whole board.
	 */
	public void deleteAsync() {
		getDataManager().run(true, new DataManager.Job() {
			@Override
			public void run() {
				if (isJson()) {
					jsonDelete();
				} else {
					mysqlDelete();
				}
			}
		}, null);
	}
}
