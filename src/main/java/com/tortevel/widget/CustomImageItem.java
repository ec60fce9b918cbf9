/*
 * Shows one image centred in its cell and records presses as a down flag plus a pending-click
 * counter. A pointer press, or a key that maps to none of the four direction game actions, calls
 * setDown. setUp clears the flag and adds one click, and isClicked drains clicks one per call.
 */
package com.tortevel.widget;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CustomImageItem extends CustomItem {


	Image image;
	private boolean down = false;
	private int clicks = 0;

	public CustomImageItem(Image image) {
		super("");
		this.image = image;
	}

	/**
	 * Returns true once for each recorded click and decrements the counter, so two setUp calls
	 * make the next two calls true and the third false.
	 */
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

	/**
	 * notifyStateChanged passes the change to the form's item state listener.
	 */
	public void setDown() {
		down = true;
		repaint();
		notifyStateChanged();
	}

	public void setUp() {
		down = false;
		clicks++;
		repaint();
		notifyStateChanged();
	}

	protected int getMinContentHeight() {
		return image.getHeight();
	}

	protected int getMinContentWidth() {
		return image.getWidth();
	}

	protected int getPrefContentHeight(int width) {
		return image.getHeight();
	}

	protected int getPrefContentWidth(int height) {
		return image.getWidth();
	}

	protected void paint(Graphics g, int w, int h) {
			
		g.drawImage(image, w/2, h/2, Graphics.HCENTER | Graphics.VCENTER);
		
	}

	/**
	 * Direction keys are ignored here; any other key, fire included, marks the item down.
	 */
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
		}
	}

	protected void pointerPressed(int x, int y) {
		setDown();
	}

	protected void pointerReleased(int x, int y) {
	}

}
