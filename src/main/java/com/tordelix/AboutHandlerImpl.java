/*
 * Answers the platform About menu event by asking the owner window to show the state display for
 * its stateObject.
 */
package com.tordelix;

import com.apple.eawt.AboutHandler;
import com.apple.eawt.AppEvent;

/**
 * About Menu Handler
 *
 */
final class AboutHandlerImpl implements AboutHandler
{
    private MainWindow owner;

    AboutHandlerImpl(final MainWindow owner) {
      this.owner = owner;
    }

    public final void handleAbout(final AppEvent.AboutEvent e) {
      owner.showState(owner.stateObject);
    }
}
