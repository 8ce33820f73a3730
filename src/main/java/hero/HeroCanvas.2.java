package hero;

import com.nokia.mid.ui.FullCanvas;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas drawn at a fixed 176x208 size. One thread runs a state machine, picked by
 * state, and repaints once per frame.
 */
public class HeroCanvas extends FullCanvas implements Runnable {

    private byte key;
    private int GAME_TOP = 0, GAME_LEFT = 0;
    private Font defaultFont;
    private int fontHeight;
    private Image imgTitle;
    private Image imgBorder1, imgBorder2, imgBorder3;
    private Image imgMenuBg;
    private Image imgPointer;
    private Image imgSmallImage;
    private boolean isSound;
    private boolean isGameStop;
    private int state, oldState;
    private int gameState, oldGameState;
    private boolean isGaming;
    private int isUpdate, isSearch;
    private long timeStartMillis, tmpTime;
    private int waitTime;
    private Random rand;
    private Vector infoLines;
    private int infoTop;
    private int cursor, maxCursor, loop;
    private int curMain;
    private String curStr;
    private int level, money, nextMoney, month, today;
    private int[] bLevel;
    private int[] sLevel;
    private int[] aLevel;
    private int[][] mapSearch;
    private int[] waitPeople;
    private int[] aCount, eCount;
    private int[] aAttack, eAttack;
    private int[] aLife, eLife;
    private boolean isRaid;
    private int[][] warMap;
    private int[] aAll;
    private int[] eAll;
    private int[] aTime;
    private int[] eTime;

    public int systemCount = 0;
    /**
     * Paint and the game logic reuse these scratch fields as loop counters and positions, so they
     * hold no value from one frame to the next.
     */
    private int tmpX, tmpY, i, j, tmpInt, tempInt, selX, selY;
    private String tmpStr;
    private static final String[] MENU_STR = {
        "\u5f00\u59cb\u6e38\u620f",
        "\u8f7d\u5165\u8fdb\u5ea6",
        "\u97f3\u6548:",
        "\u6e38\u620f\u5e2e\u52a9",
        "\u5ba2\u670d\u4fe1\u606f",
        "\u9000\u51fa\u6e38\u620f",
    };
    private static final String LEVEL_STR[] = {
        "\u5bb9\u6613",
        "\u4e2d\u7b49",
        "\u56f0\u96be",
    };
    private static final String[][] BUILD1 = {
        {"\u8bae\u4e8b\u5385", "\u8bae\u9662", "\u8bae\u4f1a"},
        {"\u884c\u653f\u5385", "\u884c\u653f\u9662", "\u56fd\u4f1a"},
        {"\u9152\u7a96", "\u9152\u5427", ""},
    };

