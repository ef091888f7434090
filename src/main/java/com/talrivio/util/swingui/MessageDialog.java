/*
 * Fixed-size dialog that shows two centered text lines with either an OK button or a Yes and No
 * pair. Every constructor calls doInit, which builds the widgets, fills both labels and centers a
 * 430 by 140 window on the screen; the constructor then hides whichever buttons it does not want.
 * Yes and No write "Yes" or "No" into strResult before disposing, while OK or closing the window
 * leaves it "", so callers read strResult after a modal show returns.
 */
package com.talrivio.util.swingui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class MessageDialog extends JDialog {
  JPanel panel1 = new JPanel();
  JButton jButtonOk = new JButton();
  JLabel jLabelLine1 = new JLabel();
  JLabel jLabelLine2 = new JLabel();
  JButton jButtonYes = new JButton();
  JButton jButtonNo = new JButton();
  /**
   * Set to this in doInit; the button handlers dispose through it.
   */
  JDialog dlg;
  /**
   * Starts empty, so a caller can tell that no choice was made apart from a Yes or a No.
   */
  String strResult = "";
  public MessageDialog(Frame frame, String title, boolean bModal, String strLine1, String strLine2) {
    super(frame, title, bModal);
    doInit(strLine1, strLine2);
    jButtonYes.setVisible(false);
    jButtonNo.setVisible(false);
  }

  public MessageDialog(Frame frame, String title, String strLine1, String strLine2) {
       super(frame, title, true);
       doInit(strLine1, strLine2);
       jButtonYes.setVisible(false);
       jButtonNo.setVisible(false);
     }

  /**
   * With bYesNo only Yes and No remain visible; without it only OK does.
   */
  public MessageDialog(Frame frame, String title, String strLine1, String strLine2, boolean bYesNo) {
    super(frame, title, true);
    doInit(strLine1, strLine2);
    if (!bYesNo) {
      jButtonYes.setVisible(false);
      jButtonNo.setVisible(false);
    } else {
      jButtonOk.setVisible(false);
    }
  }


  /**
   * Owner is Swing's one shared hidden frame, so none is left behind; the title is also shown as
   * the first line, with "-" as the second.
   */
  public MessageDialog(String title) {
    super((Frame)null, title, true);
    doInit(title, "-");
    jButtonYes.setVisible(false);
    jButtonNo.setVisible(false);
  }

  /**
   * pack runs before setBounds, so the final size is always the fixed 430 by 140. On a 1920 by
   * 1080 screen the centering gives x=(1920-430)/2=745 and y=(1080-140)/2=470.
   */
  public void doInit(String strLine1,String strLine2) {
    dlg = this;
    try {
      jbInit();
      pack();
      jLabelLine1.setText(strLine1);
      jLabelLine2.setText(strLine2);
      int iWidth = 430;
      int iHeight = 140;
      Dimension d = getToolkit().getScreenSize();
      setBounds( (d.width - iWidth) / 2, (d.height - iHeight) / 2, iWidth, iHeight);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }


  void jbInit() throws Exception {
    panel1.setLayout(null);
    getContentPane().setLayout(null);
    // Null layouts on both the content pane and panel1 make every child depend on these hand-set
    // bounds.
    panel1.setBounds(new Rectangle( -1, 0, 430, 121));
    jButtonOk.setMnemonic('O');
    jButtonOk.setText("OK");
    jButtonOk.setBounds(new Rectangle(160, 62, 81, 27));
    jButtonOk.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonOk_actionPerformed(e);
      }
    });

    jLabelLine1.setHorizontalAlignment(SwingConstants.CENTER);
    // Placeholder text; doInit replaces both labels with the caller's lines after jbInit.
    jLabelLine1.setText("jLabel1");
    jLabelLine1.setBounds(new Rectangle(17, 12, 382, 17));
    jLabelLine2.setBounds(new Rectangle(17, 31, 382, 17));
    jLabelLine2.setHorizontalAlignment(SwingConstants.CENTER);

    jLabelLine2.setText("jLabel1");
    jButtonYes.setMnemonic('Y');
    jButtonYes.setText("Yes");
    // Yes at 113 and No at 221 flank the spot OK uses at 160, so either button set sits near the
    // middle.
    jButtonYes.setBounds(new Rectangle(113, 62, 81, 27));
    jButtonYes.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonYes_actionPerformed(e);
      }
    });
    jButtonNo.setMnemonic('N');
    jButtonNo.setText("No");
    jButtonNo.setBounds(new Rectangle(221, 62, 81, 27));
    jButtonNo.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonNo_actionPerformed(e);
      }
    });
    this.getContentPane().add(panel1, null);
    panel1.add(jLabelLine2, null);
    panel1.add(jLabelLine1, null);
    panel1.add(jButtonOk, null);
    panel1.add(jButtonNo, null);
    panel1.add(jButtonYes, null);
  }

  void jButtonOk_actionPerformed(ActionEvent e) {
    dlg.dispose();
  }

  void jButtonYes_actionPerformed(ActionEvent e) {
    strResult = "Yes";
    dlg.dispose();
  }

  void jButtonNo_actionPerformed(ActionEvent e) {
    strResult = "No";
    dlg.dispose();
  }
}
