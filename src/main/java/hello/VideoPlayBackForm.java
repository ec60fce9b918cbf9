package hello;

import java.io.InputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

/**
 * Plays the stream at url, showing a loading animation until the player is ready.
 */
public class VideoPlayBackForm extends Form implements CommandListener{
	Display display;
	Form form;
	Command cmdStop;
	Player player;
	public VideoPlayBackForm(final String url,Display display,Form form){
		super("");
		this.display=display;
		this.form=form;
		
		cmdStop=new Command("STOP",Command.EXIT,1);
		this.addCommand(cmdStop);
		setCommandListener(this);
		
		// Animated loading indicator shown until the video starts
		try{
			
			Item videoItem=null;
			InputStream ins = getClass().getResourceAsStream("/loading_new.gif");
			// This local player shadows the field, so STOP never reaches the animation player.
			Player player= Manager.createPlayer(ins, "image/gif");
			player.prefetch();
			player.start();
			VideoControl vidc = null;
			if ((vidc = (VideoControl) player.getControl("VideoControl")) != null){
				
				videoItem = (Item) vidc.initDisplayMode(VideoControl.USE_GUI_PRIMITIVE, null);
				videoItem.setLayout(Item.LAYOUT_CENTER);
			}
			
			this.append(videoItem);
		} 
		catch(Exception e){
			
		}
		// Creating and realizing a player for a URL can block, so it runs off the constructor's
		// thread.
		Thread t1=new Thread(new Runnable() {
		    public void run() {
		    	try{
		    		// Assigned to the field so STOP can stop it.
		    		player= Manager.createPlayer(url);
		    		player.realize();
		    		VideoControl video = (VideoControl)player.getControl("VideoControl"); 
		    		 System.out.println(video.getSourceWidth());
		    		
		    		player.start();
		    		
		    		Item videoDisplay = (Item)video.initDisplayMode(VideoControl.USE_GUI_PRIMITIVE, null); 
		    		// If full screen is refused, the video still shows inside the form.
		    		try{
		    			video.setDisplayFullScreen(true);
		    		}catch(Exception e){
		    			e.printStackTrace();
		    		}
		    		deleteAll();
		    		VideoPlayBackForm.this.append(videoDisplay);
		    		} 
		    	catch( Exception e ){
		    		
		    		e.printStackTrace();
		    		}
		    }
		  });
		t1.start();
		
		
		
		
	}

	public void commandAction(Command c, Displayable d) {
		if(c==cmdStop){
			// player is null if STOP comes before the thread created it. Then STOP only navigates
			// back.
			if(player!=null){
				try{
					player.stop();
					player=null;
				}catch(Exception e){
					
				}
			}
			display.setCurrent(form);
		}
	}
}
