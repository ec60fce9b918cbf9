/*
 * Lists the user's favourites under a banner and opens a detail form for the one chosen. The
 * constructor sends a request keyed by the device IMEI and today's date. getFavListener hands the
 * response to StateXMLParsing, which reports to favListener, and on success buildUI appends one
 * StateListItem per Favorite stored in SharedData. Choosing an item routes by its event type to
 * one of two detail forms, each given this form to return to.
 */
package hello;

import com.tortevel.httpcalls.ParsingListener;
import com.tortevel.httpcalls.RestApiCall;
import com.tortevel.httpcalls.RestApiListener;
import com.tortevel.model.Favorite;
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

public class MyFavourites extends Form implements CommandListener,
		ItemStateListener {

	Command cmdHelp;
	Command cmdClose;
	Command cmdBack;
	Form form;
	Display display;

	public MyFavourites(Form form, Display display) {
		super("");

		this.form = form;
		this.display = display;

		BannerItem bannerItem = new BannerItem("Favourites");
		append(bannerItem);

		cmdHelp = new Command("HELP", Command.HELP, 1);
		cmdClose = new Command("CLOSE", Command.HELP, 1);
		cmdBack = new Command("BACK", Command.EXIT, 1);

		this.addCommand(cmdHelp);
		this.addCommand(cmdClose);
		this.addCommand(cmdBack);

		this.setCommandListener(this);
		this.setItemStateListener(this);

		// The IMEI is the value startApp read from the platform property and stored in SharedData.
		String url = "http://portal.example/tortevel_api/getUserfevoritesdetails.php?uid="
				+ SharedData.getInstance().getImei()
				+ "&date="
				+ TortevelUtilities.getTodayDate();

		System.out.println(url);

		// The listener field is already set here, because field initializers run after super("")
		// and before the rest of the constructor body.
		RestApiCall apiCall = new RestApiCall(url, getFavListener, false);
		apiCall.start();
	}

	/**
	 * Called only from onParsingFinished, it reads the whole favourites Vector from SharedData and
	 * appends the items after the banner in Vector order. An empty Vector leaves just the banner.
	 */
	private void buildUI() {

		Vector v = SharedData.getInstance().getFavourites();

		for (int i = 0; i < v.size(); i++) {
			Favorite favorite = (Favorite) v.elementAt(i);
			StateListItem stateListItem = new StateListItem(favorite);
			this.append(stateListItem);
		}
	}

	private RestApiListener getFavListener = new RestApiListener() {

		public void onResponse(String response) {

			// Parsing reports to favListener instead of this listener, which keeps the HTTP step
			// and the parse step separate.
			StateXMLParsing parsing = new StateXMLParsing(favListener);
			parsing.parseGetFavXml(response);

		}

		public void onError(String errorMessage) {

		}
	};

	private ParsingListener favListener = new ParsingListener() {

		public void onParsingFinished() {
			buildUI();
		}

		// A parse error adds nothing, so the form keeps only its banner.
		public void onParsingError(String errorMessage) {

		}
	};

	public void commandAction(Command c, Displayable d) {

		if (c == cmdHelp) {
			System.out.println("kjhfkjnkjgnklfnljknflnhlfglhkglkhlkgflhk");
			display.setCurrent(new HelpForm(this, display));

		} else if (c == cmdBack) {

			display.setCurrent(form);

		} else if (c == cmdClose) {

			Tortevel.getInstance().notifyDestroyed();
		}
	}

	/**
	 * Only StateListItem changes are handled, and the banner is ignored.
	 */
	public void itemStateChanged(Item item) {

		if (item instanceof StateListItem) {

			StateListItem listItem = (StateListItem) item;

			Favorite favorite = listItem.getFavorite();

			// The comparison is exact and case-sensitive: only "global" opens the global detail
			// form, and any other value, such as "Global", opens the special one.
			if (favorite.getEventType().equals("global")) {
				display.setCurrent(new FavGlobalDetailForm(favorite, this,
						display));
			} else {
				display.setCurrent(new FavSpecialDetailForm(favorite, this,
						display));
			}
		}
	}

}
