/*
 * Checks that a timestamp's time of day survives a query into the result grid and a data export to
 * an SQL script; the script is then run against the same database, and the row copied into t2 is
 * compared with the source row.
 */
package com.talrivio.tjad;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrivio.util.sql.SQLScript;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TimestampTest
{
   @TempDir Path dir;

   @Test
   void timeOfDayIsKeptInGridAndExport() throws Exception
   {
      String url = Gui.url();
      Gui.sql(url, "create table t (id int, d timestamp)", "insert into t values (1, timestamp '2024-03-05 14:30:00')",
         "create table t2 (id int, d timestamp)");
      TJADFrame frame = Gui.connected(dir, url, "AutoSwitchToGrid=YES");
      Gui.run(frame, "select * from t", 0, frame.jMenuItemDatabaseExecuteQueryOrUpdate);
      // The grid shows day.month.year and time with no zero padding, so a zero seconds field
      // appears as a single 0.
      assertEquals("5.3.2024 14:30:0", frame.jTableResult.getValueAt(0, 1));

      Path file = dir.resolve("out.sql");
      // Set up before the export runs, so the dialog that the export opens gets target table t2
      // and the output file and is then confirmed.
      Gui.answer(ExportTableDlg.class, w -> {
         ExportTableDlg dlg = (ExportTableDlg)w;
         dlg.jTextFieldTargetTable.setText("t2");
         dlg.jTextFieldTargetFilename.setText(file.toString());
         dlg.jButtonOk.doClick();
      });
      Gui.run(frame, "select * from t", 0, frame.jMenuItemDatabaseDataExport);
      String strScript = Files.readString(file);
      assertTrue(strScript.contains("to_date('5.3.2024 14:30:0', 'dd.mm.yyyy hh24:mi:ss')"), strScript);

      try (Connection c = DriverManager.getConnection(url, "sa", ""))
      {
         assertTrue(new SQLScript(file.toFile()).execute(c, true, false));
      }
      assertEquals(List.of("1|2024-03-05 14:30:00"), Gui.rows(url, "select * from t2"));
   }
}
