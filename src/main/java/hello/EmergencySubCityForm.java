/*
 * Lists a state's cities for the emergency path and opens EmergencyListForm for the city picked,
 * with this form as the screen that BACK returns to. HELP, Favourites, CLOSE and BACK work as on
 * the other screens.
 */
package hello;

import com.tortevel.model.City;
import com.tortevel.model.State;
import com.tortevel.utilities.TortevelUtilities;
import com.tortevel.widget.BannerItem;
import com.tortevel.widget.StateListItem;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

public class EmergencySubCityForm extends Form implements CommandListener, ItemStateListener {
	Command cmdHelp, cmdClose, cmdFav, cmdBack;
	State state;
	Form form;
	Display display;

	public EmergencySubCityForm(State state, Form form, Display display) {
		super("");
		try {
			this.state = state;
			this.form = form;
			this.display = display;

			BannerItem bannerItem = new BannerItem(state.getStateName());
			append(bannerItem);

			cmdHelp = new Command("HELP", Command.HELP, 1);
			cmdClose = new Command("CLOSE", Command.HELP, 1);
			cmdFav = new Command("Favourites", Command.HELP, 1);
			cmdBack = new Command("BACK", Command.EXIT, 1);
			addCommand(cmdHelp);
			addCommand(cmdFav);
			addCommand(cmdClose);
			addCommand(cmdBack);
			setCommandListener(this);

			// One row per city, in the state's order; the item listener is set only after all rows
			// are added.
			Vector cityVector = state.getCities();

			for (int i = 0; i < cityVector.size(); i++) {
				City city = (City) cityVector.elementAt(i);

				StateListItem item = new StateListItem(city);
				append(item);

			}

			setItemStateListener(this);
		} catch (Exception e) {
		}
	}

	public void commandAction(Command c, Displayable d) {
		if (c == cmdHelp) {
			System.out.println("kjhfkjnkjgnklfnljknflnhlfglhkglkhlkgflhk");
			display.setCurrent(new HelpForm(this, display));
		} else if (c == cmdBack) {
			display.setCurrent(form);
		} else if (c == cmdFav) {
			display.setCurrent(new MyFavourites(this, display));
		} else if (c == cmdClose) {
			Tortevel.getInstance().notifyDestroyed();
		}

	}

	public void itemStateChanged(Item item) {
		if (item instanceof StateListItem) {
			StateListItem listItem = (StateListItem) item;
			City city = listItem.getCity();
			// The selected date is only printed here; nothing in the emergency requests shown
			// depends on it.
			System.out.println("Selected date is ===================  " + TortevelUtilities.getselectedDate());
			EmergencyListForm emergencyListForm = new EmergencyListForm(city, this, display);
			display.setCurrent(emergencyListForm);
		}

	}

}
