package com.tortevel.httpcalls;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Fetches a url on its own thread and hands the body, read as UTF-8, to the listener. Any failure,
 * or a status other than 200, goes to onError instead.
 */
public class RestApiCall extends Thread {
	String url;
	RestApiListener listener;
	// true while an ad is on screen: the answer is held back so that the ad stays up
	boolean wait;

	public RestApiCall(String url, RestApiListener listener, boolean wait) {
		this.url = url;
		this.listener = listener;
		this.wait = wait;
	}

	public void run() {
		String response;
		try {
			response = new String(getBytes(url), "UTF-8");
		} catch (Exception e) {
			listener.onError(e.getMessage() != null ? e.getMessage() : e.toString());
			return;
		}
		if (wait) {
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
			}
		}
		listener.onResponse(response);
	}

	/**
	 * Reads the whole body of a GET on url; throws when the connection fails or the status is not
	 * 200.
	 */
	public static byte[] getBytes(String url) throws IOException {
		HttpConnection connection = null;
		InputStream in = null;
		try {
			connection = (HttpConnection) Connector.open(url);
			connection.setRequestMethod(HttpConnection.GET);
			int status = connection.getResponseCode();
			if (status != HttpConnection.HTTP_OK) {
				throw new IOException("HTTP response code: " + status);
			}
			in = connection.openInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			return out.toByteArray();
		} finally {
			if (in != null) {
				in.close();
			}
			if (connection != null) {
				connection.close();
			}
		}
	}
}
