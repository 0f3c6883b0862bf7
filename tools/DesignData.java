import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

/**
 * Writes the screen data that modules.LayoutTable reads (anim.bin, design.bin) from
 * tools/design.txt, with the placeholder art (null.png) and the silent placeholder sounds.
 * Run by hand from the project root: java tools/DesignData.java src/main/resources
 *
 * design.txt lines:
 *   slot ID FRAMES W H     animation slot ID (slots below 137) plays FRAMES frames of W x H
 *   slot ID FRAMES W H DARK  the same, with its first DARK frames cut from the dark strip of
 *                          null.png (H up to 40)
 *   row ID X Y W H [art]   design row ID; with art it shows a W x H picture as its frame 0
 *   row ID X Y W H art dark  the same, its picture cut from the dark strip (H up to 40)
 * Rows the file does not list are empty boxes. All pictures are cut from null.png, the
 * placeholder art: a light, see-through box, with a dark strip below it.
 */
public class DesignData {

    /**
     * Sequences 0 to 136 are slots; each row picture becomes a sequence appended after them.
     */
    static final int FIRST_ROW_SEQUENCE = 137;

    public static void main(String[] args) throws Exception {
        File dir = new File(args[0]);
        List<short[]> rows = new ArrayList<>();
        List<short[][]> sequences = new ArrayList<>();
        // Pre-filled so a slot line can set any ID below 137 in any order; a higher slot ID makes
        // set throw.
        for (int i = 0; i < FIRST_ROW_SEQUENCE; i++) {
            sequences.add(new short[0][]);
        }
        for (String line : Files.readAllLines(new File("tools/design.txt").toPath())) {
            String[] w = line.trim().split("\\s+");
            // A blank line splits into one empty word, so this skips it.
            if (w[0].isEmpty() || w[0].startsWith("#")) {
                continue;
            }
            int id = Integer.parseInt(w[1]);
            if (w[0].equals("slot")) {
                short[][] frames = new short[Integer.parseInt(w[2])][];
                for (int f = 0; f < frames.length; f++) {
                    // 640 is where the dark strip starts in null.png; only the first DARK frames
                    // start there.
                    short top = (short) (w.length > 5 && f < Integer.parseInt(w[5]) ? 640 : 0);
                    frames[f] = new short[]{0, 0, top, Short.parseShort(w[3]), Short.parseShort(w[4]), 0, 0};
                }
                sequences.set(id, frames);
                continue;
            }
            // Pads with empty boxes so each row sits at the index of its ID, with -1 for no
            // picture.
            while (rows.size() <= id) {
                rows.add(new short[]{(short) rows.size(), -1, -1, 0, 0, 0, 0});
            }
            short[] row = rows.get(id);
            // Words 2 to 5 (X, Y, W, H) go into fields 3 to 6.
            for (int c = 0; c < 4; c++) {
                row[3 + c] = Short.parseShort(w[2 + c]);
            }
            if (w.length > 6 && w[6].equals("art")) {
                // The picture is a new one-frame sequence sized by the row's W and H.
                row[1] = (short) sequences.size();
                row[2] = 0;
                short top = (short) (w.length > 7 && w[7].equals("dark") ? 640 : 0);
                sequences.add(new short[][]{{0, 0, top, row[5], row[6], 0, 0}});
            }
        }
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(dir, "anim.bin")))) {
            out.writeUTF("/");
            out.writeShort(1);
            out.writeUTF("null.png");
            out.writeShort(0);
            out.writeShort(sequences.size());
            for (short[][] frames : sequences) {
                out.writeShort(frames.length);
                for (short[] frame : frames) {
                    for (short v : frame) {
                        out.writeShort(v);
                    }
                }
            }
        }
        int pictures = 0;
        for (short[] row : rows) {
            // Counts the rows that got a picture.
            pictures += row[1] != -1 ? 1 : 0;
        }
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(dir, "design.bin")))) {
            out.writeShort(rows.size());
            out.writeShort(pictures);
            out.writeShort(0);
            for (short[] row : rows) {
                for (short v : row) {
                    out.writeShort(v);
                }
            }
        }
        // 640 rows of light box, then the 40-pixel dark strip, which is why dark pictures can be
        // at most 40 high.
        BufferedImage art = new BufferedImage(360, 680, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = art.createGraphics();
        g.setColor(new Color(255, 255, 255, 70));
        g.fillRect(0, 0, 360, 640);
        g.setColor(new Color(40, 30, 90, 150));
        g.fillRect(0, 640, 360, 40);
        ImageIO.write(art, "png", new File(dir, "null.png"));
        for (int i = 0; i < 18; i++) {
            writeSilence(new File(dir, "sound" + i + ".wav"));
        }
    }

    /** A tenth of a second of silence: 8 kHz, 8-bit, mono. */
    static void writeSilence(File file) throws Exception {
        // 800 samples at 8000 per second is a tenth of a second, one byte each.
        int samples = 800;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            // WAV fields are little-endian and DataOutputStream writes big-endian, hence every
            // reverseBytes.
            out.writeBytes("RIFF");
            // RIFF size counts everything after this field: 4 for "WAVE", 24 for the fmt chunk, 8
            // for the data header, plus the samples, so 836.
            out.writeInt(Integer.reverseBytes(36 + samples));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(8000));
            // Byte rate is 8000 samples times 1 byte; block align below is 1.
            out.writeInt(Integer.reverseBytes(8000));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 8));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(samples));
            for (int i = 0; i < samples; i++) {
                // 128 is the midpoint of unsigned 8-bit PCM, so every sample is silent.
                out.writeByte(128);
            }
        }
    }
}
