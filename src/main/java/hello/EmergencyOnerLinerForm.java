/*
 * Loads the entries for one emergency category in a city and lists them. The constructor shows the
 * category name and starts the request, onResponse parses the reply, and onParsingFinished appends
 * one row per entry from SharedData. Picking a row opens EmergengyDetails for that entry.
 */
package hello;

import com.tortevel.httpcalls.ParsingListener;
import com.tortevel.httpcalls.RestApiCall;
import com.tortevel.httpcalls.RestApiListener;
import com.tortevel.model.City;
import com.tortevel.model.EmergencyOption;
import com.tortevel.model.EmergengyOneLiner;
import com.tortevel.model.SharedData;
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

public class EmergencyOnerLinerForm extends Form implements RestApiListener, ParsingListener, CommandListener,
		ItemStateListener {
	Command cmdHelp, cmdClose, cmdFav, cmdBack;
	Form form;
	Display display;

	public EmergencyOnerLinerForm(EmergencyOption emergencyOption,City city, Form form, Display display) {
		super("");
		this.form = form;
		this.display = display;
		BannerItem item = new BannerItem(emergencyOption.getName());
		append(item);

		cmdHelp = new Command("HELP", Command.HELP, 1);
		cmdClose = new Command("CLOSE", Command.HELP, 1);
		cmdFav = new Command("Favourites", Command.HELP, 1);
		cmdBack = new Command("BACK", Command.EXIT, 1);
		addCommand(cmdHelp);
		addCommand(cmdFav);
		addCommand(cmdClose);
		addCommand(cmdBack);
		setCommandListener(this);
		setItemStateListener(this);

		// The category id and the city id are the only query values; the city is not kept once the
		// URL is built.
		String url = "http://eventguide.example/getEmergencydetails.php?cat_id=" + emergencyOption.getId()+"&cid="+city.getCityId();
		System.out.println(url);

		RestApiCall call = new RestApiCall(url, this, false);
		call.start();

	}

	private void buildUI() {
		// Rows come from SharedData's one-liner list, in its order; an empty list leaves only the
		// banner on screen.
		Vector twoLiners = SharedData.getInstance().getEmergencyOneLiners();

		for (int i = 0; i < twoLiners.size(); i++) {
			EmergengyOneLiner emergengyOneLiner = (EmergengyOneLiner) twoLiners.elementAt(i);
			StateListItem stateListItem = new StateListItem(emergengyOneLiner);
			append(stateListItem);
		}
	}

	/**
	 * A failed load is told in an alert, which then returns to the form that opened this one.
	 */
	public void onResponse(String result) {
		StateXMLParsing parsing;

		try {
			parsing = new StateXMLParsing(this);
			// Any exception thrown while parsing goes to onParsingError, which gives the same
			// alert as a reported parse error.
			parsing.parseEmergencyTwoLinerXml(result);
		} catch (Exception e) {
			onParsingError(e.getMessage());
		}

	}

	public void onError(String error) {
		TortevelUtilities.showError("Http Error", error, display, form);
	}

	public void onParsingFinished() {
		buildUI();

	}

	public void onParsingError(String error) {
		TortevelUtilities.showError("Parsing Error", error, display, form);
	}

	public void commandAction(Command c, Displayable d) {
		if (c == cmdHelp) {
			System.out.println("kjhfkjnkjgnklfnljknflnhlfglhkglkhlkgflhk");
			display.setCurrent(new HelpForm(this,display));
		} else if (c == cmdBack) {
			display.setCurrent(form);
		} else if (c == cmdFav) {
			display.setCurrent(new MyFavourites(this,display));
		} else if (c == cmdClose) {
			Tortevel.getInstance().notifyDestroyed();
		}

	}

	public void itemStateChanged(Item item) {
		if (item instanceof StateListItem) {
			StateListItem listItem = (StateListItem) item;
			EmergengyOneLiner emergengyOneLiner = listItem.getEmergengyOneLiner();
			// This form is passed as the screen the detail view returns to.
			EmergengyDetails emergengyDetails = new EmergengyDetails(emergengyOneLiner, this, display);
			display.setCurrent(emergengyDetails);

		}

	}

}
