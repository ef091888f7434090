/*
 * Exports a query's rows to a file as INSERT commands through the Data export item, and checks the
 * file's exact text.
 */
package com.talrivio.tjad;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExportTest
{
   @TempDir Path dir;

   @Test
   void exportWritesOneInsertPerRow() throws Exception
   {
      String url = Gui.url();
      Gui.sql(url, "create table t (id int, name varchar(20), amount number(10,2))",
         "insert into t values (1, 'O''Brien', 1.5)", "insert into t values (2, null, null)");
      TJADFrame frame = Gui.connected(dir, url);
      Path file = dir.resolve("out.sql");
      // The dialog's answer is set up before the menu click opens it; the first Ok is expected to
      // leave the dialog open.
      Gui.answer(ExportTableDlg.class, w -> {
         ExportTableDlg dlg = (ExportTableDlg)w;
         dlg.jTextFieldTargetFilename.setText(file.toString());
         // An empty target table is filled in and the dialog stays open.
         dlg.jButtonOk.doClick();
         assertEquals("target_table", dlg.jTextFieldTargetTable.getText());
         assertTrue(dlg.isShowing());
         dlg.jButtonOk.doClick();
      });
      Gui.run(frame, "select * from t order by id", 0, frame.jMenuItemDatabaseDataExport);
      assertEquals("Data export finished.", Gui.result(frame));
      // Each row ends with a semicolon and a blank line and uses the target table name the dialog
      // filled in.
      assertEquals("INSERT INTO target_table VALUES (1, 'O''Brien', 1.5);\n\n"
         + "INSERT INTO target_table VALUES (2, null, null);\n\n", Files.readString(file));
   }
}
