/*
 * Builds a random password when Generate is pressed. The length comes from the size combo box, and
 * the radio button chooses between the full printable ASCII range and a fixed 62-entry table. Each
 * character code comes from SecureRandom and goes into an int array. The array is then turned into
 * a String and written to the shared output field, and the array entries are overwritten
 * afterwards.
 */
package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.security.SecureRandom;

import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

final class GenerateListener implements ActionListener {

	private PasswordGeneratorDialog owner;
	private JComboBox sizeBox;
	private JRadioButton symbolsButton;
	private JTextField output;
	
	GenerateListener( PasswordGeneratorDialog pwgenerator, JComboBox sizeBox, JRadioButton symbolsButton, JTextField output ) {
			
		this.sizeBox=sizeBox;
		this.symbolsButton=symbolsButton;
		this.output=output;
		
	}
	
	public final void actionPerformed( final ActionEvent e) {
		
	  // The combo holds only the strings "8" to "40", so parsing always gives a length from 8 to
	  // 40.
	  Integer outputsize=Integer.parseInt(sizeBox.getSelectedItem().toString());
	  
	  SecureRandom random = new SecureRandom();
	  
	  
	  int outputArray[] = new int[outputsize];
	  
	  String output2="";
	  
	
	  if(symbolsButton.isSelected()){
		  
		  // printable ASCII, 32..126
		  for(int i = 0; i<outputsize; i++){		  
			  // nextInt(95) returns 0 to 94, so adding 32 gives 32 to 126. For example, a draw of
			  // 0 gives 32 and a draw of 94 gives 126.
			  outputArray[i] = 32+random.nextInt(127-32);		
		  }
		  
		  StringBuilder sb = new StringBuilder();
		  for ( int n : outputArray ) {
		      sb.append( (char)n );
		  }
		  
		  output2 = sb.toString();
		  
	  }
	  else{
		int outputArray2[] = { 48,49,50,51,52,53,54,55,56,57,65,66,67,68,69,70,71,72,73,74,75,76,77,78,79,80,81,82,83,84,85,86,87,88,89,90,97,98,99,100,101,102,103,104,105,106,107,108,109,110,111,112,113,114,115,116,117,118,119,120,121,122};
	
		 for(int i = 0; i<outputsize; i++){		  
			  // nextInt(62) returns 0 to 61, which matches every index of the 62-entry table
			  // exactly once.
			  outputArray[i] = outputArray2[random.nextInt(62)];		
		  }
		  
		  StringBuilder sb = new StringBuilder();
		  for ( int n : outputArray ) {
		      sb.append( (char)n );
		  }
		  
		  output2 = sb.toString();
		  
	  }	  
	  
	  // The output field is the same one CopyPasswordListener reads, so this text is what a later
	  // copy puts on the clipboard.
	  output.setText(output2);
	
	  // The message prints only when the shared StateObject.showzero flag is set.
	  if (StateObject.showzero)
			System.out.println("Zeroing Generated Password.");
	  
	  // This runs only after the text has been handed to the field, so overwriting the codes
	  // leaves the displayed password unchanged.
	  for(int i = 0; i<outputsize; i++){
	
		  outputArray[i]=48;
	  }
	 
}	
 
}
