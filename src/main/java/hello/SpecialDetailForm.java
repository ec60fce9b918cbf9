/*
 * Shows the details of one special event: the constructor sends a REST request keyed by the event
 * id, and when the reply has been parsed, buildUI reads the details from SharedData and appends
 * only the items and buttons the data supports. Most callbacks (request, parse, icon download,
 * commands and item changes) land on this form itself, while the add-favourite request and audio
 * streaming report to anonymous listeners held in fields. Button presses are told apart by
 * identity in itemStateChanged. The audioStreaming field is shared by the play and pause buttons,
 * the streaming listener and the BACK and CLOSE commands, which stop it before leaving.
 */
package hello;

import com.tortevel.httpcalls.ImageDownloadListener;
import com.tortevel.httpcalls.ImageDownloader;
import com.tortevel.httpcalls.ParsingListener;
import com.tortevel.httpcalls.RestApiCall;
import com.tortevel.httpcalls.RestApiListener;
import com.tortevel.model.DetailPart;
import com.tortevel.model.Details;
import com.tortevel.model.Map;
import com.tortevel.model.SharedData;
import com.tortevel.model.SpecialEvent;
import com.tortevel.model.State;
import com.tortevel.utilities.AudioStreaming;
import com.tortevel.utilities.TortevelUtilities;
import com.tortevel.utilities.StreamingListener;
import com.tortevel.widget.BannerItem;
import com.tortevel.widget.DetailDataItem;
import com.tortevel.widget.MyButton;
import com.tortevel.xml.StateXMLParsing;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

