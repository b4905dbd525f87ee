// Stand-in for the core library's SQL query (be.galribex.pyrcore.lib.data.mysql.Query), written for this project's build and tests.
package be.galribex.pyrcore.lib.data.mysql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

/**
 * One or more SQL statements, each with string parameters bound in order to its '?'. An empty
 * Query does nothing.
 */
public class Query {

	private final List<String> statements = new ArrayList<String>();
	private final List<String[]> parameters = new ArrayList<String[]>();

	public Query() {
	}

	public Query(String sql, String... params) {
		statements.add(sql);
		parameters.add(params == null ? new String[0] : params);
	}

	/**
	 * Appends the other query's statements after these.
	 */
	public void add(Query other) {
		statements.addAll(other.statements);
		parameters.addAll(other.parameters);
	}

	/**
	 * Runs every statement in order.
	 */
	public void executeUpdate(Connection connection) throws SQLException {
		for (int i = 0; i < statements.size(); i++) {
			try (PreparedStatement statement = prepare(connection, i)) {
				statement.executeUpdate();
			}
		}
	}

	/**
	 * Runs the (single) statement and returns its rows, read into memory, or null for an empty
	 * Query.
	 */
	public ResultSet executeQuery(Connection connection) throws SQLException {
		if (statements.isEmpty()) {
			return null;
		}
		try (PreparedStatement statement = prepare(connection, 0); ResultSet result = statement.executeQuery()) {
			CachedRowSet rows = RowSetProvider.newFactory().createCachedRowSet();
			rows.populate(result);
			return rows;
		}
	}

	private PreparedStatement prepare(Connection connection, int index) throws SQLException {
		PreparedStatement statement = connection.prepareStatement(statements.get(index));
		String[] params = parameters.get(index);
		for (int i = 0; i < params.length; i++) {
			statement.setString(i + 1, params[i]);
		}
		return statement;
	}
}
