/*
 * A full-width list row that shows one title on a strip image and switches to a hover strip with
 * white text while pressed. Each constructor picks the strip height and text offset from the
 * shared screen height. Three of them also keep the City, EmergengyOneLiner or Favorite the row
 * stands for, so a caller can read it back. A non-direction key press or a pointer press calls
 * setDown; the matching release calls setUp, which counts a click and notifies the item's state
 * listener. That listener then calls isClicked, which uses up one counted click per call.
 */
package com.tortevel.widget;

import com.tortevel.model.City;
import com.tortevel.model.EmergengyOneLiner;
import com.tortevel.model.Favorite;
import com.tortevel.model.SharedData;
import com.tortevel.utilities.TortevelUtilities;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StateListItem extends CustomItem {

    /**
     * Strip drawn while pressed; its size is also the item's minimum and preferred content size.
     */
    private Image inFocusImage = null;
    /**
     * Strip drawn while not pressed, at the same top-left corner as the pressed one.
     */
    private Image unFocusImage = null;
    String title;
    private boolean down = false;
    /**
     * Releases that isClicked has not yet consumed; setUp adds one and isClicked takes one.
     */
    private int clicks = 0;
    City city;
    EmergengyOneLiner emergengyOneLiner;
    Favorite favorite;

    /**
     * Top offset of the title: 5 on screens up to 240 pixels high, to fit a 30-pixel strip,
     * otherwise 10 for a 50-pixel strip.
     */
    int y ;
    /**
     * Only city is set here; emergengyOneLiner and favorite stay null. On a 320-pixel-high screen
     * both strips are scaled to the screen width by 50 pixels, and y is 10.
     */
    public StateListItem(City city) {
        super("");
        try {
            if(SharedData.getInstance().getScreenHeight() <= 240)
                y =5;
            else
                y =10;

            this.city = city;

            if (SharedData.getInstance().getScreenHeight() <= 240) {
            inFocusImage = TortevelUtilities.resizeImage(Image.createImage("/strip-large-hover_rgt.png"), SharedData.getInstance().getScreenWidth(), 30);
            unFocusImage = TortevelUtilities.resizeImage(Image.createImage("/strip-large_rgt.png"), SharedData.getInstance().getScreenWidth(), 30);
            } else {
            inFocusImage = TortevelUtilities.resizeImage(Image.createImage("/strip-large-hover_rgt.png"), SharedData.getInstance().getScreenWidth(), 50);
            unFocusImage = TortevelUtilities.resizeImage(Image.createImage("/strip-large_rgt.png"), SharedData.getInstance().getScreenWidth(), 50);
            }
            // The title is assigned only after both images load; if an image call throws, the
            // exception is dropped and title stays null.
            title = city.getCityName();
        } catch (Exception ex) {
        }
    }

    /**
     * Same layout as the City constructor, but the row keeps the EmergengyOneLiner and uses its
     * two-liner text as the title.
     */
    public StateListItem(EmergengyOneLiner emergengyOneLiner) {
        super("");
        try {
            if(SharedData.getInstance().getScreenHeight() <= 240)
                y =5;
            else
                y =10;

            this.emergengyOneLiner = emergengyOneLiner;

            if (SharedData.getInstance().getScreenHeight() <= 240) {
            inFocusImage = TortevelUtilities.resizeImage(Image.createImage("/strip-large-hover_rgt.png"), SharedData.getInstance().getScreenWidth(), 30);
            unFocusImage = TortevelUtilities.resizeImage(Image.createImage("/strip-large_rgt.png"), SharedData.getInstance().getScreenWidth(), 30);
            } else {
            inFocusImage = TortevelUtilities.resizeImage(Image.createImage("/strip-large-hover_rgt.png"), SharedData.getInstance().getScreenWidth(), 50);
            unFocusImage = TortevelUtilities.resizeImage(Image.createImage("/strip-large_rgt.png"), SharedData.getInstance().getScreenWidth(), 50);
            }
            title = emergengyOneLiner.getTwoLiner();
        } catch (Exception ex) {
        }
    }

    /**
     * Same layout again, keeping the Favorite and using its two-liner text.
     */
    public StateListItem(Favorite favorite) {
        super("");
        try {
            if(SharedData.getInstance().getScreenHeight() <= 240)
                y =5;
            else
                y =10;

            this.favorite = favorite;

            if (SharedData.getInstance().getScreenHeight() <= 240) {
            inFocusImage = TortevelUtilities.resizeImage(Image.createImage("/strip-large-hover_rgt.png"), SharedData.getInstance().getScreenWidth(), 30);
            unFocusImage = TortevelUtilities.resizeImage(Image.createImage("/strip-large_rgt.png"), SharedData.getInstance().getScreenWidth(), 30);
            } else {
            inFocusImage = TortevelUtilities.resizeImage(Image.createImage("/strip-large-hover_rgt.png"), SharedData.getInstance().getScreenWidth(), 50);
            unFocusImage = TortevelUtilities.resizeImage(Image.createImage("/strip-large_rgt.png"), SharedData.getInstance().getScreenWidth(), 50);
            }
            title = favorite.getTwoLiner();
        } catch (Exception ex) {
        }
    }    
    
    
    /**
     * Uses the given strips without scaling them and sets none of the three model fields, so their
     * getters return null.
     */
    public StateListItem(Image inFocusImage, Image unFocusImage, String title) {
        super("");
        try {
            if(SharedData.getInstance().getScreenHeight() <= 240)
                y =5;
            else
                y =10;

        this.inFocusImage = inFocusImage;
        this.unFocusImage = unFocusImage;
        this.title = title;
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
     * Returns true once per counted release, so two releases before a poll give true, true, then
     * false.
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
     * The click is counted before notifyStateChanged, so the listener that call reaches can
     * already see it through isClicked.
     */
    public void setUp() {
        down = false;
        clicks++;
        repaint();
        notifyStateChanged();
    }

    /**
     * All four size methods report the pressed strip, so the row asks for the size of one strip.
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
     * When pressed, the row uses the hover strip with white text, otherwise the plain strip with
     * black text; the title goes at x 10 and the y chosen in the constructor.
     */
    protected void paint(Graphics g, int w, int h) {
        if (down) {
            g.drawImage(inFocusImage, 0, 0, Graphics.LEFT | Graphics.TOP);
            g.setColor(255, 255, 255);
        } else {
            g.drawImage(unFocusImage, 0, 0, Graphics.LEFT | Graphics.TOP);
            g.setColor(0, 0, 0);
        }
        g.setFont(TortevelUtilities.FONT_LARGE);
        g.drawString(title, 10, y, Graphics.LEFT | Graphics.TOP);

    }

    // navigation keys do not press the item
    protected void keyPressed(int c) {
        // Every other key, FIRE included, presses the row.
        if (getGameAction(c) == Canvas.LEFT || getGameAction(c) == Canvas.RIGHT || getGameAction(c) == Canvas.DOWN || getGameAction(c) == Canvas.UP) {
        } else {
            if (getGameAction(c) == Canvas.FIRE) {
            }
            setDown();
        }
    }

    /**
     * Mirrors keyPressed, so one full press and release of a non-direction key counts one click.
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

    public City getCity() {
        return city;
    }

    public EmergengyOneLiner getEmergengyOneLiner() {
        return emergengyOneLiner;
    }

    public Favorite getFavorite() {
        return favorite;
    }
    
    /**
     * There is no repaint here; the new title appears at the next paint.
     */
    public void setTitle(String title) {
        this.title = title;
    }

}
