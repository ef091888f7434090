package com.talrivio.tjad;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;

import javax.swing.JEditorPane;

/**
 * Splits editor text into SQL commands, where a command ends at a blank line or at a line ending
 * with a semicolon.
 */
public class SQLEditor {
    JEditorPane jEditor;
    private LineNumberReader lnReader;

    public SQLEditor(JEditorPane jEditor) {
        this.jEditor = jEditor;
    }

    /**
     * Result is trimmed and has at most one trailing semicolon removed; it is empty when the caret
     * is on blank text.
     */
    public String getCurrentCommand() {
        // get all text from editor
        String strAllText = jEditor.getText();

        // get current position of caret
        int iCaretPosition = jEditor.getCaretPosition();

        // get command at current position
        String strCommand = getCommandAtPosition(strAllText, iCaretPosition);
        // getCommandAtPosition already trims and strips, so these calls only repeat it and keep
        // the result unchanged.
        strCommand = strCommand.trim();
        strCommand = removeTrailingSemicolonFromSQL(strCommand);
        return strCommand;
    }

    /**
     * Returns "" for null or empty text and for any exception, such as an out-of-range index,
     * rather than failing.
     */
    private String getCommandAtPosition(String strText, int iPosition) {
        if (strText == null) {
            // empty string
            return "";
        }
        try {
            int iLength = strText.length();
            if (iLength == 0) {
                // empty string
                return "";
            }

            // firstly find new-line character before current position
            while ((iPosition > 0) && (strText.charAt(iPosition - 1) != '\n')) {
                // Moves iPosition to the start of its line so both searches begin at a line
                // boundary.
                iPosition--;
            }

            // find nearest preceding blank line
            int iStart = iPosition;
            while (iStart != 0) {
                // A newline at index 0 means the text starts with an empty line, so the command
                // begins after it.
                if ((iStart == 1) && strText.charAt(iStart - 1) == '\n') {
                    // we have reached new-line character
                    break;
                } else if ((iStart > 2) && strText.charAt(iStart - 1) == '\n') {
                    // are there only spaces before new-line?
                    {
                        // Scans back past the newline before iStart; spaces only up to an earlier
                        // newline or index 0 mark a blank line.
                        int i = iStart - 2;
                        while (i > 0) {
                            if (strText.charAt(i) == '\n') {
                                // we have reached new-line character
                                break;
                            } else if (strText.charAt(i) != ' ') {
                                // we have reached other character than SPACE or new-line
                                // consider the previous new-line to be a whitespace and continue search
                                break;
                            }
                            i--;
                        }
                        // The loop never tests index 0, so reaching it is treated like finding a
                        // newline, and the command starts at iStart. A previous line ending with
                        // ';' ends the command before it, too.
                        if ((i == 0) || (strText.charAt(i) == '\n') || (strText.charAt(i) == ';')) {
                            // we have reached new-line character
                            break;
                        }
                    }
                }
                iStart--;
            }

            // find nearest trailing blank line
            int iEnd = iPosition;
            while (iEnd != iLength) {
                // The last two characters are never checked, so iEnd simply runs to iLength there.
                if (iEnd < iLength - 2) {
                    // A semicolon followed by spaces only up to the end of its line ends the
                    // command, as does the blank-line test below.
                    if ((strText.charAt(iEnd) == ';')) {
                        // skip spaces after semicolon
                        int i = iEnd + 1;
                        while (i < iLength) {
                            if (strText.charAt(i) == '\n') {
                                // we have reached new-line character
                                break;
                            } else if (strText.charAt(i) != ' ') {
                                // we have reached other character than SPACE
                                break;
                            }
                            i++;
                        }
                        if ((i == iLength) || (strText.charAt(i) == '\n')) {
                            iEnd = i;
                            break;
                        }
                    }
                    if (strText.charAt(iEnd) == '\n') {
                        // are there only spaces after new-line?
                        int i = iEnd + 1;
                        while (i < iLength) {
                            if (strText.charAt(i) == '\n') {
                                // we have reached new-line character
                                // consider us as end of command
                                break;
                            } else if (strText.charAt(i) != ' ') {
                                // we have reached other character than SPACE or new-line
                                // consider the new-line to be a whitespace and continue search
                                break;
                            }
                            i++;
                        }
                        // A newline followed by spaces only and then another newline or the end of
                        // text is a blank line, so the command ends at it.
                        if ((i == iLength) || (strText.charAt(i) == '\n')) {
                            // we have reached new-line character
                            break;
                        }
                     }
                }
                iEnd++;
            }

            // Equal bounds mean nothing was selected, for example when the caret sits on an empty
            // line.
            if (iStart >= iEnd) {
                // we have empty string
                return "";
            }

            // return resulting command
            String sql = strText.substring(iStart, iEnd);
            sql = sql.trim();
            sql = removeTrailingSemicolonFromSQL(sql);
            return sql;
        } catch (Exception e) {
            return "";
        }


    }


    /**
     * Resets reading to the start of the editor text; later commands come from getNextCommand.
     */
    public String getFirstCommand() {
        // get all text from editor
        String strAllText = jEditor.getText();

        // create stream reader
      StringReader reader = new StringReader(strAllText);

      return getFirstCommand(reader);
  }

  public String getFirstCommand(StringReader srSQLScript) {
      // prepare script for reading
      lnReader = new LineNumberReader(srSQLScript);

      return getNextCommand();
  }

  /**
   * Needs getFirstCommand to have been called first. Returns "" at end of input or on a read error
   * and closes the reader then.
   */
  public String getNextCommand() {
      // result string
      String strSQL = "";
      String strLine;
      try {
          // skip leading blank lines
          strLine = lnReader.readLine();
          // Blank lines are lines that are empty after trimming, so lines holding only spaces or
          // tabs count as blank.
          while ((strLine != null) && strLine.trim().equals("")) {
              strLine = lnReader.readLine();
          }
          if (strLine == null) {
              // we have reached end of input
              lnReader.close();
              return "";
          }
          // put current line to result
         strSQL = strLine;
         // append the following lines, unless the first line already ends with ';'
         strLine = strSQL.trim().endsWith(";") ? null : lnReader.readLine();
         // A command ends at a blank line or after a line ending with ';'.
         while ((strLine != null) && !strLine.trim().equals("")) {
             // continue building the query until blank line is found
             strSQL = strSQL + "\n" + strLine;
             if (strLine.trim().endsWith(";")) {
                 // we have reached the end of query
                 break;
             }
             strLine = lnReader.readLine();
         }
         strSQL = strSQL.trim();
         // remove trailing semicolon
         return removeTrailingSemicolonFromSQL(strSQL);
      } catch (IOException e) {
          try {
              lnReader.close();
          } catch (IOException ie) {
          }
          return "";
      }

  }

    /**
     * Strips one trailing ';' only when the trimmed text is longer than one character: "a;"
     * becomes "a", but ";" is returned unchanged.
     */
    public static String removeTrailingSemicolonFromSQL(String sql) {
        sql = sql.trim();
        if (sql.length() > 1) {
            if (sql.substring(sql.length() - 1, sql.length()).equals(";")) {
                // remove trailing semicolon from the command
                sql = sql.substring(0, sql.length() - 1);
            }
        }
        return sql;
    }
}
