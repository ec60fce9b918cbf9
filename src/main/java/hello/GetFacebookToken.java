/*
 * Constructing this object opens an HTTP connection to a fixed OAuth dialog URL and opens its
 * input stream without reading it. Any exception is ignored.
 */
package hello;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class GetFacebookToken {
	private final String NEXT_URL = "http://www.facebook.com/connect/login_success.html";
	private final String APPLICATION_ID = "YOUR_FACEBOOK_APP_ID";

	public GetFacebookToken() {
		String url="https://m.facebook.com/dialog/oauth?client_id=YOUR_FACEBOOK_APP_ID&redirect_uri=http://www.facebook.com/connect/login_success.html&scope=email,read_stream,publish_stream,offline_access&response_type=token";
		try {
			// For an https URL, Connector returns an HttpsConnection, which extends
			// HttpConnection, so the cast holds.
			HttpConnection connection = (HttpConnection) Connector.open(url);
			connection.openInputStream();
		} catch (Exception e) {

		}

	}

}
