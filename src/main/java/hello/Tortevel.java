/*
 * Runs as the MIDlet. It records device facts in SharedData, shows a disclaimer screen, and loads
 * the state list once the user accepts. Accept opens LoadTortevel with an ad URL, a state URL and
 * getStatesListener. The response is parsed through stateParsingListener, which shows either an
 * update prompt or a StatesForm whose choices open a DayListForm through itemStateListener. The
 * static instance lets other forms end the MIDlet or make platform requests, and connectAction
 * performs the current advertisement's action.
 */
package hello;

import com.tortevel.httpcalls.ParsingListener;
import com.tortevel.httpcalls.RestApiListener;
import com.tortevel.model.SharedData;
import com.tortevel.model.State;
import com.tortevel.utilities.TortevelProperties;
import com.tortevel.utilities.TortevelUtilities;
import com.tortevel.utilities.UpdatePrompter;
import com.tortevel.widget.CustomStringItem;
import com.tortevel.widget.StateItem;
import com.tortevel.xml.StateXMLParsing;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.midlet.MIDlet;

public class Tortevel extends MIDlet {

	private Form form;
	private Display display;

	Command cmdAccept;
	Command cmdReject;

	StatesForm statesForm;
	DayListForm dayListForm;
	
	/**
	 * Set by the constructor, so getInstance returns null until the MIDlet has been constructed.
	 */
	static Tortevel instance ;
	
	public Tortevel() {
		
		instance = this ;
		
		form = new Form("");
		// The listener compares command identity, so the BACK and EXIT types only affect where the
		// device places these commands.
		cmdAccept = new Command("Accept", Command.BACK, 1);
		cmdReject = new Command("Reject", Command.EXIT, 1);

	}
	
	public static Tortevel getInstance(){
		
		return instance ;
	}

	public void startApp() {

		display = Display.getDisplay(this);

		String imei; 
		String platform = System.getProperty("microedition.platform");
		
	        //get the phone's IMEI number
	        String imeiString = "com."+platform+".imei";
	        // The property key embeds the platform string, so it differs per device. getProperty
	        // returns null for an undefined key, and that null is then stored as the IMEI.
	        imei = System.getProperty(imeiString);
	        SharedData.getInstance().setImei(imei);
	        
		
		// The size is read from the form before it is shown. Other screens rely on these stored
		// values, such as the map image size.
		System.out.println("Width :: "+form.getWidth()+" Hieght :: "+form.getHeight());
		SharedData.getInstance().setScreenWidth(form.getWidth());
		SharedData.getInstance().setScreenHeight(form.getHeight());
		
		try {
			
			form.addCommand(cmdAccept);
			form.addCommand(cmdReject);
			form.setCommandListener(commandListener);
			form.setItemStateListener(itemStateListener);

			// A logo wider than the form is resized to a target of the form width minus 30 by 75;
			// for example, a 300-pixel logo on a 240-pixel form gets 210 by 75. A narrower logo
			// keeps its size.
			Image logoImage = Image.createImage("/tortevel-logo.png");
			
			if(form.getWidth()<logoImage.getWidth()){
				logoImage = TortevelUtilities.transparentResizeImage(logoImage , form.getWidth()-30, 75) ;
			}

			ImageItem iconItem = new ImageItem("", logoImage,
					(Item.LAYOUT_CENTER | Item.LAYOUT_NEWLINE_AFTER),"");

			Image cutDisclaimer = Image.createImage("/cut_disclaimer.png");
			ImageItem disclaimerItem = new ImageItem(null, cutDisclaimer,
					(Item.LAYOUT_CENTER | Item.LAYOUT_NEWLINE_AFTER),"");

			String info = "The information contained on the mobile application is for general information purposes only. We endeavour to keep the information up-to-date and correct, we make no representations or warranties of any kind, express or implied, about the completeness, accuracy, reliability, suitability or availability with respect to the Mobile Applicaton or the information, products, services, or related graphics contained on the for any purpose. Visit www.portal.example for more information.";
			CustomStringItem infoItem = new CustomStringItem(info);
			infoItem.setLayout(Item.LAYOUT_DEFAULT);

			// Items are appended only after all three are built, so a failure above leaves the
			// form with its commands but no content.
			form.append(iconItem);
			form.append(disclaimerItem);
			form.append(infoItem);

		} catch (Exception e) {
			e.printStackTrace();
		}

		display.setCurrent(form);

	}

