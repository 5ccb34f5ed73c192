/*
 * Checks how the static wedge tables of WheelWedges change when a round's outcome is applied.
 * setup loads one round's labels, amounts, extras and codes. applyOutcome returns true only when
 * it rewrites the landed wedge. Since the tables are static and applyOutcome changes them, each
 * test calls setup first.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class WheelWedgesTest {

    private static void roundOne() {
        WheelWedges.setup(1, WheelWedges.wheelLabelsA, WheelWedges.wheelAmountsA, WheelWedges.wheelExtrasA, WheelWedges.wheelCodesA);
    }

    /**
     * Round one starts with 26 wedges. Collapsing the three-wedge jackpot group at 18–20 into one
     * SPIN leaves 26 − 3 + 1 = 24, and the $900 moves up from 21 to 19.
     */
    private static void assertSpinAt18WithoutTheJackpot() {
        assertEquals(24, WheelWedges.labels.length);
        assertEquals(24, WheelWedges.weights.length);
        assertEquals("SPIN", WheelWedges.labels[18]);
        assertEquals(0, WheelWedges.amounts[18]);
        assertEquals(1, WheelWedges.weights[18]);
        assertEquals("$900", WheelWedges.labels[19]);
        assertEquals(18, WheelWedges.wedgeIndex);
    }

    @Test
    public void theJackpotAndItsBankruptsWeighThree() {
        roundOne();
        assertArrayEquals(new int[] {3, 3, 3}, new int[] {WheelWedges.weights[18], WheelWedges.weights[19], WheelWedges.weights[20]});
        assertEquals(1, WheelWedges.weights[7]);
    }

    @Test
    public void anyWedgeOfTheJackpotGroupLeavesOneSpinWedge() {
        for (int landed = 18; landed <= 20; landed++) {
            // setup runs again on each pass because the previous pass already removed the group.
            roundOne();
            assertTrue(WheelWedges.applyOutcome(1, landed));
            assertSpinAt18WithoutTheJackpot();
        }
    }

    @Test
    public void specialWedgesOfEachRoundBecomeSpin() {
        roundOne();
        assertTrue(WheelWedges.applyOutcome(1, 9));
        // GIFT is replaced in place, so the length stays 26, unlike the jackpot group.
        assertEquals("SPIN", WheelWedges.labels[9]);
        assertEquals(26, WheelWedges.labels.length);
        WheelWedges.setup(2, WheelWedges.wheelLabelsB, WheelWedges.wheelAmountsB, WheelWedges.wheelExtrasB, WheelWedges.wheelCodesB);
        assertTrue(WheelWedges.applyOutcome(2, 23));
        assertEquals("SPIN", WheelWedges.labels[23]);
        assertEquals(-3, WheelWedges.tertiaryCodes[23]);
        WheelWedges.setup(3, WheelWedges.wheelLabelsC, WheelWedges.wheelAmountsC, WheelWedges.wheelExtrasC, WheelWedges.wheelCodesC);
        assertTrue(WheelWedges.applyOutcome(3, 14));
        assertEquals("SPIN", WheelWedges.labels[14]);
    }

    @Test
    public void otherWedgesStayAsTheyAre() {
        roundOne();
        assertFalse(WheelWedges.applyOutcome(1, 0));
        assertFalse("a BANKRUPT away from the jackpot", WheelWedges.applyOutcome(1, 7));
        // Wedge 9 is special only for round 1. Under round 2 or 4 the same index is left alone, as
        // the unchanged GIFT label and the length of 26 show.
        assertFalse(WheelWedges.applyOutcome(2, 9));
        assertFalse(WheelWedges.applyOutcome(4, 9));
        assertEquals("GIFT", WheelWedges.labels[9]);
        assertEquals(26, WheelWedges.labels.length);
    }
}
