/*
 * Draws a strip with an icon and a name for either a State or a Category, scaled for screens up to
 * 240 px tall or taller. Each constructor loads strip images, then loads an icon resource whose
 * file name is built from the name. If any step throws, the catch loads the default icon instead.
 * paint picks the hover or plain strip from the pressed flag, centres the icon and writes the
 * title beside it. Key and pointer handlers pair setDown with setUp, which records a click,
 * notifies the item's listener and leaves the click for isClicked to consume.
 */
package com.tortevel.widget;

import com.tortevel.model.Category;
import com.tortevel.model.SharedData;
import com.tortevel.model.State;
import com.tortevel.utilities.TortevelUtilities;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StateItem extends CustomItem {

	private Image inFocusImage = null;

	private Image unFocusImage = null;

	String title;

	Image optionImage;

	private boolean down = false;

	private int clicks = 0;

	/**
	 * Set only by the State constructor; null for category items.
	 */
	State state;

	/**
	 * Set only by the Category constructor; null for state items.
	 */
	Category category;

	/**
	 * Top offset of the title: 5 px on small screens, 10 px on taller ones.
	 */
	int y;

	public StateItem(State state) {
		super("");
		try {
			if (SharedData.getInstance().getScreenHeight() <= 240) {
				y = 5;
			} else {
				y = 10;
			}
			this.state = state;
			// The title is set before any image loads, so it is kept even when a load fails.
			title = state.getStateName();
			if (SharedData.getInstance().getScreenHeight() <= 240) {
				// State items use the right-hand strip images, 30 px tall on small screens and 50
				// px otherwise.
				inFocusImage = TortevelUtilities
						.resizeImage(
								Image.createImage("/strip-large-hover_rgt.png"),
								SharedData.getInstance().getScreenWidth(), 30);
				unFocusImage = TortevelUtilities.resizeImage(Image
						.createImage("/strip-large_rgt.png"), SharedData
						.getInstance().getScreenWidth(), 30);
			} else {
				inFocusImage = TortevelUtilities
						.resizeImage(
								Image.createImage("/strip-large-hover_rgt.png"),
								SharedData.getInstance().getScreenWidth(), 50);
				unFocusImage = TortevelUtilities.resizeImage(Image
						.createImage("/strip-large_rgt.png"), SharedData
						.getInstance().getScreenWidth(), 50);
			}
			// The icon resource is named after the state
			String imageName = state.getStateName();
			// Slashes are dropped and case is kept, e.g. "A/B" looks for /AB.png.
			imageName = TortevelUtilities.replaceNew(imageName, "/", "");
			Image image = Image.createImage("/" + imageName + ".png");
			if (SharedData.getInstance().getScreenHeight() <= 240) {
				optionImage = TortevelUtilities.resizeImage(image, 26, 26);
			} else {
				optionImage = TortevelUtilities.resizeImage(image, 40, 40);
			}

		} catch (Exception e) {
			// Fall back to the default icon
			try {
				// Reached when a strip or the named icon fails to load; the default icon is scaled
				// transparently to the same 26 or 40 px size, and any strips already loaded stay
				// set.
				Image image = Image.createImage("/tortevel-35-35.png");
				if (SharedData.getInstance().getScreenHeight() <= 240) {
					optionImage = TortevelUtilities.transparentResizeImage(
							image, 26, 26);
				} else {
					optionImage = TortevelUtilities.transparentResizeImage(
							image, 40, 40);
				}

			} catch (Exception ex) {
			}
		}
	}

	public StateItem(Category category) {
		super("");
		try {
			if (SharedData.getInstance().getScreenHeight() <= 240) {
				y = 5;
			} else {
				y = 10;
			}
			this.category = category;
			title = category.getCategoryName();
			// Category items use the "_1" strips, with the same 30 or 50 px heights as state
			// items.
			if (SharedData.getInstance().getScreenHeight() <= 240) {
				inFocusImage = TortevelUtilities.resizeImage(Image
						.createImage("/strip-large-hover_1.png"), SharedData
						.getInstance().getScreenWidth(), 30);
				unFocusImage = TortevelUtilities.resizeImage(Image
						.createImage("/strip-large_1.png"), SharedData
						.getInstance().getScreenWidth(), 30);
			} else {
				inFocusImage = TortevelUtilities.resizeImage(Image
						.createImage("/strip-large-hover_1.png"), SharedData
						.getInstance().getScreenWidth(), 50);
				unFocusImage = TortevelUtilities.resizeImage(Image
						.createImage("/strip-large_1.png"), SharedData
						.getInstance().getScreenWidth(), 50);
			}
			// The icon resource is named after the lower-cased category name
			String imageName = category.getCategoryName().toLowerCase();
			// After lower-casing, slashes, spaces, apostrophes and commas are removed and "&" is
			// spelled "and", e.g. "Arts&Crafts" looks for /artsandcrafts.png.
			imageName = TortevelUtilities.replaceNew(imageName, "/", "");
			imageName = TortevelUtilities.replaceNew(imageName, " ", "");
			imageName = TortevelUtilities.replaceNew(imageName, "&", "and");
			imageName = TortevelUtilities.replaceNew(imageName, "'", "");
			imageName = TortevelUtilities.replaceNew(imageName, ",", "");
			Image image = Image.createImage("/" + imageName + ".png");
			if (SharedData.getInstance().getScreenHeight() <= 240) {
				optionImage = TortevelUtilities.resizeImage(image, 26, 26);
			} else {
				optionImage = TortevelUtilities.resizeImage(image, 40, 40);
			}

		} catch (Exception e) {
			// Fall back to the default icon
			try {
				Image image = Image.createImage("/tortevel-35-35.png");
				if (SharedData.getInstance().getScreenHeight() <= 240) {
					optionImage = TortevelUtilities.transparentResizeImage(
							image, 26, 26);
				} else {
					optionImage = TortevelUtilities.transparentResizeImage(
							image, 40, 40);
				}
			} catch (Exception ex) {
			}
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
	 * Returns true and consumes one click recorded by setUp, so each release is reported once.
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
	 * Size comes from the focus strip, e.g. screen width by 30 px on small screens.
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

		if (down) {
			g.drawImage(inFocusImage, 0, 0, g.TOP | g.LEFT);
			g.setColor(0xFFFFFF);
		} else {
			g.drawImage(unFocusImage, 0, 0, g.TOP | g.LEFT);
			g.setColor(0x000000);

		}
		// The icon sits 8 px from the left and is centred vertically, e.g. (50 - 40) / 2 = 5 px
		// with a 50 px strip and a 40 px icon.
		g
				.drawImage(optionImage, 8, (getMinContentHeight() - optionImage
						.getHeight()) / 2, g.TOP | g.LEFT);

		g.setFont(TortevelUtilities.FONT_LARGE);
		// The title starts 8 px past the icon, e.g. x 42 beside a 26 px icon, at the y offset
		// chosen by screen height.
		g.drawString(title, 8 + 8 + optionImage.getWidth(), y,
				g.TOP | g.LEFT);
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
	 * @return the state
	 */
	public State getState() {
		return state;
	}

	/**
	 * @return the category
	 */
	public Category getCategory() {
		return category;
	}

}
