package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Screen helper that every class draws through: the canvas size, the image cache, fonts, text
 * files and the pacing of frames.
 */
public final class Display2{

    /**
     * The other soft-key layout that KeyInput also accepts; this phone uses the usual one.
     */
    public static boolean altKeyMode = false;

    public GameCanvas gameCanvas;
    public Graphics graphics;
    public int width;
    public int height;
    public int centerX;
    public int centerY;
    public int viewX;
    public int viewY;
    public int viewWidth;
    public int viewHeight;
    public int translateX;
    public int translateY;
    /**
     * Image ids index this array directly, so an id must lie in 0..230.
     */
    public Image[] imageCache = new Image[231];
    public int lineSpacing;
    public int lineCount;
    public int menuCount;
    public int selectedMenu;

    private Font[] fonts;
    private Font font;
    private byte[] textBuffer;

    public Display2(GameCanvas gameCanvas){
        this.gameCanvas = gameCanvas;
        this.width = gameCanvas.getWidth();
        this.height = gameCanvas.getHeight();
        this.centerX = this.width / 2;
        this.centerY = this.height / 2;
        // The whole screen is repainted each frame.
        this.viewWidth = this.width;
        this.viewHeight = this.height;
    }

    public final void beginFrame(){
        // Later drawing is limited to the view rectangle; endScroll calls this to give back the
        // whole view.
        this.graphics.setClip(this.viewX, this.viewY, this.viewWidth, this.viewHeight);
    }

    public final void prepareFrame(){
        this.beginFrame();
        this.graphics.setColor(0, 0, 0);
        // Clears the view to black so nothing from the last frame shows through.
        this.graphics.fillRect(this.viewX, this.viewY, this.viewWidth, this.viewHeight);
    }

    /**
     * Ends a frame: the frame stays on screen for delay milliseconds, which sets the game's pace.
     */
    public final void flush(int delay){
        try{
            // delay must not be negative: Thread.sleep then throws IllegalArgumentException, which
            // is not caught here. An interrupt only ends the frame early.
            Thread.sleep(delay);
        }catch(InterruptedException ex){
        }
    }

    /**
     * A missing image leaves its slot empty; the caller sees that and tries again.
     */
    public final void loadImage(int id, String path, int mode){
        try{
            // On failure the slot keeps whatever it held before, so a slot is empty only if it was
            // never loaded.
            this.imageCache[id] = Image.createImage(path);
        }catch(Exception ex){
            System.out.println("NoImage " + path + " " + ex.toString());
        }
    }

    public final int imageWidth(int id){
        // An empty slot throws NullPointerException here and in imageHeight and drawImage.
        return this.imageCache[id].getWidth();
    }

    public final int imageHeight(int id){
        return this.imageCache[id].getHeight();
    }

    public final void drawImage(int id, int x, int y, int anchor){
        this.graphics.drawImage(this.imageCache[id], x, y, anchor);
    }

