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
	// the video's player, and whether STOP came, which the thread making the player checks
	volatile Player player;
	volatile boolean stopped;
	// player of the loading animation, closed once the video or STOP replaces it
	Player loadingPlayer;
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
			loadingPlayer= Manager.createPlayer(ins, "image/gif");
			loadingPlayer.prefetch();
			loadingPlayer.start();
			VideoControl vidc = null;
			if ((vidc = (VideoControl) loadingPlayer.getControl("VideoControl")) != null){
				
				videoItem = (Item) vidc.initDisplayMode(VideoControl.USE_GUI_PRIMITIVE, null);
				videoItem.setLayout(Item.LAYOUT_CENTER);
			}
			
			this.append(videoItem);
		} 
		catch(Exception e){
			
		}
		// Creating and realizing a player for a URL can block, so it runs off the constructor's
		// thread.
		Thread thread=new Thread(new Runnable() {
		    public void run() {
		    	try{
		    		// Assigned to the field so STOP can close it; a STOP that came before is heard here.
		    		player= Manager.createPlayer(url);
		    		if(stopped){
		    			player.close();
		    			return;
		    		}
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
		    		if(loadingPlayer!=null){
		    			loadingPlayer.close();
		    		}
		    		VideoPlayBackForm.this.append(videoDisplay);
		    		} 
		    	catch( Exception e ){
		    		
		    		e.printStackTrace();
		    		}
		    }
		  });
		thread.start();
		
		
		
		
	}

	public void commandAction(Command c, Displayable d) {
		if(c==cmdStop){
			// player is null if STOP comes before the thread created it. Then stopped tells the
			// thread to close the player it makes instead of playing it.
			stopped=true;
			if(player!=null){
				try{
					player.close();
				}catch(Exception e){
					
				}
			}
			if(loadingPlayer!=null){
				loadingPlayer.close();
			}
			display.setCurrent(form);
		}
	}
}
