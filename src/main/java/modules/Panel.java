/*
 * Holds one MoreGamesScreen at a time and forwards calls to it; open builds a new screen and shows
 * it at once. Every method except handleKey uses screen without a null check, so open must run
 * first.
 */
package modules;

import javax.microedition.lcdui.Graphics;

public final class Panel
{
  private static MoreGamesScreen screen;

  public static void open(int color)
  {
    screen = new MoreGamesScreen(BaseHandler.panel, (short)19, (short)1, color);
    onEnter();
  }

  public static boolean isOpen()
  {
    return screen.isShowing();
  }

  public static boolean isLoading() {
    return screen.isLoading();
  }

  public static void onEnter() {
    screen.onShow();
  }

  public static void close() {
    screen.onHide();
  }

  public static void update() {
    screen.tick();
  }

  public static void draw(Graphics g) {
    if (screen.isShowing())
      screen.paint(g);
  }

  static void handleKey(int keyCode) {
    if ((screen != null) && (screen.isShowing())) {
      // Key code -8 is passed on as -7.
      if (keyCode == -8)
        keyCode = -7;
      screen.keyPressed(keyCode);
    }
  }
}
