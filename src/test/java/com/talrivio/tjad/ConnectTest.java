/*
 * Tests connecting and disconnecting TJADFrame against in-memory H2 databases, and how the
 * connection list and the save-current-connection item write tjad.prop. Each test builds a frame
 * whose application directory is a JUnit temporary folder, so every test starts from its own
 * properties file. Gui.answer starts a timer that answers the modal dialog a menu click opens, so
 * each answer call must come before the click that shows its dialog. Results are then read from
 * the frame's fields, its result text or the tjad.prop on disk.
 */
package com.talrivio.tjad;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileInputStream;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConnectTest
{
   @TempDir Path dir;

   /**
    * Reads tjad.prop from disk again on each call, so an assertion sees what the frame last wrote
    * there.
    */
   Properties saved() throws Exception
   {
      Properties prop = new Properties();
      try (FileInputStream fis = new FileInputStream(dir.resolve("tjad.prop").toFile()))
      {
         prop.load(fis);
      }
      return prop;
   }

   @Test
   void connectAndDisconnect() throws Exception
   {
      TJADFrame frame = Gui.connected(dir, Gui.url());
      assertTrue(frame.jEditor.isEditable());
      assertTrue(frame.jMenuItemDatabaseDisconnect.isEnabled());
      assertEquals("Connected to database...", Gui.result(frame));

      // The click runs on the event thread through invokeAndWait, so the assertions below run only
      // after the disconnect handler has finished.
      Gui.edt(() -> frame.jMenuItemDatabaseDisconnect.doClick());
      assertFalse(frame.jEditor.isEditable());
      assertTrue(frame.jMenuItemDatabaseConnect.isEnabled());
      assertNull(frame.connection);
   }

   @Test
   void disconnectWithoutAStatementClosesTheConnection() throws Exception
   {
      TJADFrame frame = Gui.connected(dir, Gui.url());
      java.sql.Connection connection = frame.connection;
      // as left when createStatement fails after the connect
      frame.statement = null;
      // The connection is checked through the reference kept above, because the frame's own field
      // is expected to be null afterwards.
      Gui.edt(() -> frame.jMenuItemDatabaseDisconnect.doClick());
      assertTrue(connection.isClosed());
      assertNull(frame.connection);
   }

   @Test
   void unknownDriverStaysDisconnected() throws Exception
   {
      TJADFrame frame = Gui.frame(dir);
      // The URL names a working H2 database, so the connect can fail only because the driver class
      // cannot be loaded.
      frame.lastConnectionEntry = new ConnectionEntry(Gui.url(), "sa", "", "no.such.Driver");
      // Ok is clicked without changing any field, so the frame connects with the entry set above.
      Gui.answer(DatabaseParamsDlg.class, w -> Gui.click(w, "Ok"));
      Gui.edt(() -> frame.jMenuItemDatabaseConnect.doClick());
      // The result text is also the failure message, so a mismatch shows what the frame reported.
      assertTrue(Gui.result(frame).startsWith("Failed to register JDBC driver\n"), Gui.result(frame));
      assertFalse(frame.jEditor.isEditable());
      assertFalse(frame.jMenuItemDatabaseDisconnect.isEnabled());
   }

   /** Answers the next DatabaseParamsDlg with this URL and Ok, then clicks the list's button. */
   static void params(ConnectionListDlg list, String strUrl, String strButton)
   {
      Gui.answer(DatabaseParamsDlg.class, w -> {
         DatabaseParamsDlg dlg = (DatabaseParamsDlg)w;
         dlg.setJDBCURL(strUrl);
         dlg.setJDBCDriver("org.h2.Driver");
         dlg.jTextFieldUser.setText("sa");
         dlg.jPasswordFieldPassword.setText("");
         Gui.click(dlg, "Ok");
      });
      Gui.click(list, strButton);
   }

   @Test
   void connectionListNewEditDeleteSelect() throws Exception
   {
      String url = Gui.url();
      TJADFrame frame = Gui.frame(dir);
      // The whole list session runs inside the list dialog's answer: New... and Edit... open the
      // modal params dialog, so params starts that dialog's answer before it clicks them.
      Gui.answer(ConnectionListDlg.class, w -> {
         ConnectionListDlg list = (ConnectionListDlg)w;
         params(list, "jdbc:h2:mem:first", "New...");
         params(list, "jdbc:h2:mem:second", "New...");
         assertEquals(2, list.tm.getRowCount());
         list.jTable1.setRowSelectionInterval(0, 0);
         // The first entry is edited to the test database's URL and the second is deleted, so
         // Select connects through the one entry left.
         params(list, url, "Edit...");
         list.jTable1.setRowSelectionInterval(1, 1);
         Gui.click(list, "Delete");
         assertEquals(1, list.tm.getRowCount());
         list.jTable1.setRowSelectionInterval(0, 0);
         Gui.click(list, "Select");
      });
      Gui.edt(() -> frame.jMenuItemDatabaseConnectViaList.doClick());

      assertTrue(frame.jEditor.isEditable());
      // After the delete only one entry is saved, at index 0, and no JDBC_URL_1 remains.
      assertEquals(url, saved().getProperty("JDBC_URL_0"));
      assertEquals("org.h2.Driver", saved().getProperty("JDBC_DRIVER_0"));
      assertNull(saved().getProperty("JDBC_URL_1"));
   }

   @Test
   void saveCurrentConnectionAppendsIt() throws Exception
   {
      String url = Gui.url();
      // tjad.prop starts with one entry at index 0, so the current connection must be saved at
      // index 1 without overwriting it.
      TJADFrame frame = Gui.connected(dir, url, "JDBC_URL_0=jdbc:h2:mem:old", "USER_0=u", "PASSWORD_0=p",
         "JDBC_DRIVER_0=org.h2.Driver");
      Gui.edt(() -> frame.jMenuItemDatabaseSaveCurrentConnection.doClick());
      assertEquals("jdbc:h2:mem:old", saved().getProperty("JDBC_URL_0"));
      assertEquals(url, saved().getProperty("JDBC_URL_1"));
      assertEquals("sa", saved().getProperty("USER_1"));
   }
}
