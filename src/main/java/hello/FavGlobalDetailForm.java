/*
 * Loads a favourite global event's details over HTTP and fills the form only after they are
 * parsed. The constructor shows just the banner and starts a RestApiCall. onResponse hands the
 * body to StateXMLParsing, which reports back through the ParsingListener methods here. On
 * success, buildUI reads the parsed GlobalDetails from the SharedData singleton, not from any
 * return value. HTTP and parsing failures both go to TortevelUtilities.showError along with the
 * previous form, and the buttons built by buildUI handle dialling, a map screen and an external
 * login URL.
 */
package hello;

import com.tortevel.httpcalls.ParsingListener;
import com.tortevel.httpcalls.RestApiCall;
import com.tortevel.httpcalls.RestApiListener;
import com.tortevel.model.Favorite;
import com.tortevel.model.GlobalDetails;
import com.tortevel.model.Map;
import com.tortevel.model.SharedData;
import com.tortevel.utilities.TortevelUtilities;
import com.tortevel.widget.BannerItem;
import com.tortevel.widget.DetailDataItem;
import com.tortevel.widget.MyButton;
import com.tortevel.xml.StateXMLParsing;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

public class FavGlobalDetailForm extends Form implements RestApiListener,
		ParsingListener, CommandListener, ItemStateListener {
	/**
	 * Screen restored on BACK, and also passed to showError when either error callback runs.
	 */
	Form form;
	Display display;
	Command cmdHelp, cmdClose, cmdSms, cmdBack;
	/**
	 * These stay null until buildUI runs, and btnMap stays null when the event has no usable
	 * coordinates.
	 */
	MyButton btnCall, btnMap,btnFb;

	public FavGlobalDetailForm(Favorite favorite, Form form, Display display) {
		super("");
		this.form = form;
		this.display = display;
		cmdHelp = new Command("HELP", Command.SCREEN, 1);
		cmdClose = new Command("CLOSE", Command.SCREEN, 1);

		cmdSms = new Command("SMS", Command.SCREEN, 1);
		cmdBack = new Command("BACK", Command.BACK, 1);
		addCommand(cmdHelp);

		addCommand(cmdSms);
		addCommand(cmdClose);
		addCommand(cmdBack);
		setCommandListener(this);
		setItemStateListener(this);
		BannerItem bannerItem = new BannerItem("Details");
		append(bannerItem);
		// The query carries the favourite's id as eid and its state id as st, so id 12 with state
		// 3 gives "...?eid=12&st=3".
		String url = "http://api.example/tortevel_api/getglobalEventdetails.php?eid="
				+ favorite.getId() + "&st=" + favorite.getStateId();
		System.out.println(url);
		// The call is started from the constructor, so the response can arrive after the form is
		// on screen, and the detail rows appear only when buildUI later appends them.
		RestApiCall apiCall = new RestApiCall(url, this, false);
		apiCall.start();
	}

	/**
	 * Appends rows in a fixed order: intro, venue, address, the optional map button, contacts with
	 * the dial button, start time, end time, description, extra information, then the link button.
	 * It depends on parsing having already stored GlobalDetails in SharedData.
	 */
	public void buildUI() {
		GlobalDetails globalDetails = SharedData.getInstance()
				.getGlobalDetails();
		DetailDataItem eventIntro = new DetailDataItem("Event Introduction",
				globalDetails.getTwoliner());
		append(eventIntro);
		DetailDataItem venue = new DetailDataItem("Venue",
				globalDetails.getEvcomname());
		append(venue);
		DetailDataItem address = new DetailDataItem("Address",
				globalDetails.getAddress());
		append(address);
		Map map=globalDetails.getMap();
		// The map button needs both latitude and longitude to be non-null and non-empty. For
		// example, a latitude of "12.9" with an empty longitude adds no button.
		if(map.getLatitude()!=null && map.getLatitude().length()>0  && map.getLongitude()!=null && map.getLongitude().length()>0 ){
			try {
				btnMap = new MyButton(Image
						.createImage("/show-on-map-hover.png"), Image
						.createImage("/show-on-map.png"));

				} catch (Exception e) {
				}
			    btnMap.setLayout(Item.LAYOUT_CENTER);

	         	append(btnMap);
			
		}
		DetailDataItem contacts = new DetailDataItem("Contact(s)",
				globalDetails.getContactNo());
		append(contacts);
		// Here the dial button is added whatever the contact string holds, with no emptiness
		// check.
		try {
			btnCall = new MyButton(Image.createImage("/dial-hover.png"), Image
					.createImage("/dial.png"));

		} catch (Exception e) {
		}

		btnCall.setLayout(Item.LAYOUT_CENTER);
      
		append(btnCall);
	
		
		DetailDataItem startTime = new DetailDataItem("Start Time",
				globalDetails.getStartTime());
		append(startTime);
		DetailDataItem endTime = new DetailDataItem("End Time",
				globalDetails.getEndTime());
		append(endTime);
		DetailDataItem description = new DetailDataItem("Description",
				globalDetails.getDiscription());
		append(description);
		DetailDataItem extraInfo = new DetailDataItem("Extra Information",
				globalDetails.getExtraInfo());
		append(extraInfo);
		// Unlike the other buttons, setLayout and append sit inside the try, so if either image
		// fails to load, this button is simply left off the form.
		try {
			btnFb = new MyButton(Image.createImage("/facebook-hover.png"), Image
					.createImage("/facebook-btn.png"));
			
			
			btnFb.setLayout(Item.LAYOUT_CENTER);
			append(btnFb);
		} catch (Exception e) {
		}
	}

	/**
	 * Parser exceptions are routed to onParsingError, so they reach the user as a "Parsing Error"
	 * alert over the previous form.
	 */
	public void onResponse(String response) {
		try {
			StateXMLParsing xmlParsing = new StateXMLParsing(this);
			xmlParsing.parseGlobalDetailsXml(response);
		} catch (Exception e) {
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

	/**
	 * SMS requests a bare "sms:" URI with no recipient, so the platform opens messaging without a
	 * number. CLOSE ends the whole MIDlet, not just this screen.
	 */
	public void commandAction(Command c, Displayable d) {
		if (c == cmdHelp) {
			System.out.println("kjhfkjnkjgnklfnljknflnhlfglhkglkhlkgflhk");
			display.setCurrent(new HelpForm(this, display));
		} else if (c == cmdBack) {
			display.setCurrent(form);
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
	 * Buttons are matched by identity. The contact and coordinates are read again from SharedData
	 * at press time, so they reflect whatever GlobalDetails is stored there at that moment.
	 */
	public void itemStateChanged(Item item) {
		if (item instanceof MyButton) {
			if (item == btnCall) {
				try {
					Tortevel
							.getInstance()
							.platformRequest(
									"tel:"
											+ SharedData.getInstance()
													.getGlobalDetails()
													.getContactNo());
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (item == btnMap) {
				Map map = SharedData.getInstance().getGlobalDetails().getMap();
				// The latitude and longitude are passed as the strings held in Map, together with
				// this form and the Display.
				display.setCurrent(new MapForm(this, display, map.getLatitude(),
						map.getLongitude()));
			}
			else if(item==btnFb){
				
				try{
					// A fixed OAuth dialog URL asking for a token response; it is handed to the
					// platform to open rather than fetched inside the app.
					String url="https://m.facebook.com/dialog/oauth?client_id=YOUR_FACEBOOK_APP_ID&redirect_uri=http://www.facebook.com/connect/login_success.html&scope=email,read_stream,publish_stream,offline_access&response_type=token";
					Tortevel.getInstance().platformRequest(url);
				}catch(Exception e){
					
				}
			}
		}

	}

}
