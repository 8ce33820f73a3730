package hero;

import com.nokia.mid.ui.FullCanvas;

import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;

public class HeroCanvas extends FullCanvas implements Runnable {
    private int GAME_TOP = 0;
    private int GAME_LEFT = 0;

    /* 资源 */
    private Font defaultFont;
    private Image imgBg;
    private Image imgBorder1, imgBorder2, imgBorder3;
    private Image[] imgBuild = new Image[7];
    private Image imgABullet;
    private Image imgEBullet;
    private Image imgMap;
    private Image imgMapBorder;
    private Image imgNum;
    private Image imgPeople;
    private Image imgMenuBg;
    private Image imgWarMap;
    private Image imgBoom;
    private Image imgOver;
    private Image imgPointer;
    private Image imgSmallImage;
    private Image imgXiaoGuo;
    private Image imgKuang;
    private Player sndPlayer;
    /* 内部状态 */
    private int gameState;
    private int oldGameState;
    private int isUpdate, isSearch;

    private Random rand;

    private Vector infoLines;

    private int curMain;

    private int money;//用于计数当前的金币数
    private int nextMoney;//每回合的收入

    private int month, today; //月份和日期
    /* 基地状态 */
    private int[] bLevel;
    private int[] sLevel;
    private int[] aLevel;
    private int[][] mapSearch;
    private int[] waitPeople;
    private int[] aCount, eCount;//collection of ally soldier and enemy soldier
    private int[][] warMap;
    // 特殊应用
    private int aCur, eCur, eX, eY, eTmpX, eTmpY, tmpX, tmpY, i, j, tmpInt, selX, selY;

    /**
     * Chooses which unit type fights from the selected square. Ally cells hold types 0..4 and
     * enemy cells hold 5..9, which is the type plus 5. The search starts one type below the cell's
     * own, wraps from 0 to 4, and takes the first type with units left. The cell's own type is the
     * last fallback. Example: a cell of 2 tries 1, 0, 4, 3, then 2.
     */
    private void aeCur(boolean isMe) {
        if (isMe) {// 我的武器
            if (warMap[selX][selY] == 4) {
                if (aCount[3] > 0) {
                    aCur = 3;
                } else if (aCount[2] > 0) {
                    aCur = 2;
                } else if (aCount[1] > 0) {
                    aCur = 1;
                } else if (aCount[0] > 0) {
                    aCur = 0;
                } else {
                    aCur = 4;
                }
            } else if (warMap[selX][selY] == 3) {
                if (aCount[2] > 0) {
                    aCur = 2;
                } else if (aCount[1] > 0) {
                    aCur = 1;
                } else if (aCount[0] > 0) {
                    aCur = 0;
                } else if (aCount[4] > 0) {
                    aCur = 4;
                } else {
                    aCur = 3;
                }
            } else if (warMap[selX][selY] == 2) {
                if (aCount[1] > 0) {
                    aCur = 1;
                } else if (aCount[0] > 0) {
                    aCur = 0;
                } else if (aCount[4] > 0) {
                    aCur = 4;
                } else if (aCount[3] > 0) {
                    aCur = 3;
                } else {
                    aCur = 2;
                }
            } else if (warMap[selX][selY] == 1) {
                if (aCount[0] > 0) {
                    aCur = 0;
                } else if (aCount[4] > 0) {
                    aCur = 4;
                } else if (aCount[3] > 0) {
                    aCur = 3;
                } else if (aCount[2] > 0) {
                    aCur = 2;
                } else {
                    aCur = 1;
                }
            } else if (warMap[selX][selY] == 0) {
                if (aCount[4] > 0) {
                    aCur = 4;
                } else if (aCount[3] > 0) {
                    aCur = 3;
                } else if (aCount[2] > 0) {
                    aCur = 2;
                } else if (aCount[1] > 0) {
                    aCur = 1;
                } else {
                    aCur = 0;
                }
            } else {
                System.out.println("aeCur(true)  error!");
            }
        } else {
            // 敌人的武器
            if (warMap[eX][eY] == 9) {
                if (eCount[3] > 0) {
                    eCur = 3;
                } else if (eCount[2] > 0) {
                    eCur = 2;
                } else if (eCount[1] > 0) {
                    eCur = 1;
                } else if (eCount[0] > 0) {
                    eCur = 0;
                } else {
                    eCur = 4;
                }
            } else if (warMap[eX][eY] == 8) {
                if (eCount[2] > 0) {
                    eCur = 2;
                } else if (eCount[1] > 0) {
                    eCur = 1;
                } else if (eCount[0] > 0) {
                    eCur = 0;
                } else if (eCount[4] > 0) {
                    eCur = 4;
                } else {
                    eCur = 3;
                }
            } else if (warMap[eX][eY] == 7) {
                if (eCount[1] > 0) {
                    eCur = 1;
                } else if (eCount[0] > 0) {
                    eCur = 0;
                } else if (eCount[4] > 0) {
                    eCur = 4;
                } else if (eCount[3] > 0) {
                    eCur = 3;
                } else {
                    eCur = 2;
                }
            } else if (warMap[eX][eY] == 6) {
                if (eCount[0] > 0) {
                    eCur = 0;
                } else if (eCount[4] > 0) {
                    eCur = 4;
                } else if (eCount[3] > 0) {
                    eCur = 3;
                } else if (eCount[2] > 0) {
                    eCur = 2;
                } else {
                    eCur = 1;
                }
            } else if (warMap[eX][eY] == 5) {
                if (eCount[4] > 0) {
                    eCur = 4;
                } else if (eCount[3] > 0) {
                    eCur = 3;
                } else if (eCount[2] > 0) {
                    eCur = 2;
                } else if (eCount[1] > 0) {
                    eCur = 1;
                } else {
                    eCur = 0;
                }
            } else {
                System.out.println("aeCur(false) error!");
            }
        }
    }

