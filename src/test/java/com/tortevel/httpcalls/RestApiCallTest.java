/*
 * Starts the phone once for the whole class, then runs RestApiCall threads. Each test waits up to
 * 20 seconds on a queue for what the listener reports, as strings that begin with "response" or
 * "error".
 */
package com.tortevel.httpcalls;

import static org.junit.Assert.*;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

import hello.Phone;

/**
 * RestApiCall through the phone's HTTP to the stand-in portal.
 */
public class RestApiCallTest {
	/**
	 * Holds up to two messages; each call expects one, and poll removes it again.
	 */
	final BlockingQueue<String> heard = new ArrayBlockingQueue<>(2);
	final RestApiListener listener = new RestApiListener() {
		public void onResponse(String response) {
			heard.add("response " + response);
		}

		public void onError(String errorMessage) {
			heard.add("error " + errorMessage);
		}
	};

	@BeforeClass
	public static void phone() throws Exception {
		Phone.start();
	}

	String call(String url, boolean wait) throws InterruptedException {
		new RestApiCall(url, listener, wait).start();
		// Returns null if nothing is heard within 20 seconds, which makes the assertions that
		// follow fail.
		return heard.poll(20, TimeUnit.SECONDS);
	}

	@Test
	public void aStatusOtherThan200OrNoServerIsAnError() throws Exception {
		assertEquals("error HTTP response code: 404", call("http://api.example/event_api/getBanner.php?scat_id=0", false));
		assertEquals("error HTTP response code: 404", call("http://portal.example/unknown.php", false));
		// With the proxy port set to 1, the call must fail. Its message is not fixed, so only the
		// "error" prefix is checked. The finally block restores the portal port for the tests that
		// follow.
		Phone.useProxyPort(1);
		try {
			assertTrue(call("http://portal.example/tortevel_api/getState.php", false).startsWith("error "));
		} finally {
			Phone.useProxyPort(Phone.portalPort());
		}
	}

	@Test
	public void waitHoldsTheAnswerBackWhileTheAdShows() throws Exception {
		long start = System.currentTimeMillis();
		assertTrue(call("http://portal.example/tortevel_api/getEmergencyCats.php", true).startsWith("response <emergency>"));
		// With wait set, the call sleeps 3000 ms after the body arrives, so the whole call must
		// take at least that long.
		assertTrue(System.currentTimeMillis() - start >= 3000);
	}
}
