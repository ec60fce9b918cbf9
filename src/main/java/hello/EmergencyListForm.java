/*
 * Fetches the emergency categories and lists them once the reply is parsed. The constructor starts
 * the request, onResponse parses the reply, and onParsingFinished appends one row per option taken
 * from SharedData. Picking a row opens EmergencyOnerLinerForm for that option and this form's
 * city.
 */
package hello;

import com.tortevel.httpcalls.ParsingListener;
import com.tortevel.httpcalls.RestApiCall;
import com.tortevel.httpcalls.RestApiListener;
import com.tortevel.model.City;
import com.tortevel.model.EmergencyOption;
import com.tortevel.model.SharedData;
import com.tortevel.utilities.TortevelUtilities;
import com.tortevel.widget.BannerItem;
import com.tortevel.widget.EmergencyItem;
import com.tortevel.xml.StateXMLParsing;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

public class EmergencyListForm extends Form implements RestApiListener, ParsingListener, CommandListener,
		ItemStateListener {
	Command cmdHelp, cmdClose, cmdFav, cmdBack;
	Form form;
	Display display;
	City city;

	public EmergencyListForm(City city, Form form, Display display) {
		super("");
		this.city = city;
		this.form = form;
		this.display = display;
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
		BannerItem item = new BannerItem(city.getCityName());
		append(item);

		// The request carries no city; the city only goes on to the form opened from a row.
		String url = "http://eventguide.example/event_api/getEmergencyCats.php";
		RestApiCall call = new RestApiCall(url, this, false);
		call.start();
	}

	private void buildUI() {
		// Options are read from SharedData and appended after the banner. Until this runs, the
		// form holds only the banner, and a second call would append the rows again.
		Vector emergencyOptions = SharedData.getInstance().getEmergencyOptions();

		for (int i = 0; i < emergencyOptions.size(); i++) {
			EmergencyOption option = (EmergencyOption) emergencyOptions.elementAt(i);
			EmergencyItem emergencyItem = new EmergencyItem(option);
			append(emergencyItem);
		}

	}

	/**
	 * A failed load is told in an alert, which then returns to the form that opened this one.
	 */
	public void onResponse(String result) {
		StateXMLParsing parsing;
		try {
			parsing = new StateXMLParsing(this);
			// Any exception thrown while parsing is routed to onParsingError, so a malformed reply
			// ends in the same alert as a reported parse error.
			parsing.parseEmergengyXml(result);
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
		if (item instanceof EmergencyItem) {
			EmergencyItem emergencyItem = (EmergencyItem) item;
			EmergencyOption option = emergencyItem.getEmergencyOption();
			System.out.println(option.getName());
			// This form is passed as the screen that form returns to.
			EmergencyOnerLinerForm emergencyForm = new EmergencyOnerLinerForm(option,city, this, display);
			display.setCurrent(emergencyForm);
		}

	}

}