    /**
     * Picks the enemy's target square into eTmpX/eTmpY. gameState becomes 26 when it targets an
     * ally square and 25 when it moves. Cells below 0 count as empty, and cells 0..4 are allies.
     */
    private void ePosition() {
        // 敌方单位在 warMap 上寻找目标位置 eTmpX,eTmpY
        try {
            // 先找到我们的人
            int aaTmp = 0;
            for (i = 0; i < aCount.length; i++) {
                if (aCount[i] > 0) {
                    aaTmp = i;
                }
            }
            // 根据走到下一步状态
            if ((warMap[eX][eY] == 6) || (warMap[eX][eY] == 7)) {
                // Types 6 and 7 go straight for the matching ally cell at any distance. If none
                // matches, gameState is left unchanged.
                for (i = 0; i < 5; i++) {
                    for (j = 0; j < 5; j++) {
                        if (warMap[i][j] == aaTmp) {// 找到我们的人了
                            eTmpX = i;
                            eTmpY = j;
                            gameState = 26;
                        }
                    }
                }
            } else if ((warMap[eX][eY] == 5) || (warMap[eX][eY] == 8) || (warMap[eX][eY] == 9)) {
                // 1.先找周边
                if (((eX > 0) && (!(warMap[eX - 1][eY] < 0))
                        && (warMap[eX - 1][eY] < 5))) {
                    eTmpX = eX - 1;
                    eTmpY = eY;
                    gameState = 26;
                } else if (((eX < 4) && (!(warMap[eX + 1][eY] < 0))
                        && (warMap[eX + 1][eY] < 5))) {
                    eTmpX = eX + 1;
                    eTmpY = eY;
                    gameState = 26;
                } else if (((eY > 0) && (!(warMap[eX][eY - 1] < 0))
                        && (warMap[eX][eY - 1] < 5))) {
                    eTmpX = eX;
                    eTmpY = eY - 1;
                    gameState = 26;
                } else if (((eY < 4) && (!(warMap[eX][eY + 1] < 0))
                        && (warMap[eX][eY + 1] < 5))) {
                    eTmpX = eX;
                    eTmpY = eY + 1;
                    gameState = 26;
                } else {
                    // 2.不寻路，向目标方向的空格移动
                    for (i = 0; i < 5; i++) {
                        for (j = 0; j < 5; j++) {
                            if (warMap[i][j] == aaTmp) {
                                // Type 5 moves one square. It first tries a step that closes the
                                // distance to the target, then any empty neighbour. If every
                                // neighbour is occupied, eTmpX/eTmpY keep their previous values.
                                if (warMap[eX][eY] == 5) {// 移动一格
                                    if (((eY > 0) && (eY > j) && (warMap[eX][eY - 1] < 0))) {
                                        eTmpX = eX;
                                        eTmpY = eY - 1;
                                    } else if (((eY < 4) && (eY < j) && (warMap[eX][eY + 1] < 0))) {
                                        eTmpX = eX;
                                        eTmpY = eY + 1;
                                    } else if (((eX > 0) && (eX > i) && (warMap[eX - 1][eY] < 0))) {
                                        eTmpX = eX - 1;
                                        eTmpY = eY;
                                    } else if (((eX < 4) && (eX < i) && (warMap[eX + 1][eY] < 0))) {
                                        eTmpX = eX + 1;
                                        eTmpY = eY;
                                    } else if (((eY > 0) && (warMap[eX][eY - 1] < 0))) {
                                        eTmpX = eX;
                                        eTmpY = eY - 1;
                                    } else if (((eY < 4) && (warMap[eX][eY + 1] < 0))) {
                                        eTmpX = eX;
                                        eTmpY = eY + 1;
                                    } else if (((eX > 0) && (warMap[eX - 1][eY] < 0))) {
                                        eTmpX = eX - 1;
                                        eTmpY = eY;
                                    } else if (((eX < 4) && (warMap[eX + 1][eY] < 0))) {
                                        eTmpX = eX + 1;
                                        eTmpY = eY;
                                    }
                                } else {// 从远到近
                                    // 方向①
                                    if (((eY > j + 1) && (eY > 1)
                                            && (warMap[eX][eY - 1] < 0)
                                            && (warMap[eX][eY - 2] < 0))) {
                                        eTmpX = eX;
                                        eTmpY = eY - 2;
                                    } // 方向②
                                    else if (((eY < j - 1) && (eY < 3)
                                            && (warMap[eX][eY + 1] < 0)
                                            && (warMap[eX][eY + 2] < 0))) {
                                        eTmpX = eX;
                                        eTmpY = eY + 2;
                                    } // 方向③
                                    else if (((eX > i + 1) && (eX > 1)
                                            && (warMap[eX - 1][eY] < 0)
                                            && (warMap[eX - 2][eY] < 0))) {
                                        eTmpX = eX - 2;
                                        eTmpY = eY;
                                    } // 方向④
                                    else if (((eX < i - 1) && (eX < 3)
                                            && (warMap[eX + 1][eY] < 0)
                                            && (warMap[eX + 2][eY] < 0))) {
                                        eTmpX = eX + 2;
                                        eTmpY = eY;
                                    }// 方向①
                                    else if (((eY > 0) && (eY > j) && (warMap[eX][eY - 1] < 0))) {
                                        eTmpX = eX;
                                        eTmpY = eY - 1;
                                    } // 方向②
                                    else if (((eY < 4) && (eY < j) && (warMap[eX][eY + 1] < 0))) {
                                        eTmpX = eX;
                                        eTmpY = eY + 1;
                                    } // 方向③
                                    else if (((eX > 0) && (eX > i) && (warMap[eX - 1][eY] < 0))) {
                                        eTmpX = eX - 1;
                                        eTmpY = eY;
                                    } // 方向④
                                    else if (((eX < 4) && (eX < i) && (warMap[eX + 1][eY] < 0))) {
                                        eTmpX = eX + 1;
                                        eTmpY = eY;
                                    } // 方向①
                                    else if (((eY > 0) && (warMap[eX][eY - 1] < 0))) {
                                        eTmpX = eX;
                                        eTmpY = eY - 1;
                                    } // 方向②
                                    else if (((eY < 4) && (warMap[eX][eY + 1] < 0))) {
                                        eTmpX = eX;
                                        eTmpY = eY + 1;
                                    } // 方向③
                                    else if (((eX > 0) && (warMap[eX - 1][eY] < 0))) {
                                        eTmpX = eX - 1;
                                        eTmpY = eY;
                                    } // 方向④
                                    else if (((eX < 4) && (warMap[eX + 1][eY] < 0))) {
                                        eTmpX = eX + 1;
                                        eTmpY = eY;
                                    }
                                }
                                gameState = 25;
                            }
                        }
                    }
                }
            } else {
                System.out.println("ePosition error!");
            }

        } catch (Exception e) {
            System.out.println("**********  ePosition()  **********");
        }
    }

