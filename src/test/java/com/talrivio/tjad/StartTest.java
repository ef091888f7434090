/*
 * Starts the main frame with connection and display settings, checks that they reach the frame's
 * fields and the first connection entry, then disposes the frame and reads tjad.prop in the temp
 * folder to confirm that the same values were saved.
 */
package com.talrivio.tjad;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.FileInputStream;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest
{
   @TempDir Path dir;

   @Test
   void settingsAreAppliedAndWrittenBack() throws Exception
   {
      TJADFrame frame = Gui.frame(dir, "JDBC_URL_0=jdbc:h2:mem:x", "USER_0=sa", "PASSWORD_0=pw",
         "JDBC_DRIVER_0=org.h2.Driver", "ROWS_TO_FETCH=7", "INITIAL_TAB=1");

      assertEquals(1, frame.jTabbedPaneResult.getSelectedIndex());
      assertEquals(7, frame.iRowsToFetch);
      ConnectionEntry ce = (ConnectionEntry)frame.vConnectionEntries.get(0);
      assertEquals("jdbc:h2:mem:x", ce.strJdbcUrl);
      assertEquals("org.h2.Driver", ce.strJdbcDriver);

      // Disposal runs on the event thread, and the file is read only afterwards because the test
      // checks the settings as written back when the frame closes.
      Gui.edt(() -> frame.dispose());
      Properties prop = new Properties();
      try (FileInputStream fis = new FileInputStream(dir.resolve("tjad.prop").toFile()))
      {
         prop.load(fis);
      }
      assertEquals("7", prop.getProperty("ROWS_TO_FETCH"));
      assertEquals("1", prop.getProperty("INITIAL_TAB"));
      assertEquals("jdbc:h2:mem:x", prop.getProperty("JDBC_URL_0"));
      assertEquals("pw", prop.getProperty("PASSWORD_0"));
   }
}
