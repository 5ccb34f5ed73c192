/*
 * Checks that PuzzleLoader reads category names and puzzle counts, and lays puzzles out on the
 * board's four rows.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class PuzzleLoaderTest {

    private final PuzzleLoader loader = new PuzzleLoader(LetterBoard2.rowCount(), LetterBoard2.columnCount());

    @Test
    public void theFirstLineHoldsTheCategoryNameAndItsCount() {
        assertEquals("PLACES", loader.getPuzzleName(0));
        assertEquals(5, loader.getPuzzleLimit(0));
        assertEquals("TEST", loader.getPuzzleName(9));
        assertEquals(2, loader.getPuzzleLimit(9));
    }

    @Test
    public void aShortPuzzleIsCentredOnTheMiddleLines() {
        // Blank rows above and below hold a two-word puzzle on the middle rows, each line padded
        // on the left.
        assertArrayEquals(new String[] {"      ", " TABLE TENNIS", "       ", "      "}, loader.getPuzzleLines(3, 1));
        // wordLength counts the puzzle text with its spaces: TABLE TENNIS is 12.
        assertEquals(12, loader.wordLength);
        // 13 or 14 letters narrow the lines to 12, so the two words part.
        assertArrayEquals(new String[] {"      ", "    PUBLIC", "   LIBRARY", "      "}, loader.getPuzzleLines(0, 3));
    }

    @Test
    public void aLongPuzzleStartsOnTheTopLineAndKeepsTheNarrowWidth() {
        assertArrayEquals(new String[] {"  ONE TWO", "  THREE FOUR", "   FIVE SIX", "   SEVEN"}, loader.getPuzzleLines(9, 1));
        // ONE TWO THREE FOUR FIVE SIX SEVEN is 33 characters, spaces included.
        assertEquals(33, loader.wordLength);
    }
}
