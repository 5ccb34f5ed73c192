/*
 * Draws one frame from a Display2 image set at a fixed top-left position each time animate is
 * called, choosing the frame by the public mode field: mode 0 shows baseFrame + 1, mode 1 shows
 * baseFrame, and mode 2 draws a cycling frame over endFrame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Blinker {

    public Display2 display;
    private int x;
    private int y;
    private int baseFrame;
    private int endFrame;
    public int mode;
    private int sweepFrame;
    private int sweepCount;

    public Blinker(Display2 display, int blinkX, int blinkY, int firstFrame, int lastFrame) {
        this.display = display;
        this.x = blinkX;
        this.y = blinkY;
        this.baseFrame = firstFrame;
        this.endFrame = lastFrame;
        this.sweepFrame = firstFrame + 2;
        this.sweepCount = 0;
    }

    public final void animate() {
        switch (mode) {
        case 0:
            display.drawImage(baseFrame + 1, x, y,
                          Graphics.TOP | Graphics.LEFT);
            return;

        case 1:
            display.drawImage(baseFrame, x, y,
                          Graphics.TOP | Graphics.LEFT);
            return;

        case 2: // Animated sweep
            display.drawImage(endFrame, x, y,
                          Graphics.TOP | Graphics.LEFT);

            display.drawImage(sweepFrame, x, y,
                          Graphics.TOP | Graphics.LEFT);

            // Advance animation
            sweepCount++;
            // Each sweep frame lasts three calls; with baseFrame 10 and endFrame 14 the overlay
            // runs 12, 13, then wraps back to 12.
            if (sweepCount > 2) {
                sweepCount = 0;
                sweepFrame++;
            }

            // Reset when reaching end
            if (sweepFrame > endFrame - 1) {
                sweepFrame = baseFrame + 2;
            }
            break;
        }
    }
}
