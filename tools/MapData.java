import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes the maps that unnamed.MapLayers.loadMaps reads (maps) from tools/maps.txt.
 * Run by hand from the project root: java tools/MapData.java src/main/resources
 *
 * maps: three shorts (the map count, then two zero counts), then per map its piece count, per
 * piece its cell count, its start SX, SY, and per cell the sprite frame and home X, Y, all shorts.
 */
public class MapData {

    public static void main(String[] args) throws Exception {
        List<List<String[]>> maps = new ArrayList<>();
        for (String line : Files.readAllLines(new File("tools/maps.txt").toPath())) {
            String[] w = line.trim().split("\\s+");
            // Lines other than "map" and "piece" are ignored; a piece before any map makes get(-1)
            // throw.
            if (w[0].equals("map")) {
                maps.add(new ArrayList<String[]>());
            } else if (w[0].equals("piece")) {
                maps.get(maps.size() - 1).add(w);
            }
        }
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(args[0], "maps")))) {
            out.writeShort(maps.size());
            out.writeShort(0);
            out.writeShort(0);
            for (List<String[]> pieces : maps) {
                out.writeShort(pieces.size());
                for (String[] w : pieces) {
                    // A piece line is "piece SX SY" followed by one word per cell, so the cell
                    // count is the word count minus 3.
                    out.writeShort(w.length - 3);
                    out.writeShort(Short.parseShort(w[1]));
                    out.writeShort(Short.parseShort(w[2]));
                    for (int i = 3; i < w.length; i++) {
                        // Each cell word must hold exactly three comma-separated values (frame, X,
                        // Y), or the data stops matching the counts.
                        for (String v : w[i].split(",")) {
                            out.writeShort(Short.parseShort(v));
                        }
                    }
                }
            }
        }
    }
}
