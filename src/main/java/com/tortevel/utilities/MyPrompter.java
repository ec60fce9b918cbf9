package com.tortevel.utilities;

import hello.Tortevel;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Asks whether to carry out the action of the ad that was pressed. Yes carries it out; both
 * answers return to the form the ad was on.
 */
public class MyPrompter implements CommandListener {
	Alert alert;
	Display display;
	Form form;
	Command cmdYes;
	Command cmdNo;

	public MyPrompter(String message, Display display, Form form) {
		this.display = display;
		this.form = form;
		cmdYes = new Command("Yes", Command.OK, 1);
		cmdNo = new Command("No", Command.CANCEL, 1);
		alert = new Alert("Confirm", message, null, AlertType.CONFIRMATION);
		alert.setTimeout(Alert.FOREVER);
		alert.addCommand(cmdYes);
		alert.addCommand(cmdNo);
		alert.setCommandListener(this);
	}

	public Displayable getDisplayable() {
		return alert;
	}

	public void commandAction(Command c, Displayable d) {
		if (c == cmdYes) {
			Tortevel.getInstance().connectAction();
		}
		display.setCurrent(form);
	}
}
