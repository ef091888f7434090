package com.talrivio.tjad;

import com.talrivio.util.sql.SQLExecutor;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
* Dialog for inserting, updating or deleting one row of a table shown in the grid.
* Shows one label and one text field per column; Ok builds the command for the mode
* ("INSERT", "UPDATE" or "DELETE") and runs it through the SQLExecutor, with the values
* as parameters. An empty field is SQL null.
*/
public class SQLRecordDlg extends JDialog
{

  /** Dialog's result. Possible values are "Ok" and "Cancel" */
  String strResult = "Cancel";

  /**
   * The selected row's values in column order; jbInit and the Ok handler index it, the column
   * types and the display sizes by each column name's position, so all must be at least as long as
   * strColumnNames.
   */
  Object[] row;
  int[] iColumnTypes;
  String[] strColumnNames;
  String strTable;
  String strMode;
  SQLExecutor sqlExecutor;

  JLabel[] jLabelNames;
  JTextField[] jTextFieldValues;
  JPanel jPanelFields = new JPanel();
  JScrollPane jScrollPaneFields = new JScrollPane();
  JButton jButtonOk = new JButton();
  JButton jButtonCancel = new JButton();

  /**
   * strMode picks the command and, with the table, makes the title. A failure while laying out is
   * printed and the dialog is still created.
   */
  public SQLRecordDlg(Frame frame, Object[] row, int[] iColumnTypes, String[] strColumnNames, int[] iColumnDisplaySizes, String strTable, String strMode, SQLExecutor sqlExecutor)
  {
    super(frame, strMode + " " + strTable, true);
    this.row = row;
    this.iColumnTypes = iColumnTypes;
    this.strColumnNames = strColumnNames;
    this.strTable = strTable;
    this.strMode = strMode;
    this.sqlExecutor = sqlExecutor;
    try
    {
      jbInit(iColumnDisplaySizes);
      pack();
      // centers window
      final int iWidth = 500;
      final int iHeight = 400;
      Dimension d = this.getToolkit().getScreenSize();
      // The fixed 500 by 400 replaces the packed size. Centred on a 1920 by 1080 screen this gives
      // x = 710 and y = 340.
      this.setBounds((d.width - iWidth) / 2, (d.height - iHeight) / 2, iWidth, iHeight);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  void jbInit(int[] iColumnDisplaySizes) throws Exception
  {
    // With no layout manager every component keeps the bounds set here. The buttons at y 325 sit
    // below the scroll pane, which ends at 310.
    getContentPane().setLayout(null);
    jPanelFields.setLayout(null);
    jScrollPaneFields.setBounds(new Rectangle(10, 10, 470, 300));
    jLabelNames = new JLabel[strColumnNames.length];
    jTextFieldValues = new JTextField[strColumnNames.length];
    for (int i = 0; i < strColumnNames.length; i++)
    {
      jLabelNames[i] = new JLabel(strColumnNames[i]);
      jLabelNames[i].setBounds(new Rectangle(10, 10 + i * 25, 140, 21));
      // The field is as wide as the column's display size allows, within the panel
      int iWidth = Math.min(Math.max(iColumnDisplaySizes[i] * 8, 60), 280);
      // A null value shows as an empty field, and an empty field is sent as null, so an untouched
      // null stays null.
      jTextFieldValues[i] = new JTextField(row[i] == null ? "" : row[i].toString());
      // Eight pixels per display character, from 60 to 280: size 4 gives 60, 20 gives 160, and 255
      // gives 280. 160 + 280 = 440 keeps the field inside the 450 wide panel.
      jTextFieldValues[i].setBounds(new Rectangle(160, 10 + i * 25, iWidth, 21));
      jPanelFields.add(jLabelNames[i], null);
      jPanelFields.add(jTextFieldValues[i], null);
    }
    // The preferred size lets the scroll pane reach every field however many columns there are
    jPanelFields.setPreferredSize(new Dimension(450, 20 + strColumnNames.length * 25));
    jButtonOk.setText("Ok");
    jButtonOk.setMnemonic('O');
    jButtonOk.setBounds(new Rectangle(306, 325, 81, 27));
    jButtonOk.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e)
      {
        jButtonOk_actionPerformed(e);
      }
    });
    jButtonCancel.setText("Cancel");
    jButtonCancel.setMnemonic('C');
    jButtonCancel.setBounds(new Rectangle(398, 325, 81, 27));
    jButtonCancel.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e)
      {
        jButtonCancel_actionPerformed(e);
      }
    });
    getContentPane().add(jScrollPaneFields, null);
    getContentPane().add(jButtonOk, null);
    getContentPane().add(jButtonCancel, null);
    // The panel becomes the scroll pane's view, so its preferred size sets the scrolled area.
    jScrollPaneFields.getViewport().add(jPanelFields, null);
  }

  /**
   * Room for two values per column covers UPDATE: one per column for SET and one per non-null
   * column for WHERE. Values are stored in the order of their placeholders, SET or VALUES first,
   * then WHERE.
   */
  void jButtonOk_actionPerformed(ActionEvent e)
  {
    int iCount = strColumnNames.length;
    String strColumns = "";
    String strParams = "";
    String strSet = "";
    String strWhere = "";
    Object[] oValues = new Object[iCount * 2];
    int[] iTypes = new int[iCount * 2];
    int iValues = 0;

    // The fields' values, for INSERT and UPDATE: an empty field is SQL null
    for (int i = 0; i < iCount && !strMode.equals("DELETE"); i++)
    {
      // This loop runs for INSERT and UPDATE only.
      String strSeparator = (i > 0) ? ", " : "";
      strColumns += strSeparator + strColumnNames[i];
      strParams += strSeparator + "?";
      strSet += strSeparator + strColumnNames[i] + " = ?";
      String strValue = jTextFieldValues[i].getText();
      // An empty string cannot be entered; empty text always means null.
      oValues[iValues] = strValue.equals("") ? null : strValue;
      iTypes[iValues++] = iColumnTypes[i];
    }
    // The selected row's own values match the row to change, for UPDATE and DELETE
    for (int i = 0; i < iCount && !strMode.equals("INSERT"); i++)
    {
      // This loop runs for UPDATE and DELETE only; every column takes part in the match.
      if (i > 0) strWhere += " AND ";
      // "= ?" never matches a null, so IS NULL is used. It takes no parameter, so iValues does not
      // advance.
      if (row[i] == null)
        strWhere += strColumnNames[i] + " IS NULL";
      else
      {
        strWhere += strColumnNames[i] + " = ?";
        // The row's own object is passed, not its text, keeping the column's value as the grid
        // read it.
        oValues[iValues] = row[i];
        iTypes[iValues++] = iColumnTypes[i];
      }
    }

    String strSQL;
    // Any mode other than INSERT or UPDATE builds a DELETE.
    if (strMode.equals("INSERT"))
      strSQL = "INSERT INTO " + strTable + " (" + strColumns + ") VALUES (" + strParams + ")";
    else if (strMode.equals("UPDATE"))
      strSQL = "UPDATE " + strTable + " SET " + strSet + " WHERE " + strWhere;
    else
      strSQL = "DELETE FROM " + strTable + " WHERE " + strWhere;

    // The copies drop the unused slots, so there are exactly as many values and types as
    // placeholders.
    sqlExecutor.executeSQL(strSQL, Arrays.copyOf(oValues, iValues), Arrays.copyOf(iTypes, iValues));

    // The caller reads strResult once the modal dialog is disposed.
    strResult = "Ok";
    this.dispose();
  }

  void jButtonCancel_actionPerformed(ActionEvent e)
  {
    strResult = "Cancel";
    this.dispose();
  }

}
