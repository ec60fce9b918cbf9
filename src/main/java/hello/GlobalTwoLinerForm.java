package hello;

import com.tortevel.httpcalls.ParsingListener;
import com.tortevel.httpcalls.RestApiCall;
import com.tortevel.httpcalls.RestApiListener;
import com.tortevel.model.Category;
import com.tortevel.model.City;
import com.tortevel.model.GlobalTwoLiner;
import com.tortevel.model.SharedData;
import com.tortevel.model.State;
import com.tortevel.model.SubCategory;
import com.tortevel.utilities.TortevelUtilities;
import com.tortevel.widget.BannerItem;
import com.tortevel.widget.MyButton;
import com.tortevel.widget.SpecialTwoLinerItem;
import com.tortevel.xml.StateXMLParsing;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

// class implementing the two liner form for the global event

public class GlobalTwoLinerForm extends Form implements ItemStateListener, CommandListener,RestApiListener, ParsingListener {
	Form form;//previous screen shown on back
	Display display;
	Command cmdHelp;
	Command cmdClose;
	Command cmdFav;
	Command cmdBack;//commands shown on the screen
	State state;//refernce of the state shared
	SubCategory subCategory;//reference of the sub category shared
	int count = 0;
	static Vector vector;//vector for storing all the two liner events of a perticular subcategory
	MyButton button;//button added to the screen
	TextField searchField;//textfield for searching the events
	
	//static methods for the vector
	public static Vector getTwoLinerVector(){
		if (vector == null) {
			vector = new Vector();
		}
		return vector;
	}
	
	//constructor of the class 
	public GlobalTwoLinerForm(State state,City city,Category category,SubCategory subCategory, Form form, Display display) {
		super("");
		this.form = form;
		this.display = display;
		this.state = state;
		this.subCategory = subCategory;
		//creating the commands and the adding the commands to the screen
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
		//adding the banner to the screen
		BannerItem bannerItem = new BannerItem(subCategory.getSubCategoryName());
		append(bannerItem);
		//calling the method to build the ui
		buildUITwoLiner();
	}
	
	//method for building the ui 
	private void buildUITwoLiner(){
		//deleting all the items form the screen 
		deleteAll();
		//adding back the banner to the screen
		BannerItem bannerItem = new BannerItem(subCategory.getSubCategoryName());
		append(bannerItem);
		//adding the textfield to the screen to the screen
		searchField = new TextField("Search:", "", 20, TextField.ANY);
		append(searchField);
		display.setCurrentItem(searchField);
		drawTwoLiners(SharedData.getInstance().getGlobalTwoLiners());
	}
	
	//method for drawing the listed two liners
	private void drawTwoLiners(Vector twoLiners){
		for (int i = 0; i < twoLiners.size(); i++) {
			GlobalTwoLiner globalTwoLiner = (GlobalTwoLiner) twoLiners.elementAt(i);
			SpecialTwoLinerItem specialTwoLinerItem = new SpecialTwoLinerItem(globalTwoLiner);
			append(specialTwoLinerItem);
		}
		addBtnLoadMore();
	}
	
	//private method for showing button to load more two liners
	private void addBtnLoadMore(){
		try {
			button = new MyButton(Image.createImage("/btn_load_more_hover.png"), Image.createImage("/btn_load_more.png"));
			button.setLayout(Item.LAYOUT_CENTER);
			if (SharedData.getInstance().getGlobalTwoLinerCount() < 15 || vector.size() < 15) {
				return;
			}
			if (SharedData.getInstance().getGlobalTwoLinerCount() > count + 15) {
				append(button);
			}
		} catch (Exception e) {
			//no code here
		}
	}
	
	//itemstate listener of the button
	public void itemStateChanged(Item item) {
		System.out.println(item.getClass().getName());
		if (item instanceof SpecialTwoLinerItem) {
			System.out.println("kjgdfhsjdhfhdghkfghkfkhgkfkkghkfhkghkhkhkh7777777777777777777777777");
			//opening the details screen for the selected event
			SpecialTwoLinerItem specialTwoLinerItem = (SpecialTwoLinerItem) item;
			GlobalTwoLiner globalTwoLiner = specialTwoLinerItem.getGlobalTwoLiner();
			GlobalDetailsForm globalDetailsForm = new GlobalDetailsForm(globalTwoLiner, state, this, display);
			display.setCurrent(globalDetailsForm);
		}else if (item instanceof MyButton) {
			//calling the api for giving the data for next 15 items to load
			if (item == button) {
				count = count + 15;
				RestApiCall call = new RestApiCall(SharedData.getInstance().getGlobalTwoLinerUrl()+count, this, false);
				call.start();
			}
		}else if(item instanceof TextField){
			//filter the events according to the text the user typed
			searchListener();
		}
	}
	
	//method for filtering the list of the events from the vector in search
	private void searchListener() {
		try {
			Vector tempVector = new Vector();
			// first if part when some text is typed 
			if (searchField != null && !searchField.getString().equals("")) {
				for (int i = 0; i < vector.size(); i++) {
					GlobalTwoLiner event = (GlobalTwoLiner) vector.elementAt(i);
					String checkString = event.getTwoLiner().toLowerCase();
					if (TortevelUtilities.checkStringContains(checkString, searchField.getString().trim())) {
						tempVector.addElement(event);
					}
				}
			} else {
				for (int i = 0; i < vector.size(); i++) {
					tempVector.addElement(vector.elementAt(i));
				}
			}
			try {
				for (int i = 0; i < vector.size(); i++) {
					try {
						if (get(2) != null) {
							delete(2);
						}
					} catch (IndexOutOfBoundsException e) {
						break;
					}
				}
			} catch (Exception e) {
				
			}
			drawTwoLiners(tempVector);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//command action of the commands
	public void commandAction(Command c, Displayable d) {
		if (c == cmdHelp) {
			System.out.println("kjhfkjnkjgnklfnljknflnhlfglhkglkhlkgflhk");
			display.setCurrent(new HelpForm(this, display));
		}else if (c == cmdBack) {
			display.setCurrent(form);
		}else if (c == cmdFav) {
			display.setCurrent(new MyFavourites(this, display));
		}else if (c == cmdClose) {
			Tortevel.getInstance().notifyDestroyed();
		}
	}

	public void onResponse(String response) {
		//parsing the xml for the two liner latest response
		try {
			new StateXMLParsing(this).parseGlobalTwoLInerXml(response);
		}catch (Exception e) {
			onParsingError(e.getMessage());
		}
	}

	//a failed load more is told, and the next one asks for the same events again
	public void onError(String errorMessage) {
		count = count - 15;
		TortevelUtilities.showError("Http Error", errorMessage, display, this);
	}

	public void onParsingFinished() {
		buildUITwoLiner();
	}

	public void onParsingError(String errorMessage) {
		count = count - 15;
		TortevelUtilities.showError("Parsing Error", errorMessage, display, this);
	}
	
}
