/*
 * Lays out and draws a 4-by-14 board of letter tiles and tracks which cells hold a puzzle letter
 * and which are revealed. layout must run first, because it sizes letter and tile frames from
 * Display2 images and fills the pixel positions every drawing method reads. markPuzzleSlots marks
 * the letter cells of the row strings; markLetter or guessLetter then reveal cells and record
 * their positions for showLetter, drawSlot and drawSlots. nextHidden picks the cell drawHighlight
 * and drawSelection use. drawCursor animates two pointers around a ring image above the board.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class LetterBoard2 {

    private Display2 screen;
    /**
     * slotX is the horizontal centre of each tile and slotY its top; drawing subtracts a tenth of
     * the five-frame tile sheet width, half a tile, to reach the left edge.
     */
    private int[][] slotX, slotY;
    /**
     * revealed marks cells whose letter is shown; occupied marks cells that hold any letter A to
     * Z.
     */
    private boolean[][] revealed;
    private boolean[][] occupied;
    private int boardTop;
    private int boardX;
    private int boardY;
    /**
     * guessRows/guessCols hold a position for every cell; markLetter writes one entry per match
     * across all rows.
     */
    private int[] guessRows;
    private int[] guessCols;
    /**
     * sheetId is the letter strip with one frame per alphabet entry; tileSheet is a strip of five
     * tile frames.
     */
    private int sheetId;
    private int tileSheet;
    private char[] alphabet = {'A','B','C','D','E','F','G','H','I','J','K','L','M',
        'N','O','P','Q','R','S','T','U','V','W','X','Y','Z'};
    private int cellWidth;
    private int cellHeight;
    /**
     * Pixel positions of the two ring pointers; pointerTop 0 means they have not been placed yet.
     */
    private int pointerLeft;
    private int pointerTop;
    private int pointerRight;
    private int pointerBottom;
    private int textOffset;
    private int selRow;
    private int selCol;

    // Board geometry
    private static final int ROWS = 4;
    private static final int COLS = 14;

    public LetterBoard2(Display2 display) {
        screen = display;
        slotX = new int[ROWS][COLS];
        slotY = new int[ROWS][COLS];
        revealed = new boolean[ROWS][COLS];
        occupied = new boolean[ROWS][COLS];
        guessRows = new int[ROWS * COLS];
        guessCols = new int[ROWS * COLS];
    }

    public final void layout(int boardY, int letterSheet, int cellMark, int ringSheet) {
        boardTop = boardY;
        sheetId = letterSheet;
        tileSheet = cellMark;

        cellWidth = screen.imageWidth(sheetId) / alphabet.length; // One frame per letter
        cellHeight = screen.imageHeight(sheetId);
        pointerLeft = 0;
        pointerRight = 0;
        pointerBottom = 0;
        pointerTop = 0;

        // Shift binds looser than minus, so this is half of tile height minus letter height: a
        // 20-pixel tile and a 14-pixel letter give 3.
        textOffset = screen.imageHeight(tileSheet) - screen.imageHeight(sheetId) >> 1;

        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                revealed[row][col] = false;
                occupied[row][col] = false;
            }
        }

        int tileWidth = 0;
        int tileHeight = 0;
        // Without the tile image cached, width and height stay 0 and every slot collapses onto one
        // point.
        if (screen.imageCache[tileSheet] != null) {
            tileWidth = screen.imageWidth(tileSheet) / 5;
            tileHeight = screen.imageHeight(tileSheet);
        }

        // Centre of column 0 so that 14 tiles straddle centerX: with centerX 88 and 12-pixel
        // tiles, 88 - 84 + 6 = 10, and column 13 lands at 166, symmetric about 88.
        boardX = screen.centerX - COLS * tileWidth / 2 + tileWidth / 2;
        // Centres the four tile rows vertically inside the ring image that starts at boardTop.
        this.boardY = boardTop + (screen.imageHeight(ringSheet) - tileHeight * ROWS) / 2;

        // Initialize slot positions
        int currentBoardX = boardX;
        int slotPixelY = this.boardY;

        for (int row = 0; row < ROWS; row++) {
            int slotPixelX = currentBoardX;

            // Apply horizontal shift for rows 0 and 3
            if (row == 0 || row == 3) {
                // Rows 0 and 3 start one tile to the right, and drawing skips their last two
                // columns, so they show 12 tiles centred over the 14 of rows 1 and 2.
                slotPixelX += tileWidth;
            }

            for (int col = 0; col < COLS; col++) {
                slotX[row][col] = slotPixelX;
                slotY[row][col] = slotPixelY;
                slotPixelX += tileWidth;
            }

            slotPixelY += tileHeight;
        }
    }

    /**
     * Clearing the pointer positions makes the next drawCursor restart the pointers from the top
     * centre; slot positions from layout are kept.
     */
    public final void reset() {
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                revealed[row][col] = false;
                occupied[row][col] = false;
            }
        }

        pointerLeft = 0;
        pointerRight = 0;
        pointerBottom = 0;
        pointerTop = 0;
    }

    /**
     * variant counts from 1 and owns two consecutive images: base + 2(variant-1) + 1 is drawn at
     * the top, and the image before it starts panelOffset above that image's bottom; base 40,
     * variant 2 draws 43 at y 0 and 42 at height(43) - panelOffset.
     */
    public final void drawPanel(int panelSheetBase, int variant, int panelOffset) {
        screen.drawImage(panelSheetBase + (variant - 1) * 2 + 1,
                     0, 0,
                     Graphics.TOP | Graphics.LEFT);

        screen.drawImage(panelSheetBase + (variant - 1) * 2,
                     0, screen.imageHeight(panelSheetBase + (variant - 1) * 2 + 1) - panelOffset,
                     Graphics.TOP | Graphics.LEFT);
    }

    public final void drawTitleLine(int titleSheet) {
        screen.drawImage(titleSheet,
                     screen.centerX, boardTop,
                     Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * Two pixels above boardTop is the same top edge setCursor uses for the ring the pointers
     * travel around.
     */
    public final void drawSubtitle(int subtitleSheet) {
        screen.drawImage(subtitleSheet,
                     screen.centerX, boardTop - 2,
                     Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * builtTileFrame counts from 1, so it is lowered by one to index the tile strip.
     */
    public final void drawTiles(int builtTileFrame) {
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                // Skip the last two cells in top and bottom rows
                if ((row == 0 || row == 3) && (col == COLS - 2 || col == COLS - 1)) {
                    continue;
                }

                screen.drawSprite(tileSheet, builtTileFrame - 1,
                               screen.imageWidth(tileSheet) / 5,
                               screen.imageHeight(tileSheet),
                               slotX[row][col] - screen.imageWidth(tileSheet) / 10,
                               slotY[row][col]);
            }
        }
    }

    public final void drawCursor(int pointerSheet, int ringSheet, int titleSheet) {
        drawSubtitle(ringSheet);
        drawTitleLine(titleSheet);
        setCursor(pointerSheet, ringSheet);

        screen.drawImage(pointerSheet,
                     pointerLeft, pointerTop,
                     Graphics.TOP | Graphics.HCENTER);

        screen.drawImage(pointerSheet,
                     pointerRight, pointerBottom,
                     Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * Moves both pointers 4 pixels per call as mirror images about centerX at one shared height.
     * Top and bottom edges are recognised by exact equality of pointerTop; otherwise the half
     * holding pointerLeft picks the side. pointerLeft travels left along the top, down the left
     * side, right along the bottom and up the right side.
     */
    private void setCursor(int pointerSheet, int ringSheet) {
        int ringTop = boardTop - 2;
        int pointerWidth = screen.imageWidth(pointerSheet);
        int pointerHeight = screen.imageHeight(pointerSheet);
        int ringWidth = screen.imageWidth(ringSheet);
        int ringHeight = screen.imageHeight(ringSheet);
        // Two pointer widths plus 4 pixels, the margin from the ring's ends at which the pointers
        // turn a corner.
        int pixelWidth = pointerWidth * 2 + 4;

        // Initialize pointer positions if at start
        if (pointerTop == 0) {
            pointerRight = screen.centerX;
            pointerLeft = screen.centerX;
            pointerTop = ringTop;
            pointerBottom = ringTop;
        }

        if (pointerTop == ringTop) {
            // Top edge - move along horizontal
            pointerLeft -= 4;
            pointerRight += 4;

            if (pointerLeft < screen.centerX - ringWidth / 2 + pixelWidth) {
                // Both pointers jump a quarter of the way down the ring's sides; pointerLeft is
                // now left of centre, so the left-edge case takes over.
                pointerTop = ringTop + ringHeight / 4;
                pointerLeft = screen.centerX - ringWidth / 2 + pointerWidth / 2;
                pointerRight = screen.centerX + ringWidth / 2 - pointerWidth / 2;
            }
        } else if (pointerTop == ringTop + ringHeight - pointerHeight) {
            // Bottom edge - move along horizontal
            pointerLeft += 4;
            pointerRight -= 4;

            if (pointerLeft > screen.centerX + ringWidth / 2 - pixelWidth) {
                // The pointers swap halves here, putting pointerLeft on the right so the
                // right-edge case moves it upward next.
                pointerTop = ringTop + ringHeight * 3 / 4 - pointerHeight;
                pointerLeft = screen.centerX + ringWidth / 2 - pointerWidth / 2;
                pointerRight = screen.centerX - ringWidth / 2 + pointerWidth / 2;
            }
        } else if (pointerLeft <= screen.centerX) {
            // Left edge - move along vertical
            pointerTop += 4;

            if (pointerTop > ringTop + ringHeight * 3 / 4 - pointerHeight) {
                pointerTop = ringTop + ringHeight - pointerHeight;
                pointerLeft = screen.centerX - ringWidth / 2 + pixelWidth;
                pointerRight = screen.centerX + ringWidth / 2 - pixelWidth;
            }
        } else {
            // Right edge - move along vertical
            pointerTop -= 4;

            if (pointerTop < ringTop + ringHeight / 4) {
                pointerTop = ringTop;
                pointerLeft = screen.centerX + ringWidth / 2 - pixelWidth;
                pointerRight = screen.centerX - ringWidth / 2 + pixelWidth;
            }
        }

        pointerBottom = pointerTop;
    }

    /**
     * Occupied cells use tile frame 4 and show their letter only once revealed; other cells use
     * unbuiltTileFrame, counted from 1. The top and bottom rows skip their last two columns as in
     * drawTiles.
     */
    public final void drawBoard(String[] puzzleLines, int unbuiltTileFrame) {
        Font boardFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
        screen.graphics.setFont(boardFont);
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                // Skip empty cells in top and bottom rows
                if ((row == 0 || row == 3) && (col == COLS - 2 || col == COLS - 1)) {
                    continue;
                }

                if (occupied[row][col]) {
                    // Draw built tile
                    screen.drawSprite(tileSheet, 4,
                                   screen.imageWidth(tileSheet) / 5,
                                   screen.imageHeight(tileSheet),
                                   slotX[row][col] - screen.imageWidth(tileSheet) / 10,
                                   slotY[row][col]);

                    // Draw letter if revealed
                    if (revealed[row][col]) {
                        screen.graphics.setColor(0, 0, 0); // Black for revealed
                    } else {
                        screen.graphics.setColor(200, 200, 200); // Gray for hidden
                    }

                    // A row string shorter than this column leaves the tile blank instead of
                    // reading past its end.
                    if (col < puzzleLines[row].length() && revealed[row][col]) {
                        drawGlyph(puzzleLines[row].charAt(col), slotX[row][col], slotY[row][col] + textOffset);
                    }
                } else {
                    // Draw unbuilt tile
                    screen.drawSprite(tileSheet, unbuiltTileFrame - 1,
                                   screen.imageWidth(tileSheet) / 5,
                                   screen.imageHeight(tileSheet),
                                   slotX[row][col] - screen.imageWidth(tileSheet) / 10,
                                   slotY[row][col]);
                }
            }
        }
    }

    /**
     * index picks a position stored by the latest markLetter, 0 to its count minus 1, or by
     * guessLetter, 0.
     */
    public final void showLetter(char letter, int index) {
        drawSlotChar(letter, index);
    }

    private void drawCharAt(char letter, int row, int col) {
        drawGlyph(letter, slotX[row][col], slotY[row][col] + textOffset);
    }

    private void drawSlotChar(char letter, int index) {
        drawCharAt(letter, guessRows[index], guessCols[index]);
    }

    private void drawGlyph(char letter, int x, int y) {
        // A character outside A..Z yields frame -1 from indexOfLetter; the result then depends on
        // how drawSprite handles it.
        screen.drawSprite(sheetId, indexOfLetter(letter), cellWidth, cellHeight,x - cellWidth / 2, y);
    }

    public final void drawSlot(int index) {
        drawSlotHighlight(guessRows[index], guessCols[index]);
    }

    /**
     * Dims the first count recorded positions, such as every cell matched by the count markLetter
     * returned.
     */
    public final void drawSlots(int count) {
        for (int i = 0; i < count; i++) {
            drawSlotDim(guessRows[i], guessCols[i]);
        }
    }

    public final void drawHighlight() {
        drawSlotDim(selRow, selCol);
    }

    public final void drawSelection() {
        drawSlotHighlight(selRow, selCol);
    }

    /**
     * targetIndex counts occupied cells from 1 in row-major order: with letters at (0,2), (0,3)
     * and (1,0), target 3 highlights (1,0); 0 or a number past the last letter draws nothing.
     */
    public final void highlightNth(int targetIndex) {
        int currentIndex = 0;

        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                if (occupied[row][col]) {
                    currentIndex++;
                    if (targetIndex == currentIndex) {
                        drawSlotHighlight(row, col);
                        return;
                    }
                }
            }
        }
    }
    private void drawSlotHighlight(int row, int col) {
        screen.drawSprite(tileSheet, 4,
                        screen.imageWidth(tileSheet) / 5, screen.imageHeight(tileSheet),
                        slotX[row][col] - screen.imageWidth(tileSheet) / 10,
                        slotY[row][col]);
    }

    private void drawSlotDim(int row, int col) {
        screen.drawSprite(tileSheet, 3,
                        screen.imageWidth(tileSheet) / 5, screen.imageHeight(tileSheet),
                        slotX[row][col] - screen.imageWidth(tileSheet) / 10,
                        slotY[row][col]);
    }

    /**
     * Reveals every cell equal to letterChar in row order and stores each match from guess index
     * 0: row 0 "ABBA" with 'B' returns 2 with positions (0,1) and (0,2). Cells already revealed
     * are counted again, and no match returns 0 with the arrays untouched. Rows must be at most
     * COLS characters, since col indexes the flag arrays directly.
     */
    public final int markLetter(char letterChar, String[] puzzleLines) {
        int foundCount = 0;

        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < puzzleLines[row].length(); col++) {
                if (letterChar == puzzleLines[row].charAt(col)) {
                    revealed[row][col] = true;
                    foundCount++;

                    // Track the position of found letters
                    guessRows[foundCount - 1] = row;
                    guessCols[foundCount - 1] = col;
                }
            }
        }

        return foundCount;
    }

    /**
     * Only A to Z become occupied, so spaces and punctuation stay unbuilt tiles; flags are only
     * ever set here, so a new puzzle needs reset first.
     */
    public final void markPuzzleSlots(String[] puzzleLines) {
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < puzzleLines[row].length(); col++) {
                if (puzzleLines[row].charAt(col) >= 'A' && puzzleLines[row].charAt(col) <= 'Z') {
                    occupied[row][col] = true;
                }
            }
        }
    }

    /**
     * Selects the first occupied, unrevealed cell in row-major order; false means every letter is
     * shown.
     */
    public final boolean nextHidden(String[] puzzleLines) {
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < puzzleLines[row].length(); col++) {
                if (occupied[row][col] && !revealed[row][col]) {
                    selRow = row;
                    selCol = col;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only the first hidden letter in reading order is tested: a match reveals just that cell and
     * stores it at guess index 0, while a mismatch, or no hidden letter, returns false.
     */
    public final boolean guessLetter(char letter, String[] puzzleLines) {
        // Find the first unrevealed tile and check if letter matches
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < puzzleLines[row].length(); col++) {
                if (occupied[row][col] && !revealed[row][col]) {
                    // This is the first unrevealed tile
                    if (letter == puzzleLines[row].charAt(col)) {
                        revealed[row][col] = true;
                        guessRows[0] = row;
                        guessCols[0] = col;
                        return true;
                    } else {
                        // Wrong letter - fail immediately
                        return false;
                    }
                }
            }
        }
        return false;
    }

    /**
     * A board with no occupied cells, as before markPuzzleSlots, counts as solved.
     */
    public final boolean isSolved() {
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                if (occupied[row][col] && !revealed[row][col]) {
                    return false;
                }
            }
        }
        return true;
    }

    public static int rowCount() { return ROWS; }
    public static int columnCount() { return COLS; }

    /**
     * The position in alphabet is also the frame in the letter strip, so 'A' is frame 0 and 'Z'
     * frame 25; lowercase letters give -1.
     */
    private int indexOfLetter(char letter) {
        for (int i = 0; i < alphabet.length; i++) {
            if (alphabet[i] == letter) {
                return i;
            }
        }
        return -1;
    }
}
