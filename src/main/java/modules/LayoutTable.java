/*
 * Keeps the animation and layout tables in static arrays and draws from them. loadTables reads
 * image names and frame rows from anim.bin and design rows from design.bin, binds each design row
 * naming a sequence to the next slot from idOffset on, and lets ElementLayout rewrite the
 * positions. load and unload fetch or drop the images of a run of rows sharing a group, and play,
 * stop and setSpeed change their slots. drawElement draws them, advancing frames by EventTimer
 * ticks and reporting progress in Controls.animationStates, while pauseSequences and
 * resumeSequences freeze slot timers and shift them by the paused time. Most methods index arrays
 * that only loadTables creates, so it must run first.
 */
package modules;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Static tables for up to 600 animation slots, filled by loadTables() from anim.bin and design.bin.
 * Every per-slot array must keep the same length.
 */
public final class LayoutTable {
  private static String basePath;
  private static String[] imageFiles;
  private static Image[] images;
  /**
   * Indexed [sequence][frame][column] with seven columns: 0 the image index or -1, 1 and 2 the
   * point in the image that lands on the drawing position, 3 and 4 the clip width and height, 5
   * and 6 an offset added to both clip and image.
   */
  private static short[][][] animationTable;
  /**
   * This and the other per-slot arrays have 600 entries and are indexed by slot, not by design
   * row; findDesignIndex maps rows to slots.
   */
  private static short[] sequenceIndex;
  private static short[] frameIndex;
  /**
   * loadTables sets -1 for every slot; drawSpriteAt decrements only positive values, so -1 never
   * reaches 0 and such a slot repeats forever, while 0 means finished.
   */
  private static short[] repeatCount;
  private static int[] lastTick;
  /**
   * Ticks that must pass before drawSpriteAt moves to the next frame; 0 advances on every call.
   */
  private static short[] frameDelay;
  private static boolean[] suspended = null;
  /**
   * Which pause owner suspended each slot; -1 keeps a slot out of pausing, and resumeSequences
   * resets the entry to 0.
   */
  private static short[] ownerIds = null;
  /**
   * Per owner: the tick of its pause, replaced during resume by the paused duration.
   */
  private static long[] timestamps = new long[10];
  private static short[] groupId;
  /**
   * When set, drawFrame intersects every clip with it until setClip or clipTo replaces it.
   */
  static short[] clipRect;
  private static boolean[] loop;
  private static String imageName = "null.png";
  private static int now;
  private static int savedClipX;
  private static int savedClipY;
  private static int savedClipWidth;
  private static int savedClipHeight;
  private static short offsetX;
  private static short offsetY;
  private static short[] currentFrame;
  private static int scanIndex;
  private static int suspendScanIndex;
  /**
   * One row per design entry: 0 the group id (-1 for none), 1 a sequence or -1, 2 a fixed frame or
   * -1 to animate, 3 to 6 x, y, width and height.
   */
  public static short[][] rects;
  /**
   * Entry i is the design row bound to slot i + idOffset.
   */
  private static short[] designIndices;
  private static short currentGroup;
  private static int idOffset = 0;
  private static short designCount = 0;
  private static boolean found;
  private static short searchIndex;
  private static int foundIndex;

  /**
   * Creates the Image for every frame row of the sequence whose image is not yet loaded; images
   * are shared by index, so one already loaded for another sequence is reused.
   */
  public static void loadSequence(int sequence) {
    for(int row = 0; row < animationTable[sequence].length; ++row) {
      if (animationTable[sequence][row][0] != -1 && images[animationTable[sequence][row][0]] == null) {
        try {
          // Names starting with "null" load the shared null.png; a name shorter than four
          // characters makes substring throw, and the catch skips that row. A failed createImage
          // likewise leaves the entry null.
          if (imageFiles[animationTable[sequence][row][0]].substring(0, 4).compareTo("null") == 0) {
            imageName = "null.png";
          } else {
            imageName = imageFiles[animationTable[sequence][row][0]];
          }

          images[animationTable[sequence][row][0]] = Image.createImage(basePath + imageName);
        } catch (Exception ignored) {
        }
      }
    }

  }

