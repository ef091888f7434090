/*
 * Loads one page of a SQL query's result into a JTable and formats each cell as text. A caller
 * builds it with an SQLExecutor and calls attachTo before setQuery. It then moves with firstPage,
 * nextPage and prevPage. Each move reruns the whole query in refresh, and the inner model's fill
 * keeps only the rows of the current window. Query errors go to the SQLExecutor and empty the
 * table. The column-width methods act on the attached table's column model.
 */
package com.talrivio.util.sql;

import com.talrivio.util.swingui.SingleTableRowListSelectionListener;

import java.sql.Connection;
import java.sql.Timestamp;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class SQLTableManager {

	JTable jTable;
	ResultSetTableModel tm;
	SingleTableRowListSelectionListener lsl;

	String strQuery;
	Connection connection;
	
	/**
	 * This is the 1-based number of the first result row shown. setQuery and firstPage reset it to
	 * 1.
	 */
	int iPosition;
	/**
	 * Page size. setRowsToFetch changes it without reloading, so the new size applies from the
	 * next refresh.
	 */
	int iMaxRows = 20;

	SQLExecutor sqlExecutor;
	
	public SQLTableManager(SQLExecutor sqlExecutor) {
		
		this.sqlExecutor = sqlExecutor;
		
		tm = new ResultSetTableModel(this);
		
	}

	public void attachTo(JTable jTable) {
		
		this.jTable = jTable;
	
		jTable.setModel(tm);
		lsl = new SingleTableRowListSelectionListener(jTable);
		
	}
	
	public void setQuery(String strQuery, Connection connection) {
		
		this.strQuery = strQuery;
		this.connection = connection;
		
		firstPage();
		
	}
	
	
	public void firstPage() {
		
		iPosition = 1;
		refresh();
		
	}
	
	public void nextPage() {
		
		// No upper bound is checked, so moving past the last row gives an empty page. With 20 rows
		// per page, position 1 becomes 21.
		iPosition += iMaxRows;
		refresh();
		
	}
	
	public void prevPage() {
		
		iPosition -= iMaxRows;
		// Clamped at 1: from position 11 with 20 rows per page, 11-20=-9 becomes 1.
		if(iPosition < 1)
			iPosition = 1;
		refresh();
		
	}
	
	public Object[] getSelectedRow() {
		
		if(lsl != null){
			
			int iRow = lsl.iSelectedRow;
			// The listener's -1 is taken as no selection. Any other index picks the cached
			// Object[] of the current page, which is null for a row that failed to load.
			if(iRow != -1)
				return (Object[])tm.vRows.elementAt(iRow);
			
		}
		
		return null;
		
	}
	
	public int[] getColumnTypes() {
		
		// These getters return the model's own arrays, which stay null until a fill has read the
		// metadata.
		if(tm != null)
			return tm.iColumnTypes;
		
		return null;
		
	}

	public String[] getColumnNames() {
		
		if(tm != null)
			return tm.strColumnNames;
		
		return null;
		
	}

	/**
	 * Returns the capped sizes that fill computed, not the raw iColumnDisplaySizes.
	 */
	public int[] getColumnDisplaySizes() {
		
		if(tm != null)
			return tm.iColumnSizes;
		
		return null;
		
	}

	/**
	 * Without a connection there is nothing to run, which also covers any call made before
	 * setQuery.
	 */
	protected void refresh() {

		if (connection == null)
			return;
		
		// Closing the statement at the end of the try also closes its result set, after fill has
		// copied the rows.
		try (Statement statement = connection.createStatement())
		{
			ResultSet resultset = statement.executeQuery(strQuery);

			tm.fill(resultset, iPosition, iMaxRows);
			
		}
		catch (SQLException se) {

			//
			// SHOW THE ERROR
			//
			
			sqlExecutor.showSQLException(strQuery, se);

			//
			// CLEAR CURRENT CONTENT
			//
			
			tm.clear();

		}
		
	}

	/**
	 * Table model behind jTable. fill replaces the column metadata arrays and the vRows list of
	 * Object[] rows, and getValueAt turns each stored value into display text.
	 */
	static class ResultSetTableModel extends AbstractTableModel	{

		int iColumnCount;
		String strColumnNames[];
		int iColumnDisplaySizes[];
		int iColumnSizes[];
		int iColumnTypes[];

		Vector vRows;

		private final SQLTableManager manager;

		public ResultSetTableModel(SQLTableManager manager)	{
			
			this.manager = manager;
			
			iColumnCount = 0;
			vRows = null;
			
		}

		public int getColumnCount()	{

			return iColumnCount;

		}

		public int getRowCount() {
			
			if(vRows == null)
				return 0;

			return vRows.size();
		
		}

		public String getColumnName(int col) {
			
			return strColumnNames[col];
			
		}

		public Object getValueAt(int row, int col) {
			
			if(vRows == null)
				return "";
			
			Object[] oRow = (Object[])vRows.elementAt(row);
			// A null row is one that cacheRow could not read. It shows as "null", the same as an
			// SQL null value.
			if(oRow == null)
				return "null";
			
			Object o = oRow[col];
			if(o == null)
				return "null";
			

			//
			// CHECK DATATYPE
			//
			
			int iType = iColumnTypes[col];
			// Numbers show as they are, text types go in single quotes, and timestamps show as
			// day.month.year hour:minute:second without zero padding, so 7 minutes shows as 7.
			// Calendar.MONTH counts from 0, hence the +1.
			if (iType == Types.NUMERIC || iType == Types.INTEGER){
				
				return o + "";
				
			} else if (iType == Types.CHAR || iType == Types.VARCHAR){
				
				return "'" + o + "'";
				
			} else if (iType == Types.TIMESTAMP){
				
				Timestamp d = (Timestamp)o;
				Calendar c = new GregorianCalendar();
				c.setTime(d);
				
				String strDate =	"" +
									c.get(Calendar.DATE) + 
									"." +
									(c.get(Calendar.MONTH) + 1) +
									"." +
									c.get(Calendar.YEAR) +
									" " +
									c.get(Calendar.HOUR_OF_DAY) +
									":" +
									c.get(Calendar.MINUTE) +
									":" +
									c.get(Calendar.SECOND);
									
				return strDate;
				
			} else {
				
				return "'" + o + "'";
				
			}
		
		}

		public void clear() {
			
			// Only the column count is reset. vRows keeps its rows, but with no columns none of
			// them are shown.
			iColumnCount = 0;
			fireTableStructureChanged();
			
		}

		public Class getColumnClass(int c) {
			
			return "".getClass();
		
		}

		//
		// Implement table cell tests
		//

		public boolean isCellEditable(int row, int col)	{
			
			return false;
		
		}

		public void setValueAt(Object value, int row, int col) {
			
			fireTableCellUpdated(row, col);
		
		}

		/**
		 * iStart and iCount are not read; the window comes from manager.iPosition and
		 * manager.iMaxRows. manager.jTable must already be set by attachTo.
		 */
		public void fill(ResultSet resultset, int iStart, int iCount)	{
			
			try	{
				
				iColumnCount = 0;
				// Dropping to zero columns and firing first lets the table forget its old columns
				// before the metadata arrays are replaced.
				fireTableStructureChanged();
				
				manager.jTable.revalidate();
				manager.jTable.repaint();
			
				ResultSetMetaData m = resultset.getMetaData();

				//
				// GET COLUMN INFO
				//
				
				iColumnCount = m.getColumnCount();

				iColumnSizes = new int[iColumnCount];
				strColumnNames = new String[iColumnCount];
				iColumnTypes = new int[iColumnCount];
				iColumnDisplaySizes = new int[iColumnCount];

				for (int i = 1; i < iColumnCount + 1; i++){
					
					iColumnDisplaySizes[i - 1] = m.getColumnDisplaySize(i);
					strColumnNames[i - 1] = m.getColumnLabel(i);
					iColumnTypes[i - 1] = m.getColumnType(i);
					
					// The width in characters is the larger of label length and display size,
					// capped at 50. A label "ID" with display size 11 gives 11; a VARCHAR with
					// display size 255 gives 50.
					int iSize = m.getColumnLabel(i).length();
					if (m.getColumnDisplaySize(i) > iSize)
						iSize = m.getColumnDisplaySize(i);
					if (iSize > 50)
						iSize = 50;
					iColumnSizes[i - 1] = iSize; 
					
				}

				//
				// FETCH DATA
				//
				
				vRows = new Vector();
				int iRow = 0;
				
				while(resultset.next()) {

					iRow++;
					
					// iRow counts result rows from 1. With position 21 and 20 rows per page, rows
					// 1-20 are skipped, 21-40 are kept, and row 41 stops the read.
					if(iRow < manager.iPosition)
						continue;

					if(iRow >= manager.iPosition + manager.iMaxRows)
						break;

					//
					// FETCH ROW
					//
					
					Object[] o = cacheRow(resultset);
					vRows.add(o);
				
				}
				
				fireTableStructureChanged();
			
			}
			catch (SQLException se){

				se.printStackTrace();
				manager.sqlExecutor.showSQLException(manager.strQuery, se);
				clear();
				
			}
			
		}

		private void adjustColumnSizes(){

			if (manager.jTable != null && iColumnCount > 0){

				TableColumn column = null;
				for (int i = 0; i < iColumnCount; i++){
					
					TableColumnModel tcm = manager.jTable.getColumnModel();
					
					if (tcm != null){
						
						column = tcm.getColumn(i);
						
						if (column != null){
							
							// Five pixels per character, so the 50-character cap gives 250 pixels.
							column.setPreferredWidth(iColumnSizes[i] * 5); 
							column.setWidth(iColumnSizes[i] * 5);
							
						}

					}

				}

			}
						
		}
	
		/**
		 * Reads one row using the column types that fill recorded. On an SQL error it reports
		 * through the SQLExecutor and returns null, which fill still adds as a row.
		 */
		private Object[] cacheRow(ResultSet resultset){
			
			try	{
				
				Object[] row = new Object[iColumnCount];

				for (int i = 1; i < iColumnCount + 1; i++){
					
					int iType = iColumnTypes[i - 1]; 
					if (iType == Types.NUMERIC || iType == Types.INTEGER){
						
						// getString is checked first so that SQL null stays null; getObject keeps
						// a NUMERIC value's decimals and size.
						if(resultset.getString(i) == null)
							row[i - 1] = null;
						else
							row[i - 1] = resultset.getObject(i);
						
					} else if (iType == Types.CHAR || iType == Types.VARCHAR){
						
						row[i - 1] = resultset.getString(i);
						
					} else if (iType == Types.TIMESTAMP){
						
						row[i - 1] = resultset.getTimestamp(i);
						
					} else {
						
						row[i - 1] = resultset.getString(i);
						
					}
					
				}
				
				return row;
				
			}
			catch (SQLException se){

				se.printStackTrace();
				manager.sqlExecutor.showSQLException(manager.strQuery, se);
				
			}
			
			return null;
			
		}
	
	}
	
	public void adjustColumnSizes(){
		
		if(tm != null){
			
			tm.adjustColumnSizes();
			
			// Redrawing the table and its header after the new widths keeps them in step. jTable
			// must have been attached first.
			jTable.revalidate();
			jTable.repaint();
			jTable.getTableHeader().resizeAndRepaint();
			
		}
		
	}

	public void setRowsToFetch(int iRowsToFetch){
		
		// A size of 0 or less makes fill stop at the first row it would keep, so every page comes
		// out empty.
		iMaxRows = iRowsToFetch;
		
	}

	public void setSmallerColumns() {
		
		if(tm != null){
			
			if (jTable != null && tm.iColumnCount > 0){

				TableColumn column = null;
				for (int i = 0; i < tm.iColumnCount; i++){
					
					TableColumnModel tcm = jTable.getColumnModel();
					
					if (tcm != null){
						
						column = tcm.getColumn(i);
						
						if (column != null){
							
							int iWidth = column.getWidth();
							// Only widths over 30 shrink by 10, so 35 becomes 25 while 30 stays
							// 30.
							if(iWidth > 30)
								iWidth -= 10; 
							column.setPreferredWidth(iWidth); 
							column.setWidth(iWidth);
							
						}

					}

				}

			}
			
			jTable.revalidate();
			jTable.repaint();
			jTable.getTableHeader().resizeAndRepaint();

		}
		
	}

	public void setBiggerColumns() {
		
		if(tm != null){
			
			if (jTable != null && tm.iColumnCount > 0){

				TableColumn column = null;
				for (int i = 0; i < tm.iColumnCount; i++){
					
					TableColumnModel tcm = jTable.getColumnModel();
					
					if (tcm != null){
						
						column = tcm.getColumn(i);
						
						if (column != null){
							
							int iWidth = column.getWidth();
							iWidth += 10; 
							column.setPreferredWidth(iWidth); 
							column.setWidth(iWidth);
							
						}

					}

				}

			}
			
			jTable.revalidate();
			jTable.repaint();
			jTable.getTableHeader().resizeAndRepaint();

		}
		
	}

}
