/*
 * When the EncryptDialog's Base64 option becomes selected, this deselects the binary option and
 * disables both the given label and the compression-level control. An event that leaves Base64
 * deselected changes nothing.
 */
package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;

final class Base64ToggleListener implements ActionListener {

	private JLabel			labelToDisable;
	private EncryptDialog	encryptor;
     
	
	 Base64ToggleListener(final EncryptDialog encryptor,
						final JLabel			labelToDisable ) {
		
		this.encryptor		= 	encryptor;
		this.labelToDisable	=	labelToDisable;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent event) {
	
		if ( encryptor.encryptBase64.isSelected() ) {
			encryptor.encryptBinary.setSelected(false);
			labelToDisable.setEnabled(false);
			encryptor.compressionLevel.setEnabled(false);
		}
	}
}
