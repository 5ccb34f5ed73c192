/*
 * Draws a vertical reel of prize codes from a PrizeTable and scrolls it by pixel steps. Each prize
 * occupies segmentLength / weight pixels. computeSlots fills the prize index tables above and
 * below the current prize, and draw reads those tables. computeSlots therefore has to run after
 * setBounds, after prizes is set, and again whenever spin moves prizes.index. The wheel counts as
 * stopped when its pixel offset is 0.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Wheel{

    private Display2 display;
    private int left;
    private int top;
    private int width;
    private int height;
    /**
     * A third of the height, so a weight-1 prize fills a third of the strip and a weight-2 prize a
     * sixth; a weight of 0 throws ArithmeticException.
     */
    private int segmentLength;
    public PrizeTable prizes;
    private int[] backSlots = new int[12];
    private int[] forwardSlots = new int[12];
    private int backCount;
    private int forwardCount;
    private int hundredsBase;
    private int unitsBase;
    private int minusBase;
    /**
     * Pixel shift of the reel from its centred position; spin can leave it negative when not
     * locking on.
     */
    private int offset;

    public Wheel(Display2 display){
        this.display = display;
    }

    /**
     * dim is centre x, centre y, width and height; a height of 90 gives segmentLength 30.
     */
    public final void setBounds(int[] dim, int hundredsBase, int unitsBase, int minusBase){
        this.width = dim[2];
        this.height = dim[3];
        this.left = dim[0] - this.width / 2;
        this.top = dim[1] - this.height / 2;
        this.segmentLength = this.height / 3;
        this.hundredsBase = hundredsBase;
        this.unitsBase = unitsBase;
        this.minusBase = minusBase;

    }

    /**
     * Fills the prize index tables on both sides of the current prize.
     * The pixel count carries over from the first table into the second.
     */
    public final void computeSlots(){
        int pixelsLeft = this.segmentLength >> 1;
        int cursor = 0;
        int maxLength = this.height;

        this.forwardSlots[0] = this.prizes.index;
        this.forwardCount = 0;

        // forwardSlots gets the following indexes, wrapping modulo the count. It keeps filling
        // until the accumulated height reaches the strip height; forwardSlots holds 12 entries, so
        // at most 11 slots fit.
        do{
            // With height 90 and all weights 1, pixelsLeft goes 15, 45, 75, 105, leaving
            // forwardCount 3; the back loop then goes 135, 165, 195 to pass 180, leaving backCount
            // 3.
            this.forwardSlots[++this.forwardCount] = (this.forwardSlots[cursor] + 1) % this.prizes.getCount();
            pixelsLeft += this.segmentLength / this.prizes.getWeightAt(this.forwardSlots[cursor]);
            cursor++;
        }while(pixelsLeft < maxLength);

        cursor = 0;

        this.backSlots[0] = this.prizes.index;
        this.backCount = 0;

        // backSlots gets the preceding indexes; adding the count before the modulo keeps index
        // 0 wrapping to count-1.
        do{
            this.backSlots[++this.backCount] =
                    (this.backSlots[cursor] - 1 + this.prizes.getCount()) % this.prizes.getCount();

            pixelsLeft += this.segmentLength / this.prizes.getWeightAt(this.backSlots[cursor]);
            cursor++;
        }while(pixelsLeft < maxLength + maxLength);

    }

    /**
     * Draws the wheel inside its bounds from the computed slot tables,
     * then restores the full-screen clip.
     */
    public final void draw(){
        int drawX = this.left;
        int drawWidth = this.width;
        int hT = this.segmentLength;
        // Centres the current prize's cell on the midline: top 0, height 90 and weight 1 give 45 -
        // 15 = 30, plus offset.
        int drawY = this.top + this.height / 2 - hT / this.prizes.getWeightAt(this.forwardSlots[0]) / 2 + this.offset;
        int drawHeight;

        this.display.graphics.setClip(this.left, this.top, this.width, this.height);
        this.display.graphics.setColor(255, 255, 255);
        this.display.graphics.fillRect(this.left, this.top, drawWidth, this.height);

        // Draws downward from the current prize; the last entry, forwardSlots[forwardCount], is
        // filled but never drawn.
        for(int i = 0; i < this.forwardCount; i++){
            int prizeCode = this.prizes.getCode(this.forwardSlots[i]);
            drawHeight = hT / this.prizes.getWeightAt(this.forwardSlots[i]);

            this.drawNumber(prizeCode, drawX, drawY);

            drawY += drawHeight;
        }

        drawY = this.top + this.height / 2 - hT / this.prizes.getWeightAt(this.forwardSlots[0]) / 2 + this.offset;

        // Starts at 1 because entry 0 is the current prize, already drawn; each cell moves up by
        // its own height before drawing.
        for(int i = 1; i < this.backCount; i++){
            int prizeCode = this.prizes.getCode(this.backSlots[i]);
            drawHeight = hT / this.prizes.getWeightAt(this.backSlots[i]);

            drawY = drawY - drawHeight;

            this.drawNumber(prizeCode, drawX, drawY);
        }

        this.drawSeparator(this.left, this.top + this.height / 2, this.left + this.width, this.top + this.height / 2);

        this.display.graphics.setClip(0, 0, this.display.viewWidth, this.display.viewHeight);

    }

    private void drawSeparator(int startX, int startY, int endX, int endY){
        this.display.graphics.setColor(150, 150, 150);
        this.display.graphics.drawLine(startX, startY, endX, endY);

    }

    public final boolean isStopped(){
        if(this.offset == 0)
            return true;
        else
            return false;

    }

    /**
     * slotIndex starts at half the current cell plus offset. Each time steps passes it,
     * prizes.index advances with wraparound and slotIndex grows by the new prize's cell height.
     * With segment 30, weight 1 and offset 0, speed 3 gives 15 steps, which passes nothing and,
     * without locking, sets offset to -15. The next call starts slotIndex at 0, passes one slot
     * and sets offset to |30 - 15 - 15| = 0. Returns the slots passed.
     */
    public final int spin(int speed, boolean lockOnTarget){
        int steps = this.stepForSpeed(speed);
        int slotsPassed = 0;
        int segment = this.prizes.index;
        int stepUnit = this.getStepUnit();
        int slotIndex = stepUnit / 2 + this.offset;

        while(steps > slotIndex){
            slotsPassed++;
            segment++;
            segment %= this.prizes.getCount();
            this.prizes.index = segment;
            slotIndex += this.getStepUnit();
        }

        if(slotsPassed > 0){
            this.offset = Math.abs(slotIndex - steps - this.getStepUnit() / 2);
        }else if(lockOnTarget){
            if(steps > this.offset)
                this.offset = 0;
            else
                this.offset -= steps;
        }else{
            this.offset -= steps;
        }

        return slotsPassed;

    }

    /**
     * Draws a prize code. Positive codes use a hundreds frame and a frame for
     * the remainder; other codes use a frame counted from the minus base.
     * @param n The prize code.
     * @param x The left position.
     * @param y The top position.
     */
    private void drawNumber(int n, int x, int y){
        // For example 250 overlays hundreds frame base + 2 and units frame base + 50 at the same
        // spot; -3 uses minus base + 3, and 0 uses the minus base itself.
        int hundreds = n / 100;
        int ones = n % 100;

        if(n > 0){
            this.display.drawImage(this.hundredsBase + hundreds, x, y, Graphics.TOP | Graphics.LEFT);
            this.display.drawImage(this.unitsBase + ones, x, y, Graphics.TOP | Graphics.LEFT);
        }else{
            this.display.drawImage(this.minusBase - n, x, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    public final void drawMarker(int markerId){
        // Centres a segmentLength-tall marker on the strip: height 90 gives top + 30.
        int y = this.top + (this.height - this.segmentLength) / 2;
        this.display.drawImage(markerId, this.left, y, Graphics.TOP | Graphics.LEFT);
        this.drawSeparator(this.left, this.top + this.height / 2, this.left + this.width, this.top + this.height / 2);
    }

    /**
     * Returns 5 when fewer than 3 steps remain, otherwise the quarter of totalSteps that
     * startValue falls in. With totalSteps 20 the quarters are 5 wide, so 3 gives 1, 12 gives 3,
     * 17 gives 4 and 18 gives 5.
     */
    public static int pickSegment(int startValue, int totalSteps){
        if(totalSteps - startValue < 3)
            return 5;

        int increment = totalSteps / 4;

        for(int i = 1; i < 5; i++)
            if(startValue <= i * increment)
                return i;

        if(startValue > 5 * increment && startValue <= totalSteps)
            return 4;
        else
            return 0;

    }

    /**
     * Speeds 1 to 7 give 2, 1, 1/2, 1/4, 1/6, 1/8 and 1/10 of segmentLength, so a segment of 30
     * gives 60, 30, 15, 7, 5, 3 and 3. Any other speed gives 0 steps, and speeds 6 and 7 still get
     * steps after the message.
     */
    private int stepForSpeed(int speed){
        int steps = 0;

        if(speed > 5)
            System.out.println("Error: slot machine speed is beyond the maximum speed!");

        switch(speed){
            case 1:
                steps = this.segmentLength << 1;
                break;

            case 2:
                steps = this.segmentLength;
                break;

            case 3:
                steps = this.segmentLength >> 1;
                break;

            case 4:
                steps = this.segmentLength >> 2;
                break;

            case 5:
                steps = this.segmentLength / 6;
                break;

            case 6:
                steps = this.segmentLength >> 3;
                break;

            case 7:
                steps = this.segmentLength / 10;
                break;
        }

        return steps;

    }

    /**
     * Pixel height of the current prize's cell, read from prizes.index on each call.
     */
    private int getStepUnit(){
        return this.segmentLength / this.prizes.getWeight();

    }
}
