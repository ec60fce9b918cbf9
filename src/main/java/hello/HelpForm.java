/*
 * Shows a help screen with a banner, a fixed block of usage text and a hyperlink item, plus two
 * commands. commandAction sends OK back to the form passed to the constructor, and sends CLOSE to
 * notifyDestroyed on the shared Tortevel instance, which ends the application.
 */
package hello;

import com.tortevel.widget.BannerItem;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

// class implemnting a screen for help

public class HelpForm extends Form implements CommandListener {
	BannerItem bannerItem;//banner to be showen on the screen
	Command cmdOk;
	Command cmdClose;
	Form form;//class reference of the screen on which the screen is to be shown
	Display display;//display class reference
	
	//constructor of the class
	public HelpForm(Form form, Display display) {
		super("");
		this.form = form;
		this.display = display;
		// The command types look swapped against their labels. commandAction tells the commands
		// apart only by reference, so the types only hint where the device places them.
		cmdOk = new Command("OK", Command.EXIT, 1);
		cmdClose = new Command("CLOSE", Command.OK, 2);
		bannerItem = new BannerItem("Help");
		append(bannerItem);
		String helpText = "Now plan your day with EventGuide -your mobile fun guide, as you can access city information category and region wise.\n\nHow to use:\n Select your City\n Select your Day\n " + "Select your Time\n Select your Zone\n Select the Categories\n\nNow you can access information of all the events taking place.\n\nSpecial Features:" + "\n1. Special Event category gives you information about exclusive event.\n2. Favorites helps you view your selected events.\n3. SMS feature helps you share the event details.\n" + "4. Emergency category gives you all the emergency contact info.\n5. One can directly call on the number provided on the detail page of the event.\n6. Clickable Advertisements." + "\n\nFor any further information please feel free to call on\n011-55501234 or visit our website";
		StringItem item = new StringItem(null, "www.eventguide.example", Item.HYPERLINK);
		// Form.append(String) wraps the text in a StringItem, and appending it before the link
		// keeps the link below the text.
		append(helpText);
		append(item);
		addCommand(cmdOk);
		addCommand(cmdClose);
		setCommandListener(this);
	}

	/**
	 * Returns the same Command object that commandAction compares against.
	 */
	public Command getCmdClose() {
		return cmdClose;
	}

	public Command getCmdOk() {
		return cmdOk;
	}

	/**
	 * Any other command is ignored.
	 */
	public void commandAction(Command c, Displayable d) {
		if (c == cmdOk) {
			display.setCurrent(form);
		}else if (c == cmdClose) {
			Tortevel.getInstance().notifyDestroyed();
		}
	}

}
