/*
 * Shows a static map centred on a given latitude and longitude, with an animated loading indicator
 * until the image arrives. The constructor starts the indicator, adds the commands, and then
 * fetches the map on a background thread, sized to the screen dimensions held in SharedData. That
 * thread either replaces the form's contents with the image or shows an HTTP error together with
 * the previous form. It closes the indicator's player in both cases.
 */
package hello;

import com.tortevel.model.SharedData;
import com.tortevel.utilities.MapUtils;
import com.tortevel.utilities.TortevelUtilities;
import com.tortevel.widget.CustomImageItem;

import java.io.InputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

public class MapForm extends Form implements CommandListener {

	/**
	 * The previous screen, used as the Back target and passed to the error display if the fetch
	 * fails.
	 */
	Form form;
	Display display;
	Command cmdHelp;
	Command cmdClose;
	Command cmdFav;
	Command cmdBack;
	// player of the loading indicator, closed once the map or its failure replaces it
	Player player;

	public MapForm(Form form, Display display, final String latitude,
			final String longitude) {
		super("");
		// If building the indicator throws, the form opens without it and the map fetch below
		// still runs.
		try {
			Item videoItem = null;

			// animated loading indicator shown until the map image arrives
			InputStream ins = getClass().getResourceAsStream("/loading_new.gif");
			player = Manager.createPlayer(ins, "image/gif");
			player.prefetch();
			player.start();

			VideoControl vidc = null;
			// A usable item exists only when the player offers a VideoControl, and initDisplayMode
			// with USE_GUI_PRIMITIVE returns it as a Form Item.
			if ((vidc = (VideoControl) player.getControl("VideoControl")) != null) {
				videoItem = (Item) vidc.initDisplayMode(
						VideoControl.USE_GUI_PRIMITIVE, null);
				videoItem.setLayout(Item.LAYOUT_CENTER);
			}

			append(videoItem);
		} catch (Exception e) {

		}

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

		// The fetch runs off the UI thread so the indicator can keep animating while the request
		// blocks, and latitude and longitude are final so the runnable can capture them.
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {

					MapUtils mapUtils = new MapUtils();
					// Width and height come from SharedData, where the MIDlet's startApp stores
					// the size of its first form.
					Image image = mapUtils.retrieveStaticImage(SharedData
							.getInstance().getScreenWidth(), SharedData
							.getInstance().getScreenHeight(), latitude,
							longitude, 15);
					CustomImageItem imageItem = new CustomImageItem(image);
					// deleteAll removes the indicator before the image is appended, so the image
					// becomes the form's only item.
					deleteAll();
					append(imageItem);
				} catch (Exception e) {
					TortevelUtilities.showError("Http Error", e.getMessage(), display, form);
				}
				// Reached after both success and failure, and player is null only when
				// createPlayer itself threw.
				if (player != null) {
					player.close();
				}

			}

		});
		thread.start();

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

}
