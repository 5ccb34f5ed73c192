/*
 * Checks the wheel's strip arithmetic on wheels of chosen wedge weights. It tests how many wedges
 * a spin carries past the centre, how the prize index wraps, when settling stops the wheel, and
 * what pickSegment returns.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class WheelTest {

    private Wheel wheel(int... weights) {
        Wheel wheel = new Wheel(null);
        // A strip 54 high: 18 pixels a wedge of weight 1.
        wheel.setBounds(new int[] {50, 50, 80, 54}, 130, 150, 190);
        wheel.prizes = new PrizeTable(new String[weights.length], new int[weights.length], new int[weights.length], weights, 0);
        return wheel;
    }

    @Test
    public void spinCountsTheWedgesThatCrossTheCentreAndWraps() {
        Wheel wheel = wheel(1, 1, 1);
        assertEquals(2, wheel.spin(1, false));
        assertEquals(2, wheel.prizes.index);
        // After the first spin the index is 2, and crossing one more wedge wraps 2 + 1 = 3 to 0 on
        // a three-wedge wheel.
        assertEquals(1, wheel.spin(2, false));
        assertEquals("wrapped", 0, wheel.prizes.index);
        assertEquals(0, wheel.spin(0, false));
    }

    @Test
    public void aHeavyWedgeTakesShorterStepsAndSettlingStopsTheWheel() {
        assertEquals(1, wheel(3, 1).spin(3, false));
        assertEquals(0, wheel(1, 1).spin(3, false));
        Wheel wheel = wheel(1, 1);
        assertEquals(0, wheel.spin(5, false));
        assertFalse(wheel.isStopped());
        assertEquals(0, wheel.spin(5, true));
        assertTrue(wheel.isStopped());
    }

    @Test
    public void pickSegmentSlowsTheWheelByQuartersAndNearTheEnd() {
        // With 40 the quarters are 10 long, so 0, 15 and 35 fall in the first, second and fourth
        // quarter and get 1, 2 and 4. 38, two from the end, gets 5.
        assertEquals(1, Wheel.pickSegment(0, 40));
        assertEquals(2, Wheel.pickSegment(15, 40));
        assertEquals(4, Wheel.pickSegment(35, 40));
        assertEquals(5, Wheel.pickSegment(38, 40));
    }
}
