/*
 * Keeps up to 15 Nokia Sound clips in numbered slots and plays or stops them by slot id. loadSound
 * checks the first bytes of a resource to choose WAV or tone format, then builds the clip from the
 * full resource bytes. currentId records the last clip started, with 0 meaning none, so a clip in
 * slot 0 never counts in isCurrentPlaying.
 */
package unnamed;

import LuckyWheel.MainPRG;

import com.nokia.mid.sound.Sound;

import java.io.InputStream;

public final class SoundPlayer{

    public int volume = 50;
    public boolean enabled = false;

    private Display2 display;
    public int currentId = 0;
    private byte[] priorities = new byte[15];
    public Sound[] clips = new Sound[15];

    public SoundPlayer(Display2 display){
        this.display = display;

        if(MainPRG.debug)
            System.out.println("Init Sound....");
    }

    public final void loadSound(int id, String file, int priority){
        // Reloading a slot stops and releases the old clip first.
        if(this.clips[id] != null)
            this.releaseSound(id);

        int soundType = Sound.FORMAT_TONE;

        int[] buf = new int[6];

        try{
            InputStream is = this.getClass().getResourceAsStream(file.toLowerCase());

            // Only the first four of the six bytes are compared. Any exception, such as one from a
            // missing resource, lands in the catch and leaves the slot empty with no priority
            // stored.
            for(int i = 0; i < 6; i++)
                buf[i] = is.read();

            is.close();

            // RIFF header means a WAV file
            if(buf[0] == 'R' && buf[1] == 'I' && buf[2] == 'F' && buf[3] == 'F')
                soundType = Sound.FORMAT_WAV;

            byte[] data = this.display.readResource(file);
            this.clips[id] = new Sound(data, soundType);

            System.out.println("Load Sound Successful - " + id);
        }catch(Exception ex){
            System.out.println("NoSound " + file + " " + ex.toString() + " >> " + this.clips[id]);
            return;
        }

        this.priorities[id] = (byte) priority;

    }

    /**
     * True only for the current clip, and only when it exists and its getState reports 0; any
     * other id gives false even if that clip has finished.
     */
    public final boolean isDone(int id){
        if(id != this.currentId)
            return false;
        else if(this.clips[id] == null)
            return false;
        else if(this.clips[id].getState() == 0)
            return true;
        else
            return false;

    }

    private boolean isCurrentPlaying(){
        if(this.currentId != 0)
            return this.isDone(this.currentId);
        else
            return false;

    }

    private void releaseSound(int id){
        Sound s = this.clips[id];

        if(s != null){
            this.stopSound(id);
            s.release();
            this.clips[id] = null;
        }

    }

    /**
     * Clearing currentId means isDone and isCurrentPlaying stop reporting this clip.
     */
    public final void stopSound(int id){
        Sound s = this.clips[id];

        if(s != null){
            if(this.currentId == id)
                this.currentId = 0;

            s.stop();
        }

    }

    /**
     * A volume of 0 counts as success without playing, and a missing clip returns false. On a play
     * exception currentId drops to 0 and the call returns false.
     */
    public final boolean playSound(int id, int repeat){
        if(this.volume == 0)
            return true;

        Sound s = this.clips[id];

        if(s == null)
            return false;

        if(this.volume == 0){
            if(this.isCurrentPlaying())
                this.stopSound(this.currentId);

            this.currentId = 0;

            return false;
        }

        try{
            if(repeat < 0)
                repeat = 0;

            s.play(repeat);
            this.currentId = id;

            if(MainPRG.debug)
                System.out.println("Play Successful - " + id);

            return true;
        }catch(Exception ex){
            this.currentId = 0;
            System.out.println("Play Exception - " + id);
        }

        return false;

    }
}
