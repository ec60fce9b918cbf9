/*
 * An image button that draws one image while pressed and another while released, each centred in
 * its cell, and counts completed presses. Presses from the pointer or non-direction keys set the
 * down flag. The matching release clears it, adds a pending click and notifies the state listener,
 * and isClicked hands pending clicks out one per call. Every size method follows the pressed
 * image.
 */
package com.tortevel.widget;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MyButton extends CustomItem {

	private Image inFocusImage = null;
	private Image unFocusImage = null;
	private boolean down = false;
	private int clicks = 0;

	public MyButton(Image inFocusImage, Image unFocusImage) {
		super("");
		try {
			this.inFocusImage = inFocusImage;
			this.unFocusImage = unFocusImage;
		} catch (Exception e) {
		}
	}

	/**
	 * One image serves both states, so a press shows no visible change.
	 */
	public MyButton(Image unFocusImage) {
		super("");
		try {

			this.inFocusImage = unFocusImage;
			this.unFocusImage = unFocusImage;
		} catch (Exception e) {
		}
	}

	/**
	 * Only repaints; the sizes now come from the new in-focus image.
	 */
	public void setImage(Image in, Image out) {
		inFocusImage = in;
		unFocusImage = out;
		repaint();
	}

	public Image getImage() {
		return inFocusImage;
	}

	/**
	 * Each true result uses up one click, e.g. after three releases it returns true three times
	 * and then false.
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

	public void setDown() {
		down = true;
		repaint();
	}

	/**
	 * Only a release notifies listeners, so a press alone never reports a click.
	 */
	public void setUp() {
		down = false;
		clicks++;
		repaint();
		notifyStateChanged();
	}

	protected int getMinContentHeight() {
		return inFocusImage.getHeight();
	}

	protected int getMinContentWidth() {
		return inFocusImage.getWidth();
	}

	protected int getPrefContentHeight(int width) {
		return inFocusImage.getHeight();
	}

	protected int getPrefContentWidth(int height) {
		return inFocusImage.getWidth();
	}

	protected void paint(Graphics g, int w, int h) {
		if (down) {
			g.drawImage(inFocusImage, w / 2, h / 2, Graphics.HCENTER
					| Graphics.VCENTER);
		} else {
			g.drawImage(unFocusImage, w / 2, h / 2, Graphics.HCENTER
					| Graphics.VCENTER);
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

	/**
	 * Releasing any non-direction key adds a click, fire or not.
	 */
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
		setUp();

	}

}