  /**
   * Clears the Images of the sequence's frame rows; since images are indexed globally, every other
   * sequence using the same index loses it too until loadSequence runs again.
   */
  public static void unloadSequence(int sequence) {
    for(int row = 0; row < animationTable[sequence].length; ++row) {
      if (animationTable[sequence][row][0] != -1 && images[animationTable[sequence][row][0]] != null) {
        try {
          // Images whose name starts with "null" are kept loaded.
          if (imageFiles[animationTable[sequence][row][0]].substring(0, 4).compareTo("null") != 0) {
            images[animationTable[sequence][row][0]] = null;
          }
        } catch (Exception ignored) {
        }
      }
    }

  }

  public static void setSequence(int index, int sequence) {
    setSequenceTiming(index, sequence, 1, 0);
  }

  /**
   * speed becomes the frame delay in ticks; repeats is read as resetSequence reads it.
   */
  public static void setSequenceTiming(int index, int sequence, int repeats, int speed) {
    sequenceIndex[index] = (short)sequence;
    frameDelay[index] = (short)speed;
    resetSequence(index, repeats);
  }

  // repeats == -2 plays once and then holds the last frame
  public static void resetSequence(int index, int repeats) {
    frameIndex[index] = 0;
    if (repeats == -2) {
      repeatCount[index] = 1;
      loop[index] = true;
    } else {
      // Any other value is stored as is: 0 stops the slot at once (drawSpriteAt returns false
      // without drawing), 1 plays one pass, and -1 never counts down and loops.
      repeatCount[index] = (short)repeats;
      loop[index] = false;
    }

    // -1 means the frame timer has not started. The next drawSpriteAt stamps the current tick.
    lastTick[index] = -1;
    suspended[index] = false;
    // Puts the slot's group entry in state 0; drawSpriteAt sets 1 while drawing and 2 when a slot
    // with a nonzero group finishes.
    Controls.animationStates[groupId[index]] = 0;
  }

  public static void setDelay(short index, short speed) {
    frameDelay[index] = speed;
  }

  /**
   * Draws the slot's current frame at (x, y) and advances it by elapsed ticks. Returns false only
   * when the slot has finished and does not hold its last frame, and returns true without drawing
   * while suspended. Example: a 3-frame sequence with repeats 2 and delay 0 draws frames 0, 1, 2,
   * 0, 1, 2 on successive calls and then returns false.
   */
  public static boolean drawSpriteAt(Graphics g, int index, int x, int y) {
    if (suspended[index]) {
      return true;
    } else {
      Controls.animationStates[groupId[index]] = 1;
      // Past the last frame: wrap to frame 0 and count one pass as done.
      if (frameIndex[index] >= animationTable[sequenceIndex[index]].length) {
        frameIndex[index] = 0;
        if (repeatCount[index] > 0) {
          --repeatCount[index];
        }

        if (repeatCount[index] == 0) {
          lastTick[index] = -1;
          if (groupId[index] != 0) {
            Controls.animationStates[groupId[index]] = 2;
          }

          if (!loop[index]) {
            return false;
          }

          // Holding: jump back to the last frame, which the branch below keeps drawing on later
          // calls.
          frameIndex[index] = (short)(animationTable[sequenceIndex[index]].length - 1);
        }
      } else if (repeatCount[index] == 0) {
        lastTick[index] = -1;
        if (!loop[index]) {
          return false;
        }

        frameIndex[index] = (short)(animationTable[sequenceIndex[index]].length - 1);
      }

      drawFrame(g, index, frameIndex[index], x, y);
      // The tick is reduced modulo Integer.MAX_VALUE to fit an int, so now periodically wraps back
      // toward 0.
      now = (int)(EventTimer.currentTick % Integer.MAX_VALUE);
      if (lastTick[index] == -1) {
        lastTick[index] = now;
      }

      // After now wraps below the stored tick, the int addition overflows and leaves lastTick
      // below now, so the difference is again a small elapsed count.
      if (lastTick[index] > now) {
        lastTick[index] += Integer.MAX_VALUE;
      }

      // At most one frame is advanced per call, even if several delays have passed.
      if (now - lastTick[index] >= frameDelay[index]) {
        lastTick[index] = now;
        ++frameIndex[index];
      }

      return true;
    }
  }

