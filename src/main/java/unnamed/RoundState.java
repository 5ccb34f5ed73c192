package unnamed;

/**
 * Per-round counters. reset puts turn and round back to 1, the values set at construction.
 */
public final class RoundState{

    public int points = 0;
    public int wins = 0;
    public int losses = 0;
    public int total = 0;
    public short turn = 1;
    public short round = 1;

    public final void reset(){
        this.points = 0;
        this.wins = 0;
        this.losses = 0;
        this.total = 0;
        this.turn = 1;
        this.round = 1;
    }

    public final void advanceTurn(){
        this.turn += 1;

    }

    public final void advanceRound(){
        this.round += 1;

    }

    /**
     * Turns past the fifth are out of turns; rounds 3 and up count as the final round.
     */
    public static boolean isOutOfTurns(short turn){
        if(turn > 5)
            return true;
        else
            return false;

    }

    public static boolean isFinalRound(short round){
        if(round >= 3)
            return true;
        else
            return false;

    }
}
