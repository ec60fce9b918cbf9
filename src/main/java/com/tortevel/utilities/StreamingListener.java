package com.tortevel.utilities;

/**
 * Told by AudioStreaming when the audio has played to its end.
 */
public interface StreamingListener {

	public void streamingFinished();
}
