/*
 * Builds and shows a modeless password generator dialog over the main frame. The dialog has a
 * length chooser, a Yes/No choice for extra characters, Generate and Copy buttons, the password
 * field and a Close button. Three listeners are wired to one shared output field: GenerateListener
 * writes to it, CopyPasswordListener reads from it, and CloseListener disposes the dialog field.
 * The constructor finishes layout before it shows the dialog.
 */
package com.tordelix;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

final class PasswordGeneratorDialog {
	
	  /**
	   * Package-visible so that helpers given this dialog can reach the main window's state
	   * object.
	   */
	  final MainWindow app;
	  private JPanel panel = new JPanel();
	  
	  /**
	   * Package-visible because CloseListener disposes it directly.
	   */
	  JDialog dialog;
	  
	  PasswordGeneratorDialog(MainWindow app) {
		  
		this.app = app;
		// Passing false makes the dialog modeless, so the main frame stays usable while it is
		// open.
		dialog = new JDialog( MainWindow.mainFrame, "Password Generator", false );
		dialog.getContentPane().add( buildPanel() );
		// pack runs before setLocationRelativeTo so that the final size is known when the dialog
		// is centred on the frame.
		dialog.pack();
		dialog.setResizable(false);	
		dialog.setLocationRelativeTo(MainWindow.mainFrame);
		dialog.setVisible(true);
		dialog.hasFocus();
	  }
	  
	  private JPanel buildPanel() {
		  
		  PasswordGeneratorDialog self = this;
		  
		  // These strings are parsed back to integers by GenerateListener, so each entry must stay
		  // a plain number.
		  String[] sizeOptions={"8","9","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30","31","32","33","34","35","36","37","38","39","40"}; 
		  JComboBox sizeBox = new JComboBox(sizeOptions);
		  
		  final JTextField output;
		  output = new JTextField(30);
		  // Yes starts selected, so the printable ASCII range is used unless No is chosen.
		  JRadioButton symbolsButton = new JRadioButton("Yes", true);
		  JRadioButton abcButton = new JRadioButton("No", false);
		      	
		  // The group makes Yes and No mutually exclusive; GenerateListener checks only the Yes
		  // button.
		  ButtonGroup group = new ButtonGroup();
		  	  
		  // The dialog's content comes from this local panel, which buildPanel returns, and not
		  // from the panel field.
		  JPanel panel = new JPanel();
		  GroupLayout gl = new GroupLayout(panel);
		  panel.setLayout(gl);
		  gl.setAutoCreateGaps(true);
		  gl.setAutoCreateContainerGaps(true);
		  FlowLayout left = new FlowLayout();
		  left.setAlignment(FlowLayout.LEFT);
		  FlowLayout center=new FlowLayout();
		  center.setAlignment(FlowLayout.CENTER);
		  		  
		  JPanel options = new JPanel(new GridLayout(2,1,0,0));
		  JPanel buttons =new JPanel(center);
		  JPanel output_panel=new JPanel(left);				  
		  JPanel closePanel = new JPanel(center);
		  JPanel sizePanel = new JPanel(left);		  	  
		  JPanel symbolsPanel = new JPanel(left);		  

		  // All four sections share one column horizontally, and the vertical sequence stacks them
		  // top to bottom in this order.
		  gl.setHorizontalGroup(gl.createParallelGroup()
	                .addGroup(gl.createParallelGroup()
	                        .addComponent(options)
	                        .addComponent(buttons)
	                        .addComponent(output_panel)
	                        .addComponent(closePanel)
	                ));
		  
	       gl.setVerticalGroup(gl.createSequentialGroup()
	                .addComponent(options)
	                .addComponent(buttons)
	                .addComponent(output_panel)
	                .addComponent(closePanel)
	        );
	        
	       options.setBorder(new TitledBorder("Options"));
	       
	       JLabel sizeLabel = new JLabel("Password Size");
	       sizePanel.add(sizeLabel);
	       sizeLabel.setEnabled(true);
	       // Index 6 selects "14", because the list starts at "8" (8 + 6 = 14).
	       sizeBox.setSelectedIndex(6);
	       sizeBox.setEnabled(true);
	       sizePanel.add(sizeBox);
	       options.add(sizePanel);
	       
	       symbolsPanel.add( new JLabel("Include non-A-Z,a-z,0-9 characters" ));
			  group.add(symbolsButton);
			  group.add(abcButton);
			  symbolsPanel.add(symbolsButton);
			  symbolsPanel.add(abcButton);
			  options.add(symbolsPanel);
		 
			  JButton generateButton= new JButton("Generate Password" );
			  generateButton.setMnemonic(KeyEvent.VK_G);
			  DialogUtils.makeEnterActivateButton( generateButton );
			  generateButton.addActionListener( new GenerateListener( self, sizeBox, symbolsButton, output ) );
			  buttons.add( generateButton );
			  
			  JButton copyButton= new JButton( "Copy To Clipboard" );
			  copyButton.setMnemonic(KeyEvent.VK_B);
			  DialogUtils.makeEnterActivateButton( copyButton );
			  copyButton.addActionListener( new CopyPasswordListener( self, output ) );
			  buttons.add( copyButton );
			  
			  output_panel.setBorder(new TitledBorder("Generated Password"));
			  
			  // Because the field is read-only, only Generate changes what Copy takes.
			  output.setEditable(false);
			  output.setBackground(Color.WHITE);
			  output_panel.add(output);
			  
			  JButton closeButton=new JButton("Close");
			  closeButton.setMnemonic(KeyEvent.VK_C);
			  DialogUtils.makeEnterActivateButton( closeButton );
			  closeButton.addActionListener( new CloseListener( self ) );
			  closePanel.add( closeButton );
					  
			  return panel;
	  }

}
