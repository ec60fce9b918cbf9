package hello;

import com.tortevel.httpcalls.ImageDownloadListener;
import com.tortevel.httpcalls.ImageDownloader;
import com.tortevel.httpcalls.RestApiCall;
import com.tortevel.httpcalls.RestApiListener;
import com.tortevel.model.Advertisement;
import com.tortevel.model.SharedData;
import com.tortevel.utilities.TortevelUtilities;
import com.tortevel.utilities.MyPrompter;
import com.tortevel.widget.CustomImageItem;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

import org.kxml2.io.KXmlParser;

// splash screen class for the application

public class LoadTortevel extends Form implements RestApiListener,ImageDownloadListener, ItemStateListener, CommandListener{
	String dataUrl;//url for the data of the event
	RestApiListener restApiListener;//interface implemnted for the data 
	static Display display;
	static LoadTortevel loadTortevel;//reference of the class
	Form form;//screen shown on back
	Command cmdClose;
	Command cmdBack;//commands shown on the screen
	boolean wait = true;//flag passed to the data api call
	CustomImageItem imageItem;
	Player player;//player of the loading animation, closed once the ad replaces it
	
	//constructor for the class
	public LoadTortevel(String adUrl, String dataUrl, RestApiListener restApiListener, Display display, Form form){
		super("");
		System.out.println("Ad url :: "+adUrl);
		System.out.println("data url :: "+dataUrl);
		this.form = form;
		LoadTortevel.loadTortevel = this;
		this.dataUrl = dataUrl;
		this.restApiListener = restApiListener;
		LoadTortevel.display = display;//diplay
		//creating the commands
		cmdClose = new Command("CLOSE", Command.HELP, 1);
		cmdBack = new Command("BACK", Command.EXIT, 1);
		addCommand(cmdBack);
		addCommand(cmdClose);
		setCommandListener(this);
		setItemStateListener(this);
		RestApiCall restApiCall = new RestApiCall(adUrl, this, false);
		restApiCall.start();
		//loading the splash screen
		try {
			Item videoItem = null;
			InputStream ins = getClass().getResourceAsStream("/loading_new.gif");
			player = Manager.createPlayer(ins, "image/gif");
			player.prefetch();
			player.start();
			VideoControl vidc;
			if ((vidc = (VideoControl) player.getControl("VideoControl")) != null) {
				videoItem = (Item) vidc.initDisplayMode(vidc.USE_GUI_PRIMITIVE, null);
				videoItem.setLayout(Item.LAYOUT_CENTER);
			}
			append(videoItem);
		}catch (Exception e) {

		}
	}
	
	//api call
	private void loadData() {
		System.out.println("The url of data is :: "+dataUrl);
		RestApiCall call = new RestApiCall(dataUrl, restApiListener, wait);
		call.start();
	}
	
	//call method for the api call for the ad image
	public void onResponse(String response) {
		try {
			KXmlParser kXmlParser = new KXmlParser();
			InputStreamReader inputStreamReader = new InputStreamReader(new ByteArrayInputStream(response.getBytes("utf-8")), "utf-8");
			kXmlParser.setInput(inputStreamReader);
			kXmlParser.nextTag();
			kXmlParser.require(kXmlParser.START_TAG, null, "image");
			Advertisement advertisement = new Advertisement();
			while (kXmlParser.nextTag() == kXmlParser.START_TAG) {
				if (kXmlParser.getName().equals("count")) {
					advertisement.setCount(kXmlParser.nextText());
				} else if (kXmlParser.getName().equals("imagelink")) {
					advertisement.setImageLink(kXmlParser.nextText());
				} else if (kXmlParser.getName().equals("action")) {
					advertisement.setActionValue(kXmlParser.nextText());
				} else if (kXmlParser.getName().equals("fb")) {
					System.out.println(kXmlParser.nextText());
				} else {
					advertisement.setActionPerform(kXmlParser.nextText());
				}
			}
			SharedData.getInstance().setAdvertisement(advertisement);
			new ImageDownloader(advertisement.getImageLink(), this).start();
		} catch (Exception e) {
			//skip the Ad and load the data
			wait = false;
			loadData();
		}
	}
	
	//error function for the api call 
	public void onError(String errorMessage) {
		//skip the Ad and load the data if there is any error while loading the Ad
		wait = false;
		loadData();
	}
	
	//download listner the Ad imgae
	public void onImageDownload(Image image) {
		System.out.println("=============================Got the image==========================");
		deleteAll();
		if (player != null) {
			player.close();
		}
		//adding the ad to the slpash screen
		Image adImage = TortevelUtilities.resizeImage(image, SharedData.getInstance().getScreenWidth(), SharedData.getInstance().getScreenHeight());
		imageItem = new CustomImageItem(adImage);
		append(imageItem);
		loadData();
	}

	public void itemStateChanged(Item item) {
		if (item == imageItem) {
			System.out.println("Image clicked");
			actionToBePerformed(this);
		}
	}
	
	//static method for the action to be performed after the ad is clicked
	public static void actionToBePerformed(Form form) {
		if (SharedData.getInstance().getAdvertisement().getActionValue() != null && !SharedData.getInstance().getAdvertisement().getActionValue().equals("0")) {
			int action = 0;
			if (SharedData.getInstance().getAdvertisement().getActionValue() != null) {
				action = Integer.parseInt(SharedData.getInstance().getAdvertisement().getActionValue());
			}
			String actionPerform = SharedData.getInstance().getAdvertisement().getActionPerform();
			String message = "";
			if (action == 1) {
				message = "Connect a call to - ";
			}else if (action == 2) {
				message = "Send an e-mail to - ";
			}else if (action == 3) {
				message = "Connect to website - ";
			}else if (action == 4) {
				message = "Send a massage to - ";
			}
			String messageShown = message + actionPerform;
			MyPrompter myPrompter = new MyPrompter(messageShown, display, form);
			display.setCurrent(myPrompter.getDisplayable());
		}
	}

	public void commandAction(Command c, Displayable d) {
		if (c == cmdBack) {
			display.setCurrent(form);
		}else if (c == cmdClose) {
			Tortevel.getInstance().notifyDestroyed();
		}
	}
}
