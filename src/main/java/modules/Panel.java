package modules;

import javax.microedition.lcdui.Graphics;

public final class Panel
{
  private static MoreGamesScreen screen;

  public static void open(int color)
  {
    Panel parent = BaseHandler.panel;
    // Throws NullPointerException here if BaseHandler.panel is null.
    parent.getClass();
    screen = new MoreGamesScreen(parent, (short)19, (short)1, color);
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
    MoreGamesScreen screen1 = screen; Graphics g1 = g; MoreGamesScreen moreGamesScreen = screen1;

    if (screen1.isShowing())
      moreGamesScreen.paint(g1);
  }

  static void handleKey(int keyCode) {
    // screen is null until open() runs.
    if ((screen != null) && (screen.isShowing())) {
      // Key code -8 reaches the screen as -7, so both codes act as one key.
      if (keyCode == -8)
        keyCode = -7;
      screen.keyPressed(keyCode);
    }
  }
}
