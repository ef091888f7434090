/*
 * Tests the grid's paging buttons and its column width buttons, and that a decimal value keeps its
 * decimals.
 */
package com.talrivio.tjad;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GridTest
{
   @TempDir Path dir;
   TJADFrame frame;

   /**
    * Joins the first column of every row on the current grid page with spaces, read on the event
    * thread.
    */
   String page() throws Exception
   {
      String[] s = {""};
      Gui.edt(() -> {
         for (int i = 0; i < frame.jTableResult.getRowCount(); i++)
            s[0] += frame.jTableResult.getValueAt(i, 0) + " ";
      });
      return s[0].trim();
   }

   void press(String strButton) throws Exception
   {
      Gui.edt(() -> Gui.click(frame.jSQLTableManagerPanel, strButton));
   }

   int width() throws Exception
   {
      int[] i = new int[1];
      Gui.edt(() -> i[0] = frame.jTableResult.getColumnModel().getColumn(0).getWidth());
      return i[0];
   }

   @Test
   void pagingAndColumnWidths() throws Exception
   {
      // With ROWS_TO_FETCH=5 the 12 rows form pages of 5, 5 and 2.
      frame = Gui.connected(dir, Gui.url(), "AutoSwitchToGrid=YES", "ROWS_TO_FETCH=5");
      Gui.run(frame, "select cast(x as int) as n from system_range(1, 12)", 0, frame.jMenuItemDatabaseExecuteQueryOrUpdate);
      assertEquals("1 2 3 4 5", page());
      press(">>");
      assertEquals("6 7 8 9 10", page());
      press(">>");
      assertEquals("11 12", page());
      press("<<");
      assertEquals("6 7 8 9 10", page());
      press("|<");
      assertEquals("1 2 3 4 5", page());

      // Fit gives 5 pixels a character of the larger of label and display size (11 for INT).
      press("Fit");
      assertEquals(55, width());
      // Smaller narrows by 10 pixels, 55 to 45, and each Bigger adds 10, so two presses give 65.
      press("Smaller");
      assertEquals(45, width());
      press("Bigger");
      press("Bigger");
      assertEquals(65, width());
   }

   @Test
   void numberKeepsItsDecimals() throws Exception
   {
      frame = Gui.connected(dir, Gui.url(), "AutoSwitchToGrid=YES");
      // A NUMBER(10,2) value of 1.5 must show as 1.5, neither rounded to a whole number nor padded
      // to 1.50.
      Gui.run(frame, "select cast(1.5 as number(10,2)) from dual", 0, frame.jMenuItemDatabaseExecuteQueryOrUpdate);
      assertEquals("1.5", page());
   }
}
