/*
 * When the EncryptDialog's binary option becomes selected, this deselects the Base64 option and
 * disables both the given label and the compression-level control. An event that leaves binary
 * deselected changes nothing.
 */
package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;

final class BinaryToggleListener implements ActionListener {

	private JLabel			labelToDisable;
	private EncryptDialog	encryptor;
     
	
	 BinaryToggleListener(final EncryptDialog encryptor,
						final JLabel			labelToDisable ) {
		
		this.encryptor		= 	encryptor;
		this.labelToDisable	=	labelToDisable;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent event) {
	
		if ( encryptor.encryptBinary.isSelected() ) {
			encryptor.encryptBase64.setSelected(false);
			labelToDisable.setEnabled(false);
			encryptor.compressionLevel.setEnabled(false);
		}		
	}
}