  /**
   * Draws the given frame of the slot's sequence at the x and y stored in design row design.
   */
  public static void drawFrameIn(Graphics g, int physicalIndex, int frame, int design) {
    drawFrame(g, physicalIndex, frame, rects[design][3], rects[design][4]);
  }

  /**
   * frame must be a valid row of the sequence currently set on physicalIndex. The caller's clip is
   * saved first and restored at the end, so the frame's clip affects only this call.
   */
  public static void drawFrame(Graphics g, int physicalIndex, int frame, int x, int y) {
    savedClipX = g.getClipX();
    savedClipY = g.getClipY();
    savedClipWidth = g.getClipWidth();
    savedClipHeight = g.getClipHeight();
    currentFrame = animationTable[sequenceIndex[physicalIndex]][frame];
    offsetX = currentFrame[5];
    offsetY = currentFrame[6];
    // Clips to the frame's box so only the selected part of the image shows.
    RepaintManager.setClip(g, x + offsetX, y + offsetY, currentFrame[3], currentFrame[4]);
    if (clipRect != null) {
      RepaintManager.intersectClip(g, clipRect[0], clipRect[1], clipRect[2], clipRect[3]);
    }

    // A frame row with image -1 has no image and draws nothing.
    if (currentFrame[0] != -1) {
      // MIDP treats anchor 0 as TOP|LEFT; subtracting columns 1 and 2 puts that point of the image
      // at the corner of the clipped box.
      g.drawImage(images[currentFrame[0]], x - currentFrame[1] + offsetX, y - currentFrame[2] + offsetY, 0);
    }
    RepaintManager.setClip(g, savedClipX, savedClipY, savedClipWidth, savedClipHeight);
  }

  public static void setClip(short x, short y, short w, short h) {
    clipRect = new short[4];
    clipRect[0] = x;
    clipRect[1] = y;
    clipRect[2] = w;
    clipRect[3] = h;
  }

  public static void clipTo(int design) {
    clipRect = new short[4];
    clipRect[0] = rects[design][3];
    clipRect[1] = rects[design][4];
    clipRect[2] = rects[design][5];
    clipRect[3] = rects[design][6];
  }

  // Pauses all running sequences and remembers which owner paused them
  static void pauseSequences(short owner) {
    // timestamps has 10 entries, so owner must be 0..9. Only slots whose timer has started are
    // paused, and slots with owner -1 are left alone.
    timestamps[owner] = EventTimer.currentTick;

    for(scanIndex = 0; scanIndex < lastTick.length; ++scanIndex) {
      if (!suspended[scanIndex] && lastTick[scanIndex] != -1 && ownerIds[scanIndex] != -1) {
        suspended[scanIndex] = true;
        // The owner stored here decides which resumeSequences call wakes this slot.
        ownerIds[scanIndex] = owner;
      }
    }

  }

  // Resumes the sequences paused by this owner, shifting them by the paused time
  static void resumeSequences(short owner) {
    // Turns the stored pause tick into the paused duration.
    timestamps[owner] = EventTimer.currentTick - timestamps[owner];

    for(suspendScanIndex = 0; suspendScanIndex < lastTick.length; ++suspendScanIndex) {
      if (suspended[suspendScanIndex] && ownerIds[suspendScanIndex] == owner) {
        // % applies to the duration only. Example: paused at tick 1000 and resumed at 1300, a slot
        // whose frame began at 990 gets lastTick 1290, so the 10 ticks it had already run still
        // count.
        lastTick[suspendScanIndex] = (int)(lastTick[suspendScanIndex] + timestamps[owner] % Integer.MAX_VALUE);
        suspended[suspendScanIndex] = false;
        ownerIds[suspendScanIndex] = 0;
      }
    }

  }