    /**
     * Writes num as four bytes, lowest byte first, at data[offset..offset+3]. Example: 300 is
     * written as 0x2C, 0x01, 0x00, 0x00.
     */
    private void int2Byte(byte[] data, int offset, int num) {
        data[offset] = (byte) (num & 0xff);
        data[offset + 1] = (byte) ((num >> 8) & 0xff);
        data[offset + 2] = (byte) ((num >> 16) & 0xff);
        data[offset + 3] = (byte) (num >> 24);
    }

    /**
     * Reads back the little-endian layout written by int2Byte. Negative bytes get 256 added so
     * each lands in 0..255 before shifting. Example: bytes 0x2C, 0x01, 0x00, 0x00 give 44 + (1 <<
     * 8) = 300.
     */
    private int byte2Int(byte[] data, int offset) {
        int num = data[offset];
        if (num < 0) {
            num += 256;
        }
        int tmpint = data[offset + 1];
        if (tmpint < 0) {
            tmpint += 256;
        }
        num += (tmpint << 8);
        tmpint = data[offset + 2];
        if (tmpint < 0) {
            tmpint += 256;
        }
        num += (tmpint << 16);
        tmpint = data[offset + 3];
        if (tmpint < 0) {
            tmpint += 256;
        }
        num += (tmpint << 24);
        return num;
    }

