package com.tortevel.httpcalls;

import javax.microedition.lcdui.Image;

/**
 * Receives the image of an ImageDownloader, on the downloader's own thread.
 */
public interface ImageDownloadListener {

	public void onImageDownload(Image image);

	public void onError(String errorMessage);
}
