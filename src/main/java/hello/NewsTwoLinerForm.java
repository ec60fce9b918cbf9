/*
 * Shows the headlines of one news feed and opens the chosen article through the platform. The form
 * is its own request and parsing listener. The constructor starts a RestApiCall on the given URL,
 * onResponse hands the body to parseNewsXml, and onParsingFinished appends one NewsTwoLinerItem
 * per NewsFeed then held in SharedData. HTTP and parsing failures both show an error along with
 * the previous form, and commands lead to help, favourites, back or exit.
 */
package hello;

import com.tortevel.httpcalls.ParsingListener;
import com.tortevel.httpcalls.RestApiCall;
import com.tortevel.httpcalls.RestApiListener;
import com.tortevel.model.NewsFeed;
import com.tortevel.model.SharedData;
import com.tortevel.utilities.TortevelUtilities;
import com.tortevel.widget.BannerItem;
import com.tortevel.widget.NewsTwoLinerItem;
import com.tortevel.xml.StateXMLParsing;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

public class NewsTwoLinerForm extends Form implements ParsingListener,
		CommandListener, ItemStateListener, RestApiListener {

	Form form;
	Display display;
	Command cmdHelp;
	Command cmdClose;
	Command cmdFav;
	Command cmdBack;

	public NewsTwoLinerForm(String header, String newsApi, Form form,
			Display display) {
		super("");

		this.form = form;
		this.display = display;

		cmdHelp = new Command("HELP", Command.HELP, 1);
		cmdClose = new Command("CLOSE", Command.HELP, 1);
		cmdFav = new Command("Favourites", Command.HELP, 1);
		cmdBack = new Command("BACK", Command.EXIT, 1);

		this.addCommand(cmdHelp);
		this.addCommand(cmdFav);
		this.addCommand(cmdClose);
		this.addCommand(cmdBack);

		this.setCommandListener(this);
		this.setItemStateListener(this);

		// The header is the source title chosen on the previous screen.
		BannerItem bannerItem = new BannerItem(header);

		this.append(bannerItem);

		// Passing this form as listener routes the outcome to onResponse or onError below.
		RestApiCall apiCall = new RestApiCall(newsApi, this, false);
		apiCall.start();

	}

	/**
	 * Reads the shared news feed Vector as a whole, so it shows whatever the most recent parse
	 * stored there, appended after the banner in Vector order.
	 */
	private void buildUI() {

		Vector newsVector = SharedData.getInstance().getNewsFeeds();

		for (int i = 0; i < newsVector.size(); i++) {
			NewsFeed newsFeed = (NewsFeed) newsVector.elementAt(i);

			NewsTwoLinerItem newsTwoLinerItem = new NewsTwoLinerItem(
					newsFeed);

			this.append(newsTwoLinerItem);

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

		// Only headline items trigger the link, and the banner is ignored.
		if (item instanceof NewsTwoLinerItem) {

			NewsTwoLinerItem newsTwoLinerItem = (NewsTwoLinerItem) item;

			NewsFeed newsFeed = newsTwoLinerItem.getNewsFeed();

			// the feed's description holds the article link
			try {
				// platformRequest hands the link to the device. It throws
				// ConnectionNotFoundException when the platform cannot handle that URL, and here
				// that is only printed, so the list stays on screen.
				Tortevel.getInstance().platformRequest(
						newsFeed.getDescription());
			} catch (ConnectionNotFoundException ex) {
				ex.printStackTrace();
			}

		}
	}

	public void onResponse(String response) {

		// The catch sends any exception raised while parsing, not only errors the parser reports
		// itself, to onParsingError, so each ends on the same error screen.
		try {
			StateXMLParsing stateXMLParsing = new StateXMLParsing(this);
			stateXMLParsing.parseNewsXml(response);
		} catch (Exception e) {
			onParsingError(e.getMessage());
		}

	}

	public void onError(String errorMessage) {
		// The previous form, not this one, is handed to showError.
		TortevelUtilities.showError("Http Error", errorMessage, display, form);
	}

	public void onParsingFinished() {
		buildUI();
	}

	public void onParsingError(String errorMessage) {
		TortevelUtilities.showError("Parsing Error", errorMessage, display, form);
	}

}
