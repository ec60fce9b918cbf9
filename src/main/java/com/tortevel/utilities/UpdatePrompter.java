/*
 * Builds a confirmation alert that stays up until one of its two commands is chosen, and handles
 * both commands itself.
 */
package com.tortevel.utilities;

import hello.Tortevel;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Tells of a newer version. Update hands its url to the phone and closes the application, Exit
 * only closes it.
 */
public class UpdatePrompter implements CommandListener {
	Alert alert;
	Command cmdUpdate;
	Command cmdExit;

	public UpdatePrompter() {
		cmdUpdate = new Command("Update", Command.OK, 1);
		cmdExit = new Command("Exit", Command.EXIT, 1);
		// The version number is read once, here, so a later change to TortevelProperties leaves
		// the message as it was.
		alert = new Alert("Update", "Version " + TortevelProperties.getInstance().getUpdatedVersionNo()
				+ " is available. Please update to continue.", null, AlertType.INFO);
		alert.setTimeout(Alert.FOREVER);
		alert.addCommand(cmdUpdate);
		alert.addCommand(cmdExit);
		alert.setCommandListener(this);
	}

	public Displayable getDisplayable() {
		return alert;
	}

	public void commandAction(Command c, Displayable d) {
		if (c == cmdUpdate) {
			try {
				// If the platform request throws, the error is printed and the application still
				// closes below.
				Tortevel.getInstance().platformRequest(TortevelProperties.getInstance().getUpdatedVersionUrl());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// This runs for both commands, so the application closes whichever one is chosen.
		Tortevel.getInstance().notifyDestroyed();
	}
}
