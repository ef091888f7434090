package com.talrivio.tjad;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
* List of jdbc connections.
* One can <em>select</em> values from this list, <em>create</em> new elements and
* <em>edit</em> or <em>delete</em> existing ones.
*/
public class ConnectionListDlg extends JDialog
{

  /** Dialog's result. Possible values are "Cancel" and "Select" */
  String strResult = "Cancel";
  
	// column widths
	int[] iTableColumnWidths = {245, 75, 75, 190};
	
  JScrollPane jScrollPane1 = new JScrollPane();
	MyTableModel tm = new MyTableModel(this);
  JTable jTable1 = new JTable(tm);

	// selection listener class
	SingleTableRowListSelectionListener lsl;
	
  JButton jButtonNew = new JButton();
  JButton jButtonEdit = new JButton();
  JButton jButtonDelete = new JButton();
  JButton jButtonSelect = new JButton();
  JButton jButtonCancel = new JButton();
	
	Frame frame;
	
  public ConnectionListDlg(Frame frame, String title, boolean modal, Vector vConnectionEntries)
  {
    super(frame, title, modal);
		this.frame = frame;
		// The model keeps the caller's Vector itself, so New, Edit and Delete change the caller's
		// list in place. It must hold only ConnectionEntry objects.
		tm.vdata = vConnectionEntries;
    try
    {
      jbInit();
      pack();
			// centers window
			final int iWidth = 624;
			final int iHeight = 400;
			Dimension d = this.getToolkit().getScreenSize();
			// Centers the fixed size, e.g. screen 1024x768 gives x = (1024-624)/2 = 200, y =
			// (768-400)/2 = 184.
			this.setBounds((d.width - iWidth) / 2, (d.height - iHeight) / 2, iWidth, iHeight);
			
			// set column widths
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			TableColumn column = null;
			// One width per column; this array must not be longer than columnNames, or getColumn
			// throws.
			for (int i=0; i<iTableColumnWidths.length; i++)
			{
				column = jTable1.getColumnModel().getColumn(i);
        column.setPreferredWidth(iTableColumnWidths[i]);
			}
			
			// Created after the data is set, so that its constructor can select row 0 of a
			// non-empty list.
			lsl = new SingleTableRowListSelectionListener(jTable1);
			
			// explicitly enable/disable buttons for table copy amount
			updateDisplay();
    }
    catch (Exception ex)
    {
      // A failure here is only printed; the dialog is still built and may be partly laid out.
      ex.printStackTrace();
    }
  }

