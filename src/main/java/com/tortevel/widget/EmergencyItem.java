/*
 * Renders one emergency option as a full-width strip with an icon and the option's name, switching
 * to a highlighted strip and white text while pressed. The constructor picks sizes by whether the
 * screen is at most 240 pixels tall, loads both strips and derives the icon resource from the
 * option name. If anything throws, it falls back to a generic icon. Key and pointer presses and
 * releases drive setDown and setUp, and isClicked and getEmergencyOption expose the recorded
 * clicks and the option.
 */
package com.tortevel.widget;

import com.tortevel.model.EmergencyOption;
import com.tortevel.model.SharedData;
import com.tortevel.utilities.TortevelUtilities;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class EmergencyItem extends CustomItem {

	private Image inFocusImage = null;
	private Image unFocusImage = null;
	String title;
	Image optionImage;
	private boolean down = false;
	private int clicks = 0;
	EmergencyOption emergencyOption;
	/**
	 * Top offset of the title text: 5 on screens up to 240 pixels tall, 10 otherwise.
	 */
	int y;

	public EmergencyItem(EmergencyOption emergencyOption) {
		super("");

		try {

			if (SharedData.getInstance().getScreenHeight() <= 240) {
				y = 5;

			} else {
				y = 10;

			}
			this.emergencyOption = emergencyOption;

			if (SharedData.getInstance().getScreenHeight() <= 240) {

				// The strips are as wide as the screen and 30 pixels tall on small screens or 50
				// on larger ones; every size method reads the in-focus strip.
				inFocusImage = TortevelUtilities
						.resizeImage(Image
								.createImage("/strip-large-hover_rgt.png"),
								SharedData.getInstance().getScreenWidth(), 30);

				unFocusImage = TortevelUtilities.resizeImage(Image
						.createImage("/strip-large_rgt.png"), SharedData
						.getInstance().getScreenWidth(), 30);

			} else {
				inFocusImage = TortevelUtilities
						.resizeImage(Image
								.createImage("/strip-large-hover_rgt.png"),
								SharedData.getInstance().getScreenWidth(), 50);

				unFocusImage = TortevelUtilities.resizeImage(Image
						.createImage("/strip-large_rgt.png"), SharedData
						.getInstance().getScreenWidth(), 50);
			}

			// The icon resource name is derived from the option name
			String imageName = emergencyOption.getName().toLowerCase();
			// Slashes, spaces, apostrophes, commas and "24" are removed and "&" becomes "and", so
			// "Police & Fire" turns into "/policeandfire.png".
			imageName = TortevelUtilities.replaceNew(imageName, "/", "");
			imageName = TortevelUtilities.replaceNew(imageName, " ", "");
			imageName = TortevelUtilities.replaceNew(imageName, "&", "and");
			imageName = TortevelUtilities.replaceNew(imageName, "'", "");
			imageName = TortevelUtilities.replaceNew(imageName, ",", "");
			imageName = TortevelUtilities.replaceNew(imageName, "24", "");
			// With no resource of that name, createImage throws and the catch below supplies the
			// generic icon.
			Image image = Image.createImage("/" + imageName + ".png");

			if (SharedData.getInstance().getScreenHeight() <= 240) {
				optionImage = TortevelUtilities.resizeImage(image, 26, 26);
			} else {
				optionImage = TortevelUtilities.resizeImage(image, 40, 40);
			}
			title = emergencyOption.getName();

		} catch (Exception e) {

			// The fallback keeps the same 26 or 40 icon sizes and still sets the title; strips
			// loaded before the failure are left as they are.
			try {
				if (SharedData.getInstance().getScreenHeight() <= 240) {
					optionImage = TortevelUtilities
							.transparentResizeImage(Image
									.createImage("/tortevel-35-35.png"), 26, 26);
				} else {
					optionImage = TortevelUtilities
							.transparentResizeImage(Image
									.createImage("/tortevel-35-35.png"), 40, 40);
				}
				title = emergencyOption.getName();

			} catch (Exception exx) {

			}
		}
	}

	/**
	 * Replaces both strips; the reported size then follows the new in-focus image.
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
	 * Hands out pending clicks one per call, so a double release answers true twice.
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
	 * Pressing only repaints; listeners hear of a click when setUp calls notifyStateChanged on
	 * release.
	 */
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
			g.drawImage(inFocusImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			g.setColor(255, 255, 255);
		} else {
			g.drawImage(unFocusImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			g.setColor(0, 0, 0);
		}
		// Icon at x 8, vertically centered; text starts 8 pixels past it, e.g. at 42 for a
		// 26-pixel icon.
		g.drawImage(optionImage, 8,(getMinContentHeight()-optionImage.getHeight())/2, Graphics.TOP | Graphics.LEFT);
		g.setFont(TortevelUtilities.FONT_LARGE);
		g.drawString(title, 16 + optionImage.getWidth(), y, Graphics.TOP|Graphics.LEFT);

	}

	/**
	 * A non-direction key press marks the item down, and its release in keyReleased counts one
	 * click.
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

	/**
	 * Only non-direction keys count, so moving focus with the arrow keys never registers a click.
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

	/**
	 * Lifting the pointer counts a click wherever it is released.
	 */
	protected void pointerReleased(int x, int y) {
		setUp();

	}

	public void onError(String errorMessage) {
	}

	public EmergencyOption getEmergencyOption() {
		return emergencyOption;
	}

}
