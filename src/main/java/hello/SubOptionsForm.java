/*
 * Shows one category's sub-options or its two-liner specials, with a banner ad above a loading
 * animation while data is fetched. The constructor picks the list endpoint from the event, starts
 * the banner request and plays the loading GIF. The banner path parses an Advertisement, stores it
 * in SharedData and downloads its image. When the image arrives, or on any banner failure,
 * loadData fetches the list. StateXMLParsing then calls back onParsingFinished, which rebuilds the
 * form from SharedData's sub-options vector; checkUrl, fixed at construction, steers both the
 * parsing and the building.
 */
package hello;

import com.tortevel.httpcalls.ImageDownloadListener;
import com.tortevel.httpcalls.ImageDownloader;
import com.tortevel.httpcalls.ParsingListener;
import com.tortevel.httpcalls.RestApiCall;
import com.tortevel.httpcalls.RestApiListener;
import com.tortevel.model.Advertisement;
import com.tortevel.model.SharedData;
import com.tortevel.model.SpecialEvent;
import com.tortevel.model.State;
import com.tortevel.utilities.TortevelUtilities;
import com.tortevel.widget.BannerItem;
import com.tortevel.widget.CustomImageItem;
import com.tortevel.widget.SpecialTwoLinerItem;
import com.tortevel.widget.SubOptionsItem;
import com.tortevel.xml.StateXMLParsing;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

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
import org.xmlpull.v1.XmlPullParser;

public class SubOptionsForm extends Form implements ItemStateListener,RestApiListener,ParsingListener,CommandListener{
	String checkUrl=null;
	SpecialEvent specialEvent;
	Command cmdHelp;
	Command cmdClose;
	Command cmdFav;
	Command cmdBack;
	Form form;
	Display display;
	State state;
	String url;
	int type;
	/**
	 * Passed to RestApiCall as the third argument of the list request; it stays true after a
	 * banner image arrives and is set false on every banner failure path.
	 */
	boolean wait=true;
	// player of the loading indicator, closed once the banner or the data replaces it
	Player player;
	public SubOptionsForm(SpecialEvent specialEvent,State state, int type,Form form,Display display){
		super("");
		this.type=type;
		this.form=form;
		this.display=display;
		this.state=state;
		this.specialEvent=specialEvent;
		cmdHelp=new Command("HELP",Command.HELP,1);
		cmdClose=new Command("CLOSE",Command.HELP,1);
		cmdFav=new Command("Favourites",Command.HELP,1);
		cmdBack=new Command("BACK",Command.EXIT,1);
		this.addCommand(cmdHelp);
		this.addCommand(cmdFav);
		this.addCommand(cmdClose);
		this.addCommand(cmdBack);
		this.setCommandListener(this);
		this.setItemStateListener(this);
		try{
			
			// A positive count selects the sub-options endpoint; zero or less selects the
			// two-liner endpoint from start=0. For example, type 2 and event id 15 give the query
			// type=2&catid=15.
			if(specialEvent.getHasSubOptions()>0){
				checkUrl="urlgetSubOptions";
				url="http://api.example/api/getSubOptions.php?type="+type+"&catid="+specialEvent.getEventId();
				
			}
			else{
				checkUrl="urlgetSpecialtwoliner";
				url="http://api.example/api/getSpecialtwoliner.php?type="+type+"&catid="+specialEvent.getEventId()+"&start=0";
			}
		String adUrl="http://api.example/api/getSpecialbanner.php?type="+type+"&catid="+specialEvent.getEventId()+"&bntype="+TortevelUtilities.getBannerType();
		System.out.println("URL ============== "+url);
		System.out.println("idygghkjfkjfghgkjhfkjh   URL ============== "+adUrl);
		
		// adListener is usable here because field initializers run after super() and before the
		// rest of the constructor body.
		RestApiCall adCall=new RestApiCall(adUrl,adListener,false);
		adCall.start();
		// Animated loading indicator shown until the banner or the data arrives
		try {
			Item videoItem=null;
			InputStream ins = getClass().getResourceAsStream("/loading_new.gif");
			player= Manager.createPlayer(ins, "image/gif");
			player.prefetch();
			player.start();
			VideoControl vidc = null;
			// Playing the GIF through a media player keeps it animated; its VideoControl supplies
			// the Item that is placed centred on the form.
			if ((vidc = (VideoControl) player.getControl("VideoControl")) != null){ 
				
				videoItem = (Item) vidc.initDisplayMode(VideoControl.USE_GUI_PRIMITIVE, null);
				videoItem.setLayout(Item.LAYOUT_CENTER);
			}
			
			this.append(videoItem);
		}  catch(Exception ex) {
					
					}
		
		
		}catch(Exception e){
			e.printStackTrace();
		}
				
	}
	
