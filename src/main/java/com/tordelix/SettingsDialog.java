/*
 * Builds and shows a modal settings window whose check boxes mirror boolean flags read from
 * context.stateObject. The constructor loads each flag into a box and adds one shared
 * ButtonEnabler to every box, so any change enables Ok and Apply. Ok, Cancel and Apply get
 * listeners that hold this object: Ok and Apply pass it to SettingsSaver, which reads the
 * package-visible box fields back into the state object, and Ok and Cancel then dispose the
 * dialog. Because the dialog is modal, the constructor does not return until the dialog is closed.
 * buildPanel repeats the same construction into a panel that it returns without showing.
 */
package com.tordelix;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * This class implements a modal dialog that allows the user to configure
 * various settings of the application.  It allows modification of the
 * {@code StateObject} settings.
 *
 */
final class SettingsDialog
{
    /**
     * The owning window; its stateObject supplies the starting value of every check box here and
     * receives the saved values through SettingsSaver.
     */
    final MainWindow context;
    private JPanel   rootPanel = new JPanel();
    /**
     * Modal dialog owned by MainWindow.mainFrame; the Ok and Cancel listeners close the window by
     * calling dispose on this field, so it must be set before any button can be clicked.
     */
    JDialog          dialog;
    
    /**
     * The check boxes are package-visible fields rather than locals because SettingsSaver reads
     * them all and TimestampToggleListener enables or disables the timestamp ones; each box pairs
     * with one getter used here and one setter used when saving.
     */
    JCheckBox welcomeCheckBox;
    JCheckBox lifespanCheckBox;
    JCheckBox metadataCheckBox;
    JCheckBox keyStoreCredentialsCheckBox;
    JCheckBox keyCredentialsCheckBox;
    JCheckBox keyDeleteCheckBox;
    JCheckBox dirEncDialogCheckBox;
    JCheckBox promptOnExitCheckBox;
    JCheckBox dirEncPmisCheckBox;
    JCheckBox dirDecPmisCheckBox;
    JCheckBox timestampFileNameCheckBox;
    JCheckBox topLevelDirCheckBox;
    JCheckBox dateCheckBox;
    JCheckBox timeCheckBox;
    JCheckBox timeZoneCheckBox;
    
    /**
     * Constructor.
     * 
     * @param _context
     */
    SettingsDialog(MainWindow _context)
    {
        // Assigned first because every setSelected call below reads its starting value through
        // context.stateObject.
        context = _context;
        // The true argument makes the dialog modal, so the setVisible(true) call at the end of
        // this constructor blocks until the dialog is disposed.
        dialog = new JDialog(MainWindow.mainFrame, "Settings", true);
        
        // One FlowLayout instance per alignment is shared by every row panel that uses that
        // alignment; left for the single-box rows, center for the button row, right for the
        // timestamp detail rows.
        FlowLayout leftJustified = new FlowLayout();
        leftJustified.setAlignment(FlowLayout.LEFT);        
        
        FlowLayout centered = new FlowLayout();
        centered.setAlignment(FlowLayout.CENTER);        
        
        FlowLayout rightJustified = new FlowLayout();
        rightJustified.setAlignment(FlowLayout.RIGHT);        
        
        // Created before any check box because ButtonEnabler needs both buttons at construction,
        // and it must exist before the first box registers it as a listener.
        JButton okButton = new JButton("Ok");
        JButton applyButton = new JButton("Apply");
        
        // A single instance serves every check box; it does not look at which box changed, so any
        // item event from any box turns on both Ok and Apply.
        ButtonEnabler buttonEnabler = new ButtonEnabler(this, okButton, applyButton);
        
        // The GridLayout passed to mainPanel, upperPanel and lowerPanel is replaced by a
        // GroupLayout through setLayout below; only the grids of the leaf panels stay in effect.
        JPanel mainPanel      = new JPanel(new GridLayout(2,1,0,0));
        JPanel upperPanel     = new JPanel(new GridLayout(1,2,0,0));
        JPanel buttonPanel    = new JPanel(centered);
                        
        // Row counts match what is added below: eight single-box rows in welcomePanel, two in
        // pmiPanel, and three in timestampPanel (the filename row, the date, time and zone row,
        // and the top-level directory row).
        JPanel welcomePanel   = new JPanel(new GridLayout(8,1,0,0));        
        JPanel lowerPanel     = new JPanel(new GridLayout(2,1,0,0));
        JPanel pmiPanel       = new JPanel(new GridLayout(2,1,0,0));
        JPanel timestampPanel = new JPanel(new GridLayout(3,1,0,0));
        
        // Stacks upperPanel above buttonPanel: the horizontal group puts both in one
        // leading-aligned column, and the vertical group places them one after the other.
        GroupLayout groupLayout = new GroupLayout(mainPanel);
        mainPanel.setLayout(groupLayout);
        groupLayout.setAutoCreateGaps(true);
        groupLayout.setAutoCreateContainerGaps(true);
        mainPanel.add(upperPanel);
        mainPanel.add(buttonPanel);
        groupLayout.setHorizontalGroup(groupLayout.createSequentialGroup()
                .addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(upperPanel)
                        .addComponent(buttonPanel)));
        groupLayout.setVerticalGroup(groupLayout.createSequentialGroup()
                .addComponent(upperPanel)
                .addComponent(buttonPanel));
        
