import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes stages.bin, the stage data that unnamed.StageScreen.loadStageData reads, from
 * tools/stages.txt. Run by hand from the project root: java tools/StageData.java src/main/resources
 *
 * stages.bin: the count of fixed stages, the count of random stages (shorts), then for each
 * stage, fixed ones first: its item count, the items, the target and the time (shorts).
 */
public class StageData {

    public static void main(String[] args) throws Exception {
        List<String[]> fixed = new ArrayList<>();
        List<String[]> random = new ArrayList<>();
        // Any line not starting with "fixed" counts as a random stage.
        for (String line : Files.readAllLines(new File("tools/stages.txt").toPath())) {
            String[] w = line.trim().split("\\s+");
            if (w[0].isEmpty() || w[0].startsWith("#")) {
                continue;
            }
            (w[0].equals("fixed") ? fixed : random).add(w);
        }
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(args[0], "stages.bin")))) {
            out.writeShort(fixed.size());
            out.writeShort(random.size());
            // Fixed stages are written first, matching the two counts before them.
            fixed.addAll(random);
            for (String[] w : fixed) {
                // The "/" splits the items from the target and time: "fixed 4 5 / 10 60" writes 2,
                // then 4, 5, 10, 60.
                int slash = java.util.Arrays.asList(w).indexOf("/");
                out.writeShort(slash - 1);
                for (int i = 1; i < w.length; i++) {
                    if (i != slash) {
                        out.writeShort(Short.parseShort(w[i]));
                    }
                }
            }
        }
    }
}
