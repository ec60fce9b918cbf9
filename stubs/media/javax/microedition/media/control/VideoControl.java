/*
 * Stand-in for the phone's JSR-135 VideoControl (Mobile Media API), which MicroEmulator does not
 * ship; the rest of javax.microedition.media comes from MicroEmulator. It holds only what the
 * MIDlet calls. A player hands one out from getControl("VideoControl") on a phone that shows
 * video; MicroEmulator's players hand out none, so the screens go on without it.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

public interface VideoControl extends Control {

	// initDisplayMode: the video as an lcdui Item
	int USE_GUI_PRIMITIVE = 0;

	Object initDisplayMode(int mode, Object arg);

	int getSourceWidth();

	void setDisplayFullScreen(boolean fullScreenMode) throws MediaException;
}
