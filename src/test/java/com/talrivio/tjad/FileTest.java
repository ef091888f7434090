/*
 * Tests the File menu: running a script file against the database, and saving, clearing and
 * reopening the editor text. Each file dialog is answered by setting a folder and file name and
 * then hiding the dialog, which ends its modal wait.
 */
package com.talrivio.tjad;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.FileDialog;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileTest
{
   @TempDir Path dir;

   /** Answers the next file dialog with this file of the test's folder. */
   void choose(String strFile)
   {
      Gui.answer(FileDialog.class, w -> {
         FileDialog fd = (FileDialog)w;
         fd.setDirectory(dir.toString());
         fd.setFile(strFile);
         fd.setVisible(false);
      });
   }

   @Test
   void executeScriptSkipsCommentsAndKeepsQuotedSemicolons() throws Exception
   {
      String url = Gui.url();
      // The script mixes line and block comments, a comment at the end of a line inside a command,
      // a semicolon inside quotes and accented text; exactly three rows must result, with the
      // quoted semicolon kept and the accents read back unchanged.
      Files.writeString(dir.resolve("s.sql"), "-- make a table\ncreate table s (v varchar(10));\n"
         + "/* and fill it */\ninsert into s values ('a;b');\ninsert into s -- the second\nvalues ('c');\n"
         + "insert into s values ('\u00e9t\u00e9');\n");
      TJADFrame frame = Gui.connected(dir, url);
      choose("s.sql");
      Gui.edt(() -> frame.jMenuItemFileExecuteScript.doClick());
      assertEquals("Script processed", Gui.result(frame));
      assertEquals(List.of("a;b", "c", "\u00e9t\u00e9"), Gui.rows(url, "select * from s"));
   }

   @Test
   void newOpenAndSaveAs() throws Exception
   {
      TJADFrame frame = Gui.frame(dir);
      Gui.edt(() -> frame.jEditor.setText("select 1\nfrom dual"));
      choose("x.sql");
      Gui.edt(() -> frame.jMenuItemSaveAs.doClick());
      assertEquals("File saved", Gui.result(frame));
      // The file holds exactly the editor text, with no line ending added.
      assertEquals("select 1\nfrom dual", Files.readString(dir.resolve("x.sql")));

      Gui.edt(() -> frame.jMenuItemFileNew.doClick());
      assertEquals("", frame.jEditor.getText());

      choose("x.sql");
      Gui.edt(() -> frame.jMenuItemFileOpen.doClick());
      assertEquals("Loaded...", Gui.result(frame));
      // equals is used so that a failure shows the loaded text as the message.
      assertTrue(frame.jEditor.getText().equals("select 1\nfrom dual"), frame.jEditor.getText());
   }
}
