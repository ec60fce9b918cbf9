/*
 * setSongToPlay must be called before start, because run opens songUrl directly. The whole file is
 * buffered in memory before a Player is created. pauseMedia, resumeMedia and stopAudioPlaying
 * share the object's lock with that creation step, so a call that arrives mid-download is kept in
 * the flags and honoured once the player exists. Stopping also ends the read loop early.
 */
package com.tortevel.utilities;

import com.tortevel.model.SharedData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Gauge;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * Downloads an event's audio, moving the shared gauge from 0 to 100 with the bytes read, then
 * plays it. The listener hears when the audio has played to its end.
 */
public class AudioStreaming extends Thread implements PlayerListener {
	StreamingListener listener;
	String songUrl;
	Player player;
	boolean paused = false;
	boolean stopped = false;

	public AudioStreaming(StreamingListener listener) {
		this.listener = listener;
	}

	public void setSongToPlay(String songUrl) {
		this.songUrl = songUrl;
	}

	public void run() {
		HttpConnection connection = null;
		InputStream in = null;
		try {
			connection = (HttpConnection) Connector.open(songUrl);
			in = connection.openInputStream();
			long length = connection.getLength();
			Gauge gauge = SharedData.getInstance().getGauge();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int read;
			// stopped is checked before each read, so stopAudioPlaying ends the download once the
			// current read returns.
			while (!stopped && (read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
				if (gauge != null && length > 0) {
					// Progress is bytes read times 100 over the declared length: 512 of 2048 bytes
					// gives 25. When the length is unknown, getLength returns -1 and the gauge
					// waits for the final jump.
					gauge.setValue((int) (out.size() * 100 / length));
				}
			}
			// The gauge is set to 100 even when the loop ended through stop or the length was
			// unknown.
			if (gauge != null) {
				gauge.setValue(100);
			}
			// Shares the lock with pause, resume and stop. A pause during the download leaves the
			// player created but unstarted, and a later resumeMedia starts it.
			synchronized (this) {
				if (stopped) {
					return;
				}
				player = Manager.createPlayer(new ByteArrayInputStream(out.toByteArray()), "audio/mpeg");
				player.addPlayerListener(this);
				if (!paused) {
					player.start();
				}
			}
		} catch (Exception e) {
			// Any failure to connect, read or create the player is only printed; the listener is
			// never told.
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (connection != null) {
					connection.close();
				}
			} catch (Exception e) {
			}
		}
	}

	public void playerUpdate(Player player, String event, Object eventData) {
		// a player also reports a pause or a stop as its end; only a real end resets the screen
		if (PlayerListener.END_OF_MEDIA.equals(event) && !paused && !stopped) {
			listener.streamingFinished();
		}
	}

	public synchronized void pauseMedia() {
		paused = true;
		try {
			// player is null until the download finishes, so pausing before then only sets the
			// flag.
			if (player != null) {
				player.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized void resumeMedia() {
		paused = false;
		try {
			if (player != null) {
				player.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized void stopAudioPlaying() {
		stopped = true;
		try {
			if (player != null) {
				player.stop();
				// After close, the player can no longer be started; a later resumeMedia's failure
				// is caught and printed.
				player.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