  /**
   * Builds every table; the argument becomes idOffset, the first slot given to design rows. Any
   * failure is swallowed, leaving the arrays as far as they were filled.
   */
  public static void loadTables(int index) {
    DataInputStream in = null;
    try {
      idOffset = index;
      index = 0;
      String filename = "/anim.bin";
      in = new DataInputStream(filename.getClass().getResourceAsStream(filename));
      sequenceIndex = new short[600];
      frameIndex = new short[600];
      repeatCount = new short[600];
      groupId = new short[600];
      loop = new boolean[600];

      int i;
      for(i = 0; i < frameIndex.length; ++i) {
        // Default for every slot: play the sequence with its own number, endlessly.
        sequenceIndex[i] = (short)i;
        frameIndex[i] = 0;
        repeatCount[i] = -1;
      }

      // anim.bin holds a UTF base path, a short image count and that many UTF names, one short
      // that is read and discarded, a short sequence count, then for each sequence a short frame
      // count followed by seven shorts per frame.
      basePath = in.readUTF();
      i = in.readShort();
      imageFiles = new String[i];
      images = new Image[i];

      for(i = 0; i < imageFiles.length; ++i) {
        imageFiles[i] = in.readUTF();
      }

      in.readShort();
      i = in.readShort();
      animationTable = new short[i][][];

      int j;
      for(index = 0; index < animationTable.length; ++index) {
        j = in.readShort();
        animationTable[index] = new short[j][7];

        for(int row = 0; row < animationTable[index].length; ++row) {
          for(int col = 0; col < 7; ++col) {
            animationTable[index][row][col] = in.readShort();
          }
        }
      }

      in.close();
      frameDelay = new short[600];
      lastTick = new int[600];

      for(j = 0; j < frameDelay.length; ++j) {
        frameDelay[j] = 0;
        lastTick[j] = -1;
      }

      suspended = new boolean[600];
      ownerIds = new short[600];
      filename = "/design.bin";
      in = new DataInputStream(filename.getClass().getResourceAsStream(filename));
      // design.bin holds the row count, two shorts whose sum sizes designIndices, then seven
      // shorts per row.
      designCount = in.readShort();
      int staticCount = in.readShort();
      int animCount = in.readShort();
      designIndices = new short[staticCount + animCount];
      rects = new short[designCount][7];
      int animIndex = 0;

      int row;
      int col;
      for(row = 0; row < designCount; ++row) {
        for(col = 0; col < 7; ++col) {
          rects[row][col] = in.readShort();
        }

        // Only rows that name a sequence take a slot, in row order: the k-th such row gets slot k
        // + idOffset, set to play once with delay 0.
        if (rects[row][1] != -1) {
          designIndices[animIndex] = (short)row;
          setSequenceTiming(animIndex + idOffset, rects[row][1], 1, 0);
          ++animIndex;
        }
      }

      in.close();

      // Runs after all rows are read, so the computed boxes replace the file's columns 3 to 6.
      for(row = 0; row < designCount; ++row) {
        ElementLayout.applyLayout(row, Controls.screenWidth, Controls.screenHeight);
      }

      return;
    } catch (Exception ignored) {
      // The stream that was being read is closed too.
      try {
        in.close();
      } catch (Exception alsoIgnored) {
      }
    }
  }

  /**
   * Loads the images for the run of rows that starts at design.
   */
  public static void load(int design) {
    try {
      currentGroup = rects[design][0];

      // The run covers design and the following rows while column 0 equals the first row's group
      // and is not -1, so a row with group -1 forms a run of its own. Example: with rows 10 to 12
      // in group 4 and row 13 in group 5, load(10) covers 10, 11 and 12, and load(11) only 11 and
      // 12.
      do {
        if (rects[design][1] != -1) {
          loadSequence(rects[design][1]);
        }

        ++design;
      } while(design < designCount && rects[design][0] != -1 && rects[design][0] == currentGroup);

    } catch (Exception ignored) {
    }
  }

