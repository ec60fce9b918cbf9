/*
 * A full-width news button that loads a pressed and a released image, scales both to the screen
 * width and a fixed height, and draws one of them at the top-left according to the down flag. The
 * height is 35 on screens up to 240 pixels tall and 50 otherwise. The size methods compute those
 * values from the screen, not from the images. Presses and releases from the pointer or
 * non-direction keys update the down flag and a pending-click count that isClicked hands out one
 * at a time.
 */
package com.tortevel.widget;

import com.tortevel.model.SharedData;
import com.tortevel.utilities.TortevelUtilities;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NewsButtonItem extends CustomItem {

	private Image inFocusImage = null;
	private Image unFocusImage = null;
	private boolean down = false;
	private int clicks = 0;
	Image inImage;
	Image unImage;

	public NewsButtonItem() {
		super("");
		try {
			// The unscaled originals stay in inImage and unImage; only the scaled copies are
			// drawn.
			inImage = Image.createImage("/latest-news-hover-btn.png");
			unImage = Image.createImage("/latest-news-btn.png");

			if (SharedData.getInstance().getScreenHeight() <= 240) {

				// getMinContentWidth only reads the shared screen width, so the scaled images come
				// out exactly as wide as the screen.
				inFocusImage = TortevelUtilities.transparentResizeImage(
						inImage, getMinContentWidth(), 35);

				unFocusImage = TortevelUtilities.transparentResizeImage(
						unImage, getMinContentWidth(), 35);

			} else {

				inFocusImage = TortevelUtilities.transparentResizeImage(
						inImage, getMinContentWidth(), 50);

				unFocusImage = TortevelUtilities.transparentResizeImage(
						unImage, getMinContentWidth(), 50);
			}

		} catch (Exception e) {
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

	/**
	 * Release clears the pressed look, queues one click and tells the state listener.
	 */
	public void setUp() {
		down = false;
		clicks++;
		repaint();
		notifyStateChanged();
	}

	protected int getMinContentHeight() {
		// These heights must match the 35 and 50 used for scaling in the constructor, or the drawn
		// image would not fill the cell.
		if (SharedData.getInstance().getScreenHeight() <= 240) {
			return 35;
		} else {
			return 50;
		}
	}

	protected int getMinContentWidth() {
		return SharedData.getInstance().getScreenWidth();
	}

	protected int getPrefContentHeight(int width) {
		if (SharedData.getInstance().getScreenHeight() <= 240) {
			return 35;
		} else {
			return 50;
		}
	}

	protected int getPrefContentWidth(int height) {
		return SharedData.getInstance().getScreenWidth();
	}

	protected void paint(Graphics g, int w, int h) {
		if (down) {
			g.drawImage(inFocusImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		} else {
			g.drawImage(unFocusImage, 0, 0, Graphics.TOP | Graphics.LEFT);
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
			setUp();

		}
	}

	protected void pointerPressed(int x, int y) {
		setDown();
	}

	protected void pointerReleased(int x, int y) {
		// A pointer release counts a click wherever it happens.
		setUp();
	}
}
