/*
 * Runs a whole GameCanvas into an offscreen image, walking it through its own states with SELECT
 * presses up to the spin state. Each test then forces the wheel index and the step count so that a
 * spin lands on a chosen wedge. It checks the player's points and turn, the selected button and
 * the wedge tables.
 */
package unnamed;

import static LuckyWheel.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/**
 * A game of its own, not on the screen, whose frames the test paints one by one, so that the
 * wheel lands where the test puts it.
 */
public class SpinOutcomeTest {

    private GameCanvas canvas;
    private Graphics graphics;

    private RoundState player() {
        return (RoundState) get(canvas.logic, "playerState");
    }

    private PrizeTable wedge() {
        return ((Wheel) get(canvas.logic, "wheelView")).prizes;
    }

    /**
     * Paints at most 3000 frames and stops once the state is reached and the game is not paused.
     * It fails if the state never came.
     */
    private void framesUntil(int state) {
        for (int i = 0; i < 3000 && (canvas.state != state || canvas.paused); i++)
            canvas.paint(graphics);
        assertEquals(state, canvas.state);
    }

    /**
     * Each key edge gets its own frame, so the press and the release are handled separately.
     */
    private void select() {
        canvas.keyPressed(SELECT);
        canvas.paint(graphics);
        canvas.keyReleased(SELECT);
        canvas.paint(graphics);
    }

    @Before
    public void roundOne() {
        midlet();
        canvas = new GameCanvas();
        graphics = Image.createImage(canvas.getWidth(), canvas.getHeight()).getGraphics();
        set(canvas.logic, "frameDelay", 0);
        canvas.state = 1;
        // After these steps each test starts in state 10, where a SELECT starts a spin, which
        // spinOnto needs.
        framesUntil(4);
        select();
        framesUntil(6);
        select();
        framesUntil(10);
    }

    /** Spins from the wedge before landed, one wedge on, and plays the frames to the outcome. */
    private void spinOnto(int landed) {
        // The spin moves the index one wedge on, so landed − 1 stops it on landed. For example,
        // landed 1 starts from 0.
        wedge().index = landed - 1;
        select();
        assertEquals(14, canvas.state);
        set(canvas.logic, "spinSteps", 1);
        for (int i = 0; i < 3000 && (canvas.state == 14 || canvas.state == 21 || canvas.paused); i++)
            canvas.paint(graphics);
    }

    @Test
    public void bankruptTakesThePointsAndLoseATurnKeepsThem() {
        player().points = 700;
        spinOnto(1);
        assertEquals("LOSE A TURN", wedge().getName());
        assertEquals(10, canvas.state);
        assertEquals(700, player().points);
        assertEquals(2, player().turn);
        spinOnto(7);
        assertEquals("BANKRUPT", wedge().getName());
        assertEquals(0, player().points);
        assertEquals(3, player().turn);
        assertEquals((short) 30, get(canvas.logic, "selectedButton"));
    }

    @Test
    public void cashAndGiftLeadToGuessingAndAGiftDrawsAPrize() {
        spinOnto(3);
        assertEquals((short) 31, get(canvas.logic, "selectedButton"));
        select();
        select();
        framesUntil(10);
        spinOnto(9);
        assertEquals("GIFT", wedge().getName());
        assertEquals(10, canvas.state);
        // A GIFT sets prizeValue to one of the low-tier amounts, which indexOfLowTier finds.
        assertTrue(WheelWedges.indexOfLowTier((Integer) get(canvas.logic, "prizeValue")) >= 0);
        assertEquals((short) 31, get(canvas.logic, "selectedButton"));
    }

    @Test
    public void aLandedJackpotShrinksTheWheelAndTheNextSpinStillTurns() {
        // Wedge 20 is in the jackpot group 18–20, which collapses into one SPIN at 18. The labels
        // drop from 26 to 24, and the $900 after the group now sits at 19.
        spinOnto(20);
        assertEquals(24, WheelWedges.labels.length);
        assertEquals("SPIN", WheelWedges.labels[18]);
        assertEquals("$900", wedge().getName());
        assertEquals(10, canvas.state);
    }
}
