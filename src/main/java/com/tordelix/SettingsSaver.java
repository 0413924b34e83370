/*
 * Copies each check box state of a SettingsDialog into the matching state object setter and then
 * calls saveState, all within the constructor, so constructing the object performs the save. The
 * Ok and Apply listeners create it and keep no reference. Before the timestamp flags are written,
 * it turns the filename timestamp option off when none of date, time or zone is chosen.
 */
package com.tordelix;

/**
 * This class is used by {@code OkActionListener} and {@code ApplyActionListener}
 * to persist changes made to the settings.
 *
 */
final class SettingsSaver
{
    private SettingsDialog settings;
    
	SettingsSaver(SettingsDialog _settings)
	{
        settings = _settings;
        
        settings.context.stateObject.setShowWelcomeDialog(
                settings.welcomeCheckBox.isSelected());
        settings.context.stateObject.setShowPromptOnExit(
                settings.promptOnExitCheckBox.isSelected());
        settings.context.stateObject.setShowStyledDocumentLifespanWarning(
                settings.lifespanCheckBox.isSelected());
        settings.context.stateObject.setShowStyledDocumentMetadataWarning(
                settings.metadataCheckBox.isSelected());
        settings.context.stateObject.setShowBackupWarningKeyStorePassChange(
                settings.keyStoreCredentialsCheckBox.isSelected());
        settings.context.stateObject.setShowBackupWarningKeyPassChange(
                settings.keyCredentialsCheckBox.isSelected());
        settings.context.stateObject.setShowBackupWarningKeyDelete(
                settings.keyDeleteCheckBox.isSelected());
        settings.context.stateObject.setShowDirEncPmisDialog(
                settings.dirEncDialogCheckBox.isSelected());
        settings.context.stateObject.setShowDirEncPmis(
                settings.dirEncPmisCheckBox.isSelected());
        settings.context.stateObject.setShowDirDecPmis(
                settings.dirDecPmisCheckBox.isSelected());
        // Example: filename checked with date, time and zone all unchecked makes the condition
        // true; filename checked with only time checked makes it false, and the values are saved
        // as shown.
        if (settings.timestampFileNameCheckBox.isSelected()
            & 
            !settings.dateCheckBox.isSelected()
            &
            !settings.timeCheckBox.isSelected()
            &
            !settings.timeZoneCheckBox.isSelected())
        {
        	// setSelected fires no action event, so TimestampToggleListener does not run and the
        	// detail boxes are disabled here directly. The item event it does fire lets
        	// ButtonEnabler enable Ok and Apply; after a save through Apply, its listener disables
        	// Apply again.
        	settings.timestampFileNameCheckBox.setSelected(false);
        	settings.dateCheckBox.setEnabled(false);
        	settings.timeCheckBox.setEnabled(false);
        	settings.timeZoneCheckBox.setEnabled(false);
        	settings.topLevelDirCheckBox.setEnabled(false);
        }
        // Read after the adjustment above, so a filename option that was just cleared is saved as
        // false.
        settings.context.stateObject.setUseTimeStampOnFileName(
                settings.timestampFileNameCheckBox.isSelected());
        settings.context.stateObject
        .setUseTimeStampDate(settings.dateCheckBox.isSelected());
        settings.context.stateObject
        .setUseTimeStampTime(settings.timeCheckBox.isSelected());
        settings.context.stateObject
        .setUseTimeStampZone(settings.timeZoneCheckBox.isSelected());
        settings.context.stateObject
        .setUseTimeStampOnTopLevelDir(settings.topLevelDirCheckBox.isSelected());
        // Called last, after every setter, so the saved state includes all the values copied
        // above.
        settings.context.stateObject.saveState();
	}
}  // end class SettingsSaver.java
