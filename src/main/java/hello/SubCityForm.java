/*
 * Lists the cities of one state and, when one is chosen, shows a LoadTortevel screen built from
 * the categories URL and a banner URL for that city. This form is handed to LoadTortevel as well;
 * its listener methods parse a categories reply and then open a CategoryForm for the state and the
 * chosen city. The city field carries the choice from itemStateChanged to onParsingFinished. HTTP
 * and parsing errors show an alert that returns to this form.
 */
package hello;

import com.tortevel.httpcalls.ParsingListener;
import com.tortevel.httpcalls.RestApiListener;
import com.tortevel.model.City;
import com.tortevel.model.SharedData;
import com.tortevel.model.State;
import com.tortevel.utilities.TortevelUtilities;
import com.tortevel.widget.BannerItem;
import com.tortevel.widget.StateListItem;
import com.tortevel.xml.StateXMLParsing;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

public class SubCityForm extends Form implements CommandListener,
		ItemStateListener, RestApiListener, ParsingListener {
	Command cmdHelp;
	Command cmdClose;
	Command cmdFav;
	Command cmdBack;

	State state;
	Form form;
	Display display;
	City city;

	public SubCityForm(State state, Form form, Display display) {
		super("");
		// Any exception, such as a null state, is swallowed and leaves the form with whatever was
		// added before it.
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
			Vector vector = state.getCities();
			for (int i = 0; i < vector.size(); i++) {
				City city = (City) vector.elementAt(i);
				StateListItem stateListItem = new StateListItem(city);
				append(stateListItem);
			}
			// Set after the list is built, so it is reached only when every city was added without
			// an exception.
			setItemStateListener(this);

		} catch (Exception e) {
		}

	}

	public void commandAction(Command c, Displayable d) {
		if (c == cmdHelp)
		{
			System.out.println("kjhfkjnkjgnklfnljknflnhlfglhkglkhlkgflhk");
			display.setCurrent(new  HelpForm(this,display));
		}

		else if (c == cmdBack) {
			display.setCurrent(form);
		} else if (c == cmdFav) {
			display.setCurrent(new MyFavourites(this, display));
		} else if (c == cmdClose)
			Tortevel.getInstance().notifyDestroyed();

	}

	public void itemStateChanged(Item item) {
		if (item instanceof StateListItem) {

			StateListItem stateListItem = (StateListItem) item;
			// Kept in a field because onParsingFinished needs it to build the CategoryForm.
			city = stateListItem.getCity();
			// The categories request carries the city id, the day quarter chosen in SharedData and
			// the selected date; the banner request uses position 2, the banner type and the same
			// city id.
			String url = "http://api.example/event_api/getCategories.php?cid="
					+ city.getCityId()
					+ "&tid="
					+ SharedData.getInstance().getSelectedDayQuarter()
					+ "&date=" + TortevelUtilities.getselectedDate();
			String adUrl = "http://api.example/event_api/getBannerfscreen.php?pos=2&type=" + TortevelUtilities.getBannerType() + "&cid=" + city.getCityId();


			
			LoadTortevel loadTortevel = new LoadTortevel(adUrl,url,this,display,this);
			display.setCurrent(loadTortevel);

		}

	}

	public void onResponse(String response) {
		try {
			new StateXMLParsing(this).parseCategoriesXml(response);
		} catch (Exception e) {
			onParsingError(e.getMessage());
		}
	}

	public void onError(String errorMessage) {
		// Unlike SpecialDetailForm, which returns to its opener, the alert here returns to this
		// form.
		TortevelUtilities.showError("Http Error", errorMessage, display, this);
	}

	public void onParsingFinished() {
		// This form is passed as the CategoryForm's previous screen.
		CategoryForm categoryForm = new CategoryForm(state, city, this, display);
		display.setCurrent(categoryForm);
	}

	public void onParsingError(String errorMessage) {
		TortevelUtilities.showError("Parsing Error", errorMessage, display, this);
	}

}
