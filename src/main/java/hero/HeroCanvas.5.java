package hero;

import com.nokia.mid.ui.FullCanvas;

/**
 * Full-screen game canvas that keeps all game data in fields; gameKey() routes each key press by
 * gameState.
 */
public class HeroCanvas extends FullCanvas
        implements Runnable {

    /**
     * Key code of the current press: 1 up, 2 down, 3 left, 4 right, 5 confirm, 6 and 7 soft keys.
     * Most action branches set it back to 0 once handled.
     */
    private byte key;
    private int state;
    private int gameState;
    private int isUpdate;       //今天是否已升级
    private int isSearch;       //是否已探索
    private int cursor;         //菜单状态游标
    private int maxCursor;      //菜单最大项数
    private int curMain;        //主界面标识物

    private int money;          //钱数
    private int month;          //月数
    /**
     * Building levels. Rows 0 and 1 go up to 3, row 2 goes up to 2.
     */
    private int bLevel[];        //建筑等级
    /**
     * Each skill is either 0 (not learned) or 1 (learned). There is no higher level.
     */
    private int sLevel[];        //技能等级
    /**
     * Troop levels 0..2, indexed like ARMS. Level 0 blocks recruiting that troop.
     */
    private int aLevel[];        //兵种等级
    /**
     * Cell codes: 0 unexplored, 1 explored, -1 hidden enemy base, 2 found enemy base, 20 destroyed
     * base.
     */
    private int mapSearch[][];  //探索地图是否探索
    private int waitPeople[];    //可招募的人数
    private int aCount[];       //我方拥有的兵数
    private int eCount[];       //敌方拥有的兵数
    private boolean isRaid;      //探索还是打地图
    /**
     * The war screen moves its cursor over indices 0..4 in both directions. Cells below 0 count as
     * empty and cells of 5 or more as enemies.
     */
    private int warMap[][];     //战争地图
    private int eX, eY;         //敌人主基地坐标
    private int currTopIndex = 0;//当前文本框最上面一行的索引
    int currLine = 0;        //当前文本框显示的第几行

    private int i;
    private int tmpInt;
    private int tempInt;
    private int selX;
    private int selY;
    private int selTmpX, selTmpY;
    private String tmpStr;


    /**
     * Order matches the cursor in gameState 1: 0 explore, 1 attack, 2 open barracks.
     */
    private static final String MSTR[] = {"地图探索", "攻打敌人", "招募士兵"}; //主选单项
    private static final String SKILL[] = {"锻造", "魔箭", "信仰", "骑术", "建造"}; //技能
    /**
     * Same order as the rows of aLevel, aCount, eCount, waitPeople and aMONEY.
     */
    private static final String ARMS[] = {"步兵", "魔箭兵", "祭司", "圣骑士", "圣天使"}; //兵种
    /**
     * Row is the building and column is its current level. Row 2 has only two names, so its
     * level-2 entry is empty.
     */
    private static final String BUILD1[][] = {{"议事厅", "议院", "议会"},{"行政厅", "行政院", "国会"},{"酒窖", "酒吧", ""}}; //建筑

    /**
     * Row is the building and column is its current level, so the price is for the next level.
     * Example: row 0 at level 1 costs 2000 to reach level 2.
     */
    private static final int b1MONEY[][] = {{0, 2000, 10000}, {0, 3000, 10000}, {500, 3000, 0}};//建筑1升级所需金钱
    /**
     * Row is cursor-3 and column is the current troop level (0 or 1). Example: 圣天使 costs 8000 to
     * go from level 0 to 1.
     */
    private static final int b2MONEY[][] = {{500, 1000}, {1000, 2000}, {1500, 3000},
                                            {3000, 6000}, {8000, 20000}};//建筑2升级所需金钱
    /**
     * Paid once per skill, because a skill only goes from 0 to 1.
     */
    private static final int sMONEY[] = {500, 1000, 2000, 5000, 10000}; //某个技能的单次提升的花销
    /**
     * Column is aLevel-1. Example: 魔箭兵 at level 2 costs 22 per soldier.
     */
    private static final int aMONEY[][] = {{10, 12},{20, 22},{100, 110},{200, 220},{700, 800}};//某个兵种的单个士兵招募所需金钱

    /**
     * 游戏画面中的键盘事件
     * key值：1上 2下 3左 4右 5确认 6、7软键
     */
    private void gameKey() {
        // gameState: 0 main, 1 command menu, 2 building list, 3 skill list, 4 explore map, 5 skill
        // confirm, 6 building confirm, 7 barracks, 8 recruit count, 9 attack map, 21 move, 23
        // attack.
        switch (gameState) {
            case 0://主界面事件
                if (key == 1 || key == 3) {
                    curMain--;
                    if (curMain < 0) {
                        curMain = 2;
                    }
                } else if (key == 2 || key == 4) {
                    curMain++;
                    if (curMain > 2) {
                        curMain = 0;
                    }
                } else if (key == 5) {
                    switch (curMain) {
                        case 0://判断是否已经探索（地图探索或攻打敌人）
                            // One command per day. Exploring, attacking and recruiting all set
                            // isSearch.
                            if (isSearch == 1) {
                                state = 23;
                                showGameNote("今天已不能下达命令了，请明天再来！", 2000,20 , 0);
                            } else {
                                gameState = 1;
                                cursor = 0;
                                maxCursor = MSTR.length;
                            }
                            break;
                        case 1://判断是否已经升级
                            // Skill and building upgrades share the same isUpdate flag, so only
                            // one of them can happen per day.
                            if (isUpdate == 1) {
                                state = 23;
                                showGameNote("今天已不能下达命令了，请明天再来！", 2000,20 , 0);
                            } else {
                                gameState = 3;
                                cursor = 0;
                                maxCursor = SKILL.length;
                            }
                            break;
                        case 2:
                            if (isUpdate == 1) {
                                state = 23;
                                showGameNote("今天已不能下达命令了，请明天再来！", 2000,20 , 0);
                            } else {
                                gameState = 2;
                                cursor = 0;
                                // Cursor 0..2 selects bLevel rows. Cursor 3 and above selects
                                // aLevel[cursor-3].
                                maxCursor = bLevel.length + aLevel.length;
                            }
                            break;
                    }
                    key = 0;
                } else if (key == 7) {
                    state = 10;
                    maxCursor = GAME_MENU_STR.length;
                    cursor = 0;
                    key = 0;
                } else if (key == 6) {//结束回合
                    state = 21;
                    showGameNote("是否结束回合？", 3000, 20, gameState);
                    key = 0;
                }
                break;
            case 1://子菜单事件
            case 2:
            case 3:
            case 7:
                if (key == 1) {
                    // Lists 2, 3 and 7 are drawn as a two-column grid, so up and down move two
                    // entries while left and right move one.
                    if (gameState != 2&&gameState!=3&&gameState!=7) {
                        cursor--;
                    } else {
                        cursor -= 2;
                    }

                    if (cursor < 0) {
                        cursor = 0;
                    }
                    key = 0;
                } else if (key == 2) {
                    if (gameState != 2&&gameState!=3&&gameState!=7) {
                        cursor++;
                    } else {
                        cursor += 2;
                    }
                    // The cursor is clamped at the ends rather than wrapped.
                    if (cursor > maxCursor - 1) {
                        cursor = maxCursor - 1;
                    }
                    key = 0;
                } else if (key == 3) {
                    cursor--;
                    if (cursor < 0) {
                        cursor = 0;
                    }
                    key = 0;
                } else if (key == 4) {
                    cursor++;
                    if (cursor > maxCursor - 1) {
                        cursor = maxCursor - 1;
                    }
                    key = 0;
                } else if (key == 6 || key == 5) {
                    // Reset the text box scroll before the next screen shows its text.
                    currLine = 0;
                    currTopIndex = 0;
                    if (gameState == 1) {
                        if (cursor == 0) {//探索
                            selX = 0;
                            selY = 0;
                            gameState = 4;
                            isRaid = true;
                        } else if (cursor == 1) {
                            selX = 0;
                            selY = 0;
                            gameState = 9;
                            isRaid = false;
                        } else if (cursor == 2) {
                            gameState = 7;//兵营管理
                            cursor = 0;
                            maxCursor = ARMS.length;
                        }
                    } else if (gameState == 2) {//建筑1升级和建筑二升级
                        if (cursor >= 0 && cursor <= 2) {
                            if (cursor == 2 && bLevel[cursor] == 2) {
                                tmpStr = BUILD1[2][2];
                            } else {
                                tmpStr = BUILD1[cursor][bLevel[cursor]];
                            }
                        } else {
                            // Troop level 2 reuses the level-1 name, because the index is capped
                            // at 1.
                            tmpStr = BUILD2[cursor-3][aLevel[cursor-3]<2? aLevel[cursor-3] : 1];
                        }

                        // Enter the confirm screen only when the entry is below its maximum. A
                        // maxed entry stays on the list with no message.
                        if (((cursor == 0 || cursor == 1) && bLevel[cursor] != 3) || (cursor == 2 && bLevel[cursor] != 2) ||
                                (cursor > 2  && aLevel[cursor-3] != 2)) {
                            gameState = 6;
                            tmpInt = 0;
                        }

                    } else if (gameState == 3) {//技能升级
                        // Skills already learned do not open the confirm screen.
                        if (sLevel[cursor] != 1) {
                            gameState = 5;
                            maxCursor = sLevel.length;
                        }
                    } else if (gameState == 7) {//招兵
                        if(aLevel[cursor] == 0){
                            state = 23;
                            showGameNote("级别不够，请先升级！",2000,20,0);
                            key=0;
                        }
                        else {
                            gameState = 8;
                            // tmpInt is reused here as the number of soldiers picked on the
                            // recruit screen.
                            tmpInt=0;
                        }
                    }
                    key = 0;
                } else if (key == 7) {
                    currLine = 0;
                    currTopIndex = 0;
                    gameState = 0;
                    cursor = 0;
                    key = 0;
                }
                break;
            case 4://地图的选择
            case 9:
                if (key == 1) {
                    selY--;
                    if (selY < 0) {
                        // The map cursor wraps around 0..5 on each axis.
                        selY = 5;
                    }
                } else if (key == 2) {
                    selY++;
                    if (selY > 5) {
                        selY = 0;
                    }
                } else if (key == 3) {
                    selX--;
                    if (selX < 0) {
                        selX = 5;
                    }
                } else if (key == 4) {
                    selX++;
                    if (selX > 5) {
                        selX = 0;
                    }
                } else if (key == 6 || key == 5) {//获得事件
                    if (gameState == 4) {
                        state = 23;
                        if (mapSearch[selX][selY] == 0) {//未探索
                            isSearch = 1;
                            mapSearch[selX][selY] = 1;   //已经探索了

                            // Results 0..5 are money events. Any higher result leads to an enemy
                            // encounter, whose outcome text comes from mapStr[6..8].
                            tmpInt = getRandValue(mapStr.length);
                            if (tmpInt <= 5) {
                                showGameNote(mapStr[tmpInt], 3000,20 , 0);//显示内容框
                                switch (tmpInt) {
                                    case 0:
                                        money += 2000;
                                        break;
                                    case 1:
                                        money += 1000;
                                        break;
                                    case 2:
                                        money += 1500;
                                        break;
                                    case 3:
                                        money -= 1000;
                                        break;
                                    case 4:
                                        money -= 2000;
                                        break;
                                    case 5:
                                        money += 4000;
                                        break;
                                }
                                // Money is clamped to 0..99999 only on this path.
                                if (money <= 0) {
                                    money = 0;
                                } else if (money > 99999) {
                                    money = 99999;
                                }


                            } else {
                                // Enemy force grows with the month and stops growing from month 4.
                                // A month below 1 matches no branch, so eCount[0..3] keep their
                                // previous values.
                                if (month == 1) {
                                    eCount[0] = getRandValue(5) + 6;
                                    eCount[1] = getRandValue(3) + 2;
                                    eCount[2] = 0;
                                    eCount[3] = 0;
                                } else if (month == 2) {
                                    eCount[0] = getRandValue(5) + 12;
                                    eCount[1] = getRandValue(5) + 6;
                                    eCount[2] = getRandValue(3) + 2;
                                    eCount[3] = 0;
                                } else if (month == 3) {
                                    eCount[0] = getRandValue(5) + 24;
                                    eCount[1] = getRandValue(5) + 12;
                                    eCount[2] = getRandValue(5) + 6;
                                    eCount[3] = getRandValue(3) + 2;
                                } else if (month >= 4) {
                                    eCount[0] = getRandValue(5) + 48;
                                    eCount[1] = getRandValue(5) + 24;
                                    eCount[2] = getRandValue(5) + 12;
                                    eCount[3] = getRandValue(5) + 6;
                                }
                                eCount[4] = 0;

                                // Outcome depends only on the totals. Example: 30 own soldiers
                                // against 12 enemies is neither below 24 nor above 36, so
                                // mapStr[6] is shown. No branch here reduces aCount.
                                int aaCount = aCount[0] + aCount[1] + aCount[2] + aCount[3] + aCount[4];
                                int eeCount = eCount[0] + eCount[1] + eCount[2] + eCount[3] + eCount[4];
                                if (aaCount < eeCount * 2) {
                                    showGameNote(mapStr[8], 3000,20 , 20);//显示被灭通知
                                } else if (aaCount > eeCount * 3) {
                                    showGameNote(mapStr[7], 3000,20 , 0);//消灭了，补充了兵员
                                    // Beaten enemies join our side per troop type. This loop
                                    // assumes eCount is at least as long as aCount.
                                    for (i = 0; i < aCount.length; i++) {
                                        aCount[i] += eCount[i];
                                    }
                                } else {
                                    showGameNote(mapStr[6], 3000, 20, 0);//成功了，但未补充兵员
                                }
                            }
                        } else if (mapSearch[selX][selY] == -1) {//敌方基地
                            isSearch = 1;//已经探索了
                            mapSearch[selX][selY] = 2;
                            showGameNote("发现敌人基地！", 3000, 20, 0);
                        }else{
                            // Re-exploring a cell does not set isSearch, so the day's command is
                            // still available.
                            showGameNote("此地已被探索过了！", 3000, 20, gameState);
                        }
                    } else {//进入地图战争
                        // Only a found enemy base (2) can be attacked.
                        if (mapSearch[selX][selY] <= 0) {
                            state = 23;
                            showGameNote("此处还没有被探索！",3000,20,gameState);
                        }else if (mapSearch[selX][selY] == 2) {
                            if(aCount[0]<=0&&aCount[1]<=0&&aCount[2]<=0&&aCount[3]<=0&&aCount[4]<=0){
                                state = 23;
                                showGameNote("无兵攻打！",3000,20 , 0);
                            }else{
                                gameState = 20;//进入战争界面
                                // The cell is marked destroyed before the battle starts, so it
                                // cannot be attacked again whatever the result.
                                mapSearch[selX][selY] = 20;//20代表被摧毁
                                isSearch = 1;
                            }
                        }else if(mapSearch[selX][selY] == 20){
                            state = 23;
                            showGameNote("此处已经攻打完毕！",3000,20,gameState);
                        }else{//已探索但不是敌方基地
                            state = 23;
                            showGameNote("此处没有发现敌人！",3000,20,gameState);
                        }
                    }
                    key = 0;
                } else if (key == 7) {
                    gameState = 1;
                    key = 0;
                }
                break;
            case 5://技能升级
                if (key == 6 || key == 5) {
                    state = 23;
                    if (sLevel[cursor] == 1) {
                        showGameNote("此项已升级完毕！", 2000, 20,0);
                    } else {
                        if (money >= sMONEY[cursor]) {
                            // Prerequisite chain: skills 0 and 1 need nothing, skill 2 needs skill
                            // 0, skill 3 needs skill 2, and skill 4 needs skill 3.
                            if(cursor == 0||cursor == 1){
                                sLevel[cursor] = 1;
                                money -= sMONEY[cursor];
                                showGameNote("升级成功！", 2000, 20, 0);
                                endBout(0);
                                isUpdate = 1;
                            }else if(cursor == 2&&sLevel[0] == 1){
                                sLevel[cursor] = 1;
                                money -= sMONEY[cursor];
                                showGameNote("升级成功！", 2000, 20, 0);
                                endBout(0);
                                isUpdate = 1;
                            }else if((cursor == 3||cursor == 4)&&sLevel[cursor-1] == 1){
                                sLevel[cursor] = 1;
                                money -= sMONEY[cursor];
                                showGameNote("升级成功！", 2000, 20, 0);
                                endBout(0);
                                isUpdate = 1;
                            }else{
                                showGameNote("您的条件不足！", 2000, 20, 0);
                            }
                        }else{
                            showGameNote("您的条件不足！", 2000, 20, 0);
                        }
                    }
                    key = 0;
                } else if (key == 7) {
                    gameState = 3;
                    cursor = 0;
                    key = 0;
                }
                break;
            case 6://建筑升级事件
                if (key == 6 || key == 5) {
                    state = 23;
                    // Maximums: 3 for buildings 0 and 1, 2 for building 2 and for all troops.
                    if (((cursor == 0 || cursor == 1) && bLevel[cursor] >= 3) ||
                            (cursor == 2 && bLevel[2] >= 2) ||
                            ((cursor >= 3 && cursor <= maxCursor - 1) && aLevel[cursor - 3] >= 2)) {
                        showGameNote("此项已升级完毕！", 2000,20 , 0);
                    } else {
                        // Price is checked before prerequisites, and both failures show the same
                        // message. The price is looked up by current level, so it matches the
                        // amount deducted below.
                        if((cursor >= 0 && cursor <= 2 && money < b1MONEY[cursor][bLevel[cursor]])||
                                (cursor >= 3 && cursor <=7 && money < b2MONEY[cursor-3][aLevel[cursor-3]])){
                            showGameNote("您的条件不足！", 2000,20 , 0);
                        }
                        else if (cursor == 0) {
                            // Buildings 0 and 1 have no branch for level 0, so at level 0 they
                            // show only the failure message.
                            if (bLevel[cursor] == 1 && bLevel[2] >= 1) {
                                bLevel[cursor] = 2;
                                money -= b1MONEY[cursor][1];
                                showGameNote("升级成功！", 2000,20 , 0);
                                endBout(0);
                                isUpdate = 1;
                            } else if (bLevel[cursor] == 2 && bLevel[1] >= 2) {
                                bLevel[cursor] = 3;
                                money -= b1MONEY[cursor][2];
                                showGameNote("升级成功！", 2000,20 , 0);
                                endBout(0);
                                isUpdate = 1;
                            } else {
                                showGameNote("您的条件不足！", 2000, 20,0);
                            }
                        } else if (cursor == 1) {
                            // Building 1 needs building 0 at level 2 or more for level 2. Its
                            // level 3 has no prerequisite.
                            if (bLevel[cursor] == 1 && bLevel[0] >= 2) {
                                bLevel[cursor] = 2;
                                money -= b1MONEY[cursor][1];
                                showGameNote("升级成功！", 2000,20 , 0);
                                endBout(0);
                                isUpdate = 1;
                            } else if (bLevel[cursor] == 2) {
                                bLevel[cursor] = 3;
                                money -= b1MONEY[cursor][2];
                                showGameNote("升级成功！", 2000,20 , 0);
                                endBout(0);
                                isUpdate = 1;
                            } else {
                                showGameNote("您的条件不足！", 2000,20 , 0);
                            }
                        } else if (cursor == 2) {
                            if (bLevel[cursor] == 0) {
                                bLevel[cursor] = 1;
                                money -= b1MONEY[cursor][0];
                                showGameNote("升级成功！", 2000,20 , 0);
                                endBout(0);
                                isUpdate = 1;
                            } else if (bLevel[cursor] == 1 && bLevel[0] >= 3 && bLevel[1] >= 3) {
                                bLevel[cursor] = 2;
                                money -= b1MONEY[cursor][1];
                                showGameNote("升级成功！", 2000, 20,0);
                                endBout(0);
                                isUpdate = 1;
                            } else {
                                showGameNote("您的条件不足！", 2000,20 , 0);
                            }
                        }else if(cursor==3||cursor==4){
                            // Troops 0 and 1: level 1 needs nothing, and level 2 needs the skill
                            // with the same index.
                            if(aLevel[cursor-3] == 0){
                                aLevel[cursor-3] = 1;
                                money -= b2MONEY[cursor-3][0];
                                showGameNote("升级成功！", 2000,20 , 0);
                                endBout(0);
                                isUpdate = 1;
                            }else if(aLevel[cursor-3] ==1&&sLevel[cursor-3] >= 1){
                                aLevel[cursor-3] = 2;
                                money -= b2MONEY[cursor-3][1];
                                showGameNote("升级成功！", 2000,20 , 0);
                                endBout(0);
                                isUpdate = 1;
                            }else{
                                showGameNote("您的条件不足！", 2000,20 , 0);
                            }
                        }else if(cursor==5){
                            // Troop 2 needs troops 0 and 1 at level 1 first. Its level 2 also
                            // needs troop 1 at level 2 and skill 2.
                            if(aLevel[cursor-3] == 0 && aLevel[0] >= 1 && aLevel[1] >= 1){
                                aLevel[cursor-3] = 1;
                                money -= b2MONEY[cursor-3][0];
                                showGameNote("升级成功！", 2000,20 , 0);
                                endBout(0);
                                isUpdate = 1;
                            }else if(aLevel[cursor-3] ==1&&aLevel[1]>=2&&sLevel[cursor-3] >= 1){
                                aLevel[cursor-3] = 2;
                                money -= b2MONEY[cursor-3][1];
                                showGameNote("升级成功！", 2000,20 , 0);
                                endBout(0);
                                isUpdate = 1;
                            }else{
                                showGameNote("您的条件不足！", 2000,20 , 0);
                            }
                        }else if(cursor==6){
                            // Troop 3 needs troop 2 at level 1. Its level 2 needs skill 3.
                            if(aLevel[cursor-3] == 0 && aLevel[2] >= 1){
                                aLevel[cursor-3] = 1;
                                money -= b2MONEY[cursor-3][0];
                                showGameNote("升级成功！", 2000,20 , 0);
                                endBout(0);
                                isUpdate = 1;
                            }else if(aLevel[cursor-3] == 1&&sLevel[cursor-3] >= 1){
                                aLevel[cursor-3] = 2;
                                money -= b2MONEY[cursor-3][1];
                                showGameNote("升级成功！", 2000,20 , 0);
                                endBout(0);
                                isUpdate = 1;
                            }else{
                                showGameNote("您的条件不足！", 2000,20 , 0);
                            }
                        }else{
                            // Troop 4 needs troop 3 at level 1. Its level 2 needs troop 3 at level
                            // 2 and skill 4.
                            if(aLevel[cursor-3] == 0 && aLevel[3] >= 1){
                                aLevel[cursor-3] = 1;
                                money -= b2MONEY[cursor-3][0];
                                showGameNote("升级成功！", 2000, 20,0);
                                endBout(0);
                                isUpdate = 1;
                            }else if(aLevel[cursor-3] == 1&&aLevel[3] == 2&&sLevel[cursor-3] >= 1){
                                aLevel[cursor-3] = 2;
                                money -= b2MONEY[cursor-3][1];
                                showGameNote("升级成功！", 2000, 20,0);
                                endBout(0);
                                isUpdate = 1;
                            }else{
                                showGameNote("您的条件不足！", 2000, 20,0);
                            }
                        }
                    }
                    key = 0;
                } else if (key == 7) {
                    gameState = 2;
                    cursor = 0;
                    key = 0;
                }
                break;
            case 8://招兵
                // Money moves with each step, so lowering the count refunds one soldier's price at
                // once.
                if (key == 3 && tmpInt > 0) {
                    tmpInt--;
                    money += aMONEY[cursor][aLevel[cursor]-1];
                } else if (key == 4 && money>=aMONEY[cursor][aLevel[cursor]-1]&&waitPeople[cursor] - tmpInt > 0) {
                    tmpInt++;
                    money -= aMONEY[cursor][aLevel[cursor]-1];
                } else if (key == 5 || key == 6) {
                    // Confirming zero soldiers returns to the barracks without using the day's
                    // command.
                    if (tmpInt == 0) {
                        gameState = 7;
                    } else {
                        gameState = 0;
                        maxCursor = ARMS.length;
                        aCount[cursor] += tmpInt;
                        waitPeople[cursor] -= tmpInt;
                        // Recruiting uses the same daily command as exploring and attacking.
                        isSearch = 1;
                    }
                    key = 0;
                } else if (key == 7) {
                    gameState = 7;
                    key = 0;
                }
                break;
            case 21:
            case 23:
                if (key == 1) {
                    selTmpY--;
                    if (selTmpY < 0) {
                        // The war cursor wraps around 0..4 on each axis.
                        selTmpY = 4;
                    }
                } else if (key == 2) {
                    selTmpY++;
                    if (selTmpY > 4) {
                        selTmpY = 0;
                    }
                } else if (key == 3) {
                    selTmpX--;
                    if (selTmpX < 0) {
                        selTmpX = 4;
                    }
                } else if (key == 4) {
                    selTmpX++;
                    if (selTmpX > 4) {
                        selTmpX = 0;
                    }
                } else if (key == 6 || key == 5) {
                    if (selTmpX!=selX||selTmpY!=selY) {
                        tmpInt = 0;
                        tempInt = 0;
                        if (gameState == 21) {
                            if (selTmpX == selX && selTmpY == selY) {
                                if ((selX > 0&&warMap[selX-1][selY] >= 5)||
                                        (selX <4&&warMap[selX+1][selY] >= 5)||
                                        (selY > 0&&warMap[selX][selY-1] >= 5)||
                                        (selY <4&&warMap[selX][selY+1] >= 5)||warMap[eX][eY] == 6||warMap[eX][eY]==7) {
                                    gameState = 26;
                                }else{
                                    gameState = 25;
                                }
                                return;
                            }
                            // A move target must be an empty cell (below 0). A move outside the
                            // allowed range changes nothing.
                            if (warMap[selTmpX][selTmpY] < 0) {
                                // A unit of value 0 moves exactly one orthogonal step.
                                if (warMap[selX][selY] == 0 && Math.abs(selTmpX - selX) + Math.abs(selTmpY - selY) <= 1) {
                                    gameState = 22;
                                } else if ((warMap[selX][selY] == 3 || warMap[selX][selY] == 4) &&
                                        Math.abs(selTmpX - selX) + Math.abs(selTmpY - selY) <= 2) {
                                    // Units of value 3 or 4 move up to two steps.
                                    if (Math.abs(selTmpX - selX) + Math.abs(selTmpY - selY) == 1) {
                                        gameState = 22;
                                    } else if (Math.abs(selTmpX - selX) + Math.abs(selTmpY - selY) == 2) {
                                        // A straight two-step move needs the middle cell to be
                                        // empty.
                                        if ((selTmpX == selX && ((selTmpY > selY && warMap[selX][selY + 1] < 0) ||
                                                (selTmpY < selY && warMap[selX][selY - 1] < 0))) ||
                                                (selTmpY == selY && ((selTmpX > selX && warMap[selX + 1][selY] < 0) ||
                                                        (selTmpX < selX && warMap[selX - 1][selY] < 0)))) {
                                            gameState = 22;
                                        } else if (warMap[selTmpX][selY] < 0 || warMap[selX][selTmpY] <0) {
                                            if ((selTmpX == selX - 1 && selTmpY == selY - 1) ||
                                                    (selTmpX == selX - 1 && selTmpY == selY + 1) ||
                                                    (selTmpX == selX + 1 && selTmpY == selY - 1) ||
                                                    (selTmpX == selX + 1 && selTmpY == selY + 1)) {
                                                gameState = 22;
                                            }
                                        }
                                    }
                                }
                            }

                        } else if (gameState == 23) {//攻打
                            // Units of value 1 or 2 can strike an enemy at any distance.
                            if (warMap[selX][selY] == 1 || warMap[selX][selY] == 2) {
                                if (warMap[selTmpX][selTmpY] >= 5) {
                                    gameState = 24;
                                } else {
                                    state = 24;
                                    showSmallNote("没有敌人",2000,20,gameState);
                                }
                            } else {
                                // Other units can strike only an orthogonally adjacent cell. Any
                                // other target is ignored with no message.
                                if ((selTmpX == selX + 1 && selTmpY == selY) ||
                                        (selTmpX == selX - 1 && selTmpY == selY) ||
                                        (selTmpY == selY + 1 && selTmpX == selX) ||
                                        (selTmpY == selY - 1 && selTmpX == selX)) {
                                    if (warMap[selTmpX][selTmpY] >= 5) {
                                        gameState = 24;
                                    } else {
                                        state = 24;
                                        showSmallNote("没有敌人",2000,20,gameState);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
        }
    }
}
