/*
 * Overwrites the position and size of certain rows of LayoutTable.rects with values computed from
 * the screen size. applyLayout looks up the row number in a switch and stages x, y, width and
 * height in four static fields. It then stores them in columns 3 to 6 of that row, the columns
 * drawFrameIn and drawElementOffset read as a drawing origin and clipTo reads as a clip box.
 * LayoutTable.loadTables calls it once for every row right after reading design.bin, so rows
 * listed here lose their file values while any other row keeps them.
 */
package modules;

public final class ElementLayout {
  /**
   * The four staging fields hold the box of the most recent matched case; being private, they are
   * written and read only inside applyLayout, so their values between calls serve nothing else.
   */
  private static int layoutX;
  private static int layoutY;
  private static int layoutWidth;
  private static int layoutHeight;

  /**
   * element is a row index into LayoutTable.rects and, for any matched case, must be below its
   * length or the stores throw ArrayIndexOutOfBoundsException; loadTables passes
   * Controls.screenWidth and Controls.screenHeight.
   */
  static final void applyLayout(int element, int screenWidth, int screenHeight) {
    // Most cases centre horizontally with screenWidth / 2 minus about half the width, using
    // integer division, so an odd screen width rounds the centre down; y is a fixed pixel row
    // unless the case measures it from screenHeight.
    switch(element) {
      case 13:
        // Example: with screenWidth 240 the box starts at x = 120 - 49 = 71 and, being 98 wide,
        // ends at 169, centred on 120.
        layoutX = screenWidth / 2 - 49;
        layoutY = 60;
        layoutWidth = 98;
        layoutHeight = 70;
        break;
      case 39:
        layoutX = screenWidth / 2 - 86;
        layoutY = 298;
        layoutWidth = 172;
        layoutHeight = 76;
        break;
      case 65:
        // x is a fixed column here while y hangs from the bottom: with screenHeight 320 the
        // 16-high box covers rows 270 to 285, leaving 34 pixels below it.
        layoutX = 129;
        layoutY = screenHeight - 50;
        layoutWidth = 10;
        layoutHeight = 16;
        break;
      case 78:
        // A 311-wide bar centred with offset 155; with screenWidth 240 it runs from x = -35 to
        // 275, so on screens narrower than 311 it extends past both edges.
        layoutX = screenWidth / 2 - 155;
        layoutY = 45;
        layoutWidth = 311;
        layoutHeight = 8;
        break;
      case 79:
        layoutX = screenWidth / 2 - 155;
        layoutY = 371;
        layoutWidth = 311;
        layoutHeight = 8;
        break;
      case 80:
        layoutX = screenWidth / 2 - 104;
        layoutY = 300;
        layoutWidth = 149;
        layoutHeight = 10;
        break;
      case 84:
        layoutX = screenWidth / 2 - 166;
        layoutY = 10;
        layoutWidth = 332;
        layoutHeight = 14;
        break;
      case 85:
        layoutX = screenWidth / 2 - 166;
        layoutY = 382;
        layoutWidth = 332;
        layoutHeight = 14;
        break;
      case 155:
        layoutX = screenWidth / 2 - 155;
        layoutY = 51;
        layoutWidth = 311;
        layoutHeight = 8;
        break;
      case 156:
        layoutX = screenWidth / 2 - 155;
        layoutY = 240;
        layoutWidth = 311;
        layoutHeight = 8;
        break;
      case 160:
        layoutX = screenWidth / 2 - 155;
        layoutY = 71;
        layoutWidth = 311;
        layoutHeight = 8;
        break;
      case 161:
        layoutX = screenWidth / 2 - 155;
        layoutY = 243;
        layoutWidth = 311;
        layoutHeight = 8;
        break;
      case 166:
        layoutX = 39;
        // Vertical centring: with screenHeight 320 this gives y = 156, and the 10-high box covers
        // 156 to 165, around the middle row 160.
        layoutY = screenHeight / 2 - 4;
        layoutWidth = 275;
        layoutHeight = 10;
        break;
      case 167:
        layoutX = screenWidth / 2 - 155;
        layoutY = 51;
        layoutWidth = 311;
        layoutHeight = 8;
        break;
      case 168:
        layoutX = screenWidth / 2 - 155;
        layoutY = 76;
        layoutWidth = 311;
        layoutHeight = 8;
        break;
      // Rows 85, 172 and 184 get the same box, as do 155 and 167; each row still needs its own
      // case because the switch matches single row numbers.
      case 172:
        layoutX = screenWidth / 2 - 166;
        layoutY = 382;
        layoutWidth = 332;
        layoutHeight = 14;
        break;
      case 184:
        layoutX = screenWidth / 2 - 166;
        layoutY = 382;
        layoutWidth = 332;
        layoutHeight = 14;
        break;
      case 188:
        layoutX = 0;
        // Bottom-left box: with screenHeight 320 the 38-high box spans rows 280 to 317, leaving a
        // 2-pixel gap below it.
        layoutY = screenHeight - 40;
        layoutWidth = 178;
        layoutHeight = 38;
        break;
      case 189:
        layoutX = screenWidth / 2 - 165;
        layoutY = 348;
        layoutWidth = 330;
        layoutHeight = 30;
        break;
      case 191:
        layoutX = screenWidth / 2 - 150;
        layoutY = 350;
        layoutWidth = 300;
        layoutHeight = 18;
        break;
      case 193:
        layoutX = 0;
        // y = screenHeight - 20 with height 20 puts the bottom edge exactly on the screen's bottom
        // edge, in the left corner.
        layoutY = screenHeight - 20;
        layoutWidth = 29;
        layoutHeight = 20;
        break;
      case 194:
        // Mirror of case 193 on the right: x = screenWidth - 29 with width 29 makes the box end at
        // the right edge; with screenWidth 240 it spans columns 211 to 239.
        layoutX = screenWidth - 29;
        layoutY = screenHeight - 20;
        layoutWidth = 29;
        layoutHeight = 20;
        break;
      case 202:
        layoutX = screenWidth / 2 - 140;
        layoutY = 164;
        layoutWidth = 281;
        layoutHeight = 16;
        break;
      case 204:
        layoutX = screenWidth / 2 - 140;
        layoutY = 318;
        layoutWidth = 281;
        layoutHeight = 24;
        break;
      case 207:
        // Cases 207 to 212 share a 22 by 14 box centred with offset 11 and alternate between rows
        // 322 and 209; cases 233 to 238 use the same box at row 193 or 305.
        layoutX = screenWidth / 2 - 11;
        layoutY = 322;
        layoutWidth = 22;
        layoutHeight = 14;
        break;
      case 208:
        layoutX = screenWidth / 2 - 11;
        layoutY = 209;
        layoutWidth = 22;
        layoutHeight = 14;
        break;
      case 209:
        layoutX = screenWidth / 2 - 11;
        layoutY = 322;
        layoutWidth = 22;
        layoutHeight = 14;
        break;
      case 210:
        layoutX = screenWidth / 2 - 11;
        layoutY = 209;
        layoutWidth = 22;
        layoutHeight = 14;
        break;
      case 211:
        layoutX = screenWidth / 2 - 11;
        layoutY = 322;
        layoutWidth = 22;
        layoutHeight = 14;
        break;
      case 212:
        layoutX = screenWidth / 2 - 11;
        layoutY = 209;
        layoutWidth = 22;
        layoutHeight = 14;
        break;
      case 218:
        // Cases 218 to 222 stack 230 by 20 boxes 30 pixels apart, from y = 202 down to y = 322,
        // leaving 10 pixels between neighbours.
        layoutX = screenWidth / 2 - 115;
        layoutY = 202;
        layoutWidth = 230;
        layoutHeight = 20;
        break;
      case 219:
        layoutX = screenWidth / 2 - 115;
        layoutY = 232;
        layoutWidth = 230;
        layoutHeight = 20;
        break;
      case 220:
        layoutX = screenWidth / 2 - 115;
        layoutY = 262;
        layoutWidth = 230;
        layoutHeight = 20;
        break;
      case 221:
        layoutX = screenWidth / 2 - 115;
        layoutY = 292;
        layoutWidth = 230;
        layoutHeight = 20;
        break;
      case 222:
        layoutX = screenWidth / 2 - 115;
        layoutY = 322;
        layoutWidth = 230;
        layoutHeight = 20;
        break;
      case 226:
        layoutX = screenWidth / 2 - 115;
        layoutY = 234;
        layoutWidth = 230;
        layoutHeight = 20;
        break;
      case 227:
        layoutX = screenWidth / 2 - 115;
        layoutY = 270;
        layoutWidth = 230;
        layoutHeight = 20;
        break;
      case 233:
        layoutX = screenWidth / 2 - 11;
        layoutY = 193;
        layoutWidth = 22;
        layoutHeight = 14;
        break;
      case 234:
        layoutX = screenWidth / 2 - 11;
        layoutY = 305;
        layoutWidth = 22;
        layoutHeight = 14;
        break;
      case 235:
        layoutX = screenWidth / 2 - 11;
        layoutY = 305;
        layoutWidth = 22;
        layoutHeight = 14;
        break;
      case 236:
        layoutX = screenWidth / 2 - 11;
        layoutY = 193;
        layoutWidth = 22;
        layoutHeight = 14;
        break;
      case 237:
        layoutX = screenWidth / 2 - 11;
        layoutY = 305;
        layoutWidth = 22;
        layoutHeight = 14;
        break;
      case 238:
        layoutX = screenWidth / 2 - 11;
        layoutY = 193;
        layoutWidth = 22;
        layoutHeight = 14;
        break;
      case 244:
        // Cases 244 to 248 reuse that 230 by 20 box, but their y values are not in case order:
        // 186, 216, 246, 276 and 306 belong to 244, 246, 247, 245 and 248.
        layoutX = screenWidth / 2 - 115;
        layoutY = 186;
        layoutWidth = 230;
        layoutHeight = 20;
        break;
      case 245:
        layoutX = screenWidth / 2 - 115;
        layoutY = 276;
        layoutWidth = 230;
        layoutHeight = 20;
        break;
      case 246:
        layoutX = screenWidth / 2 - 115;
        layoutY = 216;
        layoutWidth = 230;
        layoutHeight = 20;
        break;
      case 247:
        layoutX = screenWidth / 2 - 115;
        layoutY = 246;
        layoutWidth = 230;
        layoutHeight = 20;
        break;
      case 248:
        layoutX = screenWidth / 2 - 115;
        layoutY = 306;
        layoutWidth = 230;
        layoutHeight = 20;
        break;
      case 250:
        // A large box 310 wide and 346 high, covering rows 26 to 371, centred with offset 155.
        layoutX = screenWidth / 2 - 155;
        layoutY = 26;
        layoutWidth = 310;
        layoutHeight = 346;
        break;
      case 303:
        layoutX = screenWidth / 2 - 53;
        layoutY = 287;
        layoutWidth = 105;
        layoutHeight = 65;
        break;
      case 306:
        // Cases 306 and 307 use fixed x values, 69 and 261, and do not move with screenWidth.
        layoutX = 69;
        layoutY = 354;
        layoutWidth = 14;
        layoutHeight = 4;
        break;
      case 307:
        layoutX = 261;
        layoutY = 354;
        layoutWidth = 13;
        layoutHeight = 4;
        break;
      case 308:
        layoutX = screenWidth / 2 - 31;
        layoutY = 107;
        layoutWidth = 63;
        layoutHeight = 88;
        break;
      case 317:
        // Rows 317 to 320 all receive the same 129-pixel square starting at y = 83.
        layoutX = screenWidth / 2 - 64;
        layoutY = 83;
        layoutWidth = 129;
        layoutHeight = 129;
        break;
      case 318:
        layoutX = screenWidth / 2 - 64;
        layoutY = 83;
        layoutWidth = 129;
        layoutHeight = 129;
        break;
      case 319:
        layoutX = screenWidth / 2 - 64;
        layoutY = 83;
        layoutWidth = 129;
        layoutHeight = 129;
        break;
      case 320:
        layoutX = screenWidth / 2 - 64;
        layoutY = 83;
        layoutWidth = 129;
        layoutHeight = 129;
        break;
      case 334:
        layoutX = screenWidth / 2 - 105;
        layoutY = 1;
        layoutWidth = 210;
        layoutHeight = 34;
        break;
      case 335:
        layoutX = screenWidth / 2 - 92;
        layoutY = 378;
        layoutWidth = 184;
        layoutHeight = 38;
        break;
      case 356:
        layoutX = screenWidth / 2 - 163;
        layoutY = 0;
        layoutWidth = 326;
        layoutHeight = 84;
        break;
      case 359:
        layoutX = screenWidth / 2 - 163;
        layoutY = 33;
        layoutWidth = 326;
        layoutHeight = 340;
        break;
      case 430:
        layoutX = screenWidth / 2 - 97;
        layoutY = 275;
        layoutWidth = 194;
        layoutHeight = 116;
        break;
      case 479:
        layoutX = screenWidth / 2 - 7;
        layoutY = 327;
        layoutWidth = 22;
        layoutHeight = 14;
        break;
      case 490:
        layoutX = screenWidth / 2 - 150;
        layoutY = 192;
        layoutWidth = 299;
        layoutHeight = 149;
        break;
      case 491:
        layoutX = screenWidth / 2 - 150;
        layoutY = 207;
        layoutWidth = 299;
        layoutHeight = 119;
        break;
      case 579:
        layoutX = screenWidth / 2 - 70;
        // Centred in both directions: on a 240 by 320 screen the 142-pixel square starts at (50,
        // 90).
        layoutY = screenHeight / 2 - 70;
        layoutWidth = 142;
        layoutHeight = 142;
        break;
      case 580:
        layoutX = screenWidth / 2 - 80;
        layoutY = screenHeight / 2 - 78;
        layoutWidth = 152;
        layoutHeight = 153;
        break;
      case 582:
        layoutX = 279;
        // Fixed x with y measured from the vertical centre; with screenHeight 320 the box starts
        // at y = 193.
        layoutY = screenHeight / 2 + 33;
        layoutWidth = 15;
        layoutHeight = 8;
        break;
      case 583:
        layoutX = 216;
        layoutY = screenHeight / 2 - 99;
        layoutWidth = 15;
        layoutHeight = 8;
        break;
      case 584:
        layoutX = 236;
        layoutY = screenHeight / 2 + 60;
        layoutWidth = 11;
        layoutHeight = 11;
        break;
      // Rows without a case return before the stores, so their rects columns keep the values read
      // from design.bin.
      default:
        return;
    }

    // The values are narrowed to short to fit LayoutTable.rects. Coordinates beyond the short
    // range would wrap.
    LayoutTable.rects[element][3] = (short)layoutX;
    // Columns 3 and 4 are the origin read by drawFrameIn and drawElementOffset; 5 and 6 are the
    // width and height that clipTo uses with them.
    LayoutTable.rects[element][4] = (short)layoutY;
    LayoutTable.rects[element][5] = (short)layoutWidth;
    LayoutTable.rects[element][6] = (short)layoutHeight;
  }
}
