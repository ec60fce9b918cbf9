package com.tortevel.httpcalls;

/**
 * Receives the answer of a RestApiCall, on the call's own thread.
 */
public interface RestApiListener {

	public void onResponse(String response);

	public void onError(String errorMessage);
}
