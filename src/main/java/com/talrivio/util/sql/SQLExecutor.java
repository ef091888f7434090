package com.talrivio.util.sql;

import java.sql.SQLException;

/**
 * Callback used to run a query and to report its result or failure.
 */
public interface SQLExecutor
{
	public void executeSQL(String strNewQuery);
	public void showSQLResult(String strQuery, String strText);
	public void showSQLException(String strQuery, SQLException se);
}