    public void paint(Graphics g) {
        if (isGameStop) {
            return;
        }
        g.setFont(defaultFont);
        g.setColor(0);
        g.setStrokeStyle(Graphics.SOLID);
        // Cases below narrow the clip to cut single sprite cells, so it is reset here and again
        // after the switch.
        g.setClip(0, 0, 176, 208);

        switch (state) {
        case -1:
        case 0:
        {
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, 176, 208);
            g.drawImage(imgTitle, GAME_LEFT + 88, GAME_TOP + 104, Graphics.HCENTER | Graphics.VCENTER);
            break;
        }
        case 1: {
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, 176, 208);
            g.drawImage(imgTitle, GAME_LEFT + 88, GAME_TOP + 104, Graphics.HCENTER | Graphics.VCENTER);
            g.setColor(255, 255, 255);
            g.drawString(OTHER_STR[6], 176 >> 1, 165 + 8, Graphics.TOP | Graphics.HCENTER);
            break;
        }
        case 2:
        case 10:
        case 25: {
            clear(g);
            g.drawImage(imgMenuBg, GAME_LEFT, GAME_TOP, Graphics.LEFT | Graphics.TOP);
            g.setColor(0);
            // tempInt records which menu state 2 or 10 set last. State 25 keeps it, so the message
            // box is drawn over the same menu it interrupted.
            if (tempInt == 2 && (state == 2 || state == 25)) {
                maxCursor = MENU_STR.length;
                for (i = 0, j = GAME_TOP; i < maxCursor; i++, j = j + fontHeight + 5) {
                    // Entry 2 is the sound item; the on or off word is appended to it.
                    g.drawString(((i == 2) ? (MENU_STR[i] + (isSound ? OTHER_STR[4] : OTHER_STR[5]) ) : MENU_STR[i]),
                    GAME_LEFT + 176 >> 1, GAME_TOP + 50 + j, Graphics.TOP | Graphics.HCENTER);
                }
                // The pointer sits 5 px below its text row. With fontHeight 12, cursor 2 puts it
                // at y 55 + 2 * 17 = 89.
                g.setClip(GAME_LEFT + 43, GAME_TOP + 55 + cursor * (fontHeight + 5), 9, 9);
                g.drawImage(imgPointer, GAME_LEFT + 43, GAME_TOP + 55 + cursor * (fontHeight + 5), Graphics.LEFT | Graphics.TOP);
            } else if (tempInt == 10 && (state == 10 || state == 25)) {
                maxCursor = GAME_MENU_STR.length;
                for (i = 0, j = GAME_TOP; i < maxCursor; i++, j = j + fontHeight + 5) {
                    // In this menu the sound item is entry 3.
                    g.drawString(((i == 3) ? (GAME_MENU_STR[i] + (isSound ? OTHER_STR[4] : OTHER_STR[5]) ) : GAME_MENU_STR[i]),
                    GAME_LEFT + 176 >> 1, GAME_TOP + 39 + j, Graphics.TOP | Graphics.HCENTER);
                }
                g.setClip(GAME_LEFT + 44 - 1, GAME_TOP + 44 + cursor * (fontHeight + 5), 9, 9);
                g.drawImage(imgPointer, GAME_LEFT + 43, GAME_TOP + 44 + cursor * (fontHeight + 5), Graphics.LEFT | Graphics.TOP);
            }
            g.setClip(5, 190 - 3, 16, 16);
            // A negative offset inside a 16x16 clip shows one cell of the sprite sheet. The cell
            // starts at sheet x 5 + 227 = 232 and y 187 - 146 = 41.
            g.drawImage(imgSmallImage, -227, 146, 0);
            if (state == 10 || state == 25) {
                g.setClip(155, 190 - 3, 16, 16);
                // Same cut at sheet x 155 + 45 = 200 and y 41.
                g.drawImage(imgSmallImage, -45, 146, 0);
            }
            if (state == 25) {
                g.setClip(GAME_LEFT, GAME_TOP, 176, 208);
                // Centres the box: x is (176 - width) / 2 when GAME_LEFT is 0.
                tmpX = (GAME_LEFT + 176 - imgBorder3.getWidth()) / 2;
                tmpY = (GAME_TOP + 208 - imgBorder3.getHeight()) / 2;
                g.drawImage(imgBorder3, tmpX, tmpY, Graphics.LEFT | Graphics.TOP);
                tmpX += 4;
                tmpY += 2;
                g.setColor(0);
                g.drawString(tmpStr, tmpX, tmpY, Graphics.LEFT | Graphics.TOP);
            }
            break;
        }
        case 3:
        {
            clear(g);
            g.drawImage(imgMenuBg, GAME_LEFT, GAME_TOP, Graphics.LEFT | Graphics.TOP);
            g.setColor(0xff0000);
            g.drawString(((state == 3) ? OTHER_STR[1] : OTHER_STR[2]), GAME_LEFT + 88,
            GAME_TOP + 20, Graphics.TOP | Graphics.HCENTER);
            tmpX = GAME_LEFT + 15;
            tmpY = GAME_TOP + 20 + fontHeight;
            g.setColor(0);
            g.setClip(tmpX, tmpY, GAME_LEFT + 176 - 15 - tmpX, GAME_TOP + 25 + fontHeight * 6);
            // Lines before infoTop are skipped, and the clip hides any lines below the box.
            for (i = 0; i < (infoLines.size() - infoTop); i++) {
                g.drawString(infoLines.elementAt(infoTop + i).toString(), tmpX, tmpY, Graphics.LEFT | Graphics.TOP);
                tmpY += fontHeight + 1;
            }
            g.setClip(155, 190 - 3, 16, 16);
            g.drawImage(imgSmallImage, -45, 146, 0);
            break;
        }
        case 4: {
            clear(g);
            g.drawImage(imgMenuBg, GAME_LEFT, GAME_TOP, Graphics.LEFT | Graphics.TOP);
            drawInfo(g);
            g.setClip(155, 190 - 3, 16, 16);
            g.drawImage(imgSmallImage, -45, 146, 0);
            break;
        }
        case 5: {
            clear(g);
            g.drawImage(imgMenuBg, GAME_LEFT, GAME_TOP, Graphics.LEFT | Graphics.TOP);
            g.setColor(0xff0000);
            g.drawString(OTHER_STR[3], GAME_LEFT + 88, GAME_TOP + 30, Graphics.TOP | Graphics.HCENTER);
            g.setColor(0);
            tmpY = GAME_TOP + fontHeight + 50;
            for (byte i = 0; i < LEVEL_STR.length; i++, tmpY = tmpY + fontHeight + 8) {
                g.drawString(LEVEL_STR[i], GAME_LEFT + 176 >> 1, tmpY, Graphics.TOP | Graphics.HCENTER);
            }
            g.setClip(GAME_LEFT + 55, GAME_TOP + fontHeight + 55 + cursor * (fontHeight + 8), 14, 14);
            g.drawImage(imgPointer, GAME_LEFT + 55, GAME_TOP + fontHeight + 55 + cursor * (fontHeight + 8), Graphics.LEFT | Graphics.TOP);
            g.setClip(5, 190 - 3, 16, 16);
            g.drawImage(imgSmallImage, -227, 146, 0);
            g.setClip(155, 190 - 3, 16, 16);
            g.drawImage(imgSmallImage, -45, 146, 0);
            break;
        }
        case 6: {
            clear(g);
            g.drawImage(imgMenuBg, GAME_LEFT, GAME_TOP, Graphics.LEFT | Graphics.TOP);
            tmpX = 27;
            tmpY = 30;
            g.setClip(155, 190 - 3, 16, 16);
            g.drawImage(imgSmallImage, -45, 146, 0);
            g.setClip(tmpX, tmpY, 146, 90);
            // fromline and endline limit drawing to lines near the 90 px window. Lines sit at 120
            // + n * (fontHeight + 1) - infoTop, so they rise one pixel per frame.
            int fromline = (infoTop - 50) / (fontHeight + 1);
            if (fromline < 0) {
                fromline = 0;
            }
            int endline = (infoTop) / (fontHeight + 1);
            // Keeps endline inside the list once infoTop passes the last line.
            if (endline >= infoLines.size()) {
                endline = infoLines.size() - 1;
            }
            tmpY = tmpY + 90 + fromline * (fontHeight + 1) - infoTop;
            g.setColor(255, 255, 255);
            for (i = fromline; i <= endline; i++) {
                g.drawString(infoLines.elementAt(i).toString(), tmpX, tmpY, Graphics.LEFT | Graphics.TOP);
                tmpY += fontHeight + 3;
            }
            break;
        }
        case 20:
        case 21:
        case 22:
        case 23:
        case 24: {
            paintGame(g);
            g.setColor(0);
            if (state == 21 || state == 23) {
                tmpX = (GAME_LEFT + 176 - imgBorder2.getWidth()) / 2;
                tmpY = (GAME_TOP + 208 - imgBorder2.getHeight()) / 2;
                g.drawImage(imgBorder2, tmpX, tmpY, Graphics.LEFT | Graphics.TOP);
                tmpX += 15;
                tmpY += 20;
                for (i = 0; i < infoLines.size(); i++) {
                    g.drawString(infoLines.elementAt(i).toString(), tmpX, tmpY, Graphics.LEFT | Graphics.TOP);
                    tmpY += fontHeight + 3;
                }
            } else if (state == 22) {
                tmpX = (GAME_LEFT + 176 - imgBorder1.getWidth()) / 2;
                tmpY = (GAME_TOP + 208 - imgBorder1.getHeight()) / 2;
                g.drawImage(imgBorder1, tmpX, tmpY, Graphics.LEFT | Graphics.TOP);
                tmpX += 15;
                tmpY += 20;
                for (i = 0; i < infoLines.size(); i++) {
                    g.drawString(infoLines.elementAt(i).toString(), tmpX, tmpY, Graphics.LEFT | Graphics.TOP);
                    tmpY += fontHeight + 3;
                }
            } else if (state == 24) {
                tmpX = (GAME_LEFT + 176 - imgBorder3.getWidth()) / 2;
                tmpY = (GAME_TOP + 208 - imgBorder3.getHeight()) / 2;
                g.drawImage(imgBorder3, tmpX, tmpY, Graphics.LEFT | Graphics.TOP);
                tmpX += 4;
                tmpY += 2;
                g.drawString(tmpStr, tmpX, tmpY, Graphics.LEFT | Graphics.TOP);
            }
            break;
        }
        }
        g.setClip(0, 0, 176, 208);
    }

    public void run() {
        for (;;) {
            // Ending the loop sets act_stop, which tells showNotify the thread has finished and a
            // new one may start.
            if (isGameStop) {
                HeroMIDlet.act_stop = true;
                break;
            }
            timeStartMillis = System.currentTimeMillis();
            try {
                // Input is read before the state logic, so a press acts on this frame.
                runKey();
                switch (state) {
                case -1: {
                    // When entered from -2, the first pass only waits 500 ms. Arrays and resources
                    // are set up on the next pass.
                    if (oldState == -2) {
                        waitTime = 500;
                        oldState = -1;
                        break;
                    }
                    rand = new Random();
                    bLevel = new int[3];
                    aLevel = new int[5];
                    sLevel = new int[5];
                    mapSearch = new int[6][6];
                    waitPeople = new int[5];
                    aCount = new int[5];
                    eCount = new int[5];
                    aAttack = new int[5];
                    eAttack = new int[5];
                    aLife = new int[5];
                    eLife = new int[5];
                    warMap = new int[5][5];
                    aAll = new int[5];
                    eAll = new int[5];
                    aTime = new int[5];
                    eTime = new int[5];
                    resLoad();

                    System.gc();
                    state = 0;
                    waitTime = 1;
                    break;
                }
                case 0: {
                    // The logo loads on the first pass. The next pass moves to state 1 and then
                    // waits 1000 ms.
                    if (oldState == -1) {
                        imgTitle = imgLoad("logo2.png");
                        oldState = 0;
                        waitTime = 1;
                        break;
                    }
                    state = 1;
                    waitTime = 1000;
                    break;
                }
                case 1: {
                    // title.png loads once, when coming from state 0. keyPressed waits for
                    // oldState 1 before it leaves the title.
                    if (oldState == 0) {
                        imgTitle = imgLoad("title.png");
                        oldState = 1;
                        cursor = 0;
                        maxCursor = (byte) MENU_STR.length;
                    }
                    isGaming = false;
                    waitTime = 100;
                    break;
                }
                case 2: {
                    waitTime = 100;
                    tempInt = 2;
                    break;
                }
                case 6: {
                    waitTime = 100;
                    infoTop += 1;
                    // Ends after every line has scrolled past plus 50 px. With 10 lines and
                    // fontHeight 12 that is infoTop 180, about 18 s at 100 ms per frame.
                    if (infoTop - 50 >= (infoLines.size() * (fontHeight + 1))) {
                        state = 20;
                        gameState = 0;
                        waitTime = 1;
                        infoTop = 0;
                    }
                    break;
                }
                case 10: {
                    waitTime = 100;
                    tempInt = 10;
                    break;
                }
                case 20: {
                    waitTime = 100;
                    gameRun();
                    break;
                }
                case 21:
                case 22:
                {
                    waitTime = 100;
                    // loop counts frames for the popup. At 0 it returns to oldState, and a
                    // negative loop never returns by itself.
                    if (loop > 0) {
                        loop--;
                    } else if (loop == 0) {
                        state = oldState;
                    }
                    break;
                }

                case 23:
                case 24:
                case 25: {
                    waitTime = 100;
                    if (loop > 0) {
                        loop--;
                    } else if (loop == 0) {
                        state = oldState;
                        // Unlike 21 and 22, these popups also restore gameState.
                        gameState = oldGameState;
                    }
                    break;
                }
                }

            } catch (Exception e) {
                System.out.println("run error:" + e.toString());
            }
            tmpTime = System.currentTimeMillis() - timeStartMillis;
            systemCount++;
            // Repaint only happens when the frame finished inside waitTime. A slow frame is
            // neither drawn nor followed by a sleep.
            if (tmpTime < waitTime) {
                try {
                    this.repaint();
                    // serviceRepaints blocks until paint finishes, so paint does not overlap the
                    // next frame's logic.
                    this.serviceRepaints();
                    Thread.sleep(waitTime - tmpTime);
                }
                catch (Exception ex) {
                }
            }
        }
    }

    public void keyPressed(int i) {
        // On the loaded title screen any key opens the main menu. It returns before mapping the
        // key, so the press is not passed on as input.
        if (state == 1 && oldState == 1) {
            state = 2;
            key = 0;
            imgTitle = null;
            if (isSound == false) {
                isSound = true;
                setSound(isSound);
            }
            return;
        }
        // -6 and -7 are the soft keys. Below, arrow codes and digits 2, 8, 4, 6, 5 map to key 1
        // up, 2 down, 3 left, 4 right and 5 fire. Other codes leave key unchanged.
        if (i == -6) {
            key = 6;
        } else if (i == -7) {
            key = 7;
        } else {
            switch (i) {
            case -1:
            case '2':
                key = 1;
                break;
            case -2:
            case '8':
                key = 2;
                break;
            case -5:
            case '5':
                key = 5;
                break;
            case -4:
            case '6':
                key = 4;
                break;
            case -3:
            case '4':
                key = 3;
                break;
            default:
                break;
            }
        }
    }

    public void keyReleased(int i) {
        // Only the directions and the listed codes clear key; any other release leaves it set.
        switch (getGameAction(i)) {
        case UP:
            key = 0;
            break;
        case DOWN:
            key = 0;
            break;
        case LEFT:
            key = 0;
            break;
        case RIGHT:
            key = 0;
            break;
        default:
            switch (i) {
            case -5:
            case -10:
                key = 0;
                break;
            case -6:
                key = 0;
                break;
            case '2':
                key = 0;
                break;
            case '4':
                key = 0;
                break;
            case -7:
                key = 0;
                break;
            case '6':
                key = 0;
                break;
            case '8':
                key = 0;
                break;
            default:
                break;
            }
            break;
        }
    }

    public void hideNotify() {
        key = 0;
        // Pausing stops both paint and run. showNotify starts the loop again.
        isGameStop = true;
        setSound(false);
    }

    public void showNotify() {
        key = 0;
        if (isGameStop) {
            isGameStop = false;

            setSound(isSound);
            // A new thread starts only once the old one has left run and set act_stop, so two
            // loops never run together.
            if (HeroMIDlet.act_stop) {
                System.gc();

                // act_stop is cleared before the start so a second showNotify does not start
                // another thread.
                HeroMIDlet.act_stop = false;
                new Thread(this).start();
            }
        }
    }

    private void exit() {
        // Stops the run loop in the same way hideNotify does. HeroMIDlet.goExit signals the exit.
        isGameStop = true;
        setSound(false);
        HeroMIDlet.goExit = true;
    }

    private void initGame() {
        infoTop = 0;
        month = 1;
        today = 1;
        nextMoney = 1000;
        curMain = 1;
        gameState = 0;
        oldGameState = 0;
        isUpdate = 0;
        isSearch = 0;
        isGaming = false;
        tmpX = 0;
        tmpY = 0;
        selX = 0;
        selY = 0;
        i = 0;
        j = 0;
        tmpInt = 0;
        bLevel[0] = 1;
        bLevel[1] = 1;
        // The first two slots start at level 1 and the third at 0.
        bLevel[2] = 0;
        for (i = 0; i < aLevel.length; i++) {
            aLevel[i] = 0;
            aLife[i] = 0;
            eLife[i] = 0;
            aAttack[i] = 0;
            eAttack[i] = 0;
        }
        for (i = 0; i < sLevel.length; i++) {
            sLevel[i] = 0;
        }
        for (i = 0; i < 6; i++) {
            for (j = 0; j < 6; j++) {
                mapSearch[i][j] = 0;
            }
        }
        // mark three random cells with -1; a repeated cell adds one more try
        for (j = 3, i = 0; i < j; i++) {
            // Indices must fall within 0..5 to fit the 6x6 grid. Because a repeat adds a try,
            // exactly three distinct cells end at -1.
            selX = getRandValue(6);
            selY = getRandValue(6);

            if (mapSearch[selX][selY] == -1) {
                j++;
            }
            mapSearch[selX][selY] = -1;
        }
        for (i = 0; i < waitPeople.length; i++) {
            waitPeople[i] = 0;
        }
        for (i = 0; i < aCount.length; i++) {
            // Only the first two slots start with a count of 2.
            if (i < 2) {
                aCount[i] = 2;
            } else {
                aCount[i] = 0;
            }
            eCount[i] = 0;
        }
        // A level outside 0..2 leaves money unchanged.
        switch (level) {
        case 0:
            money = 20000;
            break;
        case 1:
            money = 10000;
            break;
        case 2:
            money = 7000;
            break;
        }
    }

    private void newGame() {
        isRaid = false;
        curStr = BUILD1[0][0];
        tmpStr = BUILD1[0][0];
        tempInt = 0;
        for (i = 0; i < 5; i++) {
            for (j = 0; j < 5; j++) {
                // Every warMap cell starts at -1.
                warMap[i][j] = -1;
            }
        }
        for (i = 5; i < aAll.length; i++) {
            aAll[i] = 0;
            eAll[i] = 0;
            aTime[i] = 0;
            eTime[i] = 0;
        }
    }
}
