package com.tortevel.httpcalls;

import javax.microedition.lcdui.Image;

/**
 * Downloads an image on its own thread and hands it to the listener; any failure goes to onError.
 */
public class ImageDownloader extends Thread {
	String url;
	ImageDownloadListener listener;

	public ImageDownloader(String url, ImageDownloadListener listener) {
		this.url = url;
		this.listener = listener;
	}

	public void run() {
		Image image;
		try {
			byte[] data = RestApiCall.getBytes(url);
			image = Image.createImage(data, 0, data.length);
		} catch (Exception e) {
			listener.onError(e.getMessage() != null ? e.getMessage() : e.toString());
			return;
		}
		listener.onImageDownload(image);
	}
}
