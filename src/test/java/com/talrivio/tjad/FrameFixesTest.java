/*
 * Tests frame behaviour: Ctrl+Enter in the editor runs only the command under the caret, the split
 * pane's divider returns to the location saved in tjad.prop, and a row limit stops a query at
 * exactly that many rows.
 */
package com.talrivio.tjad;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FrameFixesTest
{
   @TempDir Path dir;

   @Test
   void ctrlEnterInTheEditorRunsTheCommandUnderTheCaret() throws Exception
   {
      String url = Gui.url();
      Gui.sql(url, "create table t (id int)");
      TJADFrame frame = Gui.connected(dir, url);
      // A key event reaches only a component that is showing.
      Gui.edt(() -> frame.setVisible(true));
      Gui.edt(() -> {
         frame.jEditor.setText("insert into t values (1);\ninsert into t values (2);");
         // The first line is 25 characters plus a newline, so the second starts at 26 and offset
         // 30 falls inside it; only the second insert runs.
         frame.jEditor.setCaretPosition(30);
         frame.jEditor.dispatchEvent(new KeyEvent(frame.jEditor, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
            InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_ENTER, '\n'));
      });
      // The frame is closed only after the key event has been handled, since dispatchEvent runs
      // the handler before it returns.
      Gui.edt(() -> frame.dispose());
      assertTrue(Gui.result(frame).endsWith("Result: 1"), Gui.result(frame));
      assertEquals(List.of("2"), Gui.rows(url, "select * from t"));
   }

   @Test
   void savedDividerLocationComesBack() throws Exception
   {
      TJADFrame frame = Gui.frame(dir, "DividerLocation=250");
      Gui.edt(() -> frame.setVisible(true));
      // validate lays out the split pane so that the divider location read next is the one set
      // from tjad.prop.
      Gui.edt(() -> frame.validate());
      int[] iLocation = new int[1];
      Gui.edt(() -> iLocation[0] = frame.jSplitPaneMain.getDividerLocation());
      Gui.edt(() -> frame.dispose());
      assertEquals(250, iLocation[0]);
   }

   @Test
   void rowLimitShowsThatManyRows() throws Exception
   {
      TJADFrame frame = Gui.connected(dir, Gui.url(), "ROWS_TO_FETCH=20", "LIMIT_ROWS_TO_FETCH=YES");
      Gui.run(frame, "select x from system_range(1, 25)", 0, frame.jMenuItemDatabaseExecuteQuery);
      String strResult = Gui.result(frame);
      // With 25 rows and a limit of 20, rows 19 and 20 are printed last, then a line saying more
      // rows remain, and the count shows 20.
      assertTrue(strResult.matches("(?s).*\n19 +\n20 +\n \\.\\.stopped \\(has more rows\\)\n.*"), strResult);
      assertTrue(strResult.endsWith("\n20 total rows..."), strResult);

      // A query of exactly 20 rows reaches the limit, but no line says that more rows exist.
      Gui.run(frame, "select x from system_range(1, 20)", 0, frame.jMenuItemDatabaseExecuteQuery);
      strResult = Gui.result(frame);
      assertFalse(strResult.contains("stopped"), strResult);
      assertTrue(strResult.endsWith("\n20 total rows..."), strResult);
   }
}
