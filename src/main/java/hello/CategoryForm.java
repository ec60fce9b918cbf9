/*
 * Shows the chosen city's event categories as a list that expands in place: picking a category
 * inserts its subcategories right under it, after collapsing any category opened before. Picking a
 * subcategory builds the event-list and banner request URLs from the state, city, category and
 * subcategory, plus the day and day part kept in SharedData, and hands them to a LoadTortevel
 * screen. The parsed reply arrives in onResponse, and onParsingFinished opens GlobalTwoLinerForm.
 */
package hello;

import com.tortevel.httpcalls.ParsingListener;
import com.tortevel.httpcalls.RestApiListener;
import com.tortevel.model.Category;
import com.tortevel.model.City;
import com.tortevel.model.SharedData;
import com.tortevel.model.State;
import com.tortevel.model.SubCategory;
import com.tortevel.utilities.TortevelUtilities;
import com.tortevel.widget.BannerItem;
import com.tortevel.widget.StateItem;
import com.tortevel.widget.SubCatItem;
import com.tortevel.xml.StateXMLParsing;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

public class CategoryForm extends Form implements CommandListener, ItemStateListener, RestApiListener, ParsingListener {
	State state;
	City city;
	Form form;
	Display display;
	Command cmdHelp, cmdClose, cmdFav, cmdBack;
	Vector categoriesVector;
	/**
	 * The category expanded most recently; a subcategory pick takes its id from here and passes it
	 * on to the next form.
	 */
	Category category;
	SubCategory subCategory;
	/**
	 * Form position of the expanded category. It is the list index plus one because the banner
	 * sits at position 0, and 0 means nothing is expanded yet.
	 */
	int current;
	/**
	 * List index of the expanded category, used to find how many subcategory rows to remove when
	 * another category is opened.
	 */
	int index;

	public CategoryForm(State state, City city, Form form, Display display) {
		super("");
		this.state = state;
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

		// The banner must go in before buildUI, so category i lands at form position i + 1, the
		// offset that itemStateChanged counts on.
		BannerItem item = new BannerItem(city.getCityName());
		append(item);

		buildUI();
	}

	public void buildUI() {
		categoriesVector = SharedData.getInstance().getCategories();

		for (int i = 0; i < categoriesVector.size(); i++) {
			Category category1 = (Category) categoriesVector.elementAt(i);
			StateItem stateItem = new StateItem(category1);
			append(stateItem);
		}
		setItemStateListener(this);

	}

	public void commandAction(Command c, Displayable s) {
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
		if (item instanceof StateItem) {
			// With nothing open, it only expands. For example, with categories A, B and C the form
			// holds banner, A, B, C; picking B gives index 1 and current 2, and puts its
			// subcategories at positions 3, 4 and on.
			if (current == 0) {
				StateItem categoryItem = (StateItem) item;
				category = categoryItem.getCategory();
				index = categoriesVector.indexOf(category);
				current = index + 1;

				Vector subCategoryVector = category.getSubCategories();

				for (int i = 0; i < subCategoryVector.size(); i++) {
					SubCategory subCategory = (SubCategory) subCategoryVector.elementAt(i);
					SubCatItem subCatItem = new SubCatItem(subCategory);
					// Each subcategory goes in below the one before it, in the server's order,
					// right under the category.
					insert(index + 2 + i, subCatItem);
				}
			} else {
				// Collapse the previously expanded category before expanding the new one
				Category openCategory = (Category) categoriesVector.elementAt(index);
				// The old rows sit directly after their category, so each delete at current + 1
				// shifts the next row into that slot. Picking the same category again collapses
				// and reopens it.
				for (int i = 0; i < openCategory.getSubCategories().size(); i++) {
					delete(current + 1);
				}
				StateItem categoryItem = (StateItem) item;
				category = categoryItem.getCategory();
				index = categoriesVector.indexOf(category);
				current = index + 1;

				Vector subCategoryVector = category.getSubCategories();

				for (int i = 0; i < subCategoryVector.size(); i++) {
					SubCategory subCategory = (SubCategory) subCategoryVector.elementAt(i);
					SubCatItem subCatItem = new SubCatItem(subCategory);
					insert(index + 2 + i, subCatItem);
				}
			}
		} else if (item instanceof SubCatItem) {
			SubCatItem subCatItem = (SubCatItem) item;
			subCategory = subCatItem.getSubCategory();
			System.out.println("The subcategory is    " + subCategory.getSubCategoryName());
			// The shared two-liner list is emptied so that no entries from an earlier pick remain
			// in it.
			GlobalTwoLinerForm.getTwoLinerVector().removeAllElements();

			String selectedDay = SharedData.getInstance().getSelectedDay();
			System.out.println("========================== day   " + selectedDay);
			String url;
			// Today sends day=1 and Tomorrow sends day=2. Any other value, such as a specific day,
			// sends the date from TortevelUtilities.getselectedDate() as cdate instead.
			if (selectedDay.equals("Today") || selectedDay.equals("Tomorrow")) {
				int day = 1;
				if (selectedDay.equals("Today")) {
					day = 1;
				} else if (selectedDay.equals("Tomorrow")) {
					day = 2;
				}

				url = "http://eventguide.example/event_api/getglobalEvent.php?day=" + day + "&time="
						+ SharedData.getInstance().getSelectedDayQuarter() + "&city=" + city.getCityId() + "&category="
						+ category.getCategoryId() + "&subcategory=" + subCategory.getSubCategoryId() + "&st="
						+ state.getStateId() + "&start=" + "";
			} else {
				url = "http://eventguide.example/event_api/getglobalEvent.php?cdate="
						+ TortevelUtilities.getselectedDate() + "&time="
						+ SharedData.getInstance().getSelectedDayQuarter() + "&city=" + city.getCityId() + "&category="
						+ category.getCategoryId() + "&subcategory=" + subCategory.getSubCategoryId() + "&st="
						+ state.getStateId() + "&start=" + "";

			}

			System.out.println("========================== " + url);
			// SharedData keeps the URL ending in an empty start value, while the load below gets
			// the same URL with start 0 appended.
			SharedData.getInstance().setGlobalTwoLinerUrl(url);
			String bannerUrl = "http://eventguide.example/event_api/getBanner.php?type="
					+ TortevelUtilities.getBannerType() + "&cat_id=" + category.getCategoryId() + "&scat_id="
					+ subCategory.getSubCategoryId() + "&cid=" + city.getCityId();
			System.out.println(bannerUrl);
			LoadTortevel loadTortevel = new LoadTortevel(bannerUrl, url+"0", this, display, this);

			display.setCurrent(loadTortevel);

		}

	}

	/**
	 * A failed request or parse is told in an alert, which then returns to this form.
	 */
	public void onResponse(String result) {
		StateXMLParsing parsing;
		try {
			// The parser is given this form as its ParsingListener, so a finished parse lands in
			// onParsingFinished.
			parsing = new StateXMLParsing(this);
			parsing.parseGlobalTwoLInerXml(result);
		} catch (Exception e) {
			onParsingError(e.getMessage());
		}

	}

	public void onError(String error) {
		TortevelUtilities.showError("Http Error", error, display, this);
	}

	public void onParsingFinished() {
		GlobalTwoLinerForm globalTwoLinerForm = new GlobalTwoLinerForm(state, city, category, subCategory, this, display);
		display.setCurrent(globalTwoLinerForm);

	}

	public void onParsingError(String error) {
		TortevelUtilities.showError("Parsing Error", error, display, this);
	}

}
