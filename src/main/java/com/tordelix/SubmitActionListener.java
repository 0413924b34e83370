package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SubmitActionListener implements ActionListener{
	
	private CryptoJob handler;
	private DecryptDialog form;
	
	SubmitActionListener(DecryptDialog form, CryptoJob handler) {
		this.form = form;
		this.handler = handler;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
    	// Only an exactly empty path is skipped; whitespace-only text still triggers decrypt.
    	if(!form.filePathField.getText().equals("")) {
    		form.decrypt(handler);
    	}
    }
}