	/**
	 * Handles the banner request; the list request is only started from here or from
	 * imageDownloadListener, so the banner is settled before the list loads.
	 */
	RestApiListener adListener=new RestApiListener(){

		public void onResponse(String response) {
			try{
				
				KXmlParser kXmlParser=new KXmlParser();
				InputStreamReader inputStreamReader=new InputStreamReader(new ByteArrayInputStream(response.getBytes("utf-8")), "utf-8");
				kXmlParser.setInput(inputStreamReader);
				kXmlParser.nextTag();
				// Expects an image root whose child elements are read by tag name; a tag other
				// than count, imagelink, action or fb is stored as the action to perform. Any
				// parse exception falls through to loading the list without a banner.
				kXmlParser.require(XmlPullParser.START_TAG, null, "image");
				Advertisement advertisement=new Advertisement();
				
				while(kXmlParser.nextTag()==XmlPullParser.START_TAG){
				
            		
            		if(kXmlParser.getName().equals("count")){
            			advertisement.setCount(kXmlParser.nextText());
            		}
            		else if(kXmlParser.getName().equals("imagelink")){
            			advertisement.setImageLink(kXmlParser.nextText());
            		}
            		else if(kXmlParser.getName().equals("action")){
            			advertisement.setActionValue(kXmlParser.nextText());
            			
            		}
            		else if(kXmlParser.getName().equals("fb")){
            			System.out.println(kXmlParser.nextText());
            		}
            		
            		else{
            			advertisement.setActionPerform(kXmlParser.nextText());
            		}
            		
           
            	}
				
				// Stored in the shared singleton before the image download begins.
				SharedData.getInstance().setAdvertisement(advertisement);
				ImageDownloader imageDownloader=new ImageDownloader(advertisement.getImageLink(),imageDownloadListener);
        		imageDownloader.start();
				
				
			}catch(Exception e){
				wait=false;
				loadData();
			}
			
		}

		public void onError(String errorMessage) {
			wait=false;
			loadData();
			
		}
		
	};
	
	ImageDownloadListener imageDownloadListener=new ImageDownloadListener(){

		public void onImageDownload(Image image) {
			System.out.println("=============================Got the image==========================");
			
			// Clears the loading animation and closes its player, then scales the banner to the
			// full screen width and height before appending it.
			deleteAll();
			if(player!=null){
				player.close();
			}
			Image adImage=TortevelUtilities.resizeImage(image, SharedData.getInstance().getScreenWidth(), SharedData.getInstance().getScreenHeight());
			
			
			CustomImageItem imageItem=new CustomImageItem(adImage);
			append(imageItem);
			
			loadData();
			
			
			
		}

		public void onError(String errorMessage) {
			wait=false;
			loadData();
			
		}
		
	};
	
	/**
	 * Rebuilds the form from scratch: a banner with this event's name, then one item per
	 * SpecialEvent in the shared vector, in vector order; an empty vector leaves only the banner.
	 */
	private void buildUI(){
		
		
		deleteAll();
		BannerItem bannerItem=new BannerItem(specialEvent.getEventName());
		append(bannerItem);
		
		Vector v=SharedData.getInstance().getSubOptions();
		for(int i=0;i<v.size();i++){
			// This local shadows the field; the banner above was already built from the field.
			SpecialEvent specialEvent=(SpecialEvent)v.elementAt(i);
			SubOptionsItem subOptionsItem=new SubOptionsItem(specialEvent);
			append(subOptionsItem);
		}
	}
	
