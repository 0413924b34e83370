package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class shuts down the dialog (disposes of the JDialog 
 * without System.exit(0)) and discards any changes made.
 *
 */
final class CancelActionListener implements ActionListener
{
    private SettingsDialog settings;
    
    /**
     * Constructor.
     */
	CancelActionListener(SettingsDialog _settings)
	{
        settings = _settings;
	}
	
    @Override
    public final void actionPerformed(ActionEvent ae)
    {
        // Nothing is written to stateObject here, so changes made since the last Apply are
        // dropped.
        settings.dialog.dispose();
    }
}  // end class CancelActionListener.java
