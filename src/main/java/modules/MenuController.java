/*
 * Implements text entry with two input styles that share one selection buffer. In mode 0, keys 1
 * to 10 pick one of the columns parsed from a colon-separated text, and repeated presses cycle
 * through its characters. The pending character is committed by key 18, by another column key or
 * after 1500 idle ticks. In mode 1, the characters of a second text are laid out as strips that
 * keys 13 to 16 move across and key 17 commits. Each change is signalled by setting one of
 * Controls.states 37 to 42 to 2, and buildMenu must run before the other methods.
 */
package modules;

import java.util.Enumeration;
import java.util.Vector;

public final class MenuController
{	
	/**
	 * The last grid character works as the delete entry in grid mode; choosing it removes a
	 * character.
	 */
	private static char lastChar = 0;

	static {
		new unnamed.StyledText(" ");
	}

	private static final unnamed.StyledText emptyText = new unnamed.StyledText("");
	private static unnamed.StyledText gridCharacters;
	private static unnamed.StyledText[][] itemTexts;
	private static short mode = 0;

	private static int column;
	/**
	 * -1 means no character is pending; the grid always highlights a cell, so mode 1 resets to row
	 * 0.
	 */
	private static int row = -1;
    
    private static unnamed.StyledText selection;
    private static long lastTime;
    private static int maxSelection;
    private static int columnWidth;
    
    /**
     * Reused return buffer of getCurrentItem, so each call overwrites what the previous call
     * returned.
     */
    private static unnamed.StyledText scratch = newBuffer(1);
    private static unnamed.StyledText currentItem;
    
    private static unnamed.StyledText currentSingle = newBuffer(1);
    private static final unnamed.StyledText colon = new unnamed.StyledText(":");
    private static unnamed.StyledText pending = newBuffer(1);

    public static void buildMenu(short menuId,int unused1,int availableWidth,int unused2,short unused3) {
		maxSelection = 20;
		selection = newBuffer(20);
		combined = newBuffer(maxSelection);
		mode = 0;
        reset();
        columnWidth = 0;

        unnamed.StyledText text, columnText;
        int startIndex, endIndex, charWidth;
		
		Flags.loadGroup(2,true);
		gridCharacters = Flags.text(2,0);
        
        itemTexts = new unnamed.StyledText[2][];
        itemTexts[1] = null;
        itemTexts[0] = new unnamed.StyledText[13];
        text = Flags.text(2,1);
        startIndex = 0;
        // Entries are read between colons, skipping index 0: for ":abc:def:" the first two entries
        // are "abc" and "def". Each of the thirteen entries needs a colon after it.
        endIndex = text.indexOf(colon,1);
		for (int i = 0; i < itemTexts[0].length; i++) {
			itemTexts[0][i] = text.substring(startIndex + 1,endIndex);
			startIndex = endIndex;
            endIndex = text.indexOf(colon,endIndex + 1);
		}
        
		lastChar = gridCharacters.charAt(gridCharacters.length() - 1);
        for (int i = 0; i < gridCharacters.length(); i++) {
			if ((charWidth = PageLayout.measureChar((short)2,gridCharacters.charAt(i))) > columnWidth) {
				columnWidth = charWidth;
			}
		}
		columnWidth += 8;
		
		// Strip length: with 100 available and a widest character of 12, columnWidth is 20 and
		// strips hold 5 characters, so 12 characters give strips of 5, 5 and 2.
		int rowsPerCol = availableWidth / columnWidth;
        int counter = 0;
		
        Vector columnList = new Vector();
        columnText = newBuffer(20);
		
		for (int i = 0; i < gridCharacters.length(); i++) {
			char ch = gridCharacters.charAt(i);
			// The grid characters are cut into strips of that length; the last strip may be
			// shorter.
			if (counter == rowsPerCol) {
				counter = 0;
                columnList.addElement(columnText);
				columnText = newBuffer(20);
			}
			columnText.setLength(columnText.length() + 1);
			columnText.setCharAt(columnText.length() - 1,ch);
			counter++;
		}
        columnList.addElement(columnText);
        loadColumns(columnList);
	}
    
	public static void setCapacity(int itemCount) {
		maxSelection = itemCount;
	}
    
	public static void setMode(short newMode) {
		mode = newMode;
        reset();
	}
    
	public static void reset() {
		selection.setLength(0);
        Controls.states[42] = 2;
		column = 0;
        if (mode == 1) {
            row = 0;
        } else {
            row = -1;
        }
	}

	public static unnamed.StyledText getCurrentItem() {
		// emptyText is a sentinel that callers test by identity.
		if (row == -1) {return emptyText;}
        
        scratch.setLength(1);
        scratch.setCharAt(0,itemTexts[mode][column].charAt(row));
		return scratch;
	}

	public static void setSelection(unnamed.StyledText textObj) {
		selection.setLength(0);
		selection.append(textObj);
	}
    
	
	public static int getRow() {
		return row;
	}
    
	public static unnamed.StyledText getCurrentItems() {
		return itemTexts[mode][column];
	}
    
	public static unnamed.StyledText getSelection() {
		return selection;
	}
    private static unnamed.StyledText combined;
    
	public static unnamed.StyledText buildDisplayText() {
		combined.setLength(0);
		combined.append(selection);
		// In mode 0 the pending character is shown after the text. When the text is full it
		// replaces the last character instead: with capacity 3, "abc" plus pending "x" shows
		// "abx".
		if (mode == 0 && getCurrentItem() != emptyText) {
            if (selection.length() < maxSelection) {
                combined.append(getCurrentItem());
            } else if (selection.length() == maxSelection) {
                combined.setCharAt(combined.length() - 1,getCurrentItem().charAt(0));
            }
        }
        
		return combined;
	}
	
