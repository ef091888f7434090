/*
 * Tests inserting, updating and deleting one table row through the grid's record dialog. Before
 * each test a three-row table is created and queried into the grid. record sets up the dialog's
 * answer, selects a grid row and presses the panel's button, and the table is then read back on a
 * separate connection.
 */
package com.talrivio.tjad;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SQLRecordDlgTest
{
   @TempDir Path dir;
   String url = Gui.url();
   TJADFrame frame;

   @BeforeEach
   void grid() throws Exception
   {
      // The second row has a null in n, so updating or deleting it must match that column with IS
      // NULL.
      Gui.sql(url, "create table t (id int, name varchar(30), n int)",
         "insert into t values (1, 'a', 10)", "insert into t values (2, 'b', null)", "insert into t values (3, 'c', 30)");
      frame = Gui.connected(dir, url, "AutoSwitchToGrid=YES");
      Gui.run(frame, "select * from t order by id", 0, frame.jMenuItemDatabaseExecuteQueryOrUpdate);
   }

   /** Selects the grid row, presses the panel's button and Ok with the given fields (null: as filled). */
   void record(String strButton, int iRow, String... strFields) throws Exception
   {
      Gui.answer(SQLRecordDlg.class, w -> {
         SQLRecordDlg dlg = (SQLRecordDlg)w;
         for (int i = 0; i < strFields.length; i++)
            if (strFields[i] != null)
               dlg.jTextFieldValues[i].setText(strFields[i]);
         Gui.click(dlg, "Ok");
      });
      Gui.edt(() -> {
         // A negative row leaves the selection as it is, for Insert, which uses no selected row.
         if (iRow >= 0)
            frame.jTableResult.setRowSelectionInterval(iRow, iRow);
         Gui.click(frame.jSQLTableManagerPanel, strButton);
      });
   }

   List<String> rows() throws Exception
   {
      return Gui.rows(url, "select * from t order by id");
   }

   @Test
   void insertAddsARowWithNullAndQuote() throws Exception
   {
      // The empty third field goes in as SQL null, and the quote goes in unchanged as part of a
      // parameter value.
      record("Insert", -1, "4", "O'Brien", "");
      assertTrue(Gui.result(frame).endsWith("Result: 1"));
      assertEquals("4|O'Brien|null", rows().get(3));
   }

   @Test
   void updateChangesOneValueOfTheSelectedRow() throws Exception
   {
      // The second row's null column is matched with IS NULL.
      record("Update", 1, null, "B");
      assertEquals(List.of("1|a|10", "2|B|null", "3|c|30"), rows());
   }

   @Test
   void deleteRemovesTheSelectedRowOnly() throws Exception
   {
      // Row 0's three column values all match only the row with id 1, so only that row goes.
      record("Delete", 0);
      assertEquals(List.of("2|b|null", "3|c|30"), rows());
   }

   @Test
   void tableNameFollowsTheFromKeyword() throws Exception
   {
      // The column name datefrom contains "from", but the table name must come from the separate
      // FROM keyword, t; the grid then holds only id 2, so row 0 deletes it.
      Gui.sql(url, "alter table t add datefrom int");
      Gui.run(frame, "select id, datefrom\nfrom t\nwhere id = 2", 0, frame.jMenuItemDatabaseExecuteQueryOrUpdate);
      record("Delete", 0);
      assertEquals(List.of("1|a|10|null", "3|c|30|null"), rows());
   }

   @Test
   void textInNumberColumnShowsTheError() throws Exception
   {
      // abc cannot go into the INT column id, so the frame shows the failed INSERT with its values
      // in the text tab, and the table keeps its three rows.
      record("Insert", -1, "abc", "x", "1");
      assertEquals(TJADFrame.TAB_TEXTAREA, frame.jTabbedPaneResult.getSelectedIndex());
      assertTrue(Gui.result(frame).matches("(?s)INSERT INTO T .*abc.*"), Gui.result(frame));
      assertEquals(3, rows().size());
   }
}
