/*
 * Shows text as wrapped lines, in a light colour on a black box sized to fit every line. The
 * constructor wraps the text once with the default font to the screen width minus 30, and the
 * height comes from the line count.
 */
package com.tortevel.widget;

import com.tortevel.model.SharedData;
import com.tortevel.utilities.TortevelUtilities;

import java.util.Vector;

import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class CustomStringItem extends CustomItem {
	Vector lines;

	public CustomStringItem(String data) {
		super("");

		lines = TortevelUtilities.wrap(data, Font.getDefaultFont(),
				SharedData.getInstance().getScreenWidth() - 30);
	}

	protected int getMinContentHeight() {
		// Adds 20 pixels of padding, e.g. 3 lines of a 16-pixel font give 68.
		return lines.size() * Font.getDefaultFont().getHeight() + 20;
	}

	protected int getMinContentWidth() {
		return SharedData.getInstance().getScreenWidth();
	}

	protected int getPrefContentHeight(int width) {
		return lines.size() * Font.getDefaultFont().getHeight() + 20;
	}

	protected int getPrefContentWidth(int height) {
		return SharedData.getInstance().getScreenWidth();
	}

	protected void paint(Graphics g, int w, int h) {

		g.setColor(0, 0, 0);
		// The black box covers the whole minimum content size, padding included.
		g.fillRect(0, 0, getMinContentWidth(), getMinContentHeight());
		g.setColor(255, 250, 250);

		for (int i = 0; i < lines.size(); i++) {
			// Lines start 5 pixels down and step by the font height, so line index 2 sits at 5
			// plus twice the height.
			int y = 5;
			y += i * Font.getDefaultFont().getHeight();
			String line = (String) lines.elementAt(i);
			g.drawString(line, 10, y, Graphics.TOP | Graphics.LEFT);
		}
	}
}
