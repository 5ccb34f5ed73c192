package com.nokia.mid.sound;

/**
 * Stand-in for the phone's sound clip, which no registry serves. It keeps the clip's state
 * (stopped, playing after play, stopped after stop) and plays nothing. State 0 is playing.
 */
public class Sound {

    public static final int FORMAT_TONE = 1;
    public static final int FORMAT_WAV = 2;

    private static final int PLAYING = 0;
    private static final int STOPPED = 1;
    private static final int RELEASED = 3;

    private int state = STOPPED;

    /**
     * Unlike the phone's Sound, this ignores data and type and plays nothing. play ignores the
     * loop count and only sets the state.
     */
    public Sound(byte[] data, int type) {
    }

    public int getState() {
        return state;
    }

    public void play(int loop) {
        state = PLAYING;
    }

    public void stop() {
        if (state == PLAYING)
            state = STOPPED;
    }

    public void release() {
        state = RELEASED;
    }
}
