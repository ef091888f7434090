/*
 * Runs a desktop SQL client window: the user connects to a database through JDBC, types SQL into
 * an editor, and sees results either as padded text in the result text area or in a grid driven by
 * SQLTableManager. The connection and statement fields are shared by every executing method.
 * openDatabaseConnection fills them, disconnectFromDatabase clears them, and updateDisplay enables
 * the editor and the database menu items only while both are non-null. Settings and the saved
 * connection list are read from a properties file in the constructor by loadConfigFile, and
 * saveConfigFile writes them back on exit, dispose, options and list changes. Commands come from
 * SQLEditor, and executeSelectOrUpdateSQL routes each one by its leading word to the grid, the
 * text formatter or the update path.
 */
package com.talrivio.tjad;

import com.talrivio.util.file.Path;
import com.talrivio.util.sql.SQLExecutor;
import com.talrivio.util.sql.SQLScript;
import com.talrivio.util.sql.SQLTableManager;
import com.talrivio.util.sql.SQLTableManagerPanel;
import com.talrivio.util.swingui.MessageDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

/**
 * The frame is handed to SQLTableManager and SQLTableManagerPanel when they are built. The two
 * public executeSQL methods, showSQLException and showSQLResult are the public ways to run SQL and
 * report into this frame's text tab.
 */
public class TJADFrame extends JFrame implements SQLExecutor
{
   public static String strAPP_NAME = "TJAD";
   public static String strAPP_VERSION = "v1.36";
   public static String strAPP_RELEASE_DATE = "17-Oct-2001";
   public static String strAPP_COPYRIGHT = "(C) by Example Author";
   /**
    * Placed between the echoed SQL and its output by showSQLResult and doExecuteSelectSQL, so
    * every text result reads as the command, a dashed line, then the output.
    */
   public static final String strRESULT_SEPARATOR = "\n-----------------------------------------------------------------------\n";


   /**
    * Tab indices follow the order in which jbInit adds the tabs: the "Results" text tab first (0)
    * and the "Grid" panel second (1). Changing that order breaks every setSelectedIndex call that
    * uses these constants.
    */
   static final int TAB_TEXTAREA = 0;
   static final int TAB_GRID = 1;

   /**
    * Built once from the name and version fields when the frame is created. Later changes to the
    * static fields do not reach the title.
    */
   String strAPP_TITLE = strAPP_NAME + " " + strAPP_VERSION;
   String strAppPath;	// Application directory

   SQLEditor sqlEditor;
   SQLTableManager sqlTableManager;
   /**
    * When true, each text-output column is as wide as its label instead of the driver's display
    * size, so longer values are cut by rpad.
    */
   public boolean bSizeColumnToLabel = false;
   /**
    * Applied to the connection by setAutoCommit after each connect and toggle, and also passed to
    * SQLScript.execute for script runs.
    */
   public boolean bAutoCommit = true;
   public boolean bShowExceptionStackTrace = false;
   public boolean bShowException = true;
   public boolean bAutoSwitchToGrid = true;

   /**
    * Row cap for text output while bLimitRowsToFetch is true. The value is also handed to
    * sqlTableManager, and both fields are loaded from and saved to the config file.
    */
   int iRowsToFetch = 20;
   boolean bLimitRowsToFetch = true;
   /**
    * Tab selected at startup. saveConfigFile overwrites it with the tab showing at save time, so
    * the next start opens on that tab.
    */
   int iInitialTab = TAB_TEXTAREA;
   /**
    * Split pane divider position in pixels. It is restored after jbInit has set its own 100 and is
    * saved from the live split pane rather than from this field.
    */
   int iDividerLocation = 100;

   /**
    * Set at the start of every connection attempt, even one that later fails. It prefills the
    * Connect dialog and is the entry that "Save current connection to list" appends.
    */
   ConnectionEntry lastConnectionEntry;

   /**
    * Directory shown first by the open, save and script file dialogs. It is persisted as LAST_PATH
    * and falls back to "." when the key is absent.
    */
   String strLastPath = ".";

   /**
    * Null while disconnected. Only openDatabaseConnection sets it and only disconnectFromDatabase
    * clears it, so the two run in that order whenever a new connection is made.
    */
   Connection connection;
   /**
    * It is replaced by setAutoCommit on every auto-commit change. Text queries, updates and data
    * export all run through this one object, and under JDBC a new execution closes the ResultSet
    * it returned before.
    */
   Statement statement;	// Created when the connection is opened

   // For prevention of double registration of driver
   Hashtable htDrivers = new Hashtable();


   //Construct the frame
   public TJADFrame(String strAppPath)
   {
      // strConfigFilename has to be set before loadConfigFile runs further down, because that
      // method and saveConfigFile both read it.
      this.strAppPath = strAppPath;
      // The file is tjad.prop in the application directory. It is made absolute so the load and
      // save warnings show the full path.
      strConfigFilename = new File(Path.mergePathAndName(strAppPath, "tjad.prop")).getAbsolutePath();

      try
      {
         // Both are created before jbInit, because jbInit sets the panel's preferred size and adds
         // it to the grid tab and would fail on a null field.
         sqlTableManager = new SQLTableManager(this);
         jSQLTableManagerPanel = new SQLTableManagerPanel(this, sqlTableManager, this);

         jbInit();
         Dimension screenSize = getToolkit().getScreenSize();
         // The window is three quarters of the screen in each direction and centred. For example,
         // a 1600x1200 screen gives a 1200x900 window placed at (200,150).
         int iWidth = screenSize.width * 3/4;
         int iHeight = screenSize.height * 3/4;
         this.setBounds((screenSize.width - iWidth) / 2, (screenSize.height - iHeight) / 2, iWidth, iHeight);
         this.setTitle(strAPP_TITLE);

         // SQLEditor works on jEditor and supplies the current, first and next commands that the
         // execute actions read.
         sqlEditor = new SQLEditor(jEditor);
         // With auto-resize off, columns keep their own widths and the grid scrolls sideways
         // instead of squeezing wide results.
         jTableResult.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
         sqlTableManager.attachTo(jTableResult);

         // Loading comes after the components exist and before the tab, divider and row count are
         // applied, because those values come from the file. If the file cannot be read, the field
         // defaults stay in force.
         loadConfigFile();

         // This replaces the divider position of 100 that jbInit set with the one loaded from the
         // file.
         jTabbedPaneResult.setSelectedIndex(iInitialTab);
         jSplitPaneMain.setDividerLocation(iDividerLocation);

         sqlTableManager.setRowsToFetch(iRowsToFetch);

         // Starts in the disconnected state: the editor is grey and read-only, the execute items
         // are off, and the check boxes copy the flags just loaded.
         updateDisplay();
      }
      catch(Exception e)
      {
         // Any failure while building is only printed. The close listener and the icon below are
         // still installed.
         e.printStackTrace();
      }

      addWindowListener(new WindowAdapter()
         {
            public void windowClosing(WindowEvent e)
            {
               // Closing the window ends the JVM straight away. The File | Exit item is the path
               // that writes the configuration before exiting.
               System.exit(0);
            }
         });
      // The icon path is resolved against the working directory, not against strAppPath.
      setIconImage(new ImageIcon("images/icon.gif").getImage());
   }

