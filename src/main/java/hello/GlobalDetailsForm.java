package hello;

import com.tortevel.httpcalls.ParsingListener;
import com.tortevel.httpcalls.RestApiCall;
import com.tortevel.httpcalls.RestApiListener;
import com.tortevel.model.GlobalDetails;
import com.tortevel.model.GlobalTwoLiner;
import com.tortevel.model.Map;
import com.tortevel.model.SharedData;
import com.tortevel.model.State;
import com.tortevel.utilities.TortevelUtilities;
import com.tortevel.widget.BannerItem;
import com.tortevel.widget.DetailDataItem;
import com.tortevel.widget.MyButton;
import com.tortevel.xml.StateXMLParsing;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

public class GlobalDetailsForm extends Form implements RestApiListener, ParsingListener, CommandListener, ItemStateListener {
	Form form;//class for the screen of two liners
	Display display;
	Command cmdHelp;
	Command cmdClose;
	Command cmdFav;
	Command cmdSms;
	Command cmdBack;//commands shown on the screen
	State state;//refernce of the state shared
	MyButton button;//button added to the screen
	MyButton btnCall;
	MyButton btnMap;
	MyButton btnFb;
			
	//constructor of the class
	public GlobalDetailsForm(GlobalTwoLiner globalTwoLiner,State state,Form form,Display display){
		super("");
		this.form = form;
		this.display = display;
		this.state = state;
		//creating the command and addding the command to the screen
		cmdHelp = new Command("HELP",Command.HELP,1);
		cmdClose = new Command("CLOSE",Command.HELP,1);
		cmdFav = new Command("Favourites",Command.HELP,1);
		cmdSms = new Command("SMS",Command.HELP,1);
		cmdBack = new Command("BACK", Command.EXIT, 1);
		addCommand(cmdHelp);
		addCommand(cmdFav);
		addCommand(cmdSms);
		addCommand(cmdClose);
		addCommand(cmdBack);
		setCommandListener(this);
		setItemStateListener(this);
		//adding back the title banner item
		BannerItem bannerItem = new BannerItem("Details");
		append(bannerItem);
		//creating the call url and call the api 
		String url = "http://eventguide.example/events_api/getglobalEventdetails.php?eid="+globalTwoLiner.getId()+"&st="+state.getStateId();
		System.out.println(url);
		RestApiCall apiCall = new RestApiCall(url, this, false);
		apiCall.start();
	}
	
	//method for building the UI of the screen global details
	public void buildUI(){
		GlobalDetails globalDetails = SharedData.getInstance().getGlobalDetails();//reference of the global details shared
		//adding the detail data item to thie form with the value of the global details
		DetailDataItem venue = new DetailDataItem("Venue",globalDetails.getEvcomname());
		append(venue);
		//adding the detail data item to the form with address
		DetailDataItem address = new DetailDataItem("Address", globalDetails.getAddress());
		append(address);
		Map map = globalDetails.getMap();//reference of the map to check the latitude and longitude
		//adding the button for viewing the map in case the latitude and longitude is present
		if (map.getLatitude() != null && map.getLatitude().length() > 0 && map.getLongitude() != null && map.getLongitude().length() > 0) {
			try {
				btnMap = new MyButton(Image.createImage("/show-on-map-hover.png"), Image.createImage("/show-on-map.png"));
			} catch (Exception e) {
				//no code here
			}
			btnMap.setLayout(Item.LAYOUT_CENTER);
			append(btnMap);
		}
		//addding the detail data item with contact number in it
		DetailDataItem contacts = new DetailDataItem("Contact(s)",globalDetails.getContactNo());
		append(contacts);
		//adding the button for calling in to the number
		try {
			btnCall = new MyButton(Image.createImage("/dial-hover.png"), Image.createImage("/dial.png"));
		} catch (Exception e) {
			//no code here
		}
		btnCall.setLayout(Item.LAYOUT_CENTER);
		append(btnCall);
		//adding the datail data items for star time and end time
		DetailDataItem startTime = new DetailDataItem("Start Time",globalDetails.getStartTime());
		append(startTime);
		DetailDataItem endTime = new DetailDataItem("End Time",globalDetails.getEndTime());
		append(endTime);
		//adding the detail data item with the description of the event
		DetailDataItem description = new DetailDataItem("Description",globalDetails.getDiscription());
		append(description);
		//adding the detail data item for the extra information about the event
		DetailDataItem extraInfo = new DetailDataItem("Extra Information",globalDetails.getExtraInfo());
		append(extraInfo);
		try {
			//adding the button for adding the event to the favourite list in the phone 
			button = new MyButton(TortevelUtilities.resizeImage(Image.createImage("/add-fav.png"), SharedData.getInstance().getScreenWidth(), 25));
			append(button);
		} catch (Exception e) {
			//no code here
		}
		try {
			btnFb = new MyButton(Image.createImage("/facebook-hover.png"), Image.createImage("/facebook-btn.png"));
			btnFb.setLayout(Item.LAYOUT_CENTER);
			append(btnFb);
		} catch (Exception e) {
			//no code here
		}
	}
	
