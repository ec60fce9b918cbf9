/*
 * Shows one emergency entry's name, address and description, plus a contact row and a dial button
 * when a contact number exists. The form is its own command and item listener. Screens are
 * switched on the shared Display: BACK restores the form passed in, while HELP and Favourites open
 * new screens that are given this form. SMS and the dial button pass URIs to the platform through
 * the Tortevel singleton, and CLOSE ends the MIDlet.
 */
package hello;

import com.tortevel.model.EmergengyOneLiner;
import com.tortevel.widget.BannerItem;
import com.tortevel.widget.DetailDataItem;
import com.tortevel.widget.MyButton;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

public class EmergengyDetails extends Form implements CommandListener,
		ItemStateListener {
	/**
	 * Screen restored when BACK is pressed.
	 */
	Form form;
	Display display;
	Command cmdHelp, cmdClose, cmdFav, cmdSms, cmdBack;
	EmergengyOneLiner emergengyOneLiner;
	MyButton btnCall;

	public EmergengyDetails(EmergengyOneLiner emergengyOneLiner, Form form,
			Display display) {
		// The title is left empty, and a BannerItem labelled "Details" is appended as the first
		// item instead.
		super("");
		this.form = form;
		this.display = display;
		this.emergengyOneLiner = emergengyOneLiner;
		cmdHelp = new Command("HELP", Command.SCREEN, 1);
		cmdClose = new Command("CLOSE", Command.SCREEN, 1);
		cmdFav = new Command("Favourites", Command.SCREEN, 1);
		cmdSms = new Command("SMS", Command.SCREEN, 1);
		cmdBack = new Command("BACK", Command.BACK, 1);
		addCommand(cmdHelp);
		addCommand(cmdFav);
		addCommand(cmdSms);
		addCommand(cmdClose);
		addCommand(cmdBack);
		setCommandListener(this);
		setItemStateListener(this);
		BannerItem bannerItem = new BannerItem("Details");
		append(bannerItem);
		DetailDataItem nameItem = new DetailDataItem("Name",
				emergengyOneLiner.getName());
		append(nameItem);
		DetailDataItem addressItem = new DetailDataItem("Address",
				emergengyOneLiner.getAddress());
		append(addressItem);
		DetailDataItem descItem = new DetailDataItem("Description",
				emergengyOneLiner.getDescription());
		append(descItem);
		// The contact row and dial button are added only for a non-null, non-empty number. For
		// example, a contact of "" adds neither, so the form holds just four items: the banner,
		// name, address and description.
		if (emergengyOneLiner.getContactNo() != null
				&& emergengyOneLiner.getContactNo().length() > 0) {
			DetailDataItem contactItem = new DetailDataItem("Contact(s)",
					emergengyOneLiner.getContactNo());
			append(contactItem);
			try {
				// The hover image comes first and the normal image second; any exception from
				// loading either image is ignored here.
				btnCall = new MyButton(Image.createImage("/dial-hover.png"),
						Image.createImage("/dial.png"));
			} catch (Exception e) {
			}
			btnCall.setLayout(Item.LAYOUT_CENTER);
			append(btnCall);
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
		} else if (c == cmdSms) {
			try {
				Tortevel.getInstance().platformRequest("sms:");
			} catch (Exception e) {
			}
		} else if (c == cmdClose) {
			Tortevel.getInstance().notifyDestroyed();
		}

	}

	/**
	 * Any MyButton change starts a dial, since btnCall is the only MyButton this form appends. The
	 * raw contact string follows "tel:", so a contact of "100" requests "tel:100". Exceptions from
	 * platformRequest are ignored.
	 */
	public void itemStateChanged(Item item) {
		if (item instanceof MyButton) {
			try {
				Tortevel.getInstance().platformRequest(
						"tel:" + emergengyOneLiner.getContactNo());
			} catch (Exception e) {
			}
		}
	}

}
