package com.tortevel.utilities;

import com.tortevel.httpcalls.RestApiCall;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Static map images from the map server.
 */
public class MapUtils {

	/**
	 * Fetches a width x height map centred on the place; throws when the map can't be had.
	 */
	public Image retrieveStaticImage(int width, int height, String latitude, String longitude, int zoom) throws IOException {
		String url = "http://maps.example/staticmap?center=" + latitude + "," + longitude + "&zoom=" + zoom
				+ "&size=" + width + "x" + height;
		byte[] data = RestApiCall.getBytes(url);
		return Image.createImage(data, 0, data.length);
	}
}
