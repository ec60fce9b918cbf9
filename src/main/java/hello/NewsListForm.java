/*
 * Offers four fixed news sources under a banner and opens a headline list for the one chosen. Each
 * source is a NewsListItem identified only by its title. itemStateChanged maps that title to a
 * feed URL and passes both, with this form as the back target, to NewsTwoLinerForm. Only the
 * second source's URL depends on the constructor's State, through its state id; the others use
 * city 0.
 */
package hello;

import com.tortevel.model.State;
import com.tortevel.widget.BannerItem;
import com.tortevel.widget.NewsListItem;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

public class NewsListForm extends Form implements CommandListener,
		ItemStateListener {

	Command cmdHelp;
	Command cmdClose;
	Command cmdFav;
	Command cmdBack;
	Form form;
	Display display;
	State state;

	public NewsListForm(State state, Display display, Form form) {
		super("");

		this.state = state;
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

		BannerItem bannerItem = new BannerItem("News");

		this.append(bannerItem);

		// All four items are created before any is appended, so if one constructor throws, none of
		// them appears and the form keeps only its banner.
		try {

			NewsListItem htItem = new NewsListItem("Hindustan Times");
			NewsListItem toiItem = new NewsListItem("Times of India");
			NewsListItem ndtvItem = new NewsListItem("NDTV");
			NewsListItem sportsItem = new NewsListItem("Sports");

			this.append(htItem);
			this.append(toiItem);
			this.append(ndtvItem);
			this.append(sportsItem);

		} catch (Exception e) {

		}

		this.setCommandListener(this);
		this.setItemStateListener(this);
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

		// Only NewsListItem changes are acted on, and the banner's are skipped.
		if (item instanceof NewsListItem) {

			NewsListItem listItem = (NewsListItem) item;

			// The title must match one of the four literals below exactly, since the branches
			// compare with equals.
			String title = listItem.getTitle();

			// The URL stays empty when the title matches none of the four, and the headline form
			// is still opened with it.
			String newsApi = "";

			if (title.equals("Hindustan Times")) {
				newsApi = "http://portal.example/news.php?city=0&newspaper=ht&type=general";
			} else if (title.equals("Times of India")) {
				// The state id fills the city parameter; for example, an id of 7 gives
				// city=7&newspaper=toi&type=general.
				newsApi = "http://portal.example/news.php?city="
						+ state.getStateId() + "&newspaper=toi&type=general";
			} else if (title.equals("NDTV")) {
				newsApi = "http://portal.example/news.php?city=0&newspaper=ndtv&type=general";
			} else if (title.equals("Sports")) {
				newsApi = "http://portal.example/news.php?city=0&newspaper=toi&type=sports";
			}

			// The title also becomes the banner text of the headline form.
			display.setCurrent(new NewsTwoLinerForm(title, newsApi, this,
					display));

		}

	}

}