	public void onResponse(String response) {
		try {
			new StateXMLParsing(this).parseGlobalDetailsXml(response);
		}catch (Exception e) {
			onParsingError(e.getMessage());
		}
	}

	public void onError(String errorMessage) {
		TortevelUtilities.showError("Http Error", errorMessage, display, form);
	}

	public void onParsingFinished() {
		buildUI();
	}

	public void onParsingError(String errorMessage) {
		TortevelUtilities.showError("Parsing Error", errorMessage, display, form);
	}

	public void commandAction(Command c, Displayable d) {
		if (c == cmdHelp) {
			System.out.println("kjhfkjnkjgnklfnljknflnhlfglhkglkhlkgflhk");
			display.setCurrent(new HelpForm(this, display));
		}else if (c == cmdBack) {
			display.setCurrent(form);
		}else if (c == cmdFav) {
			display.setCurrent(new MyFavourites(this, display));
		}else if (c == cmdSms) {
			try {
				Tortevel.getInstance().platformRequest("sms:");
			}catch (Exception e) {
				
			}
		}else if (c == cmdClose) {
			Tortevel.getInstance().notifyDestroyed();
		}
	}

	public void itemStateChanged(Item item) {
		if (item instanceof MyButton) {
			if (item == button) {
				String url = "http://eventguide.example/events_api/adduserfavorites.php?user_id=" + SharedData.getInstance().getImei()
						+ "&event_id=" + SharedData.getInstance().getGlobalDetails().getId()
						+ "&event_type=global"
						+ "&st=" + state.getStateId();
				RestApiCall apiCall = new RestApiCall(url, addFavListener, false);
				apiCall.start();
			}else if(item == btnCall){
				try {
					Tortevel.getInstance().platformRequest("tel:"+SharedData.getInstance().getGlobalDetails().getContactNo());
				}catch (Exception e) {
					e.printStackTrace();
				}
			}else if(item == btnMap){
				Map map = SharedData.getInstance().getGlobalDetails().getMap();
				display.setCurrent(new MapForm(this, display, map.getLatitude(), map.getLongitude()));
			}else if (item == btnFb) {
				try {
					String url = "https://m.facebook.com/dialog/oauth?client_id=YOUR_FACEBOOK_APP_ID&redirect_uri=http://www.facebook.com/connect/login_success.html&scope=email,read_stream,publish_stream,offline_access&response_type=token";
					Tortevel.getInstance().platformRequest(url);
				}catch (Exception e) {
					
				}
			}
		}
	}
	
	RestApiListener addFavListener = new RestApiListener() {
		
		public void onResponse(String response) {
			try {
				new StateXMLParsing(addFavoListener).addFavXml(response);
			}catch (Exception e) {
				//no code here
			}
		}
		
		public void onError(String errorMessage) {
			
		}
	};
	
	ParsingListener addFavoListener = new ParsingListener() {
		
		public void onParsingFinished() {
			System.out.println("The count is "+SharedData.getInstance().getAddFavCount());
			if (SharedData.getInstance().getAddFavCount() == 0) {
				Alert newSuccess = new Alert("Success", "'" + SharedData.getInstance().getGlobalDetails().getName() + "' has been added to your favourites list.", null, AlertType.INFO);
				newSuccess.setTimeout(3000);
				display.setCurrent(newSuccess, GlobalDetailsForm.this);
			}else {
				Alert alreadyAdded = new Alert("Info", "'" + SharedData.getInstance().getGlobalDetails().getName() + "' is already present in your favourites list.", null, AlertType.INFO);
				alreadyAdded.setTimeout(3000);
				display.setCurrent(alreadyAdded, GlobalDetailsForm.this);			
			}
		}
		
		public void onParsingError(String errorMessage) {
			
		}
	};
}
