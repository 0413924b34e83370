/*
 * Builds a modeless Swing dialog that gathers the source, destination and output choices for
 * decrypting a file or a directory, then validates them and fills a CryptoJob. The constructor
 * stacks five panels and attaches a listener to each checkbox, field and button. Those listeners
 * receive this object and change each other's widgets through its package-visible fields;
 * DecryptButtonListener and MatchTextListener call decrypt. decrypt reads the widget state and
 * writes phase, paths, target and an output code into the job. It then runs the key store metadata
 * lookup and authentication before CryptoJob.startDecryption. The same job instance goes to every
 * listener built here.
 */
package com.tordelix;

import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Fields are package-visible so the listener classes, which get this object, can read and toggle
 * the widgets directly.
 */
final class DecryptDialog
{
	 /*
	  * DecryptDialog enables a user to select a file to decrypt or
	  * a device that contains an encrypted file.  The user may also
	  * choose to verify or extract the contents of an encrypted file.
	  */

	MainWindow app;

	/**
	 * Owned by MainWindow.mainFrame; the Cancel listener closes the window by calling dispose on
	 * it.
	 */
	JDialog dialog;

	/**
	 * Only one source box is meant to be on at a time; FileOptionListener clears the raw device
	 * box when File is checked.
	 */
	JCheckBox fileCheckBox = new JCheckBox("File:", true);
	JCheckBox rawDeviceCheckBox = new JCheckBox("Raw device:", false);

	/**
	 * The selections given in these initializers are replaced in the constructor, where all three
	 * destination boxes start cleared.
	 */
	JCheckBox defaultDirCheckBox = new JCheckBox

	("Create in the encrypted files default directory", true);
	JCheckBox sameDirCheckBox = new JCheckBox("Create in the same directory as the source", false);
	JCheckBox selectDirCheckBox = new JCheckBox("Select a directory", false);
	/**
	 * verificationOnlyCheckBox is shown for files and verificationOnlyDirCheckBox for directories;
	 * both exist so decrypt can test whichever one fits job.mode.
	 */
	JCheckBox verificationOnlyCheckBox = new JCheckBox("Verification only", true);
	JCheckBox extractAllCheckBox = new JCheckBox("Extract all the contents", false);
	JCheckBox extractAllZipCheckBox = new JCheckBox("Extract all the contents to a new ZIP file", false);
	JCheckBox extractMatchingCheckBox = new JCheckBox("Extract only files and directories matching:", false);
	JCheckBox verificationOnlyDirCheckBox = new JCheckBox("Verification only", true);

	private JButton decryptButton = new JButton("Decrypt");

	/**
	 * The numbers are column counts that size each field; decrypt reads the texts as paths and as
	 * the match string.
	 */
	final JTextField filePathField = new JTextField("", 31);
	final JTextField rawPathField =  new JTextField("", 22);
	final JTextField destinationField = new JTextField("", 36);
	final JTextField matchField = new JTextField("", 40);

	/**
	 * Used to break lines inside the message dialogs.
	 */
	private String lineSeparator = System.getProperty("line.separator");


