package com.talrivio.util.sql;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class SQLScript {

	String strSQLScript;
	File fileSQLScript;

	/**
	 * Either the string or the file is set; execute() prefers the file when it is not null.
	 */
	public SQLScript(String strSQLScript) {

		this.strSQLScript = strSQLScript;

	}

	//
	// CTOR OF THE CLASS
	//

	public SQLScript(File fileSQLScript) {

		this.fileSQLScript = fileSQLScript;

	}

	//
	// EXECUTE WHOLE SQL STATEMENTS
	//

	public boolean execute(Connection connection, boolean bAutoCommit, boolean bMayFail) {
		
		// A file that cannot be opened returns false even when bMayFail is true.
		if (fileSQLScript != null) {
			
			//
			// EXECUTE SCRIPT FROM FILE
			//
			
			try {
				
				// The file is read as characters in the platform default encoding, as TJAD writes it.
				FileReader fr = new FileReader(fileSQLScript);
				
				boolean bResult = execute(fr, connection, bAutoCommit, bMayFail);
				
				fr.close();
				
				return bResult;
				
			}
			catch (Exception e) {
				e.printStackTrace(); 
				return false;
			}
			
		} else {
			
			//
			// CONVERT SCRIPT-STRING TO STREAM AND EXECUTE
			//
			
			StringReader in = new StringReader(strSQLScript);
			return execute(in, connection, bAutoCommit, bMayFail);
			
		}

	}

	private boolean execute(Reader in, Connection connection, boolean bAutoCommit, boolean bMayFail) {
		
		String strSQL = "";
		try	{
			
			if (bAutoCommit){
				
				//
	            // INIT CONNECTION
	            //
				
				connection.setAutoCommit(true);
				
			} else {
				
				//
				// INIT CONNECTION
				//
				
				//
				//      allow rollbacks for multistatement transactions
				//
				
				connection.setAutoCommit(false);
				
			}
			
		} catch(SQLException e) {
			
			//
			// AUTOCOMMIT CHANGE FAILED
			//
			
			System.err.println("Failed to set AutoComit: " + bAutoCommit);
			e.printStackTrace();
			// With bMayFail the script still runs under whatever autocommit mode the connection
			// already had.
			if(!bMayFail) return false;
		
		}
		
		//
		// CREATE NEW STATEMENT
		//
		
		Statement s;
		
		try {

			s = connection.createStatement();

		} catch(SQLException e) {
			
			//
			// STATEMENT CREATION FAILED
			//
			
			System.err.println("Failed to create statement");
			e.printStackTrace();
			// Without a statement nothing can run, yet bMayFail reports true.
			if(!bMayFail) 
				return false;
			else
				return true;
		}
		
		
		//
		// GET STATEMENTS FROM SQL SCRIPT
		//

		while((strSQL = getNextStatement(in, true)) != null){
			
			try {

				// Any statement failure without bMayFail rolls back and stops; with bMayFail it is
				// skipped and the rest continue.
				s.executeUpdate(strSQL);

			} catch(SQLException e) {

				//
				// STATEMENT EXECUTION FAILED
				//

				System.err.println("Failed to execute SQL: " + strSQL);
				e.printStackTrace();

				if(!bMayFail) {
					
					try {

						// Under autocommit this rollback has nothing to undo and may itself throw,
						// which is ignored. The statement is closed before it.
						s.close();
						connection.rollback();

					} catch(SQLException e1) {
						//
						// ignore
						//
					}
					
					return false;

				}

			}
			
		}
				
		//
		// CLOSE STATEMENT
		//
		
		try {
			
			s.close();
			
		} catch(SQLException e) {
			
			//
			// STATEMENT CLOSING FAILED
			//

			System.err.println("Failed to close statement");
			e.printStackTrace();
			
			if(!bMayFail) 
				return false;
			else
				return true;
		}

		//
		// RETURN SUCCESS
		//
		
		return true;
		
	}

	//
	// GET NEXT STATEMENT FROM STREAM
	//

	private String getNextStatement(Reader in, boolean bSkipEOL) {
		
		// Returns the next statement without its ';' terminator, or null at end of input or on a
		// read error.
		String strSQL = "";
		int i;
		
		try	{

			//
			// GET NEW CHAR
			//
			
			i = in.read();
			
			// Leading blanks and comments are skipped; tabs are not treated as blanks.
			while (i != -1){
				
				//
				// SKIP SPACE CHARS
				//

				if(i == ' ' || i == '\n' || i == '\r'){
					
					//
					// SKIP
					//
					
					i = in.read();
					
				}

				//
				// SKIP COMMENT BY --
				//

				else if(i == '-'){
					
					//
					// GET NEW CHAR
					//
					
					i = in.read();
					
					// A lone '-' before a statement is consumed and lost, and its next char is
					// examined again by the loop.
					if(i == '-') {
						
						//
						// SKIP TO THE END OF LINE
						//

						//
						// NO COMMENT STATEMENT
						// 
						
						i = skipUntilEOL(in);
						
					}

				}
				
				//
				// SKIP COMMENT BY /*
				//
				
				else if (i == '/'){

					//
					// GET NEW CHAR
					//
					
					i = in.read();
					
					if (i == '*'){
						
						//
						// SKIP
						//
						
						i = in.read();
						
						while(i != -1){
							
							if (i == '*'){
								
								//
								// GET NEW CHAR
								//
								
								i = in.read();
								
								if (i == '/'){

									//
									// NO COMMENT STATEMENT
									// 
									
									break;
									
								}
								
							}
							else {
								
								//
								// SKIP
								//
								
								i = in.read();
								
							}
						
						}

					} else {
						
						//
						// SINGLE SLASH IS DROPPED, STATEMENT STARTS WITH THE NEXT CHAR
						//
						
						break;
						
					}

					
				} else {
					
					//
					// OK STATEMENT
					// 
					
					break;
					
				}
				
			}
			
			//
			// CHECK FOR EOF
			//
			
			if (i  == -1)
				return null;
				
			//
			// BUILD THE SQL STATEMENT
			//
			
			strSQL += (char)i;

			//
			// GET NEW CHAR
			//
			
			i = in.read();
			
			// A ';' inside a quoted string is safe because the string loop consumes up to the
			// closing quote.
			while(i != -1 && i != ';'){

				if (bSkipEOL){

					//
					// FOUND EOL
					//

					if (i == '\r') {
						
						//
						// GET NEW CHAR
						//
						
						i = in.read();

						if (i == '\n'){
							
							//
							// SKIP
							//
							
							i = in.read();
							
						}

						// With bSkipEOL, "\r\n", "\r" or "\n" each become a single space so the
						// statement stays on one line.
						strSQL += " ";
						continue;

					} else if (i == '\n') {
						
						//
						// GET NEW CHAR
						//
						
						i = in.read();

						strSQL += " ";
						continue;

					}
					
				}

				if (i == '\''){
					
					//
					// BUILD THE SQL STRING DEFINITION
					//
					
					strSQL += (char)i;

					//
					// GET NEW CHAR
					//
					
					i = in.read();
					
					while(i != -1){
						
						if (i == '\''){
							
							//
							// GET NEW CHAR
							//
							
							i = in.read();

							// A doubled quote is an escaped quote and keeps the string open:
							// 'it''s' stays one literal.
							if (i == '\''){
								
								//
								// BUILD THE SQL STRING DEFINITION
								//
								
								strSQL += "''";
								
								//
								// GET NEW CHAR
								//

								i = in.read();
								continue;
								
							} else {
								
								//
								// BUILD THE SQL STRING DEFINITION
								//
								
								strSQL += '\'';
								
								//
								// END OF SQL STRING
								// 
								
								break;
								
							}
							
						}
						else {
							
							//
							// BUILD THE SQL STRING DEFINITION
							//
							
							strSQL += (char)i;
							
							//
							// GET NEW CHAR
							//
							
							i = in.read();
							
						}
					
					}

					continue;
					
				} else if (i == '-'){
					
					//
					// GET NEW CHAR
					//
					
					i = in.read();
					
					if (i == '-'){

						//
						// SKIP TO THE END OF LINE
						//
						
						i = skipUntilEOL(in);
						
						continue;
						
					} else {
						
						//
						// IGNORE
						//
					
						strSQL += "-";
						// A '-' at end of input ends the statement.
						if (i == -1)
							break;
						strSQL += (char)i;

						//
						// GET NEW CHAR
						//
						
						i = in.read();
						
						continue;
						
					}

				}

				//
				// BUILD THE SQL STATEMENT OBJECT
				//
				
				strSQL += (char)i;
				
				//
				// GET NEW CHAR
				//
				
				i = in.read();
				
			}
			
			return strSQL;
			
		} catch(IOException e) {
			e.printStackTrace(); 
		}
		
		return null;
		
	}
    
	//
	// SKIP TO THE END OF LINE
	//

    private int skipUntilEOL(Reader in) {
    	
		try	{

    		// Returns the first char after the line end, -1 at end of input or on a read error.
    		int i = 0;
    		while ((i = in.read()) != -1){
    			
 				if (i == '\r') {
					
					//
					// GET NEW CHAR
					//
					
					i = in.read();

					if (i == '\n'){
						
						//
						// RETURN
						//

	    				return in.read();
						
					}

					// A lone '\r' ends the line; the char read after it is returned as the next
					// char.
					return i;

				} else if (i == '\n') {
					
					//
					// RETURN
					//

    				return in.read();

				}
    			
    		}
    		
    		return i;
    		
		} catch(IOException e) {

			//
			// READ FAILURE IS TREATED AS EOF
			//

		}
		
    	return -1;
    }

};
