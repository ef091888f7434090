/*
 * Modal dialog that collects a target table name, a query and a target file for exporting query
 * results as INSERT statements. The constructor lays out fixed-position components, centres the
 * window on screen and preloads the query text. strResult records how the dialog closed: it stays
 * "Cancel" unless Ok passes its checks. The browse button fills the file field from a save file
 * chooser.
 */
package com.talrivio.tjad;

import com.talrivio.util.file.Path;

import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class ExportTableDlg extends JDialog {
    Frame parentFrame;
    /**
     * Starts as "Cancel", so closing the window from its frame, which calls neither button
     * handler, also reports a cancel.
     */
    String strResult = "Cancel";
    JLabel jLabelTargetTable = new JLabel();
    JLabel jLabelCreateScriptLike = new JLabel();
    JLabel jLabelScriptSample = new JLabel();
    JLabel jLabelQuery = new JLabel();
    JTextField jTextFieldTargetTable = new JTextField();
    JScrollPane jScrollPaneQuery = new JScrollPane();
    JTextArea jTextAreaQuery = new JTextArea();
    JButton jButtonOk = new JButton();
    JButton jButtonCancel = new JButton();
    JLabel jLabelTargetFilename = new JLabel();
    JTextField jTextFieldTargetFilename = new JTextField();
    JButton jButtonBrowse = new JButton();
    JPanel jPanel1 = new JPanel();

    public ExportTableDlg(Frame frameParent, String strQuery) {
        // The final true makes the dialog modal.
        super(frameParent, "Export data from table to SQL script...", true);
        parentFrame = frameParent;
        try {
            jbInit();
            pack();
            int iWidth = 420;
            int iHeight = 390;
            Dimension screen = getToolkit().getScreenSize();
            // Replaces the size chosen by pack() with a fixed 420x390 window, centred on screen.
            // For example, a 1920x1080 screen gives x = (1920-420)/2 = 750 and y = (1080-390)/2 =
            // 345.
            setBounds( (screen.width - iWidth) / 2, (screen.height - iHeight) / 2, iWidth, iHeight);
            // Runs only if jbInit succeeds; if it throws, the stack trace is printed and the query
            // area stays empty.
            jTextAreaQuery.setText(strQuery);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        jLabelTargetTable.setText("Target table:");
        jLabelTargetTable.setBounds(new Rectangle(19, 95, 90, 17));
        // With no layout manager, each component is shown only with the bounds set on it here.
        getContentPane().setLayout(null);
        jLabelCreateScriptLike.setText("Create script like:");
        jLabelCreateScriptLike.setBounds(new Rectangle(19, 29, 278, 17));
        jLabelScriptSample.setText("INSERT INTO [Target table] VALUES ([Query result]);");
        jLabelScriptSample.setBounds(new Rectangle(41, 49, 310, 17));
        jLabelQuery.setText("Query:");
        jLabelQuery.setBounds(new Rectangle(19, 128, 41, 17));
        jTextFieldTargetTable.setBounds(new Rectangle(104, 96, 159, 21));
        jScrollPaneQuery.setBounds(new Rectangle(104, 128, 270, 115));
        jTextAreaQuery.setFont(new java.awt.Font("Monospaced", java.awt.Font.BOLD, 12));
        jButtonOk.setText("Ok");
        jButtonOk.setBounds(new Rectangle(222, 325, 81, 27));
        jButtonOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonOk_actionPerformed(e);
            }
        });
        jButtonCancel.setText("Cancel");
        jButtonCancel.setBounds(new Rectangle(314, 325, 81, 27));
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonCancel_actionPerformed(e);
            }
        });
        jLabelTargetFilename.setText("Target file:");
        jLabelTargetFilename.setBounds(new Rectangle(19, 263, 77, 17));
        jTextFieldTargetFilename.setBounds(new Rectangle(104, 262, 247, 21));
        jButtonBrowse.setText("...");
        jButtonBrowse.setBounds(new Rectangle(355, 262, 23, 21));
        jButtonBrowse.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonBrowse_actionPerformed(e);
            }
        });
        jPanel1.setBorder(BorderFactory.createLoweredBevelBorder());
        jPanel1.setBounds(new Rectangle(8, 12, 390, 300));
        getContentPane().add(jTextFieldTargetTable, null);
        getContentPane().add(jTextFieldTargetFilename, null);
        getContentPane().add(jButtonBrowse, null);
        getContentPane().add(jButtonOk, null);
        getContentPane().add(jButtonCancel, null);
        getContentPane().add(jLabelCreateScriptLike, null);
        getContentPane().add(jLabelScriptSample, null);
        getContentPane().add(jLabelQuery, null);
        getContentPane().add(jLabelTargetTable, null);
        getContentPane().add(jScrollPaneQuery, null);
        getContentPane().add(jLabelTargetFilename, null);
        // Added last, so it sits lowest in Swing's stacking order and its lowered bevel shows as a
        // frame behind the fields. It encloses everything above y=312 and leaves out the buttons
        // at y=325.
        getContentPane().add(jPanel1, null);
        // The text area scrolls because it is the view of the scroll pane's viewport.
        jScrollPaneQuery.getViewport().add(jTextAreaQuery, null);
    }

    /**
     * Each empty field is given a default and the dialog stays open, so the user can see and edit
     * it. An empty table becomes "target_table", then an empty query becomes a select of every
     * column from that table. The file field is not checked here.
     */
    void jButtonOk_actionPerformed(ActionEvent e) {
        if ( jTextFieldTargetTable.getText().equals("") ) {
            jTextFieldTargetTable.setText("target_table");
            return;
        }
        if ( jTextAreaQuery.getText().equals("") ) {
            jTextAreaQuery.setText("select * from " + jTextFieldTargetTable.getText());
            return;
        }

        strResult = "Ok";
        dispose();
    }

    void jButtonCancel_actionPerformed(ActionEvent e) {
        strResult = "Cancel";
        dispose();
    }

    void jButtonBrowse_actionPerformed(ActionEvent e) {
        FileDialog fd = new FileDialog(parentFrame, "Save SQL script", FileDialog.SAVE);
        // Blocks until the user picks a file or cancels.
        fd.show();
        String strFile = fd.getFile();
        // getFile() is null on cancel, and the file field is left unchanged.
        if (strFile == null) return;

        // Combines the chosen directory and file name into the path shown in the field.
        jTextFieldTargetFilename.setText( Path.mergePathAndName(fd.getDirectory(), strFile) );
    }
}
