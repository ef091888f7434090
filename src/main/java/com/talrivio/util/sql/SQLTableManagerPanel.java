/*
 * Toolbar panel for a paged SQL table view: its navigation and column buttons call straight
 * through to the SQLTableManager, while Insert, Update and Delete open a SQLRecordDlg. Each dialog
 * is built from the manager's column types, names and display sizes, the table name parsed from
 * the manager's strQuery, and the parent frame and SQLExecutor held since construction. Update and
 * Delete use the manager's selected row; Insert starts from an all-null row of the same width. The
 * buttons sit at fixed pixel positions on one inner panel, which is the only card of a CardLayout.
 */
package com.talrivio.util.sql;

import com.talrivio.tjad.SQLRecordDlg;

import java.awt.CardLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SQLTableManagerPanel extends JPanel {
  /**
   * Owner frame passed to every record dialog this panel opens.
   */
  Frame parentFrame;

  /**
   * Handed unchanged to each SQLRecordDlg; the panel itself runs no SQL.
   */
  SQLExecutor sqlExecutor;
  JButton jButtonNext = new JButton();
  JButton jButtonPrev = new JButton();
  JButton jButtonUpdate = new JButton();
  JPanel jPanel1 = new JPanel();
  JButton jButtonFirst = new JButton();
  JButton jButtonDelete = new JButton();
  JButton jButtonInsert = new JButton();
  CardLayout cardLayout1 = new CardLayout();
  /**
   * Target of the paging and column-size buttons, and source of the columns, selected row and
   * query text for the record dialogs.
   */
  SQLTableManager sqlTableManager;
  JButton jButtonAdjustCols = new JButton();
  JButton jButtonSmallerColumns = new JButton();
  JButton jButtonBiggerColumns = new JButton();
  JLabel jLabel1 = new JLabel();
  /**
   * If jbInit throws, the stack trace is printed and the panel is left partly built instead of the
   * exception reaching the caller.
   */
  public SQLTableManagerPanel(Frame parentFrame,SQLTableManager sqlTableManager,SQLExecutor sqlExecutor) {
    try {
      this.parentFrame = parentFrame;
      this.sqlTableManager = sqlTableManager;
      this.sqlExecutor = sqlExecutor;
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * All widgets share the row at y=6 (the label at y=10) with hand-set x positions running from 7
   * to 744, so moving or adding a button means editing these bounds.
   */
  void jbInit() throws Exception {
    jButtonUpdate.setText("Update");
    jButtonUpdate.setBounds(new Rectangle(280, 6, 78, 27));
    jButtonUpdate.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonUpdate_actionPerformed(e);
      }
    });

    jButtonPrev.setText("<<");
    jButtonPrev.setBounds(new Rectangle(77, 6, 48, 27));
    jButtonPrev.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonPrev_actionPerformed(e);
      }
    });
    jButtonNext.setText(">>");
    jButtonNext.setBounds(new Rectangle(130, 6, 48, 27));
    jButtonNext.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonNext_actionPerformed(e);
      }
    });
    setLayout(cardLayout1);

    jButtonFirst.setText("|<");
    jButtonFirst.setBounds(new Rectangle(7, 6, 48, 27));
    jButtonFirst.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonFirst_actionPerformed(e);
      }
    });

    jButtonDelete.setText("Delete");
    jButtonDelete.setBounds(new Rectangle(362, 6, 78, 27));
    jButtonDelete.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonDelete_actionPerformed(e);
      }
    });
    jButtonInsert.setText("Insert");
    jButtonInsert.setBounds(new Rectangle(198, 6, 78, 27));
    jButtonInsert.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonInsert_actionPerformed(e);
      }
    });
    // A null layout is what makes the setBounds calls take effect; any layout manager would ignore
    // them.
    jPanel1.setLayout(null);
    jButtonAdjustCols.setText("Fit");
    jButtonAdjustCols.setBounds(new Rectangle(526, 6, 52, 27));
    jButtonAdjustCols.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        jButtonAdjustCols_actionPerformed(e);
      }
    });
    jButtonSmallerColumns.setText("Smaller");
    jButtonSmallerColumns.setBounds(new Rectangle(581, 6, 78, 27));
    jButtonSmallerColumns.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonSmallerColumns_actionPerformed(e);
      }
    }
    );

    jButtonBiggerColumns.setText("Bigger");
    jButtonBiggerColumns.setBounds(new Rectangle(663, 6, 81, 27));
    jButtonBiggerColumns.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonBiggerColumns_actionPerformed(e);
      }
    }
    );
    jLabel1.setText("Columns:");
    jLabel1.setBounds(new Rectangle(464, 10, 61, 17));
    // jPanel1 is the only card, so the CardLayout simply makes it fill this panel.
    this.add(jPanel1, "jPanel1");
    jPanel1.add(jButtonPrev, null);
    jPanel1.add(jButtonNext, null);
    jPanel1.add(jButtonFirst, null);
    jPanel1.add(jButtonUpdate, null);
    jPanel1.add(jButtonInsert, null);
    jPanel1.add(jButtonDelete, null);
    jPanel1.add(jButtonSmallerColumns, null);
    jPanel1.add(jButtonAdjustCols, null);
    jPanel1.add(jButtonBiggerColumns, null);
    jPanel1.add(jLabel1, null);
  }

  void jButtonFirst_actionPerformed(ActionEvent e) {
    sqlTableManager.firstPage();
  }
  void jButtonPrev_actionPerformed(ActionEvent e) {
    sqlTableManager.prevPage();
  }

  void jButtonNext_actionPerformed(ActionEvent e) {
    sqlTableManager.nextPage();
  }
  void jButtonInsert_actionPerformed(ActionEvent e) {

    // Without column types there is no row shape to build, so no dialog opens.
    int[] iColumnTypes = sqlTableManager.getColumnTypes();
    if (iColumnTypes == null)
      return;
    // A new Object array starts with every element null, so the dialog gets one empty slot per
    // column; three columns give {null, null, null}.
    Object[] row = new Object[iColumnTypes.length];
    String[] strColumnNames = sqlTableManager.getColumnNames();
    int[] iColumnDisplaySizes = sqlTableManager.getColumnDisplaySizes();
    String strTable = getTable();
    SQLRecordDlg d = new SQLRecordDlg(parentFrame, row, iColumnTypes, strColumnNames, iColumnDisplaySizes, strTable, "INSERT", sqlExecutor);
    d.show();
  }

  void jButtonUpdate_actionPerformed(ActionEvent e) {
    doRecordDlg("UPDATE");
  }

  void jButtonDelete_actionPerformed(ActionEvent e) {
    doRecordDlg("DELETE");
  }

  /**
   * Shared by Update and Delete, which differ only in the mode string passed to SQLRecordDlg.
   */
  private void doRecordDlg(String strMode) {
    Object[] row = sqlTableManager.getSelectedRow();
    if (row == null) // if null nothing is selected
      return;

    int[] iColumnTypes = sqlTableManager.getColumnTypes();
    String[] strColumnNames = sqlTableManager.getColumnNames();
    int[] iColumnDisplaySizes = sqlTableManager.getColumnDisplaySizes();
    String strTable = getTable();
    SQLRecordDlg d = new SQLRecordDlg(parentFrame, row, iColumnTypes, strColumnNames, iColumnDisplaySizes, strTable, strMode, sqlExecutor);
    d.show();
  }

  // Takes the word following FROM in the current query as the table name
  private String getTable() {
    // Stays null when the query has no FROM word; becomes an empty string when FROM is the last
    // word.
    String strTable = null;
    // Tabs and line breaks count as spaces.
    String strQuery = sqlTableManager.strQuery.toUpperCase().replaceAll("\\s", " ");
    int iLen = strQuery.length();
    // The first FROM that stands as a word wins, so "SELECT FROMDATE FROM T" yields "T".
    Matcher matcherFrom = Pattern.compile("\\bFROM\\b").matcher(strQuery);
    int iFrom = matcherFrom.find() ? matcherFrom.start() : -1;
    if (iFrom != -1) {
      // Four skips the letters of FROM. In "SELECT A FROM ORDERS WHERE X=1" FROM starts at 9, so i
      // is 13, the space moves it to 14, and ORDERS is collected.
      int i = iFrom + 4;
      while ((i < iLen) && (strQuery.charAt(i) == ' ')) {
        i++;
      }
      strTable = "";
      // The name ends at the next space only, so "FROM T WHERE" gives "T", but "FROM T,U" gives
      // "T,U".
      while ((i < iLen) && (strQuery.charAt(i) != ' ')) {
        strTable += strQuery.charAt(i);
        i++;
      }
    }
    return strTable;
  }

  void jButtonAdjustCols_actionPerformed(ActionEvent e) {
    // Fit, Smaller and Bigger only forward to the manager; this panel keeps no column widths of
    // its own.
    sqlTableManager.adjustColumnSizes();
  }

  void jButtonSmallerColumns_actionPerformed(ActionEvent e) {
    sqlTableManager.setSmallerColumns();
  }

  void jButtonBiggerColumns_actionPerformed(ActionEvent e) {
    sqlTableManager.setBiggerColumns();
  }

}
