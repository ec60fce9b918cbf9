/*
 * Lists each state held in SharedData as a StateItem under a "Choose City" banner, with HELP,
 * Favourites and CLOSE commands that open the help screen, open the favourites screen or end the
 * MIDlet.
 */
package hello;

import com.tortevel.model.SharedData;
import com.tortevel.model.State;
import com.tortevel.widget.BannerItem;
import com.tortevel.widget.StateItem;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class StatesForm extends Form implements CommandListener {
	BannerItem bannerItem;
	Command cmdHelp;
	Command cmdClose;
	Command cmdFav;
	Display display;

	public StatesForm(Display display) {
		super("");
		this.display = display;
		cmdHelp = new Command("HELP",  Command.HELP, 1);
		 		// All three commands share the HELP type and priority 1, so the device decides
		 		// their order.
		 		cmdClose =new Command("CLOSE",  Command.HELP, 1);
		cmdFav = new Command("Favourites",  Command.HELP, 1);
		bannerItem = new BannerItem("Choose City");
		// The commands come before the states, so the form keeps HELP, Favourites and CLOSE even
		// if reading the states throws.
		addCommand(cmdHelp);
		addCommand(cmdFav);
		addCommand(cmdClose);
		setCommandListener(this);

		append(bannerItem);
		// An exception while reading the states stops the list at the failing entry, keeping the
		// items already appended.
		try {
			Vector statesVector = SharedData.getInstance().getStates();
			for (int i = 0; i < statesVector.size(); i++) {
				State state = (State) statesVector.elementAt(i);
				StateItem item = new StateItem(state);
				append(item);
			}
		} catch (Exception e) {
		}

	}

	public void commandAction(Command c, Displayable d) {
		if (c == cmdHelp) {
			display.setCurrent(new HelpForm(this,display));
		} else if (c == cmdFav) {
			display.setCurrent(new MyFavourites(this, display));
		}

		else if (c == cmdClose) {
			Tortevel.getInstance().notifyDestroyed();
		}
	}

}
