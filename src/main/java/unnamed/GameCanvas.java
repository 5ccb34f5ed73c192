/*
 * Full-screen canvas that turns each paint into one call on LuckyWheelGame, chosen by the integer
 * state field, and records key presses through KeyInput and the actionDown table. The game draws
 * on logic.canvas.graphics, which paint refreshes before each dispatch. Other code moves the
 * screen on by changing state and calling repaintRegion. hideNotify switches to state 0 and keeps
 * the interrupted state in resumeState.
 */
package unnamed;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends FullCanvas {

    /**
     * Stays -1 until the canvas is first hidden while outside state 0.
     */
    public int resumeState = -1;
    public int state = 0;
    public boolean paused = false;
    public boolean[] keyDown = new boolean[300];
    public boolean[] keyHeld = new boolean[300];
    public boolean[] actionDown = new boolean[20];
    public LuckyWheelGame logic;
    public KeyInput input;

    public GameCanvas() {
        System.out.println("Init Canv....");
        setFullScreenMode(true);
        input = new KeyInput(this);
        logic = new LuckyWheelGame(this);
    }

    public final void repaintRegion(int x, int y, int width, int height) {
        repaint(x, y, width, height);
        // serviceRepaints blocks until the queued paint has run, so the region is drawn before
        // this method returns.
        serviceRepaints();
    }

    public final void paint(Graphics graphics) {
        // Until the game object has a canvas there is nowhere to draw, so the frame is skipped.
        if (logic.canvas == null) {
            return;
        }

        logic.canvas.graphics = graphics;

        // State 1 (start) draws untranslated; every other state draws with the screen offset
        // applied.
        if (state != 1) {
            logic.canvas.graphics.translate(logic.canvas.translateX, logic.canvas.translateY);
        }

        switch (state) {
        case 0:
            logic.updatePause();
            return;

        case 1:
            logic.start();
            return;

        case 2:
            logic.showLogo();
            return;

        case 3:
            logic.showSplash();
            return;

        case 4:
            logic.updateMenu();
            return;

        // States 5 and 8 draw nothing.
        case 5:
            return;

        case 6:
            logic.updateGameMenu();
            return;

        case 7:
            logic.updateOptions();
            return;

        case 8:
            return;

        case 9:
            logic.updateTextScreen();
            return;

        case 10:
            logic.updateTurn();
            return;

        case 11:
            logic.updatePanel();
            return;

        case 12:
            logic.updateLoading();
            return;

        case 13:
            logic.updateReveal();
            return;

        case 14:
            logic.updateSpin();
            return;

        case 15:
            logic.updateRoundIntro();
            return;

        case 16:
            logic.updateGameOver();
            return;

        case 17:
            logic.updateGameComplete();
            return;

        case 18:
            logic.updatePuzzleReveal();
            return;

        case 19:
            logic.updateCharge();
            return;

        case 20:
            logic.updateSolved();
            return;

        case 21:
            logic.updateSpecialWedge();
            return;
        }
    }

    public final void keyReleased(int key) {
        try {
            input.setFlag(key, false);
            // getGameAction throws IllegalArgumentException for a code that is not a valid key;
            // the catch discards it, and the flag already set through KeyInput is kept.
            actionDown[getGameAction(key)] = false;
        } catch (Exception error) {
        }
    }

    public final void keyPressed(int key) {
        try {
            input.setFlag(key, true);
            actionDown[getGameAction(key)] = true;
        } catch (Exception error) {
        }
    }

    public final void showNotify() {
    }

    /**
     * When the app is hidden mid-game, the current state is saved, the pause state shown, sound 0
     * stopped and the time noted so the game can resume later.
     */
    public final void hideNotify() {
        // The state 0 check stops a second hide while already paused from overwriting resumeState
        // with 0.
        if (state != 0) {
            resumeState = state;
            state = 0;
            paused = true;
            logic.sound.stopSound(0);
            logic.startTime = System.currentTimeMillis();
        }
    }
}
