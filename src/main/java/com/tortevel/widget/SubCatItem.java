/*
 * A smaller list row for sub-categories that draws a strip image with a title and swaps to a hover
 * strip with white text while pressed. The constructors scale both strips to the screen width and
 * to a height of 25 or 30 pixels, chosen from the shared screen height. Non-direction key presses
 * and pointer presses mark the row down. Releases count a click, repaint and notify the item's
 * state listener, which reads clicks back one at a time through isClicked.
 */
package com.tortevel.widget;

import com.tortevel.model.SharedData;
import com.tortevel.model.SubCategory;
import com.tortevel.utilities.TortevelUtilities;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SubCatItem extends CustomItem {

    private Image inFocusImage = null;
    private Image unFocusImage = null;
    String title;
    private boolean down = false;
    /**
     * Releases that isClicked has not yet consumed.
     */
    private int clicks = 0;
    SubCategory subCategory;

    /**
     * Builds a row with only a title; subCategory stays null, so getSubCategory returns null. On a
     * screen 240 pixels high or less the strips are 25 pixels tall, otherwise 30.
     */
    public SubCatItem(String title) {
        super("");
        try {
            if (SharedData.getInstance().getScreenHeight() <= 240) {
                inFocusImage = TortevelUtilities.resizeImage(Image.createImage("/strip-small-hover_1.png"), SharedData.getInstance().getScreenWidth(), 25);
                unFocusImage = TortevelUtilities.resizeImage(Image.createImage("/strip-small_1.png"), SharedData.getInstance().getScreenWidth(), 25);
            } else {
                inFocusImage = TortevelUtilities.resizeImage(Image.createImage("/strip-small-hover_1.png"), SharedData.getInstance().getScreenWidth(), 30);
                unFocusImage = TortevelUtilities.resizeImage(Image.createImage("/strip-small_1.png"), SharedData.getInstance().getScreenWidth(), 30);
            }
            this.title = title;
        } catch (Exception ex) {
        }
    }
    /**
     * Uses the same strips as the title constructor. The title comes from the sub-category name
     * and is assigned after the images, so an image failure leaves it null while subCategory is
     * already kept.
     */
    public SubCatItem(SubCategory subCategory) {
        super("");
        try {
            this.subCategory = subCategory;

            if (SharedData.getInstance().getScreenHeight() <= 240) {
                inFocusImage = TortevelUtilities.resizeImage(Image.createImage("/strip-small-hover_1.png"), SharedData.getInstance().getScreenWidth(), 25);
                unFocusImage = TortevelUtilities.resizeImage(Image.createImage("/strip-small_1.png"), SharedData.getInstance().getScreenWidth(), 25);
            } else {
                inFocusImage = TortevelUtilities.resizeImage(Image.createImage("/strip-small-hover_1.png"), SharedData.getInstance().getScreenWidth(), 30);
                unFocusImage = TortevelUtilities.resizeImage(Image.createImage("/strip-small_1.png"), SharedData.getInstance().getScreenWidth(), 30);
            }

            title = subCategory.getSubCategoryName();

        } catch (Exception ex) {
        }
    }

    public void setImage(Image in, Image out) {
        inFocusImage = in;
        unFocusImage = out;
        repaint();
    }

    public Image getImage() {
        return inFocusImage;
    }

    /**
     * Each true return uses up one counted click; when none are left it returns false.
     */
    public boolean isClicked() {
        if (clicks > 0) {
            clicks--;
            return true;
        } else {
            return false;
        }
    }

    public boolean isDown() {
        return down;
    }

    public void setDown() {
        down = true;
        repaint();
    }

    /**
     * The click is counted before notifyStateChanged, so the listener can find it through
     * isClicked.
     */
    public void setUp() {
        down = false;
        clicks++;
        repaint();
        notifyStateChanged();
    }

    /**
     * The size is taken from the pressed strip only.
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

    /**
     * Strips are centred on the content area, so a content area larger than the strip leaves an
     * even margin around it; the title starts at x 30, y 2.
     */
    protected void paint(Graphics g, int w, int h) {
        if (down) {
            g.drawImage(inFocusImage, w / 2, h / 2,  Graphics.VCENTER |Graphics.HCENTER);
            g.setColor(255, 255, 255);
        } else {
            g.drawImage(unFocusImage, w / 2, h / 2, Graphics.VCENTER |Graphics.HCENTER);
            g.setColor(0, 0, 0);
        }
        g.setFont(TortevelUtilities.FONT_LARGE);
        g.drawString(title, 30, 2, Graphics.LEFT | Graphics.TOP);

    }

    // navigation keys do not press the item
    protected void keyPressed(int c) {
        if (getGameAction(c) == Canvas.LEFT || getGameAction(c) == Canvas.RIGHT || getGameAction(c) == Canvas.DOWN || getGameAction(c) == Canvas.UP) {
        } else {
            if (getGameAction(c) == Canvas.FIRE) {
            }
            setDown();
        }
    }

    /**
     * Only the release of a non-direction key counts a click, matching keyPressed.
     */
    protected void keyReleased(int c) {
        if (getGameAction(c) == Canvas.LEFT || getGameAction(c) == Canvas.RIGHT || getGameAction(c) == Canvas.DOWN || getGameAction(c) == Canvas.UP) {
        } else {
            if (getGameAction(c) == Canvas.FIRE) {
            }
            setUp();
        }
    }

    protected void pointerPressed(int x, int y) {
        setDown();
    }

    /**
     * The coordinates are not read; every release delivered here counts a click.
     */
    protected void pointerReleased(int x, int y) {
        setUp();
    }
    
    public String getTitle() {
        return title;
    }
    
    public SubCategory getSubCategory() {
        return subCategory;
    }
}
