/*
 * Checks how LetterBoard2 reveals letters on a board built from four puzzle rows, here a single
 * row reading ABBA-CAB.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class LetterBoard2Test {

    private final String[] lines = {"", "  ABBA-CAB", "", ""};
    private final LetterBoard2 board = new LetterBoard2(null);

    {
        // JUnit makes a new instance for each test, so each test starts from a freshly marked
        // board.
        board.markPuzzleSlots(lines);
    }

    @Test
    public void markLetterRevealsEveryMatchAndCountsRevealedOnesAgain() {
        // B is three tiles, two in ABBA and one in CAB; asking again counts the already revealed
        // ones too.
        assertEquals(3, board.markLetter('B', lines));
        assertEquals(3, board.markLetter('B', lines));
        assertEquals(0, board.markLetter('Z', lines));
        assertFalse(board.isSolved());
        board.markLetter('A', lines);
        board.markLetter('C', lines);
        assertTrue("the dash is no tile", board.isSolved());
    }

    @Test
    public void guessLetterOnlyMatchesTheFirstHiddenTile() {
        // With every A shown, the hidden tiles run B, B, C, B in order, so each guess must match
        // the first of them.
        board.markLetter('A', lines);
        assertTrue(board.nextHidden(lines));
        assertFalse(board.guessLetter('C', lines));
        assertTrue(board.guessLetter('B', lines));
        assertTrue(board.guessLetter('B', lines));
        assertTrue(board.guessLetter('C', lines));
        assertFalse(board.isSolved());
        assertTrue(board.guessLetter('B', lines));
        assertTrue(board.isSolved());
        assertFalse(board.nextHidden(lines));
        assertFalse(board.guessLetter('A', lines));
    }
}
