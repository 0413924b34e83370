package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * This class persists the state of the application settings
 * but does not shut down the dialog.
 *
 */
final class ApplyActionListener implements ActionListener
{
    private SettingsDialog settings;
    private JButton applyButton;
    
    /**
     * Constructor.
     */
	ApplyActionListener(SettingsDialog _settings, 
			            JButton _applyButton)
	{
        settings = _settings;
		applyButton = _applyButton;
	}
	
    @Override
    public final void actionPerformed(ActionEvent ae)
    {
		new SettingsSaver(settings);
        // Apply is disabled after the save, so it stays off even if the save's own checkbox
        // correction fired ButtonEnabler. Ok stays enabled.
        applyButton.setEnabled(false);
    }
}  // end class ApplyActionListener
