package hero;

import com.nokia.mid.ui.FullCanvas;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas whose behaviour hangs on the value of state; runKey reacts to the latest key
 * code in key for the current state.
 */
public class HeroCanvas extends FullCanvas implements Runnable{
    
    private byte key=0;
    
    private int GAME_TOP=0; //游戏窗口起始Y坐标
    
    private int GAME_LEFT=0;  //游戏窗口起始X坐标
  
    private int fontHeight;
    private Image imgNum;
    private boolean isSound; //是否开启音效
    
    private int state;  //游戏总状态，2选单，3帮助，4关于，5选级，6开场，10游戏选单，20游戏中
    private int oldState;  //前一状态
    private int gameState;  //游戏子状态
    private int oldGameState;
    private boolean isGaming; //是否正在游戏
    private int waitTime; //等待时间控制
    
    private Vector infoLines; //信息文本
    private int infoTop; //信息滚动Y开始偏移
    private int cursor; //选单光棒位置
    private int maxCursor; //选单选择数
    private int loop; //循环控制
    private int level; //游戏难度
    private int nextMoney; //当天增加的钱数
    private int[] waitPeople; //下一回合新兵数
    
    private String tmpStr; //临时字符变量
    
    private static final String[] MENU_STR={"开始游戏","载入进度","音效:","游戏帮助","客服信息","退出游戏"}; //主菜单
    
    private static final String LEVEL_STR[]={"容易","中等","困难"}; //游戏难度
    
    private static final String[] ARMS={"步兵","魔箭兵","祭司","圣骑士","圣天使"}; //兵种
    
    
    
    /**
     * 绘制计数
     * @param g  Graphics对象
     * @param num 绘数字
     * @param x  绘X
     * @param y 绘Y 
     */
    private void drawNum(Graphics g,int num,int x,int y){
        // Each digit occupies a 5x5 cell. The strip imgNum is shifted left by 5*digit so that only
        // that digit's glyph falls inside the clip. Only 0 to 99999 draw digits; larger values
        // fall through every branch and draw nothing.
        if(num<=9){
            g.setClip(x,y,5,5);
            g.drawImage(imgNum,x-5*num,y,Graphics.TOP | Graphics.LEFT); 
        }else if(num>=10 && num<=99){
            g.setClip(x,y,5,5);
            g.drawImage(imgNum,x-5*(num/10),y,Graphics.TOP | Graphics.LEFT); 
            g.setClip(x+5,y,5,5);             
            // The last digit is num minus its tens. For 47 the first cell draws at x-20 (digit 4)
            // and the second draws at x+5-35 (digit 7).
            g.drawImage(imgNum,x+5-5*(num-(num/10*10)),y,Graphics.TOP | Graphics.LEFT);
        }else if(num>=100 && num <=999){
            g.setClip(x,y,5,5);
            g.drawImage(imgNum,x-5*(num/100),y,Graphics.TOP | Graphics.LEFT); 
            // j drops by a factor of ten each pass, and (num mod j)/(j/10) picks the next digit.
            // For 305 this gives (5)/10=0 and then (5)/1=5.
            for(int i=1,j=100;i<=2;i++,j/=10){
                g.setClip(x+5*i,y,5,5);             
                g.drawImage(imgNum,x+5*i-5*((num-num/j*j)/(j/10)),y,Graphics.TOP | Graphics.LEFT);
            }
        }else if(num>=1000 && num<=9999){
            g.setClip(x,y,5,5);
            g.drawImage(imgNum,x-5*(num/1000),y,Graphics.TOP | Graphics.LEFT); 
            for(int i=1,j=1000;i<=3;i++,j/=10){
                g.setClip(x+5*i,y,5,5);             
                g.drawImage(imgNum,x+5*i-5*((num-num/j*j)/(j/10)),y,Graphics.TOP | Graphics.LEFT);
            }
        }else if(num>=10000 && num<=99999){
            g.setClip(x,y,5,5);
            g.drawImage(imgNum,x-5*(num/10000),y,Graphics.TOP | Graphics.LEFT); 
            for(int i=1,j=10000;i<=4;i++,j/=10){
                g.setClip(x+5*i,y,5,5);             
                g.drawImage(imgNum,x+5*i-5*((num-num/j*j)/(j/10)),y,Graphics.TOP | Graphics.LEFT);
            }
        }
        // Restores the clip to the 176x208 game area. Without it, later drawing would stay clipped
        // to the last 5x5 digit cell.
        g.setClip(GAME_LEFT,GAME_TOP,176,208);
    }
    
