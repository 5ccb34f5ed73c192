package unnamed;

/**
 * Per-round counters. reset puts level and turns back to 1, the values set at construction.
 */
public final class RoundState{

    public int points = 0;
    public int wins = 0;
    public int losses = 0;
    public int streak = 0;
    public short level = 1;
    public short turns = 1;

    public final void reset(){
        this.points = 0;
        this.wins = 0;
        this.losses = 0;
        this.streak = 0;
        this.level = 1;
        this.turns = 1;
    }

    public final void advanceLevel(){
        this.level += 1;

    }

    public final void advanceTurn(){
        this.turns += 1;

    }

    /**
     * Levels 6 and up count as high; levels 3 and up count as mid, so every high level is also
     * mid.
     */
    public static boolean isHighLevel(short level){
        if(level > 5)
            return true;
        else
            return false;

    }

    public static boolean isMidLevel(short level){
        if(level >= 3)
            return true;
        else
            return false;

    }
}
