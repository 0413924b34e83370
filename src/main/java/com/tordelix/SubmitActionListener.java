/*
 * Handles an action event by passing the stored job to the dialog's decrypt method, but only once
 * a file path has been typed.
 */
package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SubmitActionListener implements ActionListener{
	
	private CryptoJob job;
	private DecryptDialog form;
	
	SubmitActionListener(DecryptDialog form, CryptoJob job) {
		this.form = form;
		this.job = job;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
    	// An empty path field makes the event a no-op, while whitespace-only text still counts as
    	// a path and triggers decryption.
    	if(!form.filePathField.getText().equals("")) {
    		form.decrypt(job);
    	}
    }
}