	private void buildUITwoLiner(){
		deleteAll();
		BannerItem bannerItem=new BannerItem(specialEvent.getEventName());
		append(bannerItem);
		
		Vector v=SharedData.getInstance().getSubOptions();
		for(int i=0;i<v.size();i++){
			SpecialEvent specialEvent=(SpecialEvent)v.elementAt(i);
			SpecialTwoLinerItem specialTwoLinerItem=new SpecialTwoLinerItem(specialEvent);
			append(specialTwoLinerItem);
		}
		
	}
	
	/**
	 * Its response and errors come back to this form's onResponse and onError.
	 */
	public void loadData(){
		
		
		RestApiCall apiCall=new RestApiCall(url,this,wait);
		apiCall.start();
	}

	public void onResponse(String response) {
		try{
			// The same checkUrl value selects the matching parser here and the matching builder in
			// onParsingFinished, so the two always agree.
			if(checkUrl.equals("urlgetSubOptions")){
				StateXMLParsing parsing=new StateXMLParsing(this);
				parsing.parseSpecialEventXml(response);
			}
			else{
				StateXMLParsing parsing=new StateXMLParsing(this);
				parsing.parseSpecialTwoLinerXml(response);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}

	public void onError(String errorMessage) {
		// The alert returns to the parent form, not to this one.
		TortevelUtilities.showError("Http Error", errorMessage, display, form);
	}

	public void onParsingFinished() {
		// Closes the loading player here as well, for the case where no banner image replaced it.
		if(player!=null){
			player.close();
		}
		try{
			if(checkUrl.equals("urlgetSubOptions")){
				buildUI();
			}else{
				buildUITwoLiner();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}

	public void onParsingError(String errorMessage) {
		TortevelUtilities.showError("Parsing Error", errorMessage, display, form);
	}

	/**
	 * Help and Favourites receive this form as their return target; Back returns to the parent
	 * form; Close ends the whole application through its singleton.
	 */
	public void commandAction(Command c, Displayable d) {
		if(c==cmdHelp){
			display.setCurrent(new HelpForm(this,display));
		}
		else if(c==cmdBack){
			
			display.setCurrent(form);
		}
		else if(c==cmdFav){
			display.setCurrent(new MyFavourites(this, display));
		}
		else if(c==cmdClose){
			Tortevel.getInstance().notifyDestroyed();
		}
	}

	public void itemStateChanged(Item item) {
		if(item instanceof CustomImageItem){
			// The banner image hands its action to LoadTortevel.
			LoadTortevel.actionToBePerformed(this);
		}
		else if(item instanceof SubOptionsItem){
		SubOptionsItem subOptionsItem=(SubOptionsItem)item;
		SpecialEvent specialEvent=subOptionsItem.getSpecialEvent();
		// Opens a nested form one type level deeper with this form as parent, so Back climbs one
		// level at a time; for example, a type 1 form opens a child that requests type=2.
		SubOptionsForm subOptionsForm=new SubOptionsForm(specialEvent,state,type+1,this,display);
		display.setCurrent(subOptionsForm);
		}
		else if(item instanceof SpecialTwoLinerItem){
			SpecialTwoLinerItem specialTwoLinerItem=(SpecialTwoLinerItem)item;
			SpecialEvent specialEvent=specialTwoLinerItem.getSpecialEvent();
			System.out.println("Event selected is :: "+specialEvent.getEventName());
			
			// A two-liner entry opens its detail form, again with this form as the return target.
			SpecialDetailForm specialDetailForm=new SpecialDetailForm(specialEvent,state,this,display);
			display.setCurrent(specialDetailForm);
			
		}
	}

}