	CommandListener commandListener = new CommandListener() {

		public void commandAction(Command c, Displayable d) {

			if (c == cmdAccept) {

				final String dataUrl = "http://portal.example/tortevel_api/getState.php";
				final String adUrl = "http://portal.example/tortevel_api/getBannerfscreen.php?pos=1&type="
						+ TortevelUtilities.getBannerType() + "&cid=0";

				System.out.print("Ad url :: " + adUrl);
				System.out.print("data url :: " + dataUrl);
				// The state response reaches getStatesListener.
				LoadTortevel loadTortevel = new LoadTortevel(adUrl, dataUrl,
						getStatesListener, display, null);
				display.setCurrent(loadTortevel);

			} else if (c == cmdReject) {

				notifyDestroyed();
			}
		}
	};

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}

	RestApiListener getStatesListener = new RestApiListener() {

		public void onResponse(String data) {
			try {
				StateXMLParsing stateXMLParsing = new StateXMLParsing(
						stateParsingListener);
				// Parse results go to stateParsingListener, not to this listener.
				stateXMLParsing.parseXml(data);
			} catch (Exception e) {

			}

		}

		public void onError(String message) {
			Alert alert = new Alert("Http Error", message, null,
					AlertType.INFO);
			// setCurrent with a next screen shows the alert for 5000 ms, then returns to the
			// disclaimer form so the user can accept again.
			alert.setTimeout(5000);
			display.setCurrent(alert, form);

		}

	};

	ParsingListener stateParsingListener = new ParsingListener() {

		public void onParsingFinished() {
			
			// prompt for an update when the server reports a version other than this build's
			if(TortevelProperties.getInstance().getUpdateAvailable() == 1 && !TortevelProperties.getInstance().getUpdatedVersionNo().equals("2.0.0")){
				// Returning here means the state list is not built while the update prompt is
				// shown.
				display.setCurrent(new UpdatePrompter().getDisplayable()); 
				return ;
			}
			
			statesForm = new StatesForm(display);
			// It shares itemStateListener with the disclaimer form, and that listener reacts only
			// to StateItem instances.
			statesForm.setItemStateListener(itemStateListener);
			display.setCurrent(statesForm);
			
		}

		public void onParsingError(String message) {

			Alert alert = new Alert("Parsing Error", message, null,
					AlertType.INFO);
			alert.setTimeout(5000);
			display.setCurrent(alert, form);

		}

	};

	ItemStateListener itemStateListener = new ItemStateListener() {

		public void itemStateChanged(Item item) {

			if (item instanceof StateItem) {

				StateItem listItem = (StateItem) item;

				State state = listItem.getState();

				// The chosen State goes to DayListForm together with statesForm, and the new form
				// is kept in the dayListForm field.
				dayListForm = new DayListForm(state, statesForm, display);
				display.setCurrent(dayListForm);

			}

		}

	};
	
	
	/**
	 * Reads the current advertisement from SharedData and parses its action value as an integer
	 * that picks a URI scheme: 1 prefixes tel:, 2 mailto:, 4 sms:, and 3 passes the data
	 * unchanged. Any other number does nothing. For example, value 1 with data 5551234 requests
	 * tel:5551234. A non-numeric value makes parseInt throw NumberFormatException, which this
	 * method does not catch.
	 */
	public void connectAction(){
		
		int actionType = Integer.parseInt(SharedData.getInstance().getAdvertisement().getActionValue());
		String actionData = SharedData.getInstance().getAdvertisement().getActionPerform();

		System.out.println("The action value is :: "+actionType);
		System.out.println("The action performed is :: "+actionData);
		
		if (actionType == 1) {
			try {
				platformRequest("tel:" + actionData);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (actionType == 2) {
			try {
				platformRequest("mailto:" + actionData);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (actionType == 3) {
			try {
				platformRequest(actionData);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (actionType == 4) {
			try {
				platformRequest("sms:" + actionData);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}		
	}
	
}
