package com.tortevel.httpcalls;

/**
 * Told by StateXMLParsing whether an answer was read into SharedData.
 */
public interface ParsingListener {

	public void onParsingFinished();

	public void onParsingError(String errorMessage);
}
