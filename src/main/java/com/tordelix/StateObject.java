package com.tordelix;

import java.io.File;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;

/**
 * Contains user configurable state information, such as
 * default key store and encryption paths and dialog preferences.
 */
class StateObject implements Serializable {
	
	/**
	 * Saved state is written by serialization, and changing this value makes earlier saved state
	 * unreadable (InvalidClassException). Static and transient fields are never saved.
	 */
	private static final long serialVersionUID = 1L; //allows state to persist
	protected String  pdsVersion = "2.3";     //current version of PDS
	static transient boolean showcrypto = false;
	static transient boolean showzero = false;
	/**
	 * Result codes. The three values must stay distinct.
	 */
	static transient int pdsSuccessOrYes = 0;
	static transient int pdsFailOrNo = 1;
	static transient int pdsCancel = 2;
	static transient Random random = new Random();
	/**
	 * Used with matches(), so the outer groups let the exception name appear anywhere in a
	 * message, in any case.
	 */
	protected static transient Pattern bpePattern = Pattern
			.compile("(.*)BadPaddingException(.*)", Pattern.CASE_INSENSITIVE);
	/**
	 * The reluctant first group stops at the first '#', so "a#b#c" gives group 1 "a" and group 2
	 * "b#c".
	 */
	protected static transient Pattern containsHash = Pattern
			.compile("(.*?)#(.*)");
	/**
	 * With matches() this accepts exactly one digit. With find() it accepts any string that
	 * contains a digit.
	 */
	protected static transient Pattern justOneNumber = Pattern
			.compile("[0-9]"); //just one number
	/**
	 * Group 1 is the name without the extension and must not be empty, so ".pds" alone does not
	 * match.
	 */
	protected static transient Pattern endsInPDS = Pattern.compile(
			"(.+)\\.PDS$",Pattern.CASE_INSENSITIVE);
	protected static transient Pattern endsInJCEKS = Pattern.compile(
			"^(.+)\\.JCEKS$",Pattern.CASE_INSENSITIVE);
	protected static transient Pattern endsInJKS = Pattern.compile(
			"^(.+)\\.JKS$",Pattern.CASE_INSENSITIVE);
	/**
	 * The first group is greedy, so it ends at the last separator: "a/b\c.txt" gives "a/b\" and
	 * "c.txt".
	 */
	protected static transient Pattern hasPathAndFile = Pattern
			.compile("^(.*[/\\\\])(.*)$"); //Pattern to get path & filename
	protected static transient Pattern isDirectory = Pattern
			.compile("(.*)[/\\\\]$"); //if ends in / or \ is a directory
	protected static transient Pattern isComment = Pattern
			.compile("^//(.*)"); // double // is used for comments
	protected static transient Pattern pathBeginsWithSlash = Pattern
			.compile("^([/])(.*)$");
	/**
	 * Display form of a Windows drive path, such as "C:\keys".
	 */
	protected static transient Pattern pathDosPattern = Pattern
			.compile("^[A-Z]:(.*)", Pattern.CASE_INSENSITIVE);
	/**
	 * State form of a Windows drive path, such as "/C:/keys/", as produced by pathToState.
	 */
	protected static transient Pattern pathPdsDosPattern = Pattern
			.compile("^/[A-Z]:(.*)", Pattern.CASE_INSENSITIVE);
	protected static transient Pattern pathUnixPattern = Pattern
			.compile("^/(.*)");
	protected String defaultKeyStore;    //path to default keystore
	protected String defaultKeyAlias;    //4 state default encryption
	protected String defaultEncryptedFilePathLinuxUnix;
	protected String defaultEncryptedFilePathMac;
	protected String defaultEncryptedFilePathWindows;
	protected String defaultKeyStorePathLinuxUnix;
	protected String defaultKeyStorePathMac;
	protected String defaultKeyStorePathWindows;
	private Vector keyStoreSearchPathLinuxUnix;
	private Vector keyStoreSearchPathMac;
	private Vector keyStoreSearchPathWindows;
	protected String defaultRawDeviceLinuxUnix;
	protected String defaultRawDeviceMac;
	private transient boolean quickStartDocInUse=false;
	private transient JFrame quickStart;
	private boolean showWelcomeDialog = true;
	private boolean showPromptOnExit = true;
	private boolean showBackupWarningKeyStorePassChange = true;
	private boolean showBackupWarningKeyPassChange = true;
	private boolean showBackupWarningKeyDelete = true;
	private boolean showDirEncPmisDialog = true;
	private boolean showStyledDocumentLifespanWarning = true;
	private boolean showStyledDocumentMetadataWarning = true;
	private boolean showDirEncPmis = true;
	private boolean showDirDecPmis = true;
	private boolean useTimeStampOnFileName = true;
	private boolean useTimeStampDate = true;
	private boolean useTimeStampTime = true;
	private boolean useTimeStampZone = true;
	private boolean useTimeStampOnTopLevelDir = true;
	/**
	 * The OS-specific accessors compare this against "linux-unix", "mac" and "windows". It must be
	 * set before any of them runs, since equals on null throws NullPointerException.
	 */
	protected static transient String osname;
	protected static transient String runTimePath = null;
	private static transient boolean operationCanceled = false;
	private static transient boolean returnFromKSP = false;
	private static transient JEditorPane editorInFocus;
	/**
	 * Keyed by Long thread id. Field initializers do not run when an instance is deserialized, so
	 * readObject sets a new map there.
	 */
	protected transient HashMap threadJobs = new HashMap(); //currently
	                                                        //running jobs