	/**
	 * targetType 0 builds the file variant of the titles and options, and 1 builds the directory
	 * variant; job is shared with every listener created here.
	 */
	DecryptDialog(MainWindow parent, final CryptoJob job, int targetType)
	{
		app = parent;

		// The false flag makes the dialog modeless, so the main frame stays usable while it is
		// open.
		dialog = new JDialog(MainWindow.mainFrame, "Decrypt a File", false);

		final JPanel contentPanel = new JPanel();

		dialog.getContentPane().add(contentPanel);


		final GroupLayout layout = new GroupLayout(contentPanel);

		contentPanel.setLayout(layout);

		layout.setAutoCreateGaps(true);
		layout.setAutoCreateContainerGaps(true);

		FlowLayout leftFlow = new FlowLayout();
		FlowLayout rightFlow = new FlowLayout();

		leftFlow.setAlignment(FlowLayout.LEFT);
		rightFlow.setAlignment(FlowLayout.RIGHT);

		JPanel titlePanel = new JPanel();

		final JPanel sourcePanel = new JPanel(leftFlow);
		final JPanel destinationPanel = new JPanel(leftFlow);
		final JPanel outputPanel = new JPanel(leftFlow);

		JPanel buttonPanel = new JPanel();

		// One parallel column horizontally and a sequential group vertically place the five panels
		// top to bottom in this order.
		layout.setHorizontalGroup

		(layout.createSequentialGroup()

		.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)

		.addComponent(titlePanel)
		.addComponent(sourcePanel)
		.addComponent(destinationPanel)
		.addComponent(outputPanel)
		.addComponent(buttonPanel)));

		layout.setVerticalGroup

		(layout.createSequentialGroup()
		.addComponent(titlePanel)
		.addComponent(sourcePanel)
		.addComponent(destinationPanel)
		.addComponent(outputPanel)
		.addComponent(buttonPanel));

		// Title

		JLabel titleLabel = null;

		if (targetType == 0)
		{
			titleLabel = new JLabel("Decrypt a File");

			dialog.setTitle("Decrypt a File");
		}
		else if (targetType == 1)
		{
			titleLabel = new JLabel("Decrypt a Directory");

			dialog.setTitle("Decrypt a Directory");
		}

		titlePanel.add(titleLabel);

		// Location of the file to decrypt panel

		if (targetType == 0)
		{
			sourcePanel.setBorder(new TitledBorder("Location of the File to Decrypt"));
		}
		else if (targetType == 1)
		{
			sourcePanel.setBorder(new TitledBorder("Location of the Directory to Decrypt"));
		}

		// Two rows: one for the file path and one for the raw device path.
		JPanel sourceRowsPanel = new JPanel(new GridLayout(2, 1, 0, 0));

		final JPanel fileRowPanel = new JPanel(leftFlow);
		final JPanel rawRowPanel = new JPanel(leftFlow);

		JButton fileSelectButton = new JButton

		(DialogUtils.loadScaledIcon("images/folder.gif", 0, 0, 20, 20));

		// Negative top and bottom insets tighten the button around its 20 by 20 icon.
		fileSelectButton.setMargin(new Insets(-3, 5, -1, 5));

		DialogUtils.makeEnterActivateButton(fileSelectButton);

		JButton rawSelectButton = new JButton

		(DialogUtils.loadScaledIcon("images/folder.gif", 0, 0, 20, 20));

		rawSelectButton.setMargin(new Insets(-3, 5, -1, 5));

		DialogUtils.makeEnterActivateButton(rawSelectButton);

		sourceRowsPanel.add(fileRowPanel);
		sourceRowsPanel.add(rawRowPanel);

		// File starts as the source, and its path field does not accept typing.
		fileCheckBox.setSelected(true);
		filePathField.setEditable(false);

		fileCheckBox.addActionListener(new FileOptionListener

		(this, fileSelectButton, rawSelectButton));

		filePathField.addActionListener(new SubmitActionListener(this, job));

		fileRowPanel.add(fileCheckBox);
		fileRowPanel.add(filePathField);

		rawDeviceCheckBox.setSelected(false);

		rawDeviceCheckBox.addActionListener(new SourceModeListener

		(this, rawSelectButton, fileSelectButton));

		// Raw device input is switched off on Windows; the default raw device path is filled in
		// near the end only on other systems.
		if (StateObject.osname.equals("windows"))
		{
			rawDeviceCheckBox.setEnabled(false);
		}

		rawRowPanel.add(rawDeviceCheckBox);
		rawPathField.setEditable(false);

		rawRowPanel.add(rawPathField);

		sourcePanel.add(sourceRowsPanel);

		DialogUtils.makeEnterActivateButton(fileSelectButton);

		fileSelectButton.addActionListener(new DecryptSourceChooserListener

		(this, job));

		fileSelectButton.setToolTipText("Select File");

		fileRowPanel.add(fileSelectButton);

		DialogUtils.makeEnterActivateButton(rawSelectButton);

		rawSelectButton.addActionListener(new RawDeviceChooserListener

		(this, job));

		rawSelectButton.setToolTipText("Select Raw device");

		// The raw chooser starts disabled to match the unchecked raw device box;
		// FileOptionListener disables it again whenever File is checked.
		rawSelectButton.setEnabled(false);

		rawRowPanel.add(rawSelectButton);

		// Destination panel

		if (targetType == 0)
		{
			destinationPanel.setBorder

			(new TitledBorder("Destination for the Decrypted File"));
		}
		else if (targetType == 1)
		{
			destinationPanel.setBorder

			(new TitledBorder("Destination for the Decrypted Directory"));
		}

		JButton destinationSelectButton = new JButton

		(DialogUtils.loadScaledIcon("images/folder.gif", 0, 0, 20, 20));

		destinationSelectButton.setMargin(new Insets(-3, 5, -1, 5));

		DialogUtils.makeEnterActivateButton(destinationSelectButton);

		JPanel destinationOptionsPanel = new JPanel

		(new GridLayout(5, 1, 0, 0));

		// Starting state: no destination chosen, verification only on, and every extraction option
		// off and greyed out, so a fresh dialog verifies without writing output.
		defaultDirCheckBox.setSelected(false);
		sameDirCheckBox.setSelected(false);
		selectDirCheckBox.setSelected(false);
		verificationOnlyCheckBox.setSelected(true);
		verificationOnlyDirCheckBox.setSelected(true);
		extractAllCheckBox.setSelected(false);
		extractAllCheckBox.setEnabled(false);
		extractAllZipCheckBox.setSelected(false);
		extractAllZipCheckBox.setEnabled(false);
		extractMatchingCheckBox.setSelected(false);
		extractMatchingCheckBox.setEnabled(false);
		matchField.setEnabled(false);
		matchField.setEditable(false);


		defaultDirCheckBox.addActionListener(new DecryptDefaultDirListener

		(this, destinationSelectButton));

		sameDirCheckBox.addActionListener(new DecryptSameDirListener

		(this, destinationSelectButton));

		selectDirCheckBox.addActionListener(new DecryptSelectedDirListener

		(this, destinationSelectButton));

		destinationField.addActionListener(new ProceedListener

		(this, job));

		JPanel destinationRowPanel = new JPanel(rightFlow);

		// The destination field and its chooser button start unusable; the destination listeners
		// receive the button so they can enable it.
		destinationField.setEditable(false);

		destinationRowPanel.add(destinationField);

		DialogUtils.makeEnterActivateButton(destinationSelectButton);

		destinationSelectButton.setEnabled(false);

		destinationSelectButton.addActionListener(new DestinationChooserListener

		(this, job));

		// Both verification boxes get listeners, but only the one that matches targetType is
		// placed in the panel below.
		verificationOnlyCheckBox.addActionListener(new VerificationOnlyListener

		(this, destinationSelectButton));

		verificationOnlyDirCheckBox.addActionListener(new DirectoryVerificationListener

		(this, destinationSelectButton));

		destinationOptionsPanel.add(defaultDirCheckBox);
		destinationOptionsPanel.add(sameDirCheckBox);
		destinationOptionsPanel.add(selectDirCheckBox);
		destinationRowPanel.add(destinationField);
		destinationRowPanel.add(destinationSelectButton);
		destinationOptionsPanel.add(destinationRowPanel);

		// The verification box becomes the fifth row of the five-row grid.
		if (targetType == 0)
		{
			destinationOptionsPanel.add(verificationOnlyCheckBox);
		}
		else if (targetType == 1)
		{
			destinationOptionsPanel.add(verificationOnlyDirCheckBox);
		}

		destinationPanel.add(destinationOptionsPanel);

		// Output format panel

		extractAllCheckBox.addActionListener(new ExtractAllListener

		(this, destinationSelectButton));

		extractAllZipCheckBox.addActionListener(new ExtractAllZipListener

		(this, destinationSelectButton));

		extractMatchingCheckBox.addActionListener(new ExtractMatchingListener

		(this, destinationSelectButton));

		// This box has a second listener: ExtractMatchingListener enables the match field on
		// check, and this one disables it on uncheck.
		extractMatchingCheckBox.addActionListener(new MatchFieldStateListener(this));

		// Pressing Enter in the match field runs decrypt, but only when the field is not empty.
		matchField.addActionListener(new MatchTextListener(this, job));

		JPanel outputOptionsPanel = new JPanel(new GridLayout(4, 1, 0, 0));

		// Only directory mode fills the output panel; in file mode it stays empty and has no
		// border, and decrypt skips the output-format check for mode 0.
		if (targetType == 1)
		{
			outputPanel.setBorder(new TitledBorder("Output Format"));

			outputOptionsPanel.add(extractAllCheckBox);
			outputOptionsPanel.add(extractAllZipCheckBox);
			outputOptionsPanel.add(extractMatchingCheckBox);
			outputOptionsPanel.add(matchField);

			outputPanel.add(outputOptionsPanel);
		}

		// Buttons panel

		decryptButton.setMnemonic(KeyEvent.VK_D);

		DialogUtils.makeEnterActivateButton(decryptButton);

		decryptButton.addActionListener(new DecryptButtonListener

		(this, job));


		JButton cancelButton = new JButton("Cancel");

		cancelButton.setMnemonic(KeyEvent.VK_N);

		DialogUtils.makeEnterActivateButton(cancelButton);

		cancelButton.addActionListener(new CancelDecryptDialogListener

		(this));

		buttonPanel.add(decryptButton);
		buttonPanel.add(cancelButton);

		// Prefills the raw device path from saved state; on Windows the box is disabled and the
		// field stays blank.
		if (!StateObject.osname.equals("windows"))
		{
			rawPathField.setText(app.stateObject.getDefaultRawDevice());
		}

		// pack sizes the dialog to its content before resizing is locked and the dialog is
		// centered over the main frame.
		dialog.pack();
		dialog.setResizable(false);
		dialog.setLocationRelativeTo(MainWindow.mainFrame);
		dialog.setVisible(true);
		dialog.hasFocus();
	}


	/**
	 * Checks the choices in order: source, destination or verification, destination path, output
	 * format, then key store metadata and authentication. Each failed check shows a message and
	 * returns with the dialog still open, except a failed mkdirs, which closes it. On success it
	 * fills job.phase (0 file, 1 raw device), inputPath, outputPath, the decrypt target, retryCount
	 * and tempFileName.
	 */
	final void decrypt(CryptoJob job)
	{
		// if no source for decryption is selected

		if (!fileCheckBox.isSelected()
		&& !rawDeviceCheckBox.isSelected())
		{
			String errorMessage = "Please select a source for decryption.";

			DialogUtils.showWarning(errorMessage, dialog);
			return;
		}

		// if the source is a file

		if (fileCheckBox.isSelected())
		{
			// 0 marks a file source in job.phase. It is written before any path check, so a later
			// warning still leaves phase changed.
			int sourceType = 0;
			String errorMessage = "";

			job.phase = sourceType;

			// if the file path field is empty

			if (filePathField.getText().equals(""))
			{
				// job.mode 0 means a single file and any other value a directory; here it only
				// chooses the wording.
				if (job.mode == 0)
				{
					errorMessage = "Please select an encrypted File.";
				}
				else
				{
					errorMessage = "Please select an encrypted Directory.";
				}

				DialogUtils.showWarning(errorMessage, dialog);
				return;
			}

			// if the file path field contains a path and a file name

			Matcher match = StateObject.hasPathAndFile.matcher(filePathField.getText());

			// if the file to decrypt is specified by a path and a file name

			if (match.matches())
			{
				// A full path is used as is. Group 2 of the same pattern becomes outputPath, which
				// the target branches below append to a destination directory.
				job.inputPath = filePathField.getText();
				match = StateObject.hasPathAndFile.matcher(filePathField.getText());

				if (match.matches())
				{
					job.outputPath = match.group(2);
				}
			}

			// if only the file's name is specified

			else
			{
				// A bare name is looked up under the default encrypted-file path by plain
				// concatenation. For example, "/data/enc/" and "report" give inputPath
				// "/data/enc/report" and outputPath "report". No separator is added, so the result
				// is only a valid path if the default path ends in one.
				job.inputPath = app.stateObject.getDefaultEncryptedFilePath() + filePathField.getText();
				job.outputPath = filePathField.getText();
			}

			File sourceFile = new File(job.inputPath);

			// Only existence is checked here.
			if (!sourceFile.exists())
			{
				String errorText = "File not found." + lineSeparator;

				errorText += "Event 19003-1"
				+ lineSeparator
				+ lineSeparator
				+ "The file selected for decryption cannot be found."
				+ lineSeparator
				+ job.inputPath;

				DialogUtils.showError(errorText,

				"Event 19003-1", dialog);

				return;
			}
		}

		// else if the source is a device

		else if (rawDeviceCheckBox.isSelected())
		{
			// 1 marks a raw device source in job.phase.
			int sourceType = 1;

			String errorText = "";

			job.phase = sourceType;

			if (rawPathField.getText().equals(""))
			{
				if (job.mode == 0)
				{
					errorText = "Please provide the absolute path to the device"
					+ lineSeparator
					+ "that contains the encrypted File.";
				}
				else
				{
					errorText = "Please provide the absolute path to the device"
					+ lineSeparator
					+ "that contains the encrypted Directory.";
				}

				DialogUtils.showWarning(errorText, dialog);
				return;
			}

			File sourceFile = new File(rawPathField.getText());

			if (!sourceFile.exists())
			{
				if (job.mode == 0)
				{
					errorText = "The device selected for decryption cannot be found:"
					+ lineSeparator
					+ rawPathField.getText()
					+ lineSeparator
					+ lineSeparator
					+ "Please provide the absolute path to the device"
					+ lineSeparator
					+ "that contains the encrypted File.";
				}
				else
				{
					errorText = "The device selected for decryption cannot be found:"
					+ lineSeparator
					+ rawPathField.getText()
					+ lineSeparator
					+ lineSeparator
					+ "Please provide the absolute path to the device"
					+ lineSeparator
					+ "that contains the encrypted Directory.";
				}

				DialogUtils.showError(errorText,

				"Event 19005-1", dialog);

				return;
			}

			// Both paths are the device path. The target branches below append no outputPath for a
			// raw device, so the device path does not become part of the target name.
			job.inputPath = rawPathField.getText();
			job.outputPath = rawPathField.getText();
		}
		else
		{
			String errorText = "Application Error." + lineSeparator

			+ "Event 19006-1" + DialogUtils.errorSuffix;
			DialogUtils.showError(errorText, "Event 19006-1", dialog);

			return;
		}

		// if neither a destination nor verification is selected

		if (job.mode == 0)
		{
			// Mode 0 accepts the file verification box as a valid choice; other modes accept the
			// directory one.
			if (!defaultDirCheckBox.isSelected()
			&& !sameDirCheckBox.isSelected()
			&& !selectDirCheckBox.isSelected()
			&& !verificationOnlyCheckBox.isSelected())
			{
				String errorMessage = "Please select a destination or verification.";

				DialogUtils.showWarning(errorMessage, dialog);

				return;
			}
		}
		else
		{
			if (!defaultDirCheckBox.isSelected()
			&& !sameDirCheckBox.isSelected()
			&& !selectDirCheckBox.isSelected()
			&& !verificationOnlyDirCheckBox.isSelected())
			{
				String errorMessage = "Please select a destination or verification.";

				DialogUtils.showWarning(errorMessage, dialog);

				return;
			}
		}

		// if the location for decryption is the default

		if (defaultDirCheckBox.isSelected())
		{
			// In file mode with a file source, outputPath is appended to the default directory.
			// With a raw device, or in directory mode, the target is the directory itself.
			if (job.mode == 0)
			{
				if (rawDeviceCheckBox.isSelected())
				{
					job.setDecryptTarget(app.stateObject.getDefaultEncryptedFilePath());
				}
				else
				{
					job.setDecryptTarget(app.stateObject.getDefaultEncryptedFilePath()
					+ job.outputPath);
				}
			}
			else if (job.mode == 1)
			{
				job.setDecryptTarget(app.stateObject.getDefaultEncryptedFilePath());
			}
		}

		// else if the location for decryption is the same as the source

		else if (sameDirCheckBox.isSelected())
		{
			// the destination starts out as the source path

			job.setDecryptTarget(job.inputPath);
		}

		// else if the user has specified a decryption path

		else if (selectDirCheckBox.isSelected())
		{
			// if the destination path field is empty

			if (destinationField.getText().equals(""))
			{
				String errorMessage = "Please select a destination directory.";

				DialogUtils.showWarning(errorMessage, dialog);

				return;
			}

			Matcher match, match2;

			// A destination that matches neither pathBeginsWithSlash nor pathDosPattern is treated
			// as a name under the default encrypted-file path. The field is rewritten so the user
			// sees the full path.
			match = StateObject.pathBeginsWithSlash.matcher(destinationField.getText());
			match2 = StateObject.pathDosPattern.matcher(destinationField.getText());

			// if the name of the directory only is supplied,
			// the path is set to the default

			if (!match.matches() && !match2.matches())
			{
				destinationField.setText(app.stateObject.getDefaultEncryptedFilePath()
				+ destinationField.getText());

				destinationField.updateUI();
			}

			// if the destination directory does not exist

			File destinationFile = new File(destinationField.getText());

			if (!destinationFile.exists())
			{
				String[] options =
				{
					"Yes", "No"
				};

				// "No" is the default button, so pressing Enter or closing the prompt returns
				// without creating anything.
				int result = JOptionPane.showOptionDialog

				(dialog, "The directory provided does not exist."
				+ lineSeparator

				+ lineSeparator

				+ destinationField.getText()
				+ lineSeparator

				+ lineSeparator +

				"Would you like to create it?",

				"Directory Does Not Exist",

				JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE,
				null,
				options,
				options[1]);

				if (result != JOptionPane.YES_OPTION)
				{
					return;
				}

				// if the destination directory did not exist
				// and the user selected "Yes" to a prompt

				boolean success = (new File(destinationField.getText())).mkdirs();

				// mkdirs also creates any missing parent directories. On failure the dialog is
				// closed, whereas the other failed checks leave it open.
				if (!success)
				{
					String errorMessage = "Unable to create Directory."
					+ lineSeparator

					+ "Event 19001-1"
					+ lineSeparator

					+ lineSeparator

					+ destinationField.getText()
					+ lineSeparator

					+ lineSeparator

					+ "Does your account have permission to create this Directory?";
					DialogUtils.showError(errorMessage, "Event 19008-1", dialog);

					dialog.dispose();
					return;
				}
			}

			// A separator is appended unless the text already matches isDirectory, so job.outputPath
			// can be concatenated below. Example: "/tmp/out" becomes "/tmp/out/", then
			// "/tmp/out/a".
			match = StateObject.isDirectory.matcher(destinationField.getText());

			if (!match.matches())
			{
				destinationField.setText(destinationField.getText()
				+ File.separator);
			}

			// Same target rule as the default-directory branch: a file from a file appends
			// outputPath, while a raw device or a directory job uses the directory alone.
			if (job.mode == 0)
			{
				if (rawDeviceCheckBox.isSelected())
				{
					job.setDecryptTarget(destinationField.getText());
				}
				else
				{
					job.setDecryptTarget(destinationField.getText()
					+ job.outputPath);
				}
			}
			else if (job.mode == 1)
			{
				job.setDecryptTarget(destinationField.getText());
			}
		}

		// verify the file (or the file inside the directory) only

		if (job.mode == 0)
		{
			// Verification replaces any target computed above with the literal text "Verification
			// Only" and sets job.state to 0. Otherwise a target that matches StateObject.endsInPDS
			// is cut down to its group 1.
			if (verificationOnlyCheckBox.isSelected())
			{
				job.setDecryptTarget("Verification Only");

				job.state = 0;
			}
			else
			{
				Matcher m = StateObject.endsInPDS.matcher(job.getDecryptTarget());

				if (m.matches())
				{
					job.setDecryptTarget(m.group(1));
				}
			}
		}

		// else if this is a directory and it will be extracted
		// into the same directory as the source file

		else if (sameDirCheckBox.isSelected())
		{
			// In directory mode with same-directory output the target is still inputPath; when it
			// matches hasPathAndFile, its group 1 replaces it.
			Matcher tempMatch = StateObject.hasPathAndFile.matcher(job.getDecryptTarget());

			if (tempMatch.matches())
			{
				job.setDecryptTarget(tempMatch.group(1));
			}
		}

		// if output options are not selected

		if ((job.mode != 0)
		&& (!extractAllCheckBox.isSelected())
		&& (!extractAllZipCheckBox.isSelected())
		&& (!extractMatchingCheckBox.isSelected())

		&& (!verificationOnlyDirCheckBox.isSelected()))

		{
			String errorMessage = "Please select an output format.";

			DialogUtils.showWarning(errorMessage, dialog);

			return;
		}

		// job.retryCount carries the output format code: 1 extract all, 2 new ZIP, 3 matching, 0
		// verification only. When several boxes are checked, the first one in this order wins.
		if (extractAllCheckBox.isSelected())
		{
			job.retryCount = 1;
		}
		else if (extractAllZipCheckBox.isSelected())
		{
			// 2 selects extraction into a new ZIP file

			job.retryCount = 2;

			Pattern p = StateObject.endsInPDS;
			// The pattern is tested on target plus outputPath, so a file source's name takes part
			// in the match. Only phase 0 then gets ".ZIP" appended; a raw device target does not.
			Matcher m = p.matcher(job.getDecryptTarget() + job.outputPath);

			if (m.matches())
			{
				job.setDecryptTarget(m.group(1));
			}

			if (job.phase == 0)
			{
				job.setDecryptTarget(job.getDecryptTarget() + ".ZIP");
			}
		}
		else if (extractMatchingCheckBox.isSelected())
		{
			// retryCount is set before the empty check, so the job still holds 3 after the
			// warning.
			job.retryCount = 3;

			if (matchField.getText().isEmpty())
			{
				String errorMessage = "Please enter a character string to match.";

				DialogUtils.showWarning(errorMessage, dialog);

				return;
			}

			// The match text reaches the decryption through job.tempFileName.
			job.tempFileName = matchField.getText();
		}
		else if (verificationOnlyDirCheckBox.isSelected())
		{
			job.retryCount = 0;
		}
		else if (verificationOnlyCheckBox.isSelected())
		{
			job.retryCount = 0;
		}

		// can decryption start now?

		KeyStoreChooser keyStoreChooser = new KeyStoreChooser(dialog, app);

		// On false the method returns with the dialog open and the job fields already filled in.
		if (!keyStoreChooser.getMetadata(job))
		{
			return;
		}

		// The outcome is read back from job.getValidated() rather than from this object.
		AuthenticationDialog authenticateDialog = new AuthenticationDialog(dialog, 3, job);

		// A true flag here stops the run: the job's input stream is closed, the flag is reset to
		// false and the main frame's cursor is restored. No decryption starts.
		if (job.getValidated())
		{

			// close the input stream, if necessary

			BufferedInputStream tempStream = job.inputStream;

			// A failure to close the stream is ignored; the method returns either way.
			try
			{
				if (tempStream != null)
				{
					tempStream.close();
				}
			}
			catch (IOException ioe)
			{
			}

			job.setValidated(false);
			MainWindow.mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}

		// Reached only when every check passed and getValidated returned false; the dialog is
		// passed on to the start routine.
		CryptoJob.startDecryption(job, app, dialog);
	}

}