  /**
   * Walks the same run as load, releasing images.
   */
  public static void unload(int design) {
    try {
      currentGroup = rects[design][0];

      do {
        if (rects[design][1] != -1) {
          unloadSequence(rects[design][1]);
        }

        ++design;
      } while(design < designCount && rects[design][0] != -1 && rects[design][0] == currentGroup);

    } catch (Exception ignored) {
    }
  }

  /**
   * Resets every slot in the run with the given repeats.
   */
  public static void setMode(int design, int repeats) {
    try {
      currentGroup = rects[design][0];

      do {
        if (rects[design][1] != -1) {
          resetSequence(findDesignIndex(design), repeats);
        }

        ++design;
      } while(design < designCount && rects[design][0] != -1 && rects[design][0] == currentGroup);

    } catch (Exception ignored) {
    }
  }

  public static boolean drawElement(Graphics g, int design) {
    return drawElementOffset(g, design, 0, 0);
  }

  /**
   * Rows with a fixed frame in column 2 go through drawFrame and never advance; the rest use
   * drawSpriteAt. Positions come from columns 3 and 4 plus the offsets, over the same run as load.
   */
  public static boolean drawElementOffset(Graphics g, int design, int offsetX, int offsetY) {
    currentGroup = rects[design][0];

    do {
      if (rects[design][1] != -1) {
        if (rects[design][2] != -1) {
          drawFrame(g, findDesignIndex(design), rects[design][2], rects[design][3] + offsetX, rects[design][4] + offsetY);
        } else {
          drawSpriteAt(g, findDesignIndex(design), rects[design][3] + offsetX, rects[design][4] + offsetY);
        }
      }

      ++design;
    } while(design < designCount && rects[design][0] != -1 && rects[design][0] == currentGroup);

    // Always true, whatever drawSpriteAt returned for the rows.
    return true;
  }

  // Maps a design row to its animation slot; unknown rows map to the first slot
  private static int findDesignIndex(int design) {
    found = false;
    foundIndex = 0;

    // Linear scan that stops at the first match. Example: if rows 3 and 7 are the only ones with
    // sequences and idOffset is 100, row 7 is found at position 1 and maps to slot 101.
    for(searchIndex = 0; found == false && searchIndex < designIndices.length; ++searchIndex) {
      if (designIndices[searchIndex] == design) {
        foundIndex = searchIndex;
        found = true;
      }
    }

    return foundIndex + idOffset;
  }

  public static void setGroup(int physicalIndex, short group) {
    groupId[physicalIndex] = group;
    // The newly assigned group entry starts in state 0.
    Controls.animationStates[groupId[physicalIndex]] = 0;
  }

  public static void bind(int design, short group) {
    if (rects[design][1] != -1) {
      setGroup(findDesignIndex(design), group);
    }
  }

  /**
   * Sets the frame delay of every slot in the run; their current frames and timers are kept.
   */
  public static void setSpeed(int design, int speed) {
    currentGroup = rects[design][0];

    do {
      if (rects[design][1] != -1) {
        frameDelay[findDesignIndex(design)] = (short)speed;
      }

      ++design;
    } while(design < designCount && rects[design][0] != -1 && rects[design][0] == currentGroup);

  }

  // Detaches the row's slot from group, leaving it in group 0
  public static void unbind(int design, short group) {
    // Only a slot currently in that group is moved.
    if (rects[design][1] != -1 && groupId[findDesignIndex(design)] == group) {
      groupId[findDesignIndex(design)] = 0;
    }
  }

  // Plays the row's group once from its first frame
  public static void play(int design) {
    setMode(design, 1);
  }

  // Stops the row's group; it draws nothing until it is played again
  public static void stop(int design) {
    setMode(design, 0);
  }

  public static void applyFont(Graphics g, int height) {
  }
}
