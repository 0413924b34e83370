package com.tordelix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class enables or disables the "Date", "Time", "Time Zone" and
 * top-level directory checkboxes when the "Append to Output Filenames"
 * checkbox is toggled.
 *
 */
final class TimestampToggleListener implements ActionListener
{
    private SettingsDialog settings;
    
    /**
     * Constructor.
     */
	TimestampToggleListener(SettingsDialog _settings)
	{
        settings = _settings;
	}
	
    @Override
    public final void actionPerformed(ActionEvent ae)
    {
		// Only the enabled state changes and selections are kept. This runs on user action, not on
		// setSelected.
		if (settings.timestampFileNameCheckBox.isSelected())
		{
            settings.dateCheckBox.setEnabled(true);
            settings.timeCheckBox.setEnabled(true);
            settings.timeZoneCheckBox.setEnabled(true);
            settings.topLevelDirCheckBox.setEnabled(true);
		}
		else
		{
            settings.dateCheckBox.setEnabled(false);
            settings.timeCheckBox.setEnabled(false);
            settings.timeZoneCheckBox.setEnabled(false);
            settings.topLevelDirCheckBox.setEnabled(false);
		}
    }
}  // end class TimestampToggleListener.java
