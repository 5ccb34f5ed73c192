/*
 * Answers whether a game action is pending by checking the canvas's actionDown, keyDown and
 * keyHeld arrays, and can consume the press so the next check sees it cleared. Flags follow a sign
 * rule: a positive flag indexes keyDown, and a zero or negative flag indexes keyHeld by its
 * absolute value.
 */
package unnamed;

public final class KeyInput{
    
    public GameCanvas game;

    public KeyInput(GameCanvas game){
        System.out.println("Init Input....");
        this.game = game;
    }


    /**
     * Each action code maps to an actionDown slot and a key flag: 1 is slot 2 or key 52, 2 is 5 or
     * 54, 3 is 1 or 50, 4 is 6 or 56, 5 and 6 use slots 8 and 9, and 8 has only held flag -12; any
     * other code returns false. makeSilent clears every source of the matched action.
     */
    public final boolean tryAction(int flg, boolean makeSilent){
        if(flg == 1 && (this.game.actionDown[2] || this.getFlag(52))){
            if(makeSilent){
                this.clearKey(2);
                this.setFlag(52, false);
            }

            return true;
        }

        if(flg == 2 && (this.game.actionDown[5] || this.getFlag(54))){
            if(makeSilent){
                this.clearKey(5);
                this.setFlag(54, false);
            }

            return true;
        }

        if(flg == 3 && (this.game.actionDown[1] || this.getFlag(50))){
            if(makeSilent){
                this.clearKey(1);
                this.setFlag(50, false);
            }

            return true;
        }

        if(flg == 4 && (this.game.actionDown[6] || this.getFlag(56))){
            if(makeSilent){
                this.clearKey(6);
                this.setFlag(56, false);
            }

            return true;
        }

        // && binds tighter than ||, so held flag -21 counts only in alt key mode, while slot 8 and
        // key 53 always count.
        if(flg == 5 && (this.game.actionDown[8] || this.getFlag(53) || this.getFlag(-21) && Display2.altKeyMode)){
            if(makeSilent){
                this.clearKey(8);
                this.setFlag(53, false);
                this.setFlag(-21, false);
            }

            return true;
        }

        if(flg == 6 && (this.game.actionDown[9] || this.getFlag(55) || this.getFlag(-20) && Display2.altKeyMode)){
            if(makeSilent){
                this.clearKey(9);
                this.setFlag(55, false);
                this.setFlag(-20, false);
            }

            return true;
        }

        // Action 8 has no actionDown slot and fires only outside alt key mode.
        if(flg == 8 && this.getFlag(-12) && !Display2.altKeyMode){
            if(makeSilent)
                this.setFlag(-12, false);

            return true;
        }

        return false;

    }

    /**
     * For example setFlag(-21, true) sets keyHeld[21]; a flag past either array's length throws
     * ArrayIndexOutOfBoundsException.
     */
    public final void setFlag(int flag, boolean on){
        if(flag > 0)
            this.game.keyDown[flag] = on;
        else
            this.game.keyHeld[-flag] = on;

    }

    public final boolean getFlag(int flag){
        if(flag > 0)
            return this.game.keyDown[flag];
        else
            return this.game.keyHeld[-flag];

    }

    private void clearKey(int action){
        this.game.actionDown[action] = false;

    }

    public final void resetAll(){
        for(int i = 0; i < this.game.actionDown.length; i++)
            this.game.actionDown[i] = false;

        for(int i = 0; i < this.game.keyDown.length; i++)
            this.game.keyDown[i] = false;

        for(int i = 0; i < this.game.keyHeld.length; i++)
            this.game.keyHeld[i] = false;

    }
}