public class SpecialDetailForm extends Form implements RestApiListener,
		ParsingListener, CommandListener, ItemStateListener,
		ImageDownloadListener {
	SpecialEvent specialEvent;
	Command cmdHelp;
	Command cmdClose;
	Command cmdFav;
	Command cmdSms;
	Command cmdBack;
	/**
	 * The screen that opened this one; BACK returns to it and the error alerts return to it.
	 */
	Form form;
	Display display;
	MyButton button;
	MyButton btnAudio;
	MyButton btnPause;
	MyButton btnVideo;
	MyButton btnFb;
	MyButton btnCall;
	MyButton btnMap;
	/**
	 * Only read for its state id, which is sent with the add-favourite request.
	 */
	State state;
	/**
	 * Created only when the details carry an mp3, and registered in SharedData so code outside
	 * this form can reach it.
	 */
	Gauge gauge;
	/**
	 * Holds the placeholder image until onImageDownload swaps in the downloaded icon; stays null
	 * if the placeholder fails to load.
	 */
	ImageItem imageItem;

	public SpecialDetailForm(SpecialEvent specialEvent, State state, Form form,
			Display display) {
		super("");
		this.specialEvent = specialEvent;
		this.state = state;
		this.form = form;
		this.display = display;
		BannerItem bannerItem = new BannerItem("Details");
		append(bannerItem);
		cmdHelp = new Command("HELP",  Command.HELP, 1);
		 		// Every menu command but BACK uses the HELP type; priority 2 ranks CLOSE below the
		 		// priority 1 commands.
		 		cmdClose =new Command("CLOSE",  Command.HELP, 2);
		cmdFav = new Command("Favourites",  Command.HELP, 1);
		cmdSms = new Command("SMS", Command.HELP, 1);
		cmdBack = new Command("BACK", Command.EXIT, 1);

		// The reply comes back through onResponse or onError, and the form shows only its banner
		// until parsing finishes.
		String url = "http://api.example/event_api/getSpecialdetails.php?catid="
				+ specialEvent.getEventId();
		System.out.println("url ==================== "+url);
		RestApiCall apiCall = new RestApiCall(url, this, false);
		apiCall.start();
		addCommand(cmdHelp);
		addCommand(cmdFav);
		addCommand(cmdSms);
		addCommand(cmdClose);
		addCommand(cmdBack);
		setCommandListener(this);
		setItemStateListener(this);

	}

	public void buildUI() {
		// Must run only after a successful parse, since it reads the parsed details from
		// SharedData; onParsingFinished is its caller.
		Details details = SharedData.getInstance().getDetails();

		// placeholder image, replaced once the event icon has been downloaded
		try {
			Image image = Image.createImage("/40x40.png");
			// Sized 100 by 50, the same size onImageDownload gives the downloaded icon, so the
			// swap keeps the layout.
			image = TortevelUtilities.resizeImage(image, 100, 50);
			imageItem = new ImageItem("", image, ImageItem.LAYOUT_CENTER
					| ImageItem.LAYOUT_NEWLINE_AFTER, "");
			append(imageItem);
		} catch (Exception er) {
		}
		// The download runs while the rest of the form is built; its image arrives in
		// onImageDownload.
		ImageDownloader imageDownloader = new ImageDownloader(details
				.getIcon1(), this);
		imageDownloader.start();
		Vector v = details.getDetailParts();
		System.out.println("The detail parts vector size is :: " + v.size());
		for (int i = 0; i < v.size(); i++) {

			DetailPart detailPart = (DetailPart) v.elementAt(i);
			// Parts with a null or empty title or data are skipped, so a part titled "Venue" with
			// empty data adds nothing.
			if (detailPart.getTitle() != null && detailPart.getData() != null
					&& detailPart.getTitle().length() > 0
					&& detailPart.getData().length() > 0) {
				DetailDataItem item = new DetailDataItem(detailPart.getTitle(),
						detailPart.getData());
				append(item);
			}

		}
		// The call button appears only with a contact; pressing it dials "tel:" followed by this
		// same contact string.
		if (details.getContact() != null && details.getContact().length() > 0) {
			DetailDataItem contactItem = new DetailDataItem("Contact(s)",
					details.getContact());
			append(contactItem);
			try {
				btnCall = new MyButton(Image.createImage("/dial-hover.png"),
						Image.createImage("/dial.png"));
			} catch (Exception e) {
			}

			btnCall.setLayout(Item.LAYOUT_CENTER);

			append(btnCall);
		}
		Map map = details.getMap();
		// The map button needs both coordinates non-empty; one missing value hides it.
		if (map.getLatitude() != null && map.getLatitude().length() > 0
				&& map.getLongitude() != null
				&& map.getLongitude().length() > 0) {
			try {
				btnMap = new MyButton(Image
						.createImage("/show-on-map-hover.png"), Image
						.createImage("/show-on-map.png"));
			} catch (Exception e) {
			}

			btnMap.setLayout(Item.LAYOUT_CENTER);

			append(btnMap);
		}

		try {
			// Scaled to the screen width and 25 pixels high, unlike the centred icon buttons.
			button = new MyButton(TortevelUtilities.resizeImage(Image
					.createImage("/add-fav.png"), SharedData.getInstance()
					.getScreenWidth(), 25));
			append(button);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// if the mp3 exists
		try {
			if (details.getMp3() != null && details.getMp3().length() > 0) {
				btnAudio = new MyButton(Image
						.createImage("/play-audio-hover.png"), Image
						.createImage("/play-audio.png"));
				btnAudio.setLayout(Item.LAYOUT_CENTER);
				append(btnAudio);

				// Non-interactive gauge with a range of 0 to 100, starting at 0.
				gauge = new Gauge("", false, 100, 0);
				SharedData.getInstance().setGauge(gauge);
				append(gauge);
			}
		} catch (Exception e) {
		}
		// if the video avi or its url exists then insert one more button
		try {
			// The button is added if either the avi or the avi URL is non-empty, and either may be
			// missing. itemStateChanged tries avi first.
			if ((details.getAvi() != null && details.getAvi().length() > 0)
					|| (details.getAviUrl() != null && details.getAviUrl().length() > 0)) {
				btnVideo = new MyButton(Image
						.createImage("/play-video-hover.png"), Image
						.createImage("/play-video.png"));
				btnVideo.setLayout(Item.LAYOUT_CENTER);
				append(btnVideo);

			}

		} catch (Exception e) {
		}

		// created here but only shown in place of btnAudio while playing
		try {
			// Not appended here; itemStateChanged puts it at btnAudio's index while audio plays,
			// and the streaming listener swaps it back.
			btnPause = new MyButton(Image.createImage("/pause-audio-hover.png"), Image.createImage("/pause-audio-btn.png"));
			btnPause.setLayout(Item.LAYOUT_CENTER);
		} catch (Exception e) {
		}
		
		try {
				// Unlike the other buttons this one has no data condition, so it is always added
				// when its images load.
				btnFb = new MyButton(Image.createImage("/facebook-hover.png"), Image.createImage("/facebook-btn.png"));
				btnFb.setLayout(Item.LAYOUT_CENTER);
				append(btnFb);
		} catch (Exception e) {
		}

	}

	/**
	 * A failed load is told in an alert, which then returns to the form that opened this one.
	 */
	public void onResponse(String response) {
		try {
			// Passing this form as the parsing listener sends the result to onParsingFinished or
			// onParsingError.
			new StateXMLParsing(this).parseSpecialDetailXml(response);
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

	public void commandAction(Command c, Displayable d) {
		if (c == cmdHelp) {
			display.setCurrent(new  HelpForm(this,display));
		} else if (c == cmdBack) {
			// The stream is stopped and dropped before leaving so audio does not keep playing
			// behind the opener.
			if (audioStreaming != null) {
				audioStreaming.stopAudioPlaying();
				audioStreaming = null;
			}
			display.setCurrent(form);
		} else if (c == cmdFav) {
			display.setCurrent(new MyFavourites(this, display));
		} else if (c == cmdSms) {
			try {
				// An sms: URL with no number hands the user to the platform's messaging without a
				// recipient.
				Tortevel.getInstance().platformRequest("sms:");
			} catch (Exception ex) {

			}

		}

		else if (c == cmdClose)
		{
			// Stops the stream before notifyDestroyed ends the MIDlet.
			if (audioStreaming != null) {
				audioStreaming.stopAudioPlaying();
				audioStreaming = null;
			}
			Tortevel.getInstance().notifyDestroyed();
		}

	}

	// the first press starts streaming, later presses resume the paused stream
	boolean initiallyPlayed = false;

	/**
	 * Buttons report presses as item state changes; each is matched by reference against the
	 * fields built in buildUI.
	 */
	public void itemStateChanged(Item item) {
		if (item instanceof MyButton) {
			if (item == button) {
				// The IMEI serves as the user id; the reply goes to addFavListener rather than
				// this form's onResponse, so the form is not rebuilt.
				String url = "http://api.example/event_api/adduserfavorites.php?user_id="
						+ SharedData.getInstance().getImei()
						+ "&event_id="
						+ specialEvent.getEventId()
						+ "&event_type=special&st=" + state.getStateId();
				RestApiCall apiCall = new RestApiCall(url, addFavListener,
						false);
				apiCall.start();
			} else if (item == btnAudio) {
				set(TortevelUtilities.getItemIndex(btnAudio, this) , btnPause);
				// btnAudio has already been replaced by btnPause at the same index, so the pause
				// button is shown before playback starts.
				if(!initiallyPlayed)
				{
					playSong();
					initiallyPlayed = true;
				}
				else
				{
					resumeMedia();
				}
				
			}

			else if (item == btnPause) {
				set(TortevelUtilities.getItemIndex(btnPause, this) , btnAudio);
				// Only pauses once a stream exists; before the first play the swap back is the
				// only effect.
				if (audioStreaming != null) {

				pauseMedia();
				}
			}

			else if (item == btnVideo) {
				// The avi value is preferred; the avi URL is used only when avi is null or empty,
				// and only if it is an http or https address.
				if(SharedData.getInstance().getDetails().getAvi() != null && SharedData.getInstance().getDetails().getAvi().length() > 0)
				{
					String url = SharedData.getInstance().getDetails().getAvi();

					display.setCurrent(new VideoPlayBackForm(url, display,
							this));
				}
				else
				{
					try {
						String aviUrl = SharedData.getInstance().getDetails().getAviUrl();
						if (isWebUrl(aviUrl)) {
							Tortevel.getInstance().platformRequest(aviUrl);
						}
					} catch (Exception e) {
						
					}
				}
				
				
			}
			else if (item== btnFb) {
				try {
					String url = "https://m.facebook.com/dialog/oauth?client_id=YOUR_FACEBOOK_APP_ID&redirect_uri=http://www.facebook.com/connect/login_success.html&scope=email,read_stream,publish_stream,offline_access&response_type=token";
					Tortevel.getInstance().platformRequest(url);
				} catch (Exception e) {
				}
			}
			else if (item== btnCall) {
				try {
					// The contact string is dialled as stored, with no reformatting.
					Tortevel.getInstance().platformRequest("tel:"+SharedData.getInstance().getDetails().getContact());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if (item == btnMap) {
				Map map = SharedData.getInstance().getDetails().getMap();
				display.setCurrent(new MapForm(this, display, map
						.getLatitude(), map.getLongitude()));
			}

		}
	}

	/**
	 * Parses the add-favourite reply through addFavoListener; parse exceptions and HTTP errors
	 * produce no message.
	 */
	RestApiListener addFavListener = new RestApiListener() {

		public void onResponse(String response) {
			try {
				new StateXMLParsing(addFavoListener).addFavXml(response);

			} catch (Exception e) {
			}

		}

		public void onError(String errorMessage) {

		}
	};
	ParsingListener addFavoListener = new ParsingListener() {

		public void onParsingFinished() {
			System.out.println("The count is "
					+ SharedData.getInstance().getAddFavCount());
			// A count of 0 means the event was newly added, anything else that it was already
			// there; either alert shows for 3000 ms and then returns to this form.
			if (SharedData.getInstance().getAddFavCount() == 0) {
				Alert newSuccess = new Alert("Success",
						"This event has been added to your favourites list.",
						null, AlertType.INFO);
				newSuccess.setTimeout(3000);
				display.setCurrent(newSuccess, SpecialDetailForm.this);
			} else {
				Alert alreadyAdded = new Alert("Info",
						"This event is already present in your favourites list.",
						null, AlertType.INFO);
				alreadyAdded.setTimeout(3000);
				display.setCurrent(alreadyAdded, SpecialDetailForm.this);
			}

		}

		public void onParsingError(String errorMessage) {

		}
	};

	AudioStreaming audioStreaming;

	private static boolean isWebUrl(String url) {
		if (url == null) {
			return false;
		}
		String lower = url.trim().toLowerCase();
		return lower.startsWith("http://") || lower.startsWith("https://");
	}

	private void pauseMedia() {
		if (audioStreaming != null) {
			audioStreaming.pauseMedia();
		}		
	}

	private void resumeMedia() {
		if (audioStreaming != null) {
			audioStreaming.resumeMedia();
		}
				
	}

	/**
	 * Creates and starts a stream only when none exists, so repeated calls never start a second
	 * stream.
	 */
	private void playSong() {
		try {
			if (audioStreaming == null) {
				audioStreaming = new AudioStreaming(streamingListener);
				audioStreaming.setSongToPlay(SharedData.getInstance()
						.getDetails().getMp3());
				audioStreaming.start();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * When playback ends, the pause button is swapped back for the play button at its current
	 * index.
	 */
	StreamingListener streamingListener = new StreamingListener() {

		public void streamingFinished() {
			SpecialDetailForm.this.set(TortevelUtilities.getItemIndex(btnPause, SpecialDetailForm.this) , btnAudio);
		}
	};
	/**
	 * A null image leaves the placeholder; otherwise the icon is scaled to 100 by 50 before
	 * replacing it.
	 */
	public void onImageDownload(Image image) {
		try {
			if(image != null)
			{
				image = TortevelUtilities.resizeImage(image, 100, 50);
				imageItem.setImage(image);
			}
		} catch (Exception e) {
		}
	}

}
