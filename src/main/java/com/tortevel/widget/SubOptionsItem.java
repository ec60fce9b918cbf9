/*
 * A list row for a special event that shows an icon and the event name on a full-width strip, with
 * a hover strip and white text while pressed. The constructor sizes the strips and a bundled icon
 * from the shared screen height. When the event has an icon address, it then starts an
 * ImageDownloader with this row as its listener. onImageDownload later swaps in the downloaded
 * icon and repaints, while onError keeps the bundled one. Press and release work as in the other
 * rows: a release counts a click and notifies the state listener, and isClicked consumes clicks
 * one per call.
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

public class SubOptionsItem extends CustomItem implements  ImageDownloadListener{

    private Image inFocusImage = null;
    private Image unFocusImage = null;
    String title;
    /**
     * Icon at the row's left; it starts as the bundled image and may be replaced by a download.
     */
    Image optionImage;
    private boolean down = false;
    private int clicks = 0;
    SpecialEvent specialEvent;

    /**
     * Top offset of the title: 5 for screens up to 240 pixels high, otherwise 10.
     */
    int y ;
    public SubOptionsItem(SpecialEvent specialEvent) {
        super("");
        try {
            if(SharedData.getInstance().getScreenHeight() <= 240)
                y =5;
            else
                y =10;

            this.specialEvent = specialEvent;

            if (SharedData.getInstance().getScreenHeight() <= 240) {
            inFocusImage = TortevelUtilities.resizeImage(Image.createImage("/strip-large-hover_rgt.png"), SharedData.getInstance().getScreenWidth(), 30);
            unFocusImage = TortevelUtilities.resizeImage(Image.createImage("/strip-large_rgt.png"), SharedData.getInstance().getScreenWidth(), 30);
            // Small screens get a 30-pixel strip with a 26-pixel icon, larger ones a 50-pixel
            // strip with a 40-pixel icon.
            optionImage = TortevelUtilities.transparentResizeImage(Image.createImage("/tortevel-35-35.png"), 26, 26);
            } else {
            inFocusImage = TortevelUtilities.resizeImage(Image.createImage("/strip-large-hover_rgt.png"), SharedData.getInstance().getScreenWidth(), 50);
            unFocusImage = TortevelUtilities.resizeImage(Image.createImage("/strip-large_rgt.png"), SharedData.getInstance().getScreenWidth(), 50);
            optionImage = TortevelUtilities.transparentResizeImage(Image.createImage("/tortevel-35-35.png"), 40, 40);
            }
            // The bundled icon is set before the download starts, so the row has an icon to paint
            // until a downloaded one arrives.
            title = specialEvent.getEventName();
            // A failure to start the download is caught here, so the row keeps its title and
            // bundled icon.
            try {
                    if (specialEvent.getIcon2() != null && specialEvent.getIcon2().length() > 0) {
                        ImageDownloader imageDownloader = new ImageDownloader(specialEvent.getIcon2(), this);
                        imageDownloader.start();
                    }
            }catch (Exception e) {

            }            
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
     * Returns true once per counted release, then false when none remain.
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
     * Counting the click before notifyStateChanged lets the listener see it through isClicked.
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
            g.drawImage(inFocusImage, 0, 0, Graphics.LEFT | Graphics.TOP);
            g.setColor(255, 255, 255);
        } else {
            g.drawImage(unFocusImage, 0, 0, Graphics.LEFT | Graphics.TOP);
            g.setColor(0, 0, 0);
        }

        // The icon sits 8 pixels in from the left and is centred vertically in the strip. For a
        // 50-pixel strip and a 40-pixel icon the top is (50 - 40) / 2 = 5; for 30 and 26 it is 2.
        g.drawImage(optionImage, 8, (getMinContentHeight()-optionImage.getHeight())/2, Graphics.LEFT | Graphics.TOP);
        g.setFont(TortevelUtilities.FONT_LARGE);
        
        // The text starts 16 pixels past the icon's width, at x 56 with a 40-pixel icon or x 42
        // with a 26-pixel one. A downloaded icon is resized to the same sizes, so the offset
        // holds.
        g.drawString(title, optionImage.getWidth() + 16, y, Graphics.LEFT | Graphics.TOP);
        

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
     * The release of any non-direction key counts a click, matching keyPressed.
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

    protected void pointerReleased(int x, int y) {
        setUp();
    }
    

    /**
     * A null image leaves the current icon in place. Otherwise the download is scaled to 26 or 40
     * pixels square, matching the bundled icon, using resizeImage rather than the transparent
     * variant.
     */
    public void onImageDownload(Image image) {
        try {

            if (image != null) {
                // If resizing throws, the previous icon stays in place.
                if (SharedData.getInstance().getScreenHeight() <= 240)
                    optionImage = TortevelUtilities.resizeImage(image, 26, 26);
                else
                    optionImage = TortevelUtilities.resizeImage(image, 40, 40);
                repaint();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Nothing happens on a failed download, so the bundled icon stays.
     */
    public void onError(String msg) {
    }    

    public SpecialEvent getSpecialEvent() {
        return specialEvent;
    }

}
