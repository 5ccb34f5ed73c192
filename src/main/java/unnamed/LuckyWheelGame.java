/*
 * Runs a letter-guessing wheel game on MIDP as a set of per-frame update methods. Each one draws a
 * frame of its screen, reads keys through KeyInput and picks the next screen with setNextState,
 * which writes a state number and a setup flag (gameCanvas.paused) to the canvas. Every update
 * method tests that flag so its one-time setup runs only on the first frame. A game runs from
 * image loading and puzzle picking through spins, letter picks and reveals to a solved or
 * game-over screen, with RoundState carrying turn, points, wins, losses and total. frameCounter,
 * the four Blinker buttons and the selectedButton/activeButton codes are shared, so each screen
 * resets what it uses.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

import javax.microedition.rms.RecordStore;

public final class LuckyWheelGame
{

    /**
     * Leaves canvas, input and every collaborator null, so only the GameCanvas constructor yields
     * a usable object; the instance initializer block at the end of the class still sets its
     * defaults.
     */
    public LuckyWheelGame()
    {
    }

    /**
     * The drawing wrapper is built first because the sound player, board, letter picker and wheel
     * all take it. initScreenSize must run before initLayout, which branches on screenSize and
     * canvas height. texts starts as 150 empty slots that stay null until loadMenuFiles or the
     * menu selection reads a file into it.
     */
    public LuckyWheelGame(GameCanvas gamecanvas)
    {
        System.out.println("Init Game....");
        canvas = new Display2(gamecanvas);
        sound = new SoundPlayer(canvas);
        input = gamecanvas.input;
        boardView = new LetterBoard2(canvas);
        puzzleLoader = new PuzzleLoader(LetterBoard2.rowCount(), LetterBoard2.columnCount());
        letterPicker = new LetterBoard(canvas);
        wheelView = new Wheel(canvas);
        playerState = new RoundState();
        random = new Random(System.currentTimeMillis());
        texts = new String[150];
        initFonts();
        initScreenSize();
        initLayout();
    }

    public final void start()
    {
        // Hands control to state 2 with the setup flag raised, and blanks the whole canvas under a
        // full-screen clip so no earlier drawing shows through.
        canvas.gameCanvas.state = 2;
        canvas.gameCanvas.paused = true;
        canvas.graphics.setClip(0, 0, canvas.gameCanvas.getWidth(), canvas.gameCanvas.getHeight());
        canvas.graphics.setColor(0, 0, 0);
        canvas.graphics.fillRect(0, 0, canvas.gameCanvas.getWidth(), canvas.gameCanvas.getHeight());
    }

    public final void showLogo()
    {
        if (canvas.gameCanvas.paused)
            canvas.gameCanvas.paused = false;
        canvas.beginFrame();
        // Image slots in canvas.imageCache are filled lazily and released by setting them to null,
        // so each load first checks whether its slot is empty.
        if (canvas.imageCache[1] == null)
            canvas.loadImage(1, "/microforum.png", 0);
        canvas.setRgb(0, 0, 0);
        canvas.graphics.fillRect(0, 0, canvas.width, canvas.height);
        canvas.drawImage(1, canvas.centerX, canvas.centerY, Graphics.HCENTER | Graphics.VCENTER);
        canvas.flush(frameDelay);
        frameCounter++;
        // The logo stays up for five calls. On the fifth, board and menu images are loaded and
        // then slot 1 is released. Because slot 1 still holds the logo while loadMenuImages runs,
        // the menu background is not read here; it is read when the game menu calls loadMenuImages
        // on its first frame. State 3 is entered with the setup flag off.
        if (frameCounter > 4)
        {
            loadBoardImages();
            loadMenuImages();
            setNextState(3, false);
            frameCounter = 0;
            canvas.imageCache[1] = null;
        }
    }

    public final void showSplash()
    {
        canvas.beginFrame();
        canvas.prepareFrame();
        if (canvas.imageCache[2] == null)
            canvas.loadImage(2, "/splash.png", 0);
        canvas.drawImage(2, canvas.centerX, canvas.centerY, Graphics.HCENTER | Graphics.VCENTER);
        canvas.flush(frameDelay);
        frameCounter++;
        // After three splash frames the splash slot is released and System.gc is requested before
        // the button, info and wedge images are read, so the splash image's memory can be
        // reclaimed first; then state 4 starts with setup.
        if (frameCounter > 2)
        {
            canvas.imageCache[2] = null;
            System.gc();
            loadButtonImages();
            loadInfoImages();
            loadWedgeImages();
            setNextState(4, true);
            frameCounter = 0;
        }
    }

    private void loadMenuFiles()
    {
        // Counts the numbered menu files, then reads each one's label and turn value into
        // menuLabels and menuTurns, indexed from 1. Example: if /menu01.txt and /menu02.txt exist
        // and /menu03.txt does not, the probe loop ends with menuCount 3 and the decrement leaves
        // 2. With no files it returns with menuCount 0 and selectedMenu untouched. The name is
        // "/menu0" plus the number and both arrays hold 10 entries, so only numbers 1 to 9 fit.
        boolean found = true;
        canvas.menuCount = 1;
        // Count the menu files that exist: /menu01.txt, /menu02.txt, ...
        while (found)
        {
            found = canvas.fileExists("/menu0" + canvas.menuCount + ".txt");
            if (found)
            {
                canvas.resetTextBuffer();
                canvas.menuCount++;
            }
        }

        canvas.menuCount--;
        if (canvas.menuCount < 1)
            return;
        canvas.selectedMenu = 1;
        if (canvas.selectedMenu > canvas.menuCount)
            canvas.selectedMenu = 1;
        for (int i = 1; i <= canvas.menuCount; i++)
        {
            // The two reads of each file differ only in the third argument: 1 gives the text shown
            // as the menu label, 2 gives the value parsed by Display2.parseInt into menuTurns.
            menuLabels[i] = canvas.loadTextFile("/menu0" + i + ".txt", 0, 1, texts, 0, 3200);
            menuTurns[i] = Display2.parseInt(canvas.loadTextFile("/menu0" + i + ".txt", 0, 2, texts, 0, 3200));
        }

    }

    public final void updateMenu()
    {
        runMenuScreen();
    }

    private void runMenuScreen()
    {
        // On the first frame the menu files are counted, each item gets 360/menuCount degrees, and
        // the rotation speed in degrees per frame equals the item count. menuShift scales the
        // circle: 2 quarters the cosine and sine values on the two smallest screen classes, 0
        // keeps them whole on class 4, 1 halves them otherwise. Example: 3 files give 120 degrees
        // per item at 3 degrees per frame, so one step takes 40 frames.
        if (canvas.gameCanvas.paused)
        {
            loadMenuFiles();
            canvas.gameCanvas.paused = false;
            menuCount = canvas.menuCount;
            menuSpeed = menuCount;
            menuAngleStep = 360 / menuCount;
            buttonXs = new int[menuCount];
            buttonYs = new int[menuCount];
            menuAnchor = menuAngle;
            frameCounter = 0;
            if (screenSize == 0 || screenSize == 1)
                menuShift = 2;
            else
            if (screenSize == 4)
                menuShift = 0;
            else
                menuShift = 1;
            canvas.beginFrame();
            if (canvas.imageCache[3] == null)
                canvas.loadImage(3, "/menus/okback.png", 0);
        }
        canvas.prepareFrame();
        // Adding 360 before the modulo keeps a negative menuSpin from giving a negative angle. The
        // spin stops once the angle has moved a whole step from menuAnchor. Example: 3 items,
        // anchor 90, spin -3: after 40 frames the angle is 330, and (330 + 120 - 90) % 120 is 0,
        // so menuSpin drops back to 0.
        menuAngle = (menuAngle + 360 + menuSpin) % 360;
        if (menuSpin != 0 && (menuAngle + menuAngleStep - menuAnchor) % menuAngleStep == 0)
            menuSpin = 0;
        // Maps the angle to a 1-based item number. With 3 items at angle 90, 90/120 is 0, i is 8
        // and 8 % 3 gives item 2; a remainder of 0 means the last item. i stays non-negative while
        // menuAngle/menuAngleStep is at most 8.
        int i = 9 - (menuAngle / menuAngleStep + 1);
        int k = i % menuCount;
        if (k == 0)
            k = menuCount;
        canvas.selectedMenu = k;
        canvas.setRgb(20, 214, 234);
        canvas.graphics.fillRect(0, 0, canvas.width, canvas.height);
        for (int l = 0; l < menuCount; l++)
        {
            // Item l sits l steps further round the circle; its position is a point a little up
            // and left of centre plus the canvas's cosine and sine values shifted right by
            // menuShift.
            int j = (menuAngle + l * menuAngleStep) % 360;
            buttonXs[l] = (canvas.centerX - 10) + (canvas.cosValue(j) >> menuShift);
            buttonYs[l] = (canvas.centerY - 5) + (canvas.sinValue(j) >> menuShift);
            canvas.drawMenuItem(l + 1, buttonXs[l], buttonYs[l], 1);
        }

        // A rotation can only start once the previous one has finished; each start records the
        // angle it began from as menuAnchor for the stop test.
        if ((input.tryAction(3, true) || input.tryAction(1, true)) && menuSpin == 0)
        {
            menuSpin = -menuSpeed;
            menuAnchor = menuAngle;
        }
        if ((input.tryAction(4, true) || input.tryAction(2, true)) && menuSpin == 0)
        {
            menuSpin = menuSpeed;
            menuAnchor = menuAngle;
        }
        // Choosing an item clears flag -6, starts state 6 with setup, reads the chosen item's file
        // into texts and loads the menu music. Sound is switched on before loadProgress, so a
        // sound setting read back from the record store overrides that default.
        if (input.tryAction(5, true) || input.getFlag(-6))
        {
            input.setFlag(-6, false);
            setNextState(6, true);
            canvas.loadTextFile("/menu0" + canvas.selectedMenu + ".txt", -1, -1, texts, 0, 640);
            playMenuMusic();
            sound.enabled = true;
            loadProgress();
        }
        canvas.graphics.setColor(190, 30, 30);
        frameCounter++;
        // Blinks the marker rectangle: with frameCounter starting from 0 it is drawn at counts 1,
        // 2, 3 and 5 and skipped at 4 and 6, where the counter goes back to 0, giving a six-frame
        // cycle.
        if (blinkOn && frameCounter > 3)
        {
            blinkOn = false;
            if (frameCounter == 6)
                frameCounter = 0;
        } else
        {
            canvas.graphics.drawRect(canvas.centerX - 10, (canvas.centerY - 5) + (128 >> menuShift), 15, 10);
            blinkOn = true;
        }
        drawTitle(menuLabels[k], canvas.centerY - 6);
        drawButtons("Ok", "");
        canvas.flush(frameDelay);
    }

    public final void updateOptions()
    {
        runOptionsScreen();
    }

    private void runOptionsScreen()
    {
        // The options list has a single entry. Actions 1, 2, 5 or flag -6 flip sound.enabled,
        // playing slot 0 when it turns on and stopping it when it turns off.
        if (canvas.gameCanvas.paused)
        {
            canvas.gameCanvas.paused = false;
            flashCursor = -1;
            frameCounter = 0;
            menuCursor = 0;
            canvas.beginFrame();
        }
        canvas.prepareFrame();
        clearFrame();
        canvas.graphics.setColor(190, 30, 30);
        drawOptions(menuIndex);
        if (input.tryAction(1, true) || input.tryAction(2, true) || input.getFlag(-6) || input.tryAction(5, true))
        {
            input.setFlag(-6, false);
            sound.enabled = !sound.enabled;
            if (sound.enabled)
                sound.playSound(0, 100);
            else
                sound.stopSound(0);
        } else
        if (input.getFlag(-7))
        {
            input.setFlag(-7, false);
            saveProgress();
            menuIndex = prevMenuIndex;
            setNextState(6, false);
        }
        drawButtons(texts[5], texts[8]);
        canvas.flush(frameDelay);
    }

    public final void updateGameMenu()
    {
        // Serves two option lists chosen by menuIndex: 0 is the main list with five entries and 3
        // the in-game list with four, their labels looked up through optionTextIds. Actions 3 and
        // 4 move the cursor up and down, and each move sets flashCursor to 0 to start the letter
        // sweep in drawOptions.
        if (canvas.gameCanvas.paused)
        {
            canvas.beginFrame();
            menuCursor = 0;
            flashCursor = -1;
            loadMenuImages();
            canvas.gameCanvas.paused = false;
        }
        if (sound.enabled && !sound.isDone(0))
            sound.playSound(0, 100);
        canvas.prepareFrame();
        clearFrame();
        drawOptions(menuIndex);
        if (input.tryAction(3, true))
        {
            // The cursor wraps: in the five-entry main list, up from 0 goes to 4 and down from 4
            // back to 0.
            if (menuCursor <= 0)
                menuCursor = optionCounts[menuIndex] - 1;
            else
                menuCursor--;
            flashCursor = 0;
        } else
        if (input.tryAction(4, true))
        {
            if (menuCursor >= optionCounts[menuIndex] - 1)
                menuCursor = 0;
            else
                menuCursor++;
            flashCursor = 0;
        } else
        if (input.tryAction(5, true) || input.getFlag(-6))
        {
            input.setFlag(-6, false);
            // Main list: entry 0 starts a new game in state 12 with pendingTransition cleared so
            // loading runs until every image is in; 1 opens the options, remembering this list; 2
            // and 3 pick the help or credits file for the selected game, e.g. selectedMenu 2 gives
            // "/help02.txt"; 4 sets state -1.
            if (menuIndex == 0)
            {
                if (menuCursor == 0)
                {
                    pendingTransition = false;
                    setNextState(12, true);
                } else
                if (menuCursor == 1)
                {
                    prevMenuIndex = menuIndex;
                    menuIndex = 1;
                    setNextState(7, true);
                } else
                if (menuCursor == 2)
                {
                    helpPath = "/help0" + canvas.selectedMenu + ".txt";
                    setNextState(9, true);
                } else
                if (menuCursor == 3)
                {
                    helpPath = "/credits0" + canvas.selectedMenu + ".txt";
                    showCredits = true;
                    setNextState(9, true);
                } else
                if (menuCursor == 4)
                    setNextState(-1, false);
            } else
            if (menuIndex == 3)
            {
                // In-game list, entry 0 resumes. It adds the time since checkStartTimer stamped
                // startTime to totalPlayTime, repaints the round scene and returns to returnState
                // without setup, so that screen carries on where it stopped. menuIndex -1 keeps
                // the button strip from being drawn on this last frame.
                if (menuCursor == 0)
                {
                    totalPlayTime += System.currentTimeMillis() - startTime;
                    menuIndex = -1;
                    resumeBoardRound();
                    setNextState(returnState, false);
                } else
                if (menuCursor == 1)
                {
                    menuCursor = 0;
                    prevMenuIndex = menuIndex;
                    menuIndex = 1;
                    setNextState(7, true);
                } else
                if (menuCursor == 2)
                {
                    helpPath = "/help0" + canvas.selectedMenu + ".txt";
                    setNextState(9, true);
                } else
                if (menuCursor == 3)
                {
                    // Quitting to the main list stores the current picks as the previous game's so
                    // the next game avoids them, frees this round's images and blanks the screen
                    // for 30 ms.
                    snapshotPicks();
                    unloadRoundImages(playerState.round);
                    setNextState(6, true);
                    menuIndex = 0;
                    showPause(30);
                }
            }
        }
        if (menuIndex >= 0)
            drawButtons(texts[5], "");
        canvas.flush(frameDelay);
    }

    public final void updateLoading()
    {
        // On the first frame the shared round images are loaded and a new game is set up. Each
        // frame after that, loadRoundImages reads at most one more image and draws the progress
        // bar; once it sets pendingTransition, state 15 starts with setup. Entering with setup
        // off, as after a solved round, skips initRound, so scores and picks carry over and only
        // the next round's images are read.
        if (canvas.gameCanvas.paused)
        {
            canvas.gameCanvas.paused = false;
            loadSlotImages();
            initRound();
        }
        clearFrame();
        loadRoundImages(playerState.round);
        if (pendingTransition)
            setNextState(15, true);
    }

    private int[] buildRowBounds()
    {
        // Returns the wheel's area for wheelView.setBounds, position in [0] and [1] and size in
        // [2] and [3]. Only the position depends on the screen class. Example for class 2 with
        // width 200 and centerX 100: x is 50 + 7 + 24/4 = 63 and y is baseY - 3.
        int ai[] = new int[4];
        ai[2] = slotWidth;
        ai[3] = slotHeight;
        if (screenSize == 0 || screenSize == 1)
        {
            ai[0] = canvas.centerX / 2 + 4;
            ai[1] = baseY - 2;
        } else
        if (screenSize == 2)
        {
            if (canvas.width > 176)
                ai[0] = canvas.centerX / 2 + 7 + (canvas.width - 176) / 4;
            else
                ai[0] = canvas.centerX / 2 + 7;
            ai[1] = baseY - 3;
        } else
        {
            ai[0] = canvas.centerX / 2 + 10;
            ai[1] = baseY - 5;
        }
        return ai;
    }

    private void drawPanel(int i)
    {
        // Paints the lower area: round-coloured background, the black frame around the score box,
        // the slot machine image centred at baseY, the title sweep and an empty power bar. Later
        // draws cover earlier ones, so this order decides what is on top.
        drawPanelBackground(i);
        drawPanelFrame(buildPanelBounds());
        canvas.drawImage(21, canvas.centerX, baseY, Graphics.HCENTER | Graphics.VCENTER);
        drawTitleBounce();
        drawPowerBar(titleX, baseY + canvas.imageHeight(21) / 2, 0);
    }

    private void drawPanelBackground(int i)
    {
        // Round 1 is blue, round 2 green and any other round orange. The fill starts three pixels
        // below the top edge of image 21 as centred on baseY and is centerY pixels tall.
        if (i == 1)
            canvas.graphics.setColor(0, 103, 192);
        else
        if (i == 2)
            canvas.graphics.setColor(0, 114, 54);
        else
            canvas.graphics.setColor(200, 74, 5);
        canvas.graphics.fillRect(0, (baseY - canvas.imageHeight(21) / 2) + 3, canvas.width, canvas.centerY);
    }

    private void drawTitleBounce()
    {
        // Draws one of two title images, then, while showSparkle is set, the other one clipped to
        // its first titleScroll pixels, so a band sweeps across 2 pixels per call. Glyph width i
        // divides image 27's width by one less than the 11 characters, and k is 11 such widths.
        // When the sweep passes k it restarts at -10, leaving five calls with nothing swept, and
        // the two images swap roles.
        String s = "Lucky Wheel";
        int i = canvas.imageWidth(27) / (s.length() - 1);
        int j = canvas.imageHeight(27);
        int k = i * s.length();
        int l = (canvas.centerX - k) / 2 + titleX;
        int i1;
        if (screenSize == 0 || screenSize == 1)
            i1 = baseY + canvas.imageHeight(21) / 2;
        else
            i1 = baseY + canvas.imageHeight(21) / 2 - 4;
        if (sparkleToggle)
            canvas.drawImage(28, l, i1, Graphics.BOTTOM | Graphics.LEFT);
        else
            canvas.drawImage(27, l, i1, Graphics.BOTTOM | Graphics.LEFT);
        if (showSparkle)
        {
            canvas.graphics.setClip(l, i1 - j, titleScroll, j);
            if (sparkleToggle)
                canvas.drawImage(27, l, i1, Graphics.BOTTOM | Graphics.LEFT);
            else
                canvas.drawImage(28, l, i1, Graphics.BOTTOM | Graphics.LEFT);
            canvas.graphics.setClip(0, 0, canvas.width, canvas.height);
            titleScroll += 2;
            if (titleScroll > k)
            {
                titleScroll = -10;
                sparkleToggle = !sparkleToggle;
            }
        }
    }

    private void drawPowerBar(int i, int j, int k)
    {
        // Classes-0 screens no taller than 130 pixels draw the bar 7 pixels higher.
        if (screenSize == 0 && canvas.height <= 130)
            j -= 7;
        // Image 25 holds two frames side by side, 0 lit and 1 unlit. k1 segments of half its width
        // plus a 3-pixel gap fit in centerX. The lit count is k1 * (k + 100/k1) / 100: with 10
        // segments, power 0 lights 1, 55 lights 6 and 99 lights 10. The second loop fills the rest
        // with unlit frames.
        int l = canvas.imageWidth(25) / 2;
        int i1 = canvas.imageHeight(25);
        int j1 = 0;
        int k1 = canvas.centerX / (l + 3);
        // k is the power level in percent: lit segments first, then unlit ones
        for (int l1 = 0; l1 < k1 * (k + 100 / k1) / 100; l1++)
        {
            canvas.drawSprite(25, 0, l, i1, i, j);
            i += l + 3;
            j1++;
        }

        for (int i2 = j1; i2 < k1; i2++)
        {
            canvas.drawSprite(25, 1, l, i1, i, j);
            i += l + 3;
        }

    }

    private int[] buildPanelBounds()
    {
        // Returns the score box as centre x, centre y, width and height. drawPanelFrame,
        // drawScoreBox and the letter drawers subtract half the size to find its corner. The
        // centre sits 7 pixels plus half the width in from the right edge, moved further left by
        // half the extra width on class-2 screens wider than 176.
        int ai[] = new int[4];
        ai[2] = scoreWidth;
        ai[3] = scoreHeight;
        if (screenSize == 2 && canvas.width > 176)
            ai[0] = (canvas.width - scoreWidth / 2) - 7 - (canvas.width - 176) / 2;
        else
            ai[0] = (canvas.width - scoreWidth / 2) - 7;
        ai[1] = bottomY;
        return ai;
    }

    private void drawPanelFrame(int ai[])
    {
        canvas.graphics.setColor(0, 0, 0);
        // The black frame is one pixel larger than the box on every side.
        canvas.graphics.fillRect((ai[0] - ai[2] / 2) - 1, (ai[1] - ai[3] / 2) - 1, ai[2] + 2, ai[3] + 2);
    }

    private void initRound()
    {
        // Order matters. displayedTotal is zeroed, the board and wheel are laid out from the sizes
        // initLayout chose, RoundState is reset, three puzzles are picked, and the buttons are
        // built from image 41, which loadButtonImages read during the splash.
        resetBoardTurn();
        boardView.layout(rowHeight, 31, 5, 11);
        wheelView.setBounds(buildRowBounds(), 130, 150, 190);
        playerState.reset();
        pickPuzzles();
        createButtons();
    }

    private void resetBoardTurn()
    {
        displayedTotal = 0;
    }

    private void resetRoundState()
    {
        // Clears per-round display and turn flags. Selection codes return to 30, the spin button.
        // The letter cursor starts at font 32, the smallest letters; the selector uses 33 on
        // classes 3 and 4. dialogOffset -5 makes drawNotice start below the screen.
        selectedButton = 30;
        activeButton = 30;
        hasSelection = false;
        dialogReveal = 0;
        menuTop = 0;
        showHint = false;
        showBonus = false;
        scrollX = canvas.width;
        bonusOffset = 0;
        bonusState = 0;
        bonusPhase = 0;
        cursorFontId = 32;
        if (screenSize >= 3)
            selectorFontId = 33;
        else
            selectorFontId = 32;
        blinkCount = 0;
        displayedScore = 0;
        displayedBonus = 0;
        prizeValue = 0;
        hasJoker = false;
        jokerUsed = false;
        titleScroll = 0;
        sparkleToggle = false;
        showSparkle = false;
        returnState = 0;
        dialogOffset = -5;
    }

    private void runBoardRound()
    {
        // Paints the whole round scene back to front: background, total line, the board's subtitle
        // and title layers, tiles, lower panel, letter picker, wheel, score box and buttons.
        canvas.beginFrame();
        canvas.prepareFrame();
        boardView.drawPanel(111, playerState.round, panelHeight);
        drawScoreLine();
        boardView.drawSubtitle(18);
        boardView.drawTitleLine(11);
        boardView.drawTiles(playerState.round);
        drawPanel(playerState.round);
        letterPicker.drawBoard(selectorFontId, activeButton, selectedButton, buildPanelBounds());
        wheelView.draw();
        wheelView.computeSlots();
        drawScoreBox(buildPanelBounds());
        updateButtons();
    }

    private void drawBoardFrame()
    {
        // The same back layers as runBoardRound up to the tiles, without the lower panel; drawn
        // inside a clip band to erase the moving label box.
        boardView.drawPanel(111, playerState.round, panelHeight);
        drawScoreLine();
        boardView.drawSubtitle(18);
        boardView.drawTitleLine(11);
        boardView.drawTiles(playerState.round);
    }

    private void drawBoardPrize()
    {
        // Like drawBoardFrame but starts its own frame and draws the board with the puzzle text
        // through drawBoard instead of drawTiles.
        canvas.beginFrame();
        boardView.drawPanel(111, playerState.round, panelHeight);
        drawScoreLine();
        boardView.drawSubtitle(18);
        boardView.drawTitleLine(11);
        boardView.drawBoard(puzzleLines, playerState.round);
    }

    private void resumeBoardRound()
    {
        // Repaints the full round scene after a menu or pause. blinkCount is lowered before
        // drawCategoryName, which raises it again when flashStep wraps: with blinkCount 4 and
        // flashStep 230 the call adds 5, wraps and brings blinkCount back to 4, so a finished name
        // flash stays finished.
        drawBoardPrize();
        blinkCount--;
        drawCategoryName(categoryName);
        drawPanel(playerState.round);
        letterPicker.drawBoard(selectorFontId, activeButton, selectedButton, buildPanelBounds());
        wheelView.draw();
        wheelView.computeSlots();
        drawScoreBox(buildPanelBounds());
        updateButtons();
    }

    public final void updateTurn()
    {
        // Entering with setup raised does no turn work: it forwards to state 15 with setup and
        // returns.
        if (canvas.gameCanvas.paused)
        {
            canvas.gameCanvas.paused = false;
            menuCursor = 0;
            setNextState(15, true);
            return;
        }
        // Each frame draws overlays on the board left from earlier frames: the board cursor, the
        // bonus amount box, the turn banner, the category name until it has flashed four times,
        // the letter picker, the picked letter and the title sweep.
        boardView.drawCursor(19, 18, 11);
        if (showBonus)
            drawMovingScore(playerState.round, playerState.wins, bonusY);
        if (showHint)
            drawBanner(texts[13] + " " + playerState.turn + "/5", messageY);
        if (blinkCount < 4)
            drawCategoryName(categoryName);
        letterPicker.drawBoard(selectorFontId, activeButton, selectedButton, buildPanelBounds());
        if (hasSelection)
            drawCursorLetter(buildPanelBounds());
        if (showSparkle)
            drawTitleBounce();
        updateButtons();
        // Actions 1 and 2 step back and forward. While a letter is being picked they move it: code
        // 31 and 32 ask the letter picker for the next candidate in that direction, and code 33
        // steps letterIndex through all letters with wrap-around. The button move that follows
        // does nothing then, because setButtonStates(0) locked every button and findActiveButton
        // finds none.
        if (input.tryAction(1, true))
        {
            if (hasSelection)
            {
                if (activeButton == 31)
                    selectedButton = letterPicker.findNext(selectedButton, -1);
                else
                if (activeButton == 32)
                    selectedButton = letterPicker.findNextVowel(selectedButton, -1);
                else
                if (activeButton == 33)
                {
                    // Adding the count before the modulo wraps backwards: with a count of 26,
                    // index 0 becomes (-1 + 26) % 26 = 25.
                    letterIndex = (short)((--letterIndex + letterPicker.getLetterCount()) % letterPicker.getLetterCount());
                    selectedButton = letterIndex;
                }
                // Resetting colorCycle and frameCounter restarts drawCursorLetter's colour and
                // size animation for the new letter.
                cursorFontId = 32;
                colorCycle = 0;
                frameCounter = 0;
            }
            moveSelectionBackward();
        } else
        if (input.tryAction(2, true))
        {
            if (hasSelection)
            {
                if (activeButton == 31)
                    selectedButton = letterPicker.findNext(selectedButton, 1);
                else
                if (activeButton == 32)
                    selectedButton = letterPicker.findNextVowel(selectedButton, 1);
                else
                if (activeButton == 33)
                {
                    letterIndex = (short)(++letterIndex % letterPicker.getLetterCount());
                    selectedButton = letterIndex;
                }
                cursorFontId = 32;
                colorCycle = 0;
                frameCounter = 0;
            }
            moveSelectionForward();
        } else
        if (input.tryAction(5, false))
        {
            if (selectedButton != 30)
                input.tryAction(5, true);
            if (selectedButton == 30)
            {
                // Spin: a pending joker is applied before the wheel turns, the selection moves to
                // code 31, and state 19 starts with setup.
                if (hasJoker && !jokerUsed)
                    applyJoker();
                selectedButton = 31;
                activeButton = 31;
                setNextState(19, true);
            } else
            if (selectedButton == 31)
            {
                // Codes 31 and 32 open picking at the first unused letter from findFirstUnused or
                // findFirstUnusedVowel; when that returns LetterBoard.noLetter() the selection
                // stays on its button.
                selectedButton = letterPicker.findFirstUnused();
                if (selectedButton != LetterBoard.noLetter())
                {
                    hasSelection = true;
                    setButtonStates(0);
                } else
                {
                    selectedButton = 31;
                }
            } else
            if (selectedButton == 32)
            {
                selectedButton = letterPicker.findFirstUnusedVowel();
                if (selectedButton != LetterBoard.noLetter())
                {
                    hasSelection = true;
                    setButtonStates(0);
                } else
                {
                    selectedButton = 32;
                }
            } else
            if (selectedButton == 33)
            {
                // Code 33 starts picking at letterIndex and highlights the next hidden board slot
                // if there is one.
                selectedButton = letterIndex;
                hasSelection = true;
                if (boardView.nextHidden(puzzleLines))
                    boardView.drawHighlight();
                setButtonStates(0);
            } else
            if (hasSelection)
            {
                lastLetter = letterPicker.getLetter(selectedButton);
                // Confirming in solve mode: when boardView.guessLetter accepts the letter, state
                // 13 reveals one match. Otherwise a turn is lost and the game ends in state 16
                // after the last turn; if turns remain, the turn banner shows, the selection
                // returns to spin with spin and buy (250 points or more) or spin and solve on
                // offer, and a pending joker is applied. The rejected letter is shown on red
                // either way.
                if (activeButton == 33)
                {
                    if (boardView.guessLetter(letterPicker.getLetter(letterIndex), puzzleLines))
                    {
                        lastLetter = letterPicker.getLetter(selectedButton);
                        matchCount = 1;
                        setNextState(13, true);
                    } else
                    {
                        // A wrong guess costs one turn; past the turn limit the round goes to the
                        // game-over state.
                        playerState.advanceTurn();
                        if (RoundState.isOutOfTurns(playerState.turn))
                            setNextState(16, true);
                        else
                        {
                            showHint = true;
                            hasSelection = false;
                            boardView.drawSelection();
                            if (playerState.points >= 250)
                                setButtonStates(3);
                            else
                                setButtonStates(1);
                            if (hasJoker && !jokerUsed)
                                applyJoker();
                            selectedButton = 30;
                            activeButton = 30;
                        }
                        drawLetterResult(buildPanelBounds(), lastLetter, 0);
                    }
                } else
                {
                    // Confirming codes 31 or 32: the letter is marked used and matchCount takes
                    // markLetter's count, which updateReveal later reveals one slot at a time.
                    // Code 32 always costs 250 points, matched or not; a matched code-31 pick
                    // earns the landed wedge through awardPrize. Matches go to state 13; a miss
                    // costs a turn as in solve mode.
                    hasSelection = false;
                    letterPicker.markUsed(selectedButton);
                    matchCount = boardView.markLetter(lastLetter, puzzleLines);
                    if (activeButton == 32)
                        deductPrizeCost();
                    if (matchCount > 0)
                    {
                        if (activeButton != 32)
                            awardPrize(playerState.round, wheelView.prizes.getName(), wheelView.prizes.getAmount());
                        setNextState(13, true);
                    } else
                    {
                        playerState.advanceTurn();
                        if (RoundState.isOutOfTurns(playerState.turn))
                            setNextState(16, true);
                        else
                        {
                            drawScoreBox(buildPanelBounds());
                            showHint = true;
                            if (hasJoker && !jokerUsed)
                                applyJoker();
                        }
                        drawLetterResult(buildPanelBounds(), lastLetter, 0);
                    }
                    // The next buttons depend on what is left. With 250 points and an unused
                    // vowel, buy is offered, highlighted and selected when findFirstUnused finds
                    // nothing. With nothing unused and no affordable vowel, only solve remains.
                    // Otherwise spin and solve. This runs after hits and misses alike, so the
                    // buttons are already set when the reveal hands back.
                    selectedButton = 30;
                    activeButton = 30;
                    if (playerState.points >= 250 && letterPicker.findFirstUnusedVowel() != LetterBoard.noLetter())
                    {
                        if (letterPicker.findFirstUnused() == LetterBoard.noLetter())
                        {
                            setButtonStates(5);
                            selectedButton = 32;
                            activeButton = 32;
                        } else
                        {
                            setButtonStates(3);
                        }
                    } else
                    if (letterPicker.findFirstUnused() == LetterBoard.noLetter())
                    {
                        setButtonStates(6);
                        selectedButton = 33;
                        activeButton = 33;
                    } else
                    {
                        setButtonStates(1);
                    }
                }
            }
        }
        if (input.getFlag(35))
            input.setFlag(35, false);
        // Flag -7 can still open the in-game menu, which remembers this state to return to.
        checkStartTimer();
        canvas.flush(frameDelay);
    }

    private static void setupWheel(short round)
    {
        // Rounds 1, 2 and 3 each load their own label, amount, extra and code tables into
        // WheelWedges; any other value leaves the current tables in place.
        switch (round)
        {
        case 1:
            WheelWedges.setup(round, WheelWedges.wheelLabelsA, WheelWedges.wheelAmountsA, WheelWedges.wheelExtrasA, WheelWedges.wheelCodesA);
            break;

        case 2:
            WheelWedges.setup(round, WheelWedges.wheelLabelsB, WheelWedges.wheelAmountsB, WheelWedges.wheelExtrasB, WheelWedges.wheelCodesB);
            break;

        case 3:
            WheelWedges.setup(round, WheelWedges.wheelLabelsC, WheelWedges.wheelAmountsC, WheelWedges.wheelExtrasC, WheelWedges.wheelCodesC);
            break;

        default:
            break;
        }
    }

    private static PrizeTable makeWedgeSpec(int i)
    {
        // Builds the wheel's prize table from the arrays WheelWedges holds after setup or
        // applyOutcome. i is 0 at round start and WheelWedges.wedgeIndex after an outcome is
        // applied.
        return new PrizeTable(WheelWedges.labels, WheelWedges.amounts, WheelWedges.tertiaryCodes, WheelWedges.weights, i);
    }

    private void createButtons()
    {
        // Spaces four buttons as wide as image 41 with five equal gaps: at width 176 with a
        // 32-pixel image, (176 - 128)/5 is 9, so the buttons start at x 9, 50, 91 and 132, resting
        // bottomPad above the bottom edge. Each Blinker gets the first and last slot of its
        // button's images. They are created once and reused by later rounds, while buttonStates is
        // replaced each call.
        int i = canvas.width - canvas.imageWidth(41) * 4;
        int j = i / 5;
        int k = j;
        int l = k + canvas.imageWidth(41) + j;
        int i1 = l + canvas.imageWidth(41) + j;
        int j1 = i1 + canvas.imageWidth(41) + j;
        int k1 = canvas.height - bottomPad - canvas.imageHeight(41);
        buttonStates = new int[4];
        if (buttonSpin == null)
            buttonSpin = new Blinker(canvas, k, k1, 41, 47);
        if (buttonGuess == null)
            buttonGuess = new Blinker(canvas, l, k1, 48, 53);
        if (buttonBuy == null)
            buttonBuy = new Blinker(canvas, i1, k1, 55, 60);
        if (buttonSolve == null)
            buttonSolve = new Blinker(canvas, j1, k1, 61, 68);
    }

    private void updateButtons()
    {
        buttonSpin.animate();
        buttonGuess.animate();
        buttonBuy.animate();
        buttonSolve.animate();
    }

    // Button modes: 0 locked, 1 available, 2 highlighted
    private void setButtonStates(int i)
    {
        // Every preset first locks all four. Preset 1 highlights spin with solve available; 2
        // highlights guess with buy and solve; 3 highlights spin with buy and solve; 4 highlights
        // guess with solve; 5 highlights buy with solve; 6 highlights solve alone; 0 and any other
        // value leave everything locked.
        buttonSpin.mode = 0;
        buttonGuess.mode = 0;
        buttonBuy.mode = 0;
        buttonSolve.mode = 0;
        switch (i)
        {
        case 0:
        default:
            break;

        case 1:
            buttonSpin.mode = 2;
            buttonSolve.mode = 1;
            break;

        case 2:
            buttonGuess.mode = 2;
            buttonBuy.mode = 1;
            buttonSolve.mode = 1;
            break;

        case 3:
            buttonSpin.mode = 2;
            buttonBuy.mode = 1;
            buttonSolve.mode = 1;
            break;

        case 4:
            buttonGuess.mode = 2;
            buttonSolve.mode = 1;
            break;

        case 5:
            buttonBuy.mode = 2;
            buttonSolve.mode = 1;
            break;

        case 6:
            buttonSolve.mode = 2;
            break;
        }
    }

    private void saveButtonStates()
    {
        // buttonStates mirrors the modes in the fixed order spin, guess, buy, solve, the same
        // order setSelectedWedge maps to codes 30 to 33. The moves edit this copy and
        // restoreButtonStates writes it back.
        buttonStates[0] = buttonSpin.mode;
        buttonStates[1] = buttonGuess.mode;
        buttonStates[2] = buttonBuy.mode;
        buttonStates[3] = buttonSolve.mode;
    }

    private void restoreButtonStates()
    {
        buttonSpin.mode = buttonStates[0];
        buttonGuess.mode = buttonStates[1];
        buttonBuy.mode = buttonStates[2];
        buttonSolve.mode = buttonStates[3];
    }

    private int findActiveButton()
    {
        // Returns the first highlighted index, or -1 when every button is locked or only
        // available.
        for (int i = 0; i < buttonStates.length; i++)
            if (buttonStates[i] == 2)
                return i;

        return -1;
    }

    private void setSelectedWedge(int i)
    {
        // Index 0 to 3 becomes code 30 to 33, keeping the selection code in step with the
        // highlighted button.
        selectedButton = (short)(30 + i);
        activeButton = selectedButton;
    }

    private void moveSelectionForward()
    {
        // Moves the highlight to the next available button with wrap-around and leaves the old one
        // available; locked buttons are skipped, and nothing changes when none is available.
        // Example with preset 3, modes {2,0,1,1}: from spin it skips guess and lands on buy,
        // giving {1,0,2,1} and code 32.
        saveButtonStates();
        int i = findActiveButton();
        if (i < 0 || i >= buttonStates.length)
            return;
        for (int j = i; j < i + buttonStates.length; j++)
        {
            int l = (j + 1) % buttonStates.length;
            if (buttonStates[l] == 1)
            {
                buttonStates[l] = 2;
                buttonStates[i] = 1;
                restoreButtonStates();
                setSelectedWedge(l);
                break;
            }
        }

    }

    private void moveSelectionBackward()
    {
        // The same search going backwards; the loop makes one more pass than there are buttons.
        // Example from {1,0,2,1} at buy: guess is locked and spin available, so the modes return
        // to {2,0,1,1} and the code to 30.
        saveButtonStates();
        int i = findActiveButton();
        if (i < 0 || i >= buttonStates.length)
            return;
        for (int j = i + buttonStates.length; j >= 0; j--)
        {
            int l = (j - 1 + buttonStates.length) % buttonStates.length;
            if (buttonStates[l] == 1)
            {
                buttonStates[l] = 2;
                buttonStates[i] = 1;
                restoreButtonStates();
                setSelectedWedge(l);
                break;
            }
        }

    }

    public final void updatePanel()
    {
        // A one-frame screen: draws the score box, offers buy with preset 3 when points reach the
        // 250 that deductPrizeCost charges or spin and solve with preset 1 otherwise, then goes to
        // state 10 without setup.
        if (canvas.gameCanvas.paused)
        {
            canvas.gameCanvas.paused = false;
            frameCounter = 0;
        }
        canvas.beginFrame();
        drawScoreBox(buildPanelBounds());
        canvas.flush(frameDelay);
        if (playerState.points >= 250)
            setButtonStates(3);
        else
            setButtonStates(1);
        setNextState(10, false);
    }

    private void awardPrize(int i, String s, int j)
    {
        // Credits a matched wedge for round i. Named wedges put fixed or drawn amounts into wins
        // and raise showBonus; any other wedge adds amount times matches to points, e.g. 300 with
        // 3 matches adds 900. In round 2 a plain wedge also adds its amount once to both losses
        // and wins while the joker is unused, so applyJoker's wins minus losses takes it back out;
        // JACKPOT adds nothing here. In round 3 the "?" wedge pays prizeValue only when it is
        // 20000.
        switch (i)
        {
        case 1:
            if (s == "$10000")
            {
                playerState.wins += 10000;
                showBonus = true;
                return;
            }
            if (s == "GIFT")
            {
                playerState.wins += prizeValue;
                showBonus = true;
                return;
            }
            if (s == "$3000")
            {
                playerState.wins += 3000;
                showBonus = true;
                return;
            }
            playerState.points += j * matchCount;
            return;

        case 2:
            if (s == "JACKPOT")
                return;
            if (s == "PRIZE")
            {
                playerState.wins += prizeValue;
                return;
            }
            if (s == "$5000")
            {
                playerState.wins += 5000;
                return;
            }
            playerState.points += j * matchCount;
            if (!jokerUsed)
            {
                playerState.losses += j;
                playerState.wins += j;
                return;
            }
            break;

        case 3:
            if (s == "?")
            {
                if (prizeValue == 20000)
                {
                    playerState.wins += prizeValue;
                    showBonus = true;
                    return;
                }
                break;
            }
            if (s == "$8000")
            {
                playerState.wins += 8000;
                showBonus = true;
                return;
            }
            playerState.points += j * matchCount;
            break;

        default:
            break;
        }
    }

    private void deductPrizeCost()
    {
        // Charges the buying price, matching the 250-point threshold used to offer the buy button.
        playerState.points -= 250;
    }

    private void addRoundScore(int i)
    {
        // Adds the solved round to the total: 2000 per round number, twice the points and the
        // wins; in round 2 without the joker the losses are taken back off. Example in round 2
        // with 1200 points, 10000 wins, 10000 losses and no joker: 4000 + 2400 + 10000 - 10000
        // adds 6400.
        int j = playerState.total + 2000 * playerState.round + playerState.points * 2 + playerState.wins;
        if (i == 2 && !hasJoker)
            j -= playerState.losses;
        playerState.total = j;
    }

    private void addBonusScore()
    {
        // At game over a smaller credit is added: 1000 per round reached plus twice the points,
        // with wins left out.
        playerState.total = playerState.total + 1000 * playerState.round + playerState.points * 2;
    }

    private void drawScoreBox(int ai[])
    {
        // Image 38 holds 12 frames, digits in 0 to 9, dollar in 10 and comma in 11, as
        // drawNumberString uses them. The shown score moves toward points by one animateToward
        // step per call, and the string is centred near the box's bottom over a black strip that
        // erases the previous value.
        int i = canvas.imageWidth(38) / 12;
        int j = canvas.imageHeight(38);
        int k = ai[2];
        int l = ai[3];
        int i1 = ai[0] - k / 2;
        int j1 = ai[1] - l / 2;
        displayedScore = animateToward(displayedScore, playerState.points);
        String s = formatCash(displayedScore);
        int k1 = j1 + (l - j - 3);
        canvas.graphics.setColor(0, 0, 0);
        canvas.graphics.fillRect(i1 + 1, k1 - 2, k - 2, j + 4);
        drawNumberString(s, 38, i1 + (k - s.length() * (i - 2)) / 2, k1, i, j, -2);
    }

    // Formats an amount as "$1,234,567"
    private static String formatCash(int i)
    {
        // Examples: 1234567 gives "$1,234,567", 4500 gives "$4,500" and 250 gives "$250".
        String s = "" + i;
        String s1 = "";
        String s2 = "";
        String s4;
        if (s.length() > 6)
        {
            s4 = s.substring(0, s.length() - 6);
            s2 = "," + s.substring(s.length() - 6, s.length() - 3);
            s1 = "," + s.substring(s.length() - 3);
        } else
        if (s.length() > 3)
        {
            s4 = s.substring(0, s.length() - 3);
            s1 = "," + s.substring(s.length() - 3);
        } else
        {
            s4 = s;
        }
        return "$" + s4 + s2 + s1;
    }

    // Counts a displayed value up towards its target in growing steps; drops at once when lower
    private static int animateToward(int i, int j)
    {
        // Example from 0 to 750: 200, 400, 500, 600, 650, 700, 750 — the step shrinks as the gap
        // closes and the last one is clamped to the target.
        if (i == j)
            return i;
        if (i < j)
        {
            int k = j - i;
            if (k <= 200)
                i += 50;
            else
            if (k <= 500)
                i += 100;
            else
            if (k <= 1000)
                i += 200;
            else
            if (k <= 2000)
                i += 500;
            else
            if (k <= 5000)
                i += 1000;
            else
                i += 2000;
            if (i > j)
                return j;
            else
                return i;
        } else
        {
            return j;
        }
    }

    private void drawCursorLetter(int ai[])
    {
        // On odd frames the background steps white, green, red, white and the font steps 32, 33,
        // 34, 35. Once 35 is reached it stays, so the letter grows to its largest size and then
        // keeps flashing colours; frameCounter wraps after 120.
        if (++frameCounter % 2 == 1)
        {
            if (colorCycle == 0)
            {
                colorCycle = 0xffffff;
                if (cursorFontId != 35)
                    cursorFontId = 32;
            } else
            if (colorCycle == 0xffffff)
            {
                colorCycle = 0x00ff00;
                if (cursorFontId != 35)
                    cursorFontId = 33;
            } else
            if (colorCycle == 0x00ff00)
            {
                colorCycle = 0xff0000;
                if (cursorFontId != 35)
                    cursorFontId = 34;
            } else
            if (colorCycle == 0xff0000)
            {
                colorCycle = 0xffffff;
                if (cursorFontId != 35)
                    cursorFontId = 35;
            }
            if (frameCounter > 120)
                frameCounter = 0;
        }
        int i = canvas.imageHeight(cursorFontId);
        int j = canvas.imageWidth(cursorFontId) / 26;
        int k = ai[2];
        int l = ai[3];
        int i1 = ai[0] - k / 2;
        int j1 = ai[1] - l / 2;
        // The black backing is always the size of a font-35 glyph so every smaller size is fully
        // cleared; the glyph, frame selectedButton of 26, is centred in the box.
        int k1 = canvas.imageHeight(35);
        int l1 = canvas.imageWidth(35) / 26;
        int i2 = i1 + (k - l1) / 2;
        int j2 = j1 + (l - k1) / 2;
        int k2 = i1 + (k - j) / 2;
        int l2 = j1 + (l - i) / 2;
        canvas.graphics.setColor(0);
        canvas.graphics.fillRect(i2 - 2, j2 - 2, l1 + 4, k1 + 4);
        canvas.graphics.setColor(colorCycle);
        canvas.graphics.fillRect(k2, l2, j, i);
        canvas.drawSprite(cursorFontId, selectedButton, j, i, k2, l2);
    }

    private void drawLetterResult(int ai[], char c, int i)
    {
        // Shows letter c centred in the score box in font 35, on green for i 1, red for 0 and
        // white otherwise; c minus 'A' selects the glyph frame, so c must be an upper-case letter.
        int j = canvas.imageHeight(35);
        int k = canvas.imageWidth(35) / 26;
        int l = ai[2];
        int i1 = ai[3];
        int j1 = ai[0] - l / 2;
        int k1 = ai[1] - i1 / 2;
        int l1 = j1 + (l - k) / 2;
        int i2 = k1 + (i1 - j) / 2;
        if (i == 1)
            colorCycle = 0x00ff00;
        else
        if (i == 0)
            colorCycle = 0xff0000;
        else
            colorCycle = 0xffffff;
        canvas.graphics.setColor(colorCycle);
        canvas.graphics.fillRect(l1, i2, k, j);
        canvas.drawSprite(35, c - 'A', k, j, l1, i2);
    }

    private void drawCategoryName(String s)
    {
        // Draws the category centred in a black rounded box at titleY, each glyph one pixel apart.
        int i = canvas.imageHeight(32);
        int j = canvas.imageWidth(32) / 26;
        int k = s.length() * (j + 1);
        int l = canvas.width - k >> 1;
        canvas.graphics.setColor(0, 0, 0);
        canvas.graphics.fillRoundRect(l - 6, titleY - 3, k + 12, i + 6, 8, 8);
        // flashStep ramps the cells' green and blue from 120 to 230 in steps of 5, red staying 0.
        // Each wrap back to 120 counts one blink, and the fourth wrap parks flashStep at 230 so
        // the name ends at full brightness. The first call after a new game starts from 0, wraps
        // at once and counts blink 1.
        flashStep += 5;
        if (flashStep < 120 || flashStep > 230)
        {
            flashStep = 120;
            blinkCount++;
            if (blinkCount == 4)
                flashStep = 230;
        }
        drawTextColored(s, 32, l, titleY, j, i, 1, 0, flashStep, flashStep);
        // dialogReveal widens 8 pixels per call while two black bars hide everything outside a
        // centred window of that width, uncovering the name from the middle outward.
        if (dialogReveal < k)
        {
            canvas.graphics.setColor(0, 0, 0);
            canvas.graphics.fillRect(l, titleY - 2, (canvas.centerX - l) - dialogReveal / 2, i + 4);
            canvas.graphics.fillRect(canvas.centerX + dialogReveal / 2, titleY - 2, (canvas.centerX - l) - dialogReveal / 2, i + 4);
            dialogReveal += 8;
        }
    }

    private void drawTextColored(String s, int i, int j, int k, int l, int i1, int j1, int k1, int l1, int i2)
    {
        // Draws s in font image i one cell at a time with gap j1, filling each digit or letter
        // cell with the given colour first; digits use frames 26 to 35, letters 0 to 25, and other
        // characters leave an empty cell.
        s = s.toUpperCase();
        for (int j2 = 0; j2 < s.length(); j2++)
        {
            canvas.graphics.setColor(k1, l1, i2);
            if (isDigit(s.charAt(j2)))
            {
                canvas.graphics.fillRect(j, k, l, i1);
                canvas.drawSprite(i, 26 + (s.charAt(j2) - '0'), l, i1, j, k);
            } else
            if (isLetter(s.charAt(j2)))
            {
                canvas.graphics.fillRect(j, k, l, i1);
                canvas.drawSprite(i, s.charAt(j2) - 'A', l, i1, j, k);
            }
            j += l + j1;
        }

    }

    // k1 == 0 draws left to right from j, k1 == 1 draws right-aligned ending at j
    private void drawTextAligned(String s, int i, int j, int k, int l, int i1, int j1, int k1)
    {
        // Frames in these fonts: letters 0 to 25, digits 26 to 35, comma 36, dollar 37, slash 38.
        // Digits advance one pixel less than letters, commas three less, and unknown characters
        // half a cell.
        s = s.toUpperCase();
        int l1 = s.length();
        if (k1 == 0)
        {
            for (int k2 = 0; k2 < l1; k2++)
                if (s.charAt(k2) == '$')
                {
                    canvas.drawSprite(i, 37, l, i1, j, k);
                    j += l + j1 + 1;
                } else
                if (s.charAt(k2) == ',')
                {
                    canvas.drawSprite(i, 36, l, i1, j, k);
                    j += (l - 3) + j1;
                } else
                if (s.charAt(k2) == '/')
                {
                    canvas.drawSprite(i, 38, l, i1, j, k);
                    j += l + j1;
                } else
                if (isDigit(s.charAt(k2)))
                {
                    canvas.drawSprite(i, 26 + (s.charAt(k2) - '0'), l, i1, j, k);
                    j += l - 1 + j1;
                } else
                if (isLetter(s.charAt(k2)))
                {
                    canvas.drawSprite(i, s.charAt(k2) - 'A', l, i1, j, k);
                    j += l + j1;
                } else
                {
                    j += (l + j1) / 2;
                }

        } else
        if (k1 == 1)
        {
            // Right-aligned mode walks the string backwards, moving left by each character's
            // advance before drawing it, so the last character ends at the starting x.
            for (int l2 = l1 - 1; l2 >= 0; l2--)
                if (s.charAt(l2) == '$')
                {
                    j -= l + j1 + 1;
                    canvas.drawSprite(i, 37, l, i1, j, k);
                } else
                if (s.charAt(l2) == ',')
                {
                    j -= l - 3;
                    canvas.drawSprite(i, 36, l, i1, j, k);
                } else
                if (s.charAt(l2) == '/')
                {
                    j -= l + j1;
                    canvas.drawSprite(i, 38, l, i1, j, k);
                } else
                if (isDigit(s.charAt(l2)))
                {
                    j -= l - 1;
                    canvas.drawSprite(i, 26 + (s.charAt(l2) - '0'), l, i1, j, k);
                } else
                if (isLetter(s.charAt(l2)))
                {
                    j -= l + j1;
                    canvas.drawSprite(i, s.charAt(l2) - 'A', l, i1, j, k);
                } else
                {
                    j -= (l + j1) / 2;
                }

        }
    }

    private int measureText(String s, int i, int j)
    {
        // Sums per-character advances for glyph width i and gap j, roughly matching
        // drawTextAligned's left-to-right mode: a cell plus gap for letters, dollar and slash, one
        // pixel less for digits, half a cell plus gap for commas and half a cell for anything
        // else.
        int k = 0;
        s = s.toUpperCase();
        for (int l = 0; l < s.length(); l++)
            if (s.charAt(l) == '$')
                k += i + j;
            else
            if (s.charAt(l) == ',')
                k += i / 2 + j;
            else
            if (s.charAt(l) == '/')
                k += i + j;
            else
            if (isDigit(s.charAt(l)))
                k += (i + j) - 1;
            else
            if (isLetter(s.charAt(l)))
                k += i + j;
            else
                k += i / 2;

        return k;
    }

    private static boolean isDigit(char c)
    {
        // Compares the distance from '0', so only ASCII digits pass.
        if (c - '0' >= 0 && c - '0' <= 9)
            return true;
        return false;
    }

    private static boolean isLetter(char c)
    {
        // Callers upper-case their text first, so letters reach this as 'A' to 'Z'.
        if (c - 'A' >= 0 && c - 'A' <= 26)
            return true;
        return false;
    }

    // The first character is always drawn as the "$" frame (10), commas use frame 11
    private void drawNumberString(String s, int i, int j, int k, int l, int i1, int j1)
    {
        // The leading character is drawn as the dollar frame whatever it is, so s must be
        // formatCash output; j1 is an extra gap, negative to pull the digits closer.
        canvas.drawSprite(i, 10, l, i1, j, k);
        int k2 = j + (l + j1 + 3);
        for (int k1 = 1; k1 < s.length(); k1++)
            if (s.charAt(k1) == ',')
            {
                canvas.drawSprite(i, 11, l, i1, k2, k);
                k2 += (l + j1) - 3;
            } else
            {
                canvas.drawSprite(i, s.charAt(k1) - '0', l, i1, k2, k);
                k2 += l + j1;
            }

    }

    public final void updateReveal()
    {
        // Reveals a confirmed letter's matches one at a time. The first frame prepares matchCount
        // slots through drawSlots and shows the letter on green.
        if (canvas.gameCanvas.paused)
        {
            canvas.gameCanvas.paused = false;
            boardView.drawSlots(matchCount);
            drawLetterResult(buildPanelBounds(), lastLetter, 1);
            frameCounter = 0;
        }
        canvas.beginFrame();
        // Each match takes 17 frames: frameCounter runs 0 to 16 and resets on reaching 17, and
        // while it is 11 to 16 the current slot is drawn and the letter placed. Two matches last
        // 34 frames.
        if (frameCounter > 10)
        {
            boardView.drawSlot(revealStep);
            boardView.showLetter(lastLetter, revealStep);
        }
        boardView.drawCursor(19, 18, 11);
        drawScoreBox(buildPanelBounds());
        if (showBonus)
            drawMovingScore(playerState.round, playerState.wins, bonusY);
        if (showHint)
            drawBanner(texts[13] + " " + playerState.turn + "/5", messageY);
        if (showSparkle)
            drawTitleBounce();
        canvas.flush(frameDelay);
        frameCounter++;
        if (frameCounter % 18 == 17)
        {
            revealStep++;
            frameCounter = 0;
        }
        checkStartTimer();
        // After the last match play returns to state 10 without setup, solve mode highlights the
        // next hidden slot, and a solved board overrides this with state 20 and setup. The fields
        // are cleared so the next pick starts at step 0.
        if (revealStep >= matchCount)
        {
            setNextState(10, false);
            if (activeButton == 33 && boardView.nextHidden(puzzleLines))
                boardView.drawHighlight();
            if (boardView.isSolved())
            {
                debugLog("puzzle solved!");
                setNextState(20, true);
            }
            lastLetter = ' ';
            matchCount = 0;
            revealStep = 0;
            frameCounter = 0;
        }
    }

    public final void updateSolved()
    {
        // The round is scored once on the first frame. After that the board's subtitle and title
        // layers alternate every three frames over a 12-frame cycle.
        if (canvas.gameCanvas.paused)
        {
            canvas.gameCanvas.paused = false;
            setButtonStates(0);
            addRoundScore(playerState.round);
            frameCounter = 0;
        }
        canvas.beginFrame();
        if (frameCounter % 6 < 3)
            boardView.drawSubtitle(18);
        else
            boardView.drawTitleLine(11);
        drawScoreLine();
        if (showBonus)
            drawMovingScore(playerState.round, playerState.wins, bonusY);
        if (showHint)
            drawBanner(texts[13] + " " + playerState.turn + "/5", messageY);
        drawNotice("Ok", "");
        canvas.flush(frameDelay);
        if (++frameCounter >= 12)
            frameCounter = 0;
        checkStartTimer();
        if (input.getFlag(-6) || input.tryAction(5, true))
        {
            input.setFlag(-6, false);
            frameCounter = 0;
            resetDialogOffset();
            // The final round goes to state 17; otherwise the round's images are dropped and the
            // next round is loaded.
            if (RoundState.isFinalRound(playerState.round))
            {
                setNextState(17, true);
                return;
            }
            // The next round loads in state 12 with setup off, so initRound does not run again and
            // the total and picks carry over.
            unloadRoundImages(playerState.round);
            playerState.advanceRound();
            pendingTransition = false;
            setNextState(12, false);
        }
    }

    public final void updateCharge()
    {
        // Charges the spin while action 5 is held.
        if (canvas.gameCanvas.paused)
        {
            canvas.gameCanvas.paused = false;
            chargeStartTime = System.currentTimeMillis();
        }
        canvas.beginFrame();
        boardView.drawCursor(19, 18, 11);
        if (showBonus)
            drawMovingScore(playerState.round, playerState.wins, bonusY);
        if (showHint)
            drawBanner(texts[13] + " " + playerState.turn + "/5", messageY);
        if (blinkCount < 4)
            drawCategoryName(categoryName);
        if (showSparkle)
            drawTitleBounce();
        checkStartTimer();
        if (input.tryAction(5, false))
        {
            // Power depends on how long the key has been held
            long l2 = System.currentTimeMillis() - chargeStartTime;
            // Power cycles rather than grows: elapsed milliseconds modulo 100, at least 1.
            // spinSteps is 2 plus power times the wedge count over 40 plus 0 to 3 from the clock;
            // power 60 with 16 wedges gives 26 to 29 steps.
            int j = (int)(l2 % 100L);
            if (j <= 0)
                j = 1;
            drawPowerBar(titleX, baseY + canvas.imageHeight(21) / 2, j);
            spinSteps = 2 + j * wheelView.prizes.getCount() / 40 + (int)(System.currentTimeMillis() % 4L);
        } else
        {
            // On release the bar empties; a spin with no charge still gets 1 or 2 steps, and state
            // 14 starts with setup.
            drawPowerBar(titleX, baseY + canvas.imageHeight(21) / 2, 0);
            if (spinSteps <= 0)
                spinSteps = 1 + (int)(System.currentTimeMillis() % 2L);
            setNextState(14, true);
        }
        canvas.flush(frameDelay);
    }

    public final void updateRoundIntro()
    {
        // First frame: sets up the round's puzzle and wheel, locks the buttons and paints the
        // whole scene.
        if (canvas.gameCanvas.paused)
        {
            canvas.gameCanvas.paused = false;
            setupRound(playerState.round);
            setButtonStates(0);
            runBoardRound();
            frameCounter = 0;
        }
        String s = texts[14] + " " + playerState.round;
        // Only the band around the label box is repainted each frame, then the label with
        // texts[14] and the round number slides down. drawLabelBox counts frameCounter once the
        // box rests, and after 26 counted frames the buttons open with preset 1 and state 18
        // starts with setup. Round 1 also shows the right-hand button.
        canvas.graphics.setClip(0, menuTop - canvas.imageHeight(81) / 2 - 4, canvas.width, canvas.imageHeight(81) + 8);
        drawBoardFrame();
        canvas.graphics.setClip(0, 0, canvas.width, canvas.height);
        drawLabelBox(s, canvas.centerX);
        if (playerState.round == 1)
            drawNotice("", "Back");
        checkStartTimer();
        canvas.flush(frameDelay);
        if (frameCounter > 25)
        {
            setButtonStates(1);
            runBoardRound();
            setNextState(18, true);
            frameCounter = 0;
            menuTop = 0;
            resetDialogOffset();
        }
    }

    private void checkStartTimer()
    {
        // Flag -7 opens the in-game menu from any screen that calls this: the current state
        // becomes returnState, menuIndex becomes 3, and startTime is stamped so resuming can add
        // the menu time to totalPlayTime.
        if (input.getFlag(-7))
        {
            input.setFlag(-7, false);
            returnState = canvas.gameCanvas.state;
            setNextState(6, true);
            menuIndex = 3;
            startTime = System.currentTimeMillis();
        }
    }

    private void drawLabelBox(String s, int i)
    {
        // Draws s in a centred box at menuTop with two shafts hanging from the top edge, and
        // lowers menuTop 4 pixels per call until it reaches j percent of the screen height, where
        // frameCounter counts up to 100. Example: a 208-pixel class-2 screen uses 42 percent,
        // stopping at 87.
        int j = 42;
        int l = 2;
        if (screenSize > 1)
        {
            l = 4;
            if (screenSize > 2)
                j = 44;
            else
            if (canvas.height < 208)
                j = 41;
            else
                j = 42;
        }
        int i1;
        if (screenSize > 1)
            i1 = canvas.imageWidth(85) / 36;
        else
            i1 = canvas.imageWidth(85) / 30;
        int j1 = canvas.imageHeight(85);
        int k1 = canvas.imageHeight(81);
        // Image 81 has three frames: left end, middle and right end; the middle is tiled across
        // the text width plus padding l on each side.
        int l1 = canvas.imageWidth(81) / 3;
        int i2 = measureText(s, i1, -1);
        int j2 = i - i2 / 2 - l;
        int k2 = menuTop - k1 / 2;
        int l2 = i2 + l + l1 + l1;
        tileRun(84, canvas.centerX - l2 / 4, 0, canvas.imageWidth(84), k2 + l, 2);
        tileRun(84, canvas.centerX + l2 / 4 - canvas.imageWidth(84), 0, canvas.imageWidth(84), k2 + l, 2);
        tileRunScaled(81, 3, 1, j2, k2, i2 + l + l, k1, 0);
        canvas.drawSprite(81, 0, l1, k1, j2 - l1, k2);
        canvas.drawSprite(81, 2, l1, k1, j2 + i2 + l + l, k2);
        if (screenSize > 1)
            drawTextAligned(s, 85, j2 + l, k2 + (k1 - j1) / 2 + 1, i1, j1, -1, 0);
        else
            drawTextAligned(s, 85, j2 + l, k2 + (k1 - j1) / 2, i1, j1, -1, 0);
        menuTop += 4;
        if (menuTop >= (canvas.height * j) / 100)
        {
            menuTop = (canvas.height * j) / 100;
            if (frameCounter < 100)
                frameCounter++;
        }
    }

    private void drawBanner(String s, int i)
    {
        // Slides banner s in at height i from the right edge, holds it, then slides it back out.
        int l;
        int j1;
        int i2;
        int j = canvas.imageWidth(95) / 39;
        int k = canvas.imageHeight(95);
        int k1 = canvas.imageHeight(91);
        int l1 = canvas.imageWidth(91) / 3;
        if (screenSize >= 3)
        {
            j1 = -1;
            l = 2;
            i2 = 6;
        } else
        if (screenSize == 2)
        {
            j1 = -1;
            l = 2;
            i2 = 0;
        } else
        {
            j1 = 0;
            l = 1;
            i2 = 0;
        }
        int j2 = measureText(s, j, j1);
        int k2 = j2 + l + l + l1 + l1;
        // Slide in from the right, wait, then slide back out
        if (bonusState == 0)
        {
            scrollX -= 4;
            if (scrollX < canvas.width - k2 - i2)
            {
                scrollWait = 20;
                bonusState = 1;
            }
        } else
        if (bonusState == 1)
        {
            if (scrollWait > 0)
                scrollWait--;
            else
            {
                scrollX += 4;
                if (scrollX > canvas.width + k2 / 2)
                {
                    showHint = false;
                    bonusState = 0;
                }
            }
        }
        int i1 = scrollX + k2 / 2;
        int j3 = i + k1 / 2;
        int k3 = i1 - j2 / 2 - l;
        int l3 = j3 - k1 / 2;
        // The background under the box is repainted first to erase the previous position; shaft
        // image 94 is then tiled from the box to the screen's right edge.
        canvas.graphics.setClip(scrollX - 4, i, k2 + 4 + 4, k1);
        boardView.drawPanel(111, playerState.round, panelHeight);
        drawScoreLine();
        canvas.graphics.setClip(0, 0, canvas.width, canvas.height);
        tileRun(94, (i1 + k2 / 2) - 4, j3 - canvas.imageHeight(94) / 2, canvas.width - i1 - k2 / 2 + 8, canvas.imageHeight(94), 0);
        tileRunScaled(91, 3, 1, k3, l3, j2 + l + l, k1, 0);
        canvas.drawSprite(91, 0, l1, k1, k3 - l1, l3);
        canvas.drawSprite(91, 2, l1, k1, k3 + j2 + l + l, l3);
        if (screenSize > 1)
            drawTextAligned(s, 95, k3 + l, l3 + (k1 - k) / 2 + 1, j, k, j1, 0);
        else
            drawTextAligned(s, 95, k3 + l, l3 + (k1 - k) / 2, j, k, j1, 0);
    }

    private void drawMovingScore(int i, int j, int k)
    {
        // Shows wins (j) as cash in a box that drops in from the top. k, passed as bonusY, is the
        // box's left edge.
        int j1 = canvas.imageWidth(95) / 39;
        int k1 = canvas.imageHeight(95);
        int l1 = canvas.imageHeight(101);
        int i2 = canvas.imageWidth(101) / 4;
        int j2 = 0;
        int k2 = 0;
        // After the joker in round 2 the repaint clip uses the width of the amount shown before
        // this call's animation step, which is wider when wins have just dropped.
        if (i == 2 && jokerUsed)
            j2 = measureText(formatCash(displayedBonus), j1, 0);
        displayedBonus = animateToward(displayedBonus, j);
        String s = formatCash(displayedBonus);
        int j3 = measureText(s, j1, 0);
        if (j2 > 0)
            k2 = j2 + 1 + 1 + i2 + 7;
        int i3 = j3 + 1 + 1 + i2 + 7;
        // Drop down from the top, wait, then move back up
        if (bonusPhase == 0)
        {
            if (bonusOffset < l1)
            {
                bonusOffset += 4;
                if (bonusOffset > l1)
                    bonusOffset = l1;
            } else
            {
                bonusDelay = 20;
            }
        } else
        if (bonusPhase == 1)
        {
            if (bonusDelay > 0)
                bonusDelay--;
            else
            {
                bonusOffset -= 4;
                if (bonusOffset < 0)
                {
                    playerState.wins = 0;
                    showBonus = false;
                    bonusPhase = 0;
                }
            }
        }
        int l2 = k;
        int y = bonusOffset - l1;
        int j4 = l2 + i2;
        int k4 = 0;
        if (y < 0)
            k4 = 4;
        if (k2 > 0)
            canvas.graphics.setClip(bonusY, y, k2, l1 + k4);
        else
            canvas.graphics.setClip(bonusY, y, i3, l1 + k4);
        boardView.drawPanel(111, playerState.round, panelHeight);
        canvas.graphics.setClip(0, 0, canvas.width, canvas.height);
        canvas.drawSprite(101, 0, i2, l1, l2, y);
        tileRunScaled(101, 4, 1, j4, y, j3 + 1 + 1, l1, 0);
        // Round 2 draws frame 3 over the left end.
        if (i == 2)
            canvas.drawSprite(101, 3, i2, l1, l2, y);
        canvas.drawSprite(101, 2, i2, l1, j4 + j3 + 1 + 1, y);
        if (screenSize == 0 || screenSize == 1)
            drawTextAligned(s, 95, j4 + 1, y + (l1 - k1) / 2, j1, k1, 0, 0);
        else
            drawTextAligned(s, 95, j4 + 1, y + (l1 - k1) / 2 + 1, j1, k1, 0, 0);
    }

    private void drawScoreLine()
    {
        // Draws the animated total and the round label right-aligned 2 pixels from the right edge,
        // after repainting the background under the text's measured width to erase the previous
        // string.
        int i = canvas.imageWidth(105) / 38;
        int j = canvas.imageHeight(105);
        displayedTotal = animateToward(displayedTotal, playerState.total);
        String s = formatCash(displayedTotal) + "  " + texts[15] + " " + playerState.round;
        int k = measureText(s, i, 0);
        canvas.graphics.setClip(canvas.width - k, 0, k, j + 1);
        boardView.drawPanel(111, playerState.round, panelHeight);
        canvas.graphics.setClip(0, 0, canvas.width, canvas.height);
        drawTextAligned(s, 105, canvas.width - 2, 1, i, j, 0, 1);
    }

    // Repeats image i over the clip area; j1: 0 right, 1 left, 2 down, 3 up
    private void tileRun(int i, int j, int k, int l, int i1, int j1)
    {
        // Draws the whole image width/size + 1 times so the last partial tile reaches the clip
        // edge; vertical runs step by height minus one, so tiles overlap by a pixel.
        int k1 = canvas.imageWidth(i);
        int l1 = canvas.imageHeight(i) - 1;
        canvas.graphics.setClip(j, k, l, i1);
        if (j1 == 0)
        {
            for (int i2 = 0; i2 < l / k1 + 1; i2++)
            {
                canvas.drawImage(i, j, k, Graphics.TOP | Graphics.LEFT);
                j += k1;
            }

        } else
        if (j1 == 1)
        {
            for (int j2 = 0; j2 < l / k1 + 1; j2++)
            {
                canvas.drawImage(i, j, k, Graphics.TOP | Graphics.RIGHT);
                j -= k1;
            }

        } else
        if (j1 == 2)
        {
            for (int k2 = 0; k2 < i1 / l1 + 1; k2++)
            {
                canvas.drawImage(i, j, k, Graphics.TOP | Graphics.LEFT);
                k += l1;
            }

        } else
        if (j1 == 3)
        {
            for (int l2 = 0; l2 < i1 / l1 + 1; l2++)
            {
                canvas.drawImage(i, j, k, Graphics.TOP | Graphics.LEFT);
                k -= l1;
            }

        }
        canvas.graphics.setClip(0, 0, canvas.width, canvas.height);
    }

    private void tileRunScaled(int i, int j, int k, int l, int i1, int j1, int k1, int l1)
    {
        // Fills an area with frame k of an image cut into j frames, horizontally for l1 0 or
        // vertically for 2. Whole frames are laid from the start, then one more is placed so it
        // ends exactly at the far edge. Example: 8-pixel frames over 20 pixels: two at 0 and 8,
        // then one at 12 covering 12 to 20.
        int i2 = canvas.imageWidth(i) / j;
        int j2 = canvas.imageHeight(i) - 1;
        canvas.graphics.setClip(l, i1, j1, k1);
        if (l1 == 0)
        {
            for (int k2 = 0; k2 < j1 / i2; k2++)
            {
                canvas.drawSprite(i, k, i2, j2, l, i1);
                l += i2;
            }

            canvas.drawSprite(i, k, i2, j2, l - (i2 - j1 % i2), i1);
        } else
        if (l1 == 2)
        {
            for (int l2 = 0; l2 < k1 / j2; l2++)
            {
                canvas.drawSprite(i, k, i2, j2, l, i1);
                i1 += j2;
            }

            canvas.drawSprite(i, k, i2, j2, l, i1 - (j2 - k1 % j2));
        }
        canvas.graphics.setClip(0, 0, canvas.width, canvas.height);
    }

    public final void updatePuzzleReveal()
    {
        // Lights the puzzle's tiles in turn through highlightNth; puzzleStep starts at 1 and
        // advances on every other frame.
        if (canvas.gameCanvas.paused)
        {
            canvas.gameCanvas.paused = false;
            puzzleStep = 1;
            showSparkle = true;
            frameCounter = 0;
        }
        boardView.highlightNth(puzzleStep);
        if (blinkCount < 4)
            drawCategoryName(categoryName);
        checkStartTimer();
        canvas.flush(frameDelay);
        if (frameCounter % 2 == 0)
        {
            puzzleStep++;
            frameCounter = 0;
        }
        frameCounter++;
        // One letter tile is built on every other frame until the puzzle's length has been passed.
        if (puzzleStep > puzzleLoader.wordLength)
        {
            // Once every tile is lit, the buttons open with preset 1, play continues in state 10
            // without setup and the turn banner appears.
            setButtonStates(1);
            setNextState(10, false);
            showHint = true;
            frameCounter = 0;
        }
    }

    private void setupRound(short round)
    {
        // Clears round display state, the board and the used letters, then loads the chosen
        // category and puzzle, resets turn to 1 and points and wins to 0, loads the round's wedge
        // tables and builds the prize table from index 0.
        resetRoundState();
        boardView.reset();
        letterPicker.clearUsed();
        // The round number (1 to 3) chooses one of the three category and puzzle pairs picked in
        // pickPuzzles.
        categoryName = puzzleLoader.getPuzzleName(getCategory(round));
        puzzleLines = puzzleLoader.getPuzzleLines(getCategory(round), getPuzzleNumber(round));
        boardView.markPuzzleSlots(puzzleLines);
        playerState.round = round;
        playerState.turn = 1;
        playerState.wins = 0;
        playerState.points = 0;
        setupWheel(round);
        wheelView.prizes = makeWedgeSpec(0);
        wheelView.computeSlots();
        // Round 2 starts with 10000 in both wins and losses and the bonus box showing; applyJoker
        // later subtracts losses from wins, and addRoundScore subtracts them when no joker was
        // used.
        if (playerState.round == 2)
        {
            if (!showBonus)
            {
                playerState.losses = 10000;
                showBonus = true;
                bonusPhase = 0;
            }
            playerState.wins = 10000;
        }
    }

    public final void updateSpin()
    {
        // First frame: WheelWedges.applyOutcome may move the prize table to a new start index, and
        // stallFrames and the wait flag are cleared.
        if (canvas.gameCanvas.paused)
        {
            canvas.gameCanvas.paused = false;
            frameCounter = 0;
            stallFrames = 0;
            waitingResult = false;
            if (WheelWedges.applyOutcome(playerState.round, wheelView.prizes.index))
                wheelView.prizes = makeWedgeSpec(WheelWedges.wedgeIndex);
            wheelView.computeSlots();
        }
        canvas.beginFrame();
        boardView.drawCursor(19, 18, 11);
        // spinSteps is the number of wedge steps this spin is meant to travel; frameCounter
        // counts the steps taken so far.
        int i = Wheel.pickSegment(frameCounter, spinSteps - 1);
        if (showBonus)
            drawMovingScore(playerState.round, playerState.wins, bonusY);
        if (showHint)
            drawBanner(texts[13] + " " + playerState.turn + "/5", messageY);
        if (blinkCount < 4)
            drawCategoryName(categoryName);
        if (showSparkle)
            drawTitleBounce();
        wheelView.draw();
        wheelView.computeSlots();
        stallFrames++;
        int j = wheelView.spin(i, waitingResult);
        if (j > 0)
        {
            frameCounter += j;
            stallFrames = 0;
        }
        // When the count reaches spinSteps the wheel is told to wait for the result, and once it
        // reports stopped the result is handled.
        if (frameCounter == spinSteps)
        {
            waitingResult = true;
            if (wheelView.isStopped())
            {
                // spinSteps 0 is the signal that the result is ready to handle, further down.
                spinSteps = 0;
                waitingResult = false;
                wheelView.draw();
                wheelView.computeSlots();
            }
        }
        canvas.flush(frameDelay);
        checkStartTimer();
        // Result by the landed amount. Negative loses a turn (-2 also wipes points and, outside
        // round 2, sends the bonus box away) and reaches state 16 after the last turn. 0 returns
        // to the spin button. 1, 2 and 3 open state 21. Any other amount goes to letter picking,
        // with buy offered too when 250 points are held and a vowel is unused, and the round-2
        // 10000 wedge granting the joker.
        if (spinSteps == 0)
        {
            int k = wheelView.prizes.getAmount();
            if (isNegative(k))
            {
                if (isPenalty(k))
                {
                    playerState.points = 0;
                    if (playerState.round != 2 && showBonus)
                        bonusPhase = 1;
                }
                playerState.advanceTurn();
                if (RoundState.isOutOfTurns(playerState.turn))
                {
                    setNextState(16, true);
                } else
                {
                    drawScoreBox(buildPanelBounds());
                    if (playerState.points >= 250)
                        setButtonStates(2);
                    else
                        setButtonStates(1);
                    setNextState(10, false);
                    showHint = true;
                }
                selectedButton = 30;
                activeButton = 30;
            } else
            if (isZero(k))
            {
                selectedButton = 30;
                activeButton = 30;
                setNextState(10, false);
            } else
            if (isOne(k) || isTwo(k) || isThree(k))
                setNextState(21, true);
            else
            {
                if (isJackpot(playerState.round, k))
                {
                    hasJoker = true;
                    setButtonStates(4);
                } else
                if (playerState.points >= 250 && letterPicker.findFirstUnusedVowel() != LetterBoard.noLetter())
                    setButtonStates(2);
                else
                    setButtonStates(4);
                setNextState(10, false);
                selectedButton = 31;
                activeButton = 31;
            }
            frameCounter = 0;
        }
    }

    public final void updateSpecialWedge()
    {
        runSlotSpin();
    }

    private void runSlotSpin()
    {
        // frameCounter starts at -3, so the first three frames show no marker.
        if (canvas.gameCanvas.paused)
        {
            canvas.gameCanvas.paused = false;
            frameCounter = -3;
        }
        canvas.beginFrame();
        boardView.drawCursor(19, 18, 11);
        int i = wheelView.prizes.getAmount();
        // Wedge 1 cycles markers 220 to 222 and wedge 2 markers 225 to 227, the slots the gift and
        // prize images load into, each held three frames; wedge 3 alternates 230 and 192 every
        // three frames.
        if (isOne(i))
        {
            int j = frameCounter % 9;
            if (j >= 0)
                wheelView.drawMarker(220 + j / 3);
        } else
        if (isTwo(i))
        {
            int k = frameCounter % 9;
            if (k >= 0)
                wheelView.drawMarker(225 + k / 3);
        } else
        if (isThree(i))
        {
            int l = frameCounter % 6;
            if (l >= 0)
                if (l > 2)
                    wheelView.drawMarker(192);
                else
                    wheelView.drawMarker(230);
        }
        canvas.flush(frameDelay);
        checkStartTimer();
        // The draw resolves once the counter passes 18, 22 frames in: prizeValue comes from the
        // matching tier, its marker is shown and play goes to letter picking in state 10.
        if (++frameCounter > 18)
        {
            if (isOne(i))
            {
                prizeValue = WheelWedges.pickLowTier();
                wheelView.drawMarker(220 + WheelWedges.indexOfLowTier(prizeValue));
                setButtonStates(4);
                selectedButton = 31;
                activeButton = 31;
                setNextState(10, false);
            } else
            if (isTwo(i))
            {
                prizeValue = WheelWedges.pickHighTier();
                wheelView.drawMarker(225 + WheelWedges.indexOfHighTier(prizeValue));
                setButtonStates(4);
                selectedButton = 31;
                activeButton = 31;
                setNextState(10, false);
            } else
            if (isThree(i))
            {
                prizeValue = WheelWedges.pickBonus();
                // A bonus draw of 0 or less is a bust: marker 192 shows, points and wins are wiped
                // and a turn is lost, ending in state 16 on the last turn or returning to spin
                // with the bonus box sent away.
                if (prizeValue > 0)
                {
                    wheelView.drawMarker(230);
                    setButtonStates(4);
                    selectedButton = 31;
                    activeButton = 31;
                    setNextState(10, false);
                } else
                {
                    wheelView.drawMarker(192);
                    playerState.points = 0;
                    playerState.wins = 0;
                    playerState.advanceTurn();
                    if (RoundState.isOutOfTurns(playerState.turn))
                    {
                        setNextState(16, true);
                    } else
                    {
                        drawScoreBox(buildPanelBounds());
                        setButtonStates(1);
                        selectedButton = 30;
                        activeButton = 30;
                        setNextState(10, false);
                        showHint = true;
                        if (showBonus)
                            bonusPhase = 1;
                    }
                }
            }
            frameCounter = 0;
        }
    }

    private static boolean isNegative(int i)
    {
        if (i < 0)
            return true;
        return false;
    }

    private static boolean isPenalty(int i)
    {
        // -2 is the only negative amount for which updateSpin also wipes points.
        if (i == -2)
            return true;
        return false;
    }

    private static boolean isZero(int i)
    {
        if (i == 0)
            return true;
        return false;
    }

    private static boolean isOne(int i)
    {
        if (i == 1)
            return true;
        return false;
    }

    private static boolean isTwo(int i)
    {
        if (i == 2)
            return true;
        return false;
    }

    private static boolean isThree(int i)
    {
        if (i == 3)
            return true;
        return false;
    }

    private static boolean isJackpot(int i, int j)
    {
        // The joker only comes from a 10000 wedge in round 2.
        if (i == 2 && j == 10000)
            return true;
        return false;
    }

    private void applyJoker()
    {
        // jokerUsed is cleared only by resetRoundState, so this runs at most once per round.
        // Example in round 2 with wins and losses both 10000 plus a 500 wedge added to each: wins
        // drop from 10500 to 0.
        jokerUsed = true;
        playerState.wins = playerState.wins - playerState.losses;
    }

    private static void busyWait(int i)
    {
        // Spins on the clock without sleeping, holding the calling thread for i milliseconds.
        long l = System.currentTimeMillis();
        while (System.currentTimeMillis() - l < i) ;
    }

    private void showPause(int i)
    {
        // Shows one black frame, then blocks for i milliseconds.
        canvas.beginFrame();
        canvas.setRgb(0, 0, 0);
        canvas.graphics.fillRect(0, 0, canvas.width, canvas.height);
        canvas.flush(frameDelay);
        busyWait(i);
    }

    private void loadMenuImages()
    {
        // Reads the menu background into slot 1 and the two letter fonts into 121 and 122 when
        // those slots are empty.
        if (canvas.imageCache[1] == null)
            canvas.loadImage(1, "/menus/menubg.png", 0);
        if (canvas.imageCache[121] == null)
            canvas.loadImage(121, "/menus/menufont1.png", 0);
        if (canvas.imageCache[122] == null)
            canvas.loadImage(122, "/menus/menufont2.png", 0);
    }

    private void loadBoardImages()
    {
        // Board images go in slots 5, 11, 18 and 19; slot 5 also supplies the five-frame letter
        // cells drawCell uses in menus.
        if (canvas.imageCache[5] == null)
            canvas.loadImage(5, "/puzzleboard/puzzleboard.png", 0);
        if (canvas.imageCache[11] == null)
            canvas.loadImage(11, "/puzzleboard/boardframe.png", 0);
        if (canvas.imageCache[18] == null)
            canvas.loadImage(18, "/puzzleboard/boardglow.png", 0);
        if (canvas.imageCache[19] == null)
            canvas.loadImage(19, "/puzzleboard/boardmovingglow.png", 0);
    }

    private void loadSlotImages()
    {
        if (canvas.imageCache[21] == null)
            canvas.loadImage(21, "/slotmachine/slotmachine.png", 0);
        if (canvas.imageCache[25] == null)
            canvas.loadImage(25, "/slotmachine/powerbaronoff.png", 0);
        if (canvas.imageCache[27] == null)
            canvas.loadImage(27, "/slotmachine/lwf1.png", 0);
        if (canvas.imageCache[28] == null)
            canvas.loadImage(28, "/slotmachine/lwf2.png", 0);
        if (canvas.imageCache[31] == null)
            canvas.loadImage(31, "/puzzleboard/puzzleletters.png", 0);
        // Slots 32 to 34 always hold the 10, 12 and 16 letter sizes; slot 35 gets the 20 size only
        // on classes 3 and 4 and the 16 size again elsewhere.
        if (screenSize == 2)
        {
            if (canvas.imageCache[32] == null)
                canvas.loadImage(32, "/info/info/inputletters10.png", 0);
            if (canvas.imageCache[33] == null)
                canvas.loadImage(33, "/info/info/inputletters12.png", 0);
            if (canvas.imageCache[34] == null)
                canvas.loadImage(34, "/info/info/inputletters16.png", 0);
            if (canvas.imageCache[35] == null)
                canvas.loadImage(35, "/info/info/inputletters16.png", 0);
        } else
        if (screenSize == 3 || screenSize == 4)
        {
            if (canvas.imageCache[32] == null)
                canvas.loadImage(32, "/info/info/inputletters10.png", 0);
            if (canvas.imageCache[33] == null)
                canvas.loadImage(33, "/info/info/inputletters12.png", 0);
            if (canvas.imageCache[34] == null)
                canvas.loadImage(34, "/info/info/inputletters16.png", 0);
            if (canvas.imageCache[35] == null)
                canvas.loadImage(35, "/info/info/inputletters20.png", 0);
        } else
        {
            if (canvas.imageCache[32] == null)
                canvas.loadImage(32, "/info/info/inputletters10.png", 0);
            if (canvas.imageCache[33] == null)
                canvas.loadImage(33, "/info/info/inputletters12.png", 0);
            if (canvas.imageCache[34] == null)
                canvas.loadImage(34, "/info/info/inputletters16.png", 0);
            if (canvas.imageCache[35] == null)
                canvas.loadImage(35, "/info/info/inputletters16.png", 0);
        }
        if (canvas.imageCache[38] == null)
            canvas.loadImage(38, "/info/info/numbers.png", 0);
    }

    private void loadButtonImages()
    {
        // Each button has a regular image, a locked image, animation frames and a background in
        // consecutive slots: 41 to 47, 48 to 53, 55 to 60 and 61 to 68, the ranges createButtons
        // gives its Blinkers.
        if (canvas.imageCache[41] == null)
            canvas.loadImage(41, "/buttons/regular/spin.png", 0);
        if (canvas.imageCache[42] == null)
            canvas.loadImage(42, "/buttons/locked/spin.png", 0);
        if (canvas.imageCache[43] == null)
            canvas.loadImage(43, "/buttons/anim/spin/01.png", 0);
        if (canvas.imageCache[44] == null)
            canvas.loadImage(44, "/buttons/anim/spin/02.png", 0);
        if (canvas.imageCache[45] == null)
            canvas.loadImage(45, "/buttons/anim/spin/03.png", 0);
        if (canvas.imageCache[46] == null)
            canvas.loadImage(46, "/buttons/anim/spin/04.png", 0);
        if (canvas.imageCache[47] == null)
            canvas.loadImage(47, "/buttons/anim/spin/bg.png", 0);
        if (canvas.imageCache[48] == null)
            canvas.loadImage(48, "/buttons/regular/guess.png", 0);
        if (canvas.imageCache[49] == null)
            canvas.loadImage(49, "/buttons/locked/guess.png", 0);
        if (canvas.imageCache[50] == null)
            canvas.loadImage(50, "/buttons/anim/guess/01.png", 0);
        if (canvas.imageCache[51] == null)
            canvas.loadImage(51, "/buttons/anim/guess/02.png", 0);
        if (canvas.imageCache[52] == null)
            canvas.loadImage(52, "/buttons/anim/guess/03.png", 0);
        if (canvas.imageCache[53] == null)
            canvas.loadImage(53, "/buttons/anim/guess/bg.png", 0);
        if (canvas.imageCache[55] == null)
            canvas.loadImage(55, "/buttons/regular/buy.png", 0);
        if (canvas.imageCache[56] == null)
            canvas.loadImage(56, "/buttons/locked/buy.png", 0);
        if (canvas.imageCache[57] == null)
            canvas.loadImage(57, "/buttons/anim/buy/01.png", 0);
        if (canvas.imageCache[58] == null)
            canvas.loadImage(58, "/buttons/anim/buy/02.png", 0);
        if (canvas.imageCache[59] == null)
            canvas.loadImage(59, "/buttons/anim/buy/03.png", 0);
        if (canvas.imageCache[60] == null)
            canvas.loadImage(60, "/buttons/anim/buy/bg.png", 0);
        if (canvas.imageCache[61] == null)
            canvas.loadImage(61, "/buttons/regular/solve.png", 0);
        if (canvas.imageCache[62] == null)
            canvas.loadImage(62, "/buttons/locked/solve.png", 0);
        if (canvas.imageCache[63] == null)
            canvas.loadImage(63, "/buttons/anim/solve/01.png", 0);
        if (canvas.imageCache[64] == null)
            canvas.loadImage(64, "/buttons/anim/solve/02.png", 0);
        if (canvas.imageCache[65] == null)
            canvas.loadImage(65, "/buttons/anim/solve/03.png", 0);
        if (canvas.imageCache[66] == null)
            canvas.loadImage(66, "/buttons/anim/solve/04.png", 0);
        if (canvas.imageCache[67] == null)
            canvas.loadImage(67, "/buttons/anim/solve/05.png", 0);
        if (canvas.imageCache[68] == null)
            canvas.loadImage(68, "/buttons/anim/solve/bg.png", 0);
    }

    private void loadInfoImages()
    {
        if (canvas.imageCache[81] == null)
            canvas.loadImage(81, "/info/board/infoboard.png", 0);
        if (canvas.imageCache[91] == null)
            canvas.loadImage(91, "/info/turn/infoturn.png", 0);
        if (canvas.imageCache[101] == null)
            canvas.loadImage(101, "/info/inventory/infoinventory.png", 0);
        if (canvas.imageCache[84] == null)
            canvas.loadImage(84, "/info/board/shaft.png", 0);
        if (canvas.imageCache[85] == null)
            canvas.loadImage(85, "/info/board/font.png", 0);
        if (canvas.imageCache[94] == null)
            canvas.loadImage(94, "/info/turn/shaft.png", 0);
        if (canvas.imageCache[95] == null)
            canvas.loadImage(95, "/info/turn/font.png", 0);
        if (canvas.imageCache[105] == null)
            canvas.loadImage(105, "/info/inventory/font.png", 0);
    }

    private void loadWedgeImages()
    {
        // Slots 131 to 137 get wedge fill images 01 to 07.
        for (int i = 1; i < 8; i++)
            if (canvas.imageCache[130 + i] == null)
                canvas.loadImage(130 + i, "/wedges/fill/0" + i + ".png", 0);

    }

    // Loads one missing image per call and shows the progress; sets pendingTransition when all are loaded
    private void loadRoundImages(int i)
    {
        // Both background images for the round load in the same call without returning.
        if (i == 1)
        {
            if (canvas.imageCache[111] == null)
                canvas.loadImage(111, "/bg/0101.png", 0);
            if (canvas.imageCache[112] == null)
                canvas.loadImage(112, "/bg/0102.png", 0);
        } else
        if (i == 2)
        {
            if (canvas.imageCache[113] == null)
                canvas.loadImage(113, "/bg/0201.png", 0);
            if (canvas.imageCache[114] == null)
                canvas.loadImage(114, "/bg/0202.png", 0);
        } else
        if (i == 3)
        {
            if (canvas.imageCache[115] == null)
                canvas.loadImage(115, "/bg/0301.png", 0);
            if (canvas.imageCache[116] == null)
                canvas.loadImage(116, "/bg/0302.png", 0);
        }
        // Special wedges 1 to 3 serve every round and 4 to 13 one round each: round 1 loads 4 and
        // 8 to 11, round 2 loads 5, 6 and 12, round 3 loads 7 and 13, matching what
        // unloadRoundImages frees. One missing image is loaded per call before returning.
        for (int j = 1; j <= 13; j++)
            if (canvas.imageCache[190 + j] == null && (i == 1 && j != 5 && j != 6 && j != 7 && j != 12 && j != 13 || i == 2 && j != 4 && j != 7 && j != 8 && j != 9 && j != 10 && j != 11 && j != 13 || i == 3 && j != 4 && j != 5 && j != 6 && j != 8 && j != 9 && j != 10 && j != 11 && j != 12))
            {
                if (j > 9)
                    canvas.loadImage(190 + j, "/wedges/special/" + j + ".png", 0);
                else
                    canvas.loadImage(190 + j, "/wedges/special/0" + j + ".png", 0);
                drawLoadingProgress(j);
                return;
            }

        int l = 0;
        int ai[] = null;
        if (i == 2)
            ai = WheelWedges.wheelExtrasB;
        else
        if (i == 3)
            ai = WheelWedges.wheelExtrasC;
        else
            ai = WheelWedges.wheelExtrasA;
        // Each positive extras entry names a font image by its hundreds and remainder, so 312
        // would load "/wedges/fonts/03/12.png". l counts positive entries, the nth going to slot
        // 150 + n with progress 13 plus half of n.
        for (int k = 0; k < ai.length; k++)
        {
            if (ai[k] <= 0)
                continue;
            int i1 = ai[k] / 100;
            int j1 = ai[k] % 100;
            l++;
            if (canvas.imageCache[150 + l] != null)
                continue;
            if (j1 > 9)
                canvas.loadImage(150 + l, "/wedges/fonts/0" + i1 + "/" + j1 + ".png", 0);
            else
                canvas.loadImage(150 + l, "/wedges/fonts/0" + i1 + "/0" + j1 + ".png", 0);
            drawLoadingProgress(13 + l / 2);
            return;
        }

        // Round 1 then loads three gift images into 220 to 222 and round 2 three prize images into
        // 225 to 227, one per call; round 3 reads its mystery image into 230 on each call that
        // gets this far. Progress 32 and pendingTransition mark completion.
        if (i == 1)
        {
            for (int l1 = 0; l1 < 3; l1++)
                if (canvas.imageCache[220 + l1] == null)
                {
                    canvas.loadImage(220 + l1, "/wedges/gift/0" + (l1 + 1) + ".png", 0);
                    drawLoadingProgress(13 + l / 2 + 1 + l1);
                    return;
                }

        } else
        if (i == 2)
        {
            for (int i2 = 0; i2 < 3; i2++)
                if (canvas.imageCache[225 + i2] == null)
                {
                    canvas.loadImage(225 + i2, "/wedges/prize/0" + (i2 + 1) + ".png", 0);
                    drawLoadingProgress(13 + l / 2 + 4 + i2);
                    return;
                }

        } else
        {
            canvas.loadImage(230, "/wedges/mystery/01.png", 0);
        }
        drawLoadingProgress(32);
        pendingTransition = true;
    }

    private void unloadRoundImages(int i)
    {
        // Frees the round's backgrounds, its own special wedges, the extras font slots from 150
        // for as many entries as the round's table has, and its tier images; wedges 191 to 193
        // stay loaded for every round.
        if (i == 1)
        {
            canvas.imageCache[111] = null;
            canvas.imageCache[112] = null;
            canvas.imageCache[194] = null;
            canvas.imageCache[198] = null;
            canvas.imageCache[199] = null;
            canvas.imageCache[200] = null;
            canvas.imageCache[201] = null;
        } else
        if (i == 2)
        {
            canvas.imageCache[113] = null;
            canvas.imageCache[114] = null;
            canvas.imageCache[195] = null;
            canvas.imageCache[196] = null;
            canvas.imageCache[202] = null;
        } else
        if (i == 3)
        {
            canvas.imageCache[115] = null;
            canvas.imageCache[116] = null;
            canvas.imageCache[197] = null;
            canvas.imageCache[203] = null;
        }
        int ai[] = null;
        if (i == 2)
            ai = WheelWedges.wheelExtrasB;
        else
        if (i == 3)
            ai = WheelWedges.wheelExtrasC;
        else
            ai = WheelWedges.wheelExtrasA;
        for (int j = 0; j < ai.length; j++)
            canvas.imageCache[150 + j] = null;

        if (i == 1)
        {
            for (int k = 0; k < 3; k++)
                canvas.imageCache[220 + k] = null;

        } else
        if (i == 2)
        {
            for (int l = 0; l < 3; l++)
                canvas.imageCache[225 + l] = null;

        } else
        {
            canvas.imageCache[230] = null;
        }
    }

    private void drawLoadingProgress(int i)
    {
        canvas.beginFrame();
        // Draws texts[10] above a bar 60 pixels narrower than the screen, centred at mid height; i
        // is the progress value, which loadRoundImages raises to 32 when done.
        int j = canvas.width - 60;
        int k = canvas.width - j >> 1;
        int l = canvas.centerY;
        int i1;
        if (screenSize <= 2)
            i1 = 4;
        else
            i1 = 6;
        if (screenSize < 2)
            drawTitle(texts[10], l - (i1 << 2));
        else
            drawTitle(texts[10], (l - (i1 << 2)) - 4);
        canvas.drawProgressBar(3, k, l, j, i, i1, 255);
    }

    private void drawTitle(String s, int i)
    {
        // Centres s as a row of letter cells, each one frame of image 5 wide, with letters from
        // font 121 on cell 123.
        int j = canvas.imageWidth(121) / 26;
        int k = canvas.imageHeight(121);
        int l = canvas.imageWidth(5) / 5;
        s = s.toUpperCase();
        int j1 = l * s.length();
        drawWord(s, 121, 123, (canvas.width - j1) / 2, i, j, k, 125, 75, 0, l);
    }

    public final void updateGameOver()
    {
        // The first frame stores the picks for the next game and adds addBonusScore once;
        // confirming frees the round's images and returns to the main list.
        if (canvas.gameCanvas.paused)
        {
            canvas.gameCanvas.paused = false;
            snapshotPicks();
            addBonusScore();
            frameCounter = 0;
        }
        canvas.beginFrame();
        canvas.graphics.setClip(0, menuTop - canvas.imageHeight(81) / 2 - 4, canvas.width, canvas.imageHeight(81) + 8);
        drawBoardPrize();
        canvas.graphics.setClip(0, 0, canvas.width, canvas.height);
        if (showHint)
            drawBanner(texts[13] + " " + playerState.turn + "/5", messageY);
        drawLabelBox(texts[16], canvas.centerX);
        checkStartTimer();
        drawNotice("Ok", "");
        if (input.getFlag(-6) || input.tryAction(5, true))
        {
            input.setFlag(-6, false);
            unloadRoundImages(playerState.round);
            setNextState(6, true);
            menuIndex = 0;
        }
        canvas.flush(frameDelay);
    }

    public final void updateGameComplete()
    {
        // Same as game over without the bonus credit; frees round 3's images.
        if (canvas.gameCanvas.paused)
        {
            canvas.gameCanvas.paused = false;
            snapshotPicks();
            frameCounter = 0;
        }
        canvas.beginFrame();
        canvas.graphics.setClip(0, menuTop - canvas.imageHeight(81) / 2 - 4, canvas.width, canvas.imageHeight(81) + 8);
        drawBoardPrize();
        canvas.graphics.setClip(0, 0, canvas.width, canvas.height);
        drawLabelBox(texts[17], canvas.centerX);
        checkStartTimer();
        drawNotice("Ok", "");
        if (input.getFlag(-6) || input.tryAction(5, true))
        {
            input.setFlag(-6, false);
            unloadRoundImages(3);
            setNextState(6, true);
            menuIndex = 0;
        }
        canvas.flush(frameDelay);
    }

    public final void updatePause()
    {
        // The first frame stops sound slot 0; texts[18] and texts[19] are shown, or the English
        // fallbacks while no text file has filled them.
        if (canvas.gameCanvas.paused)
        {
            canvas.gameCanvas.paused = false;
            sound.stopSound(0);
        }
        clearFrame();
        if (screenSize >= 3)
            canvas.setFont(largeFontId);
        else
            canvas.setFont(smallFontId);
        canvas.setRgb(190, 30, 30);
        if (texts[18] != null)
        {
            canvas.drawString(texts[18], canvas.centerX, canvas.centerY - 15, Graphics.HCENTER | Graphics.VCENTER);
            canvas.drawString(texts[19], canvas.centerX, canvas.centerY + 15, Graphics.HCENTER | Graphics.VCENTER);
        } else
        {
            canvas.drawString("Game paused", canvas.centerX, canvas.centerY - 15, Graphics.HCENTER | Graphics.VCENTER);
            canvas.drawString("Press 5 to continue", canvas.centerX, canvas.centerY + 15, Graphics.HCENTER | Graphics.VCENTER);
        }
        // Action 5 returns to gameCanvas.resumeState without setup; for states 10 and above except
        // 12 the whole round scene is repainted with resumeBoardRound, then the menu music is
        // reloaded.
        if (input.tryAction(5, true))
        {
            setNextState(canvas.gameCanvas.resumeState, false);
            if (canvas.gameCanvas.resumeState >= 10 && canvas.gameCanvas.resumeState != 12)
                resumeBoardRound();
            playMenuMusic();
            if (sound.enabled && !sound.isDone(0))
                sound.playSound(0, 100);
        }
        canvas.flush(frameDelay);
    }

    private void initTextOverlay()
    {
        helpLines = new String[150];
        canvas.setFont(smallFontId);
        canvas.loadTextFile(helpPath, -1, -1, helpLines, 0, canvas.width - 15);
        if (showCredits)
        {
            helpLines[2] = helpLines[2] + " " + version;
        }
        firstLine = -5;
        scrollPixels = 0;
        scrollDone = false;
        canvas.graphics.setColor(255, 255, 255);
        lineHeight = canvas.lineSpacing;
        visibleLines = (canvas.height - 40) / lineHeight;
        if (visibleLines < 3)
            visibleLines = 3;
        input.resetAll();
        canvas.beginFrame();
        canvas.prepareFrame();
    }

    public final void updateTextScreen()
    {
        if (canvas.gameCanvas.paused)
        {
            initTextOverlay();
            canvas.gameCanvas.paused = false;
        }
        canvas.setFont(smallFontId);
        canvas.setRgb(20, 214, 234);
        canvas.graphics.fillRect(0, 0, canvas.width, canvas.height);
        canvas.beginScroll();
        int i = 0;
        // The clip keeps text between the top 30 pixels and the two-line strip at the bottom where
        // the buttons sit.
        canvas.graphics.setClip(0, 30, canvas.width, canvas.height - 30 - (lineHeight << 1));
        for (int j = firstLine; j < (firstLine + visibleLines) - 1; j++)
        {
            i++;
            if ((j >= 0) & (j < canvas.lineCount))
                canvas.drawString(helpLines[j], 8, 30 + i * canvas.lineSpacing - scrollPixels, Graphics.BASELINE | Graphics.LEFT);
        }

        canvas.endScroll();
        drawButtons("", texts[8]);
        // Text moves up one pixel per frame; at two line heights of offset, one line height is
        // dropped and firstLine advances, and the reverse happens going back. Holding action 3
        // takes 3 pixels off, a net 2 backwards, and action 4 adds 2, a net 3 forwards.
        scrollPixels++;
        if (scrollPixels >= 2 * lineHeight)
        {
            scrollPixels -= lineHeight;
            firstLine++;
            if (firstLine > canvas.lineCount + 2)
                scrollDone = true;
        } else
        if (scrollPixels <= -2 * lineHeight)
        {
            scrollPixels += lineHeight;
            firstLine--;
        }
        if (input.tryAction(3, false))
            scrollPixels -= 3;
        else
        if (input.tryAction(4, false))
            scrollPixels += 2;
        else
        if (input.getFlag(-7) || input.tryAction(5, true))
            scrollDone = true;
        // The screen closes when firstLine passes the last line by 2, or on flag -7 or action 5,
        // freeing helpLines and returning to state 6 without setup.
        if (scrollDone)
        {
            input.resetAll();
            helpLines = null;
            showCredits = false;
            canvas.setFont(largeFontId);
            setNextState(6, false);
        }
        canvas.flush(frameDelay);
    }

    private static void debugLog(String s)
    {
        System.out.println("debug " + s);
    }

    private void drawOptions(int i)
    {
        // Draws list i as centred rows of letter cells from a start height chosen by screen class,
        // 20 pixels lower for the options list.
        int l2 = 0;
        int i3 = 0;
        if (screenSize == 0)
        {
            i3 = 2;
            if (canvas.height >= 146)
                l2 = 60;
            else
                l2 = 46;
        } else
        if (screenSize == 1)
        {
            i3 = 2;
            if (canvas.height > 160)
                l2 = 70;
            else
                l2 = 60;
        } else
        if (screenSize == 2)
        {
            l2 = 88;
            i3 = 4;
        } else
        if (screenSize == 3)
        {
            l2 = 126;
            i3 = 6;
        } else
        if (screenSize == 4)
        {
            l2 = 160;
            i3 = 8;
        } else
        {
            l2 = canvas.centerY - 20;
            i3 = 4;
        }
        if (i == 1)
            l2 += 20;
        int j3 = canvas.imageWidth(121) / 26;
        int k3 = canvas.imageHeight(121);
        int l = l2;
        int i1 = canvas.imageWidth(5) / 5;
        int j1 = canvas.imageHeight(5);
        int k1 = 0;
        int l1 = 0;
        int i2 = 0;
        for (int k = 0; k < optionCounts[i]; k++)
        {
            String s = texts[optionTextIds[i][k]];
            s = s.toUpperCase();
            int j2 = i1 * s.length();
            // The row under the cursor either runs the white sweep, one more letter each frame
            // after a cursor move, or pulses grey; other rows use the plain cell and font.
            if (k == menuCursor)
            {
                if (flashCursor >= 0)
                {
                    drawWordSplit(s, 121, 122, 123, 124, (canvas.width - j2) / 2, l, j3, k3, 125, 75, 0, flashCursor, i1);
                    // When the sweep reaches the second-to-last index, flashCursor returns to -1
                    // and the pulse takes over.
                    if (++flashCursor >= s.length() - 1)
                        flashCursor = -1;
                } else
                {
                    k1 = highlightLevel;
                    l1 = highlightLevel;
                    i2 = highlightLevel;
                    // The pulse runs 165, 175 and so on to 255, then 265 wraps to 165. The colour
                    // drawn is the value before the step, so the first pulse frame after start
                    // uses 0.
                    highlightLevel += 10;
                    if (highlightLevel < 165)
                        highlightLevel = 165;
                    if (highlightLevel > 255)
                        highlightLevel = 165;
                    if (i == 1)
                    {
                        // Sound option shows its on/off label after the text
                        if (sound.enabled)
                        {
                            j2 = i1 * (s + " " + texts[11]).length();
                            drawWord((s + " " + texts[11]).toUpperCase(), 122, 124, (canvas.width - j2) / 2, l, j3, k3, i2, l1, k1, i1);
                        } else
                        {
                            j2 = i1 * (s + " " + texts[12]).length();
                            drawWord((s + " " + texts[12]).toUpperCase(), 122, 124, (canvas.width - j2) / 2, l, j3, k3, i2, l1, k1, i1);
                        }
                    } else
                    {
                        drawWord(s, 122, 124, (canvas.width - j2) / 2, l, j3, k3, i2, l1, k1, i1);
                    }
                }
            } else
            {
                drawWord(s, 121, 123, (canvas.width - j2) / 2, l, j3, k3, 125, 75, 0, i1);
            }
            l += j1 + i3;
        }

    }

    private void clearFrame()
    {
        // Fills with the menu cyan and draws image 1 at the top centre; the menu screens call it
        // each frame before drawing.
        canvas.setRgb(20, 214, 234);
        canvas.graphics.fillRect(0, 0, canvas.width, canvas.height);
        canvas.drawImage(1, canvas.centerX, 0, Graphics.TOP | Graphics.HCENTER);
    }

    private void drawCell(int i, int j, int k)
    {
        // Font id 123 uses cell frame 4, 124 frame 3, and 125 or any other id frame 0; a cell is
        // one fifth of image 5's width.
        int l = 0;
        if (i == 123)
            l = 4;
        else
        if (i == 124)
            l = 3;
        else
        if (i == 125)
            l = 0;
        canvas.drawSprite(5, l, canvas.imageWidth(5) / 5, canvas.imageHeight(5), j, k);
    }

    private void drawWord(String s, int i, int j, int k, int l, int i1, int j1, int k1, int l1, int i2, int j2)
    {
        int k2;
        // Letters sit inside their cell by 2 pixels on classes 0 to 2 and 3 pixels on 3 and 4;
        // non-letters get a blank cell 125, and each cell advances j2 pixels.
        if (screenSize == 0 || screenSize == 1)
            k2 = 2;
        else
        if (screenSize == 2)
            k2 = 2;
        else
        if (screenSize == 3)
            k2 = 3;
        else
        if (screenSize == 4)
            k2 = 3;
        else
            k2 = 2;
        for (int l2 = 0; l2 < s.length(); l2++)
        {
            if (isLetter(s.charAt(l2)))
            {
                drawCell(j, k, l);
                drawLetterCell(s.charAt(l2) - 'A', i, k + k2, l + k2, i1, j1, k1, l1, i2);
            } else
            {
                drawCell(125, k, l);
            }
            k += j2;
        }

    }

    // Letters up to index l2 are drawn highlighted in white
    private void drawWordSplit(String s, int i, int j, int k, int l, int i1, int j1, int k1, int l1, int i2,
            int j2, int k2, int l2, int i3)
    {
        int l3;
        // Same layout as drawWord, but letters up to index l2 use cell l and font j on white, and
        // the rest cell k and font i on the given colour.
        if (screenSize == 0 || screenSize == 1)
            l3 = 2;
        else
        if (screenSize == 2)
            l3 = 2;
        else
        if (screenSize == 3)
            l3 = 3;
        else
        if (screenSize == 4)
            l3 = 3;
        else
            l3 = 2;
        for (int i4 = 0; i4 < s.length(); i4++)
        {
            if (isLetter(s.charAt(i4)))
            {
                if (i4 <= l2)
                {
                    drawCell(l, i1, j1);
                    drawLetterCell(s.charAt(i4) - 'A', j, i1 + l3, j1 + l3, k1, l1, 255, 255, 255);
                } else
                {
                    drawCell(k, i1, j1);
                    drawLetterCell(s.charAt(i4) - 'A', i, i1 + l3, j1 + l3, k1, l1, i2, j2, k2);
                }
            } else
            {
                drawCell(125, i1, j1);
            }
            i1 += i3;
        }

    }

    private void drawLetterCell(int i, int j, int k, int l, int i1, int j1, int k1, int l1, int i2)
    {
        // Fills the glyph's rectangle with the colour, then draws frame i of font j over it.
        canvas.graphics.setColor(k1, l1, i2);
        canvas.graphics.fillRect(k, l, i1, j1);
        canvas.drawSprite(j, i, i1, j1, k, l);
    }

    // Picks three different categories and a puzzle in each, avoiding the previous game's puzzles
    private void pickPuzzles()
    {
        // Categories are drawn from 0 to 8 and redrawn until the three differ. Puzzle numbers run
        // from 1 to the category's limit; when a previous game was stored with a first category
        // above 0, each round's number is redrawn until it differs from the previous game's number
        // for that round.
        puzzlePicks[0][0][0] = randomInt(9);
        do
            puzzlePicks[0][1][0] = randomInt(9);
        while (puzzlePicks[0][1][0] == puzzlePicks[0][0][0]);
        do
            puzzlePicks[0][2][0] = randomInt(9);
        while (puzzlePicks[0][2][0] == puzzlePicks[0][0][0] || puzzlePicks[0][2][0] == puzzlePicks[0][1][0]);
        if (puzzlePicks[1][0][0] > 0)
        {
            do
                puzzlePicks[0][0][1] = 1 + randomInt(puzzleLoader.getPuzzleLimit(puzzlePicks[0][0][0]));
            while (puzzlePicks[0][0][1] == puzzlePicks[1][0][1]);
            do
                puzzlePicks[0][1][1] = 1 + randomInt(puzzleLoader.getPuzzleLimit(puzzlePicks[0][1][0]));
            while (puzzlePicks[0][1][1] == puzzlePicks[1][1][1]);
            do
                puzzlePicks[0][2][1] = 1 + randomInt(puzzleLoader.getPuzzleLimit(puzzlePicks[0][2][0]));
            while (puzzlePicks[0][2][1] == puzzlePicks[1][2][1]);
        } else
        {
            puzzlePicks[0][0][1] = 1 + randomInt(puzzleLoader.getPuzzleLimit(puzzlePicks[0][0][0]));
            puzzlePicks[0][1][1] = 1 + randomInt(puzzleLoader.getPuzzleLimit(puzzlePicks[0][1][0]));
            puzzlePicks[0][2][1] = 1 + randomInt(puzzleLoader.getPuzzleLimit(puzzlePicks[0][2][0]));
        }
    }

    private void snapshotPicks()
    {
        // Copies the current picks in [0] into the previous-game slot [1].
        for (int i = 0; i < 3; i++)
        {
            for (int j = 0; j < 2; j++)
                puzzlePicks[1][i][j] = puzzlePicks[0][i][j];

        }

    }

    private int getCategory(int i)
    {
        // Round 1 to 3 maps to pick 0 to 2.
        return puzzlePicks[0][i - 1][0];
    }

    private int getPuzzleNumber(int i)
    {
        return puzzlePicks[0][i - 1][1];
    }

    private int randomInt(int i)
    {
        // Returns 0 to i - 1 from the clock-seeded Random.
        return Math.abs(random.nextInt()) % i;
    }

    private void playMenuMusic()
    {
        sound.loadSound(0, "/menu.ott", 0);
    }

    private void saveProgress()
    {
        // Stores sound on/off and volume as two little-endian ints at the start of a
        // saveBufferSize buffer. An empty store gets a new record whose id becomes recordId;
        // otherwise the recordId found by loadProgress is overwritten. Record store exceptions are
        // caught and dropped.
        RecordStore recordstore = null;
        byte data[] = new byte[saveBufferSize];
        try
        {
            recordstore = RecordStore.openRecordStore(recordStoreName, true);
        }
        catch (Exception _ex) { }
        int offset = writeInt(sound.enabled ? 1 : 0, data, 0);
        writeInt(sound.volume, data, offset);
        try
        {
            if (recordstore.getNumRecords() == 0)
                recordId = recordstore.addRecord(data, 0, saveBufferSize);
            recordstore.setRecord(recordId, data, 0, saveBufferSize);
        }
        catch (Exception _ex) { }
        try
        {
            recordstore.closeRecordStore();
        }
        catch (Exception _ex) { }
    }

    private void loadProgress()
    {
        // Takes the newest record id as getNextRecordID() - 1 and reads the flag and volume in the
        // order written, resetting readOffset first. A missing store or record leaves the current
        // settings, since each step's exception is caught.
        RecordStore recordstore = null;
        try
        {
            recordstore = RecordStore.openRecordStore(recordStoreName, false);
        }
        catch (Exception _ex) { }
        try
        {
            recordId = recordstore.getNextRecordID() - 1;
            byte data[] = recordstore.getRecord(recordId);
            readOffset = 0;
            sound.enabled = readInt(data) == 1;
            sound.volume = readInt(data);
        }
        catch (Exception _ex) { }
        try
        {
            recordstore.closeRecordStore();
        }
        catch (Exception _ex) { }
    }

    // Reads a little-endian int at readOffset and advances it
    private int readInt(byte data[])
    {
        // Adding 256 to negative bytes reads each as 0 to 255. Example: bytes 44, 1, 0, 0 give 1 ×
        // 256 + 44 = 300.
        int i;
        if (data[readOffset + 3] < 0)
            i = data[readOffset + 3] + 256;
        else
            i = data[readOffset + 3];
        i <<= 8;
        if (data[readOffset + 2] < 0)
            i += data[readOffset + 2] + 256;
        else
            i += data[readOffset + 2];
        i <<= 8;
        if (data[readOffset + 1] < 0)
            i += data[readOffset + 1] + 256;
        else
            i += data[readOffset + 1];
        i <<= 8;
        if (data[readOffset] < 0)
            i += data[readOffset] + 256;
        else
            i += data[readOffset];
        readOffset += 4;
        return i;
    }

    private static int writeInt(int value, byte data[], int offset)
    {
        // Writes the low byte first: 300 becomes 44, 1, 0, 0; returns the offset just past the
        // four bytes.
        data[offset] = (byte)value;
        data[offset + 1] = (byte)(value >> 8);
        data[offset + 2] = (byte)(value >> 16);
        data[offset + 3] = (byte)(value >> 24);
        return offset + 4;
    }

    private void drawButtons(String s, String s1)
    {
        // Draws image 3's two soft-button frames at the bottom corners, 2 pixels in; the labels
        // are never drawn, only whether each is empty decides if its frame appears.
        int i = canvas.imageWidth(3) / 2;
        int j = canvas.imageHeight(3);
        drawButtonPair(s, s1, i, j, 2, (canvas.height - j) - 2);
    }

    private void drawButtonPair(String s, String s1, int i, int j, int k, int l)
    {
        if (!s.equals(""))
            canvas.drawSprite(3, 0, i, j, k, l);
        if (!s1.equals(""))
            canvas.drawSprite(3, 1, i, j, (canvas.width - i) - k, l);
    }

    private void drawNotice(String s, String s1)
    {
        // Slides the button pair up from below, holds, then drops it away.
        byte margin = 2;
        int i = canvas.height;
        int j = canvas.imageWidth(3) / 2;
        int k = canvas.imageHeight(3);
        // dialogOffset grows by one per call from -5. Below k + 2 the buttons rise with it; for
        // the next 10 calls they rest k + 2 pixels above the bottom; then they sink, never lower
        // than 2 pixels below the screen. The corner under the shown button is repainted with the
        // round background before drawing.
        dialogOffset++;
        int l;
        if (dialogOffset > k + margin + 10)
            l = (i - k - margin) + (dialogOffset - k - margin - 10);
        else
        if (dialogOffset >= k + margin)
            l = i - k - margin;
        else
            l = i - dialogOffset;
        if (l > canvas.height + margin)
            l = canvas.height + margin;
        if (s.length() > 0)
            canvas.graphics.setClip(0, (canvas.height - k) - 1, j + margin, k + margin);
        else
            canvas.graphics.setClip((canvas.width - j) - 1, (canvas.height - k) - 1, j + margin, k + margin);
        drawPanelBackground(playerState.round);
        updateButtons();
        canvas.graphics.setClip(0, 0, canvas.width, canvas.height);
        drawButtonPair(s, s1, j, k, margin, l);
    }

    private void resetDialogOffset()
    {
        dialogOffset = -5;
    }

    private void initFonts()
    {
        // Loads the canvas fonts, then fixes the ids used elsewhere: 2 for the small font and 3
        // for the large one.
        canvas.loadFonts();
        smallFontId = 2;
        largeFontId = 3;
    }

    private void initLayout()
    {
        // Sets sizes and positions per screen class and height. Example: class 2 at height 220
        // gives baseY and bottomY 152, titleY centerY - 10, and rowHeight and panelHeight 26.
        if (screenSize == 0)
        {
            if (canvas.height >= 146)
            {
                rowHeight = 14;
                panelHeight = 56;
                titleY = canvas.centerY - 4;
                baseY = canvas.height - 45;
                bottomY = canvas.height - 45;
                bottomPad = 2;
            } else
            {
                rowHeight = 11;
                panelHeight = 50;
                titleY = canvas.centerY - 2;
                baseY = canvas.height - 34;
                bottomY = canvas.height - 34;
                bottomPad = 0;
            }
            slotWidth = 60;
            slotHeight = 36;
            scoreWidth = 53;
            scoreHeight = 40;
            menuTop = 0;
            scrollX = canvas.width;
            messageY = 0;
            bonusY = 0;
            bonusOffset = 0;
            titleX = 6;
        } else
        if (screenSize == 1)
        {
            if (canvas.height > 160)
            {
                rowHeight = 22;
                panelHeight = 66;
                titleY = canvas.centerY - 4;
                baseY = canvas.height - 50;
                bottomY = canvas.height - 50;
            } else
            {
                rowHeight = 16;
                panelHeight = 60;
                titleY = canvas.centerY - 4;
                baseY = canvas.height - 48;
                bottomY = canvas.height - 48;
            }
            slotWidth = 60;
            slotHeight = 36;
            scoreWidth = 53;
            scoreHeight = 40;
            bottomPad = 2;
            menuTop = 0;
            scrollX = canvas.width;
            messageY = 0;
            bonusY = 0;
            bonusOffset = 0;
            titleX = 6;
        } else
        if (screenSize == 2)
        {
            rowHeight = 26;
            panelHeight = 26;
            if (canvas.height > 208)
            {
                titleY = canvas.centerY - 10;
                baseY = canvas.height - 68;
                bottomY = canvas.height - 68;
            } else
            {
                titleY = canvas.centerY - 8;
                baseY = canvas.height - 64;
                bottomY = canvas.height - 64;
            }
            slotWidth = 82;
            slotHeight = 54;
            scoreWidth = 73;
            scoreHeight = 60;
            bottomPad = 0;
            menuTop = 0;
            scrollX = canvas.width;
            messageY = 0;
            bonusY = 0;
            bonusOffset = 0;
            if (canvas.width > 176)
                titleX = 10 + (canvas.width - 176) / 4;
            else
                titleX = 10;
        } else
        if (screenSize == 3)
        {
            rowHeight = 32;
            panelHeight = 32;
            titleY = canvas.centerY - 16;
            baseY = canvas.height - 90;
            bottomY = canvas.height - 90;
            debugLog("maxY = " + canvas.height);
            slotWidth = 112;
            slotHeight = 72;
            scoreWidth = 100;
            scoreHeight = 82;
            bottomPad = 0;
            menuTop = 0;
            scrollX = canvas.width;
            messageY = 0;
            bonusY = 0;
            bonusOffset = 0;
            titleX = 10;
        }
    }

    private void initScreenSize()
    {
        // Classes: 0 for width under 176 and height under 160, 1 for width under 176 and taller, 2
        // for 176 to 239, 3 for 240 to 351, 4 for wider. A 176 by 208 screen is class 2 and 240 by
        // 320 class 3.
        if (canvas.width < 176)
        {
            if (canvas.height < 160)
                screenSize = 0;
            else
                screenSize = 1;
        } else
        if (canvas.width < 240)
            screenSize = 2;
        else
        if (canvas.width < 352)
            screenSize = 3;
        else
            screenSize = 4;
    }

    private void setNextState(int state, boolean setup)
    {
        // A true setup flag makes the next update method run its first-frame block; false makes it
        // keep its current fields.
        canvas.gameCanvas.state = state;
        canvas.gameCanvas.paused = setup;
    }

    /**
     * Drawing wrapper around the GameCanvas; its imageCache slots are shared by every loader and
     * unloader here.
     */
    public Display2 canvas;
    public SoundPlayer sound;
    private KeyInput input;
    private LetterBoard2 boardView;
    private PuzzleLoader puzzleLoader;
    private LetterBoard letterPicker;
    private Wheel wheelView;
    private RoundState playerState;
    private Random random;
    /**
     * Shared by every screen as its frame or step counter, so each screen resets it on entry or
     * before leaving.
     */
    private int frameCounter = 0;
    private String texts[];
    private String helpPath;
    /**
     * Passed to canvas.flush on every frame.
     */
    private int frameDelay = 100;
    private short screenSize;
    private int largeFontId;
    private int smallFontId;
    public long startTime;
    public long totalPlayTime;
    private short panelHeight;
    private int rowHeight;
    private int titleY;
    private int baseY;
    private int bottomY;
    private int slotWidth;
    private int slotHeight;
    private int scoreWidth;
    private int scoreHeight;
    private int bottomPad;
    private int menuTop;
    private int scrollX;
    private int messageY;
    private int bonusY;
    private int bonusOffset;
    private int bonusState;
    private int bonusPhase;
    private int scrollWait;
    private int bonusDelay;
    private int cursorFontId;
    private int selectorFontId;
    private int titleX;
    private int titleScroll;
    private boolean showSparkle;
    private boolean sparkleToggle;
    private int returnState;
    private int dialogOffset;
    /**
     * [0] holds this game's picks and [1] the previous game's; each holds [round - 1][0 for
     * category, 1 for puzzle number].
     */
    private int puzzlePicks[][][] = new int[2][3][2];
    private int flashCursor;
    private String puzzleLines[];
    private String categoryName;
    private boolean showHint;
    private boolean showBonus;
    private int flashStep;
    private int highlightLevel;
    private int blinkCount;
    private int colorCycle;
    private int dialogReveal;
    private int displayedScore;
    private int displayedBonus;
    private int displayedTotal;
    private int prizeValue;
    private boolean hasJoker;
    private boolean jokerUsed;
    private Blinker buttonSpin;
    private Blinker buttonGuess;
    private Blinker buttonBuy;
    private Blinker buttonSolve;
    /**
     * Button code 30 to 33 for spin, guess, buy and solve, or a letter index while picking.
     */
    private short selectedButton;
    private short activeButton;
    private short letterIndex;
    private boolean hasSelection;
    /**
     * Button modes in the order spin, guess, buy, solve, used by the highlight moves.
     */
    private int buttonStates[];
    /**
     * Wedge steps the current spin is meant to travel; 0 marks a result ready to handle.
     */
    private int spinSteps = 0;
    private int stallFrames;
    private boolean waitingResult;
    /**
     * Matches left to reveal for the confirmed letter.
     */
    private int matchCount;
    private int revealStep;
    private char lastLetter;
    private int puzzleStep;
    private int menuTurns[];
    private String menuLabels[];
    private int menuCount;
    private int menuSpeed;
    private int menuAngleStep;
    private int buttonXs[];
    private int buttonYs[];
    private int menuShift;
    private int menuAngle;
    private int menuSpin;
    private int menuAnchor;
    private boolean blinkOn;
    private boolean pendingTransition;
    private long chargeStartTime;
    private int firstLine;
    private int visibleLines;
    private int scrollPixels;
    private int lineHeight;
    private boolean scrollDone;
    private String helpLines[];
    private boolean showCredits;
    public String version;
    public String recordStoreName;
    /**
     * Size of the buffer saved to the record store; only its first 8 bytes carry data.
     */
    public int saveBufferSize;
    public int recordId;
    /**
     * Read position for readInt, advanced 4 bytes per call.
     */
    public int readOffset;
    /**
     * Entries per option list, indexed by menuIndex.
     */
    private int optionCounts[] = {
        5, 1, 2, 4, 1
    };
    /**
     * Row k of list i shows texts[optionTextIds[i][k]].
     */
    private int optionTextIds[][] = {
        {
            1, 2, 3, 4, 7
        }, {
            2
        }, {
            -1, -1
        }, {
            9, 2, 3, 7
        }, {
            -1
        }
    };
    /**
     * Option list in use: 0 main, 1 options, 3 in-game, -1 none.
     */
    private int menuIndex;
    private int prevMenuIndex;
    private int menuCursor;

    {
        // Runs before either constructor's body: the selection starts on spin, the menu tables
        // hold 10 entries, and the menu circle starts at 90 degrees.
        selectedButton = 30;
        activeButton = 30;
        menuTurns = new int[10];
        menuLabels = new String[10];
        menuAngle = 90;
        recordStoreName = "luckywheel";
        saveBufferSize = 1024;
        readOffset = 0;
    }
}
