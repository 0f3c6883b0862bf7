import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import javax.imageio.ImageIO;

/**
 * Writes the game's bitmap fonts: for each font a PNG strip of glyphs and, for each metrics
 * group, the metrics that unnamed.BitmapFont reads. Run by hand from the project root:
 * java tools/FontImages.java src/main/resources
 */
public class FontImages {

    // image, metrics (null when it shares the one before), face, style, size, leading, colour
    static final Object[][] FONTS = {
        {"font0.png", "font0.bin", "DejaVu Sans", Font.PLAIN, 17, 3, 0x1c1c40},
        {"font1.png", null, "DejaVu Sans", Font.PLAIN, 17, 3, 0xffffff},
        {"font2.png", null, "DejaVu Sans", Font.PLAIN, 17, 3, 0x7a1f12},
        {"font3.png", "font3.bin", "DejaVu Sans", Font.BOLD, 21, 3, 0x1c2a6e},
        {"font4.png", "font4.bin", "DejaVu Sans", Font.PLAIN, 12, 2, 0x1c1c40},
    };

    static final int GAP = 3;

    public static void main(String[] args) throws Exception {
        File dir = new File(args[0]);
        StringBuilder chars = new StringBuilder();
        // Printable ASCII (95 characters) and the upper half of Latin-1 (96), 191 glyphs in all.
        for (char c = 32; c < 127; c++) {
            chars.append(c);
        }
        for (char c = 160; c < 256; c++) {
            chars.append(c);
        }
        for (Object[] spec : FONTS) {
            Font font = new Font((String) spec[2], (Integer) spec[3], (Integer) spec[4]);
            Graphics2D probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
            FontMetrics metrics = probe.getFontMetrics(font);
            // Leading is not part of the strip height; it is written to the metrics on its own.
            int height = metrics.getAscent() + metrics.getDescent();
            // Glyphs stand GAP pixels apart so that no glyph's edge shows in its neighbour's cell
            int width = 0;
            for (int i = 0; i < chars.length(); i++) {
                width += metrics.charWidth(chars.charAt(i)) + GAP;
            }
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = image.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setFont(font);
            g.setColor(new Color((Integer) spec[6]));
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            // writeByte keeps only the low 8 bits, so height, leading and each glyph width must
            // stay under 256.
            out.writeByte(height);
            out.writeByte((Integer) spec[5]);
            out.writeShort(chars.length());
            int x = 0;
            for (int i = 0; i < chars.length(); i++) {
                char c = chars.charAt(i);
                // Drawn at the ascent so each glyph's top sits at row 0 of the strip.
                g.drawString(String.valueOf(c), x, metrics.getAscent());
                out.writeShort(c);
                // Each glyph is recorded as its character, its x in the strip and its width.
                out.writeShort(x);
                out.writeByte(metrics.charWidth(c));
                x += metrics.charWidth(c) + GAP;
            }
            ImageIO.write(image, "png", new File(dir, (String) spec[0]));
            // A font without metrics uses the file of the font before, so it must keep that font's
            // face, style and size; font1 and font2 differ from font0 only in colour.
            if (spec[1] != null) {
                try (FileOutputStream file = new FileOutputStream(new File(dir, (String) spec[1]))) {
                    file.write(bytes.toByteArray());
                }
            }
        }
    }
}
