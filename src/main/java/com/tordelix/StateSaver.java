/*
 * Creating an instance saves state through the owner's main window state object.
 */
package com.tordelix;

final class StateSaver {

	private PasswordGeneratorDialog owner;

	private StateSaver(PasswordGeneratorDialog owner) {
		owner.app.stateObject.saveState();
				
	}
	
}