	private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
		in.defaultReadObject();
		threadJobs = new HashMap();
	}

	private Date installDate = null;
	private boolean agreedToEula = false;
	private boolean checkedUsbInstance = false;
	private transient boolean usingUsbInstance = false;
	protected static transient boolean isLicensed = false;
	protected static transient boolean nagTimeGracePeriodExpired = false;
	private String licensedName = null;
	private String licensedEmail = null;
	private String licensedType = null;
	private String licensedAlgorithm = null;
	private String licensedOs = null;
	private String licensedCode = null;
	private int licenses = 0;
	
	private boolean defaultKeyDefined = false;

	protected static transient boolean needToInitPaths = true;
	protected static transient boolean stateChangesMade = false; // state
	                                         // changes have not been persisted
	protected static transient boolean initialized = false; // no state
	                                       // changes have yet been persisted
	
	String getPdsVersion(){ return pdsVersion; }
	
	void setAgreedToEula(boolean agreed) {
		this.agreedToEula = agreed;
	}
	
	boolean getAgreedToEula() {
		return this.agreedToEula;
	}
	
	void setInstallDate(Date theInstallDate){
		this.installDate = theInstallDate;
	}
	
	Date getInstallDate(){
		return this.installDate;
	}
		
	boolean getIsLicensed(){
		return this.isLicensed;
	}
	
	void setLicensedName(String lname){
		this.licensedName = lname;
	}
	
	String getLicensedName(){
		return this.licensedName;
	}
	
	void setLicensedEmail(String lemail){
		this.licensedEmail = lemail;
	}

	String getLicensedEmail(){
		return this.licensedEmail;
	}

	void setLicensedType(String ltype){
		this.licensedType = ltype;
	}

	String getLicensedType(){
		return this.licensedType;
	}
	
	void setLicensedAlgorithm(String lalg){
		this.licensedAlgorithm = lalg;
	}
	
	String getLicensedAlgorithm(){
		return this.licensedAlgorithm;
	}
	
	void setLicensedOs(String los){
		this.licensedOs = los;
	}
	
	String getLicensedOs(){
		return this.licensedOs;
	}

	void setLicensedUsers(int lusers){
		this.licenses = lusers;
	}
	
	int getLicensedUsers(){
		return this.licenses;
	}

	void setLicensedCode(String lcode){
		this.licensedCode = lcode;
	}
	
	String getLicensedCode(){
		return this.licensedCode;
	}
		
	void setCheckedUsbInstance(boolean checked){
		this.checkedUsbInstance = checked;
	}
	
	boolean getCheckedUsbInstance() {
		return this.checkedUsbInstance;
	}
	
	void setUsingUsbInstance(boolean using){
		this.usingUsbInstance = using;
	}
	
	boolean getUsingUsbInstance() {
		return this.usingUsbInstance;
	}
 	
	/**
	 * Set the run time path of the program.
	 */
	static void setRunTimePath(String runTimeFileSystemPath) {
		runTimePath = runTimeFileSystemPath;
	}
	
	/**
	 * @return the run time path of the program.
	 */
	static String getRunTimePath() {
		return runTimePath;
	}
	
	/**
	 * @return the number of concurrent jobs currently being run by
	 * threads.
	 */
	int addThreadJob(Long threadId, Thread job) {
		// A second job under the same id replaces the first, so the count does not grow.
		this.threadJobs.put(threadId, job);
		return threadJobs.size();
	}
	
	/**
	 * Remove the thread job from the state of threads.
	 * @param threadId
	 * @return size of threads still running after the input threadId
	 * 		   has been removed.
	 */
	int deleteThreadJob(long threadId){
		// Boxing gives a key equal to the Long used in addThreadJob. An unknown id is ignored.
		this.threadJobs.remove(Long.valueOf(threadId));
		return this.threadJobs.size();
	}
	
	/**
	 * 
	 * @return number of concurrent jobs currently being run.
	 */
	int getThreadCount(){
		return threadJobs.size();
	}
	
	/**
	 * Sets true/false on the state of Quick Start dialog being in
	 * focus or not.
	 * @param inUse
	 */
	void setQuickStartShowing(boolean inUse){
		this.quickStartDocInUse = inUse;
	}
	
	/**
	 * Returns true if the quick start document is up in focus, false
	 * otherwise.
	 */
	boolean getQuickStartShowing(){
		return this.quickStartDocInUse;
	}
		
	/**
	 * Sets the quick start document frame.
	 */
	void setQuickStartDialog(JFrame quickStart){
		this.quickStart = quickStart;
	}
	
	/**
	 * Gets the quick start document frame.
	 * @return quick start dialog
	 */
	JFrame getQuickStartDialog(){
		return this.quickStart;
	}
	
	void setShowWelcomeDialog(boolean tof) {
		this.showWelcomeDialog = tof;
	}
	
	boolean getShowWelcomeDialog() {
		return this.showWelcomeDialog;
	}
	
	void setShowPromptOnExit(boolean tof) {
		this.showPromptOnExit = tof;
	}
	
	boolean getShowPromptOnExit() {
		return this.showPromptOnExit;
	}

	void setShowStyledDocumentLifespanWarning(boolean tof) {
		this.showStyledDocumentLifespanWarning = tof;
	}
	
	boolean getShowStyledDocumentLifespanWarning() {
		return this.showStyledDocumentLifespanWarning;
	}

	void setShowStyledDocumentMetadataWarning(boolean tof) {
		this.showStyledDocumentMetadataWarning = tof;
	}
	
	boolean getShowStyledDocumentMetadataWarning() {
		return this.showStyledDocumentMetadataWarning;
	}
	
	void setShowBackupWarningKeyStorePassChange(boolean tof) {
		this.showBackupWarningKeyStorePassChange = tof;
	}
	
	boolean getShowBackupWarningKeyStorePassChange() {
		return this.showBackupWarningKeyStorePassChange;
	}
	
	void setShowBackupWarningKeyPassChange(boolean tof) {
		this.showBackupWarningKeyPassChange = tof;
	}
	
	boolean getShowBackupWarningKeyPassChange() {
		return this.showBackupWarningKeyPassChange;
	}
	
	void setShowBackupWarningKeyDelete(boolean tof) {
		this.showBackupWarningKeyDelete = tof;
	}
	
	boolean getShowBackupWarningKeyDelete() {
		return this.showBackupWarningKeyDelete;
	}
	
	void setShowDirEncPmisDialog(boolean tof) {
		this.showDirEncPmisDialog = tof;
	}
	
	boolean getShowDirEncPmisDialog() {
		return this.showDirEncPmisDialog;
	}

	void setShowDirEncPmis(boolean tof) {
		this.showDirEncPmis = tof;
	}
	
	boolean getShowDirEncPmis() {
		return this.showDirEncPmis;
	}
	
	void setShowDirDecPmis(boolean tof) {
		this.showDirDecPmis = tof;
	}
	
	boolean getShowDirDecPmis() {
		return this.showDirDecPmis;
	}
	
	void setUseTimeStampOnFileName(boolean tof) {
		this.useTimeStampOnFileName = tof;
	}
	
	boolean getUseTimeStampOnFileName() {
		return this.useTimeStampOnFileName;
	}

	void setUseTimeStampOnTopLevelDir(boolean tof) {
		this.useTimeStampOnTopLevelDir = tof;
	}
	
	boolean getUseTimeStampOnTopLevelDir() {
		return this.useTimeStampOnTopLevelDir;
	}
	
	void setUseTimeStampDate(boolean tof) {
		this.useTimeStampDate = tof;
	}
	
	boolean getUseTimeStampDate() {
		return this.useTimeStampDate;
	}

	void setUseTimeStampTime(boolean tof) {
		this.useTimeStampTime = tof;
	}
	
	boolean getUseTimeStampTime() {
		return this.useTimeStampTime;
	}

	void setUseTimeStampZone(boolean tof) {
		this.useTimeStampZone = tof;
	}
	
	boolean getUseTimeStampZone() {
		return this.useTimeStampZone;
	}

	/**
	 * @param cancel set operationCanceled (true if operation shall be canceled)
	 */
	static void setOperationCanceled(boolean cancel){
		operationCanceled = cancel;
	}
	
	/**
	 * @return true if user has canceled an operation, else false.
	 */
	static boolean getOperationCanceled(){
		return operationCanceled;
	}
	
	/**
	 * @param matches set to true if keyStore Password matches the
	 * decrypting keyStore
	 */
	static void setReturnFromKSP(boolean matches){
		returnFromKSP = matches;
	}
	
	/**
	 * @return true if match on input keyStore password
	 *         with keyStore used for decrypting
	 */
	static boolean getReturnFromKSPMatches(){
		return returnFromKSP;
	}

	/**
	 * Used for keeping track of the editor in focus.
	 * @param currentEditor
	 */
	static void setEditorInFocus(JEditorPane currentEditor){
		editorInFocus = currentEditor;
	}
	
	/**
	 * Used for keeping track of the editor in focus.
	 * @return currentEditor
	 */
	static JEditorPane getEditorInFocus(){
		return editorInFocus;
	}
	
	/**
	 * @return true if a default key is defined, false otherwise
	 */
	boolean getHaveDefaultKey(){
		return defaultKeyDefined;
	}
	
	void setHaveDefaultKey(boolean haveDefaultKey){
		this.defaultKeyDefined = haveDefaultKey;
	}
	
	/**
	 * @return alias for default encryption key or null if
	 * 		not present.
	 */
	String getDefaultKeyAlias(){
		return this.defaultKeyAlias;
	}
	
	/**
	 * @param alias is alias for default encryption keypair of null
	 */
	void setDefaultKeyAlias(String alias){
	    this.defaultKeyAlias = alias;
	}
	
	/**
	 * Gets the {@link StateObject#defaultKeyStore}
	 * @return default key store path or null
	 */
	String getDefaultKeyStore(){
		return defaultKeyStore;
	}
	
	/**
	 * Sets the {@link StateObject#defaultKeyStore}
	 * @param defaultKeyStore
	 */
	void setDefaultKeyStore(String defaultKeyStore){
		this.defaultKeyStore = defaultKeyStore;
	}
	
	/**
	 * Gets the default OS-specific encrypted resource path
	 * @return default encrypted resource path or null
	 */
	String getDefaultEncryptedFilePath(){
		// Any osname other than "linux-unix" or "mac" uses the Windows value. The stored state
		// form is returned in display form, and null stays null.
		if(osname.equals("linux-unix")){
			return StateObject.pathToDisplay(defaultEncryptedFilePathLinuxUnix);
		}
		if(osname.equals("mac")){
			return StateObject.pathToDisplay(defaultEncryptedFilePathMac);
		}
		return StateObject.pathToDisplay(defaultEncryptedFilePathWindows);
	}
	
	/**
	 * Sets the OS-specific encrypted resource path
	 * @param defaultEncryptedFilePath
	 */
	void setDefaultEncryptedFilePath(String defaultEncryptedFilePath){ 
		// The display-form input is stored in state form, for the current OS only.
		if(osname.equals("linux-unix")){
			this.defaultEncryptedFilePathLinuxUnix = 
				StateObject.pathToState(defaultEncryptedFilePath);
			return;
		}
		if(osname.equals("mac")){
			this.defaultEncryptedFilePathMac = 
				StateObject.pathToState(defaultEncryptedFilePath);
			return;
		}
		this.defaultEncryptedFilePathWindows = 
			StateObject.pathToState(defaultEncryptedFilePath);
		return;
	}

	/**
	 * Gets the OS-specific default key store path
	 * @return default key store path or null
	 */
	String getDefaultKeyStorePath(){
		if(osname.equals("linux-unix")){
			return StateObject.pathToDisplay(defaultKeyStorePathLinuxUnix);
		}
		if(osname.equals("mac")){
			return StateObject.pathToDisplay(defaultKeyStorePathMac);
		}
		return StateObject.pathToDisplay(defaultKeyStorePathWindows);
	}
	
	/**
	 * Sets the OS-specific default key store path
	 * @param defaultKeyStorePath
	 */
	void setDefaultKeyStorePath(String defaultKeyStorePath){ 
		// Stored in state form. Only the value for the current OS changes.
		if(osname.equals("linux-unix")){
			this.defaultKeyStorePathLinuxUnix =
				StateObject.pathToState(defaultKeyStorePath).
					replaceAll("/^","");
			return;
		}
		if(osname.equals("mac")){
			this.defaultKeyStorePathMac = 
				StateObject.pathToState(defaultKeyStorePath).
					replaceAll("/^","");
			return;
		}
		this.defaultKeyStorePathWindows = 
			StateObject.pathToState(defaultKeyStorePath).
				replaceAll("/^","");
		return;
	}
	
	/**
	 * Gets the OS-specific default raw device path
	 */
	String getDefaultRawDevice(){
		// Every OS except "linux-unix" reads the Mac value, including Windows.
		if(osname.equals("linux-unix"))
			return defaultRawDeviceLinuxUnix;
		return defaultRawDeviceMac; 
	}
	
	/**
	 * Sets the OS-specific default raw device path
	 * @param defaultRawDevice
	 */
	void setDefaultRawDevice(String defaultRawDevice){ 
		// On any OS other than "linux-unix" and "mac", the value is dropped.
		if(osname.equals("linux-unix")){
			this.defaultRawDeviceLinuxUnix = defaultRawDevice;
			return;
		}
		if(osname.equals("mac")){
			defaultRawDeviceMac = defaultRawDevice;
		}
	}
	
	/**
	 * Get the paths to directories containing PDS keys. If no search path
	 * has been set for this operating system, it is initialized with the
	 * default key store path.
	 * @return Vector of paths to directories containing keys from which the
	 * 		user may choose to use
	 */
	Vector getKeyStoreSearchPath(){
		// The first call for an OS seeds its list with the default key store path and keeps that
		// same vector as the stored list; Windows stores it in state form.
		if(((osname.equals("linux-unix")) && (keyStoreSearchPathLinuxUnix == null))
				|| ((osname.equals("mac")) && (keyStoreSearchPathMac == null))
				|| ((osname.equals("windows")) && (keyStoreSearchPathWindows == null))){
			Vector searchPath = new Vector();
			searchPath.add(getDefaultKeyStorePath());
			if(osname.equals("linux-unix")){
				keyStoreSearchPathLinuxUnix = searchPath;
			} else if(osname.equals("mac")){
				keyStoreSearchPathMac = searchPath;
			} else {
				setKeyStoreSearchPath(searchPath);
			}
			return searchPath;
		}
		// Linux/Unix and Mac return the stored vector itself, so a caller that changes it changes
		// the state. Windows gets a new vector in display form.
		if(osname.equals("linux-unix")){
			return keyStoreSearchPathLinuxUnix;
		}
		if(osname.equals("mac")){
			return keyStoreSearchPathMac;
		}
		Iterator i = keyStoreSearchPathWindows.iterator();
		Vector displayForm = new Vector();
		while(i.hasNext()){
			displayForm.add(
					StateObject.pathToDisplay((String)i.next()));
		}
		return displayForm;
	}
	
	/**
	 * Sets the set of directories from which this
	 * operating system user account may choose a key store from. 
	 */
	void setKeyStoreSearchPath(Vector keyStoreSearchPathDisplay){
		// Entries are stored in state form. On Windows, "C:\keys" becomes "/C:/keys/".
		Iterator i = keyStoreSearchPathDisplay.iterator();
		Vector statePathVector = new Vector();
		while(i.hasNext()){
			statePathVector.add(
					StateObject.pathToState((String)i.next()));
		}
		if(osname.equals("linux-unix")){
			keyStoreSearchPathLinuxUnix = (statePathVector);
			return;
		}
		if(osname.equals("mac")){
			keyStoreSearchPathMac = (statePathVector);
			return;
		}
		keyStoreSearchPathWindows = (statePathVector);
	}
	
	/**
	 * Adds a path to the keyStoreSearchPath
	 * @param path path in /display/ form
	 */
	void addPathToKeyStoreSearchPath(String path, JDialog parent){
		// Duplicates are checked in state form, so on Windows "C:\keys" and "C:\keys\" count as
		// the same entry.
		path = StateObject.pathToState(path);
		boolean unique = false;
		Iterator i = null;
		// The list for the current OS must already exist, for example from getKeyStoreSearchPath,
		// because iterator() is called on it.
		if(osname.equals("linux-unix")){
			i = keyStoreSearchPathLinuxUnix.iterator();
		}  else if (osname.equals("mac")){
			i = keyStoreSearchPathMac.iterator();
		} else if (osname.equals("windows")){
			i = keyStoreSearchPathWindows.iterator();
		} else {		
			// An osname outside the three known values shows an error and leaves every list
			// unchanged.
			String errorMessage = "Unknown Operating System." 
				+ MainWindow.newline
				+ "Event 43000-1" 
				+ MainWindow.newline
				+ MainWindow.newline
				+ "Please close PDS and report this error.";
			DialogUtils.showError(errorMessage,
					"Event 43000-1", parent);
			return;
		}
		// unique is set when the path is already present
		while(i.hasNext()){
			if(path.equals(i.next()))
				unique = true;
		}
		if(!unique){
			if(osname.equals("linux-unix")){
				keyStoreSearchPathLinuxUnix.add(path);
			} else if (osname.equals("mac")){
				keyStoreSearchPathMac.add(path);
			} else if (osname.equals("windows")){
				keyStoreSearchPathWindows.add(path);
			}
		}
		return;
	}
	
	/**
	 * Converts display path type to state path
	 */
	static String pathToState(String path){
		return pathToState(path, Boolean.valueOf(true));
	}
	
	/**
	 * converts display path type to state path
	 * Adds a leading "/" if missing and, for a directory, a trailing
	 * File.separator if missing before converting "\" to "/".
	 */
	static String pathToState(String path, Boolean isDirectory){
		// null passes through unchanged. With isDirectory true on Linux, "home/me" becomes
		// "/home/me/".
		if(path == null){ return path; }
		Matcher fileNameMatch = null;
		fileNameMatch = StateObject.pathBeginsWithSlash.matcher(path);
		if(!fileNameMatch.matches()){
			path = "/" + path;
		}
		fileNameMatch = StateObject.isDirectory.matcher(path);
		// File.separator is "\" on Windows. The replaceAll below turns it into "/", so the
		// returned form only ever uses "/".
		if(isDirectory.booleanValue() && !fileNameMatch.matches()){
			path = path + File.separator;
		}
		// The regex "\\\\" matches a single backslash.
		return path.replaceAll("\\\\","/");
	}

	/**
	 * converts state path type to display path
	 */
	static String pathToDisplay(String path){
		return pathToDisplay(path, Boolean.valueOf(true));
	}

	/**
	 * converts state path type to display path
	 * For a directory, adds a trailing File.separator if missing.
	 * On windows, "/" is converted to "\" and the leading "/" before a
	 * drive letter is removed.
	 */
	static String pathToDisplay(String path, Boolean isDirectory){
		// null passes through unchanged.
		if(path == null){ return path; }
		Matcher fileNameMatch = null;
		fileNameMatch = StateObject.isDirectory.matcher(path);
		if((!fileNameMatch.matches()) && isDirectory.booleanValue()){
			path = path + File.separator;
		}
		// On Windows, "/C:/keys/" becomes "C:\keys\", and a path without a drive letter such as
		// "/share/x/" becomes "\share\x\". Other systems keep "/".
		if(StateObject.osname.equals("windows")){
			Matcher pathDosMatch = 
				StateObject.pathPdsDosPattern.matcher(path);
			if(pathDosMatch.matches()){
				// replaceFirst removes only the leading "/" before the drive letter.
				path = path.replaceFirst("/","").replaceAll("/","\\\\");
			} else {
				path = path.replaceAll("/","\\\\");
			}
		} 
		return path;
	}
	
	/**
	 * Saves state.
	 * @return true if state was successfully saved
	 */
	boolean saveState(){
		return new LicenseValidator().save(this);
	}

	/**
	 * Every new instance runs the license steps in this order and then saves itself.
	 */
	StateObject(){
		LicenseValidator licenseValidator = new LicenseValidator();

		licenseValidator.initialize(this);
		licenseValidator.checkLicenses(this);
		licenseValidator.checkTime(this);
		licenseValidator.checkProgram(this);
		licenseValidator.checkLicenseDetails(this);
		// initialized becomes true only after a successful save. A failed save leaves it
		// unchanged.
		if(saveState()){
			initialized = true;
		}
	}
	
}
