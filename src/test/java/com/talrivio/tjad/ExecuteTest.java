/*
 * Runs SQL through TJADFrame's Database menu items against fresh H2 databases and checks how
 * results are shown: as a fixed-width text table, in the grid or as an update count. It also
 * covers auto-commit with rollback, the options that shape error text and column widths, a row
 * limit saved to tjad.prop, and the About box. Each test fills its database with Gui.sql on a
 * separate connection, connects the frame, puts the command in the editor with Gui.run and
 * compares the result text. The URL field is set once per test instance, so no two tests share
 * tables.
 */
package com.talrivio.tjad;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExecuteTest
{
   /**
    * The frame puts this between the echoed command and its result; the expected strings take it
    * from the frame.
    */
   static final String SEP = TJADFrame.strRESULT_SEPARATOR;

   @TempDir Path dir;
   String url = Gui.url();

   @Test
   void queryShowsAFixedWidthTextTable() throws Exception
   {
      Gui.sql(url, "create table t (id int, name varchar(5))", "insert into t values (1, 'ab')",
         "insert into t values (22, null)");
      TJADFrame frame = Gui.connected(dir, url);
      Gui.run(frame, "select * from t order by id", 0, frame.jMenuItemDatabaseExecuteQuery);
      // Each column is padded to its display size, 11 for INT and 5 for VARCHAR(5), with one space
      // between, so each rule is 11 + 1 + 5 = 17 dashes; a null prints as blanks.
      assertEquals("select * from t order by id" + SEP
         + "-----------------\n"
         + "ID          NAME \n"
         + "----------- -----\n"
         + "1           ab   \n"
         + "22               \n"
         + "-----------------\n"
         + "2 total rows...", Gui.result(frame));
   }

   @Test
   void queryOrUpdateGoesToGridOrText() throws Exception
   {
      Gui.sql(url, "create table t (id int)");
      // With auto-switch on, the tab depends on the command: an insert reports its update count in
      // the text tab, and a query switches to the grid.
      TJADFrame frame = Gui.connected(dir, url, "AutoSwitchToGrid=YES");
      Gui.run(frame, "insert into t values (5)", 0, frame.jMenuItemDatabaseExecuteQueryOrUpdate);
      assertEquals(TJADFrame.TAB_TEXTAREA, frame.jTabbedPaneResult.getSelectedIndex());
      assertEquals("insert into t values (5)" + SEP + "Result: 1", Gui.result(frame));

      // Written in capitals, the query still goes to the grid.
      Gui.run(frame, "SELECT * from t", 0, frame.jMenuItemDatabaseExecuteQueryOrUpdate);
      assertEquals(TJADFrame.TAB_GRID, frame.jTabbedPaneResult.getSelectedIndex());
      // The grid holds the value as the text "5", not as a number.
      assertEquals("5", frame.jTableResult.getValueAt(0, 0));

      // A blank command runs nothing and shows only a message.
      Gui.run(frame, "  ", 0, frame.jMenuItemDatabaseExecuteQueryOrUpdate);
      assertEquals("No SQL update command", Gui.result(frame));

      // With auto-switch off a query runs in the tab that is showing.
      Gui.edt(() -> frame.jCheckBoxMenuItemAutoSwitchToGrid.doClick());
      Gui.run(frame, "select * from t", 0, frame.jMenuItemDatabaseExecuteQueryOrUpdate);
      assertEquals(TJADFrame.TAB_TEXTAREA, frame.jTabbedPaneResult.getSelectedIndex());
      assertTrue(Gui.result(frame).endsWith("1 total rows..."), Gui.result(frame));
   }

   @Test
   void autoCommitOffLetsRollbackUndoAnInsert() throws Exception
   {
      Gui.sql(url, "create table t (id int)");
      TJADFrame frame = Gui.connected(dir, url);
      // Clicking the checked item turns auto-commit off, so the insert stays uncommitted until the
      // rollback below.
      Gui.edt(() -> frame.jCheckBoxMenuItemDatabaseAutoCommit.doClick());
      Gui.run(frame, "insert into t values (1)", 0, frame.jMenuItemDatabaseExecuteUpdate);
      assertTrue(Gui.result(frame).endsWith("Result: 1"));
      Gui.run(frame, "rollback", 0, frame.jMenuItemDatabaseExecuteUpdate);
      // Gui.rows reads on its own connection and finds no row, because the insert was rolled back.
      assertEquals(List.of(), Gui.rows(url, "select * from t"));
   }

   @Test
   void viewOptionsShapeErrorsAndColumns() throws Exception
   {
      TJADFrame frame = Gui.connected(dir, url);
      String strBad = "select * from nosuch";
      Gui.run(frame, strBad, 0, frame.jMenuItemDatabaseExecuteQuery);
      // By default an error shows the command, a line break, then the exception's class and
      // message without a stack trace.
      assertTrue(Gui.result(frame).startsWith(strBad + "\norg.h2.jdbc.JdbcSQLSyntaxErrorException"), Gui.result(frame));

      Gui.edt(() -> frame.jCheckBoxMenuItemViewShowStackTrace.doClick());
      Gui.run(frame, strBad, 0, frame.jMenuItemDatabaseExecuteQuery);
      assertTrue(Gui.result(frame).contains("\tat org.h2."), Gui.result(frame));

      Gui.edt(() -> frame.jCheckBoxMenuItemViewShowStackTrace.doClick());
      Gui.edt(() -> frame.jCheckBoxMenuItemViewShowException.doClick());
      Gui.run(frame, strBad, 0, frame.jMenuItemDatabaseExecuteQuery);
      // With exception display also turned off, only the command and its line break remain.
      assertEquals(strBad + "\n", Gui.result(frame));

      Gui.edt(() -> frame.jCheckBoxMenuItemViewSizeColumnToLabel.doClick());
      Gui.run(frame, "select 12345 as id from dual", 0, frame.jMenuItemDatabaseExecuteQuery);
      // Sizing columns to the label makes ID two characters wide, so 12345 is cut to 12.
      assertTrue(Gui.result(frame).endsWith("\n--\nID\n--\n12\n--\n1 total rows..."), Gui.result(frame));
   }

   @Test
   void optionsRowLimitIsUsedAndSaved() throws Exception
   {
      TJADFrame frame = Gui.connected(dir, url, "LIMIT_ROWS_TO_FETCH=NO");
      // Ok both applies the limit to the open frame and writes it to tjad.prop, which is read line
      // by line below.
      Gui.answer(TjadOptionsDlg.class, w -> {
         TjadOptionsDlg dlg = (TjadOptionsDlg)w;
         dlg.jTextFieldRowsToFetch.setText("3");
         dlg.jCheckBoxLimitRowsToFetch.setSelected(true);
         dlg.jButtonOk.doClick();
      });
      Gui.edt(() -> frame.jMenuItemToolsOptions.doClick());
      // system_range(1, 10) gives 10 rows, and with a limit of 3 the count shows 3.
      Gui.run(frame, "select x from system_range(1, 10)", 0, frame.jMenuItemDatabaseExecuteQuery);
      assertTrue(Gui.result(frame).endsWith("\n3 total rows..."), Gui.result(frame));
      List<String> prop = Files.readAllLines(dir.resolve("tjad.prop"));
      assertTrue(prop.contains("ROWS_TO_FETCH=3") && prop.contains("LIMIT_ROWS_TO_FETCH=YES"), prop.toString());
   }

   @Test
   void aboutShowsNameVersionAndCopyright() throws Exception
   {
      TJADFrame frame = Gui.frame(dir);
      String[] strLabels = new String[1];
      // The labels are gathered before OK closes the dialog; an array holds them because a lambda
      // cannot assign a local variable.
      Gui.answer(com.talrivio.util.swingui.MessageDialog.class, w -> {
         strLabels[0] = Gui.labels((java.awt.Container)w);
         Gui.click((java.awt.Container)w, "OK");
      });
      Gui.edt(() -> frame.jMenuItemHelpAbout.doClick());
      assertTrue(strLabels[0].contains("TJAD v1.36, (C) by Example Author"), strLabels[0]);
   }
}
