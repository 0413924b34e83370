package com.tordelix;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;

/**
 * This class enables the Ok and Apply buttons when a checkbox item's
 * state is changed in the dialog.
 *
 */
final class ButtonEnabler implements ItemListener
{
    private SettingsDialog settings;
	private JButton okButton;
	private JButton applyButton;
	
	/**
	 * Constructor.
	 * 
	 * @param _okButton the dialog's Ok {@code JButton}
	 * @param _applyButton the dialog's Apply {@code JButton}
	 */
	ButtonEnabler(SettingsDialog _settings, 
			      JButton   _okButton,
                  JButton   _applyButton)
	{
		okButton = _okButton;
		applyButton = _applyButton;
	}
	
	@Override
	public final void itemStateChanged(ItemEvent ie)
    {
		// Any item change enables both buttons, even toggling a box back to its original state.
		// Nothing here disables them; ApplyActionListener turns Apply off again.
		okButton.setEnabled(true);
		applyButton.setEnabled(true);
    }
}  // end class ButtonEnabler.java
