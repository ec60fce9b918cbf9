/*
 * Draws a titled block: a 30-pixel title bar image with the title on it, then the data text on a
 * black band below the bar. The constructor loads the bar and wraps the text once to the screen
 * width minus 40. The preferred height and paint both read that same line list.
 */
package com.tortevel.widget;

import com.tortevel.model.SharedData;
import com.tortevel.utilities.TortevelUtilities;

import java.util.Vector;

import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DetailDataItem extends CustomItem {
	Image titleBarImage;
	String title;
	String data;
	Vector lines;
	public DetailDataItem(String title,String data) {
		super("");
		this.title = title;
		this.data = data;
		try {
				titleBarImage =  TortevelUtilities.resizeImage(Image
						.createImage("/details-bar.png"), SharedData
						.getInstance().getScreenWidth(), 30);
				lines = TortevelUtilities.wrap(data, Font.getDefaultFont(), SharedData.getInstance().getScreenWidth()-40); 
		} catch (Exception e) {
		}
	}
	protected int getMinContentHeight() {
		// A fixed 50, whatever the line count.
		return 50;
	}
	protected int getMinContentWidth() {
		return  SharedData.getInstance().getScreenWidth();
	}
	protected int getPrefContentHeight(int width) {
		// 30 for the bar plus one font height per line, e.g. 4 lines at 16 pixels give 94.
		return 30+lines.size()*Font.getDefaultFont().getHeight();
	}
	protected int getPrefContentWidth(int height) {
		return SharedData.getInstance().getScreenWidth();
	}
	protected void paint(Graphics g, int w, int h) {
		
		g.drawImage(titleBarImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		
		// The title uses whatever colour the Graphics already holds, since the black is set only
		// after this call.
		g.drawString(title, 10, 5, Graphics.TOP|Graphics.LEFT);
		g.setColor(0,0,0);
		// The band starts at y 30 and covers exactly the rows of wrapped lines.
		g.fillRect(0, 30, getMinContentWidth(), lines.size()*Font.getDefaultFont().getHeight());
		g.setColor(255, 250, 250);
		for (int i = 0; i < lines.size(); i++) {
			int y=30;
			y += i * Font.getDefaultFont().getHeight();
			String line = (String) lines.elementAt(i);
			g.drawString(line, 10, y, Graphics.TOP | Graphics.LEFT);
		}
	}
}
