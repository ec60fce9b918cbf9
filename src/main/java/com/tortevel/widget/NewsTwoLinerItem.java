/*
 * Shows one news feed entry as a tappable list row. The constructor wraps the feed title and
 * builds an "Updated:" date line, and paint draws them over a white or grey background chosen by
 * the pressed flag. Key and pointer handlers call setDown on press and setUp on release. setUp
 * counts a click and calls notifyStateChanged, after which a listener can call isClicked to
 * consume it. Row width is the screen width, and row height depends only on the screen height
 * reported by SharedData.
 */
package com.tortevel.widget;

import com.tortevel.model.NewsFeed;
import com.tortevel.model.SharedData;
import com.tortevel.utilities.TortevelUtilities;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class NewsTwoLinerItem extends CustomItem {

	private boolean down = false;

	/**
	 * Clicks recorded by setUp that isClicked has not yet consumed.
	 */
	private int clicks = 0;

	String twoLiner;

	String pubDate;

	// stays empty when the title can't be wrapped, so paint draws no title line
	Vector lines = new Vector();

	NewsFeed newsFeed;

	Font dateFont;

	public NewsTwoLinerItem(NewsFeed newsFeed) {
		super("");
		try {
			this.newsFeed = newsFeed;
			twoLiner = newsFeed.getTitle();
			pubDate = "Updated:" + newsFeed.getPubDate();
			// Wraps to the screen width less 30 px, measured with the large font that paint draws
			// the title in.
			lines = TortevelUtilities.wrap(twoLiner,
					TortevelUtilities.FONT_LARGE, SharedData.getInstance()
							.getScreenWidth() - 30);
			dateFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
					Font.SIZE_SMALL);
		} catch (Exception e) {
		}
	}

	/**
	 * Returns true and consumes one pending click, so each release is reported once; with several
	 * queued releases, each call takes one.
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
		// Screens up to 240 px tall get a 60 px row and taller ones 80 px; getPrefContentHeight
		// keeps the same rule.
		if (SharedData.getInstance().getScreenHeight() <= 240) {
			return 60;
		}
			else {
				return 80;
			}
	}

	protected int getMinContentWidth() {
		return SharedData.getInstance().getScreenWidth();
	}

	protected int getPrefContentHeight(int width) {
		if (SharedData.getInstance().getScreenHeight() <= 240) {
			return 60;
		}
		else {
			return 80;
		}
	}

	protected int getPrefContentWidth(int height) {
		return SharedData.getInstance().getScreenWidth();
	}

	protected void paint(Graphics g, int w, int h) {
		if (down) {
			g.setColor(0x696969);
			// Pressed state gives a grey fill, a black date and a white title; the fill uses the
			// content size, not the w and h passed in.
			g.fillRect(0, 0, getMinContentWidth(), getMinContentHeight());
			g.setColor(0x000000);
			g.setFont(dateFont);
			// The date sits 20 px above the row bottom, e.g. y 40 in a 60 px row, below the title
			// lines.
			g.drawString(pubDate, 5, getMinContentHeight() - 20,
					Graphics.TOP | Graphics.LEFT);
			g.setColor(0xFFFFFF);
		} else {
			g.setColor(0xFFFFFF);
			g.fillRect(0, 0, getMinContentWidth(), getMinContentHeight());
			g.setColor(0x696969);
			g.setFont(dateFont);
			g.drawString(pubDate, 5, getMinContentHeight() - 20,
					Graphics.TOP | Graphics.LEFT);
			g.setColor(0x000000);
			
		}
		g.setFont(TortevelUtilities.FONT_LARGE);
		int y = 5;
		// Small screens show one title line, larger screens up to two
		for (int i = 0; i < lines.size(); i++) {
			if (SharedData.getInstance().getScreenHeight() <= 240) {
				if (i != 0) {
					break;
				}g.drawString((String) lines.elementAt(i), 5, y,
						Graphics.TOP | Graphics.LEFT);
			}
			else
			{if(i >= 2)
				break;
			else
			{
				g.drawString((String) lines.elementAt(i), 5, y,
						Graphics.TOP | Graphics.LEFT);
				// Title lines step 22 px, so two lines start at y 5 and 27.
				y = y + 22;
					}}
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
	 * Same filter as keyPressed, so only a key that pressed the item releases it and counts a
	 * click.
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
	 * @return the newsFeed
	 */
	public NewsFeed getNewsFeed() {
		return newsFeed;
	}

}
