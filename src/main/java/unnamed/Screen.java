package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import modules.Flags;

/**
 * STAND-IN for the screen of the cross-promotion service that the game embeds (the service itself
 * is not part of this project). It lists the items of its content, one line "key title" each,
 * with the icon getImage gives for the key, drawn with the fonts handed in by setItems; up and
 * down move the highlight, the right soft key (-7) closes it. Its title and hint are texts 0 and
 * 1 of text group 1, which the game loads for it.
 */
public abstract class Screen {

    private final int width;
    private final int height;
    private String[] content = new String[0];
    private Object[] fonts = new Object[0];
    private Image[] icons;
    private int loaded;
    private int selected;
    private boolean open;

    protected Screen(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setContent(String[] lines) {
        content = lines;
    }

    public void setItems(Object[] fonts) {
        this.fonts = fonts;
    }

    /** Opens the screen on its first item; the icons load one a frame in update. */
    public void prepare() {
        // One slot per content line; update fills them in order, one per call, so icons appear
        // over several frames.
        icons = new Image[content.length];
        loaded = 0;
        selected = 0;
        open = true;
    }

    public boolean isShowing() {
        return open;
    }

    /** True while the service's session runs, from prepare until the user closes it. */
    public boolean isLoading() {
        return open;
    }

    public void update() {
        if (loaded < content.length) {
            // getImage may give null; paint then skips that icon.
            icons[loaded] = getImage(key(loaded));
            loaded++;
        }
    }

    /** The icon of an item; the embedding game supplies it. */
    public Image getImage(String key) {
        return null;
    }

    private String key(int item) {
        // The key is the text before the first space, or the whole line if it has none: "ab Cats"
        // gives key "ab", title "Cats".
        int space = content[item].indexOf(' ');
        return space < 0 ? content[item] : content[item].substring(0, space);
    }

    private StyledText title(int item) {
        int space = content[item].indexOf(' ');
        return new StyledText(space < 0 ? "" : content[item].substring(space + 1));
    }

    public void keyPressed(int keyCode) {
        if (keyCode == -1 || keyCode == Canvas.KEY_NUM2) {
            selected = Math.max(0, selected - 1);
        } else if (keyCode == -2 || keyCode == Canvas.KEY_NUM8) {
            // Moves clamp at the first and last item; there is no wrap-around.
            selected = Math.min(content.length - 1, selected + 1);
        } else if (keyCode == -7) {
            // Cleared before onReset, so isShowing is already false inside an override.
            open = false;
            onReset();
        }
    }

    public void paint(Graphics g) {
        paintScreen(g);
        // The screen is eight rows: title, items, and the hint in the last row. A height of 320
        // gives rows of 40.
        int rowHeight = height / 8;
        BitmapFont.setGraphics(g);
        // setItems must have given at least one font before the first paint.
        BitmapFont.setCurrent(fonts[0]);
        BitmapFont.drawString(Flags.text(1, 0), width / 2, rowHeight / 2, Graphics.HCENTER | Graphics.TOP);
        // One visible row per font. Past the last row the list scrolls so the selected item stays
        // last: with 3 fonts and item 5 selected, items 3 to 5 show.
        int first = Math.max(0, selected - fonts.length + 1);
        for (int row = 0; row < fonts.length && first + row < content.length; row++) {
            int item = first + row;
            // Items start one and a half rows down: row 0 at 40 + 20 = 60.
            int y = rowHeight * (row + 1) + rowHeight / 2;
            if (item == selected) {
                g.setColor(0xffffff);
                g.drawRect(8, y, width - 17, rowHeight - 4);
            }
            // icons is null after a close, and later entries are unset until update reaches them.
            if (icons != null && item < loaded && icons[item] != null) {
                g.drawImage(icons[item], 16, y + 2, Graphics.TOP | Graphics.LEFT);
            }
            BitmapFont.setCurrent(fonts[row]);
            BitmapFont.drawString(title(item), width / 2, y + rowHeight / 2 - 2,
                    Graphics.HCENTER | Graphics.VCENTER);
        }
        BitmapFont.setCurrent(fonts[0]);
        BitmapFont.drawString(Flags.text(1, 1), width / 2, height - rowHeight / 2,
                Graphics.HCENTER | Graphics.VCENTER);
    }

    /** The background, under the items. */
    protected void paintScreen(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, width, height);
    }

    /** The screen was closed. */
    protected void onReset() {
        icons = null;
        loaded = 0;
    }
}