    /**
     * 等待操作
     * @param loopTime 循环等待时间
     * @param retState 返回状态
     * @param gState 返回子状态
     */
    private void doWait(int loopTime,int retState,int gState){
        // loop counts steps of 100, so 3000 gives 30 and anything under 100 gives 0. Every
        // negative time becomes -1.
        if(loopTime>=0){
            this.loop=loopTime/100;
        }else{
            this.loop=-1;
        }
        this.oldState=retState;
        this.oldGameState=gState;       
    }
    
    /**
     * 在游戏界面显示简短信息
     * @param str 信息
     * @param loopTime 循环时间
     * @param retState 返回状态值
     * @param gState 返回游戏子状态值
     */
    private void showSmallNote(String str,int loopTime,int retState,int gState){
        // A null or empty text shows no note and goes straight to retState. In that case gState is
        // not applied.
        if(str!=null && str!=""){
            // The current state is left as the caller set it, usually 25. States 23 to 25 then
            // restore oldState and oldGameState on a key press.
            this.tmpStr=str;
            if(loopTime>=0){
                this.loop=loopTime/100;
            }else{
                this.loop=-1;
            } 
            this.oldState=retState;
            this.oldGameState=gState;
        }else{
            this.state=retState;
        }

    }
    
    /**
     * 显示状态信息
     * @param str 状态信息
     * @param loopTime 循环时间
     * @param retState 返回状态
     */
    private void showNote(String str,int loopTime,int retState){
        if(str!=null && str!=""){
            // Wraps at width 160. oldGameState is not touched here, so the closing key (state 22)
            // restores only oldState.
            this.infoNewLine(str,160);
            this.infoTop=0; 
            if(loopTime>=0){
                this.loop=loopTime/100;
            }else{
                this.loop=-1;
            }
            this.oldState=retState;
        }else{
            this.state=retState;
        }        
    }
    
