/*
 * Shows a modal options dialog with a row-limit checkbox, a row-count text field and Ok/Cancel
 * buttons, all placed at fixed pixel positions. The constructor builds the components, then sizes
 * and centers the window. Each button writes its label to strResult and disposes the dialog, which
 * ends the modal wait.
 */
package com.talrivio.tjad;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JTextField;

public class TjadOptionsDlg extends JDialog {


	
	JCheckBox jCheckBoxLimitRowsToFetch = new JCheckBox();
	JTextField jTextFieldRowsToFetch = new JTextField();
	
	/**
	 * Stays empty when the window is closed without pressing a button, so only the value "Ok"
	 * marks a confirmed dialog.
	 */
	String strResult = "";

	//
	// OPTIONS DIALOG BUTTONS
	//
	
	JButton jButtonOk = new JButton();
	JButton jButtonCancel = new JButton();

	public TjadOptionsDlg(Frame frame) {
		
		//
		// arg#2 = modal
		//
		super(frame, "TJAD Options", true);

		try {
			
			//
			// BUILD COMPONENTS
			//
			
			jbInit();

			//
			// RESIZE DIALOG
			//
			
			pack();

			//
			// CENTER DIALOG
			//
			
			int iWidth = 300;
			// These fixed sizes replace the size pack() computed. On a 1920x1080 screen the window
			// lands at x=(1920-300)/2=810, y=(1080-200)/2=440.
			int iHeight = 200;
			
			Dimension d = getToolkit().getScreenSize();
	        
	        this.setBounds( (d.width - iWidth) / 2, (d.height - iHeight) / 2, iWidth, iHeight);
			
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		
		jCheckBoxLimitRowsToFetch.setText("Limit rows to fetch:");
		jCheckBoxLimitRowsToFetch.setBounds(new Rectangle(28, 39, 143, 25));
		// The null layout is what lets the setBounds rectangles take effect; a layout manager
		// would reposition the components.
		this.getContentPane().setLayout(null);
		
		jTextFieldRowsToFetch.setBounds(new Rectangle(175, 42, 76, 21));
		
		//
		// BUTTON PANEL
		//
		
		jButtonOk.setMnemonic('O');
		jButtonOk.setText("Ok");
		jButtonOk.setBounds(new Rectangle(57, 111, 81, 27));
		// Each listener only forwards the event, so the button's behaviour lives in the named
		// handler method below.
		jButtonOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonOk_actionPerformed(e);
			}
		});
		
		jButtonCancel.setMnemonic('C');
		jButtonCancel.setText("Cancel");
		jButtonCancel.setBounds(new Rectangle(151, 111, 81, 27));
		jButtonCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtonCancel_actionPerformed(e);
			}
		});
		
		
		this.getContentPane().add(jCheckBoxLimitRowsToFetch, null);
		this.getContentPane().add(jTextFieldRowsToFetch, null);
		this.getContentPane().add(jButtonOk, null);
		this.getContentPane().add(jButtonCancel, null);
		
	}

	/**
	 * strResult is set before dispose() so it already holds "Ok" when the modal wait returns.
	 */
	void jButtonOk_actionPerformed(ActionEvent e) {
		
		strResult = "Ok";
		
		dispose();
		
	}

	void jButtonCancel_actionPerformed(ActionEvent e) {
		
		strResult = "Cancel";
		
		dispose();
		
	}

	
};
