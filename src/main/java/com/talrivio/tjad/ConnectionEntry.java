/*
 * Holds the JDBC URL, user, password and driver class for one connection in package-visible fields
 * that other classes change directly.
 */
package com.talrivio.tjad;

public class ConnectionEntry
{
	String strJdbcUrl = null;
  String strUser = null;
  String strPassword = null;
  String strJdbcDriver = null;
	
	public ConnectionEntry(String strJdbcUrl, String strUser, String strPassword, String strJdbcDriver)
	{
		this.strJdbcUrl = strJdbcUrl;
    this.strUser = strUser;
    this.strPassword = strPassword;
    this.strJdbcDriver = strJdbcDriver;
	}
}
