package modules;

/**
 * The bitmap fonts by id: fonts 0 to 2 are one face in three colours and share group 0's
 * metrics; font 3 (titles) and font 4 (small labels) have groups of their own.
 */
final class FontTables {
    /**
     * Per font id, its metrics group and its place in that group; e.g. font 2 is group 0, index 2.
     */
    static final short[] imageGroup = {0, 0, 0, 1, 2};
    static final short[] imageIndex = {0, 1, 2, 0, 0};
    static final short[] groupSizes = {3, 1, 1};
    static final String[] imagePaths = {"/font0.png", "/font1.png", "/font2.png", "/font3.png", "/font4.png"};
    static final String[] metricPaths = {"/font0.bin", "/font3.bin", "/font4.bin"};
}
