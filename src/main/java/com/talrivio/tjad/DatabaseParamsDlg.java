/*
 * Modal dialog that collects a JDBC URL, driver class, user name and password. The constructor
 * builds the widgets with absolute pixel positions, then centres a fixed-size window. A caller may
 * preset values with the setters and the public fields, calls show, and once the dialog is
 * disposed checks strResult before reading the values back. The URL and driver combo boxes are
 * editable and start filled with sample strings. Choosing an entry in one box never changes the
 * other.
 */
package com.talrivio.tjad;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
* Dialog for filling database connection parameters.
* Displays values in drop down controls with default values.
* returns jdbc driver, jdbc url, user and pwd details.
*/
public class DatabaseParamsDlg extends JDialog
{
  
  /** Dialog's result. Possible values are "OK" and "Cancel" */
  String strResult = "Cancel";
  
  /**
   * Entries are offered in the URL combo box. The index order matches strDriverSamples, but the
   * two boxes are separate, so selections are not linked.
   */
  private String[] strURLSamples =
  {
    "jdbc:oracle:thin:@localhost:1521:orcl",
    "jdbc:interbase://localhost/D:\\Program Files\\Borland\\InterBase\\examples\\Database\\employee.gdb",
    "jdbc:sybase:Tds:localhost:5000"  };
  
  private String[] strDriverSamples =
  {
    "oracle.jdbc.driver.OracleDriver",
    "interbase.interclient.Driver",
    "com.sybase.jdbc.SybDriver"
  };
  
  private JButton jButtonOk = new JButton();
  private JButton jButtonCancel = new JButton();
  private JPanel jPanel1 = new JPanel();
  private JLabel jLabelDriver = new JLabel();
  private JLabel jLabelJDBCURL = new JLabel();
  private JLabel jLabelPassword = new JLabel();
  private JLabel jLabelUser = new JLabel();
  /**
   * Field initializers run in source order, so the sample arrays declared above already exist when
   * these combo boxes are built from them.
   */
  private JComboBox jComboBoxJDBCURL = new JComboBox(strURLSamples);
  /**
   * Public, with no accessor, so callers read and write the user and password fields directly.
   */
  public JTextField jTextFieldUser = new JTextField();
  public JPasswordField jPasswordFieldPassword = new JPasswordField();
  private JComboBox jComboBoxJDBCDriver = new JComboBox(strDriverSamples);
  JTextArea jTextArea1 = new JTextArea();
  TitledBorder titledBorder1;
  
