/*
 * Creates the game canvas and a repaint thread in the constructor, shows the canvas in startApp,
 * and runs the game loop on that thread. canvas.state is shared between them. run sets it to 1 and
 * repaints the logic's view rectangle until something sets it to -1, then calls destroyApp.
 * pauseApp sets it to 0 after saving the previous value in resumeState.
 */
package LuckyWheel;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;

public class MainPRG extends MIDlet implements Runnable{

    //==============================================
    public Display display;
    public static boolean debug = false;

    // Game Canvas
    public GameCanvas canvas;
    public Thread gameThread;

    //<editor-fold defaultstate="collapsed" desc="MIDLet Defaults">
    public MainPRG(){
        System.out.println("MainPRG....");

        try{
            // Initialize Variables
            if(canvas == null){
                display = Display.getDisplay(this);
                canvas = new GameCanvas();
            }

            // Initialize Main Thread
            if(gameThread == null){
                // Started from the constructor, so run may begin before startApp shows the canvas;
                // canvas is created first because run reads it straight away.
                gameThread = new Thread(this);
                Thread.yield();
                gameThread.start();
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    public void startApp(){
        System.out.println("StartApp....");

        try{
            // Set Game Canvas
            display.setCurrent(canvas);
        }catch(Exception err){}
    }

    public void run(){
        try{

            System.out.println("Thread Started....");

            // Store the MIDlet version
            canvas.logic.version = this.getAppProperty("MIDlet-Version");

            canvas.state = 1;

            // A paused state of 0 keeps the loop repainting; only -1 ends it.
            while(canvas.state != -1){
                // The loop has no sleep, so yielding gives other threads a turn between repaints.
                Thread.yield();

                canvas.repaintRegion(canvas.logic.canvas.viewX, canvas.logic.canvas.viewY,
                        canvas.logic.canvas.viewWidth, canvas.logic.canvas.viewHeight);

            }
        }catch(Exception ex){
            ex.printStackTrace();
        }

        // Thread Done...
        destroyApp(false);
    }

    public void pauseApp(){
        // Skipping when the state is already 0 stops a second pause from overwriting resumeState
        // with 0.
        if(canvas.state != 0){
            canvas.resumeState = canvas.state;
            canvas.state = 0;
            canvas.paused = true;
            canvas.logic.sound.stopSound(0);
            canvas.logic.startTime = System.currentTimeMillis();
        }
    }

    public void destroyApp(boolean param){
        System.out.println("Destroy....");

        canvas.logic.sound.stopSound(0);

        notifyDestroyed();
    }

    public void exitApp(){
        System.out.println("Exit....");
        notifyDestroyed();
    }
//</editor-fold>
}
