package com.talrivio.util.sql;

import java.sql.SQLException;

/**
 * Callback used to run a query and to report its result or failure.
 */
public interface SQLExecutor
{
	public void executeSQL(String strNewQuery);
	/** Runs an update with its values as parameters, bound with their JDBC types; null is SQL null. */
	public void executeSQL(String strNewQuery, Object[] oValues, int[] iTypes);
	public void showSQLResult(String strQuery, String strText);
	public void showSQLException(String strQuery, SQLException se);
}
