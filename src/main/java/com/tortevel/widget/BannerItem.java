/*
 * Draws a header made of a background bar with a title strip stacked directly below it. The title
 * text is centred horizontally and starts at the strip's top edge. Both images are scaled to the
 * full screen width once, in the constructor, and every size method and paint then read those two
 * images.
 */
package com.tortevel.widget;

import com.tortevel.model.SharedData;
import com.tortevel.utilities.TortevelUtilities;

import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BannerItem extends CustomItem {
	Image bannerImage;
	Image titleStrip;
	String title;

	public BannerItem(String title) {
		super("");
		this.title = title;

		try {
			// Screens 240 pixels tall or less get a 30-pixel bar and a 25-pixel strip, taller
			// screens 40 and 30, so the preferred height is 55 or 70.
			if (SharedData.getInstance().getScreenHeight() <= 240) {
				bannerImage = TortevelUtilities.resizeImage(Image
						.createImage("/topbar-bg.png"), SharedData
						.getInstance().getScreenWidth(), 30);
				titleStrip = TortevelUtilities.resizeImage(Image
						.createImage("/tittle-strip.png"), SharedData
						.getInstance().getScreenWidth(), 25);
			} else {
				bannerImage = TortevelUtilities.resizeImage(Image
						.createImage("/topbar-bg.png"), SharedData
						.getInstance().getScreenWidth(), 40);
				titleStrip = TortevelUtilities.resizeImage(Image
						.createImage("/tittle-strip.png"), SharedData
						.getInstance().getScreenWidth(), 30);
			}

		} catch (Exception e) {
		}
	}

	protected int getMinContentHeight() {
		return bannerImage.getHeight();
	}

	protected int getMinContentWidth() {
		return bannerImage.getWidth();
	}

	protected int getPrefContentHeight(int width) {
		return bannerImage.getHeight() + titleStrip.getHeight();
	}

	protected int getPrefContentWidth(int height) {
		return bannerImage.getWidth();
	}

	protected void paint(Graphics g, int w, int h) {

		g.drawImage(bannerImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		// The minimum height equals the bar's height, so the strip starts right under the bar.
		g.drawImage(titleStrip, 0,getMinContentHeight(), Graphics.TOP | Graphics.LEFT);
		g.setColor(0,0,0);
		if (SharedData.getInstance().getScreenHeight() <= 240) {
			g.setFont(TortevelUtilities.FONT_SMALL);
		} else {
			g.setFont(TortevelUtilities.FONT_LARGE);
		}
		// The text's x is half the bar width, e.g. 120 on a 240-pixel-wide screen, and its top
		// edge sits on the strip's top edge.
		g.drawString(title, getMinContentWidth()/2, getMinContentHeight(), Graphics.TOP | Graphics.HCENTER);
	}
}
