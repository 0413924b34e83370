/*
 * On window closing, asks for up to two confirmations before exiting. The first, an exit prompt,
 * appears only while the prompt-on-exit setting is on. The second appears when the thread count is
 * non-zero and lists the names of the running thread jobs. Choosing anything but the first option,
 * or closing a prompt, returns without exiting. The process exits only when closeAllFrames returns
 * 0, and the system clipboard is replaced with an empty string first.
 */
package com.tordelix;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collection;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

final class ExitConfirmationListener extends WindowAdapter {

	//MainWindow object
	private MainWindow owner;
		
	ExitConfirmationListener(final MainWindow owner) {
		super();
		
		this.owner = owner;
	}
	
	@Override
	public final void windowClosing(final WindowEvent event) {
	
		if ( owner.stateObject.getShowPromptOnExit() ) {
			final JCheckBox dialogBox	= new JCheckBox("Prompt on Exit");
			dialogBox.setSelected(owner.stateObject.getShowPromptOnExit());

			int result;
			// showOptionDialog returns the chosen option's index, so "Yes" at index 0 equals
			// YES_OPTION; "No" and closing the dialog (CLOSED_OPTION, -1) both return early.
			if ( (result = JOptionPane.showOptionDialog(
				MainWindow.mainFrame,
					"Exit PDS?",
					"Exit Confirmation",
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE,
					null,
					new String[] { "Yes", "No" },
					"No"
			)) != JOptionPane.YES_OPTION) return;
		}
		
		//If thread jobs exist, warn before killing the jobs without cleaning up
		//partial files
		if ( owner.stateObject.getThreadCount() != 0 ) {
			
			StringBuffer currentRunningThreads = new StringBuffer("");
			for ( Thread runningThread :
					(Collection<Thread>) owner.stateObject.threadJobs.values() ) {
				currentRunningThreads.append(runningThread.getName() + MainWindow.newline);
			}
			
			int result;
			// "Kill Without Cleanup" is index 0, so only it proceeds; the default "Cancel" keeps
			// the window open.
			if ( (result = JOptionPane.showOptionDialog(
				MainWindow.mainFrame,
				MainWindow.newline + currentRunningThreads.toString() + MainWindow.newline
				+ "Closing PDS with jobs running does not delete partial files."
				+ MainWindow.newline
				+ "To cleanly stop jobs that are performing IO, please use"
				+ MainWindow.newline
				+ "any of the available \"Cancel\" buttons on the progress dialog.",
					"Crypto Activity Exists",
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE,
					null,
					new String[] { "Kill Without Cleanup", "Cancel" },
					"Cancel"
			)) != JOptionPane.YES_OPTION) return;
		}
		
		// Any non-zero result leaves the application running, with the prompts already answered.
		if ( owner.closeAllFrames() == 0 ) {
		
			//Clean Up the Clipboard
			final StringSelection stringSelection =	new StringSelection("");
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stringSelection , null);
			System.exit(0);
		}
	}
}
