package com.tordelix;

import com.apple.eawt.AppEvent;
import com.apple.eawt.QuitHandler;
import com.apple.eawt.QuitResponse;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.util.Collection;

import javax.swing.JOptionPane;

/**
 * Handle EXIT Application from the Menu QUIT option.
 *
 */
final class QuitHandlerImpl implements QuitHandler
{   
  private MainWindow owner;

  QuitHandlerImpl(final MainWindow owner) {
    this.owner = owner;
  }

  /**
   * Confirms the exit, warns about running crypto jobs, and quits only when every frame has
   * closed.
   */
  public final void handleQuitRequestWith(final AppEvent.QuitEvent e, final QuitResponse response) {
    int numThread = 0;
    // Stays YES when the exit prompt is turned off, so the request goes straight to the job check.
    int answer = JOptionPane.YES_OPTION;
    if (owner.stateObject.getShowPromptOnExit()) {
      // default icon, custom title
      answer =
          JOptionPane.showOptionDialog(
              MainWindow.mainFrame,
              "Exit PDS?"
                  + MainWindow.newline
                  + MainWindow.newline
                  + "If you select No, this method to close PDS will"
                  + MainWindow.newline
                  + "not be available for the remainder of this instance."
                  + MainWindow.newline
                  + "More information is available in the Release Notes.",
              "Exit Confirmation",
              JOptionPane.YES_NO_OPTION,
              JOptionPane.QUESTION_MESSAGE,
              null,
              new String[] {"Yes", "No"},
              "No");
    }
    // Declining leaves the quit request unanswered.
    if (answer == JOptionPane.YES_OPTION) {
      // Check there are no active crypto operations running, as there may be file cleanup to
      // be done on incomplete IO processes.
      numThread = owner.stateObject.getThreadCount();
      // Lists running job thread names; every value in threadJobs must be a Thread for this cast.
      if (numThread != 0) {
        StringBuffer temp = new StringBuffer("");
        for (Thread value : (Collection<Thread>) owner.stateObject.threadJobs.values()) {
          temp.append(value.getName() + MainWindow.newline);
        }
        answer =
            JOptionPane.showOptionDialog(
                MainWindow.mainFrame,
                MainWindow.newline
                    + temp.toString()
                    + MainWindow.newline
                    + "Closing PDS with jobs running does not delete partial files."
                    + MainWindow.newline
                    + "To cleanly stop jobs that are performing IO, please use"
                    + MainWindow.newline
                    + "any of the available \"Cancel\" buttons on the progress dialog.",
                "Crypto Activity Exists",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null,
                new String[] {"Kill Without Cleanup", "Cancel"},
                "Cancel");
      }
      // The first button has index 0, equal to YES_OPTION, so "Kill Without Cleanup" proceeds;
      // Cancel or closing the dialog cancels the quit.
      if (answer == JOptionPane.YES_OPTION) {
        // Close all active windows.
        int exitStatus = owner.closeAllFrames();
        // Any nonzero status from closeAllFrames cancels the quit instead of performing it.
        if (exitStatus == 0) {
          // Silently scrub clipboard
          final StringSelection stringSelection = new StringSelection("");
          final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
          clipboard.setContents(stringSelection, null);
          // The clipboard is scrubbed first because performQuit ends the application.
          response.performQuit();
        } else {
          response.cancelQuit();
        }
      } else {
        response.cancelQuit();
      }
    }
  }
}
