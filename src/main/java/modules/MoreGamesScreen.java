package modules;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A screen showing five identical items taken from the "/moregames" script. It pauses Controls
 * while it is shown.
 */
final class MoreGamesScreen
  extends unnamed.Screen
{
  private Hashtable imageCache = new Hashtable();
  private final short screenId;
  private final int frameIndex;
  private final Object[] items = new Object[5];

  public MoreGamesScreen(Panel parent, short kind, short action, int placementIndex)
  {
    super(Controls.screenWidth, Controls.screenHeight);
    screenId = 19;



    frameIndex = placementIndex;

    unnamed.Platform.init(cMIDlet.instance);
    
    setContent(Animator.loadScript("/moregames"));
    for (int i = 0; i < this.items.length; i++) {
      this.items[i] = PageLayout.getFont((short)1);
    }
    setItems(this.items);
  }

  public void onShow() {
    // The image cache is emptied on every show and hide, so images load again on each visit.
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
    if ((isLoading()) && (isShowing())) {
      RepaintManager.refresh(screenId);
      update();
    }
  }

  protected final void paintScreen(Graphics g) {
    super.paintScreen(g);

    GraphicsUtil.drawFrame(g, 0, 0, Controls.screenWidth, Controls.screenHeight, frameIndex, -1, 0);
  }

  public final Image getImage(String imageKey) {
    return loadImage(imageKey);
  }

  protected final void onReset() {
    super.onReset();
    this.imageCache.clear();
  }

  /**
   * The key is lowercased into "/key.png". A failed load returns null and is not cached, so it is
   * tried again next time.
   */
  private Image loadImage(String imageKey)
  {
    Image img = null;

    if (this.imageCache.containsKey(imageKey)) {
      img = (Image)this.imageCache.get(imageKey);
    } else {
      try
      {
        img = Image.createImage(new StringBuffer().append("/").append(imageKey.toLowerCase()).append(".png").toString());
        this.imageCache.put(imageKey, img);
      } catch (IOException ignored) {
      }
    }
    return img;
  }
}
