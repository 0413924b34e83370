package com.tordelix;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class QuickStartWindowListener extends WindowAdapter
	{

	private QuickStartDialog dialog;
	private MainWindow app;

	QuickStartWindowListener(QuickStartDialog dialog, MainWindow appContext)
		{
		this.app = appContext;
		}

	// Track this event so that we know if the dialog is already running or not

	public final void windowClosing(WindowEvent windowEvent)
		{
		// Clears the flag and the stored frame together, so the next QuickStart request builds a
		// new window.
		app.stateObject.setQuickStartShowing(false);
		app.stateObject.setQuickStartDialog(null);
		}

	}
