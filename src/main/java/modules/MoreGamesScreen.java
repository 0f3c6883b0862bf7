/*
 * Shows the scripted more-games screen: the constructor loads the "/moregames" script as content
 * and sets five font entries as its items. onShow and onHide pair a cleared image cache with
 * Controls.lock and unlock and RepaintManager show and hide under id 19. tick refreshes only while
 * the content loads, and images requested by key are loaded once and cached.
 */
package modules;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A screen listing the items of the "/moregames" script, drawn with five copies of font 1. It
 * locks Controls while it is shown.
 */
final class MoreGamesScreen
  extends unnamed.Screen
{
  private Hashtable imageCache = new Hashtable();
  private final short screenId;
  private final int backgroundColor;
  private final Object[] fonts = new Object[5];

  public MoreGamesScreen(Panel parent, short kind, short action, int color)
  {
    super(Controls.screenWidth, Controls.screenHeight);
    screenId = 19;



    backgroundColor = color;

    unnamed.Platform.init(cMIDlet.instance);
    
    setContent(Animator.loadScript("/moregames"));
    for (int i = 0; i < this.fonts.length; i++) {
      this.fonts[i] = PageLayout.getFont((short)1);
    }
    setItems(this.fonts);
  }

  public void onShow() {
    this.imageCache.clear();
    prepare();
    Controls.lock();
    RepaintManager.show(screenId);
  }

  public void onHide() {
    imageCache.clear();

    Flags.release(1);
    RepaintManager.hide(screenId);
    Controls.unlock();
  } 

  public final void tick() {
    // Repaints and updates only while content is still loading and the screen is visible.
    if ((isLoading()) && (isShowing())) {
      RepaintManager.refresh(screenId);
      update();
    }
  }

  protected final void paintScreen(Graphics g) {
    super.paintScreen(g);

    // Drawn after the superclass paint, so it lies over the content.
    GraphicsUtil.drawFrame(g, 0, 0, Controls.screenWidth, Controls.screenHeight, backgroundColor, -1, 0);
  }

  public final Image getImage(String imageKey) {
    return loadImage(imageKey);
  }

  protected final void onReset() {
    super.onReset();
    this.imageCache.clear();
  }

  private Image loadImage(String imageKey)
  {
    Image img = null;

    if (this.imageCache.containsKey(imageKey)) {
      img = (Image)this.imageCache.get(imageKey);
    } else {
      try
      {
        // Loads /<key in lower case>.png from the resource root, but caches under the key as
        // given, so keys differing only in case load the image twice. A missing image returns null
        // and is not cached, so each call tries again.
        img = Image.createImage(new StringBuffer().append("/").append(imageKey.toLowerCase()).append(".png").toString());
        this.imageCache.put(imageKey, img);
      } catch (IOException ignored) {
      }
    }
    return img;
  }
}
