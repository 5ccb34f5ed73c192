/*
 * Checks how KeyInput turns raw key codes into game actions, and when tryAction consumes one.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

import LuckyWheel.Phone;

public class KeyInputTest {

    @Test
    public void tryActionConsumesTheKeyOnlyWhenAskedTo() {
        // Phone.midlet() brings up the emulator before a separate GameCanvas is made here.
        Phone.midlet();
        GameCanvas canvas = new GameCanvas();
        KeyInput input = canvas.input;

        canvas.keyPressed(-5);
        assertTrue(input.tryAction(5, false));
        assertTrue("still held", input.tryAction(5, false));
        assertTrue(input.tryAction(5, true));
        assertFalse("consumed", input.tryAction(5, true));

        // The digit key '5' gives the same action 5, and consuming it clears that key's flag.
        canvas.keyPressed('5');
        assertTrue(input.tryAction(5, true));
        assertFalse(input.getFlag('5'));

        // -12 gives action 8 and not 7.
        canvas.keyPressed(-12);
        assertTrue(input.tryAction(8, true));
        assertFalse(input.tryAction(8, true));
        assertFalse(input.tryAction(7, true));

        canvas.keyPressed(-1);
        input.resetAll();
        assertFalse(input.tryAction(3, true));
    }
}