    private boolean saveGame() {
        // Layout: money at 0, aCount ints from offset 10, waitPeople ints from offset 40, single
        // bytes from 70 on. The stride of 5 leaves one unused byte after each 4-byte value.
        // readGame accepts only a 200-byte record, so this size and the offsets must match it
        // exactly.
        byte[] data = new byte[200];
        int2Byte(data, 0, money);
        // int 各种军队
        for (i = 0, j = 10; i < aCount.length; i++, j += 5) {
            int2Byte(data, j, aCount[i]);
        }
        for (i = 0, j = 40; i < waitPeople.length; i++, j += 5) {
            int2Byte(data, j, waitPeople[i]);
        }
        //最后的常数
        int tmpint = 70;
        data[tmpint++] = (byte) curMain;
        data[tmpint++] = (byte) month;
        data[tmpint++] = (byte) today;
        data[tmpint++] = (byte) oldGameState;
        data[tmpint++] = (byte) isUpdate;
        data[tmpint++] = (byte) isSearch;
        data[tmpint++] = (byte) tmpX;
        data[tmpint++] = (byte) tmpY;
        data[tmpint++] = (byte) selX;
        data[tmpint++] = (byte) selY;
        // The loops above reuse the fields i and j. What is stored here is what the waitPeople
        // loop left in them.
        data[tmpint++] = (byte) i;
        data[tmpint++] = (byte) j;
        data[tmpint++] = (byte) tmpInt;
        //基地数组
        for (i = 0; i < aLevel.length; i++) {
            data[tmpint++] = (byte) aLevel[i];
        }
        for (i = 0; i < sLevel.length; i++) {
            data[tmpint++] = (byte) sLevel[i];
        }
        for (i = 0; i < bLevel.length; i++) {
            data[tmpint++] = (byte) bLevel[i];
        }
        //地图数组
        for (i = 0; i < 6; i++) {
            for (j = 0; j < 6; j++) {
                data[tmpint++] = (byte) mapSearch[i][j];
            }
        }
        //战争地图数组
        for (i = 0; i < 5; i++) {
            for (j = 0; j < 5; j++) {
                data[tmpint++] = (byte) warMap[i][j];
            }
        }
        System.out.println("tmpint ===== " + tmpint);
        try {
            RecordStore pRecord = RecordStore.openRecordStore("game2", true);
            try {
                // Record 1 holds the save. If it does not exist yet, it is added. The first record
                // added to a new store gets ID 1, so later saves overwrite it.
                pRecord.setRecord(1, data, 0, data.length);
            } catch (InvalidRecordIDException iride) {
                try {
                    pRecord.addRecord(data, 0, data.length);
                } catch (Exception e) {
                }
            } catch (Exception e) {
            }
            pRecord.closeRecordStore();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    private boolean readGame() {
        try {
            RecordStore pRecord = RecordStore.openRecordStore("game2", true);
            // On a first run the store is empty, so getRecord throws. The catch below then makes
            // this return false.
            byte[] data = pRecord.getRecord(1);
            pRecord.closeRecordStore();
            // Field order and offsets here must mirror saveGame one for one.
            if (data.length != 200) {
                return false;
            }
            money = byte2Int(data, 0);//读进金币数
            for (i = 0, j = 10; i < aCount.length; i++, j += 5) {
                aCount[i] = byte2Int(data, j);
            }
            for (i = 0, j = 40; i < waitPeople.length; i++, j += 5) {
                waitPeople[i] = byte2Int(data, j);
            }
            int tmpint = 70;
            curMain = data[tmpint++];
            month = data[tmpint++];
            today = data[tmpint++];
            oldGameState = data[tmpint++];
            isUpdate = data[tmpint++];
            isSearch = data[tmpint++];
            tmpX = data[tmpint++];
            tmpY = data[tmpint++];
            selX = data[tmpint++];
            selY = data[tmpint++];
            i = data[tmpint++];
            j = data[tmpint++];
            tmpInt = data[tmpint++];
            //基地数组
            for (i = 0; i < aLevel.length; i++) {
                aLevel[i] = data[tmpint++];
            }
            for (i = 0; i < sLevel.length; i++) {
                sLevel[i] = data[tmpint++];
            }
            for (i = 0; i < bLevel.length; i++) {
                bLevel[i] = data[tmpint++];
            }
            //地图数组
            for (i = 0; i < 6; i++) {
                for (j = 0; j < 6; j++) {
                    mapSearch[i][j] = data[tmpint++];
                }
            }
            //战争地图数组
            for (i = 0; i < 5; i++) {
                for (j = 0; j < 5; j++) {
                    warMap[i][j] = data[tmpint++];
                }
            }
            return true;
        } catch (Exception e) {
            System.out.println("readGame error: " + e.toString());
        }
        return false;
    }

    /**
     * Returns null when the image cannot be loaded, so every image field may be null.
     */
    private Image imgLoad(String imgName) {
        try {
            Image img = Image.createImage("/res/" + imgName);
            return img;

        } catch (Exception e) {
            System.out.println("img error: " + e.toString());
        }
        return null;
    }

    private void resLoad() {
        imgBg = imgLoad("bg.png");
        imgBorder1 = imgLoad("border1.png");
        imgBorder2 = imgLoad("border2.png");
        imgBorder3 = imgLoad("border3.png");
        for (i = 0; i < imgBuild.length; i++) {
            imgBuild[i] = imgLoad("build" + i + ".png");
        }
        imgABullet = imgLoad("abullet.png");
        imgEBullet = imgLoad("ebullet.png");
        imgMap = imgLoad("map.png");
        imgMapBorder = imgLoad("mapBorder.png");
        imgNum = imgLoad("num.png");
        imgPeople = imgLoad("people.png");
        imgMenuBg = imgLoad("menuBg.png");
        imgWarMap = imgLoad("warMap.png");
        imgBoom = imgLoad("boom.png");
        imgOver = imgLoad("over.png");
        imgPointer = imgLoad("pointer.png");
        imgSmallImage = imgLoad("smallImage.png");
        imgXiaoGuo = imgLoad("xiaoguo.png");
        imgKuang = imgLoad("kuang.png");
    }

    private void setSound(boolean isMusic) {
        try {
            if (isMusic) {
                sndPlayer = Manager.createPlayer(getClass().getResourceAsStream(
                        "/res/Hero.mid"), "audio/midi");
                sndPlayer.realize();
                sndPlayer.prefetch();
                // A loop count of -1 repeats the music until stopped.
                sndPlayer.setLoopCount(-1);
                sndPlayer.start();
            } else {
                // If no player exists, this throws a NullPointerException, which the catch below
                // only prints.
                sndPlayer.stop();
                sndPlayer.deallocate();
                sndPlayer = null;
                System.gc();
            }
        } catch (Exception e) {
            System.out.println("setSound: " + e.toString());
        }
    }

    private int getRandValue(int max) {
        // The unsigned shift clears the sign bit, so the result is in 0..max-1. max must be
        // positive or the modulo throws.
        return (rand.nextInt() >>> 1) % max;
    }

    /**
     * tp == 0 only refreshes the income preview in nextMoney. Any other value advances one day and
     * pays that income.
     */
    private void endBout(int tp) {// 是否结束轮回
        int tmp = 0;
        // Income example: bLevel[0] = 2 and bLevel[2] = 1 give 2000 + 100 = 2100 per day.
        if (bLevel[0] == 1) {
            tmp += 1000;
        } else if (bLevel[0] == 2) {
            tmp += 2000;
        } else if (bLevel[0] == 3) {
            tmp += 4000;
        }
        if (bLevel[2] == 1) {
            tmp += 100;
        } else if (bLevel[2] == 2) {
            tmp += 500;
        }
        // 这个项目的随时间增加资源
        if (tp == 0) {// 只是刷新一下
            nextMoney = tmp;
        } else {
            today++;// 下一日
            // Months are 28 days long. Past day 28 the day resets to 1, and month wraps back to 1
            // once it reaches 12.
            if (today > 28) {
                if (today % 7 == 0) {
                    waitPeople[0] += 10 * aLevel[0];
                    waitPeople[1] += 8 * aLevel[1];
                    waitPeople[2] += 4 * aLevel[2];
                    waitPeople[3] += 2 * aLevel[3];
                    waitPeople[4] += 1 * aLevel[4];
                }
                today = 1;
                month++;
                if (month >= 12) {
                    month = 1;
                }
            }
            // Every seventh day, recruits join each waiting pool at 10, 8, 4, 2 and 1 per level of
            // the matching aLevel entry.
            if (today % 7 == 0) {
                waitPeople[0] += 10 * aLevel[0];
                waitPeople[1] += 8 * aLevel[1];
                waitPeople[2] += 4 * aLevel[2];
                waitPeople[3] += 2 * aLevel[3];
                waitPeople[4] += 1 * aLevel[4];
            }
            money += tmp;
            // Money is capped at 99999, and saveGame stores it as a 4-byte int.
            if (money > 99999) {
                money = 99999;
            }
            // Both flags are reset at each new day.
            isUpdate = 0;
            isSearch = 0;
        }
    }

    private void clear(Graphics g) {
        // Blanks the full 176x208 area, then restricts drawing to the game area.
        g.setClip(0, 0, 176, 208);
        g.setColor(0x00000000);
        g.fillRect(GAME_TOP, GAME_LEFT, 176, 208);
        g.setClip(GAME_TOP, GAME_LEFT, 176, 208);
    }

    /** 文字 */
    private void infoNewLine(String str, int lineWd) {
        infoLines = null;
        infoLines = new Vector();
        String tempStr;
        while (true) {
            int tmpint = lineChar(str, lineWd);
            if (tmpint == 0) {
                infoLines.addElement(str);
                return;
            } else {
                if (str.charAt(tmpint - 1) == '\n') {// 回车不显示
                    tempStr = str.substring(0, tmpint - 1);
                } else {
                    tempStr = str.substring(0, tmpint);
                }
                infoLines.addElement(tempStr);
                str = str.substring(tmpint, str.length());
            }
        }
    }

    /**
     * Returns how many leading characters form the next line, or 0 when the whole string fits. len
     * is the index of the last character that still fit, so the result is at least 1. This
     * guarantees infoNewLine always makes progress, even when one character is wider than linewd.
     */
    private int lineChar(String str, int linewd) {
        int len = 0;
        int wd = 0;
        // Uses the shared field i, so it overwrites any loop index a caller holds in i.
        for (i = 0; i < str.length(); i++) {
            if (str.charAt(i) == '\n') {
                if (i == 0) {
                    // A newline at position 0 yields a one-character line. infoNewLine strips the
                    // newline, leaving an empty line.
                    return len + 1;
                } else {
                    // Here len is i - 1, so the count i + 1 includes the newline itself. The
                    // caller drops it.
                    return len + 2;
                }
            }
            // 新的字型宽度
            wd += defaultFont.charWidth(str.charAt(i));
            if (wd > linewd) {
                return len + 1;
            }
            len = i;
        }

        return 0;
    }
}
