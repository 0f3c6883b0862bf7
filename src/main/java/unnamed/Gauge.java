package unnamed;

import modules.Animator;
import modules.LayoutTable;

// Capacity bar tracker with level thresholds
public final class Gauge {
   
    // Total capacity
    static int capacity = 12;
    
    // Time limit in seconds of each game id, also the base value of a level
    static final int[] timeLimits = new int[] {
        16, 16, 16, 60, 60, 16, 60, 16, 60, 60, 60, 60, 60
    };
    
    private static int[] amounts = new int[4];
    private static int[] levels = new int[5];
    
    // Base value of the selected level
    private static int baseLevel;
    
    // Position and size from layout table
    private static int offsetA;
    private static int rangeA;
    private static int offsetB;
    private static int rangeB;
    
    // Base value used for interpolation
    private static int lastBase;
    
    // Offset subtracted once the capacity is reached
    private static int penalty = 0;
    
    // Sets total capacity bar size
    public static void init(final int newCapacity) {
        capacity = newCapacity;
        amounts = new int[4];
        levels = new int[5];
        
        // Bar A takes its offset from column 4 and its range from column 6 of row 344; bar B does
        // the same from row 404.
        short[] rowA = LayoutTable.rects[344];
        offsetA = rowA[4];
        rangeA = rowA[6];

        short[] rowB = LayoutTable.rects[404];
        offsetB = rowB[4];
        rangeB = rowB[6];
    }
    
    // Resets counter to 0
    public static void reset() {
        amounts[0] = 0;
    }
    
    // Selects the base value for a level and splits it into four steps
    public static void setLevel(final int level) {
        
        int index = level;
        
        // Levels beyond the table are clamped to the last entry, so any high level uses 60. A
        // negative level is not clamped and throws.
        if (index >= timeLimits.length) {
            index = timeLimits.length - 1;
        }
        
        baseLevel = timeLimits[index];
        
        int j = 0;
        while (j < 4) {
            // Four falling thresholds: base 60 gives 60, 45, 30, 15, and base 16 gives 16, 12, 8,
            // 4; the integer division rounds down.
            levels[j] = (4 - j) * baseLevel / 4;
            ++j;
        }
        
        levels[4] = 0;
        lastBase = baseLevel;
    }
    
    public static int getCapacity() {
        return capacity;
    }
    
    public static int get(final int index) {
        return amounts[index];
    }
    
    public static int[] getLabels() {
        return levels;
    }

    /**
     * Returns the band index: 4 for zero, 0 at or above the base, otherwise j where levels[j+1] <
     * value <= levels[j]. Negative values fit no band and give -1.
     */
    public static int getLevel(final int value) {
        if (value == 0) {
            return 4;
        } else if (value >= baseLevel) {
            return 0;
        }

        for (int j = 0; j < levels.length - 1; ++j) {
            if (value <= levels[j] && value > levels[j + 1]) {
                return j;
            }
        }

        return -1;
    }
    
    public static int getTotalCapacity() {
        return capacity;
    }
    
    public static boolean isFull() {
        if (amounts[0] >= capacity) {
            return true;
        }
        return false;
    }

    
    static void addAmount(final int amount) {
        amounts[0] += amount;
    }

    // Interpolates value to gauge position (set A)
    public static int interpolateA(final int value) {
        return Animator.interpolate(lastBase, offsetA, offsetA + rangeA, value);
    }

    public static int getBarBX() {
        return LayoutTable.rects[404][3];
    }

    // Interpolates value to gauge position (set B)
    public static int interpolateB(final int value) {
        penalty = 0;

        // At or above capacity the position is clamped to the full end, then lowered by the height
        // in row 408; below capacity no penalty applies.
        if (value >= capacity) {
            penalty = LayoutTable.rects[408][6];
            return Animator.interpolate(capacity, offsetB, offsetB + rangeB, capacity) - penalty;
        } else {
            return Animator.interpolate(capacity, offsetB, offsetB + rangeB, value) - penalty;
        }
    }
    
    public static void add(final int amount) {
        addAmount(amount);
    }
}