   //Component initialization
   private void jbInit() throws Exception
   {
      // Builds the menus, the split pane and the result tabs. Each listener only forwards to the
      // matching _actionPerformed method of this frame.
      getContentPane().setLayout(borderLayout1);
      getContentPane().setBackground(Color.pink);
      this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      this.setJMenuBar(jMainMenuBar);
      // The editor key listener is how CTRL+ENTER reaches jEditor_keyPressed.
      jEditor.addKeyListener(new java.awt.event.KeyAdapter()
         {
            public void keyPressed(KeyEvent e)
            {
               jEditor_keyPressed(e);
            }
         });
      jMenuFile.setMnemonic('F');
      jMenuFile.setText("File");
      jMainMenuItemFileExit.setToolTipText("Exits application");
      jMainMenuItemFileExit.setMnemonic('X');
      jMainMenuItemFileExit.setText("Exit");
      jMainMenuItemFileExit.addActionListener(new java.awt.event.ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               jMainMenuItemFileExit_actionPerformed(e);
            }
         });
      jMenuEdit.setMnemonic('E');
      jMenuEdit.setText("Edit");
      jSplitPaneMain.setOrientation(JSplitPane.VERTICAL_SPLIT);
      jSplitPaneMain.setBackground(Color.lightGray);
      // A default JSplitPane holds two placeholder buttons. Clearing both sides removes them
      // before the editor and the result tabs are added below.
      jSplitPaneMain.setLeftComponent(null);
      jSplitPaneMain.setRightComponent(null);
      jEditor.setText("");
      jEditor.setFont(new Font("Monospaced", Font.BOLD, 12));
      jMenuDatabase.setMnemonic('D');
      jMenuDatabase.setText("Database");
      jMenuItemDatabaseConnect.setMnemonic('C');
      jMenuItemDatabaseConnect.setText("Connect...");
      jMenuItemDatabaseConnect.addActionListener(new java.awt.event.ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               jMenuItemDatabaseConnect_actionPerformed(e);
            }
         });
      jMenuItemDatabaseDisconnect.setMnemonic('S');
      jMenuItemDatabaseDisconnect.setText("Disconnect");
      jMenuItemDatabaseDisconnect.addActionListener(new java.awt.event.ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               jMenuItemDatabaseDisconnect_actionPerformed(e);
            }
         });
      // The execute items start disabled. updateDisplay turns them on once both a connection and a
      // statement exist.
      jMenuItemDatabaseExecuteQuery.setEnabled(false);
      jMenuItemDatabaseExecuteQuery.setMnemonic('E');
      jMenuItemDatabaseExecuteQuery.setText("Execute current query");
      jMenuItemDatabaseExecuteQuery.addActionListener(new java.awt.event.ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               jMenuItemDatabaseExecuteQuery_actionPerformed(e);
            }
         });
      jMenuItemEditCut.setEnabled(false);
      jMenuItemEditCut.setMnemonic('T');
      jMenuItemEditCut.setText("Cut");
      jMenuItemEditCopy.setEnabled(false);
      jMenuItemEditCopy.setMnemonic('C');
      jMenuItemEditCopy.setText("Copy");
      jMenuItemEditPaste.setEnabled(false);
      jMenuItemEditPaste.setMnemonic('P');
      jMenuItemEditPaste.setText("Paste");
      jMenuHelp.setMnemonic('H');
      jMenuHelp.setText("Help");
      jMenuItemHelpAbout.setMnemonic('A');
      jMenuItemHelpAbout.setText("About");
      jMenuItemHelpAbout.addActionListener(new java.awt.event.ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               jMenuItemHelpAbout_actionPerformed(e);
            }
         });
      jMenuView.setMnemonic('V');
      jMenuView.setText("View");
      jCheckBoxMenuItemViewSizeColumnToLabel.setText("Size column to label");
      jCheckBoxMenuItemViewSizeColumnToLabel.addActionListener(new java.awt.event.ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               jCheckBoxMenuItemViewSizeColumnToLabel_actionPerformed(e);
            }
         });
      jCheckBoxMenuItemDatabaseAutoCommit.setText("Auto commit");
      jCheckBoxMenuItemDatabaseAutoCommit.addActionListener(new java.awt.event.ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               jCheckBoxMenuItemDatabaseAutoCommit_actionPerformed(e);
            }
         });
      jMenuItemDatabaseConnectViaList.setMnemonic('v');
      jMenuItemDatabaseConnectViaList.setText("Connect via list...");
      jMenuItemDatabaseConnectViaList.addActionListener(new java.awt.event.ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               jMenuItemDatabaseConnectViaList_actionPerformed(e);
            }
         });
      jMenuItemDatabaseExecuteUpdate.setEnabled(false);
      jMenuItemDatabaseExecuteUpdate.setText("Execute current update");
      jMenuItemDatabaseExecuteUpdate.addActionListener(new java.awt.event.ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               jMenuItemDatabaseExecuteUpdate_actionPerformed(e);
            }
         });
      jMenuItemDatabaseExecuteQueryOrUpdate.setEnabled(false);
      jMenuItemDatabaseExecuteQueryOrUpdate.setActionCommand("Execute current query/update (CTRL+ENTER)");
      jMenuItemDatabaseExecuteQueryOrUpdate.setText("Execute current query/update (CTRL+ENTER)");
      jMenuItemDatabaseExecuteQueryOrUpdate.addActionListener(new java.awt.event.ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               jMenuItemDatabaseExecuteQueryOrUpdate_actionPerformed(e);
            }
         });
      jMenuItemDatabaseExecuteWindow.setEnabled(false);
      jMenuItemDatabaseExecuteWindow.setText("Execute window as query/update");
      jMenuItemDatabaseExecuteWindow.addActionListener(new java.awt.event.ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               jMenuItemDatabaseExecuteWindow_actionPerformed(e);
            }
         });
      jMenuItemFileNew.setMnemonic('N');
      jMenuItemFileNew.setText("New");
      jMenuItemFileNew.addActionListener(new java.awt.event.ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               jMenuItemFileNew_actionPerformed(e);
            }
         });
      jMenuItemFileOpen.setMnemonic('O');
      jMenuItemFileOpen.setText("Open...");
      jMenuItemFileOpen.addActionListener(new java.awt.event.ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               jMenuItemFileOpen_actionPerformed(e);
            }
         });
      jMenuItemSaveAs.setMnemonic('A');
      jMenuItemSaveAs.setText("Save As...");
      jMenuItemSaveAs.addActionListener(new java.awt.event.ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               jMenuItemSaveAs_actionPerformed(e);
            }
         });
      jMenuItemDatabaseSaveCurrentConnection.setText("Save current connection to list");
      jMenuItemDatabaseSaveCurrentConnection.addActionListener(new java.awt.event.ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               jMenuItemDatabaseSaveCurrentConnection_actionPerformed(e);
            }
         });
      jMenuItemDatabaseDataExport.setText("Data export...");
      jMenuItemDatabaseDataExport.addActionListener(new java.awt.event.ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               jMenuItemDatabaseDataExport_actionPerformed(e);
            }
         });
      jCheckBoxMenuItemViewShowStackTrace.setText("Show exception stacktrace");
      jCheckBoxMenuItemViewShowStackTrace.addActionListener(new java.awt.event.ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               jCheckBoxMenuItemViewShowStackTrace_actionPerformed(e);
            }
         });
      jMenuItemFileExecuteScript.setToolTipText("");
      jMenuItemFileExecuteScript.setText("Execute script...");
      jMenuItemFileExecuteScript.addActionListener(new java.awt.event.ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               jMenuItemFileExecuteScript_actionPerformed(e);
            }
         });
      jCheckBoxMenuItemViewShowException.setText("Show exception");
      jCheckBoxMenuItemViewShowException.addActionListener(new java.awt.event.ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               jCheckBoxMenuItemViewShowException_actionPerformed(e);
            }
         });
      jMenuTools.setMnemonic('T');
      jMenuTools.setText("Tools");
      jMenuItemToolsOptions.setMnemonic('O');
      jMenuItemToolsOptions.setText("Options");
      jMenuItemToolsOptions.addActionListener(new java.awt.event.ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               jMenuItemToolsOptions_actionPerformed(e);
            }
         });
      jTextAreaResult.setBackground(Color.lightGray);
      jTextAreaResult.setText("[result area]");
      jTextAreaResult.setEditable(false);
      jTextAreaResult.setFont(new Font("Monospaced", Font.PLAIN, 12));
      jPanelResult.setLayout(borderLayout2);
      // In the NORTH slot, BorderLayout uses only the preferred height (40) and stretches the
      // width, so the width of 1 does not matter.
      jSQLTableManagerPanel.setPreferredSize(new Dimension(1, 40));
      jCheckBoxMenuItemAutoSwitchToGrid.setText("Auto-switch to grid");
      jCheckBoxMenuItemAutoSwitchToGrid.addActionListener(new java.awt.event.ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               jCheckBoxMenuItemAutoSwitchToGrid_actionPerformed(e);
            }
         });
      // The menu bar order here is the order the user sees: File, Edit, View, Database, Tools,
      // Help.
      jMainMenuBar.add(jMenuFile);
      jMainMenuBar.add(jMenuEdit);
      jMainMenuBar.add(jMenuView);
      jMainMenuBar.add(jMenuDatabase);
      jMainMenuBar.add(jMenuTools);
      jMainMenuBar.add(jMenuHelp);
      jMenuFile.add(jMenuItemFileNew);
      jMenuFile.add(jMenuItemFileOpen);
      jMenuFile.add(jMenuItemSaveAs);
      jMenuFile.addSeparator();
      jMenuFile.add(jMenuItemFileExecuteScript);
      jMenuFile.addSeparator();
      jMenuFile.add(jMainMenuItemFileExit);
      jMenuDatabase.add(jMenuItemDatabaseExecuteQueryOrUpdate);
      jMenuDatabase.add(jMenuItemDatabaseExecuteQuery);
      jMenuDatabase.add(jMenuItemDatabaseExecuteUpdate);
      jMenuDatabase.addSeparator();
      jMenuDatabase.add(jMenuItemDatabaseExecuteWindow);
      jMenuDatabase.addSeparator();
      jMenuDatabase.add(jMenuItemDatabaseConnectViaList);
      jMenuDatabase.add(jMenuItemDatabaseSaveCurrentConnection);
      jMenuDatabase.addSeparator();
      jMenuDatabase.add(jMenuItemDatabaseConnect);
      jMenuDatabase.add(jMenuItemDatabaseDisconnect);
      jMenuDatabase.addSeparator();
      jMenuDatabase.add(jMenuItemDatabaseDataExport);
      jMenuDatabase.addSeparator();
      jMenuDatabase.add(jCheckBoxMenuItemDatabaseAutoCommit);
      getContentPane().add(jSplitPaneMain, BorderLayout.CENTER);
      // "top" and "bottom" are the JSplitPane constraint strings, putting the editor above the
      // result tabs in the vertical split.
      jSplitPaneMain.add(jScrollPaneEdit, "top");
      jSplitPaneMain.add(jTabbedPaneResult, "bottom");
      // The text tab is added first and the grid second. TAB_TEXTAREA and TAB_GRID depend on this
      // order.
      jTabbedPaneResult.add(jScrollPaneTextResult, "Results");
      jTabbedPaneResult.add(jPanelResult, "Grid");
      jPanelResult.add(jScrollPaneTable, BorderLayout.CENTER);
      jPanelResult.add(jSQLTableManagerPanel,  BorderLayout.NORTH);
      jScrollPaneTable.getViewport().add(jTableResult, null);
      jScrollPaneTextResult.getViewport().add(jTextAreaResult, null);
      jScrollPaneEdit.getViewport().add(jEditor, null);
      jMenuEdit.add(jMenuItemEditCut);
      jMenuEdit.add(jMenuItemEditCopy);
      jMenuEdit.add(jMenuItemEditPaste);
      jMenuHelp.add(jMenuItemHelpAbout);
      jMenuView.add(jCheckBoxMenuItemViewSizeColumnToLabel);
      jMenuView.addSeparator();
      jMenuView.add(jCheckBoxMenuItemViewShowException);
      jMenuView.add(jCheckBoxMenuItemViewShowStackTrace);
      jMenuView.addSeparator();
      jMenuView.add(jCheckBoxMenuItemAutoSwitchToGrid);
      jMenuTools.add(jMenuItemToolsOptions);
      jMenuTools.add(jMenuItem4);
      // Temporary value. The constructor sets the divider again from the config file after this
      // method returns.
      jSplitPaneMain.setDividerLocation(100);
   }

   //File | Exit action performed
   void jMainMenuItemFileExit_actionPerformed(ActionEvent e)
   {
      // The configuration is saved here, and dispose saves it once more before System.exit ends
      // the process.
      saveConfigFile();
      dispose();
      System.exit(0);
   }


   //Database | Connect action performed
   void jMenuItemDatabaseConnect_actionPerformed(ActionEvent e)
   {
      // The dialog is prefilled from the last attempted connection, so a failed attempt can be
      // corrected and retried.
      DatabaseParamsDlg dlg = new DatabaseParamsDlg(this, "Connect to database");
      if(lastConnectionEntry != null)
      {
         dlg.setJDBCDriver(lastConnectionEntry.strJdbcDriver);
         dlg.jTextFieldUser.setText(lastConnectionEntry.strUser);
         dlg.jPasswordFieldPassword.setText(lastConnectionEntry.strPassword);
         dlg.setJDBCURL(lastConnectionEntry.strJdbcUrl);
      }
      dlg.show();

      if(dlg.strResult.equals("OK"))
      {
         String strJdbcDriver = dlg.getJDBCDriver();
         String strUser = dlg.jTextFieldUser.getText();
         // The password field hands back a char array, which is turned into a String for the
         // ConnectionEntry.
         String strPassword = new String(dlg.jPasswordFieldPassword.getPassword());
         String strJdbcUrl = dlg.getJDBCURL();

         // The argument order (URL, user, password, driver) matches the one loadConfigFile uses.
         ConnectionEntry ce = new ConnectionEntry(strJdbcUrl, strUser, strPassword, strJdbcDriver);
         openDatabaseConnection(ce);
      }
   }

   // Database | Execute current query action performed
   void jMenuItemDatabaseExecuteQuery_actionPerformed(ActionEvent e)
   {
      // This path always formats the result as text into the text tab and does not switch to it.
      // If the grid is showing, the output lands in the hidden tab, though an error does bring the
      // text tab forward.
      String strQuery = sqlEditor.getCurrentCommand();

      // Execute the given query
      executeSelectSQL(strQuery);
   }

   /**
    * Pads with spaces. Used for the column cells and headers of text results.
    */
   public String rpad(String strValue, int iLen)
   {
      return rpad(strValue, iLen, ' ');
   }

   // Right-pads given string with padding character
   // (or truncates it if it is longer than the given length)
   public String rpad(String strValue, int iLen, char cPad)
   {
      // A SQL NULL read with getString arrives here as null and is printed as blanks. For example,
      // rpad(null, 4) gives four spaces.
      if (strValue == null)
         strValue = "";

      // Longer values are cut and shorter ones padded. For example, rpad("ABCDEF", 4) gives "ABCD"
      // and rpad("AB", 4, '-') gives "AB--". A width of 0 gives "", and a negative width makes
      // substring throw.
      if (strValue.length() >= iLen)
      {
         strValue = strValue.substring(0, iLen);
         return strValue;
      }
      else
      {
         while(strValue.length() < iLen)
         {
            strValue += cPad;
         }
         return strValue;
      }
   }

   // Establishes database connection
   public Connection connectToDatabase(String strJdbcUrl, String strUser, String strPassword)
   {
      // The local variable hides the field. The caller, openDatabaseConnection, stores the
      // returned value into the field.
      Connection connection = null;

      try
      {
         // A null or empty user selects the URL-only overload, so any credentials have to be
         // inside the URL. Otherwise user and password are passed separately.
         if(strUser == null || strUser.equals(""))
         {
            connection = DriverManager.getConnection(strJdbcUrl);
         }
         else
         {
            connection = DriverManager.getConnection(strJdbcUrl, strUser, strPassword);
         }

         return connection;
      }
      catch(Exception e)
      {
         // Every failure is written to the result area and turned into null. The caller treats
         // null as "not connected" and shows nothing more.
         showException("Failed to open connection", e);
         return null;
      }
   }

   // Registers JDBC driver
   public boolean registerJdbcDriver(String strJdbcDriver)
   {
      // Register jdbc driver
      try
      {
         // The class is loaded by name and an instance is registered with DriverManager. A missing
         // class, a class that is not a Driver, or a failing constructor all land in the catch
         // below and return false.
         Driver driver = (Driver)Class.forName(strJdbcDriver).newInstance();
         DriverManager.registerDriver(driver);

         return true;
      }
      catch (Exception e)
      {
         showException("Failed to register JDBC driver", e);
         return false;
      }
   }

   /**
    * Applies bAutoCommit to the open connection and then replaces the shared statement. It runs
    * after each successful connect and on each toggle of the auto-commit item.
    */
   private void setAutoCommit()
   {
      if (connection == null)
      {
         // This branch is reached only when no connection is open, because the auto-commit item is
         // disabled while disconnected.
         MessageDialog dialog = new MessageDialog(this, "ERROR", "No opened connection.", "");
         dialog.show();
      }
      else // connection != null
      {
         // Set AutoCommit for database
         try
         {
            try
            {
               connection.setAutoCommit(bAutoCommit);
            }
            catch(Exception ee)
            {
               // If the mode cannot be set, only a warning is shown. The statement is still
               // recreated below, so the connection stays usable in whatever mode the driver kept.
               MessageDialog dialog = new MessageDialog(this, "WARNING", "Failed to set autocommit to " + bAutoCommit, ee.getMessage());
               dialog.show();
            }

            // The statement it replaces is closed once the new one stands.
            Statement oldStatement = statement;
            // If createStatement throws, the old statement stays in the field and the error dialog
            // below is shown.
            statement = connection.createStatement();
            if(oldStatement != null)
               oldStatement.close();
         }
         catch(SQLException e)
         {
            e.printStackTrace();
         
            MessageDialog dialog = new MessageDialog(this, "ERROR", "Can not open connection.", "Bad JDBC URL.");
            dialog.show();
         }         
      }      
   }

   //Database | Disconnect action performed.
   void jMenuItemDatabaseDisconnect_actionPerformed(ActionEvent e) 
   {
      // Closes the connection and then refreshes the menus. The text set just before updateDisplay
      // stays visible afterwards.
      disconnectFromDatabase();
      jTextAreaResult.setText("Disconnected from database...");
      updateDisplay();
   }

   /**
    * Runs for the Disconnect item and before every new connection attempt. It does nothing when no
    * connection is open.
    */
   private void disconnectFromDatabase()
   {
      // Close connection (if it is opened)
      if(connection != null)
      {
         // The statement, if one was created, is closed before its connection. The fields are set
         // to null only when both closes succeed. If a close throws, the fields keep their old
         // objects.
         try
         {
            if(statement != null)
               statement.close();
            statement = null;
            connection.close();
            connection = null;
         }
         catch(SQLException ee)
         {
            ee.printStackTrace();

            MessageDialog dialog = new MessageDialog(this, "WARNING", "Failed to close connection", "");
            dialog.show();
         }
      }
   }


   /**
    * CTRL+ENTER in the editor does the same as the "Execute current query/update" item. The null
    * event is fine because that handler never reads it.
    */
   void jEditor_keyPressed(KeyEvent e)
   {
      // getModifiers returns a bit set. Masking with CTRL_MASK tests the Control key no matter
      // which other modifiers are held.
      int iModifiers = e.getModifiers();

      // CTRL + ENTER pressed
      if((iModifiers & KeyEvent.CTRL_MASK) > 0 && e.getKeyCode() == KeyEvent.VK_ENTER)
      {
         jMenuItemDatabaseExecuteQueryOrUpdate_actionPerformed(null);
      }
   }


   //Help | About action performed
   void jMenuItemHelpAbout_actionPerformed(ActionEvent e)
   {
      MessageDialog dialog = new MessageDialog(this, "ABOUT", strAPP_NAME + " " + strAPP_VERSION + ", " +
                            strAPP_COPYRIGHT, "http://www.author.example");
      dialog.show();
   }

   void jCheckBoxMenuItemViewSizeColumnToLabel_actionPerformed(ActionEvent e)
   {
      // The flag only affects results formatted after this point. Text already shown keeps its old
      // column widths.
      bSizeColumnToLabel = jCheckBoxMenuItemViewSizeColumnToLabel.getState();
   }

   /**
    * This is the single place that maps the connection state to enabled menu items. Both
    * connection and statement must be non-null, because every text execution goes through the
    * statement. It also copies the flags onto the check boxes, so the menus match the values
    * loaded from the config file.
    */
   private void updateDisplay()
   {
      if(connection == null || statement == null)
      {
         jEditor.setEditable(false);
         jEditor.setBackground(Color.lightGray);
         jMenuItemDatabaseExecuteQuery.setEnabled(false);
         jMenuItemDatabaseExecuteUpdate.setEnabled(false);
         jMenuItemDatabaseExecuteQueryOrUpdate.setEnabled(false);
         jMenuItemDatabaseExecuteWindow.setEnabled(false);
         jMenuItemDatabaseSaveCurrentConnection.setEnabled(false);

         jMenuItemDatabaseConnect.setEnabled(true);
         jMenuItemDatabaseDisconnect.setEnabled(false);
         jMenuItemDatabaseDataExport.setEnabled(false);
         jCheckBoxMenuItemDatabaseAutoCommit.setEnabled(false);
      }
      else
      {
         jEditor.setEditable(true);
         jEditor.setBackground(Color.white);
         jMenuItemDatabaseExecuteQuery.setEnabled(true);
         jMenuItemDatabaseExecuteUpdate.setEnabled(true);
         jMenuItemDatabaseExecuteQueryOrUpdate.setEnabled(true);
         jMenuItemDatabaseExecuteWindow.setEnabled(true);
         jMenuItemDatabaseSaveCurrentConnection.setEnabled(true);

         jMenuItemDatabaseConnect.setEnabled(false);
         jMenuItemDatabaseDisconnect.setEnabled(true);
         jMenuItemDatabaseDataExport.setEnabled(true);
         jCheckBoxMenuItemDatabaseAutoCommit.setEnabled(true);
      }
      // The check box states are set in both branches, so each flag shows its own value whether or
      // not a connection is open.
      jCheckBoxMenuItemViewSizeColumnToLabel.setState(bSizeColumnToLabel);
      jCheckBoxMenuItemDatabaseAutoCommit.setState(bAutoCommit);

      jCheckBoxMenuItemViewShowException.setState(bShowException);
      jCheckBoxMenuItemViewShowStackTrace.setState(bShowExceptionStackTrace);

      jCheckBoxMenuItemAutoSwitchToGrid.setState(bAutoSwitchToGrid);
   }

   void jCheckBoxMenuItemDatabaseAutoCommit_actionPerformed(ActionEvent e)
   {
      // The flag is read from the check box before setAutoCommit applies it to the connection.
      bAutoCommit = jCheckBoxMenuItemDatabaseAutoCommit.getState();
      setAutoCommit();
   }

   // Database | Connect via list
   void jMenuItemDatabaseConnectViaList_actionPerformed(ActionEvent e)
   {
      // The dialog is given the frame's own vConnectionEntries vector, so entries it adds or
      // deletes change the list that saveConfigFile writes next.
      ConnectionListDlg dlg = new ConnectionListDlg(this, "Choose database connection", true, vConnectionEntries);
      dlg.show();

      // Save the configuration file (in case of "Add/Delete")
      saveConfigFile();

      // The entry can still be null after "Select", and in that case no connection is attempted.
      if(dlg.strResult.equals("Select"))
      {
         ConnectionEntry ce = dlg.tm.getSelectedEntry();
         if(ce != null)
            openDatabaseConnection(ce);
      }
   }

   // Configuration file name is determined in the constructor
   String strConfigFilename;
   /**
    * The saved connection list, in order. Each entry's index becomes the numeric suffix of its
    * keys in the config file.
    */
   Vector vConnectionEntries = new Vector();

   /**
    * Reads numbered connection keys starting at 0 and stops at the first missing JDBC_URL_n. For
    * example, a file with entries 0 and 2 but no 1 loads only entry 0. The remaining keys restore
    * the flags, row limit, tab and divider.
    */
   private void loadConfigFile()
   {
      Properties prop = new Properties();

      try
      {
         // A missing or unreadable file throws an IOException, which shows the warning below.
         // Everything after the load is skipped, so all fields keep their defaults and the list
         // stays empty.
         try(FileInputStream fis = new FileInputStream(strConfigFilename))
         {
            prop.load(fis);
         }

         int i = 0;
         String strJdbcUrl;
         while((strJdbcUrl = prop.getProperty("JDBC_URL_" + i)) != null)
         {
            // If a key is absent, the lookup returns null, and that null is stored in the
            // ConnectionEntry as it is.
            String strUser = prop.getProperty("USER_" + i);
            String strPassword = prop.getProperty("PASSWORD_" + i);
            String strJdbcDriver = prop.getProperty("JDBC_DRIVER_" + i);

            // Add connection to a vector of connections
            ConnectionEntry e = new ConnectionEntry(strJdbcUrl, strUser, strPassword, strJdbcDriver);
            vConnectionEntries.add(e);
            i++;
         }
         // LAST_PATH is absent in a new file, so "." is used in its place.
         strLastPath = prop.getProperty("LAST_PATH");
         if(strLastPath == null)
            strLastPath = ".";

         bShowExceptionStackTrace = getBooleanProp(prop, "SHOW_EXCEPTION_STACKTRACE", false);
         bShowException = getBooleanProp(prop, "SHOW_EXCEPTION", true);
         // When the file exists but lacks this key, the default here is false. When there is no
         // file at all, the field's initial value of true stays.
         bAutoSwitchToGrid = getBooleanProp(prop, "AutoSwitchToGrid", false);

         bLimitRowsToFetch = getBooleanProp(prop, "LIMIT_ROWS_TO_FETCH", true);

         // A value that is missing or not a number keeps 20 rows, through getIntProp's fallback.
         iRowsToFetch = getIntProp(prop, "ROWS_TO_FETCH", 20);

         iInitialTab = getIntProp(prop, "INITIAL_TAB", TAB_TEXTAREA);

         iDividerLocation = getIntProp(prop, "DividerLocation", 100);
      }
      catch(IOException eee)
      {
         MessageDialog dialog = new MessageDialog(this, "WARNING", "Failed to load configuration file", "'" + strConfigFilename + "'");
         dialog.show();
      }
   }

   /**
    * Only the exact text "YES" reads as true. "yes", "TRUE" or any other text reads as false, and
    * only a missing key returns the default.
    */
   private boolean getBooleanProp(Properties prop, String strPropName, boolean bDefaultValue)
   {
      String strValue = prop.getProperty(strPropName);

      if(strValue == null)
         return bDefaultValue;

      boolean bValue;
      if(strValue.equals("YES"))
         bValue = true;
      else
         bValue = false;

      return bValue;
   }

   private void setBooleanProp(Properties prop, String strPropName, boolean bPropValue)
   {
      String strValue;
      // Writes "YES" or "NO", the pair that getBooleanProp reads back.
      if(bPropValue)
         strValue = "YES";
      else
         strValue = "NO";

      prop.setProperty(strPropName, strValue);
   }

   /**
    * Parses the value as a decimal int. For example, "50" gives 50, while "50x" or a value beyond
    * int range throws NumberFormatException and gives the default.
    */
   private int getIntProp(Properties prop, String strPropName, int iDefaultValue)
   {
      String strValue = prop.getProperty(strPropName);

      if(strValue == null)
         return iDefaultValue;

      try
      {
         return Integer.valueOf(strValue).intValue();
      }
      catch(NumberFormatException e)
      {
         return iDefaultValue;
      }
   }

   private void setIntProp(Properties prop, String strPropName, int iPropValue)
   {
      // The number is stored as its decimal text, in the form getIntProp parses back.
      prop.setProperty(strPropName, "" + iPropValue);
   }

   /**
    * Builds the whole file anew from the in-memory state. Any key not written here is gone after
    * saving. Entries are numbered again from 0 on each save, so deletions leave no gaps that would
    * cut loading short.
    */
   private void saveConfigFile()
   {
      Properties prop = new Properties();

      try
      {
         // The keys follow the same JDBC_URL_n, USER_n, PASSWORD_n, JDBC_DRIVER_n scheme that
         // loadConfigFile reads.
         for(int i = 0; i < vConnectionEntries.size(); i++)
         {
            ConnectionEntry e = (ConnectionEntry)vConnectionEntries.get(i);
            prop.setProperty("JDBC_URL_" + i, e.strJdbcUrl);
            prop.setProperty("USER_" + i, e.strUser);
            prop.setProperty("PASSWORD_" + i, e.strPassword);
            prop.setProperty("JDBC_DRIVER_" + i, e.strJdbcDriver);
         }
         prop.setProperty("LAST_PATH", strLastPath);

         setBooleanProp(prop, "SHOW_EXCEPTION_STACKTRACE", bShowExceptionStackTrace);
         setBooleanProp(prop, "SHOW_EXCEPTION", bShowException);
         setBooleanProp(prop, "AutoSwitchToGrid", bAutoSwitchToGrid);
         setBooleanProp(prop, "LIMIT_ROWS_TO_FETCH", bLimitRowsToFetch);

         setIntProp(prop, "ROWS_TO_FETCH", iRowsToFetch);

         // The tab showing now is stored in the field and in the file, so the next start opens on
         // this tab.
         iInitialTab = jTabbedPaneResult.getSelectedIndex();
         setIntProp(prop, "INITIAL_TAB", iInitialTab);

         // The divider is read from the live split pane, not from iDividerLocation, so a divider
         // moved by the user is kept.
         setIntProp(prop, "DividerLocation", jSplitPaneMain.getDividerLocation());

         // The existing file is overwritten in full. Failures surface as the warning dialog below.
         FileOutputStream fos = new FileOutputStream(strConfigFilename);
         prop.store(fos, "TJAD config file");
         fos.close();
      }
      catch(IOException eee)
      {
         MessageDialog dialog = new MessageDialog(this, "WARNING", "Failed to save configuration file", "'" + strConfigFilename + "'");
         dialog.show();
      }
   }

   /**
    * Both connect actions use this method. It closes any current connection, registers the driver
    * once, connects, and only then creates the statement through setAutoCommit.
    */
   private void openDatabaseConnection(ConnectionEntry e)
   {
      // Recorded before any step can fail, so even a failed attempt prefills the next Connect
      // dialog.
      lastConnectionEntry = e;
      
      jTextAreaResult.setText("Connecting...");
      jTextAreaResult.updateUI();	// to give effect

      // Any existing connection and statement are closed first, so a new attempt never leaves two
      // open connections behind the single statement field. The menus show the disconnected
      // state until a new connection stands.
      disconnectFromDatabase();
      updateDisplay();

      // Register each driver only once
      if(htDrivers.get(e.strJdbcDriver) == null)
      {
         // A failed registration has already shown its error, so the method just returns,
         // disconnected. The driver class name is stored only after success. For example, two
         // connections using the same driver class load it once, while a misspelled name is tried
         // again next time.
         if(!registerJdbcDriver(e.strJdbcDriver))
            return;
         else
            htDrivers.put(e.strJdbcDriver, "DRIVER");
      }

      // connectToDatabase returns null after it has already shown the error. In that case the
      // frame stays in the disconnected state.
      connection = connectToDatabase(e.strJdbcUrl, e.strUser, e.strPassword);

      if(connection != null)
      {
         jTextAreaResult.setText("Connected to database...");
         // setAutoCommit creates the statement, so updateDisplay has to run after it to see both
         // fields set and enable the editor.
         setAutoCommit();
         updateDisplay();
      }
   }

   // Database | Execute update action performed
   void jMenuItemDatabaseExecuteUpdate_actionPerformed(ActionEvent e)
   {
      // The command goes to the update path whatever its text is. Under JDBC, executeUpdate
      // rejects a statement that returns rows, and that shows up here as an exception.
      String strQuery = sqlEditor.getCurrentCommand();

      // Execute the given query
      executeUpdateSQL(strQuery);
   }

   // Database | Execute query/update action performed
   void jMenuItemDatabaseExecuteQueryOrUpdate_actionPerformed(ActionEvent e)
   {
      String strQuery = sqlEditor.getCurrentCommand();

      executeSelectOrUpdateSQL(strQuery);
   }

   /**
    * Runs one non-query statement on the shared statement and shows the affected-row count in the
    * text tab. For example, an UPDATE touching three rows shows "Result: 3".
    */
   private void executeUpdateSQL(String strSQL)
   {
      strSQL = strSQL.trim();

      String strMessage;
      // Only whitespace counts as empty here, because of the trim above. The message is passed as
      // the "SQL" with a null exception, so showSQLException prints it alone.
      if(strSQL.equals(""))
      {
         showSQLException("No SQL update command", null);
         return;
      }

      if(statement == null)
      {
         showSQLException("No opened connection.", null);
         return;
      }
      else	// statement != null
      {
         // Try to execute UPDATE command
         try
         {
            strMessage = "";
            int iResult = statement.executeUpdate(strSQL);
            strMessage += "Result: " + iResult;

            showSQLResult(strSQL, strMessage);
         }
         catch(SQLException ee)
         {
            showSQLException(strSQL, ee);
         }
      }
   }

   /**
    * String-returning twin of executeUpdateSQL, used by window execution so several results can be
    * collected into one text. On success it echoes the command, an update marker line and the
    * count. On failure it returns the formatted exception.
    */
   private String doExecuteUpdateSQL(String strSQL)
   {
      strSQL = strSQL.trim();

      if(strSQL.equals(""))
      {
         return "No SQL update command";
      }

      if(statement == null)
      {
         return "No opened connection.";
      }
      else	// statement != null
      {
         String strOutput = "";
         // Try to execute UPDATE command
         try
         {
            int iResult = statement.executeUpdate(strSQL);

            strOutput += strSQL;
            strOutput += "\n--(UPDATE COMMAND)-------------------------------\n";
            strOutput += "Result: " + iResult;
         }
         catch(SQLException ee)
         {
            strOutput = getToShowException(strSQL, ee);
         }
         return strOutput;
      }
   }

   /**
    * String-returning twin of executeSelectSQL, used by window execution. It does not trim,
    * because its caller has already trimmed the command.
    */
   private String doExecuteSelectSQL(String strSQL)
   {
      if(strSQL.equals(""))
      {
         return "No SQL command";
      }

      if(statement == null)
      {
         return "No opened connection.";
      }

      try
      {
         ResultSet resultset = statement.executeQuery(strSQL);
         ResultSetMetaData metaData = resultset.getMetaData();
         String strOutput = "";

         // One width per column, from either the label length or the driver's display size, used
         // for the header, the dashes and every cell.
         int iColumnCount = metaData.getColumnCount();
         int[] iColumnDisplaySize = new int[iColumnCount];

         for(int i = 1; i < iColumnCount + 1; i++)
         {
            // In label mode a column labelled "ID" gets width 2, so a value "12345" prints as
            // "12".
            if(bSizeColumnToLabel)
               iColumnDisplaySize[i-1] = metaData.getColumnLabel(i).length();
            else
               iColumnDisplaySize[i-1] = metaData.getColumnDisplaySize(i);
         }

         String strHeader = "";
         String strHeaderLine = "";
         for(int i = 1; i < iColumnCount + 1; i++)
         {
            // Cells are separated by single spaces. For example, ID with width 4 and NAME with
            // width 6 give the header "ID   NAME  " (11 characters), the underline "---- ------",
            // and a full rule of 11 dashes.
            strHeader += rpad(metaData.getColumnLabel(i), iColumnDisplaySize[i-1]);
            strHeaderLine += rpad("", iColumnDisplaySize[i-1], '-');

            if(i < iColumnCount)
            {
               strHeader += " ";
               strHeaderLine += " ";
            }
         }

         // The full rule is as long as the header, so it spans all columns and their separators.
         String strFullHeaderLine = rpad("", strHeader.length(), '-');

         strOutput += strFullHeaderLine;
         strOutput += "\n" + strHeader;
         strOutput += "\n" + strHeaderLine;

         // Fetch rows
         int iRowCount = 0;
         // The cap is checked only after next() has found another row, so the "has more rows"
         // marker means a row really was left. With a cap of 20, exactly 20 rows print with no
         // marker, while 21 rows print 20 and the marker. A cap of 0 or below prints no rows.
         while(resultset.next())
         {
            // If it was decided that fetching rows should be stopped
            if(bLimitRowsToFetch && iRowCount >= iRowsToFetch)
            {
               strOutput += "\n ..stopped (has more rows)";
               break;
            }

            String strRow = "";
            for(int i = 1; i < iColumnCount + 1; i++)
            {
               // getString returns null for SQL NULL, and rpad turns that into blanks.
               strRow += rpad(resultset.getString(i), iColumnDisplaySize[i-1]);
               if(i < iColumnCount)
                  strRow += " ";
            }
            strOutput += "\n" + strRow;

            iRowCount++;
         }
         strOutput += "\n" + strFullHeaderLine;
         // The total counts printed rows only, so a capped result reports the cap and not the real
         // row count.
         strOutput += "\n" + iRowCount + " total rows...";

         return strSQL + strRESULT_SEPARATOR + strOutput;
      }
      catch(SQLException ee)
      {
         // Failures come back as text formatted by getToShowException, in the same format as
         // update failures.
         return getToShowException(strSQL, ee);
      }
   }


   /**
    * Formats a query result as fixed-width text in the text tab, the same way doExecuteSelectSQL
    * does. Errors go through showSQLException, which brings the text tab forward.
    */
   private void executeSelectSQL(String strSQL)
   {
      if(strSQL.equals(""))
      {
         showSQLException("No SQL command", null);
         return;
      }

      if(statement == null)
      {
         showSQLException("No opened connection.", null);
         return;
      }
      else	// statement != null
      {
           // Try to execute SELECT command
           try
           {
              ResultSet resultset = statement.executeQuery(strSQL);
              ResultSetMetaData metaData = resultset.getMetaData();
              String strOutput = "";

              int iColumnCount = metaData.getColumnCount();
              int[] iColumnDisplaySize = new int[iColumnCount];
              // Widths are chosen by the same label-or-display-size rule as in doExecuteSelectSQL.
              for(int i = 1; i < iColumnCount + 1; i++)
              {
                 if(bSizeColumnToLabel)
                    iColumnDisplaySize[i-1] = metaData.getColumnLabel(i).length();
                 else
                    iColumnDisplaySize[i-1] = metaData.getColumnDisplaySize(i);
              }

              String strHeader = "";
              String strHeaderLine = "";
              for(int i = 1; i < iColumnCount + 1; i++)
              {
                 strHeader += rpad(metaData.getColumnLabel(i), iColumnDisplaySize[i-1]);
                 strHeaderLine += rpad("", iColumnDisplaySize[i-1], '-');

                 if(i < iColumnCount)
                 {
                    strHeader += " ";
                    strHeaderLine += " ";
                 }
              }

              String strFullHeaderLine = rpad("", strHeader.length(), '-');

              strOutput += strFullHeaderLine;
              strOutput += "\n" + strHeader;
              strOutput += "\n" + strHeaderLine;

              // Fetch rows
              int iRowCount = 0;
              // The same cap rule as in doExecuteSelectSQL applies: the marker appears only when a
              // row beyond the cap was actually fetched.
              while(resultset.next())
              {
                 // If it was decided that fetching rows should be stopped
                 if(bLimitRowsToFetch && iRowCount >= iRowsToFetch)
                 {
                    strOutput += "\n ..stopped (has more rows)";
                    break;
                 }

                 String strRow = "";
                 for(int i = 1; i < iColumnCount + 1; i++)
                 {
                    strRow += rpad(resultset.getString(i), iColumnDisplaySize[i-1]);
                    if(i < iColumnCount)
                       strRow += " ";
                 }
                 strOutput += "\n" + strRow;

                 iRowCount++;
              }
              strOutput += "\n" + strFullHeaderLine;
              strOutput += "\n" + iRowCount + " total rows...";

              // Success sets the text but does not switch tabs.
              showSQLResult(strSQL, strOutput);
           }
           catch(SQLException ee)
           {
              showSQLException(strSQL, ee);
           }
      }
   }

   /**
    * Routes a command by its first six characters, compared without regard to case. For example, "
    * SELECT * FROM t" trims to a query. "(select 1)" or a command shorter than six characters goes
    * to the update path, and "selectx" counts as a query.
    */
   private void executeSelectOrUpdateSQL(String strSQL)
   {
      strSQL = strSQL.trim();
      
      // If at the beginning of the query there is "select" text
      if(strSQL.length() >= "select".length() &&
         strSQL.substring(0, "select".length()).toLowerCase().equals("select"))
      {
         // SELECT
         int iIndex = jTabbedPaneResult.getSelectedIndex();
         // With auto-switch on, every query is shown in the grid. With it off, the tab already
         // showing decides where the result goes.
         if(bAutoSwitchToGrid && iIndex != TAB_GRID)
         {
            jTabbedPaneResult.setSelectedIndex(TAB_GRID);
            iIndex = TAB_GRID;
         }

         // The grid path passes the connection to the table manager and does not use the shared
         // statement.
         if(iIndex == TAB_GRID)
         {
            // Display in the grid
            sqlTableManager.setQuery(strSQL, connection);
         }
         else
         {
            executeSelectSQL(strSQL);
         }
      }
      else
      {
         int iIndex = jTabbedPaneResult.getSelectedIndex();
         // Updates go to the text tab when auto-switch is on. When it is off and the grid is
         // showing, a successful result lands in the hidden text tab, and only an error brings it
         // forward.
         if(bAutoSwitchToGrid && iIndex != TAB_TEXTAREA)
            jTabbedPaneResult.setSelectedIndex(TAB_TEXTAREA);

         executeUpdateSQL(strSQL);
      }
   }

   // Database | Execute contents of a window as query action performed
   void jMenuItemDatabaseExecuteWindow_actionPerformed(ActionEvent e)
   {
      // Runs every command in the editor and shows all results in one text. Commands are taken
      // from getFirstCommand and then getNextCommand until one comes back as an empty string. Each
      // command is classified the same way as in executeSelectOrUpdateSQL, but this method ignores
      // the grid and auto-switch.
      String strAllResults = "";

      jTabbedPaneResult.setSelectedIndex(TAB_TEXTAREA);

      String strQuery = "";
      strQuery = sqlEditor.getFirstCommand();
      while(strQuery.equals("") == false)
      {
         strAllResults += "\n*** COMMAND **********************************************************\n";

         // Execute the given query
         String strResult;

         // Trimming here also covers doExecuteSelectSQL, which does not trim for itself.
         strQuery = strQuery.trim();

         // If at the beginning of the query there is "select" text
         if(strQuery.length() >= "select".length())
         {
            if(strQuery.substring(0, "select".length()).toLowerCase().equals("select"))
            {
               strResult = doExecuteSelectSQL(strQuery);
            }
            else
            {
               strResult= doExecuteUpdateSQL(strQuery);
            }
         }
         else
         {
            strResult = doExecuteUpdateSQL(strQuery);
         }

         // Each result is placed after a "*** COMMAND" banner and followed by a blank line, in
         // execution order.
         strAllResults += strResult + "\n\n";

         strQuery = sqlEditor.getNextCommand();
      }

      // Nothing is shown until every command has run, and a failing command does not stop the ones
      // after it.
      jTextAreaResult.setText(strAllResults);
   }

   // File | New
   void jMenuItemFileNew_actionPerformed(ActionEvent e)
   {
      jEditor.setText("");
   }

   // File | Open
   void jMenuItemFileOpen_actionPerformed(ActionEvent e)
   {
      // On cancel, getFile returns null and nothing changes. Otherwise the chosen directory
      // becomes the starting point of the next dialog.
      FileDialog fd = new FileDialog(this, "Load SQL script", FileDialog.LOAD);
      fd.setDirectory(strLastPath);
      fd.show();
      String strFile = fd.getFile();
      if(strFile != null)
      {
         String strContent = "";
         // The directory is remembered before reading, so it is kept even if loading fails.
         strLastPath = fd.getDirectory();

         try(FileReader fr = new FileReader(Path.mergePathAndName(strLastPath, strFile)))
         {
            int ch;
            // The file is read character by character in the platform default encoding and
            // appended to a String until read returns -1.
            while((ch = fr.read()) != -1)
            {
               strContent += (char)ch;
            }
            // The editor text is replaced only after the whole file has been read, so a failed
            // read leaves the editor as it was.
            jEditor.setText(strContent);
            jTextAreaResult.setText("Loaded...");
         }
         catch(Exception ee)
         {
            showException("Failed loading file", ee);
         }
      }
   }

   // File | Save as
   void jMenuItemSaveAs_actionPerformed(ActionEvent e)
   {
      // Writes the editor's full text to the chosen file in the platform default encoding,
      // replacing any existing file.
      FileDialog fd = new FileDialog(this, "Save SQL script", FileDialog.SAVE);
      fd.setDirectory(strLastPath);
      fd.show();
      String strFile = fd.getFile();
      if(strFile != null)
      {
         strLastPath = fd.getDirectory();

         try
         {
            FileWriter fw = new FileWriter(Path.mergePathAndName(strLastPath, strFile));

            String strContent = jEditor.getText();

            fw.write(strContent);
            fw.close();

            jTextAreaResult.setText("File saved");
         }
         catch(Exception ee)
         {
            showException("Failed saving", ee);
         }
      }
   }

   // Database | Save current connection
   void jMenuItemDatabaseSaveCurrentConnection_actionPerformed(ActionEvent e)
   {
      // The entry is appended without checking for duplicates, so saving the same connection twice
      // lists it twice. The file is written at once below.
      if(lastConnectionEntry != null)
         vConnectionEntries.add(lastConnectionEntry);

      saveConfigFile();
   }




   // Database | Data export: writes the query result as INSERT statements
   void jMenuItemDatabaseDataExport_actionPerformed(ActionEvent e)
   {
      // The export dialog starts with the current command. The user can edit the query, the target
      // file and the target table name there.
      String strQuery = sqlEditor.getCurrentCommand();

      ExportTableDlg dlg = new ExportTableDlg(this, strQuery);
      dlg.show();

      if(dlg.strResult.equals("Ok"))
      {
         String strTargetFilename = dlg.jTextFieldTargetFilename.getText();
         String strTargetTable = dlg.jTextFieldTargetTable.getText();
         // The query text is taken from the dialog after editing, not from the editor.
         strQuery = dlg.jTextAreaQuery.getText().trim();
         try
         {
            // The target file is created or truncated before the query runs, so a failing query
            // still leaves an empty or partial file.
            FileWriter fw = new FileWriter(strTargetFilename);
            try
            {
               // The export runs on the shared statement.
               ResultSet resultset = statement.executeQuery(strQuery);
               ResultSetMetaData metaData = resultset.getMetaData();

               int iColumnCount = metaData.getColumnCount();

               while(resultset.next())
               {
                  String strValues = "";
                  for(int i = 1; i < iColumnCount + 1; i++)
                  {
                     if(i> 1)  strValues += ", ";

                     // Each value is formatted by its JDBC column type. NUMERIC and INTEGER values
                     // are written bare, for example 12.5. Character and other types are quoted
                     // with inner quotes doubled, so O'Brien becomes 'O''Brien'. SQL NULL becomes
                     // the word null.
                     int iType = metaData.getColumnType(i);
                     // if numeric
                     if((iType == Types.NUMERIC) || (iType == Types.INTEGER))
                     {
                        // getString keeps the decimals, and SQL null is written as null
                        strValues += resultset.getString(i);
                     }
                     // if string
                     else if((iType == Types.VARCHAR) || (iType == Types.CHAR))
                     {
                        String strValue = resultset.getString(i);
                        if(strValue == null)
                           strValues += "null";
                        else
                           strValues += "'" + strValue.replace("'", "''") + "'";
                     }
                     else if(iType == Types.TIMESTAMP)
                     {
                        Timestamp date = resultset.getTimestamp(i);
                        if(date == null)
                           strValues += "null";
                        else
                        {
                           // The calendar uses the default time zone. Its month is zero-based,
                           // hence the +1. No field is zero-padded and fractions of a second are
                           // dropped, which the 'dd.mm.yyyy hh24:mi:ss' format in to_date accepts.
                           Calendar calendar = new GregorianCalendar();
                           calendar.setTime(date);

                           strValues += "to_date('" + calendar.get(Calendar.DAY_OF_MONTH)
                                          + "." + (calendar.get(Calendar.MONTH) + 1) + "." + calendar.get(Calendar.YEAR) +
                                          " " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE)+
                                          ":" + calendar.get(Calendar.SECOND) +
                                          "', 'dd.mm.yyyy hh24:mi:ss')";
                        }
                     }
                     else
                     {
                        String strValue = resultset.getString(i);
                        if(strValue == null)
                           strValues += "null";
                        else
                           strValues += "'" + strValue.replace("'", "''") + "'";
                     }
                  }

                  // One INSERT per row, with no column list, so the target table's columns must
                  // follow the query's column order.
                  fw.write("INSERT INTO " + strTargetTable + " VALUES (" + strValues + ");" + "\n\n");
               }

            }
            catch(SQLException se)
            {
               // On a fetch error the rows already written stay in the file. It is closed here
               // because the return skips the close below.
               showException("Failed fetching data", se);
               fw.close();
               return;
            }
            fw.close();
            jTextAreaResult.setText("Data export finished.");
         }
         catch(IOException ioe)
         {
            showException("Failed saving data", ioe);
         }
      }
   }

   void jCheckBoxMenuItemViewShowStackTrace_actionPerformed(ActionEvent e)
   {
      // The flag takes effect the next time an exception is formatted.
      bShowExceptionStackTrace = jCheckBoxMenuItemViewShowStackTrace.getState();
   }


   private void showException(String strDescription, Exception e)
   {
      // Writes the formatted exception to the text area without switching tabs.
      jTextAreaResult.setText(getToShowException(strDescription, e));
   }

   /**
    * Puts the description on its own line, then either the exception's toString or its full stack
    * trace. The stack-trace flag wins over the plain flag. When both flags are off, only the
    * description remains. For example, with only the plain flag set, the result is the
    * description, a newline and the exception's class and message.
    */
   private String getToShowException(String strDescription, Exception e)
   {
      String strResult = "";

      // An empty description adds no line, so the output starts with the exception text.
      if(strDescription.equals("") == false)
         strResult = strDescription + "\n";

      if(bShowExceptionStackTrace == false && bShowException)
         strResult += e.toString();
      else if(bShowExceptionStackTrace)
      {
         // The stack trace is printed into a byte buffer so it can be shown as text in the result
         // area.
         ByteArrayOutputStream baos = new ByteArrayOutputStream();
         PrintStream ps = new PrintStream(baos);
         e.printStackTrace(ps);

         strResult += baos.toString();
      }

      return strResult;
   }

   // File | Execute script
   void jMenuItemFileExecuteScript_actionPerformed(ActionEvent e)
   {
      // Picks a script file, remembers its directory and hands the file to SQLScript with the
      // connection and the auto-commit flag. The boolean result chooses the status text.
      FileDialog fd = new FileDialog(this, "Select SQL script", FileDialog.LOAD);
      fd.setDirectory(strLastPath);
      fd.show();
      String strFile = fd.getFile();
      if(strFile != null)
      {
         strLastPath = fd.getDirectory();

         SQLScript script = new SQLScript(new File(Path.mergePathAndName(strLastPath, strFile)));
         if(script.execute(connection, bAutoCommit, true))
         {
            jTextAreaResult.setText("Script processed");
         }
         else
         {
            jTextAreaResult.setText("Failed processing script");
         }
      }
   }

   void jCheckBoxMenuItemViewShowException_actionPerformed(ActionEvent e)
   {
      bShowException = jCheckBoxMenuItemViewShowException.getState();
   }

   /**
    * Opens the options dialog with the current row cap and limit flag. On "Ok" it applies the new
    * values and passes the cap to the grid's table manager.
    */
   void jMenuItemToolsOptions_actionPerformed(ActionEvent e)
   {
      TjadOptionsDlg dlg = new TjadOptionsDlg(this);
      dlg.jTextFieldRowsToFetch.setText("" + iRowsToFetch);
      dlg.jCheckBoxLimitRowsToFetch.setSelected(bLimitRowsToFetch);
      dlg.show();

      if(dlg.strResult.equals("Ok"))
      {
         String strRowsToFetch = dlg.jTextFieldRowsToFetch.getText();

         // A non-numeric entry keeps the previous number of rows.
         try
         {
            // For example, "50" sets 50 and "-5" sets -5, which with the limit on prints no text
            // rows. Text that is not a number leaves the previous value.
            iRowsToFetch = Integer.valueOf(strRowsToFetch).intValue();
         }
         catch(NumberFormatException nfe)
         {
         }
         bLimitRowsToFetch = dlg.jCheckBoxLimitRowsToFetch.isSelected();

         sqlTableManager.setRowsToFetch(iRowsToFetch);
      }

      // The configuration is saved whether the dialog ended with "Ok" or not.
      saveConfigFile();
   }

   // Saves the configuration before the frame is disposed
   public void dispose()
   {
      // Properties are automatically loaded in constructor
      saveConfigFile();
      // The configuration is saved before super.dispose, while the tab pane and the split pane can
      // still be read.
      super.dispose();
   }

   // SQLExecutor implementation
   public void executeSQL(String strSQL)
   {
      // The command is trimmed and its trailing semicolon removed before routing, because JDBC
      // statements are sent without a terminator.
      strSQL = strSQL.trim();
      strSQL = SQLEditor.removeTrailingSemicolonFromSQL(strSQL);

      // Forward to text area
      jTabbedPaneResult.setSelectedIndex(TAB_TEXTAREA);

      // The text tab was just selected, so a query formats as text unless auto-switch is on, in
      // which case it moves to the grid again.
      executeSelectOrUpdateSQL(strSQL);
   }

   /**
    * Runs the update on a prepared statement of the open connection and reports it in the text
    * tab the way executeUpdateSQL does.
    */
   public void executeSQL(String strSQL, Object[] oValues, int[] iTypes)
   {
      // Runs a parameterized update. oValues and iTypes are parallel arrays, and iTypes needs at
      // least as many entries as oValues. A null value is bound with setNull using its type, and
      // every other value with setObject using its type.
      jTabbedPaneResult.setSelectedIndex(TAB_TEXTAREA);

      if(connection == null)
      {
         showSQLException("No opened connection.", null);
         return;
      }

      try
      {
         PreparedStatement ps = connection.prepareStatement(strSQL);
         // JDBC parameters are numbered from 1, so array index i binds parameter i+1. For example,
         // two values bind ?1 and ?2.
         for(int i = 0; i < oValues.length; i++)
         {
            if(oValues[i] == null)
               ps.setNull(i + 1, iTypes[i]);
            else
               ps.setObject(i + 1, oValues[i], iTypes[i]);
         }
         int iResult = ps.executeUpdate();
         ps.close();

         showSQLResult(strSQL, "Result: " + iResult);
      }
      catch(SQLException ee)
      {
         showSQLException(strSQL, ee);
      }
   }

   /**
    * A null exception means strSQL is itself the message, as with "No opened connection.". Either
    * way the text tab is brought forward so the message is visible.
    */
   public void showSQLException(String strSQL, SQLException e)
   {
      if(e == null)
      {
         jTextAreaResult.setText(strSQL);
      }
      else
      {
         jTextAreaResult.setText(getToShowException(strSQL, e));
      }

      if(jTabbedPaneResult.getSelectedIndex() != TAB_TEXTAREA)
         jTabbedPaneResult.setSelectedIndex(TAB_TEXTAREA);
   }

   /**
    * When there is SQL to echo, it is shown above the separator and the result. Otherwise only the
    * result is shown.
    */
   public void showSQLResult(String strSQL, String strResult)
   {
      if(strSQL != null && strSQL.length() > 0)
      {
         jTextAreaResult.setText(strSQL + strRESULT_SEPARATOR + strResult);
      }
      else
      {
         jTextAreaResult.setText(strResult);
      }
   }

   // Variables for Swing GUI

   JMenuBar jMainMenuBar = new JMenuBar();
   JMenu jMenuFile = new JMenu();
   JMenuItem jMainMenuItemFileExit = new JMenuItem();
   JMenu jMenuEdit = new JMenu();
   JSplitPane jSplitPaneMain = new JSplitPane();
   JScrollPane jScrollPaneEdit = new JScrollPane();
   JEditorPane jEditor = new JEditorPane();
   JMenu jMenuDatabase = new JMenu();
   JMenuItem jMenuItemDatabaseConnect = new JMenuItem();
   JMenuItem jMenuItemDatabaseDisconnect = new JMenuItem();
   JMenuItem jMenuItemDatabaseExecuteQuery = new JMenuItem();
   JMenuItem jMenuItemDatabaseExecuteUpdate = new JMenuItem();
   JMenuItem jMenuItemEditCut = new JMenuItem();
   JMenuItem jMenuItemEditCopy = new JMenuItem();
   JMenuItem jMenuItemEditPaste = new JMenuItem();
   JMenu jMenuHelp = new JMenu();
   JMenuItem jMenuItemHelpAbout = new JMenuItem();
   JMenu jMenuView = new JMenu();
   JCheckBoxMenuItem jCheckBoxMenuItemViewSizeColumnToLabel = new JCheckBoxMenuItem();
   JCheckBoxMenuItem jCheckBoxMenuItemDatabaseAutoCommit = new JCheckBoxMenuItem();
   JMenuItem jMenuItemDatabaseConnectViaList = new JMenuItem();
   JMenuItem jMenuItemDatabaseExecuteQueryOrUpdate = new JMenuItem();
   JMenuItem jMenuItemDatabaseExecuteWindow = new JMenuItem();
   JMenuItem jMenuItemFileNew = new JMenuItem();
   JMenuItem jMenuItemFileOpen = new JMenuItem();
   JMenuItem jMenuItemSaveAs = new JMenuItem();
   JMenuItem jMenuItemDatabaseSaveCurrentConnection = new JMenuItem();
   JMenuItem jMenuItemDatabaseDataExport = new JMenuItem();
   JCheckBoxMenuItem jCheckBoxMenuItemViewShowStackTrace = new JCheckBoxMenuItem();
   JMenuItem jMenuItemFileExecuteScript = new JMenuItem();
   JCheckBoxMenuItem jCheckBoxMenuItemViewShowException = new JCheckBoxMenuItem();
   JMenu jMenuTools = new JMenu();
   JMenuItem jMenuItemToolsOptions = new JMenuItem();
   JMenuItem jMenuItem4 = new JMenuItem();
   /**
    * Holds the text tab at index 0 and the grid at index 1, matching TAB_TEXTAREA and TAB_GRID.
    */
   JTabbedPane jTabbedPaneResult = new JTabbedPane();
   JScrollPane jScrollPaneTextResult = new JScrollPane();
   JTextArea jTextAreaResult = new JTextArea();
   BorderLayout borderLayout1 = new BorderLayout();
   JPanel jPanelResult = new JPanel();
   JScrollPane jScrollPaneTable = new JScrollPane();
   JTable jTableResult = new JTable();
   /**
    * Left unset here and created in the constructor, because it needs sqlTableManager, which is
    * built there too.
    */
   SQLTableManagerPanel jSQLTableManagerPanel;
   BorderLayout borderLayout2 = new BorderLayout();
   JCheckBoxMenuItem jCheckBoxMenuItemAutoSwitchToGrid = new JCheckBoxMenuItem();

   void jCheckBoxMenuItemAutoSwitchToGrid_actionPerformed(ActionEvent e)
   {
      // Read by executeSelectOrUpdateSQL on each run and saved as AutoSwitchToGrid.
      bAutoSwitchToGrid = jCheckBoxMenuItemAutoSwitchToGrid.getState();
   }
};
