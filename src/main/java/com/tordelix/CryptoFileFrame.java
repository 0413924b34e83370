/*
 * Builds a resizable, closable, maximizable and iconifiable internal frame for one
 * CredentialHolder, titled with its output and input paths and showing the logo icon. The frame
 * listens to its own events and ignores all of them except closing, when it hands itself to
 * MainWindow.closeInternalFrame. When the holder is a styled text document, the frame also gets a
 * menu bar with StyledEditorKit actions for bold, italic, underline, font size and text colour.
 */
package com.tordelix;

import java.awt.Color;
import java.util.HashMap;

import javax.swing.Action;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.text.StyledEditorKit;

/**
 * An internal frame for one CredentialHolder. Closing it asks MainWindow to close this frame.
 */
@SuppressWarnings("serial")
final class CryptoFileFrame extends JInternalFrame implements
	InternalFrameListener 
{

	private final MainWindow gui;  // Reference to the outer GUI object
	CredentialHolder cryptoFile;
	
	public CryptoFileFrame(MainWindow gui, 
			CredentialHolder cryptoFile) { 

		// The four true flags make the frame resizable, closable, maximizable and iconifiable; the
		// inputPath title set here is replaced a few lines later.
		super(cryptoFile.inputPath, true, true, true, true);
		
		// Because the frame registers itself, internalFrameClosing below runs when the user closes
		// this frame.
		addInternalFrameListener(this);
		
		this.setTitle(cryptoFile.outputPath + " - " + cryptoFile.inputPath);	
		
		frameIcon = DialogUtils.loadIcon("images/PDS_Logo-64.png");
		   
        // This client property is read by the look and feel when it chooses the frame's decoration
        // style.
        this.putClientProperty("JInternalFrame.frameType", "normal");
		
		this.gui = gui; 
        this.cryptoFile = cryptoFile;

        // The holder must be a TextDocumentHolder, or this cast throws ClassCastException. The style
        // menu is added only when isStyledDocument() returns true.
        if(((TextDocumentHolder) cryptoFile).isStyledDocument()) {
            JMenu fontMenu = createFontMenu();
            JMenuBar bar = new JMenuBar();
            bar.add(fontMenu);
            setJMenuBar(bar);
        }		
		
	}
	
	/**
	 * Returns the holder field, which is the one given to the constructor unless other code in the
	 * package reassigns it.
	 */
	final CredentialHolder getCryptoFile() {
		
		return cryptoFile;
	}
	
	/**
	 * These callbacks have empty bodies; internalFrameClosing is the only event this frame acts
	 * on.
	 */
	public final void internalFrameDeactivated(InternalFrameEvent e) {}

	public final void internalFrameActivated(InternalFrameEvent e) {}

	public final void internalFrameClosed(InternalFrameEvent e) {}

	public final void internalFrameOpened(InternalFrameEvent e) {}

	public final void internalFrameIconified(InternalFrameEvent e) {}

	public final void internalFrameDeiconified(InternalFrameEvent e) {}

	public final void internalFrameClosing(InternalFrameEvent e) {
		
		// Acts on the frame being closed, and only when that frame is a CryptoFileFrame.
		if(e.getInternalFrame() instanceof CryptoFileFrame) {
			
			// Teardown is left to MainWindow.closeInternalFrame; nothing in this method hides or
			// disposes the frame itself.
			CryptoFileFrame cfo = (CryptoFileFrame)e.getInternalFrame();
			gui.closeInternalFrame(cfo);
		}
	}
	
    protected HashMap actions;
    
    // Create a menu for the style menu.
    protected final JMenu createFontMenu() {
        
        // StyledEditorKit actions act on whichever editor pane has focus, so this menu needs no
        // reference to a particular text component.
        JMenu fontMenu = new JMenu("Style Text");
        
        Action a1 = new StyledEditorKit.BoldAction();
        // Renaming replaces the kit's built-in action name, so the menu shows a plain label.
        a1.putValue(Action.NAME, "Bold");
        fontMenu.add(a1);

        Action a2 = new StyledEditorKit.ItalicAction();
        a2.putValue(Action.NAME, "Italic");
        fontMenu.add(a2);

        Action a3 = new StyledEditorKit.UnderlineAction();
        a3.putValue(Action.NAME, "Underline");
        fontMenu.add(a3);

        // Separators split the menu into three groups: style toggles, point sizes and colours.
        fontMenu.addSeparator();

        // Each FontSizeAction takes the label shown in the menu and the point size it applies,
        // giving eleven sizes from 10 to 50.
        fontMenu.add(new StyledEditorKit.FontSizeAction("10", 10));
        fontMenu.add(new StyledEditorKit.FontSizeAction("11", 11));
        fontMenu.add(new StyledEditorKit.FontSizeAction("12", 12));
        fontMenu.add(new StyledEditorKit.FontSizeAction("14", 14));
        fontMenu.add(new StyledEditorKit.FontSizeAction("16", 16));
        fontMenu.add(new StyledEditorKit.FontSizeAction("18", 18));
        fontMenu.add(new StyledEditorKit.FontSizeAction("20", 20));
        fontMenu.add(new StyledEditorKit.FontSizeAction("25", 25));
        fontMenu.add(new StyledEditorKit.FontSizeAction("30", 30));
        fontMenu.add(new StyledEditorKit.FontSizeAction("40", 40));
        fontMenu.add(new StyledEditorKit.FontSizeAction("50", 50));
        
        fontMenu.addSeparator();
        
        // Each ForegroundAction takes a menu label and the colour it applies to the text in the
        // focused editor.
        fontMenu.add(new StyledEditorKit.ForegroundAction("Red", Color.red));
        fontMenu.add(new StyledEditorKit.ForegroundAction("Green", Color.green));
        fontMenu.add(new StyledEditorKit.ForegroundAction("Blue", Color.blue));
        fontMenu.add(new StyledEditorKit.ForegroundAction("Black", Color.black));        
        
        return fontMenu;
    }    	
}
