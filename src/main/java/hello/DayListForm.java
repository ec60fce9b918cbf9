/*
 * Offers the day choices for a state: Today, Tomorrow and Specific Day, then a news button, one
 * row per special event and an emergency button. Picking a day stores it in SharedData and shows
 * day-part rows under that day, removing any rows shown under another day. Specific Day first
 * shows a date field and lists the parts only once a date is picked. Picking a part stores it and
 * opens SubCityForm.
 */
package hello;

import com.tortevel.model.SharedData;
import com.tortevel.model.SpecialEvent;
import com.tortevel.model.State;
import com.tortevel.utilities.TortevelUtilities;
import com.tortevel.widget.BannerItem;
import com.tortevel.widget.MyButton;
import com.tortevel.widget.NewsButtonItem;
import com.tortevel.widget.SpecialOptionItem;
import com.tortevel.widget.StateListItem;
import com.tortevel.widget.SubCatItem;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

public class DayListForm extends Form implements CommandListener, ItemStateListener {
	Command cmdHelp, cmdClose, cmdFav, cmdBack;
	Form form;
	Display display;
	/**
	 * The four day-part rows are made once and moved between days. In MIDP an Item has only one
	 * owner at a time, and insert throws IllegalStateException for an Item that is already owned,
	 * so each branch removes the rows before it inserts them again.
	 */
	SubCatItem morningItem, afternoonItem, eveningItem, nightItem;
	State state;
	MyButton button;
	StateListItem specDayItem;
	DateField dateField;