	public static boolean isSelectionFull() {return (selection.length() == maxSelection);}
    
	
	public static unnamed.StyledText getCurrentCell() {
		// With nothing pending, the last selected character is returned, so the selection must
		// then be non-empty.
		if ((currentItem = getCurrentItem()) == emptyText) {
			currentSingle.setLength(1);
			currentSingle.setCharAt(0,selection.charAt(selection.length() - 1));
		} else {
            currentSingle.setLength(0);
            currentSingle.append(currentItem);
        }
		return currentSingle;
	}
	
	public static int getColumnWidth() {return columnWidth;}
	public static short getMode() {return mode;}
	public static int getColumnCount() {return itemTexts[mode].length;}
	public static int getColumn() {return column;}
    
	public static void handleKey(int keyCode) {
		lastTime = EventTimer.currentTick;
		switch (keyCode) {
        // Keys 1 to 12 map to columns 0 to 11, but selectColumn acts only in mode 0 and ignores
        // columns 10 to 12, so only keys 1 to 10 have an effect.
        case 1:
            selectColumn(0);
            break;
        case 2:
			selectColumn(1);
            break;
        case 3:
			selectColumn(2);
            break;
        case 4:
			selectColumn(3);
            break;
        case 5:
			selectColumn(4);
            break;
        case 6:
			selectColumn(5);
            break;
        case 7:
			selectColumn(6);
            break;
        case 8:
			selectColumn(7);
            break;
        case 9:
			selectColumn(8);
            break;
        case 10:
			selectColumn(9);
            break;
		case 11:
			selectColumn(10);
            break;
		case 12:
			selectColumn(11);
            break;
		case 13:
			// Arrow keys move only in the grid. Changing strips clamps the row because the last
			// strip can be shorter.
			if (mode == 1 && column > 0) {
				column--;
                Controls.states[41] = 2;
				clampRow();
			}
			break;
		case 14:
			if (mode == 1 && column < itemTexts[mode].length - 1) {
				column++;
                Controls.states[39] = 2;
				clampRow();
			}
			break;
		case 15:
			if (mode == 1 && row > 0) {
				row--;
                Controls.states[40] = 2;
			}
			break;
		case 16:
			if (mode == 1 && row < itemTexts[mode][column].length() - 1) {
				row++;
                Controls.states[38] = 2;
			}
			break;
		case 17:
			selectColumn(12);
			if (mode == 1) {
				if (getCurrentItem().charAt(0) == lastChar) {
					cancelOrRemove();
				} else {
					commitItem();
				}
			}
			break;
		case 18:
			selectColumn(12);
            if (mode == 0) {
				commitItem();
            }
			break;
		case 19:
			selectColumn(12);
            if (mode == 0) {
				cancelOrRemove();
            }
			break;
		case 20:
		case 21:
			selectColumn(12);
            if (mode == 0) {
				cancelOrRemove();
            }
			break;
		}
		
		Controls.update();
	}
    
	static void checkAutoAdvance() {
		// Commits a pending multi-press character once 1500 ticks pass with no key.
		if (mode == 0 && row != -1 && EventTimer.currentTick - lastTime >= 1500L) {
            commitItem();
        }
	}
	
    private static void loadColumns(Vector columnList) {
        itemTexts[1] = new unnamed.StyledText[columnList.size()];
        int counter = 0;
        Enumeration colList = columnList.elements();
        while (colList.hasMoreElements()) {
            itemTexts[1][counter++] = (unnamed.StyledText)colList.nextElement();
        }
        columnList.removeAllElements();
    }

	private static void removeLastSelection() {
        if (selection.length() > 0) {
            selection.setLength(selection.length() - 1);
            Controls.states[37] = 2;
        }
	}
	
	public static void cancelOrRemove() {
		if (mode == 0) {
			// With nothing pending this deletes a character. With a pending character it only
			// drops that character, and it also deletes the last one when the text is full, since
			// the display showed the pending one in its place.
			if (row == -1) {
				removeLastSelection();
				return;
			} else {
				row = -1;
                Controls.states[37] = 2;
                if (selection.length() != maxSelection) {return;}
			}
		}
		removeLastSelection();
	}
    
	private static void commitItem() {
		// A full text has its last character overwritten rather than grown. Only mode 0 clears the
		// pending state; the grid cursor stays where it is.
		if (row != -1) {
            pending = getCurrentItem();
            if (selection.length() == maxSelection) {
                selection.setCharAt(selection.length() - 1,pending.charAt(0));
            } else {
            selection.append(pending);
            }
            
            if (mode == 0) {
                row = -1;
                Controls.states[38] = 2;
            }
			Controls.states[37] = 2;
		}
	}
    
	private static void selectColumn(int newColumn) {
        if ((newColumn == 11 || newColumn == 10 || newColumn == 12) || mode != 0) {return;}
		// A new column first commits any pending character of the old one. Pressing the same
		// column cycles its characters: after reset the row is -1 and the column is 0, so the
		// first press of key 1 gives row 0, and with a 3-letter column further presses give 1, 2,
		// 0.
		if (column != newColumn) {
            Controls.states[39] = 2;
			commitItem();
			row = 0;
			column = newColumn;
		} else {
			row = (row + 1) % itemTexts[mode][column].length();
		}
		Controls.states[38] = 2;
	}
	
	private static void clampRow() {
		// Strips of 5, 5 and 2 with row 4 moving to the last strip give row 1.
		if (row > itemTexts[mode][column].length() - 1) {
            row = itemTexts[mode][column].length() - 1;
        }
		Controls.states[38] = 2;
	}
    
	private static unnamed.StyledText newBuffer(int size) {return new unnamed.StyledText(size);}
}
