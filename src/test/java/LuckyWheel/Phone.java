/*
 * Runs the game under MicroEmulator without a window and gives the tests a player's hands and
 * eyes: key presses on the canvas, waits on its state number, reflection on private fields and
 * methods, and reads of the saved record store. The one MainPRG is kept in a static field and
 * created on first use, so every caller shares the same running game until restart drops it. press
 * holds a key until the game has taken it, then waits a little before the caller goes on.
 */
package LuckyWheel;

import java.lang.reflect.Field;

import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.GameCanvas;

/**
 * The game started in MicroEmulator with no window, played through the canvas's keys as the
 * phone gives them.
 */
public final class Phone {

    /**
     * Raw key codes passed to keyPressed; press watches OK and BACK as input flags and the others
     * through their game action.
     */
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, OK = -6, BACK = -7;

    private static MainPRG midlet;

    public static synchronized MainPRG midlet() {
        if (midlet == null) {
            // --rms file keeps record stores in files, and the properties come from luckywheel.jad
            // on the test class path; MIDletBridge then gives back the MIDlet just started.
            Headless.main(new String[] {"--rms", "file", "--appclassloader", "system", "LuckyWheel.MainPRG",
                    "--propertiesjad", Phone.class.getResource("/luckywheel.jad").getPath()});
            midlet = (MainPRG) MIDletBridge.getCurrentMIDlet();
            // Frames of 25 ms instead of 100 ms: the same game, played faster.
            set(midlet.canvas.logic, "frameDelay", 25);
        }
        return midlet;
    }

    /** The phone starts the game anew, as after Exit. */
    public static synchronized MainPRG restart() {
        // Only the cached reference is dropped; the next midlet() call starts the game again in
        // the emulator.
        midlet = null;
        return midlet();
    }

    public static GameCanvas canvas() {
        return midlet().canvas;
    }

    public static int state() {
        return canvas().state;
    }

    /** Holds the key down until the game has taken it, at most for the given time, as a player's press. */
    public static void press(int key, long millis) {
        GameCanvas canvas = canvas();
        canvas.keyPressed(key);
        long end = System.currentTimeMillis() + millis;
        // The loop ends as soon as the game clears the watched flag, or when the time runs out.
        while (System.currentTimeMillis() < end
                && (key == OK || key == BACK ? canvas.input.getFlag(key) : canvas.actionDown[canvas.getGameAction(key)]))
            sleep(5);
        canvas.keyReleased(key);
        sleep(80);
    }

    public static void press(int key) {
        press(key, 1000);
    }

    public static boolean waitFor(int state, long millis) {
        long end = System.currentTimeMillis() + millis;
        // A paused game does not count even in the wanted state; the state is checked every 20 ms,
        // and false comes back once the time is up.
        while (state() != state || canvas().paused) {
            if (System.currentTimeMillis() > end)
                return false;
            sleep(20);
        }
        return true;
    }

    /** From wherever the game is, back to the main menu (state 6, menu 0). */
    public static void toMainMenu() {
        // At most 20 tries, each a key for the screen the game is on: Select on the pause screen
        // (0), the end screens (16, 17), help (9) and the language ring (4); the in-game menu
        // (menu 3) is left by its item 3; anything else gets Back.
        for (int i = 0; i < 20 && !(state() == 6 && (Integer) get(canvas().logic, "menuIndex") == 0); i++) {
            if (state() == 0)
                press(SELECT);
            else if (state() == 6 && (Integer) get(canvas().logic, "menuIndex") == 3)
                choose(3);
            else if (state() == 16 || state() == 17 || state() == 9)
                press(SELECT);
            else if (state() == 4)
                press(SELECT);
            else
                press(BACK);
            sleep(300);
        }
        // The result of this last wait is not checked here.
        waitFor(6, 15000);
    }

    /** Moves the menu cursor to item and selects it. */
    public static void choose(int item) {
        // No cap on presses, so item must exist in the current menu.
        while ((Integer) get(canvas().logic, "menuCursor") != item)
            press(DOWN);
        press(SELECT);
    }

    public static Object get(Object owner, String name) {
        try {
            // Only fields declared on the owner's own class are found, not inherited ones; any
            // failure comes back as a RuntimeException.
            Field f = field(owner.getClass(), name);
            return f.get(owner);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void set(Object owner, String name, Object value) {
        try {
            field(owner.getClass(), name).set(owner, value);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Calls the owner's method of that name, private ones too. */
    public static Object call(Object owner, String name, Object... args) {
        try {
            // The first declared method of that name is called, whatever its parameters; inherited
            // methods are not searched.
            for (java.lang.reflect.Method m : owner.getClass().getDeclaredMethods())
                if (m.getName().equals(name)) {
                    m.setAccessible(true);
                    return m.invoke(owner, args);
                }
            throw new NoSuchMethodException(name);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Field field(Class c, String name) throws NoSuchFieldException {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    public static byte[] savedSettings() throws Exception {
        RecordStore rs = RecordStore.openRecordStore("luckywheel", false);
        // getNextRecordID() − 1 is the last ID handed out: with records 1 to 3 it is 3. The store
        // must already exist, since it is opened without create.
        byte[] b = rs.getRecord(rs.getNextRecordID() - 1);
        rs.closeRecordStore();
        return b;
    }

    public static int savedRecords() throws Exception {
        RecordStore rs = RecordStore.openRecordStore("luckywheel", false);
        int n = rs.getNumRecords();
        rs.closeRecordStore();
        return n;
    }

    public static void sleep(long millis) {
        try {
            // An interrupt just ends the sleep early.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }
}
