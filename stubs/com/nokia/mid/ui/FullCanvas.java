package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Stand-in for the phone's full-screen canvas, which no registry serves: a plain MIDP Canvas
 * that covers the whole screen.
 */
public abstract class FullCanvas extends Canvas {

    /**
     * Commands can still be added here. The phone's FullCanvas rejects them.
     */
    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
