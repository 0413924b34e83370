package com.tordelix;

public class PDS {
	/**
	 * main method
	 * 
	 * @param args (no command line args)
	 */
	public static void main(String[] args) {
		// The window is created for its side effects; the reference is never used.
		@SuppressWarnings("unused")
		MainWindow frame = new MainWindow(1);
	}
}
