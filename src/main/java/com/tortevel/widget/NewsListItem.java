/*
 * A full-width news row with an optional logo, the title and an arrow near the right edge. While
 * pressed it shows white text on grey; otherwise it shows black text on white. The constructor
 * loads the arrow and a logo named after the title. Presses and releases set a down flag and count
 * clicks, which isClicked drains one per call, and getTitle returns the row's title.
 */
package com.tortevel.widget;

import com.tortevel.model.SharedData;
import com.tortevel.utilities.TortevelUtilities;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NewsListItem extends CustomItem {
	String title;
	private boolean down = false;
	private int clicks = 0;
	private Image arrowImage;
	private Image logo;
	int y;

	public NewsListItem(String title) {
		super("");

		try {
			if (SharedData.getInstance().getScreenHeight() <= 240) {

				// Top offset of the title text: 5 on screens up to 240 pixels tall, 10 otherwise.
				y = 5;

			} else {
				y = 10;

			}
			this.title = title;
			arrowImage = Image.createImage("/arrow_blkl.png");
			// The logo resource name is derived from the title
			String logoName = title.toLowerCase();
			logoName = TortevelUtilities.replaceNew(logoName, " ", "");
			// Spaces are removed after lowercasing, so "World News" looks for
			// "/worldnews_logo.jpg".
			logoName = "/" + logoName + "_logo.jpg";
			// If that resource is missing, the exception is printed and logo stays null, and paint
			// then draws the title at x 5.
			Image image = Image.createImage(logoName);
			if (SharedData.getInstance().getScreenHeight() <= 240) {
				logo = TortevelUtilities.resizeImage(image, 26, 26);
			} else {
				logo = TortevelUtilities.resizeImage(image, 40, 40);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isClicked() {
		if (clicks > 0) {
			clicks--;
			return true;
		}
		return false;
	}

	public boolean isDown() {
		return down;
	}

	public void setDown() {
		down = true;
		repaint();
	}

	public void setUp() {
		down = false;
		clicks++;
		repaint();
		notifyStateChanged();
	}

	/**
	 * Row height is 30 on small screens and 50 otherwise; paint also uses it to centre the arrow
	 * and the logo.
	 */
	protected int getMinContentHeight() {
		if (SharedData.getInstance().getScreenHeight() <= 240) {
			return 30;
		} else {
			return 50;
		}
	}

	protected int getMinContentWidth() {
		return SharedData.getInstance().getScreenWidth();
	}

	protected int getPrefContentHeight(int width) {
		if (SharedData.getInstance().getScreenHeight() <= 240) {
			return 30;
		} else {
			return 50;
		}
	}

	protected int getPrefContentWidth(int height) {
		return SharedData.getInstance().getScreenWidth();
	}

	protected void paint(Graphics g, int w, int h) {
		if (down) {
			g.setColor(0x696969);
			// The fill covers the whole minimum content size, so the grey marks the full row.
			g.fillRect(0, 0, getMinContentWidth(), getMinContentHeight());
			g.setColor(255, 255, 255);
		} else {
			g.setColor(0xFFFFFF);
			g.fillRect(0, 0, getMinContentWidth(), getMinContentHeight());
			g.setColor(0x000000);
		}
		g.setFont(TortevelUtilities.FONT_LARGE);
		// Logo at x 5 plus a 5-pixel gap, e.g. x 31 for a 26-pixel logo; at x 5 with no logo.
		g.drawString(title, logo == null ? 5 : logo.getWidth() + 10, y, Graphics.TOP
				| Graphics.LEFT);
		// The arrow's left edge sits 30 pixels from the right and it is centred vertically, e.g. a
		// 10-pixel arrow in a 30-pixel row is drawn at y 10.
		g.drawImage(arrowImage, getMinContentWidth() - 30,
				(getMinContentHeight() - arrowImage.getHeight()) / 2,
				Graphics.TOP | Graphics.LEFT);
		// The logo is drawn last, so it lies on top of the background fill.
		if (logo != null) {
			g.drawImage(logo, 5, (getMinContentHeight() - logo.getHeight()) / 2,
					Graphics.TOP | Graphics.LEFT);
		}
	}

	protected void keyPressed(int c) {
		if ((getGameAction(c) != Canvas.RIGHT)
				&& (getGameAction(c) != Canvas.LEFT)
				&& (getGameAction(c) != Canvas.UP)
				&& (getGameAction(c) != Canvas.DOWN)) {
			if (getGameAction(c) == Canvas.FIRE) {
			}
			setDown();
		}
	}

	protected void keyReleased(int c) {
		if ((getGameAction(c) != Canvas.RIGHT)
				&& (getGameAction(c) != Canvas.LEFT)
				&& (getGameAction(c) != Canvas.UP)
				&& (getGameAction(c) != Canvas.DOWN)) {
			if (getGameAction(c) == Canvas.FIRE) {

			}
			// A non-direction key release counts one click and notifies the state listener.
			setUp();

		}
	}

	protected void pointerPressed(int x, int y) {
		setDown();
	}

	protected void pointerReleased(int x, int y) {
		setUp();

	}

	/**
	 * Returns the title exactly as given, not the lowercased logo name.
	 */
	public String getTitle() {
		return title;
	}
}
