/*
 * Plays whole jobs of the game end to end on the one headless phone that Phone keeps, pressing
 * keys through its canvas and reading the game's private fields by reflection to check state
 * numbers, the selected button, points, turns and the board. Tests run in name order and share
 * that running game, so job01 starts it and later tests first lead back to the main menu with
 * toMainMenu or newGame. The helpers build a turn from small steps: spin charges and releases
 * Select, guess and solveLetter pick letters, and awaitTurn waits for the turn to settle before
 * the next check.
 */
package LuckyWheel;

import static LuckyWheel.Phone.*;
import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.Display2;
import unnamed.LuckyWheelGame;
import unnamed.PrizeTable;
import unnamed.RoundState;
import unnamed.WheelWedges;

/**
 * One test a job of shared/jobs.md, each played on the phone as a player plays it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsTest {

    static LuckyWheelGame logic() {
        return canvas().logic;
    }

    static RoundState player() {
        return (RoundState) get(logic(), "playerState");
    }

    static short selected() {
        return (Short) get(logic(), "selectedButton");
    }

    static String[] puzzle() {
        return (String[]) get(logic(), "puzzleLines");
    }

    static PrizeTable wedge() {
        // The prize table of the wheel, read through the private wheelView field; the tests read
        // its name and amount right after a spin as the wedge just landed on.
        return ((unnamed.Wheel) get(logic(), "wheelView")).prizes;
    }

    /** The main menu's Start, played on to the first turn of round 1. */
    static void newGame() {
        toMainMenu();
        choose(0);
        // On its way to state 10 a new game passes states 15 and 18, as job06 checks, so the wait
        // is long.
        assertTrue(waitFor(10, 30000));
    }

    /** Spin, charged for the given time; waits until the wedge's outcome is handled. */
    static void spin(long charge) {
        // Button 30 is Spin; the time between pressing and releasing Select is the charge.
        moveTo(30);
        canvas().keyPressed(SELECT);
        sleep(charge);
        // The game must be in state 19 before the release, or the spin was not taken.
        assertEquals("charging", 19, state());
        canvas().keyReleased(SELECT);
        awaitTurn();
    }

    static void awaitTurn() {
        long end = System.currentTimeMillis() + 30000;
        // Busy-waits with no sleep until the state is 10, 16 or 20 and the game is not paused; &&
        // binds tighter than ||, so paused alone keeps the loop going. The assertion fails the
        // test after 30 seconds.
        while (state() != 10 && state() != 16 && state() != 20 || canvas().paused)
            assertTrue(System.currentTimeMillis() < end);
    }

    /** Guess: steps to an unused consonant that is, or is not, in the puzzle and selects it. */
    static void guess(boolean inPuzzle) {
        // The puzzle rows joined, so indexOf tells whether a letter is anywhere on the board.
        String all = String.join("", puzzle());
        press(SELECT);
        // The >= binds before !=, so Right is pressed while the letter under the cursor
        // (selected() counts from 0 for A) is on the board when it should not be, or the reverse;
        // after 21 steps whatever letter is reached gets selected.
        for (int i = 0; i < 21 && all.indexOf('A' + selected()) >= 0 != inPuzzle; i++)
            press(RIGHT);
        press(SELECT);
        awaitTurn();
    }

    /** Spins until a wedge of round 1 that pays its amount a letter. */
    static void spinToCash() {
        spin(400);
        // Stops only when the game waits on button 31 (Guess) with an amount from 300 up to, but
        // not including, 3000; anything else leads to another spin.
        while (selected() != 31 || wedge().getAmount() < 300 || wedge().getAmount() >= 3000) {
            if (selected() == 31)
                guess(true);
            spin(400);
        }
    }

    /** The letter of the first hidden tile, as Solve asks for it. */
    static char nextHidden() {
        // Scans the four rows in order; a tile counts when it is occupied and not yet revealed, so
        // empty cells are passed over. Returns 0 once every tile shows.
        boolean[][] revealed = (boolean[][]) get(get(logic(), "boardView"), "revealed");
        boolean[][] occupied = (boolean[][]) get(get(logic(), "boardView"), "occupied");
        for (int row = 0; row < 4; row++)
            for (int col = 0; col < puzzle()[row].length(); col++)
                if (occupied[row][col] && !revealed[row][col])
                    return puzzle()[row].charAt(col);
        return 0;
    }

    static void moveTo(int button) {
        // At most 8 presses of Right; the assertion fails if button is not reached in that many.
        for (int i = 0; i < 8 && selected() != button; i++)
            press(RIGHT);
        assertEquals(button, selected());
    }

    /** In Solve, steps to letter c and selects it. */
    static void solveLetter(char c) {
        assertTrue("solving " + c, (Boolean) get(logic(), "hasSelection"));
        // letterIndex counts from 0 for A; 14 presses cover half the alphabet either way.
        for (int i = 0; i < 14 && (Short) get(logic(), "letterIndex") != c - 'A'; i++)
            press((c - 'A' - (Short) get(logic(), "letterIndex") + 26) % 26 < 13 ? RIGHT : LEFT);
        press(SELECT);
        awaitTurn();
    }

    /** Solves the board letter by letter; returns the state it ends in. */
    static int solve() {
        // Select on button 33 opens Solve unless the game still has a letter selection open from
        // an earlier letter.
        if (!(Boolean) get(logic(), "hasSelection")) {
            moveTo(33);
            press(SELECT);
        }
        // Stops when no tile is hidden or the state leaves 10, as when the game ends on misses or
        // the board is solved.
        for (char c = nextHidden(); c != 0 && state() == 10; c = nextHidden())
            solveLetter(c);
        // The last letter's frame goes on from the board to the solved state.
        waitFor(20, 2000);
        return state();
    }

    @Test
    public void job01StartUpShowsLogoSplashAndLoadsImages() {
        // Starts the emulator and the game; state 4 is where job02 finds the language ring.
        midlet();
        assertTrue(waitFor(4, 20000));
        Display2 d = logic().canvas;
        // Slots of Display2's image cache that must hold an image once loading is done; a failed
        // load leaves its slot null.
        for (int id : new int[] {5, 11, 18, 19, 41, 48, 55, 61, 68, 81, 85, 91, 101, 105, 121, 131, 137})
            assertNotNull("image " + id, d.imageCache[id]);
        assertNull("the splash is freed", d.imageCache[2]);
        assertEquals("1.0.0", logic().version);
    }

    @Test
    public void job02MenuRingChoosesTheLanguageFile() {
        // Tests share one game in name order; when an earlier one left it elsewhere, a fresh start
        // brings back state 4.
        if (state() != 4)
            restart();
        assertTrue(waitFor(4, 20000));
        assertEquals(1, logic().canvas.menuCount);
        assertEquals("ENGLISH", ((String[]) get(logic(), "menuLabels"))[1]);
        int angle = (Integer) get(logic(), "menuAngle");
        // Right turns the ring, so menuAngle must change; Select then loads the language's texts
        // and leads on to the main menu, state 6.
        press(RIGHT);
        assertNotEquals(angle, get(logic(), "menuAngle"));
        press(SELECT);
        assertTrue(waitFor(6, 5000));
        String[] texts = (String[]) get(logic(), "texts");
        assertEquals("START GAME", texts[1]);
        assertEquals("GAME COMPLETE", texts[17]);
        assertNotNull(logic().sound.clips[0]);
    }

    @Test
    public void job03MainMenuMovesAndChooses() {
        toMainMenu();
        // Up from item 0 wraps to item 4, the Exit that job14 chooses, and Down wraps back to 0.
        press(UP);
        assertEquals(4, get(logic(), "menuCursor"));
        press(DOWN);
        assertEquals(0, get(logic(), "menuCursor"));
        // Item 1 opens state 7 and item 2 state 9, both left by Back; item 0 starts a game at
        // state 10.
        choose(1);
        assertTrue(waitFor(7, 5000));
        press(BACK);
        assertTrue(waitFor(6, 5000));
        choose(2);
        assertTrue(waitFor(9, 5000));
        press(BACK);
        choose(0);
        assertTrue(waitFor(10, 30000));
    }

    @Test
    public void job04SoundOptionIsSavedAndReadBackOnTheNextStart() throws Exception {
        toMainMenu();
        choose(1);
        assertTrue(waitFor(7, 5000));
        // Sound is switched on first when it is off, so the test goes on from sound enabled.
        if (!logic().sound.enabled)
            press(SELECT);
        assertEquals(0, logic().sound.clips[0].getState());
        press(SELECT);
        assertFalse(logic().sound.enabled);
        assertNotEquals("the music stops", 0, logic().sound.clips[0].getState());
        press(BACK);
        assertTrue(waitFor(6, 5000));
        // Leaving the options writes the setting: byte 0 of the newest record is 0 for off and 1
        // for on, as checked further down.
        assertEquals(0, savedSettings()[0]);
        int records = savedRecords();

        // Item 4 exits; the restarted game must read the saved byte back and come up with sound
        // off.
        choose(4);
        restart();
        assertTrue(waitFor(4, 20000));
        press(SELECT);
        assertTrue(waitFor(6, 5000));
        assertFalse("read back", logic().sound.enabled);

        choose(1);
        press(SELECT);
        assertTrue(logic().sound.enabled);
        press(BACK);
        assertTrue(waitFor(6, 5000));
        assertEquals(1, savedSettings()[0]);
        assertEquals("the setting is written over, not added", records, savedRecords());
    }

    @Test
    public void job05HelpAndCreditsScrollAndReturn() {
        toMainMenu();
        choose(2);
        assertTrue(waitFor(9, 5000));
        String[] lines = (String[]) get(logic(), "helpLines");
        assertEquals("HOW TO PLAY", lines[0]);
        assertTrue("wrapped", logic().canvas.lineCount > 9);
        for (int i = 0; i < logic().canvas.lineCount; i++)
            assertTrue(lines[i], javax.microedition.lcdui.Font.getFont(0, 0, 8).stringWidth(lines[i]) <= 176 - 15);
        int first = (Integer) get(logic(), "firstLine");
        // After 1.5 seconds the first shown line must have moved on with no key pressed.
        sleep(1500);
        assertTrue("scrolls", (Integer) get(logic(), "firstLine") > first);
        press(BACK);
        assertTrue(waitFor(6, 5000));

        choose(3);
        assertTrue(waitFor(9, 5000));
        // Item 3 shows the credits, also in state 9, whose third line ends with the version;
        // Select, not Back, leaves it.
        assertTrue(((String[]) get(logic(), "helpLines"))[2].endsWith(" 1.0.0"));
        press(SELECT);
        assertTrue(waitFor(6, 5000));
    }

    @Test
    public void job06NewGamePicksThreeCategoriesAndBuildsTheBoard() {
        toMainMenu();
        choose(0);
        // A new game passes state 15 with round 1 set, then 18, then settles at 10.
        assertTrue(waitFor(15, 30000));
        assertEquals(1, player().round);
        assertTrue(waitFor(18, 10000));
        assertTrue(waitFor(10, 20000));
        int[][][] picks = (int[][][]) get(logic(), "puzzlePicks");
        // Entry 0 of each of round 1's three picks is a category, and all three must differ.
        assertNotEquals(picks[0][0][0], picks[0][1][0]);
        assertNotEquals(picks[0][0][0], picks[0][2][0]);
        assertNotEquals(picks[0][1][0], picks[0][2][0]);
        // The shown category is the name of the first pick, read through a fresh PuzzleLoader of 4
        // rows and 14 columns.
        assertEquals(new unnamed.PuzzleLoader(4, 14).getPuzzleName(picks[0][0][0]), get(logic(), "categoryName"));
        int tiles = String.join("", puzzle()).replaceAll("[^A-Z]", "").length();
        // puzzleStep must pass the count of letters A–Z on the board: with 10 letters it must
        // reach at least 11; the cursor then starts on Spin.
        assertTrue("every tile built", (Integer) get(logic(), "puzzleStep") > tiles);
        assertEquals(30, selected());
    }

    @Test
    public void job07SpinLandsOnAWedgeAndALandedSpecialBecomesSpin() {
        newGame();
        int turn = player().turn;
        spin(600);
        String label = wedge().getName();
        // A lose or bankrupt wedge ends the turn, so the turn count goes up and the cursor is back
        // on Spin; any other wedge leaves the game waiting for a guess.
        if (label == "LOSE A TURN" || label == "BANKRUPT") {
            assertEquals(turn + 1, player().turn);
            assertEquals(30, selected());
        } else {
            assertEquals("guess next", 31, selected());
            guess(true);
        }
        if (wedge().getAmount() >= 1 && wedge().getAmount() <= 3)
            assertTrue(java.util.Arrays.asList(3000, 5000, 8000).contains(get(logic(), "prizeValue")));

        // The GIFT wedge, landed before the spin, becomes SPIN when the wheel turns again.
        wedge().index = 9;
        spin(100);
        // The change is made in WheelWedges' static tables, so it holds for every later game in
        // the same JVM.
        assertEquals("SPIN", WheelWedges.labels[9]);
        assertEquals(0, WheelWedges.amounts[9]);
    }

    @Test
    public void job08GuessAConsonantRevealsAndPays() {
        newGame();
        spinToCash();
        String all = String.join("", puzzle());
        int before = player().points, amount = wedge().getAmount(), turn = player().turn;
        press(SELECT);
        while (all.indexOf('A' + selected()) < 0)
            press(RIGHT);
        char c = (char) ('A' + selected());
        // How often c occurs in the joined rows: for rows reading ABBA and c = B, 4 − 2 = 2.
        int count = all.length() - all.replace("" + c, "").length();
        press(SELECT);
        // Right after Select the game is in state 13, before the turn settles.
        assertEquals(13, state());
        awaitTurn();
        // Points rise by the wedge amount once for each matching tile, and the turn stays.
        assertEquals(before + amount * count, player().points);
        assertEquals(turn, player().turn);

        spinToCash();
        turn = player().turn;
        // guess(false) picks a consonant not on the board; the miss moves the turn on by one.
        guess(false);
        assertEquals("no match costs a miss", turn + 1, player().turn);
    }

    @Test
    public void job09BuyAVowelCosts250() {
        newGame();
        spinToCash();
        guess(true);
        int before = player().points;
        moveTo(32);
        press(SELECT);
        // The picker opens on a vowel, read as the letter at its index counted from A.
        char vowel = (char) ('A' + selected());
        assertTrue("AEIOU".indexOf(vowel) >= 0);
        press(SELECT);
        awaitTurn();
        // 250 points come off, and the vowel is marked used in the letter picker.
        assertEquals(before - 250, player().points);
        assertTrue(((boolean[]) get(get(logic(), "letterPicker"), "used"))[vowel - 'A']);
    }

    @Test
    public void job10SolveShowsRightLettersAndAWrongOneCostsAMiss() {
        newGame();
        moveTo(33);
        press(SELECT);
        char right = nextHidden();
        // Z, or Y when the first hidden tile is Z, so the letter never matches that tile; Solve
        // checks only the first hidden tile, as LetterBoard2Test shows.
        solveLetter(right == 'Z' ? 'Y' : 'Z');
        // The miss moves play from turn 1 to turn 2 and back to Spin.
        assertEquals(2, player().turn);
        assertEquals(30, selected());
        moveTo(33);
        press(SELECT);
        String before = java.util.Arrays.deepToString((boolean[][]) get(get(logic(), "boardView"), "revealed"));
        // The right letter keeps state 10 and turn 2 and reveals a tile, which the string forms of
        // revealed before and after show.
        solveLetter(right);
        assertEquals(10, state());
        assertEquals(2, player().turn);
        assertNotEquals(before, java.util.Arrays.deepToString((boolean[][]) get(get(logic(), "boardView"), "revealed")));
        assertEquals(20, solve());
    }

    @Test
    public void job11RoundsScoreAndTheGameCompletesOrEndsOnMisses() {
        newGame();
        assertEquals(20, solve());
        press(SELECT);
        assertTrue(waitFor(15, 30000));
        assertEquals(2, player().round);
        // Round 2 begins through state 15 with 2000 in the total from round 1.
        assertEquals(2000, player().total);
        assertTrue(waitFor(10, 20000));
        assertEquals(20, solve());
        press(SELECT);
        assertTrue(waitFor(10, 30000));
        assertEquals(3, player().round);
        assertEquals(20, solve());
        press(SELECT);
        // Solving round 3 ends the game at state 17; Select returns to the main menu with menu 0.
        assertTrue(waitFor(17, 5000));
        press(SELECT);
        assertTrue(waitFor(6, 5000));
        assertEquals(0, get(logic(), "menuIndex"));

        newGame();
        // Five wrong letters in Solve end the game at state 16.
        for (int miss = 1; miss <= 5; miss++) {
            moveTo(33);
            press(SELECT);
            solveLetter(nextHidden() == 'Z' ? 'Y' : 'Z');
        }
        assertTrue(waitFor(16, 5000));
        press(SELECT);
        assertTrue(waitFor(6, 5000));
        assertEquals(0, get(logic(), "menuIndex"));
    }

    @Test
    public void job12InGameMenuResumesTheBoardAsItWas() {
        newGame();
        moveTo(33);
        press(SELECT);
        solveLetter(nextHidden());
        boolean[][] revealed = (boolean[][]) get(get(logic(), "boardView"), "revealed");
        String shown = java.util.Arrays.deepToString(revealed);
        press(BACK);
        assertTrue(waitFor(6, 5000));
        // Back during play opens menu 3, the in-game menu, in state 6; the options opened from it
        // return to menu 3, not to the main menu.
        assertEquals(3, get(logic(), "menuIndex"));
        choose(1);
        assertTrue(waitFor(7, 5000));
        press(BACK);
        assertTrue(waitFor(6, 5000));
        assertEquals(3, get(logic(), "menuIndex"));
        choose(0);
        assertTrue(waitFor(10, 5000));
        // revealed is the array read before leaving, so this checks that its tiles were not
        // changed while in the menus.
        assertEquals(shown, java.util.Arrays.deepToString(revealed));
        assertEquals("still solving", (short) 33, get(logic(), "activeButton"));
        press(BACK);
        assertTrue(waitFor(6, 5000));
        // Item 3 of the in-game menu leaves the game for main menu 0, as toMainMenu also uses it.
        choose(3);
        assertTrue(waitFor(6, 5000));
        assertEquals(0, get(logic(), "menuIndex"));
    }

    @Test
    public void job13PauseShowsThePauseScreenAndResumes() {
        newGame();
        // hideNotify is what the phone calls when the canvas loses the screen; the game goes to
        // state 0 and keeps 10 in resumeState.
        canvas().hideNotify();
        assertEquals(0, state());
        assertEquals(10, canvas().resumeState);
        // Still in state 0 after 300 ms: the game does not resume by itself, only on Select.
        sleep(300);
        assertEquals(0, state());
        press(SELECT);
        assertTrue(waitFor(10, 5000));
    }

    @Test
    public void job14ExitEndsTheMidlet() {
        toMainMenu();
        MainPRG m = midlet();
        choose(4);
        sleep(1000);
        // One second after Exit the game thread must have ended.
        assertFalse(m.gameThread.isAlive());
        // A fresh game, so any test run later finds one running.
        restart();
    }
}
