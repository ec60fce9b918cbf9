/*
 * Shows a special event name or a global two-liner text as a 60 px strip with up to two wrapped
 * text lines. Each constructor loads the hover and plain strips at screen width and keeps its own
 * source object, leaving the other one null. Callers can therefore tell the two kinds apart by
 * which getter returns non-null. Presses set the flag that picks the strip and text colour. A
 * release counts a click and calls notifyStateChanged, after which isClicked consumes the click.
 */
package com.tortevel.widget;

import com.tortevel.model.GlobalTwoLiner;
import com.tortevel.model.SharedData;
import com.tortevel.model.SpecialEvent;
import com.tortevel.utilities.TortevelUtilities;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SpecialTwoLinerItem extends CustomItem {

	private Image inFocusImage = null;

	private Image unFocusImage = null;

	String title;

	private boolean down = false;

	private int clicks = 0;

	/**
	 * Set only by the SpecialEvent constructor; null for items built from a GlobalTwoLiner.
	 */
	SpecialEvent specialEvent;

	/**
	 * Set only by the GlobalTwoLiner constructor; null for items built from a SpecialEvent.
	 */
	GlobalTwoLiner globalTwoLiner;

	public SpecialTwoLinerItem(SpecialEvent specialEvent) {
		super("");
		try {
			this.specialEvent = specialEvent;

			// Both strips are 60 px tall on every screen, with no switch on screen height as in
			// the other items.
			inFocusImage = TortevelUtilities.resizeImage(Image
					.createImage("/large-strip-hover.png"), SharedData
					.getInstance().getScreenWidth(), 60);
			unFocusImage = TortevelUtilities.resizeImage(Image
					.createImage("/large-strip.png"), SharedData.getInstance()
					.getScreenWidth(), 60);
			title = specialEvent.getEventName();
		} catch (Exception e) {
		}
	}

	public SpecialTwoLinerItem(GlobalTwoLiner globalTwoLiner) {
		super("");
		try {
			this.globalTwoLiner = globalTwoLiner;

			inFocusImage = TortevelUtilities.resizeImage(Image
					.createImage("/large-strip-hover.png"), SharedData
					.getInstance().getScreenWidth(), 60);
			unFocusImage = TortevelUtilities.resizeImage(Image
					.createImage("/large-strip.png"), SharedData.getInstance()
					.getScreenWidth(), 60);
			// The text to wrap comes from the two-liner itself rather than from an event name.
			title = globalTwoLiner.getTwoLiner();
		} catch (Exception e) {
		}
	}

	public void setImage(Image in, Image out) {
		this.inFocusImage = in;
		this.unFocusImage = out;
		repaint();
	}

	public Image getImage() {
		return inFocusImage;
	}

	/**
	 * Returns true and consumes one pending click, so each release is handled once.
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

	public void setUp() {
		down = false;
		clicks++;
		repaint();
		notifyStateChanged();
	}

	/**
	 * Item size is taken from the focus strip, e.g. screen width by 60 px.
	 */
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

		// Pressed rows draw white text on the hover strip; other rows draw black text on the plain
		// strip.
		if (down) {
			g.drawImage(inFocusImage, 0, 0, g.TOP | g.LEFT);
			g.setColor(0xFFFFFF);
		} else {
			g.drawImage(unFocusImage, 0, 0, g.TOP | g.LEFT);
			g.setColor(0x000000);

		}

		g.setFont(TortevelUtilities.FONT_LARGE);
		// Wrapping runs on every paint and measures with the large font it draws in; width is
		// screen width minus 70, e.g. 170 px on a 240 px screen.
		Vector lines = TortevelUtilities.wrap(title, TortevelUtilities.FONT_LARGE,
				SharedData.getInstance().getScreenWidth() - 70);
		int y = 5;
		// At most two lines of text are drawn
		for (int i = 0; i < lines.size(); i++) {

			if (i >= 2)
				break;
			else {
				g.drawString((String) lines.elementAt(i), 10, y,
						Graphics.TOP | Graphics.LEFT);
				// Lines are 22 px apart, so the second line starts at y 27.
				y += 22;
			}
		}
	}

	protected void keyPressed(int c) {
		// Navigation keys only move focus; other keys press the item
		if (getGameAction(c) != Canvas.DOWN
				&& getGameAction(c) != Canvas.RIGHT
				&& getGameAction(c) != Canvas.LEFT
				&& getGameAction(c) != Canvas.UP) {
			setDown();
		}
	}

	/**
	 * Same filter as keyPressed, so releasing a navigation key never counts a click.
	 */
	protected void keyReleased(int c) {
		if (getGameAction(c) != Canvas.DOWN
				&& getGameAction(c) != Canvas.RIGHT
				&& getGameAction(c) != Canvas.LEFT
				&& getGameAction(c) != Canvas.UP) {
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
	 * @return the specialEvent
	 */
	public SpecialEvent getSpecialEvent() {
		return specialEvent;
	}

	/**
	 * @return the globalTwoLiner
	 */
	public GlobalTwoLiner getGlobalTwoLiner() {
		return globalTwoLiner;
	}

	
}
