/*
 * Runs MainWindow.initializeUi on whichever thread executes this Runnable.
 */
package com.tordelix;

final class InitializeRunnable implements Runnable {
	
	private MainWindow owner;

	 InitializeRunnable(final MainWindow owner) {
		
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		owner.initializeUi();
	}
	
}
