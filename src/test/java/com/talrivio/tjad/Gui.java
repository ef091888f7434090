package com.talrivio.tjad;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/** Drives the real TJADFrame on the display: modal dialogs are answered from a Swing timer. */
class Gui
{
   /**
    * Each url() call gives a new database name, so tests share no tables.
    */
   static int iDatabase = 0;
   /** What went wrong in a timer's action, rethrown by the next edt call. */
   static Throwable failure;

   /** A frame whose application directory holds a tjad.prop with the given lines. */
   static TJADFrame frame(Path dir, String... strLines) throws Exception
   {
      // Replaces tjad.prop; with no lines the file is empty.
      Files.write(dir.resolve("tjad.prop"), List.of(strLines));
      TJADFrame[] frame = new TJADFrame[1];
      edt(() -> frame[0] = new TJADFrame(dir.toString()));
      return frame[0];
   }

   /** A fresh in-memory H2 database's URL. */
   static String url()
   {
      // DB_CLOSE_DELAY=-1 keeps the in-memory database after its last connection closes, so data
      // set up through Gui.sql is still there for the frame. MODE=Oracle gives the Oracle
      // compatibility the tests' SQL uses.
      return "jdbc:h2:mem:t" + (iDatabase++) + ";MODE=Oracle;DB_CLOSE_DELAY=-1";
   }

   /** A frame connected through Database > Connect... to the database at strUrl. */
   static TJADFrame connected(Path dir, String strUrl, String... strLines) throws Exception
   {
      TJADFrame frame = frame(dir, strLines);
      frame.lastConnectionEntry = new ConnectionEntry(strUrl, "sa", "", "org.h2.Driver");
      // Armed before the click, since the connect dialog is modal.
      answer(DatabaseParamsDlg.class, w -> click(w, "Ok"));
      edt(() -> frame.jMenuItemDatabaseConnect.doClick());
      return frame;
   }

   /** Puts strText in the editor, the caret at iCaret, and clicks the menu item. */
   static void run(TJADFrame frame, String strText, int iCaret, AbstractButton item) throws Exception
   {
      // Runs in one edt call, so a modal dialog opened by the click must be answered before this
      // returns.
      edt(() -> {
         frame.jEditor.setText(strText);
         frame.jEditor.setCaretPosition(iCaret);
         item.doClick();
      });
   }

   static String result(TJADFrame frame) throws Exception
   {
      String[] s = new String[1];
      edt(() -> s[0] = frame.jTextAreaResult.getText());
      return s[0];
   }

   /**
    * invokeAndWait blocks until r has finished, including any modal dialog it opened. A failure
    * from a timer action is cleared and thrown here once, as an AssertionError.
    */
   static void edt(Runnable r) throws Exception
   {
      SwingUtilities.invokeAndWait(r);
      if (failure != null)
      {
         Throwable t = failure;
         failure = null;
         throw new AssertionError(t);
      }
   }

   /** Runs the action on the first showing window of the type; a failing action closes it. */
   static void answer(Class<?> type, Consumer<Window> action)
   {
      // Polls every 50 ms. Swing timers fire on the event thread, which a modal dialog keeps
      // dispatching, so the dialog gets answered while the edt call waits.
      Timer timer = new Timer(50, null);
      timer.addActionListener(e -> {
         for (Window w : Window.getWindows())
         {
            if (type.isInstance(w) && w.isShowing())
            {
               // Stopped before acting, so each answer call handles one window only.
               timer.stop();
               try
               {
                  action.accept(w);
               }
               catch (Throwable t)
               {
                  failure = t;
                  // Disposing the window ends its modal loop, so the waiting edt call returns and
                  // rethrows.
                  w.dispose();
               }
               return;
            }
         }
      });
      timer.start();
   }

   /** Clicks the button with this text inside the container. */
   static void click(Container c, String strText)
   {
      // Depth first through nested containers; the first button with this text wins.
      for (Component comp : all(c))
         if (comp instanceof AbstractButton && strText.equals(((AbstractButton)comp).getText()))
         {
            ((AbstractButton)comp).doClick();
            return;
         }
      throw new IllegalArgumentException("no button " + strText);
   }

   static String labels(Container c)
   {
      String s = "";
      for (Component comp : all(c))
         if (comp instanceof JLabel)
            s += ((JLabel)comp).getText() + "\n";
      return s;
   }

   static List<Component> all(Container c)
   {
      List<Component> list = new ArrayList<>();
      for (Component comp : c.getComponents())
      {
         list.add(comp);
         if (comp instanceof Container)
            list.addAll(all((Container)comp));
      }
      return list;
   }

   /** The rows of a query, each as its columns joined by "|". */
   static List<String> rows(String strUrl, String strSQL) throws Exception
   {
      // A separate connection, so it sees only what the frame's connection has committed.
      List<String> list = new ArrayList<>();
      try (Connection c = DriverManager.getConnection(strUrl, "sa", "");
           Statement s = c.createStatement();
           ResultSet rs = s.executeQuery(strSQL))
      {
         while (rs.next())
         {
            String strRow = "";
            // A null column is appended as the text "null".
            for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
               strRow += (i > 1 ? "|" : "") + rs.getString(i);
            list.add(strRow);
         }
      }
      return list;
   }

   static void sql(String strUrl, String... strCommands) throws Exception
   {
      try (Connection c = DriverManager.getConnection(strUrl, "sa", ""); Statement s = c.createStatement())
      {
         for (String strCommand : strCommands)
            s.execute(strCommand);
      }
   }
}