	public DayListForm(State state, Form form, Display display) {
		super("");
		try {
			this.state = state;
			this.form = form;
			this.display = display;

			cmdHelp = new Command("HELP", Command.HELP, 1);
			cmdClose = new Command("CLOSE", Command.HELP, 1);
			cmdFav = new Command("Favourites", Command.HELP, 1);
			cmdBack = new Command("BACK", Command.EXIT, 1);

			BannerItem bannerItem = new BannerItem(state.getStateName());
			StateListItem today, tomorrow;
			Image normal, focused;
			// The strips always span the full screen width. They are 30 pixels tall on screens up
			// to 240 pixels high and 40 pixels on taller ones.
			if (SharedData.getInstance().getScreenHeight() <= 240) {
				focused = TortevelUtilities.resizeImage(Image.createImage("/strip-large-hover_rgt.png"),
						SharedData.getInstance().getScreenWidth(), 30);
				normal = TortevelUtilities.resizeImage(Image.createImage("/strip-large_rgt.png"),
						SharedData.getInstance().getScreenWidth(), 30);
			} else {
				focused = TortevelUtilities.resizeImage(Image.createImage("/strip-large-hover_rgt.png"),
						SharedData.getInstance().getScreenWidth(), 40);
				normal = TortevelUtilities.resizeImage(Image.createImage("/strip-large_rgt.png"),
						SharedData.getInstance().getScreenWidth(), 40);
			}
			today = new StateListItem(focused, normal, "Today");

			tomorrow = new StateListItem(focused, normal, "Tomorrow");

			specDayItem = new StateListItem(focused, normal, "Specific Day");

			NewsButtonItem newsButtonItem = new NewsButtonItem();

			// The handlers count on this layout: banner at 0, Today at 1, Tomorrow at 2 and
			// Specific Day at 3, with shown parts or the date field going between them.
			append(bannerItem);
			append(today);
			append(tomorrow);
			append(specDayItem);
			append(newsButtonItem);

			morningItem = new SubCatItem("Morning");
			afternoonItem = new SubCatItem("Afternoon");
			eveningItem = new SubCatItem("Evening");
			nightItem = new SubCatItem("Night");

			Vector specialEvents = state.getSpecialEvents();
			for (int i = 0; i < specialEvents.size(); i++) {
				SpecialEvent event = (SpecialEvent) specialEvents.elementAt(i);
				SpecialOptionItem specialOptionItem = new SpecialOptionItem(event);
				append(specialOptionItem);
			}

			addCommand(cmdHelp);
			addCommand(cmdFav);
			addCommand(cmdClose);
			addCommand(cmdBack);
			setCommandListener(this);
			setItemStateListener(this);

			button = new MyButton(
					TortevelUtilities.resizeImage(Image.createImage("/btn_emergency.png"), SharedData.getInstance().getScreenWidth(), 35));
			append(button);
		} catch (Exception e) {
		}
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
		if (item instanceof SpecialOptionItem) {
			SpecialOptionItem specialOptionItem = (SpecialOptionItem) item;
			SpecialEvent specialEvent = specialOptionItem.getSpecialEvent();
			SubOptionsForm subOptionsForm = new SubOptionsForm(specialEvent, state, 1, this, display);
			display.setCurrent(subOptionsForm);
		} else if (item instanceof StateListItem) {
			StateListItem listItem = (StateListItem) item;
			String dayTitle = listItem.getTitle();

			if (dayTitle.equals("Today")) {
				SharedData.getInstance().setSelectedDay(dayTitle);
				int i;
				try {
					// Removes the day parts wherever they are shown, under Today, Tomorrow or
					// Specific Day, and the date field of Specific Day.
					for (i = size() - 1; i > 1; i--) {
						if ((get(i) instanceof SubCatItem) || (get(i) instanceof DateField)) {
							delete(i);
						}
					}
					// Offer only the parts of the day that have not passed yet
					Calendar cal = Calendar.getInstance();
					int hour = cal.get(Calendar.HOUR_OF_DAY);
					// Each part is inserted at 2, so they end up reading morning to night. For
					// example, at hour 14 only afternoon, evening and night are shown, and from
					// hour 20 on only night.
					insert(2, nightItem);
					if (hour < 20) {
						insert(2, eveningItem);
					}
					if (hour < 15) {
						insert(2, afternoonItem);
					}
					if (hour < 12) {
						insert(2, morningItem);
					}
				} catch (Exception e) {
				}
			} else if (dayTitle.equals("Tomorrow")) {
				SharedData.getInstance().setSelectedDay(dayTitle);
				// Clears the day parts wherever they are shown, under Today, Tomorrow or Specific
				// Day, and the date field of Specific Day.
				for (int i = size() - 1; i > 1; i--) {
					if ((get(i) instanceof SubCatItem) || (get(i) instanceof DateField)) {
						delete(i);
					}
				}
				// Tomorrow sits at 2, so its parts take positions 3 to 6.
				insert(3, morningItem);
				insert(4, afternoonItem);
				insert(5, eveningItem);
				insert(6, nightItem);

			} else if (dayTitle.equals("Specific Day")) {

				// Clears the parts under Today first, then those under Tomorrow, then the date field
				// or the parts already under Specific Day, so only the new date field follows it.
				for (int i = 0; i < 4; i++) {
					if (get(2) instanceof SubCatItem) {
						delete(2);
					}
				}
				int i;
				for (i = 0; i < 4; i++) {
					// A part at 3 belongs to Tomorrow only when position 2 holds Tomorrow itself,
					// that is, once nothing is left under Today.
					if ((get(3) instanceof SubCatItem) && (get(2) instanceof StateListItem)) {
						delete(3);
					}
				}
				while ((get(4) instanceof SubCatItem) || (get(4) instanceof DateField)) {
					delete(4);
				}
				SharedData.getInstance().setSelectedDay(dayTitle);
				dateField = new DateField("My Date", DateField.DATE);
				// 1000 * 3600 * 48 = 172,800,000 ms, which is two days and still fits in an int,
				// so the field opens two days ahead.
				Date date = new Date(System.currentTimeMillis() + (1000 * 3600 * 48));
				dateField.setDate(date);
				insert(4, dateField);

			}
		} else if (item instanceof SubCatItem) {
			SubCatItem subCatItem = (SubCatItem) item;
			SharedData.getInstance().setSelectedDayQuarter(subCatItem.getTitle());
			SubCityForm subCityForm = new SubCityForm(state, this, display);
			display.setCurrent(subCityForm);

		} else if (item instanceof DateField) {
			System.out.println(dateField.getDate().toString());
			// The date is stored and shown as the Specific Day title. The date field at 4 is then
			// replaced by the four parts, each inserted at 4, so they read morning to night.
			SharedData.getInstance().setSelectedDate(dateField.getDate());
			specDayItem.setTitle(TortevelUtilities.getFormattedDate(dateField.getDate()));
			delete(4);
			insert(4, nightItem);
			insert(4, eveningItem);
			insert(4, afternoonItem);
			insert(4, morningItem);

		} else if (item instanceof MyButton) {
			// Only the emergency strip opens the emergency city list.
			if (item == button) {
				EmergencySubCityForm subCityForm = new EmergencySubCityForm(state, this, display);
				display.setCurrent(subCityForm);
			}
		} else if (item instanceof NewsButtonItem) {
			display.setCurrent(new NewsListForm(state, display, this));
		}
	}

}