    /**
     * 显示游戏状态信息
     * @param str 状态信息
     * @param loopTime 循环时间
     * @param retState 返回状态
     * @param gState 返回游戏子状态值
     */
    private void showGameNote(String str,int loopTime,int retState,int gState){
        if(str!=null && str!=""){
            // Wraps at width 117, narrower than showNote.
            this.infoNewLine(str,117);
            this.infoTop=0; 
            if(loopTime>=0){
                this.loop=loopTime/100;
            }else{
                this.loop=-1;
            }
            this.oldState=retState;
            this.oldGameState=gState;
        }else{
            this.state=retState;
        }
    }
    /**
     * 处理按键（key：1上，2下，5、6确定，7返回）
     */
    private void runKey(){
        switch(this.state){
            case 2:
            case 10:
                // The main menu and the in-game menu share this wrap-around cursor. maxCursor must
                // hold the length of the active menu before this state is entered.
                if(key==1){
                    cursor--;
                    if(cursor<0){
                        cursor=maxCursor-1;
                    }
                }else if(key==2){
                    cursor++;
                    if(cursor>(maxCursor-1)){
                        cursor=0;
                    }
                }else if(key==6 || key==5){
                    if(this.state==2){
                        switch(cursor){
                            case 0://开始游戏
                                // Remembers the main menu so that back from level select (key 7 in
                                // state 5) returns here. The cursor is still 0, so level select
                                // starts on the first entry.
                                this.oldState=2;
                                this.state=5; 
                                this.maxCursor = LEVEL_STR.length;
                                break;
                            case 1://载入进度
                                if(readGame()){
                                    newGame();
                                    state = 20;
                                    gameState = 0;
                                    isGaming = true;
                                    endBout(0);
                                }else{
                                    // The failure note keeps state 25 for 30 steps of loop, then
                                    // returns to the main menu (2).
                                    this.state=25;
                                    this.showSmallNote("没有进度",3000,2,0);
                                }
                                break;
                            case 2:
                                isSound=!isSound; //更改声音
                                this.setSound(isSound);
                                break;
                            case 3://游戏帮助
                                this.oldState=2;
                                this.state=3;
                                // Wrap width is GAME_LEFT+176-20, which is 156 when GAME_LEFT is
                                // 0.
                                this.infoNewLine("游戏简介："+
                                        "\n     在这个世界里，魔法是无处不在的，一棵树，一棵草，到处都充满了魔法，而最具威力的魔法存在于人的内心，它会随着人的心情发生变化，同时也会因为不同的人的使用而产生不同的效果，人心分善恶，魔法分白黑，善于利用这片土地上的一草一木，建造属于自己的魔法世界，抵挡黑暗魔法的入侵，是你来到这个世界上的目的。\n"+
                                        "游戏规则："+
                                        "\n      相关条件满足后才建造或升级建筑物，游戏中打败地图中所有敌人才能取得最终的胜利。\n"+
                                        "游戏操作："+ 
                                        "\n      游戏主页面中方向键和数字2、4、6、8键控制光标移动，中间确定键呼出游戏选项菜单，左软键确定操作，右软键取消操作。游戏主页面右软键弹出系统菜单，左软键结束回合；战斗中，方向键控制人物移动和选择敌人，按中间确认键进行攻击。士兵分为远程部队和近战部队，近战部队需要移动到敌人近前才能攻击到敌人，且每次按兵种不同可以移动一或两步，黄色方框为控制的部队，绿色方框为移动范围，红色方框选择攻击敌人。"+
                                        "\n",
                                        GAME_LEFT+176-20);
                                break;
                            case 4://客服信息
                                this.oldState=2;
                                this.state=4;
                                break;
                            case 5:
                                exit(); //退出
                                break;
                        }
                    }else if(this.state==10){
                        switch(cursor){
                            case 0://返回
                                this.state=20;
                                this.gameState=0;
                                break;
                            case 1://保存
                                // The state is set to 25 before the note so that closing it
                                // restores state 10 with gameState 0.
                                this.state=25;
                                if(saveGame()){
                                    this.showSmallNote("保存成功",3000,10,0);
                                }else{
                                    this.showSmallNote("保存失败",3000,10,0);
                                }
                                break;
                            case 2://载入
                                if(readGame()){
                                    newGame();
                                    this.state=20;
                                    this.gameState = 0;
                                    this.isGaming = true;
                                    this.endBout(0);
                                }else{
                                    this.state=25;
                                    this.showSmallNote("没有进度！",3000,10,0);
                                }
                                break;
                            case 3:
                                isSound=!isSound;
                                this.setSound(isSound);
                                break;
                            case 4:  //游戏帮助
                                this.oldState=20;
                                this.state=3;  
                                this.infoTop=0; 
                                this.infoNewLine("游戏简介："+
                                        "\n     在这个世界里，魔法是无处不在的，一棵树，一棵草，到处都充满了魔法，而最具威力的魔法存在于人的内心，它会随着人的心情发生变化，同时也会因为不同的人的使用而产生不同的效果，人心分善恶，魔法分白黑，善于利用这片土地上的一草一木，建造属于自己的魔法世界，抵挡黑暗魔法的入侵，是你来到这个世界上的目的。\n"+
                                        "游戏规则："+
                                        "\n      相关条件满足后才建造或升级建筑物，游戏中打败地图中所有敌人才能取得最终的胜利。\n"+
                                        "游戏操作："+
                                        "\n      游戏主页面中方向键和数字2、4、6、8键控制光标移动，中间确定键呼出游戏选项菜单，左软键确定操作，右软键取消操作。游戏主页面右软键弹出系统菜单，左软键结束回合；战斗中，方向键控制人物移动和选择敌人，按中间确认键进行攻击。士兵分为远程部队和近战部队，近战部队需要移动到敌人近前才能攻击到敌人，且每次按兵种不同可以移动一或两步，黄色方框为控制的部队，绿色方框为移动范围，红色方框选择攻击敌人。"+
                                        "\n",
                                        GAME_LEFT+176-20);
                                // Help and about in this menu set oldState to 20, but their back
                                // key (state 3 and 4) chooses the menu from isGaming instead.
                                this.maxCursor = GAME_MENU_STR.length;
                                this.cursor = 0;
                                break;
                            case 5: //游戏关于
                                this.oldState=20;
                                this.state=4; 
                                this.infoTop=0;
                                this.maxCursor = GAME_MENU_STR.length;
                                this.cursor = 0;
                                break;
                            case 6: //返回主菜单
                                this.state=2;
                                this.gameState=0;
                                key = 0;
                                this.maxCursor = MENU_STR.length;
                                this.cursor = 0;
                                break;
                        }                        
                    }
                    // Clears the confirm key so the same press is not handled again.
                    key=0;
                    
                }else if(key==7 && this.state==10){ //游戏选单中返回游戏
                    this.state=20;
                    this.gameState=0;
                    key=0;
                }
                break;
            case 3:
            case 4:  
                if(key==7){  //返回
                    // Returns to the in-game menu while a game is running, otherwise to the main
                    // menu. oldState is ignored.
                    this.state = this.isGaming?10:2;
                    this.key = 0;
                    this.infoTop=0;
                    this.maxCursor = this.isGaming?GAME_MENU_STR.length:MENU_STR.length;
                    this.cursor = 0;
                }else if(key==1){
                    // Only the help screen (3) scrolls. infoTop stays within 0 to 40.
                    if(this.state==3) {
                        this.infoTop--;
                        if(this.infoTop<=0){
                            this.infoTop=0;
                        }
                    }
                }else if(key==2){
                    if(this.infoTop+1<0) break;
                    if(this.state==3) {
                        this.infoTop++;
                        if(this.infoTop>=40){
                            this.infoTop=40;
                        }
                    }
                }
                break;
            case 5: //选级
                if(key==6 || key==5){
                    this.state=6;
                    // oldState becomes 5, so leaving the intro never returns to the main menu
                    // through this value.
                    this.oldState=5;
                    this.infoNewLine("      在这个世界里，魔法是无处不在的，一棵树，一棵草，到处都充满了魔法，而最具威力的魔法存在于人的内心，它会随着人的心情发生变化，同时也会因为不同的人的使用而产生不同的效果，人心分善恶，魔法分白黑，善于利用这片土地上的一草一木，建造属于自己的魔法世界，抵挡黑暗魔法的入侵，是你来到这个世界上的目的。",130);
                    this.infoTop=0;
                    // initGame runs before newGame.
                    this.initGame();
                    this.newGame();
                    key = 0;
                }else if(key == 7){
                    // oldState is the main menu, set when this screen was entered. maxCursor is
                    // restored to the main menu length to match.
                    this.state=this.oldState;
                    this.cursor = 0;
                    this.maxCursor = MENU_STR.length;
                    this.infoTop=0;
                    key = 0;
                }else if(key==1){
                    this.cursor--;
                    if(this.cursor < 0) this.cursor = this.maxCursor-1;
                    // level follows the cursor, so it is always 0 to 2, the same range as
                    // LEVEL_STR.
                    this.level = this.cursor;
                }else if(key==2){
                    this.cursor++;
                    if(this.cursor > this.maxCursor-1) this.cursor=0;
                    this.level = this.cursor;
                }
                break;
            case 6:
                // Back skips the intro at once. Unlike the scrolled exit, it leaves waitTime and
                // infoTop unchanged.
                if(key == 7){
                    this.state=20;
                    this.isGaming = true;
                    this.gameState=0;
                    this.key = 0;
                }else if(key == 2){
                    // Each down press scrolls the intro 3 pixels.
                    this.infoTop+=3;
                    // The intro ends once the scroll passes all lines plus 90. For 10 lines with
                    // fontHeight 12 that is 130 pixels, so infoTop must reach 220.
                    if((this.infoTop-90)>=infoLines.size()*(this.fontHeight+1)){
                        this.state=20;
                        this.isGaming = true;
                        this.gameState=0;
                        this.waitTime=1;
                        this.infoTop=0;
                    }
                } 
                break;
            case 20:
                gameKey();
                break;
            case 21: //第n回合是否结束
                if(key==6 || key==5){
                    // The summary reads nextMoney and waitPeople after endBout(1) has run.
                    // waitPeople needs at least 5 entries, one per ARMS entry.
                    this.endBout(1);
                    // State 22 holds the summary. showNote keeps it for 30 steps of loop and makes
                    // 20 the return state.
                    this.state = 22;
                    this.showNote("当天增加了 "+this.nextMoney+" 元钱\n"+
                                  OTHER_STR[12]+ARMS[0]+this.waitPeople[0]+",\n"+                                 
                                  OTHER_STR[12]+ARMS[1]+this.waitPeople[1]+",\n"+
                                  OTHER_STR[12]+ARMS[2]+this.waitPeople[2]+",\n"+
                                  OTHER_STR[12]+ARMS[3]+this.waitPeople[3]+",\n"+
                                  OTHER_STR[12]+ARMS[4]+this.waitPeople[4]+"。\n", 
                                  3000, 20);
                    key = 0;
                }else if(key == 7){
                    // A loop of -1 stops the countdown before the state is restored.
                    this.loop = -1;
                    this.state = this.oldState;
                    key = 0;
                }
                break;
            case 22:
                // Any confirm or back key closes the summary early.
                if(key==6 || key==5 || key==7){
                    this.loop = -1;
                    this.state =this.oldState;
                    key = 0;
                }
                break;
            case 23:
            case 24:
            case 25:
                if(key==6 || key==5 || key==7){
                    this.loop = -1;
                    this.state =this.oldState;
                    // Unlike state 22, these note states also restore the game sub-state saved by
                    // showSmallNote.
                    this.gameState = this.oldGameState;
                    key = 0;
                }
                break;
        }
    }
  
}
