/*
 * Tests how SQLEditor splits editor text into commands, both for the command under the caret and
 * for walking all commands from first to next. It then runs the same text through the frame's
 * Execute update and Execute window items.
 */
package com.talrivio.tjad;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JEditorPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SQLEditorTest
{
   static final String TEXT = "create table t (id int);\ninsert into t values (1);\nselect * from t;";

   @TempDir Path dir;

   static String current(String strText, int iCaret)
   {
      JEditorPane pane = new JEditorPane();
      pane.setText(strText);
      pane.setCaretPosition(iCaret);
      return new SQLEditor(pane).getCurrentCommand();
   }

   /**
    * Walks from getFirstCommand through getNextCommand until an empty string marks the end.
    */
   static List<String> all(String strText)
   {
      JEditorPane pane = new JEditorPane();
      pane.setText(strText);
      SQLEditor editor = new SQLEditor(pane);
      List<String> list = new ArrayList<>();
      for (String s = editor.getFirstCommand(); !s.equals(""); s = editor.getNextCommand())
         list.add(s);
      return list;
   }

   @Test
   void currentCommandEndsAtSemicolonLineOrBlankLine()
   {
      assertEquals("create table t (id int)", current(TEXT, 3));
      assertEquals("insert into t values (1)", current(TEXT, 30));
      assertEquals("select * from t", current(TEXT, TEXT.length()));
      // Spaces after the semicolon still end the command; offset 7 is the end of the text, inside
      // b.
      assertEquals("a", current("a;   \nb", 0));
      assertEquals("b", current("a;   \nb", 7));
      // A blank line ends a command without a semicolon: offset 10 is in the first two lines and
      // offset 18 in "select 2".
      assertEquals("select *\nfrom t", current("select *\nfrom t\n\nselect 2", 10));
      assertEquals("select 2", current("select *\nfrom t\n\nselect 2", 18));
      // A semicolon in the middle of a line, here inside quotes, does not end the command.
      assertEquals("select 'a;b'\nfrom t", current("select 'a;b'\nfrom t", 0));
   }

   @Test
   void windowSplitsAtSemicolonLinesAndBlankLines()
   {
      assertEquals(List.of("create table t (id int)", "insert into t values (1)", "select * from t"), all(TEXT));
      // Both the empty line and the line of spaces separate commands, and no empty command appears
      // between them.
      assertEquals(List.of("select *\nfrom t", "x", "y"), all("select *\nfrom t\n\n  \nx;  \ny"));
   }

   @Test
   void caretOnSecondLineRunsOnlyTheInsert() throws Exception
   {
      String url = Gui.url();
      Gui.sql(url, "create table t (id int)");
      TJADFrame frame = Gui.connected(dir, url);
      Gui.run(frame, TEXT, 30, frame.jMenuItemDatabaseExecuteUpdate);
      assertEquals("insert into t values (1)" + TJADFrame.strRESULT_SEPARATOR + "Result: 1", Gui.result(frame));
      assertEquals(List.of("1"), Gui.rows(url, "select * from t"));
   }

   @Test
   void executeWindowRunsEachCommand() throws Exception
   {
      TJADFrame frame = Gui.connected(dir, Gui.url());
      Gui.run(frame, TEXT, 0, frame.jMenuItemDatabaseExecuteWindow);
      // Three COMMAND headers split the text into four pieces: whatever comes before the first
      // header, then one block per command.
      String[] strBlocks = Gui.result(frame).split("\\*\\*\\* COMMAND \\*+\n");
      assertEquals(4, strBlocks.length);
      assertTrue(strBlocks[3].startsWith("select * from t" + TJADFrame.strRESULT_SEPARATOR), strBlocks[3]);
      assertTrue(strBlocks[3].contains("\n1 total rows..."), strBlocks[3]);
   }
}
