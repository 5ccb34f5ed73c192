/*
 * Checks how LetterBoard steps through letters 0 (A) to 25 (Z), skipping vowels or consonants and
 * any letter marked used, and wrapping at either end.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class LetterBoardTest {

    private final LetterBoard letters = new LetterBoard(null);

    @Test
    public void consonantsSkipVowelsAndUsedLettersAndWrapAround() {
        // A is a vowel, so the first consonant is B at 1; once B is used it is C at 2.
        assertEquals(1, letters.findFirstUnused());
        letters.markUsed(1);
        assertEquals(2, letters.findFirstUnused());
        // From Z forward the search wraps past A and the used B to C; from C backward it wraps to
        // Z. A step of 0 gives back the start.
        assertEquals(2, letters.findNext((short) 25, 1));
        assertEquals(25, letters.findNext((short) 2, -1));
        assertEquals(3, letters.findNext((short) 2, 1));
        assertEquals(7, letters.findNext((short) 7, 0));
        for (int i = 0; i < 26; i++)
            if ("AEIOU".indexOf('A' + i) < 0)
                letters.markUsed(i);
        // With every consonant used, findFirstUnused gives noLetter() and findNext gives -1.
        assertEquals(LetterBoard.noLetter(), letters.findFirstUnused());
        assertEquals(-1, letters.findNext((short) 0, 1));
        assertEquals(-1, letters.findNext((short) 0, -1));
    }

    @Test
    public void vowelsSkipConsonantsAndUsedVowelsAndWrapAround() {
        // Vowels sit at 0, 4, 8, 14 and 20; from U forward wraps to A, and from A backward to U.
        assertEquals(0, letters.findFirstUnusedVowel());
        assertEquals(0, letters.findNextVowel((short) 20, 1));
        assertEquals(20, letters.findNextVowel((short) 0, -1));
        letters.markUsed(0);
        assertEquals(4, letters.findNextVowel((short) 20, 1));
        // Marking 4 to 20 covers E, I, O and U, so with A already used no vowel is left.
        for (int i = 4; i <= 20; i++)
            letters.markUsed(i);
        assertEquals(-1, letters.findFirstUnusedVowel());
        assertEquals(-1, letters.findNextVowel((short) 3, 1));
    }
}