        // Puts welcomePanel to the left of lowerPanel: the horizontal group runs them in sequence,
        // and the vertical group is parallel so both start at the same top edge.
        groupLayout = new GroupLayout(upperPanel);
        upperPanel.setLayout(groupLayout);
        groupLayout.setAutoCreateGaps(true);
        groupLayout.setAutoCreateContainerGaps(true);
        upperPanel.add(welcomePanel);
        upperPanel.add(lowerPanel);
        groupLayout.setHorizontalGroup(groupLayout.createSequentialGroup()
                .addComponent(welcomePanel)
                .addComponent(lowerPanel));
        groupLayout.setVerticalGroup(groupLayout.createSequentialGroup()
                .addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(welcomePanel)
                        .addComponent(lowerPanel)));
                
        // Ok starts disabled and only ButtonEnabler turns it on, so the user can leave an
        // unchanged dialog only through Cancel or by closing the window.
        okButton.setEnabled(false);
        okButton.setMnemonic(KeyEvent.VK_O);
        DialogUtils.makeEnterActivateButton(okButton);
        okButton.addActionListener(new OkActionListener(this));
        buttonPanel.add(okButton);
        
        JButton cancelButton = new JButton("Cancel");
        cancelButton.setMnemonic(KeyEvent.VK_N);  // 'N' for caNcel
        DialogUtils.makeEnterActivateButton(cancelButton);
        cancelButton.addActionListener(new CancelActionListener(this));
        buttonPanel.add(cancelButton);
        
        // Apply also starts disabled; after each save ApplyActionListener disables it again while
        // Ok stays enabled, so Ok can still save and close.
        applyButton.setEnabled(false);
        applyButton.setMnemonic(KeyEvent.VK_A);
        DialogUtils.makeEnterActivateButton(applyButton);
        applyButton.addActionListener(new ApplyActionListener(this, applyButton));
        buttonPanel.add(applyButton);
        
        //---------- Top Left:  Welcome Panel Content ----------
        welcomePanel.setBorder(new TitledBorder("Display Info/Warning Dialogs: "));
        
        // Here setSelected runs before the listener is added, so loading the stored value fires no
        // item event and does not enable Ok or Apply.
        welcomeCheckBox = new JCheckBox("Welcome to PDS");
        welcomeCheckBox.setSelected(context.stateObject.getShowWelcomeDialog());
        welcomeCheckBox.addItemListener(buttonEnabler);
        JPanel welcomeRow = new JPanel(leftJustified);
        welcomeRow.add(welcomeCheckBox);
        welcomePanel.add(welcomeRow);
        
        promptOnExitCheckBox = new JCheckBox("Prompt on Exit");
        promptOnExitCheckBox.setSelected(context.stateObject.getShowPromptOnExit());
        promptOnExitCheckBox.addItemListener(buttonEnabler);
        JPanel promptRow = new JPanel(leftJustified);
        promptRow.add(promptOnExitCheckBox);
        welcomePanel.add(promptRow);
        
        keyStoreCredentialsCheckBox = new JCheckBox("Backup KeyStore - Modify KeyStore Credentials");
        keyStoreCredentialsCheckBox.addItemListener(buttonEnabler);
        keyStoreCredentialsCheckBox.setSelected(context.stateObject.getShowBackupWarningKeyStorePassChange());
        keyStoreCredentialsCheckBox.addItemListener(buttonEnabler);
        JPanel keyStoreRow = new JPanel(leftJustified);
        keyStoreRow.add(keyStoreCredentialsCheckBox);
        welcomePanel.add(keyStoreRow);
        
        keyCredentialsCheckBox = new JCheckBox("Backup KeyStore - Modify Key Credentials");
        keyCredentialsCheckBox.setSelected(context.stateObject.getShowBackupWarningKeyPassChange());
        keyCredentialsCheckBox.addItemListener(buttonEnabler);
        JPanel keyRow = new JPanel(leftJustified);
        keyRow.add(keyCredentialsCheckBox);
        welcomePanel.add(keyRow);
        
        keyDeleteCheckBox = new JCheckBox("Backup KeyStore - Delete Key");
        keyDeleteCheckBox.setSelected(context.stateObject.getShowBackupWarningKeyDelete());
        keyDeleteCheckBox.addItemListener(buttonEnabler);
        JPanel deleteRow = new JPanel(leftJustified);
        deleteRow.add(keyDeleteCheckBox);
        welcomePanel.add(deleteRow);
        
        dirEncDialogCheckBox = new JCheckBox("Progress Monitor - Directory Encryption");
        dirEncDialogCheckBox.setSelected(context.stateObject.getShowDirEncPmisDialog());
        dirEncDialogCheckBox.addItemListener(buttonEnabler);
        JPanel dirEncRow = new JPanel(leftJustified);
        dirEncRow.add(dirEncDialogCheckBox);
        welcomePanel.add(dirEncRow);

        lifespanCheckBox = new JCheckBox("Styled Documents - Lifespan");
        lifespanCheckBox.setSelected(context.stateObject.getShowStyledDocumentLifespanWarning());
        lifespanCheckBox.addItemListener(buttonEnabler);
        JPanel lifespanRow = new JPanel(leftJustified);
        lifespanRow.add(lifespanCheckBox);
        welcomePanel.add(lifespanRow);
        
        metadataCheckBox = new JCheckBox("Styled Documents - Metadata Changes");
        metadataCheckBox.setSelected(context.stateObject.getShowStyledDocumentMetadataWarning());
        metadataCheckBox.addItemListener(buttonEnabler);
        JPanel metadataRow = new JPanel(leftJustified);
        metadataRow.add(metadataCheckBox);
        welcomePanel.add(metadataRow);
        
        // Stacks the progress monitor panel above the timestamp panel in one left-aligned column,
        // the same pattern used for mainPanel.
        groupLayout = new GroupLayout(lowerPanel);
        lowerPanel.setLayout(groupLayout);
        groupLayout.setAutoCreateGaps(true);
        groupLayout.setAutoCreateContainerGaps(true);
        lowerPanel.add(pmiPanel);
        lowerPanel.add(timestampPanel);
        groupLayout.setHorizontalGroup(groupLayout.createSequentialGroup()
                .addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(pmiPanel)
                        .addComponent(timestampPanel)));
        groupLayout.setVerticalGroup(groupLayout.createSequentialGroup()
                .addComponent(pmiPanel)
                .addComponent(timestampPanel));
        
        //---------- Bottom Left:  Per-File Progress Monitors Panel Content ----------
        //
        pmiPanel.setBorder(new TitledBorder("Display Per-File Progress Monitors: "));
        
        dirEncPmisCheckBox = new JCheckBox("Directory Encryption");
        dirEncPmisCheckBox.addItemListener(buttonEnabler);
        // Here the listener is already attached, so a stored true fires an item event while the
        // dialog is being built. The same order applies to every box whose listener is added
        // before setSelected; Ok and Apply are disabled again once all boxes are loaded.
        dirEncPmisCheckBox.setSelected(context.stateObject.getShowDirEncPmis());
        JPanel dirEncPmisRow = new JPanel(leftJustified);
        dirEncPmisRow.add(dirEncPmisCheckBox);
        pmiPanel.add(dirEncPmisRow);
        
        dirDecPmisCheckBox = new JCheckBox("Directory Decryption");
        dirDecPmisCheckBox.addItemListener(buttonEnabler);
        dirDecPmisCheckBox.setSelected(context.stateObject.getShowDirDecPmis());
        JPanel dirDecPmisRow = new JPanel(leftJustified);
        dirDecPmisRow.add(dirDecPmisCheckBox);
        pmiPanel.add(dirDecPmisRow);
        
        //---------- Bottom Right:  Timestamp Output Filenames Panel Content ----------
        //
        timestampPanel.setBorder(new TitledBorder("Enable Timestamps: "));
        
        // The ButtonEnabler is added before the value is loaded, so a stored true fires an item
        // event at this point; the reset after all boxes are loaded turns the buttons off again.
        timestampFileNameCheckBox = new JCheckBox("Append to Output Filenames");
        timestampFileNameCheckBox.addItemListener(buttonEnabler);
        timestampFileNameCheckBox.setSelected(context.stateObject.getUseTimeStampOnFileName());
        // TimestampToggleListener reacts to action events, which come from user clicks;
        // programmatic setSelected fires none, so the starting enabled state of the detail boxes
        // is set by the block further down instead.
        timestampFileNameCheckBox.addActionListener(new TimestampToggleListener(this));
        JPanel timestampFileNameRow = new JPanel(leftJustified);
        timestampFileNameRow.add(timestampFileNameCheckBox);
        timestampPanel.add(timestampFileNameRow);
        
        // The detail boxes get their listener before any value is set; the stored flags are
        // applied only by the checks below.
        dateCheckBox = new JCheckBox("Date");
        dateCheckBox.addItemListener(buttonEnabler);
        
        timeCheckBox = new JCheckBox("Time");
        timeCheckBox.addItemListener(buttonEnabler);
        
        timeZoneCheckBox = new JCheckBox("Time Zone");
        timeZoneCheckBox.addItemListener(buttonEnabler);
        
        topLevelDirCheckBox = new JCheckBox("Also Append to Top-Level Directories");
        topLevelDirCheckBox.addItemListener(buttonEnabler);
        
        // Each detail box is selected only when its stored flag is true; a false flag leaves the
        // box in its default unselected state and fires no item event, while a true flag fires one
        // because the listener is already attached.
        if (context.stateObject.getUseTimeStampDate())
        {
            dateCheckBox.setSelected(true);
        }
        if (context.stateObject.getUseTimeStampTime())
        {
            timeCheckBox.setSelected(true);
        }
        if (context.stateObject.getUseTimeStampZone())
        {
            timeZoneCheckBox.setSelected(true);
        }
        if (context.stateObject.getUseTimeStampOnTopLevelDir())
        {
            topLevelDirCheckBox.setSelected(true);
        }
        
        // The timestamp detail options only apply when timestamps are
        // appended to output filenames.
        //
        if (!context.stateObject.getUseTimeStampOnFileName())
        {
            // Disabling keeps the selection, and SettingsSaver reads isSelected regardless of
            // enabled state. For example, with the stored date flag true and the filename flag
            // false, the date box shows as checked but greyed, and saving writes date true back
            // unchanged.
            dateCheckBox.setEnabled(false);
            timeCheckBox.setEnabled(false);
            timeZoneCheckBox.setEnabled(false);
            topLevelDirCheckBox.setEnabled(false);
        }
                
        // The right-aligned layout places the detail boxes at the right edge of the timestamp
        // panel, under the filename option that controls them.
        JPanel timestampDateRow = new JPanel(rightJustified);
        timestampDateRow.add(dateCheckBox);
        timestampDateRow.add(timeCheckBox);
        timestampDateRow.add(timeZoneCheckBox);
        timestampPanel.add(timestampDateRow);
        
        JPanel timestampTopLevelRow = new JPanel(rightJustified);
        timestampTopLevelRow.add(topLevelDirCheckBox);
        timestampPanel.add(timestampTopLevelRow);
        
        // Loading the stored values above changed nothing yet.
        okButton.setEnabled(false);
        applyButton.setEnabled(false);

        // Final Configuration
        //
        dialog.getContentPane().add(mainPanel);
        // pack sizes the window from the preferred sizes of the nested panels, so it must come
        // after every row has been added; the window is then fixed at that size.
        dialog.pack();
        dialog.setResizable(false);
        // Centers the dialog over the main frame rather than the screen.
        dialog.setLocationRelativeTo(MainWindow.mainFrame);
        // With a modal dialog this call blocks until Ok or Cancel calls dispose, or the window is
        // closed; only then does the constructor return to its caller.
        dialog.setVisible(true);
    }  // end Constructor
    
    
    /**
     * Builds and returns a JPanel with the same content as this dialog.
     * 
     * @return JPanel
     */
    private JPanel buildPanel()
    {
        // Same steps as the constructor, but everything is built into a panel that is returned; no
        // dialog is packed or shown here.
        FlowLayout leftJustified = new FlowLayout();
        leftJustified.setAlignment(FlowLayout.LEFT);        
        
        FlowLayout centered = new FlowLayout();
        centered.setAlignment(FlowLayout.CENTER);        
        
        FlowLayout rightJustified = new FlowLayout();
        rightJustified.setAlignment(FlowLayout.RIGHT);        
        
        // New button objects, separate from the ones in the dialog; the ButtonEnabler and the
        // Apply listener below are bound to these, so the enabled state they change is this
        // panel's.
        JButton okButton = new JButton("Ok");
        JButton applyButton = new JButton("Apply");
        
        ButtonEnabler buttonEnabler = new ButtonEnabler(this, okButton, applyButton);
        
        JPanel mainPanel      = new JPanel(new GridLayout(2,1,0,0));
        JPanel upperPanel     = new JPanel(new GridLayout(1,2,0,0));
        JPanel buttonPanel    = new JPanel(centered);
                        
        JPanel welcomePanel   = new JPanel(new GridLayout(8,1,0,0));        
        JPanel lowerPanel     = new JPanel(new GridLayout(2,1,0,0));
        JPanel pmiPanel       = new JPanel(new GridLayout(2,1,0,0));
        JPanel timestampPanel = new JPanel(new GridLayout(3,1,0,0));
        
        GroupLayout groupLayout = new GroupLayout(mainPanel);
        mainPanel.setLayout(groupLayout);
        groupLayout.setAutoCreateGaps(true);
        groupLayout.setAutoCreateContainerGaps(true);
        mainPanel.add(upperPanel);
        mainPanel.add(buttonPanel);
        groupLayout.setHorizontalGroup(groupLayout.createSequentialGroup()
                .addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(upperPanel)
                        .addComponent(buttonPanel)));
        groupLayout.setVerticalGroup(groupLayout.createSequentialGroup()
                .addComponent(upperPanel)
                .addComponent(buttonPanel));
        
        groupLayout = new GroupLayout(upperPanel);
        upperPanel.setLayout(groupLayout);
        groupLayout.setAutoCreateGaps(true);
        groupLayout.setAutoCreateContainerGaps(true);
        upperPanel.add(welcomePanel);
        upperPanel.add(lowerPanel);
        groupLayout.setHorizontalGroup(groupLayout.createSequentialGroup()
                .addComponent(welcomePanel)
                .addComponent(lowerPanel));
        groupLayout.setVerticalGroup(groupLayout.createSequentialGroup()
                .addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(welcomePanel)
                        .addComponent(lowerPanel)));
        
        okButton.setEnabled(false);
        okButton.setMnemonic(KeyEvent.VK_O);
        DialogUtils.makeEnterActivateButton(okButton);
        // The Ok and Cancel listeners here still receive this object and dispose its dialog field,
        // not whatever container ends up holding the returned panel.
        okButton.addActionListener(new OkActionListener(this));
        buttonPanel.add(okButton);
        
        JButton cancelButton = new JButton("Cancel");
        cancelButton.setMnemonic(KeyEvent.VK_N);  // 'N' for caNcel
        DialogUtils.makeEnterActivateButton(cancelButton);
        cancelButton.addActionListener(new CancelActionListener(this));
        buttonPanel.add(cancelButton);
        
        applyButton.setEnabled(false);
        applyButton.setMnemonic(KeyEvent.VK_A);
        DialogUtils.makeEnterActivateButton(applyButton);
        applyButton.addActionListener(new ApplyActionListener(this, applyButton));
        buttonPanel.add(applyButton);
        
        //---------- Top Left:  Welcome Panel Content ----------
        welcomePanel.setBorder(new TitledBorder("Display Info/Warning Dialogs: "));
        
        // The fields are reassigned to new boxes, so after this method runs SettingsSaver and
        // TimestampToggleListener read and change the boxes of the returned panel rather than
        // those first shown in the dialog.
        welcomeCheckBox = new JCheckBox("Welcome to PDS");
        welcomeCheckBox.setSelected(context.stateObject.getShowWelcomeDialog());
        welcomeCheckBox.addItemListener(buttonEnabler);
        JPanel welcomeRow = new JPanel(leftJustified);
        welcomeRow.add(welcomeCheckBox);
        welcomePanel.add(welcomeRow);
        
        promptOnExitCheckBox = new JCheckBox("Prompt on Exit");
        promptOnExitCheckBox.setSelected(context.stateObject.getShowPromptOnExit());
        promptOnExitCheckBox.addItemListener(buttonEnabler);
        JPanel promptRow = new JPanel(leftJustified);
        promptRow.add(promptOnExitCheckBox);
        welcomePanel.add(promptRow);
        
        keyStoreCredentialsCheckBox = new JCheckBox("Backup KeyStore - Modify KeyStore Credentials");
        keyStoreCredentialsCheckBox.addItemListener(buttonEnabler);
        keyStoreCredentialsCheckBox.setSelected(context.stateObject.getShowBackupWarningKeyStorePassChange());
        keyStoreCredentialsCheckBox.addItemListener(buttonEnabler);
        JPanel keyStoreRow = new JPanel(leftJustified);
        keyStoreRow.add(keyStoreCredentialsCheckBox);
        welcomePanel.add(keyStoreRow);
        
        keyCredentialsCheckBox = new JCheckBox("Backup KeyStore - Modify Key Credentials");
        keyCredentialsCheckBox.setSelected(context.stateObject.getShowBackupWarningKeyPassChange());
        keyCredentialsCheckBox.addItemListener(buttonEnabler);
        JPanel keyRow = new JPanel(leftJustified);
        keyRow.add(keyCredentialsCheckBox);
        welcomePanel.add(keyRow);
        
        keyDeleteCheckBox = new JCheckBox("Backup KeyStore - Delete Key");
        keyDeleteCheckBox.setSelected(context.stateObject.getShowBackupWarningKeyDelete());
        keyDeleteCheckBox.addItemListener(buttonEnabler);
        JPanel deleteRow = new JPanel(leftJustified);
        deleteRow.add(keyDeleteCheckBox);
        welcomePanel.add(deleteRow);
        
        dirEncDialogCheckBox = new JCheckBox("Progress Monitor - Directory Encryption");
        dirEncDialogCheckBox.setSelected(context.stateObject.getShowDirEncPmisDialog());
        dirEncDialogCheckBox.addItemListener(buttonEnabler);
        JPanel dirEncRow = new JPanel(leftJustified);
        dirEncRow.add(dirEncDialogCheckBox);
        welcomePanel.add(dirEncRow);

        lifespanCheckBox = new JCheckBox("Styled Documents - Lifespan");
        lifespanCheckBox.setSelected(context.stateObject.getShowStyledDocumentLifespanWarning());
        lifespanCheckBox.addItemListener(buttonEnabler);
        JPanel lifespanRow = new JPanel(leftJustified);
        lifespanRow.add(lifespanCheckBox);
        welcomePanel.add(lifespanRow);
        
        metadataCheckBox = new JCheckBox("Styled Documents - Metadata Changes");
        metadataCheckBox.setSelected(context.stateObject.getShowStyledDocumentMetadataWarning());
        metadataCheckBox.addItemListener(buttonEnabler);
        JPanel metadataRow = new JPanel(leftJustified);
        metadataRow.add(metadataCheckBox);
        welcomePanel.add(metadataRow);
        
        groupLayout = new GroupLayout(lowerPanel);
        lowerPanel.setLayout(groupLayout);
        groupLayout.setAutoCreateGaps(true);
        groupLayout.setAutoCreateContainerGaps(true);
        lowerPanel.add(pmiPanel);
        lowerPanel.add(timestampPanel);
        groupLayout.setHorizontalGroup(groupLayout.createSequentialGroup()
                .addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(pmiPanel)
                        .addComponent(timestampPanel)));
        groupLayout.setVerticalGroup(groupLayout.createSequentialGroup()
                .addComponent(pmiPanel)
                .addComponent(timestampPanel));
        
        //---------- Bottom Left:  Per-File Progress Monitors Panel Content ----------
        //
        pmiPanel.setBorder(new TitledBorder("Display Per-File Progress Monitors: "));
        
        dirEncPmisCheckBox = new JCheckBox("Directory Encryption");
        dirEncPmisCheckBox.addItemListener(buttonEnabler);
        dirEncPmisCheckBox.setSelected(context.stateObject.getShowDirEncPmis());
        JPanel dirEncPmisRow = new JPanel(leftJustified);
        dirEncPmisRow.add(dirEncPmisCheckBox);
        pmiPanel.add(dirEncPmisRow);
        
        dirDecPmisCheckBox = new JCheckBox("Directory Decryption");
        dirDecPmisCheckBox.addItemListener(buttonEnabler);
        dirDecPmisCheckBox.setSelected(context.stateObject.getShowDirDecPmis());
        JPanel dirDecPmisRow = new JPanel(leftJustified);
        dirDecPmisRow.add(dirDecPmisCheckBox);
        pmiPanel.add(dirDecPmisRow);
        
        //---------- Bottom Right:  Timestamp Output Filenames Panel Content ----------
        //
        timestampPanel.setBorder(new TitledBorder("Enable Timestamps: "));
        
        timestampFileNameCheckBox = new JCheckBox("Append to Output Filenames");
        timestampFileNameCheckBox.addItemListener(buttonEnabler);
        timestampFileNameCheckBox.setSelected(context.stateObject.getUseTimeStampOnFileName());
        // The toggle listener reads the fields of this object, which by now point at this panel's
        // filename box and detail boxes.
        timestampFileNameCheckBox.addActionListener(new TimestampToggleListener(this));
        JPanel timestampFileNameRow = new JPanel(leftJustified);
        timestampFileNameRow.add(timestampFileNameCheckBox);
        timestampPanel.add(timestampFileNameRow);
        
        dateCheckBox = new JCheckBox("Date");
        dateCheckBox.addItemListener(buttonEnabler);
        
        timeCheckBox = new JCheckBox("Time");
        timeCheckBox.addItemListener(buttonEnabler);
        
        timeZoneCheckBox = new JCheckBox("Time Zone");
        timeZoneCheckBox.addItemListener(buttonEnabler);
        
        topLevelDirCheckBox = new JCheckBox("Also Append to Top-Level Directories");
        topLevelDirCheckBox.addItemListener(buttonEnabler);
        
        // Same loading rule as in the constructor: only a true flag changes a box, and each of
        // these boxes already has its listener.
        if (context.stateObject.getUseTimeStampDate())
        {
            dateCheckBox.setSelected(true);
        }
        if (context.stateObject.getUseTimeStampTime())
        {
            timeCheckBox.setSelected(true);
        }
        if (context.stateObject.getUseTimeStampZone())
        {
            timeZoneCheckBox.setSelected(true);
        }
        if (context.stateObject.getUseTimeStampOnTopLevelDir())
        {
            topLevelDirCheckBox.setSelected(true);
        }
        
        // The timestamp detail options only apply when timestamps are
        // appended to output filenames.
        //
        if (!context.stateObject.getUseTimeStampOnFileName())
        {
            // As in the constructor, disabled detail boxes keep their loaded selection.
            dateCheckBox.setEnabled(false);
            timeCheckBox.setEnabled(false);
            timeZoneCheckBox.setEnabled(false);
            topLevelDirCheckBox.setEnabled(false);
        }
                
        JPanel timestampDateRow = new JPanel(rightJustified);
        timestampDateRow.add(dateCheckBox);
        timestampDateRow.add(timeCheckBox);
        timestampDateRow.add(timeZoneCheckBox);
        timestampPanel.add(timestampDateRow);
        
        JPanel timestampTopLevelRow = new JPanel(rightJustified);
        timestampTopLevelRow.add(topLevelDirCheckBox);
        timestampPanel.add(timestampTopLevelRow);
        
        // Returned without being added to any window; the caller places it.
        return mainPanel;
    }  // end buildPanel()
    
}  // end class SettingsDialog