    /**
     * Draws frame frame of a strip of frames w wide, clipped to w x h inside the caller's clip,
     * which is left as it was.
     */
    public final void drawSprite(int id, int frame, int w, int h, int x, int y){
        // The caller's clip is saved because clipRect only narrows it and the sprite's clip must
        // be undone afterwards.
        int clipX = this.graphics.getClipX();
        int clipY = this.graphics.getClipY();
        int clipWidth = this.graphics.getClipWidth();
        int clipHeight = this.graphics.getClipHeight();

        // clipRect intersects with the current clip, so the sprite never spills outside the
        // caller's area.
        this.graphics.clipRect(x, y, w, h);
        // The strip is shifted left so the wanted frame lands at x: frame 2 of 16-pixel frames at
        // x 40 puts the image at 8.
        this.graphics.drawImage(this.imageCache[id], x - frame * w, y, Graphics.TOP | Graphics.LEFT);
        this.graphics.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    public final void setRgb(int r, int g, int b){
        this.graphics.setColor(r, g, b);
    }

    /**
     * Font 2 is the small and font 3 the large system font.
     */
    public final void loadFonts(){
        // Only ids 2 and 3 are filled; setFont with 0 or 1 gets a null font and throws on
        // getHeight.
        this.fonts = new Font[4];
        this.fonts[2] = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        this.fonts[3] = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
        this.font = this.fonts[3];
        this.lineSpacing = this.font.getHeight();
    }

    public final void setFont(int id){
        this.font = this.fonts[id];
        this.lineSpacing = this.font.getHeight();
        this.graphics.setFont(this.font);
    }

    /**
     * A vertically centred anchor is drawn from the top, half a line higher.
     */
    public final void drawString(String s, int x, int y, int anchor){
        if((anchor & Graphics.VCENTER) != 0){
            // MIDP text anchors do not accept VCENTER, so the bit is swapped for TOP.
            anchor = anchor - Graphics.VCENTER + Graphics.TOP;
            // A font 15 pixels high moves the text up 7 pixels.
            y -= this.font.getHeight() / 2;
        }

        this.graphics.drawString(s, x, y, anchor);
    }

    /**
     * The scrolling text is drawn in white; endScroll gives back the whole screen for what is
     * drawn after it.
     */
    public final void beginScroll(){
        this.graphics.setColor(255, 255, 255);
    }

    public final void endScroll(){
        this.beginFrame();
    }

    /**
     * The unit circle scaled by 128, for angles in degrees.
     */
    public final int cosValue(int deg){
        // The cast truncates toward zero: 0 gives 128, 180 gives -128.
        return (int) (Math.cos(Math.toRadians(deg)) * 128);
    }

    public final int sinValue(int deg){
        return (int) (Math.sin(Math.toRadians(deg)) * 128);
    }

    /**
     * Item n of the menu ring: its number in a 15 x 10 box.
     */
    public final void drawMenuItem(int n, int x, int y, int style){
        this.graphics.setColor(255, 255, 255);
        this.graphics.fillRect(x, y, 15, 10);
        this.graphics.setColor(0, 0, 0);
        // The graphics are left on font 2, while font and lineSpacing keep the font chosen before.
        this.graphics.setFont(this.fonts[2]);
        this.graphics.drawString("" + n, x + 8, y - 1, Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * The bar is full at step 32.
     */
    public final void drawProgressBar(int style, int x, int y, int width, int step, int height, int colour){
        this.graphics.setColor(colour);
        this.graphics.drawRect(x, y, width, height);
        // Multiplying before dividing keeps small steps visible: width 64 at step 8 fills 16
        // pixels. Steps above 32 fill past the outline.
        this.graphics.fillRect(x, y, width * step / 32, height);
    }

    public final boolean fileExists(String path){
        // The whole file stays in textBuffer until resetTextBuffer or the next read.
        this.textBuffer = this.readResource(path);

        return this.textBuffer != null;
    }

    public final void resetTextBuffer(){
        this.textBuffer = null;
    }

    /**
     * With line -1 every line of the file is wrapped to wrapWidth pixels in the current font and
     * stored in out from offset; lineCount tells how many were stored. Otherwise nothing is
     * stored and item of that line is returned: item 0 is the whole line, item 1 the text before
     * the first '|', item 2 the text after it, and so on. Lines are counted from 0.
     */
    public final String loadTextFile(String path, int line, int item, String[] out, int offset, int wrapWidth){
        String text;

        this.textBuffer = this.readResource(path);

        if(this.textBuffer == null)
            return null;

        try{
            // Falls back to the platform's default encoding where UTF-8 is not supported.
            text = new String(this.textBuffer, "UTF-8");
        }catch(UnsupportedEncodingException ex){
            text = new String(this.textBuffer);
        }

        // The bytes are dropped once decoded; only the string is kept.
        this.resetTextBuffer();

        // lineCount is reset only when wrapping; a single-item lookup leaves it as it was.
        if(line < 0)
            this.lineCount = 0;

        int start = 0;

        // A trailing newline adds no empty last line, but empty lines inside the file are counted.
        for(int n = 0; start < text.length(); n++){
            int end = text.indexOf('\n', start);

            if(end < 0)
                end = text.length();

            String s = text.substring(start, end);

            // Lines ending in CRLF lose the carriage return too.
            if(s.endsWith("\r"))
                s = s.substring(0, s.length() - 1);

            if(line < 0)
                this.wrapLine(s, out, offset, wrapWidth);
            else if(n == line)
                return this.itemOf(s, item);

            start = end + 1;
        }

        // Also reached when line is past the last line of the file.
        return null;
    }

    private void wrapLine(String s, String[] out, int offset, int wrapWidth){
        // A line must still be too wide for another cut to be needed. out must have room for
        // offset plus every stored line, or the store throws.
        while(this.font.stringWidth(s) > wrapWidth){
            int cut = s.lastIndexOf(' ');

            // Searches back from the last space for the first prefix that fits.
            while(cut > 0 && this.font.stringWidth(s.substring(0, cut)) > wrapWidth)
                cut = s.lastIndexOf(' ', cut - 1);

            // A word wider than wrapWidth has no space to cut at and is stored whole, even though
            // it is too wide.
            if(cut <= 0)
                break;

            out[offset + this.lineCount++] = s.substring(0, cut);
            // Only one space is skipped; any further spaces start the next line.
            s = s.substring(cut + 1);
        }

        out[offset + this.lineCount++] = s;
    }

    private String itemOf(String s, int item){
        // Each pass drops one item. Past the last '|', indexOf gives -1 and the string stays as it
        // is, so an item past the end returns the last one.
        for(int i = 1; i < item; i++)
            s = s.substring(s.indexOf('|') + 1);

        // For "A|B|C", item 2 leaves "B|C" here and returns "B".
        if(item > 0 && s.indexOf('|') >= 0)
            s = s.substring(0, s.indexOf('|'));

        return s;
    }

    public static int parseInt(String s){
        // Surrounding spaces are allowed; anything else that is not a number throws
        // NumberFormatException.
        return Integer.parseInt(s.trim());
    }

    /**
     * A resource's bytes, or null when there is no such resource.
     */
    public final byte[] readResource(String path){
        InputStream is = this.getClass().getResourceAsStream(path);

        if(is == null)
            return null;

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        try{
            // Reads until read returns -1 at the end of the stream.
            for(int b = is.read(); b >= 0; b = is.read())
                bytes.write(b);

            is.close();
        }catch(Exception ex){
            // A read error returns null, the same as a missing resource.
            return null;
        }

        return bytes.toByteArray();
    }
}
