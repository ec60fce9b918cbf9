/*
 * Draws a special event as a strip with an icon and the event name, scaled for screens up to 240
 * px tall or taller. The constructor loads the strip images and a default icon, then starts an
 * ImageDownloader for the event's own icon. onImageDownload swaps that icon in and repaints. Press
 * and release handlers toggle the pressed flag that picks the strip image. setUp records a click,
 * and notifyStateChanged tells the item's listener, which then consumes the click through
 * isClicked. Item size is taken from the focus strip image.
 */
package com.tortevel.widget;

import com.tortevel.httpcalls.ImageDownloadListener;
import com.tortevel.httpcalls.ImageDownloader;
import com.tortevel.model.SharedData;
import com.tortevel.model.SpecialEvent;
import com.tortevel.utilities.TortevelUtilities;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SpecialOptionItem extends CustomItem implements ImageDownloadListener {

	private Image inFocusImage = null;

	private Image unFocusImage = null;

	String title;

	Image optionImage;

	private boolean down = false;

	private int clicks = 0;

	SpecialEvent specialEvent;

	/**
	 * Top offset of the title text: 5 px on screens up to 240 px tall, 10 px on taller ones.
	 */
	int y;

	public SpecialOptionItem(SpecialEvent specialEvent) {
		super("");
		try {
			if (SharedData.getInstance().getScreenHeight() <= 240) {
				y = 5;
			} else {
				y = 10;
			}
			this.specialEvent = specialEvent;
			if (SharedData.getInstance().getScreenHeight() <= 240) {
				// Strips are scaled to the full screen width, 34 px tall on small screens and 50
				// px on taller ones; these set the item size.
				inFocusImage = TortevelUtilities
						.resizeImage(Image
								.createImage("/black-strip-hover222.png"),
								SharedData.getInstance().getScreenWidth(), 34);
				unFocusImage = TortevelUtilities.resizeImage(Image
						.createImage("/black-strip.png"), SharedData
						.getInstance().getScreenWidth(), 34);
				optionImage = TortevelUtilities.transparentResizeImage(
						Image.createImage("/tortevel-35-35.png"), 30, 30);
			} else {
				inFocusImage = TortevelUtilities
						.resizeImage(Image
								.createImage("/black-strip-hover222.png"),
								SharedData.getInstance().getScreenWidth(), 50);
				unFocusImage = TortevelUtilities.resizeImage(Image
						.createImage("/black-strip.png"), SharedData
						.getInstance().getScreenWidth(), 50);
				optionImage = TortevelUtilities.transparentResizeImage(
						Image.createImage("/tortevel-35-35.png"), 40, 40);
			}
			title = specialEvent.getEventName();
			
			// Has its own try, so a failure starting the download keeps the strips and default
			// icon already loaded.
			try {
				// Replace the default icon once the event's own icon is downloaded
				if(specialEvent.getIcon2() !=null && specialEvent.getIcon2().length() > 0)
					new ImageDownloader(specialEvent.getIcon2(), this).start();
			} catch (Exception e) {
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Scales a downloaded icon to the same 30 or 40 px square as the default one; a null image
	 * leaves the current icon in place.
	 */
	public void onImageDownload(Image image) {
		try {
			if(image != null) {
				if (SharedData.getInstance().getScreenHeight() <= 240) {
					optionImage = TortevelUtilities
	   						.resizeImage(image,
	   								30, 30);
				} else {
					optionImage = TortevelUtilities
	   						.resizeImage(image,
	   								40, 40);
				}
				repaint();
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Errors are ignored, so the default icon stays shown.
	 */
	public void onError(String errorMessage) {
           
    }
	
	
	/**
	 * Replaces both strip images; the item size then follows the new focus strip.
	 */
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
		} else {
			g.drawImage(unFocusImage, 0, 0, g.TOP | g.LEFT);

		}
		// The icon is drawn 8 px from the left and centred vertically, e.g. (34 - 30) / 2 = 2 px
		// with a 34 px strip and a 30 px icon.
		g.drawImage(optionImage, 8, (getMinContentHeight() - optionImage
				.getHeight()) / 2, g.TOP | g.LEFT);

		// The title is white in both states, drawn over the strip image.
		g.setColor(255,255,255);
		g.setFont(TortevelUtilities.FONT_LARGE);
		// Text starts 8 px after the icon, e.g. x 46 beside a 30 px icon.
		g.drawString(title, 8 + 8 + optionImage.getWidth(), y, g.TOP | g.LEFT);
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
	 * Same filter as keyPressed, so a release counts a click only for keys that pressed the item.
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

	
	
}
