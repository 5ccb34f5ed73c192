/*
 * Tracks which of the 26 letters A to Z are used, draws them as a scrolling strip of sprite cells,
 * and searches for the next unused consonant or vowel with wraparound. The used flags feed both
 * the cell colours in drawBoard and the searches, and only markUsed and clearUsed change them.
 * drawBoard keeps scrollOffset between calls so the highlighted letter stays inside the visible
 * window.
 */
package unnamed;

public final class LetterBoard{

    private Display2 display;
    private char[] letters = new char[]{'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R',
        'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};

    private char[] vowels = new char[]{'A', 'E', 'I', 'O', 'U',};

    private boolean[] used;
    private int flashColor = 0;
    /**
     * First letter index shown; it persists between drawBoard calls, so the strip scrolls only
     * when the selection leaves the window.
     */
    private int scrollOffset;
    private int width;
    private int height;

    public LetterBoard(Display2 display){
        this.display = display;
        this.used = new boolean[this.letters.length];

    }

    public final void clearUsed(){
        for(int i = 0; i < this.letters.length; i++)
            this.used[i] = false;

    }

    /**
     * dim holds centre x, centre y, width and height. The sprite holds one frame per letter, so a
     * 260-pixel image gives 10-pixel cells; with width 100, (100 - 2) / 12 gives 8 visible cells,
     * and the strip starts (100 - 96 + 2) / 2 + 1 = 4 pixels in from the left edge.
     */
    public final void drawBoard(int itemId, short selectionColor, short index, int[] dim){
        this.width = dim[2];
        this.height = dim[3];

        int x = dim[0] - this.width / 2;
        int y = dim[1] - this.height / 2;

        int w = this.display.imageWidth(itemId) / this.letters.length;
        int h = this.display.imageHeight(itemId);

        int visibleCells = (this.width - 2) / (w + 2);
        int cursor = x + ((this.width - visibleCells * (w + 2) + 2) / 2 + 1);

        y += 4;

        // With 8 cells, moving the index to 10 from offset 0 scrolls to 3, showing letters 3 to
        // 10; moving back to 2 then sets the offset to 2.
        if(index < this.letters.length){
            if(index > visibleCells - 1 && index - this.scrollOffset >= visibleCells)
                this.scrollOffset = index - (visibleCells - 1);

            if(this.scrollOffset > 0 && index < this.scrollOffset)
                this.scrollOffset = index;

        }

        // Black backing that extends 2 pixels beyond the cells on every side, so the gaps between
        // cells show black.
        this.fillBox(cursor - 2, y - 2, (w + 2) * visibleCells + 2, h + 2 + 2);

        for(int i = this.scrollOffset; i < this.scrollOffset + visibleCells; i++){
            this.setColorFor(i, selectionColor);

            this.display.graphics.fillRect(cursor, y, w, h);
            this.display.drawSprite(itemId, i, w, h, cursor, y);

            if(i == index)
                this.drawHighlight(cursor, y, w, h);

            cursor += w + 2;
        }
    }

    private void fillBox(int x, int y, int w, int h){
        this.display.graphics.setColor(0, 0, 0);
        this.display.graphics.fillRect(x, y, w, h);

    }

    /**
     * flashColor steps through 80, 160 and 240, then wraps to 0 on the fourth call, so the double
     * outline cycles from red toward yellow over successive frames.
     */
    private void drawHighlight(int x, int y, int w, int h){
        this.flashColor += 80;

        if(this.flashColor > 255)
            this.flashColor = 0;

        this.display.graphics.setColor(255, this.flashColor, 0);
        this.display.graphics.drawRect(x - 2, y - 2, w + 3, h + 3);
        this.display.graphics.drawRect(x - 1, y - 1, w + 1, h + 1);

    }

    /**
     * attr picks the palette. 32 shows unused vowels bright red, used vowels muted and consonants
     * grey. 30 and 31 grey out used letters but always show vowels muted red. 33 paints every
     * letter white, and any other value keeps the current colour.
     */
    private void setColorFor(int i, short attr){
        if(attr == 32){
            if(this.isVowel(this.letters[i])){
                if(this.used[i])
                    this.display.graphics.setColor(165, 80, 80);
                else
                    this.display.graphics.setColor(255, 0, 0);
            }else{
                this.display.graphics.setColor(120, 120, 120);
            }
        }else if(attr == 31 || attr == 30){
            if(this.used[i])
                this.display.graphics.setColor(120, 120, 120);
            else
                this.display.graphics.setColor(255, 255, 255);

            if(this.isVowel(this.letters[i]))
                this.display.graphics.setColor(165, 80, 80);
        }else if(attr == 33){
            this.display.graphics.setColor(255, 255, 255);
        }
    }

    public final short findFirstUnused(){
        for(short i = 0; i < this.used.length; i++){
            if(!this.used[i] && !this.isVowel(this.letters[i]))
                return i;
        }

        return -1;
    }

    public final short findFirstUnusedVowel(){
        for(short i = 0; i < this.used.length; i++){
            if(this.isVowel(this.letters[i]) && !this.used[i])
                return i;
        }

        return -1;
    }

    /**
     * Forward scans run from currentLetter + 1 to 51 and backward scans from currentLetter + 25
     * down to 0, both taken modulo 26, so every letter is visited with currentLetter last. For
     * example, from Z (25) forward reaches index 0, skips the vowel A and returns B (1) if it is
     * unused. Returns -1 when every consonant is used; any dir other than 1 or -1 returns
     * currentLetter unchanged.
     */
    public final short findNext(short currentLetter, int dir){
        short response;

        int usedLen = this.used.length;

        int limit = this.used.length * 2;

        if(dir == 1){
            for(response = (short) (currentLetter + 1); response < limit; response++){
                int index = response % usedLen;

                if(this.used[index])
                    continue;
                else if(this.isVowel(this.letters[index]))
                    continue;
                else
                    return (short) index;
            }

            return -1;
        }else if(dir == -1){
            for(response = (short) (currentLetter - 1), response += usedLen; response >= 0;
                    response--){
                int index = response % usedLen;

                if(this.used[index])
                    continue;
                else if(this.isVowel(this.letters[index]))
                    continue;
                else
                    return (short) index;
            }

            return -1;
        }else{
            return currentLetter;
        }
    }

    /**
     * Same wraparound scan as findNext but for unused vowels; from U (20) forward it wraps to A
     * (0) if A is unused.
     */
    public final short findNextVowel(short currentLetter, int dir){
        short response;

        int usedLen = this.used.length;

        int limit = this.used.length * 2;

        if(dir == 1){
            for(response = (short) (currentLetter + 1); response < limit; response++){
                int index = response % usedLen;

                if(this.isVowel(this.letters[index]) && !this.used[index])
                    return (short) index;
            }

            return -1;
        }else if(dir == -1){
            for(response = (short) (currentLetter - 1), response += usedLen; response >= 0;
                    response--){
                int index = response % usedLen;

                if(this.isVowel(this.letters[index]) && !this.used[index])
                    return (short) index;
            }

            return -1;
        }else{
            return currentLetter;
        }
    }

    private boolean isVowel(char letter){
        for(int i = 0; i < this.vowels.length; i++){
            if(letter == this.vowels[i])
                return true;
        }

        return false;
    }

    public final void markUsed(int letterId){
        this.used[letterId] = true;

    }

    public final int getLetterCount(){
        return this.letters.length;

    }

    /**
     * -1 is the same value the search methods return when nothing is free.
     */
    public static short noLetter(){
        return -1;

    }

    public final char getLetter(int id){
        return this.letters[id];

    }
}