  void jbInit() throws Exception
  {
    // Absolute layout: all bounds below assume the 624x400 size set in the constructor.
    getContentPane().setLayout(null);
    jScrollPane1.setBounds(new Rectangle(13, 12, 593, 311));
    jButtonNew.setMnemonic('N');
    jButtonNew.setText("New...");
    jButtonNew.setBounds(new Rectangle(13, 333, 81, 27));
    jButtonNew.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e)
      {
        jButtonNew_actionPerformed(e);
      }
    });
    jButtonEdit.setMnemonic('E');
    jButtonEdit.setText("Edit...");
    jButtonEdit.setBounds(new Rectangle(104, 333, 81, 27));
    jButtonEdit.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e)
      {
        jButtonEdit_actionPerformed(e);
      }
    });
    jButtonDelete.setMnemonic('D');
    jButtonDelete.setText("Delete");
    jButtonDelete.setBounds(new Rectangle(196, 333, 81, 27));
    jButtonDelete.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e)
      {
        jButtonDelete_actionPerformed(e);
      }
    });
    jButtonSelect.setMnemonic('S');
    jButtonSelect.setText("Select");
    jButtonSelect.setBounds(new Rectangle(432, 333, 81, 27));
    jButtonSelect.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e)
      {
        jButtonSelect_actionPerformed(e);
      }
    });
    jButtonCancel.setMnemonic('C');
    jButtonCancel.setText("Cancel");
    jButtonCancel.setBounds(new Rectangle(525, 333, 81, 27));
    jButtonCancel.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e)
      {
        jButtonCancel_actionPerformed(e);
      }
    });
    getContentPane().add(jScrollPane1, null);
    getContentPane().add(jButtonNew, null);
    getContentPane().add(jButtonEdit, null);
    getContentPane().add(jButtonDelete, null);
    getContentPane().add(jButtonCancel, null);
    getContentPane().add(jButtonSelect, null);
		jScrollPane1.getViewport().add(jTable1, null);
  }


  //
  // Table model stuff
  //

  static class MyTableModel extends AbstractTableModel
	{
		String[] columnNames = {"JDBC URL", "Username", "Password", "JDBC Driver"};
		Vector vdata;
		
		private final ConnectionListDlg owner;
		
		public MyTableModel(ConnectionListDlg owner)
		{
			this.owner = owner;
			vdata = new Vector();
		}
		
		/**
		* Returns the number of columns in the model. A JTable uses this method to determine
		* how many columns it should create and display by default.<br>
		*/
		public int getColumnCount()
		{
			return columnNames.length;
		}
		
		/**
		* Returns the number of rows in the model. A JTable uses this method to determine
		* how many rows it should display.  This method should be quick,
		* as it is called frequently during rendering.
		*/
		public int getRowCount()
		{
			return vdata.size();
		}
		
		/** Returns the name of the column. If headers are used in a view,
		* they will display this name */
		public String getColumnName(int col)
		{
			return columnNames[col];
		}
		
		/** Returns an attribute value for the cell at
		* columnIndex and rowIndex. */
		public Object getValueAt(int row, int col)
		{
			ConnectionEntry e = (ConnectionEntry) vdata.get(row);
			// Column 2 always shows a fixed mask; the stored password is never rendered.
			if (col == 0) return e.strJdbcUrl;
      else if (col == 1) return e.strUser;
      else if (col == 2) return "********";
      else if (col == 3) return e.strJdbcDriver;
			return "";
		}
		
		/** Returns the most specific superclass for all the cell values in the column. This is used by the
		* JTable to set up a default renderer and editor for the column. */
		public Class getColumnClass(int c)
		{
			return getValueAt(0, c).getClass();
		}
		
		/** Returns false. No cell is editable. */
		public boolean isCellEditable(int row, int col)
		{
			return false;
		}
		
		/** Sets the value of of the cell at columnIndex and rowIndex to aValue. Not used,
		* since this model is not editable. */
		public void setValueAt(Object value, int row, int col)
		{
			fireTableCellUpdated(row, col);
		}
		
		
		
		// other methods
		
		/**
		* Deletes currently selected row.
		*/
		private void deleteSelectedRow()
		{
			// Acts only on a valid index, i.e. 0 <= iSelectedRow < vdata.size(); otherwise nothing
			// happens.
			if ((owner.lsl.iSelectedRow != -1) && (owner.lsl.iSelectedRow + 1 <= vdata.size()))
			{
				vdata.remove(owner.lsl.iSelectedRow);
				// A full-table change clears the table's selection, so row 0 is reselected
				// afterwards. On an empty list the listener leaves iSelectedRow at -1.
				fireTableChanged(new TableModelEvent(this));
				
				// revert selection on the first row if row was deleted
				if (vdata.size() > 0)
				{
					owner.jTable1.setRowSelectionInterval(0, 0);
				}
				// Disables Edit, Delete and Select when the last row was removed.
				owner.updateDisplay();
			}
		}
		
    public void addRow(ConnectionEntry e)
    {
      vdata.add(e);
      // This full refresh also drops the selection, so after adding, Edit and Delete act on
      // nothing until a row is clicked.
      fireTableDataChanged();
      owner.updateDisplay();
    }
    
    public ConnectionEntry getSelectedEntry()
    {
      // Returns null when no row is selected; callers must check.
      if (owner.lsl.iSelectedRow != -1)
      {
        return (ConnectionEntry) vdata.get(owner.lsl.iSelectedRow);
      }
      else
      {
        return null;
      }
    }
    
	}
	
	
	//
	// row selection handling
	//
	
	class SingleTableRowListSelectionListener implements ListSelectionListener
	{
		
		/**
		 * -1 means no selection. It is also -1 while a selection change is still adjusting, for
		 * example during a mouse drag.
		 */
		int iSelectedRow = -1;
		
		public SingleTableRowListSelectionListener(JTable table)
		{
			// single selection mode
			table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			
			// get selection model of the table
			ListSelectionModel rowSM = table.getSelectionModel();
			// The listener must be registered before the initial selection below, or iSelectedRow
			// would stay -1 while row 0 shows as selected.
			rowSM.addListSelectionListener(this);
			
			// line below forces selecting first row
			if (table.getRowCount() > 0)
			{
				table.setRowSelectionInterval(0,0);
			}
		}
		
		// Selection in the table changed
		public void valueChanged(ListSelectionEvent e)
		{
			if (e.getValueIsAdjusting())
			{
				iSelectedRow = -1;
			}
			else
			{
				ListSelectionModel lsm = (ListSelectionModel) e.getSource();
				if (lsm.isSelectionEmpty())
				{
					iSelectedRow = -1;
				}
				else
				{
					// cell selection - just take left (min) selection index
					iSelectedRow = lsm.getMinSelectionIndex();
				}
			}
		}
	}
	
	
	//
	//  Button handling
	//
	
  void jButtonCancel_actionPerformed(ActionEvent e)
  {
    strResult = "Cancel";
    // For a modal dialog, dispose ends the blocking show(), and the caller then reads strResult.
    this.dispose();
  }

  void jButtonSelect_actionPerformed(ActionEvent e)
  {
    strResult = "Select";
    this.dispose();
  }

  void jButtonDelete_actionPerformed(ActionEvent e)
  {
    tm.deleteSelectedRow();
  }

  void jButtonEdit_actionPerformed(ActionEvent e)
  {
    ConnectionEntry ee = tm.getSelectedEntry();
    // Edit does nothing without a selected row.
    if (ee == null)
    {
      return;
    }
    DatabaseParamsDlg dlg = new DatabaseParamsDlg(frame, "Edit database connection", true);
    dlg.setJDBCDriver(ee.strJdbcDriver);
    dlg.jTextFieldUser.setText(ee.strUser);
    dlg.jPasswordFieldPassword.setText(ee.strPassword);
    dlg.setJDBCURL(ee.strJdbcUrl);
    dlg.show();
    // Only on OK is the entry overwritten. It is the same object held in the Vector, so the caller
    // sees the change.
    if (dlg.strResult.equals("OK"))
    {
      ee.strJdbcDriver = dlg.getJDBCDriver();
      ee.strUser = dlg.jTextFieldUser.getText();
      // The password field returns a char array, so it is turned into a String for storage.
      ee.strPassword = new String(dlg.jPasswordFieldPassword.getPassword());
      ee.strJdbcUrl = dlg.getJDBCURL();
      
      // update table
      tm.fireTableDataChanged();
    }
  }

  void jButtonNew_actionPerformed(ActionEvent e)
  {
    DatabaseParamsDlg dlg = new DatabaseParamsDlg(frame, "New database connection", true);
    dlg.show();
    if (dlg.strResult.equals("OK"))
    {
      String strJdbcDriver = dlg.getJDBCDriver();
      String strUser = dlg.jTextFieldUser.getText();
      String strPassword = new String(dlg.jPasswordFieldPassword.getPassword());
      String strJdbcUrl = dlg.getJDBCURL();
      
      ConnectionEntry ce = new ConnectionEntry(strJdbcUrl, strUser, strPassword, strJdbcDriver);
      tm.addRow(ce);
    }
  }

	/**
	 * The buttons depend only on the row count, not on whether a row is selected.
	 */
	private void updateDisplay()
	{
		int rows = tm.getRowCount();
		if (rows == 0)
		{
			jButtonDelete.setEnabled(false);
			jButtonEdit.setEnabled(false);
      jButtonSelect.setEnabled(false);
		}
		else
		{
			jButtonDelete.setEnabled(true);
			jButtonEdit.setEnabled(true);
      jButtonSelect.setEnabled(true);
		}
	}

  
}