  /**
   * pack sizes the dialog first, and setBounds then replaces that with a fixed 580x320 centred on
   * screen. On a 1920x1080 screen the window goes to x=(1920-580)/2=670, y=(1080-320)/2=380. If
   * jbInit throws, the trace is printed and a partly built dialog is still returned.
   */
  public DatabaseParamsDlg(Frame frame, String title, boolean modal)
  {
    super(frame, title, modal);
    try
    {
      jbInit();
      pack();
      // centers window
      final int iWidth = 580;
      final int iHeight = 320;
      Dimension d = this.getToolkit().getScreenSize();
      this.setBounds((d.width - iWidth) / 2, (d.height - iHeight) / 2, iWidth, iHeight);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }
  
  /**
   * Always modal, so show blocks until either button disposes the dialog, and strResult is final
   * by then.
   */
  public DatabaseParamsDlg(Frame frame, String strTitle)
  {
    this(frame, strTitle, true);
  }

  void jbInit() throws Exception
  {
    // The border has an empty title and is used only as the frame around the note text area.
    titledBorder1 = new TitledBorder("");
    jButtonCancel.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e)
      {
        jButtonCancel_actionPerformed(e);
      }
    });
    jButtonCancel.setBounds(new Rectangle(305, 250, 81, 27));
    jButtonCancel.setText("Cancel");
    jButtonCancel.setActionCommand("jButtonCancel");
    jButtonCancel.setMnemonic('C');
    jButtonOk.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e)
      {
        jButtonOk_actionPerformed(e);
      }
    });
    jButtonOk.setBounds(new Rectangle(213, 250, 81, 27));
    jButtonOk.setText("Ok");
    jButtonOk.setActionCommand("jButtonOk");
    jButtonOk.setMnemonic('O');
    jButtonOk.setSelected(true);
    // With a null layout, each setBounds gives fixed pixel coordinates relative to the parent.
    // Panel children are placed relative to jPanel1, not the dialog.
    getContentPane().setLayout(null);
    jPanel1.setBorder(BorderFactory.createLoweredBevelBorder());
    jPanel1.setBounds(new Rectangle(14, 23, 545, 214));
    jPanel1.setLayout(null);
    jLabelJDBCURL.setText("JDBC url:");
    jLabelJDBCURL.setBounds(new Rectangle(13, 16, 78, 17));
    jLabelDriver.setToolTipText("");
    jLabelDriver.setText("JDBC driver class:");
    jLabelDriver.setBounds(new Rectangle(13, 90, 115, 17));
    jLabelPassword.setText("Password:");
    jLabelPassword.setBounds(new Rectangle(13, 63, 83, 17));
    jLabelUser.setText("User:");
    jLabelUser.setBounds(new Rectangle(13, 40, 76, 17));
    // Editable, so the user can type a URL that is not in the sample list, and getJDBCURL then
    // returns that text.
    jComboBoxJDBCURL.setEditable(true);
    jComboBoxJDBCURL.setBounds(new Rectangle(105, 11, 424, 21));
    // These defaults stay in a New dialog unless the user edits them. An Edit caller overwrites
    // them before showing the dialog.
    jTextFieldUser.setText("scott");
    jTextFieldUser.setBounds(new Rectangle(105, 35, 116, 21));
    jPasswordFieldPassword.setText("tiger");
    jPasswordFieldPassword.setBounds(new Rectangle(105, 61, 97, 21));
    jComboBoxJDBCDriver.setEditable(true);
    jComboBoxJDBCDriver.setBounds(new Rectangle(122, 89, 306, 21));
    // Given a grey background and made read-only so it reads as an information note rather than an
    // input field.
    jTextArea1.setBackground(new Color(212, 208, 200));
    jTextArea1.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 12));
    jTextArea1.setBorder(titledBorder1);
    jTextArea1.setEditable(false);
    jTextArea1.setText("Make sure you have JDBC driver in your classpath!\n" +
                       "* for oracle this might be in classes12.zip\n" +
                       "* for sybase in 3pclasses.jar\n" +
                       "* etc...");
    jTextArea1.setBounds(new Rectangle(12, 119, 522, 84));
    getContentPane().add(jPanel1, null);
    jPanel1.add(jLabelJDBCURL, null);
    jPanel1.add(jLabelUser, null);
    jPanel1.add(jLabelPassword, null);
    jPanel1.add(jLabelDriver, null);
    jPanel1.add(jComboBoxJDBCURL, null);
    jPanel1.add(jTextFieldUser, null);
    jPanel1.add(jPasswordFieldPassword, null);
    jPanel1.add(jComboBoxJDBCDriver, null);
    jPanel1.add(jTextArea1, null);
    getContentPane().add(jButtonCancel, null);
    getContentPane().add(jButtonOk, null);
  }
  
  void jButtonOk_actionPerformed(ActionEvent e)
  {
    // The result is set before dispose so that a modal caller sees "OK" once show returns. Closing
    // the window any other way leaves "Cancel".
    strResult = "OK";
    this.dispose();
  }
  
  void jButtonCancel_actionPerformed(ActionEvent e)
  {
    strResult = "Cancel";
    this.dispose();
  }
  
  /** Sets JDBC url string to JDBC url combo box */
  public void setJDBCURL(String strJDBCURL)
  {
    // On an editable combo box, a value that is not in the sample list is still shown as the
    // current item.
    jComboBoxJDBCURL.setSelectedItem(strJDBCURL);
  }
  
  /** Returns selected (or typed) JDBC url string */
  public String getJDBCURL()
  {
    // The cast is needed because JComboBox returns Object. The items here are Strings.
    return (String) jComboBoxJDBCURL.getSelectedItem();
  }
  
  /** Sets JDBC driver class string to JDBC class combo box */
  public void setJDBCDriver(String strJDBCDriver)
  {
    jComboBoxJDBCDriver.setSelectedItem(strJDBCDriver);
  }
  
  /** Returns selected (or typed) JDBC driver class string */
  public String getJDBCDriver()
  {
    return (String) jComboBoxJDBCDriver.getSelectedItem();
  }
  
}
