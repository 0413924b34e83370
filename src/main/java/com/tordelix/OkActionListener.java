package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class persists the state of the application settings and
 * shuts down the dialog (disposes of the JDialog without System.exit(0)).
 *
 */
final class OkActionListener implements ActionListener
{
    private SettingsDialog settings;
    
    /**
     * Constructor.
     */
	OkActionListener(SettingsDialog _settings)
	{
        settings = _settings;
	}
	
    @Override
    public final void actionPerformed(ActionEvent ae)
    {
        // SettingsSaver does all its writing in its constructor. dispose() then ends the modal
        // wait in the SettingsDialog constructor.
        new SettingsSaver(settings);
        settings.dialog.dispose();
    }
}  // end class OkActionListener
