package unnamed;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends FullCanvas {

    public int resumeState = -1;
    public int state = 0;
    public boolean paused = false;
    /**
     * Indexed by key code through KeyInput; codes outside 0..299 are only safe because key
     * handlers swallow exceptions.
     */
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
        serviceRepaints();
    }

    public final void paint(Graphics graphics) {
        // Painting can be requested before the game has created its drawing helper; such frames
        // are skipped.
        if (logic.canvas == null) {
            return;
        }

        logic.canvas.graphics = graphics;

        // State 1 (main menu) draws untranslated; every other state draws with the screen offset
        // applied.
        if (state != 1) {
            logic.canvas.graphics.translate(logic.canvas.translateX, logic.canvas.translateY);
        }

        switch (state) {
        case 0:
            logic.drawSplash();
            return;

        case 1:
            logic.drawMainMenu();
            return;

        case 2:
            logic.drawOptions();
            return;

        case 3:
            logic.drawHelpScreen();
            return;

        case 4:
            logic.drawPlayScreen();
            return;

        // States 5 and 8 paint nothing, leaving the previous frame on screen.
        case 5:
            return;

        case 6:
            logic.drawScores();
            return;

        case 7:
            logic.drawPause();
            return;

        case 8:
            return;

        case 9:
            logic.drawResults();
            return;

        case 10:
            logic.runWheelTurn();
            return;

        case 11:
            logic.runPrizeIntro();
            return;

        case 12:
            logic.drawBonus();
            return;

        case 13:
            logic.drawWin();
            return;

        case 14:
            logic.drawLose();
            return;

        case 15:
            logic.drawSettings();
            return;

        case 16:
            logic.drawEnd();
            return;

        case 17:
            logic.drawCredits();
            return;

        case 18:
            logic.drawStory();
            return;

        case 19:
            logic.drawTutorial();
            return;

        case 20:
            logic.drawGameOver();
            return;

        case 21:
            logic.drawExit();
            return;
        }
    }

    public final void keyReleased(int key) {
        try {
            input.setFlag(key, false);
            // getGameAction can return 0 or throw for unmapped keys; any exception is ignored so
            // input never breaks the event thread.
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
     * When the app is hidden mid-game, the current state is saved, the splash state shown, sound 0
     * stopped and the time noted so the game can resume later.
     */
    public final void hideNotify() {
        if (state != 0) {
            resumeState = state;
            state = 0;
            paused = true;
            logic.graphics.stopSound(0);
            logic.startTime = System.currentTimeMillis();
        }
    }
}
