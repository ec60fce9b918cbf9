/*
 * Fetches a favourite special item's details by id and builds a form whose items depend on which
 * fields arrive. It shows one row per part with a non-empty title and data, then optional contact
 * and dial, map, audio with a progress gauge, and video, followed by a link button. As with the
 * global form, StateXMLParsing reports back through the listener methods, and buildUI reads the
 * result from the SharedData singleton. Audio is controlled by swapping btnAudio and btnPause in a
 * single form slot. An AudioStreaming object is created on the first play and stopped when BACK is
 * pressed.
 */
package hello;

import com.tortevel.httpcalls.ParsingListener;
import com.tortevel.httpcalls.RestApiCall;
import com.tortevel.httpcalls.RestApiListener;
import com.tortevel.model.DetailPart;
import com.tortevel.model.Details;
import com.tortevel.model.Favorite;
import com.tortevel.model.Map;
import com.tortevel.model.SharedData;
import com.tortevel.utilities.AudioStreaming;
import com.tortevel.utilities.TortevelUtilities;
import com.tortevel.utilities.StreamingListener;
import com.tortevel.widget.BannerItem;
import com.tortevel.widget.DetailDataItem;
import com.tortevel.widget.MyButton;
import com.tortevel.xml.StateXMLParsing;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

public class FavSpecialDetailForm extends Form implements RestApiListener,
		ParsingListener, CommandListener, ItemStateListener {
	Command cmdHelp, cmdClose, cmdSms, cmdBack;
	Form form;
	Display display;
	/**
	 * btnAudio and btnPause share one position in the form; only one of them is in it at a time.
	 */
	MyButton btnAudio, btnVideo, btnPause;
	/**
	 * Created only when an mp3 is present, and registered in SharedData so code outside this form
	 * can reach it.
	 */
	Gauge gauge;
	MyButton btnCall, btnMap, btnFb;

	public FavSpecialDetailForm(Favorite favorite, Form form, Display display) {
		super("");
		this.form = form;
		this.display = display;
		BannerItem bannerItem = new BannerItem("Details");
		append(bannerItem);
		cmdHelp = new Command("HELP", Command.SCREEN, 1);
		cmdClose = new Command("CLOSE", Command.SCREEN, 1);
		cmdSms = new Command("SMS", Command.SCREEN, 1);
		cmdBack = new Command("BACK", Command.BACK, 1);
		// Only the favourite's id is sent, as catid; no state id is used here.
		String url = "http://api.example/tortevel_api/getSpecialdetails.php?catid="
				+ favorite.getId();
		System.out.println("url ==================== " + url);
		// The request starts before the commands are attached, so its callbacks may run at any
		// point after this line.
		RestApiCall apiCall = new RestApiCall(url, this, false);
		apiCall.start();
		addCommand(cmdHelp);
		addCommand(cmdSms);
		addCommand(cmdClose);
		addCommand(cmdBack);
		setCommandListener(this);
		setItemStateListener(this);

	}

	/**
	 * Builds the items in order: parts, contact and dial, map, audio and gauge, video, then the
	 * link button; btnPause is only prepared here.
	 */
	public void buildUI() {
		Details details = SharedData.getInstance().getDetails();
		Vector v = details.getDetailParts();
		System.out.println("The detail parts vector size is :: " + v.size());
		for (int i = 0; i < v.size(); i++) {
			DetailPart detailPart = (DetailPart) v.elementAt(i);
			// A part is shown only when both title and data are non-null and non-empty. For
			// example, title "Hours" with data "" is skipped.
			if (detailPart.getTitle() != null && detailPart.getData() != null
					&& detailPart.getTitle().length() > 0
					&& detailPart.getData().length() > 0) {
				DetailDataItem item = new DetailDataItem(detailPart.getTitle(),
						detailPart.getData());
				append(item);
			}
		}
		if (details.getContact() != null && details.getContact().length() > 0) {
			DetailDataItem contactItem = new DetailDataItem("Contact(s)",
					details.getContact());
			append(contactItem);
			try {
				btnCall = new MyButton(Image.createImage("/dial-hover.png"),
						Image.createImage("/dial.png"));

			} catch (Exception e) {
			}
			// setLayout and append sit outside the try, so btnCall is appended after any loading
			// attempt.
			btnCall.setLayout(Item.LAYOUT_CENTER);
			append(btnCall);
		}

		Map map = details.getMap();
		if (map.getLatitude() != null && map.getLatitude().length() > 0
				&& map.getLongitude() != null && map.getLongitude().length() > 0) {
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

			// The gauge is appended directly after the audio button and only when an mp3 is set.
			// If loading an image throws first, neither the button nor the gauge is added.
			if (details.getMp3() != null && details.getMp3().length() > 0) {
				btnAudio = new MyButton(Image
						.createImage("/play-audio-hover.png"), Image
						.createImage("/play-audio.png"));
				btnAudio.setLayout(Item.LAYOUT_CENTER);
				append(btnAudio);
				// Non-interactive, with a maximum of 100 and a starting value of 0.
				gauge = new Gauge("", false, 100, 0);
				SharedData.getInstance().setGauge(gauge);
				append(gauge);
			}
		} catch (Exception e) {
		}
		try {
			// The video button appears when either the avi or the aviUrl field is non-empty;
			// itemStateChanged prefers avi when both are set.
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
		try {
			// Not appended here; swapped in for btnAudio while playing
			btnPause = new MyButton(Image.createImage("/pause-audio-hover.png"),
					Image.createImage("/pause-audio-btn.png"));
			
			btnPause.setLayout(Item.LAYOUT_CENTER);

		} catch (Exception e) {
		}
		try {
			btnFb = new MyButton(Image.createImage("/facebook-hover.png"),
					Image.createImage("/facebook-btn.png"));

			btnFb.setLayout(Item.LAYOUT_CENTER);
			append(btnFb);
		} catch (Exception e) {
		}
	}

	public void onResponse(String response) {
		try {
			StateXMLParsing xmlParsing = new StateXMLParsing(this);
			xmlParsing.parseSpecialDetailXml(response);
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

			display.setCurrent(new HelpForm(this, display));
		} else if (c == cmdBack) {

			// Playback is stopped and the stream reference cleared before returning to the
			// previous screen.
			if (audioStreaming != null) {
				audioStreaming.stopAudioPlaying();
				audioStreaming = null;

			}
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
	 * Separates the first press of play, which creates the stream, from later presses, which
	 * resume it.
	 */
	boolean initiallyPlayed = false;
	AudioStreaming audioStreaming;

	public void itemStateChanged(Item item) {
		if (item instanceof MyButton) {
			if (item == btnAudio) {
				// set replaces the item at that index, so the pause button takes the play button's
				// exact place in the layout.
				int index = TortevelUtilities.getItemIndex(btnAudio, this);
				set(index,btnPause);
				if (!initiallyPlayed) {
					playSong();
					initiallyPlayed = true;
				} else {
					resumeMedia();
				}

			} else if (item == btnPause) {
				int index = TortevelUtilities.getItemIndex(btnPause, this);
				set(index,btnAudio);
				if (audioStreaming != null) {
					pauseMedia();
				}
			} else if (item == btnVideo) {
				// A non-empty avi value plays inside VideoPlayBackForm, and otherwise aviUrl is
				// handed to the platform to open.
				if (SharedData.getInstance().getDetails().getAvi() != null
						&& SharedData.getInstance().getDetails().getAvi()
								.length() > 0) {
					String url = SharedData.getInstance().getDetails().getAvi();
					display.setCurrent(new VideoPlayBackForm(url, display,
							this));

				} else {
					try {
						Tortevel
								.getInstance()
								.platformRequest(
										SharedData.getInstance().getDetails()
												.getAviUrl());
					} catch (Exception e) {

					}
				}
			} else if (item == btnFb) {

				try {
					String url="https://m.facebook.com/dialog/oauth?client_id=YOUR_FACEBOOK_APP_ID&redirect_uri=http://www.facebook.com/connect/login_success.html&scope=email,read_stream,publish_stream,offline_access&response_type=token";
					Tortevel.getInstance().platformRequest(url);
				} catch (Exception e) {

				}
			} else if (item == btnCall) {
				try {
					Tortevel
							.getInstance()
							.platformRequest(
									"tel:"
											+ SharedData.getInstance()
													.getDetails().getContact());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			else if (item == btnMap) {
				Map map = SharedData.getInstance().getDetails().getMap();
				display.setCurrent(new MapForm(this, display, map.getLatitude(),
						map.getLongitude()));
			}
		}

	}

	/**
	 * The null check lets this run safely whether or not a stream has been created yet.
	 */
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
	 * A stream is created only if none exists. It is given the mp3 value from SharedData and
	 * started right away.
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
	 * When streaming finishes, the pause button is swapped back for play in the same slot;
	 * initiallyPlayed is left unchanged.
	 */
	StreamingListener streamingListener = new StreamingListener() {

		public void streamingFinished() {
			int index = TortevelUtilities.getItemIndex(btnPause,
					FavSpecialDetailForm.this);
			set(index, btnAudio);
		}
	};

}
