/*
 * Runs a turn-based strategy game on a fixed 176x208 screen: splash and title, main and in-game
 * menus, help and info pages, a difficulty pick, a scrolling intro, a day-by-day base screen for
 * building, learning skills, exploring and recruiting, and a 5x5 battle grid. Once showNotify
 * starts the thread, run() loops one frame at a time: runKey acts on the key code that keyPressed
 * stored, the branch for state advances the flow (gameRun for gameState during play), then paint
 * draws from the same fields and the thread sleeps for the rest of waitTime. Overlay states 21 to
 * 25 hold a note for loop frames, or until a key, then restore oldState and, for 23 to 25,
 * oldGameState. The loop counters i and j and the scratch values tmpX, tmpY, tmpInt and tempInt
 * are fields shared by logic and drawing, so a method that uses them, called inside a loop over
 * them, moves that loop. Progress is stored as a 200-byte array in record 1 of the record store
 * game2.
 */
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

/**
 * Full-screen game canvas; as a Runnable it can be driven from its own thread.
 * It is drawn at a fixed 176x208 size and keeps all game data in fields. One thread runs a state
 * machine, picked by state, and repaints once per frame. runKey reacts to the latest key code in
 * key for the current state, and gameKey() routes each key press in the game by gameState.
 * paintGame picks the game screen from gameState. Animation is driven by systemCount and tmpInt.
 */
public class HeroCanvas extends FullCanvas implements Runnable {
	/* 按键键值 */
	private static final byte KEY_LSK = -6;	
	/**
	 * keyPressed turns this code into key 7, which closes notes and backs out of menus and
	 * sub-screens.
	 */
	private static final byte KEY_RSK = -7;	
	/**
	 * Only keyReleased checks this code, and there it just clears key; keyPressed gives it no
	 * action.
	 */
	private static final byte KEY_MENU = -10;	//系统菜单键
	/**
	 * keyPressed maps this code and the character '5' to key 5, the confirm action.
	 */
	private static final byte KEY_MENU_OK = -5;//系统菜单确定键
	
	/**
	 * 50, 56, 52 and 54 are the character codes of '2', '8', '4' and '6', so the number pad steers
	 * the same way as the negative direction codes -1 to -4 that keyPressed also accepts.
	 */
	private static final byte KEY_UP = 50;//上键
	private static final byte KEY_DOWN = 56;//下键
	private static final byte KEY_LEFT = 52;//左键
	private static final byte KEY_RIGHT = 54;//右键
	
	/**
	 * Key code of the current press: 1 up, 2 down, 3 left, 4 right, 5 confirm, 6 and 7 soft keys.
	 * Most action branches set it back to 0 once handled.
	 * Every key constant here lies between -10 and 56, so it fits in a byte. A key code outside
	 * -128 to 127 would wrap when stored here.
	 */
	private byte key;
	
	/** 是否允许按键响应 */
	private boolean allowKey;

	/** 游戏界面宽 */
	public static final int GAME_WD = 176;
	/** 游戏界面高 */
	public static final int GAME_HI = 208;
	/** 屏幕宽 */
	private static final int SCREEN_WD = 176;
	/** 屏幕高 */
	private static final int SCREEN_HI = 208;
	/** 游戏界面顶端坐标 */
	private int GAME_TOP = 0;
	/** 游戏界面左端坐标 */
	private int GAME_LEFT = 0;
	/** 默认字体，系统字体较小 */
	private static final Font FONT_SYS = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	/** 字体对象 */
	private Font defaultFont;
	/** 字体高度 */
	private int fontHeight;
	
	/** 左对齐 */
	private static final int TOPLEFT = Graphics.TOP | Graphics.LEFT;
	private static final int TOPCENTER = Graphics.TOP | Graphics.HCENTER;
	private static final int TOPRIGHT = Graphics.TOP | Graphics.RIGHT;
	/** 居中对齐 */
	private static final int CENTER = Graphics.VCENTER | Graphics.HCENTER;
	/** 基线居中对齐 */
	private static final int BCENTER = Graphics.BASELINE | Graphics.HCENTER;
	/** 左端底部对齐 */
	private static final int LEFTBOTTOM = Graphics.BOTTOM | Graphics.LEFT;
	/** 标题颜色 */
	private static final int TITLE_COLOR = 0xff0000;
	/** 游戏内信息颜色 */
	private static final int INFO_COLOR = 0x000000;
	/* 资源 */
	/** 标题图片对象 */
	private Image imgTitle;
	/** 背景图片对象 */
	private Image imgBg;
	/** 边框 */
	private Image imgBorder1;
	/**
	 * Frame behind the wrapped notes of states 21 and 23; paint centres it and starts the text 15
	 * px in and 20 px down. State 22 uses imgBorder1 in the same way.
	 */
	private Image imgBorder2;
	/**
	 * Smaller frame for the one-line tmpStr notes of states 24 and 25, with the text 4 px in and 2
	 * px down; the base screen also draws it behind curStr.
	 */
	private Image imgBorder3;
	/** 7座建筑图片对象 */
	private Image[] imgBuild = new Image[7];
	/** 我方射杀图片对象 */
	private Image imgABullet;
	/** 敌方射杀图片对象 */
	private Image imgEBullet;
	/** 地图图片*/
	private Image  imgMap;
	/**地图上表实框 */
	private Image  imgMapBorder;
	/** 数字图片对象 */
	private Image imgNum;
	/** 兵种图片 */
	private Image imgPeople;
	/**
	 * 菜单背景
	 * */
	private Image imgMenuBg;
	/**
	 *作战地图
	 *  */
	private Image imgWarMap;
	/** 爆炸 */
	private Image  imgBoom;
	/** 文字演出 */
	private Image  imgOver;
	/**
	 * Menu cursor image, shown through a 9x9 clip beside the row of cursor in the main and game
	 * menus and through a 14x14 clip on the difficulty screen.
	 */
	private Image  imgPointer;
	/**
	 * Sprite sheet. Every icon is cut out by setting a clip window and drawing the sheet shifted
	 * so the wanted cell lands under the window.
	 * 小图集
	 */
	private Image  imgSmallImage;
	/** 建筑物效果 */
	private Image  imgXiaoGuo;
	/** 格子 */
	private Image  imgKuang;
	/**
	 * Set only by setSound(true), which builds a new looping MIDI player; setSound(false) stops
	 * it, frees it and sets it to null.
	 */
	private Player sndPlayer;
	private Manager sndManager;
	/**
	 * 游戏是否有声音
	 */
	private boolean isSound;

	private HeroMIDlet heroMIDlet;
	/**
	 * 是否暂停游戏
	 */
	private boolean isGameStop;
	/**
	 * 游戏状态及上一状态<br>
	 * 2选单，3帮助，4关于，5选级，6开场，10游戏选单，20游戏中
	 * -1：加载游戏画面
	 */
	private int state, oldState;
	
	/* 内部状态 */
	/**
	 * 0=正常状态 10=回合开始 11=士兵数目显示  12=移动或战斗选择  13=地图拖动 14=选择牧师等治疗状态 15=回合结束
	 * 20=遭遇战数目初始化  21=行动我方初始化  22=我方移动中 23=我方移动结束 24=我方攻击等待 25=敌方移动中 26=敌方攻击等待 27=敌方移动结束
	 * 30=战斗延时 31=战斗防守变剑对剑 32=战斗出击变剑对剑
	 * 40=我方全灭 41=敌方全灭
	 * 游戏分步状态
	 */
	private int gameState,oldGameState;
	/**
	 * 游戏是否进行中
	 * */
	private boolean isGaming;
	
	/* 今天是否已升级 */
	private int  isUpdate;
	/* 是否已探索 */
	private int isSearch;
	/** 用于控制游戏速度的参数（毫秒） */
	private long timeStartMillis, tmpTime;
	/* 延时时间，重新设置后则需等待才能进行后续游戏 */
	/** 分步骤播放动画休息时间 */
	private int waitTime;
	/** 随机类 */
	private Random rand;
	/**
	 * Lines produced by infoNewLine, which replaces the whole Vector on each call. paint draws
	 * them for help, intro and the day notes, and run() measures them to know when the intro
	 * scroll is over.
	 */
	private Vector infoLines;//游戏说明

	/** infoTop：信息滚动Y开始偏移，cursor：选单光棒位置，maxCursor：选单选择数，loop：循环控制，curMain：主界面标识物 */
	private int infoTop, cursor, maxCursor, loop, curMain ;
	
	/** 提示性文字 */
	private String curStr;
	/**
	 * Set from cursor on the difficulty screen before initGame runs; there 0, 1 and 2 give 20000,
	 * 10000 and 7000 starting money.
	 */
	private int level;//游戏难度等级
	/** money：用于计数当前的金币数，nextMoney：每回合的收入 */
	private int money,nextMoney;
	/* 月份和日期 */
	private int month;
	/**
	 * Day of the month, 1 to 28; endBout(1) advances it and rolls the month.
	 */
	private int today;
	/* 基地状态 */
	/** 七座建筑等级信息 */
	private int[] bLevel;
	/**
	 * One flag per SKILL entry, 0 or 1, set in gameState 5. A learned skill unlocks later skills
	 * and the second level of the matching troop building.
	 */
	private int[] sLevel;
	/** 五种兵种等级信息 */
	private int[] aLevel;
	/**
	 * Cell codes: 0 unexplored, 1 explored, -1 hidden enemy base, 2 found enemy base, 20 destroyed
	 * base.
	 * Indexed [x][y] on a 6x6 grid. Cells equal to 1, 2 or 20 are drawn as explored; 2 and 20 also
	 * get a red marker.
	 */
	private int[][] mapSearch;// 探险时得到的地图信息
	/** 可招募的人数（下一回合新兵数） */
	private int[] waitPeople;
	
	// collection of ally soldier and enemy soldier
	private int[] aCount;
	/**
	 * Enemy soldiers per type, filled by an exploring encounter or by gameRun when a battle
	 * starts; enemy cells 5 to 9 map to indices 0 to 4.
	 */
	private int[] eCount;
	/** 存放攻击力的各种级别信息 */
	private int[] aAttack;
	/**
	 * gameRun fills each entry from the second column of ATTACK, whatever the player's levels are.
	 */
	private int[] eAttack;
	/** 存放生命力的各种级别信息 */
	private int[] aLife;
	/**
	 * Also taken from the second column, here of LIFE; it is the divisor when enemy survivors are
	 * recomputed after a hit.
	 */
	private int[] eLife;
	/** 是否遭遇战（遭遇战不加入军队） */
	private boolean isRaid;//判断电脑攻击还是自己攻击
	/*
	 * The war screen moves its cursor over indices 0..4 in both directions. Cells below 0 count as
	 * empty and cells of 5 or more as enemies.
	 * 记录兵站位置 -1=没有 0～4=我方各兵种 5～9=敌方各兵种
	 */
	/** 地图信息 */
	private int[][] warMap;
	// 特殊应用
	/** 用于战斗回合所对应的 兵种 */
	private int aCur, eCur;
	/** 用于存放战斗开始时的兵种数量 */
	private int[] aAll;
	/**
	 * Enemy counts when the battle started. Survivors are eAll minus eDamage/eLife, so damage
	 * keeps adding up across attacks instead of being used up.
	 */
	private int[] eAll;
	/** aDamage：我方接受伤害，eDamage：敌方接受伤害 */
	private int[] aDamage, eDamage;
	/** 敌方的坐标 */
	private int eX, eY, eTmpX, eTmpY;
	/**
	 * Incremented once per run() frame. paintGame derives animation phases from it: %2 for the
	 * bobbing hand, %4 for the blinking building and %16 for the eight effect frames.
	 */
	public int systemCount = 0;

	/** 绘制偏移 */
	private  int xOffset = 7;
	/**
	 * Added with xOffset to the position of each unit's count on the battle grid.
	 */
	private  int yOffset = 0;
	/**
	 * First visible row of the two-column grid in gameStates 2, 3 and 7. It is reset to 0 when
	 * those screens are entered or left, and paintGame moves it to keep the cursor's row in view.
	 */
	private int currTopIndex=0;
	/** 记录当前行 */
	int currLine = 0;
	/** 指针坐标 */
	int handX = 0, handY = 0;
	/** 内政厅 */
	private static final int[][] neiZhengTing = {
			{ 256, 0, 32, 32 }, { 256, 32, 32, 32 }, { 32, 32, 32, 32 },
			{ 128, 32, 32, 32 }, { 160, 32, 32, 32 }, { 64, 32, 32, 32 },
			{ 0, 32, 32, 32 }, { 96, 32, 32, 32 } };
	/** 学院*/
	private static final int[][] xueYuan = { { 192, 0, 32, 32 }, { 224, 0, 32, 32 },
			{ 64, 0, 32, 32 }, { 96, 0, 32, 32 }, { 128, 0, 32, 32 } };

	/**
	 * x, y, width and height of each troop icon inside imgSmallImage, one row per ARMS entry;
	 * paintGame clips to width by height and shifts the sheet by -x and -y.
	 */
	private static final int[][] bingZhong = { { 312, 0, 17, 17 }, { 289, 34, 17, 17 },
			{ 329, 17, 19, 17 }, { 312, 17, 15, 17 }, { 312, 34, 15, 17 } };
	/**
	 * Scratch drawing coordinates shared by paint and paintGame; saveGame also stores them, one
	 * byte each.
	 */
	private int tmpX, tmpY;
	/**
	 * These are fields, not locals, so every loop in paintGame shares them. Anything called inside
	 * those loops must leave i and j unchanged.
	 * tmpInt:
	 * Frame step for move (0-2 for one cell, 0-4 for two), attack and explosion animations. In
	 * state 8 it is the number of soldiers being recruited.
	 * tempInt:
	 * Projectile step: each step moves the shot 35 px in a straight line, or 50 px in x on a
	 * diagonal.
	 */
	private int i, j, tmpInt, tempInt;
	/** 主城选中位置 */
	private int selX, selY, selTmpX, selTmpY;
	/** 字符串 */
	private String tmpStr;
	/** 主菜单 */
	private static final String[] MENU_STR = { "开始游戏", "载入进度", "音效:",
			"游戏帮助", "客服信息", "退出游戏" };
	/**
	 * paint appends the on or off word to entry 3, the sound toggle; runKey acts on the entries by
	 * index 0 to 6.
	 */
	private static final String[] GAME_MENU_STR = { "返回游戏", "保存进度", "载入进度",
			"音效:", "游戏帮助", "客服信息", "结束游戏" };
	/**
	 * Index equals level and the cursor row on the difficulty screen.
	 */
	private static final String[] LEVEL_STR = { "容易", "中等", "困难" };// 游戏难易程度
	/**
	 * Wrapped by infoNewLine; each '\n' forces a line break and is left out of the shown line.
	 */
	private static final String HELP_STR ="游戏简介：\n"+
	 "     在这个世界里，魔法是无处不在的，一棵树，一棵草，到处都充满了魔法，而最具威力的魔法存在于人的内心，它会随着人的心情发生变化，同时也会因为不同的人的使用而产生不同的效果，人心分善恶，魔法分白黑，善于利用这片土地上的一草一木，建造属于自己的魔法世界，抵挡黑暗魔法的入侵，是你来到这个世界上的目的。\n"+
	"游戏规则：\n"+
    "      相关条件满足后才建造或升级建筑物，游戏中打败地图中所有敌人才能取得最终的胜利。\n"+
	"游戏操作：\n"+
    "      游戏主页面中方向键和数字2、4、6、8键控制光标移动，中间确定键呼出游戏选项菜单，左软键确定操作，右软键取消操作。游戏主页面右软键弹出系统菜单，左软键结束回合；战斗中，方向键控制人物移动和选择敌人，按中间确认键进行攻击。士兵分为远程部队和近战部队，近战部队需要移动到敌人近前才能攻击到敌人，且每次按兵种不同可以移动一或两步，黄色方框为控制的部队，绿色方框为移动范围，红色方框选择攻击敌人。\n";
	
	/**
	 * Text of the intro crawl in state 6, wrapped at 130 px.
	 */
	private static final String  SCENE_STR ="      " +
	"在这个世界里，魔法是无处不在的，一棵树，一棵草，到处都充满了魔法，而最具威力的魔法存在于人的内心，它会随着人的心情发生变化，同时也会因为不同的人的使用而产生不同的效果，人心分善恶，魔法分白黑，善于利用这片土地上的一草一木，建造属于自己的魔法世界，抵挡黑暗魔法的入侵，是你来到这个世界上的目的。";
	/**
	 * Entries are used by index: 1 and 2 are page titles, 3 the difficulty title, 4 and 5 the
	 * sound on and off words, 6 the title prompt, 7 the upgrade page title, 8 and 9 the price and
	 * requirement labels, 10 the text for no requirement, 11 the base label for curMain 2, 12 and
	 * 13 the recruit labels, and 14 the suffix for a finished item.
	 */
	private static final String[] OTHER_STR = { "菜    单", "游戏帮助", "客服信息",
			"游戏难易程度", "开启", "关闭", "按任意键继续", "升级条件", "金钱：", "其他：",
			"无", "魔法塔", "待招: ", "招募: ", "(完)", "(方向左右键增减人数)", "(招募士兵需足够金钱)" };
	/**
	 * drawInfo prints one entry per 16-px row, centred, starting at y 10.
	 */
	private static final String[] INFO_STR = { "客服信息", "", "客服电话：",
			"0000000000", "电子邮件：", "service@hero.example", };
	/**
	 * gameState 1 choices: entry 0 opens the map for exploring (gameState 4), 1 the map for
	 * attacking (9) and 2 the troop list (7).
	 */
	private static final String[] MSTR = { "地图探险", "攻打敌人", "招募士兵" };
	/**
	 * gameKey enforces the learning order: entries 0 and 1 need nothing, 2 needs 0, 3 needs 2 and
	 * 4 needs 3.
	 */
	private static final String[] SKILL = { "锻造", "魔箭", "信仰", "骑术", "建造" };
	/**
	 * Same order as the rows of aLevel, aCount, eCount, waitPeople and aMONEY.
	 * Order must match the 105-px strips in imgPeople, the rows of bingZhong, and the aCount
	 * index.
	 */
	private static final String[] ARMS = { "步兵", "魔箭兵", "祭司", "圣骑士", "圣天使" };
	/**
	 * Row is the building and column is its current level. Row 2 has only two names, so its
	 * level-2 entry is empty.
	 * The last name in the third row is empty, and the matching cost in b1MONEY is 0.
	 */
	private static final String[][] BUILD1 = { { "议事厅", "议院", "议会" },
			{ "行政厅", "行政院", "国会" }, { "酒窖", "酒吧", "" } };
	/**
	 * Names for cursor 3 to 7 in gameState 2, row cursor-3; the column is aLevel clamped to 1, so
	 * a level-2 building keeps its second name.
	 */
	private static final String[][] BUILD2 = { { "兵站", "兵营" },
			{ "魔法祭坛", "魔法塔" }, { "寺院", "高级寺院" }, { "魔法厅", "魔法学院" },
			{ "云塔", "水晶塔" } };
	/**
	 * Row is the building and column is its current level, so the price is for the next level.
	 * Example: row 0 at level 1 costs 2000 to reach level 2.
	 * Cost per BUILD1 entry and level, parallel to BUILD1.
	 * Same 3x3 shape as BUILD1, so each cost belongs to the building name at the same position.
	 */
	private static final int[][] b1MONEY = { { 0, 2000, 10000 },
			{ 0, 3000, 10000 }, { 500, 3000, 0 } };
	/**
	 * Row is cursor-3 and column is the current troop level (0 or 1). Example: 圣天使 costs 8000 to
	 * go from level 0 to 1.
	 * One row per BUILD2 entry, two levels each.
	 * Same 5x2 shape as BUILD2; for example, 8000 pays for the name at BUILD2[4][0].
	 */
	private static final int[][] b2MONEY = { { 500, 1000 }, { 1000, 2000 },
			{ 1500, 3000 }, { 3000, 6000 }, { 8000, 20000 } };
	/**
	 * Paid once per skill, because a skill only goes from 0 to 1.
	 * Indexed by cursor in state 5, parallel to SKILL.
	 * One cost for each of the five SKILL entries, in the same order.
	 */
	private static final int[] sMONEY = { 500, 1000, 2000, 5000, 10000 };
	/**
	 * Column is aLevel-1. Example: 魔箭兵 at level 2 costs 22 per soldier.
	 * Two values for each of the five ARMS entries, the same shape as ATTACK and LIFE.
	 */
	private static final int[][] aMONEY = { { 10, 12 }, { 20, 22 },
			{ 100, 110 }, { 200, 220 }, { 700, 800 } };
	/**
	 * Exploring picks one entry at random: 0 to 5 change money, and 6 to 8 are encounter outcomes
	 * chosen by comparing army sizes.
	 */
	private static final String[] mapStr = {
			"报告，发现一处金矿，开采金矿增加了2000G。",
			"报告，发现一个村庄，征集赋税获得1000G。",
			"报告，发现一个宝箱。打开后得到1500G。",
			"报告，发现一处营地，在里面遇到了敌人，损失1000G。",
			"报告，发现一处营地，在里面与敌人战斗，损失2000G。",
			"报告，发现一处金脉，开采金脉获得4000G。",
			"报告，发现一支野外军队，他们惧怕我军实力逃跑了。",
			"报告，发现一支野外军队，他们仰慕我军实力，加入了我军。",
			"报告，发现一支野外军队，他们向我们发起来挑战。" };
	
	/** 攻打时候各级兵的攻击力 */
	private static final int[][] ATTACK = { { 3, 4 }, { 5, 6 },
		{ 10, 13 }, { 20, 25 }, { 50, 60 } };
	/** 攻打时候各级兵的生命力 */
	private static final int[][] LIFE = { { 10, 12 }, { 20, 25 },//level1 ,level2
		{ 60, 80 }, { 110, 150 }, { 500, 600 } };
	
	/**
	 * Starts in state -1 with oldState -2, so run()'s first frame only waits 500 ms and the next
	 * one loads resources. isGameStop is true, so paint draws nothing until showNotify clears it
	 * and starts the loop thread.
	 */
	HeroCanvas(HeroMIDlet heroMIDlet) {
		state = -1;
		oldState = -2;
		gameState = 0;
		isGameStop = true;
		HeroMIDlet.act_stop = true;
		this.heroMIDlet = heroMIDlet;
		defaultFont = FONT_SYS;
		fontHeight = defaultFont.getHeight();
		isGaming =false;
		// The first logo must exist before the first paint, because states -1 and 0 draw imgTitle.
		imgTitle = imgLoad("logo1.png");
		HeroMIDlet.disp.setCurrent(this);
	}

    /**
     * Draws one frame for state. Besides scratch fields it sets maxCursor in the menus, and
     * paintGame also rewrites tmpStr, currLine, currTopIndex, handX and handY.
     */
    public void paint(Graphics g) {
        // While stopped (before showNotify or after hideNotify) nothing is drawn.
        if (isGameStop) {
            return;
        }
        g.setFont(defaultFont);
        g.setColor(0);
        g.setStrokeStyle(Graphics.SOLID);
        // A previous frame may have ended with a small clip, so the whole screen is opened again
        // before drawing.
        g.setClip(0, 0, SCREEN_WD, SCREEN_HI);

        switch (state) {
        case -1:
        case 0:
        {
            // States -1 and 0 show whichever logo imgTitle currently holds, on white.
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, SCREEN_WD, SCREEN_HI);
            g.drawImage(imgTitle, GAME_LEFT + 88, GAME_TOP + 104, Graphics.HCENTER | Graphics.VCENTER);
            break;
        }
        case 1: {
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, SCREEN_WD, SCREEN_HI);
            g.drawImage(imgTitle, GAME_LEFT + 88, GAME_TOP + 104, Graphics.HCENTER | Graphics.VCENTER);
            // The prompt is drawn in white, the colour of the fill, so it shows only where the
            // title image is not white.
            g.setColor(255, 255, 255);
            g.drawString(OTHER_STR[6], SCREEN_WD >> 1, 165 + 8, Graphics.TOP | Graphics.HCENTER);
            break;
        }
        case 2:
        case 10:
        case 25: {
            clear(g);
            g.drawImage(imgMenuBg, GAME_LEFT, GAME_TOP, Graphics.LEFT | Graphics.TOP);
            g.setColor(0);
            // tempInt records which list lies under the menu: run sets it to 2 in state 2 and 10
            // in state 10, and it keeps that value while a state-25 note sits on top, so the note
            // is drawn over the right menu.
            if (tempInt == 2 && (state == 2 || state == 25)) {
                maxCursor = MENU_STR.length;
                // GAME_LEFT + GAME_WD >> 1 parses as (0 + 176) >> 1, the centre x 88. j starts at
                // GAME_TOP and grows by fontHeight + 5, so row i sits at y 50 + i * (fontHeight +
                // 5).
                for (i = 0, j = GAME_TOP; i < maxCursor; i++, j = j + fontHeight + 5) {
                    g.drawString(((i == 2) ? (MENU_STR[i] + (isSound ? OTHER_STR[4] : OTHER_STR[5]) ) : MENU_STR[i]),
                    GAME_LEFT + GAME_WD >> 1, GAME_TOP + 50 + j, Graphics.TOP | Graphics.HCENTER);
                }
                // The 9x9 clip shows only the pointer, beside the row of cursor and 5 px below its
                // text top.
                g.setClip(GAME_LEFT + 43, GAME_TOP + 55 + cursor * (fontHeight + 5), 9, 9);
                g.drawImage(imgPointer, GAME_LEFT + 43, GAME_TOP + 55 + cursor * (fontHeight + 5), Graphics.LEFT | Graphics.TOP);
            } else if (tempInt == 10 && (state == 10 || state == 25)) {
                maxCursor = GAME_MENU_STR.length;
                for (i = 0, j = GAME_TOP; i < maxCursor; i++, j = j + fontHeight + 5) {
                    g.drawString(((i == 3) ? (GAME_MENU_STR[i] + (isSound ? OTHER_STR[4] : OTHER_STR[5]) ) : GAME_MENU_STR[i]),
                    GAME_LEFT + GAME_WD >> 1, GAME_TOP + 39 + j, Graphics.TOP | Graphics.HCENTER);
                }
                g.setClip(GAME_LEFT + 44 - 1, GAME_TOP + 44 + cursor * (fontHeight + 5), 9, 9);
                g.drawImage(imgPointer, GAME_LEFT + 43, GAME_TOP + 44 + cursor * (fontHeight + 5), Graphics.LEFT | Graphics.TOP);
            }
            // Left soft-key icon, a 16x16 cell of imgSmallImage cut out by the clip. The right
            // soft-key icon is added only in the game menu, where key 7 goes back to play.
            g.setClip(5, 190 - 3, 16, 16);
            g.drawImage(imgSmallImage, -227, 146, 0);
            if (state == 10 || state == 25) {
                g.setClip(155, 190 - 3, 16, 16);
                g.drawImage(imgSmallImage, -45, 146, 0);
            }
            if (state == 25) {
                g.setClip(GAME_LEFT, GAME_TOP, GAME_WD, GAME_HI);
                // Centring: (176 - width) / 2 in each direction.
                tmpX = (GAME_LEFT + GAME_WD - imgBorder3.getWidth()) / 2;
                tmpY = (GAME_TOP + GAME_HI - imgBorder3.getHeight()) / 2;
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
            // Help text starts one font height below the title; the clip keeps it in the box from
            // x 15 to 161.
            tmpY = GAME_TOP + 20 + fontHeight;
            g.setColor(0);
            g.setClip(tmpX, tmpY, GAME_LEFT + GAME_WD - 15 - tmpX, GAME_TOP + 25 + fontHeight * 6);
            // infoTop counts lines on this page: drawing starts at line infoTop and anything below
            // the clip is cut off.
            for (i = 0; i < (infoLines.size() - infoTop); i++) {
                g.drawString(infoLines.elementAt(infoTop + i).toString(), tmpX, tmpY, Graphics.LEFT | Graphics.TOP);
                tmpY += fontHeight + 1;
            }
            g.setClip(155, 190 - 3, 16, 16);
            g.drawImage(imgSmallImage, -45, 146, 0);
            break;
        }
        // The info page shows INFO_STR with only the back icon; runKey ignores up and down here.
        case 4: {
            clear(g);
            g.drawImage(imgMenuBg, GAME_LEFT, GAME_TOP, Graphics.LEFT | Graphics.TOP);
            drawInfo(g);
            g.setClip(155, 190 - 3, 16, 16);
            g.drawImage(imgSmallImage, -45, 146, 0);
            break;
        }
        // Difficulty list: rows fontHeight + 8 apart starting at y fontHeight + 50, with the
        // pointer beside the row of cursor.
        case 5: {
            clear(g);
            g.drawImage(imgMenuBg, GAME_LEFT, GAME_TOP, Graphics.LEFT | Graphics.TOP);
            g.setColor(0xff0000);
            g.drawString(OTHER_STR[3], GAME_LEFT + 88, GAME_TOP + 30, Graphics.TOP | Graphics.HCENTER);
            g.setColor(0);
            tmpY = GAME_TOP + fontHeight + 50;
            for (byte i = 0; i < LEVEL_STR.length; i++, tmpY = tmpY + fontHeight + 8) {
                g.drawString(LEVEL_STR[i], GAME_LEFT + GAME_WD >> 1, tmpY, Graphics.TOP | Graphics.HCENTER);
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
            int fromline = (infoTop - 50) / (fontHeight + 1);
            if (fromline < 0) {
                fromline = 0;
            }
            int endline = (infoTop) / (fontHeight + 1);
            // Clamps the last index so the loop stays inside infoLines once the text has scrolled
            // past its end.
            if (endline >= infoLines.size()) {
                endline = infoLines.size() - 1;
            }
            tmpY = tmpY + 90 + fromline * (fontHeight + 1) - infoTop;
            g.setColor(255, 255, 255);
            for (i = fromline; i <= endline; i++) {
                g.drawString(infoLines.elementAt(i).toString(), tmpX, tmpY, Graphics.LEFT | Graphics.TOP);
                tmpY += fontHeight + 1;
            }
            break;
        }
        // Play states draw the game screen first and then the note for the state on top; state 20
        // draws only the game.
        case 20:
        case 21:
        case 22:
        case 23:
        case 24: {
            paintGame(g);
            g.setColor(0);
            if (state == 21 || state == 23) {
                tmpX = (GAME_LEFT + GAME_WD - imgBorder2.getWidth()) / 2;
                tmpY = (GAME_TOP + GAME_HI - imgBorder2.getHeight()) / 2;
                g.drawImage(imgBorder2, tmpX, tmpY, Graphics.LEFT | Graphics.TOP);
                tmpX += 15;
                tmpY += 20;
                // Wrapped note lines, fontHeight + 3 apart, from 15 px in and 20 px down inside
                // the frame.
                for (i = 0; i < infoLines.size(); i++) {
                    g.drawString(infoLines.elementAt(i).toString(), tmpX, tmpY, Graphics.LEFT | Graphics.TOP);
                    tmpY += fontHeight + 3;
                }
            } else if (state == 22) {
                tmpX = (GAME_LEFT + GAME_WD - imgBorder1.getWidth()) / 2;
                tmpY = (GAME_TOP + GAME_HI - imgBorder1.getHeight()) / 2;
                g.drawImage(imgBorder1, tmpX, tmpY, Graphics.LEFT | Graphics.TOP);
                tmpX += 15;
                tmpY += 20;
                for (i = 0; i < infoLines.size(); i++) {
                    g.drawString(infoLines.elementAt(i).toString(), tmpX, tmpY, Graphics.LEFT | Graphics.TOP);
                    tmpY += fontHeight + 3;
                }
            } else if (state == 24) {
                tmpX = (GAME_LEFT + GAME_WD - imgBorder3.getWidth()) / 2;
                tmpY = (GAME_TOP + GAME_HI - imgBorder3.getHeight()) / 2;
                g.drawImage(imgBorder3, tmpX, tmpY, Graphics.LEFT | Graphics.TOP);
                tmpX += 4;
                tmpY += 2;
                g.drawString(tmpStr, tmpX, tmpY, Graphics.LEFT | Graphics.TOP);
            }
            break;
        }
        }
        // Full clip restored for the next frame.
        g.setClip(0, 0, SCREEN_WD, SCREEN_HI);
    }

    /**
     * Frame loop of the game thread. It ends at the first frame that finds isGameStop set and
     * raises act_stop, which lets showNotify start a fresh thread later.
     */
    public void run() {
        for (;;) {
            if (isGameStop) {
                HeroMIDlet.act_stop = true;
                break;
            }
            // Start time of the frame, so that only the remainder of waitTime is slept.
            timeStartMillis = System.currentTimeMillis();
            try {
                runKey();
                switch (state) {
                case -1: {
                    // First pass after construction: the logo stays up for 500 ms before the
                    // heavier setup below.
                    if (oldState == -2) {
                        waitTime = 500;
                        oldState = -1;
                        break;
                    }
                    // All game arrays are allocated once here and reused; initGame and newGame
                    // only reset their contents.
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
                    aDamage = new int[5];
                    eDamage = new int[5];
                    resLoad();

                    // Requests a collection after the images are loaded, before the logos move on.
                    System.gc();
                    state = 0;
                    waitTime = 1;
                    break;
                }
                case 0: {
                    // First pass loads the second logo and returns within 1 ms; the next pass
                    // moves to state 1 and gives that frame 1000 ms, so the second logo stays
                    // about a second.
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
                    // First pass in state 1 swaps in the title image and sets oldState to 1, which
                    // keyPressed waits for before a key may open the main menu.
                    if (oldState == 0) {
                        imgTitle = imgLoad("title.png");
                        oldState = 1;
                        cursor = 0;
                        maxCursor = MENU_STR.length;
                    }
                    isGaming = false;
                    waitTime = 100;
                    break;
                }
                case 2: {
                    waitTime = 100;
                    // Marks the main menu as the list paint draws, also underneath a state-25
                    // note.
                    tempInt = 2;
                    break;
                }
                case 6: {
                    waitTime = 100;
                    // Auto-scroll of the intro, one pixel per 100-ms frame. It ends when infoTop -
                    // 50 reaches the text height; with 20 lines of 13 px that is infoTop 310,
                    // about 31 seconds, and play starts on the base screen.
                    infoTop += 1;
                    if (infoTop - 50 >= (infoLines.size() * (fontHeight + 1))) {
                        state = 20;
                        isGaming = true;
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
                    // gameRun runs after this line and may replace waitTime, with 200 ms for moves
                    // and 1500 ms for battle endings.
                    gameRun();
                    break;
                }
                case 21:
                case 22:
                {
                    waitTime = 100;
                    // Note timer for states 21 and 22: loop frames of 100 ms, then back to
                    // oldState. A loop of -1 matches neither branch, so only a key closes that
                    // note. For example, showNote with 3000 ms gives loop 30, about three seconds.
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
                        gameState = oldGameState;
                    }
                    break;
                }
                }

            } catch (Exception e) {
                // A failing frame is reported, and the loop still sleeps, repaints and goes on
                // with the next frame.
                System.out.println("run error:" + e.toString());
            }
            tmpTime = System.currentTimeMillis() - timeStartMillis;
            // Counts every frame, including slow ones that skip the repaint below.
            systemCount++;
            // A frame that used up its waitTime skips both repaint and sleep. serviceRepaints
            // waits until paint has finished, so the frame is drawn before the next runKey changes
            // the fields.
            if (tmpTime < waitTime) {
                try {
                    this.repaint();
                    this.serviceRepaints();
                    Thread.sleep(waitTime - tmpTime);
                }
                catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Stores the pressed key as one of the codes in key, and runKey acts on it in the next frame.
     * Only the latest press is kept, so two presses within one frame leave just the second.
     */
    public void keyPressed(int i) {
        // On the title screen, once its image is loaded, any key opens the main menu, drops the
        // title image and turns the music on if it was off; the key itself is thrown away.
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
        if (i == KEY_LSK) {
            key = 6;
        } else if (i == KEY_RSK) {
            key = 7;
        } else {
            // Negative codes -1 to -4 and the number-pad codes give the same direction values 1 to
            // 4; other keys leave key as it was.
            switch (i) {
            case -1:
            case KEY_UP:
                key = 1;
                break;
            case -2:
            case KEY_DOWN:
                key = 2;
                break;
            case KEY_MENU_OK:
            case '5':
                key = 5;
                break;
            case -4:
            case KEY_RIGHT:
                key = 4;
                break;
            case -3:
            case KEY_LEFT:
                key = 3;
                break;
            default:
                break;
            }
        }
    }

    /**
     * Clears key when a mapped key comes up. Handlers that do not reset key themselves, such as
     * menu up and down, therefore repeat every frame while the key is held, and a press released
     * before the next frame never reaches runKey.
     */
    public void keyReleased(int i) {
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
            case KEY_MENU_OK:
            case KEY_MENU:
                key = 0;
                break;
            case KEY_LSK:
                key = 0;
                break;
            case KEY_UP:
                key = 0;
                break;
            case KEY_LEFT:
                key = 0;
                break;
            case KEY_RSK:
                key = 0;
                break;
            case KEY_RIGHT:
                key = 0;
                break;
            case KEY_DOWN:
                key = 0;
                break;
            default:
                break;
            }
            break;
        }
    }

    /**
     * Stops the frame loop, which exits at its next check, and releases the player. isSound is
     * left as it was, so showNotify can restart the music.
     */
    public void hideNotify() {
        key = 0;
        isGameStop = true;
        setSound(false);
    }

    /**
     * Resumes after hideNotify or at start. A new thread starts only when act_stop shows the old
     * loop has exited; if the canvas comes back before that, the old loop sees isGameStop false
     * again and keeps running instead of being joined by a second one.
     */
    public void showNotify() {
        key = 0;
        if (isGameStop) {
            isGameStop = false;

            setSound(isSound);
            if (HeroMIDlet.act_stop) {
                System.gc();

                HeroMIDlet.act_stop = false;
                new Thread(this).start();
            }
        }
    }

    /**
     * Stops the loop and the sound and sets HeroMIDlet.goExit; run() ends at its next frame.
     */
    private void exit() {
        isGameStop = true;
        setSound(false);
        HeroMIDlet.goExit = true;
    }

    /**
     * Resets the campaign: day 1 of month 1, two soldiers each of the first two types, the first
     * two BUILD1 buildings at level 1, no skills or troop buildings, and starting money by level.
     * level must already be set.
     */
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
            selX = getRandValue(6);
            selY = getRandValue(6);

            // Because a repeat adds a draw, the map ends with exactly three distinct -1 cells, the
            // number of destroyed bases gameRun needs to end the campaign.
            if (mapSearch[selX][selY] == -1) {
                j++;
            }
            mapSearch[selX][selY] = -1;
        }
        for (i = 0; i < waitPeople.length; i++) {
            waitPeople[i] = 0;
        }
        // The player starts with 2 soldiers each of types 0 and 1 and none of the others; all
        // enemy counts start at 0.
        for (i = 0; i < aCount.length; i++) {
            if (i < 2) {
                aCount[i] = 2;
            } else {
                aCount[i] = 0;
            }
            eCount[i] = 0;
        }
        // A level outside 0 to 2 leaves money as it was.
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

    /**
     * Clears battle state: every warMap cell empty (-1), start counts and damage zero, no
     * encounter pending, and the base label set. Loading calls it after readGame, so the warMap
     * bytes read from the save are cleared again.
     */
    private void newGame() {
        isRaid = false;
        curStr = BUILD1[0][0];
        tmpStr = BUILD1[0][0];
        tempInt = 0;
        for (i = 0; i < 5; i++) {
            for (j = 0; j < 5; j++) {
                warMap[i][j] = -1;
            }
        }
        for (i = 0; i < aAll.length; i++) {
            aAll[i] = 0;
            eAll[i] = 0;
            aDamage[i] = 0;
            eDamage[i] = 0;
        }
    }

    /**
     * Picks the troop type that acts after the one on the current cell. For the player it reads
     * warMap[selX][selY] and tries the lower types in turn, wrapping from 0 to 4, taking the first
     * with soldiers; if no other type has any, the current type is kept. From type 2 with aCount
     * {0, 5, 0, 3, 0} it picks 1. The enemy side does the same over eCount for cells 5 to 9. It
     * must run while the acting unit still stands on that cell.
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
                // Any other cell value, an empty cell included, leaves aCur unchanged.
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
     * Plans the turn of the acting enemy at (eX, eY): it writes a target cell to eTmpX, eTmpY and
     * sets gameState to 26 to attack or 25 to move. The ally it goes after is the highest type
     * that still has soldiers.
     */
    private void ePosition() {
        // 敌方单位在 warMap 上寻找目标位置 eTmpX,eTmpY
        try {
            // 先找到我们的人
            int aaTmp = 0;
            // Keeps the last index with soldiers, so aaTmp ends on the highest living ally type.
            for (i = 0; i < aCount.length; i++) {
                if (aCount[i] > 0) {
                    aaTmp = i;
                }
            }
            // 根据走到下一步状态
            if ((warMap[eX][eY] == 6) || (warMap[eX][eY] == 7)) {
                // Cells 6 and 7 are enemy types 1 and 2, which shoot: they aim straight at that
                // ally wherever it stands. The other types first attack an adjacent ally, checking
                // left, right, up and down in that order, where a cell holding 0 to 4 counts as an
                // ally.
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
                            // Once the ally's cell is found the enemy moves toward it. Types 3 and
                            // 4 (cells 8 and 9) first try two cells in a straight line when both
                            // are free and the gap is more than one, then fall back to single
                            // steps. From (4, 2) toward an ally at (0, 2) with (3, 2) and (2, 2)
                            // free: rows match, eX 4 > i + 1 = 1, so the target is (2, 2).
                            if (warMap[i][j] == aaTmp) {
                                // Type 0 (cell 5) moves one cell, preferring to close the row gap,
                                // then the column gap, then any free neighbour. From (4, 3) toward
                                // (0, 1) with (4, 2) free it goes to (4, 2).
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
            // An index outside the grid during planning ends the method with a message; whatever
            // was set before that stays.
            System.out.println("**********  ePosition()  **********");
        }
    }

    /**
     * Writes num as four bytes, lowest first. For 1000 (0x3E8) that is E8, 03, 00, 00 at offset to
     * offset + 3.
     */
    private void int2Byte(byte[] data, int offset, int num) {
        data[offset] = (byte) (num & 0xff);
        data[offset + 1] = (byte) ((num >> 8) & 0xff);
        data[offset + 2] = (byte) ((num >> 16) & 0xff);
        data[offset + 3] = (byte) (num >> 24);
    }

    /**
     * Reads four bytes written by int2Byte. Java bytes are signed, so each negative byte gets 256
     * added: E8 reads as -24 and becomes 232, plus 3 << 8 = 768, giving 1000. For negative numbers
     * the top byte shifted by 24 wraps the int back below zero, so FF FF FF FF gives -1.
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

    /**
     * Packs progress into 200 bytes and writes it as record 1 of store game2. Money and troop
     * counts take four bytes each and the rest one byte each, so values outside -128 to 127 wrap
     * in those. Returns false if the store cannot be opened or written.
     */
    private boolean saveGame() {
        byte[] data = new byte[200];
        // money fills offsets 0 to 3. aCount goes to offsets 10, 15, 20, 25 and 30, four bytes
        // each with one spare byte after, and waitPeople follows at 40 to 60 in the same way.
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
        // Single-byte area from offset 70: 13 scalars, then aLevel, sLevel, bLevel, mapSearch and
        // warMap, 87 bytes that end before offset 157; the rest of the array stays zero.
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
        // i and j hold what the waitPeople loop left in them, 5 and 65.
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
            // The store is created if missing. setRecord on a store without records throws
            // InvalidRecordIDException, and addRecord then makes the first record, which gets ID
            // 1, so later saves overwrite it.
            RecordStore pRecord = RecordStore.openRecordStore("game2", true);
            try {
                pRecord.setRecord(1, data, 0, data.length);
            } catch (InvalidRecordIDException iride) {
                try {
                    pRecord.addRecord(data, 0, data.length);
                } catch (Exception e) {
                    pRecord.closeRecordStore();
                    return false;
                }
            } catch (Exception e) {
                pRecord.closeRecordStore();
                return false;
            }
            pRecord.closeRecordStore();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Restores the layout saveGame writes. No game field is changed until the record has been read
     * and its length checked, so a missing or wrong-sized record leaves the game as it was and
     * returns false.
     */
    private boolean readGame() {
        try {
            RecordStore pRecord = RecordStore.openRecordStore("game2", true);
            // On a first run the store is empty, so getRecord throws. The catch below then makes
            // this return false, once the store is closed.
            byte[] data;
            try {
                data = pRecord.getRecord(1);
            } finally {
                pRecord.closeRecordStore();
            }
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
            // Single bytes come back sign-extended, so a value saved above 127 reads back
            // negative; mapSearch values -1, 0, 1, 2 and 20 return as written.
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
     * Loads /res/<name>; on failure it prints the error and returns null.
     */
    private Image imgLoad(String imgName) {
        try {
            return Image.createImage("/res/" + imgName);
        } catch (Exception e) {
            System.out.println("img error: " + e.toString());
        }
        return null;
    }

    /**
     * Called once from state -1. imgBuild[i] comes from build<i>.png for i 0 to 6.
     */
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

    /**
     * true builds a new player from /res/Hero.mid that loops without end (loop count -1); false
     * stops, frees and drops the current one. Any error, a missing player included, is printed and
     * otherwise ignored.
     */
    private void setSound(boolean isMusic) {
        try {
            if (isMusic) {
                sndPlayer = Manager.createPlayer(getClass().getResourceAsStream(
                        "/res/Hero.mid"), "audio/midi");
                sndPlayer.realize();
                sndPlayer.prefetch();
                sndPlayer.setLoopCount(-1);
                sndPlayer.start();
            } else {
                sndPlayer.stop();
                sndPlayer.deallocate();
                sndPlayer = null;
                System.gc();
            }
        } catch (Exception e) {
            System.out.println("setSound: " + e.toString());
        }
    }

    /**
     * The unsigned shift clears the sign bit, so the remainder lies in 0 to max - 1; max must be
     * positive.
     */
    private int getRandValue(int max) {
        return (rand.nextInt() >>> 1) % max;
    }

    /**
     * Daily income from buildings: 1000, 2000 or 4000 for bLevel[0] of 1, 2 or 3, plus 100 or 500
     * for bLevel[2] of 1 or 2, so bLevel {2, 1, 1} gives 2100. With tp 0 the sum only goes to
     * nextMoney for display; otherwise the day advances, weekly recruits arrive, the sum is added
     * to money and the day's commands are freed.
     */
    private void endBout(int tp) {// 是否结束轮回
        int tmp = 0;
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
            // after month 12.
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
                if (month > 12) {
                    month = 1;
                }
            }
            // On days 7, 14, 21 and 28 each troop type gains recruits in proportion to its
            // building level, 10, 8, 4, 2 and 1 per level; aLevel {1, 2, 0, 0, 0} adds 10 and 16.
            if (today % 7 == 0) {
                waitPeople[0] += 10 * aLevel[0];
                waitPeople[1] += 8 * aLevel[1];
                waitPeople[2] += 4 * aLevel[2];
                waitPeople[3] += 2 * aLevel[3];
                waitPeople[4] += 1 * aLevel[4];
            }
            // Money is capped at 99999, the largest value drawNum can show.
            money += tmp;
            if (money > 99999) {
                money = 99999;
            }
            // Clearing both flags allows exploring, attacking, recruiting, building and learning
            // again on the new day.
            isUpdate = 0;
            isSearch = 0;
        }
    }

    /**
     * Fills the game area black and leaves the clip on it.
     */
    private void clear(Graphics g) {
        g.setClip(0, 0, SCREEN_WD, SCREEN_HI);
        g.setColor(0x00000000);
        g.fillRect(GAME_TOP, GAME_LEFT, GAME_WD, GAME_HI);
        g.setClip(GAME_TOP, GAME_LEFT, GAME_WD, GAME_HI);
    }

    /** 文字 */
    private void infoNewLine(String str, int lineWd) {
        // Splits str into lines no wider than lineWd pixels: lineChar gives the length of each
        // first line, a line ending in '\n' is stored without it, and the rest of the string is
        // split again until it fits whole.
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
     * Returns how many characters make up the first line of str, including a '\n' that ends it, or
     * 0 if the whole string fits in linewd; len trails i by one. With 6-px characters and linewd
     * 16, 'abcd' overflows at i 2 and returns 2, and 'ab\ncd' meets the newline at i 2 and returns
     * 3, so the caller keeps 'ab'. A first character wider than linewd still returns 1, so every
     * split moves forward. It counts with the field i.
     */
    private int lineChar(String str, int linewd) {
        int len = 0;
        int wd = 0;
        for (i = 0; i < str.length(); i++) {
            if (str.charAt(i) == '\n') {
                // A newline as the very first character gives an empty line.
                if (i == 0) {
                    return len + 1;
                } else {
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

    /**
     * 绘制计数
     * @param g  Graphics对象
     * @param num 绘数字
     * @param x  绘X
     * @param y 绘Y 
     */
    private void drawNum(Graphics g,int num,int x,int y){
        // imgNum is read as a strip of 5-px digits starting with 0: each digit is drawn through a
        // 5x5 clip with the strip moved left by 5 times the digit, digits 5 px apart. Up to five
        // digits are drawn; values above 99999 draw nothing. For 305 the first digit 3 moves the
        // strip 15 px, then (305 - 300) / 10 = 0 and (305 - 300) / 1 = 5.
        if(num<=9){
            g.setClip(x,y,5,5);
            g.drawImage(imgNum,x-5*num,y,Graphics.TOP | Graphics.LEFT); 
        }else if(num>=10 && num<=99){
            g.setClip(x,y,5,5);
            g.drawImage(imgNum,x-5*(num/10),y,Graphics.TOP | Graphics.LEFT); 
            g.setClip(x+5,y,5,5);             
            g.drawImage(imgNum,x+5-5*(num-(num/10*10)),y,Graphics.TOP | Graphics.LEFT);
        }else if(num>=100 && num <=999){
            g.setClip(x,y,5,5);
            g.drawImage(imgNum,x-5*(num/100),y,Graphics.TOP | Graphics.LEFT); 
            // For place j, num - num / j * j keeps the lower digits, and dividing by j / 10 takes
            // the leading one of them.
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
        // Leaves the game-area clip for the caller.
        g.setClip(GAME_LEFT,GAME_TOP,GAME_WD,GAME_HI);
    }
    
    /**
     * 等待操作
     * @param loopTime 循环等待时间
     * @param retState 返回状态
     * @param gState 返回子状态
     */
    private void doWait(int loopTime,int retState,int gState){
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
        // Prepares a one-line note: tmpStr holds the text and loop counts 100-ms frames, so 3000
        // ms is 30 frames, while a negative time waits for a key. The caller sets state to 24 or
        // 25 itself. When str is null the state goes straight to retState.
        if(str!=null && str!=""){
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
        // Wraps str at 160 px into infoLines for the state-22 frame and sets only oldState, so
        // gameState is not restored when this note closes.
        if(str!=null && str!=""){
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
        // Wraps str at 117 px into infoLines for the frames of states 21 and 23 and records both
        // return states; the caller sets state.
        if(str!=null && str!=""){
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
        // Handles key once per frame for the current state: menus, help, difficulty and intro
        // here, state 20 through gameKey, and states 21 to 25 close their notes.
        switch(this.state){
            case 2:
            case 10:
                // Up and down wrap through maxCursor rows. They do not reset key, so holding one
                // moves the cursor every frame.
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
                                this.oldState=2;
                                this.state=5; 
                                this.maxCursor = LEVEL_STR.length;
                                break;
                            case 1://载入进度
                                // readGame fills the saved fields, newGame then clears warMap and
                                // the battle arrays, and endBout(0) recomputes nextMoney. On
                                // failure a 3-second state-25 note shows over the main menu.
                                if(readGame()){
                                    newGame();
                                    state = 20;
                                    gameState = 0;
                                    isGaming = true;
                                    endBout(0);
                                }else{
                                    this.state=25;
                                    this.showSmallNote("没有进度",3000,2,0);
                                }
                                break;
                            case 2:
                                // Each toggle calls setSound: on builds a new player, off stops
                                // the current one.
                                isSound=!isSound; //更改声音
                                this.setSound(isSound);
                                break;
                            case 3://游戏帮助
                                this.oldState=2;
                                this.state=3;
                                // Wrap width is GAME_LEFT+GAME_WD-30, which is 146 when GAME_LEFT is
                                // 0: the width of the help box.
                                this.infoNewLine(HELP_STR,GAME_LEFT+GAME_WD-30);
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
                                // state must be 25 before showSmallNote, which only records where
                                // to return; the note then goes back to this game menu.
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
                                this.infoNewLine(HELP_STR,GAME_LEFT+GAME_WD-30);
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
                                // Ending a game returns to the main menu without saving.
                                this.state=2;
                                this.isGaming=false;
                                this.gameState=0;
                                key = 0;
                                this.maxCursor = MENU_STR.length;
                                this.cursor = 0;
                                break;
                        }                        
                    }
                    key=0;
                    
                }else if(key==7 && this.state==10){ //游戏选单中返回游戏
                    // The right soft key returns to play only from the game menu; in the main menu
                    // it does nothing.
                    this.state=20;
                    this.gameState=0;
                    key=0;
                }
                break;
            case 3:
            case 4:  
                if(key==7){  //返回
                    // Back from help or info returns to the game menu during play and to the main
                    // menu otherwise, with the cursor on the first row.
                    this.state = this.isGaming?10:2;
                    this.key = 0;
                    this.infoTop=0;
                    this.maxCursor = this.isGaming?GAME_MENU_STR.length:MENU_STR.length;
                    this.cursor = 0;
                }else if(key==1){
                    // Only the help page scrolls, one line per frame while the key is held, with
                    // infoTop kept between 0 and 40.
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
                    // level is taken from cursor before initGame, which sets starting money from
                    // it; newGame then clears the battle state.
                    this.state=6;
                    this.level = this.cursor;
                    this.oldState=5;
                    this.infoNewLine(SCENE_STR,130);
                    this.infoTop=0;
                    this.initGame();
                    this.newGame();
                    key = 0;
                }else if(key == 7){
                    // Back returns to oldState, the main menu that opened this screen.
                    this.state=this.oldState;
                    this.cursor = 0;
                    this.maxCursor = MENU_STR.length;
                    this.infoTop=0;
                    key = 0;
                }else if(key==1){
                    this.cursor--;
                    if(this.cursor < 0) this.cursor = this.maxCursor-1;
                    this.level = this.cursor;
                }else if(key==2){
                    this.cursor++;
                    if(this.cursor > this.maxCursor-1) this.cursor=0;
                    this.level = this.cursor;
                }
                break;
            case 6:
                // During the intro the right soft key starts play at once, and holding down adds 3
                // px per frame on top of run()'s own 1 px.
                if(key == 7){
                    this.state=20;
                    this.isGaming = true;
                    this.gameState=0;
                    this.key = 0;
                }else if(key == 2){
                    this.infoTop+=3;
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
                // Confirm ends the day: endBout(1) pays income and grants recruits, then a
                // state-22 note lists the money and waiting recruits and returns to play after 3
                // s. gameState stays as it was.
                if(key==6 || key==5){
                    this.endBout(1);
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
                    // Cancel closes the question at once and returns to oldState, 20.
                    this.loop = -1;
                    this.state = this.oldState;
                    key = 0;
                }
                break;
            case 22:
                // Confirm, left soft key or back all close the day note.
                if(key==6 || key==5 || key==7){
                    this.loop = -1;
                    this.state =this.oldState;
                    key = 0;
                }
                break;
            case 23:
            case 24:
            case 25:
                // Closing a note of states 23 to 25 also restores gameState, as the timer in run()
                // does.
                if(key==6 || key==5 || key==7){
                    this.loop = -1;
                    this.state =this.oldState;
                    this.gameState = this.oldGameState;
                    key = 0;
                }
                break;
        }
    }

    /**
     * 游戏画面中的键盘事件
     * key值：1上 2下 3左 4右 5确认 6、7软键
     */
    private void gameKey() {
        // Handles key during play by gameState: 0 to 9 are the base and its menus, 21 and 23 the
        // battle cursor; other battle states run without input.
        switch (gameState) {
            case 0://主界面事件
                // curMain picks one of three base icons and wraps between 0 and 2; up and left go
                // back, down and right forward.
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
                    // Icon 0 opens the explore, attack and recruit menu unless the day's map
                    // command is used (isSearch); icon 1 opens the skill grid and icon 2 the
                    // building grid unless something was upgraded today (isUpdate). The building
                    // grid has 8 entries: cursor 0 to 2 are BUILD1 and 3 to 7 BUILD2.
                    switch (curMain) {
                        case 0://判断是否已经探索（地图探索或攻打敌人）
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
                                maxCursor = bLevel.length + aLevel.length;
                            }
                            break;
                    }
                    key = 0;
                } else if (key == 7) {
                    // Back opens the game menu.
                    state = 10;
                    maxCursor = GAME_MENU_STR.length;
                    cursor = 0;
                    key = 0;
                } else if (key == 6) {//结束回合
                    // The left soft key asks whether to end the day; state 21 waits for confirm or
                    // cancel and otherwise returns to play after 3 s.
                    state = 21;
                    showGameNote("是否结束回合？", 3000, 20, gameState);
                    key = 0;
                }
                break;
            case 1://子菜单事件
            case 2:
            case 3:
            case 7:
                // In the grid screens 2, 3 and 7, up and down move a whole row of two and left and
                // right one entry; every move clamps at the ends. In gameState 2, down from cursor
                // 1 gives 3, 5, 7 and then stays at 7.
                if (key == 1) {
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
                    currLine = 0;
                    currTopIndex = 0;
                    // Explore and attack share the map screen with the cursor at the corner;
                    // isRaid tells gameRun that a fight from exploring keeps the encounter's enemy
                    // counts.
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
                        // tmpStr is the name the upgrade would reach, which paintGame case 6 uses
                        // to pick the price and requirement text. Rows 0 and 1 start at level 1,
                        // so their current level indexes the next name, and level 3 is clamped to
                        // column 2. For BUILD2, aLevel 0 or 1 picks the column: cursor 4 with
                        // aLevel[1] at 1 gives BUILD2[1][1].
                        if (cursor >= 0 && cursor <= 2) {
                            if (cursor == 2 && bLevel[cursor] == 2) {
                                tmpStr = BUILD1[2][2];
                            } else {
                                tmpStr = BUILD1[cursor][bLevel[cursor]!=3?bLevel[cursor]:2];
                            }
                        } else {
                            tmpStr = BUILD2[cursor-3][aLevel[cursor-3]<2? aLevel[cursor-3] : 1];
                        }

                        // The detail page opens only below the top level: 3 for rows 0 and 1, 2
                        // for row 2 and for the BUILD2 entries.
                        if (((cursor == 0 || cursor == 1) && bLevel[cursor] != 3) || (cursor == 2 && bLevel[cursor] != 2) ||
                                (cursor > 2  && aLevel[cursor-3] != 2)) {
                            gameState = 6;
                            tmpInt = 0;
                        }

                    } else if (gameState == 3) {//技能升级
                        // A learned skill does not open its page.
                        if (sLevel[cursor] != 1) {
                            gameState = 5;
                            maxCursor = sLevel.length;
                        }
                    } else if (gameState == 7) {//招兵
                        // Recruiting needs the type's building (aLevel at least 1), because the
                        // price is read from aMONEY at aLevel - 1.
                        if(aLevel[cursor] == 0){
                            state = 23;
                            showGameNote("级别不够，请先升级！",2000,20,0);
                            key=0;
                        }
                        else {
                            gameState = 8;
                            tmpInt=0;
                        }
                    }
                    key = 0;
                } else if (key == 7) {
                    // Back from any submenu returns to the base screen and resets the grid paging.
                    currLine = 0;
                    currTopIndex = 0;
                    gameState = 0;
                    cursor = 0;
                    key = 0;
                }
                break;
            case 4://地图的选择
            case 9:
                // The map cursor wraps around the 6x6 grid.
                if (key == 1) {
                    selY--;
                    if (selY < 0) {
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
                        // Only an unexplored cell gives an event; it uses the day's map command
                        // and is marked explored first.
                        if (mapSearch[selX][selY] == 0) {//未探索
                            isSearch = 1;
                            mapSearch[selX][selY] = 1;   //已经探索了

                            // tmpInt is the event index 0 to 8; indexes 0 to 5 change money, which
                            // is then held between 0 and 99999.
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
                                if (money <= 0) {
                                    money = 0;
                                } else if (money > 99999) {
                                    money = 99999;
                                }


                            } else {
                                // Indexes 6 to 8 raise a band whose size grows with the month,
                                // months 4 and later sharing the largest ranges.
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

                                int aaCount = aCount[0] + aCount[1] + aCount[2] + aCount[3] + aCount[4];
                                int eeCount = eCount[0] + eCount[1] + eCount[2] + eCount[3] + eCount[4];
                                // The outcome compares totals: fewer than twice the band means a
                                // fight, and the note returns to gameState 20 so the battle starts
                                // with these counts; more than three times means the band joins,
                                // each type's count added to aCount; anything else, it flees. With
                                // 4 soldiers against a first-month band of at least 8, 4 < 16
                                // gives a fight.
                                if (aaCount < eeCount * 2) {
                                    showGameNote(mapStr[8], 3000,20 , 20);//显示被灭通知
                                } else if (aaCount > eeCount * 3) {
                                    showGameNote(mapStr[7], 3000,20 , 0);//消灭了，补充了兵员
                                    for (i = 0; i < aCount.length; i++) {
                                        aCount[i] += eCount[i];
                                    }
                                } else {
                                    showGameNote(mapStr[6], 3000, 20, 0);//成功了，但未补充兵员
                                }
                            }
                        } else if (mapSearch[selX][selY] == -1) {//敌方基地
                            // A hidden base becomes 2, found, and is marked on the map from now
                            // on.
                            isSearch = 1;//已经探索了
                            mapSearch[selX][selY] = 2;
                            showGameNote("发现敌人基地！", 3000, 20, 0);
                        }else{
                            showGameNote("此地已被探索过了！", 3000, 20, gameState);
                        }
                    } else {//进入地图战争
                        // Attacking needs an explored cell holding a found base and at least one
                        // soldier. The cell is marked 20, destroyed, before the battle starts, and
                        // the day's map command is used.
                        if (mapSearch[selX][selY] <= 0) {
                            state = 23;
                            showGameNote("此处还没有被探索！",3000,20,gameState);
                        }else if (mapSearch[selX][selY] == 2) {
                            if(aCount[0]<=0&&aCount[1]<=0&&aCount[2]<=0&&aCount[3]<=0&&aCount[4]<=0){
                                state = 23;
                                showGameNote("无兵攻打！",3000,20 , 0);
                            }else{
                                gameState = 20;//进入战争界面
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
                    // Learning checks in order: already learned, money, then the prerequisite from
                    // SKILL's order. Success pays the price, refreshes nextMoney and uses the
                    // day's upgrade. Cursor 3 needs at least 5000 and sLevel[2] set.
                    if (sLevel[cursor] == 1) {
                        showGameNote("此项已升级完毕！", 2000, 20,0);
                    } else {
                        if (money >= sMONEY[cursor]) {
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
                    // Maxed entries are reported first, then money is checked against the price
                    // for the current level, then each building's own requirement.
                    if (((cursor == 0 || cursor == 1) && bLevel[cursor] >= 3) ||
                            (cursor == 2 && bLevel[2] >= 2) ||
                            ((cursor >= 3 && cursor <= maxCursor - 1) && aLevel[cursor - 3] >= 2)) {
                        showGameNote("此项已升级完毕！", 2000,20 , 0);
                    } else {
                        if((cursor >= 0 && cursor <= 2 && money < b1MONEY[cursor][bLevel[cursor]])||
                                (cursor >= 3 && cursor <=7 && money < b2MONEY[cursor-3][aLevel[cursor-3]])){
                            showGameNote("您的条件不足！", 2000,20 , 0);
                        }
                        else if (cursor == 0) {
                            // Entry 0 reaches level 2 once row 2 is built and level 3 once row 1
                            // is at 2; entry 1 reaches 2 once row 0 is at 2 and 3 freely; entry 2
                            // reaches 1 freely and 2 once rows 0 and 1 are at 3. Cursor 0 at level
                            // 1 with 2500 money and bLevel[2] at 1 ends at level 2 with 500 left.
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
                            // For troop buildings level 2 needs the matching skill sLevel[cursor -
                            // 3]; level 1 of cursor 5 to 7 needs earlier troop buildings, as
                            // checked below.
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
                // tmpInt is the number being hired. Each right press charges one soldier's price
                // while money and waiting recruits allow, and each left press refunds one, so
                // money already reflects the choice; neither resets key, so a held key repeats
                // every frame. With price 22, 8 waiting and 100 money, four presses leave 12 and a
                // fifth is refused.
                if (key == 3 && tmpInt > 0) {
                    tmpInt--;
                    money += aMONEY[cursor][aLevel[cursor]-1];
                } else if (key == 4 && money>=aMONEY[cursor][aLevel[cursor]-1]&&waitPeople[cursor] - tmpInt > 0) {
                    tmpInt++;
                    money -= aMONEY[cursor][aLevel[cursor]-1];
                } else if (key == 5 || key == 6) {
                    // Confirming with none chosen just returns to the list; otherwise the soldiers
                    // join aCount, leave waitPeople, the day's map command is used and the base
                    // screen opens.
                    if (tmpInt == 0) {
                        gameState = 7;
                    } else {
                        gameState = 0;
                        maxCursor = ARMS.length;
                        aCount[cursor] += tmpInt;
                        waitPeople[cursor] -= tmpInt;
                        isSearch = 1;
                    }
                    key = 0;
                } else if (key == 7) {
                    // Back recruits none, so the soldiers picked are paid back.
                    money += tmpInt * aMONEY[cursor][aLevel[cursor]-1];
                    gameState = 7;
                    key = 0;
                }
                break;
            case 21:
            case 23:
                // The battle cursor selTmpX, selTmpY wraps over the 5x5 grid; gameState 21 chooses
                // where the acting unit moves, 23 which enemy it attacks.
                if (key == 1) {
                    selTmpY--;
                    if (selTmpY < 0) {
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
                    // In the move screen the unit's own cell is a choice too: the unit stays.
                    if (gameState == 21 || selTmpX!=selX||selTmpY!=selY) {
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
                                // The enemy's turn: ePosition sets its target cell, and the state
                                // with it, as after a move.
                                ePosition();
                                key = 0;
                                return;
                            }
                            // Moves need an empty target. Type 0 goes one cell; types 3 and 4 go
                            // up to two, straight through an empty middle cell or one step
                            // diagonally when either corner cell is empty; types 1 and 2 have no
                            // move branch here. Type 3 at (1, 1) reaches (2, 2) if (2, 1) or (1,
                            // 2) is empty. A target that fits no rule leaves the state as it is.
                            if (warMap[selTmpX][selTmpY] < 0) {
                                if (warMap[selX][selY] == 0 && Math.abs(selTmpX - selX) + Math.abs(selTmpY - selY) <= 1) {
                                    gameState = 22;
                                } else if ((warMap[selX][selY] == 3 || warMap[selX][selY] == 4) &&
                                        Math.abs(selTmpX - selX) + Math.abs(selTmpY - selY) <= 2) {
                                    if (Math.abs(selTmpX - selX) + Math.abs(selTmpY - selY) == 1) {
                                        gameState = 22;
                                    } else if (Math.abs(selTmpX - selX) + Math.abs(selTmpY - selY) == 2) {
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
                            // Types 1 and 2 shoot at any enemy cell; the others hit only an enemy
                            // directly left, right, above or below. A chosen cell without an enemy
                            // shows a 2-second note and returns to the same choice.
                            if (warMap[selX][selY] == 1 || warMap[selX][selY] == 2) {
                                if (warMap[selTmpX][selTmpY] >= 5) {
                                    gameState = 24;
                                } else {
                                    state = 24;
                                    showSmallNote("没有敌人",2000,20,gameState);
                                }
                            } else {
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

	/**
	 * Draws the game screen for gameState; paint calls it for states 20 to 24 before drawing any
	 * note. Its loops use the fields i and j.
	 */
	private void paintGame(Graphics g) {
		clear(g);
		switch (gameState) {
		// The base screen: background anchored by its bottom-left corner on the screen's bottom
		// edge, then date, money, the buildings owned, the label box, soft-key icons and the hand.
		case 0: //主菜单
			//背景
			g.drawImage(imgBg, 0, SCREEN_HI, Graphics.BOTTOM | Graphics.LEFT);
			//时间
			if (today > 9) {
				// A one-digit day starts 3 px further right than a two-digit one.
				drawNum(g, today, 57, 176);
			} else {
				drawNum(g, today, 60, 176);
			}
			drawNum(g, (month), 44, 176);
			//金钱
			drawNum(g, money, 48, 184);
			//建筑物
			g.setClip(GAME_LEFT, GAME_TOP, GAME_WD, GAME_HI);
			// With the building for troop type 1, its image alternates with imgBuild[6] every two
			// frames: systemCount % 4 of 0 or 1 shows the first.
			if (aLevel[1] >= 1) {
				if (systemCount % 4 == 0 || systemCount % 4 == 1) {
					g.drawImage(imgBuild[1], 89, 0+196, Graphics.BOTTOM | Graphics.LEFT);
				} else {
					g.drawImage(imgBuild[6], 89, 0+196, Graphics.BOTTOM | Graphics.LEFT);
				}
			}
			g.setClip(GAME_LEFT, GAME_TOP, GAME_WD, GAME_HI);
			if (bLevel[2] >= 1) {
				g.drawImage(imgBuild[2], 5, 69, Graphics.TOP | Graphics.LEFT);
			}
			g.setClip(GAME_LEFT, GAME_TOP, GAME_WD, GAME_HI);
			if (aLevel[0] >= 1) {
				g.drawImage(imgBuild[3], 69, 85, Graphics.TOP | Graphics.LEFT);
			}
			if (aLevel[2] >= 1) {
				g.drawImage(imgBuild[0], 95, 66, Graphics.TOP | Graphics.LEFT);
			}
			if (aLevel[3] >= 1) {
				g.drawImage(imgBuild[4], 34, 108, Graphics.TOP | Graphics.LEFT);
			}
			
			//建筑动画
			if (aLevel[4] >= 1) {
				g.drawImage(imgBuild[5], 59, 0, Graphics.TOP | Graphics.LEFT);
				//逐帧播放建筑效果（4列帧图）
					int frameTemp = (systemCount % 16) / 2;
					int row = frameTemp / 4;
					int column = frameTemp % 4;
					g.setClip(65 - 35 , 57 - 68, 96, 97);
					g.drawImage(imgXiaoGuo, 65 - 35 - (96 * column), 57 - 68 - (97 * row),
							0);
			}
			
			//提示文字框
			g.drawImage(imgBorder3, GAME_LEFT + 53, GAME_TOP + 148, Graphics.TOP | Graphics.HCENTER);
			g.setColor(0x663399);
			// curStr is the label gameRun sets for the selected icon.
			g.drawString(curStr, 53, 152, (Graphics.TOP | Graphics.HCENTER));
			//软键图标
				g.setClip(5, 187, 16, 16);
				g.drawImage(imgSmallImage, -227, -40 + 186, 0);
				
				g.setClip(155, 187, 16, 16);
				g.drawImage(imgSmallImage, -45, -40 + 186, 0);
			
			//画光标
			if (curMain == 0) {
				// The hand sits at a fixed spot for each icon and bobs 1 px on alternate frames.
				tmpX = GAME_LEFT + 25;
				tmpY = GAME_TOP + 30;
			} else if (curMain == 1) {
				tmpX = GAME_LEFT + 123;
				tmpY = GAME_TOP + 30;
			} else if (curMain == 2) {
				tmpX = GAME_LEFT + 149;
				tmpY = GAME_TOP + 119;
			}
			
			//手形光标上下跳动
			int tempY = systemCount % 2;
			g.setClip(tmpX, tmpY + tempY, 16, 18);
			g.drawImage(imgSmallImage, tmpX - 288, tmpY - 0 + tempY,
					Graphics.TOP | Graphics.LEFT);
			
			
			break;
		case 1: //进入迷宫，攻打敌人，招募士兵
			//背景
			g.drawImage(imgMenuBg, GAME_LEFT, GAME_TOP, Graphics.TOP | Graphics.LEFT);
			
			// The three menu rows are 62 px apart; text starts at y 62 and the hand at 34 + cursor
			// * 62, so cursor 2 puts it at 158.
			g.setColor(0);
			
			//计算第一个menu类的位置
			tmpY = 89 -27;
			
			g.setClip(0, 0, SCREEN_WD, SCREEN_HI);
			g.drawImage(imgKuang, 72, 24, 0);
			g.setClip(75, 27, 29, 30);
			g.drawImage(imgSmallImage, -87, 26, 0);
			g.setClip(0, 0, SCREEN_WD, SCREEN_HI);
			g.drawImage(imgKuang, 72, 86, 0);
			g.setClip(77, 92, 24, 22);
			g.drawImage(imgSmallImage, 41, 86, 0);
			g.setClip(0, 0, SCREEN_WD, SCREEN_HI);
			g.drawImage(imgKuang, 72, 148, 0);
			g.setClip(74, 149, 31, 32);
			g.drawImage(imgSmallImage, 74, 149, 0);
			//手形光标
			drawHand(g, 100, 34 + cursor * 62);
			//menu类字体设置
			g.setColor(255, 0, 0);
			g.setClip(0, 0, SCREEN_WD, SCREEN_HI);
			//画menu类
			for (i = 0; i < MSTR.length; i++) {
				g.drawString(MSTR[i], 88, tmpY, Graphics.TOP | Graphics.HCENTER);
				tmpY += 62;
			}
			
			g.setClip(5, 187, 16, 16);
			g.drawImage(imgSmallImage, -227, -40 + 186, 0);
			
			g.setClip(155, 187, 16, 16);
			g.drawImage(imgSmallImage, -45, -40 + 186, 0);
			
			break;
		case 2: // 内政厅：建筑列表
			//背景
			g.drawImage(imgMenuBg, GAME_LEFT, GAME_TOP, Graphics.TOP | Graphics.LEFT);
			// Paging of the two-column grid: cursor / 2 is the cursor's row and two rows are
			// shown. Reaching row currTopIndex + 2 scrolls down one row, row currTopIndex - 1
			// scrolls up one. Cursor 5 is row 2, so with currTopIndex 0 it becomes 1 and entries 2
			// to 5 show.
			g.setColor(0);
			
			//当前行
			currLine = cursor / 2;
			//如果欲显示的行不在上一次行的范围内，就做调整
			if (currLine - currTopIndex == 2) {
				currTopIndex++;
			} else if (currLine - currTopIndex == -1) {
				currTopIndex--;
			}
			
				tmpY = GAME_TOP + 29;
				// BUILD1 fills grid slots 0 to 2, so only those from the first visible slot up to
				// the BUILD1 length are named.
				int tempDestIndex = currTopIndex * 2 + 4;
				if (tempDestIndex > BUILD1.length) {
						tempDestIndex = BUILD1.length;
				}
			//画BUILD1建筑名
			for (i = (currTopIndex * 2); i < tempDestIndex; i++) {
				//最后一项只有两级；满级时追加后缀
				if (i != (BUILD1.length - 1)) {
				// Maxed buildings get the OTHER_STR[14] suffix; the last row clamps its column to
				// 1, so at level 2 it shows BUILD1[2][1] with the suffix.
				if ((i == 0 && bLevel[0] == 3) || (i == 1 && bLevel[1] == 3) || (i == 2 && bLevel[2] == 2)) {
					tmpStr = BUILD1[i][bLevel[i]!=3?bLevel[i]:2] + OTHER_STR[14];
					
				} else {
					tmpStr = BUILD1[i][bLevel[i]!=3?bLevel[i]:2];
				}
				} else {
					if ((i == 0 && bLevel[0] == 3) || (i == 1 && bLevel[1] == 3) || (i == 2 && bLevel[2] == 2)) {
						tmpStr = BUILD1[i][bLevel[i]<2?bLevel[i]:1] + OTHER_STR[14];
						
					} else {
						tmpStr = BUILD1[i][bLevel[i]<2?bLevel[i]:1];
					}
				}
				// Slot within the view: 0 and 1 are the top row at y 72, 2 and 3 the bottom row at
				// y 159, at x 44 and 132.
				switch(i - (currTopIndex * 2)) {
				case 0:
					g.drawString(tmpStr, 44, 72, Graphics.TOP | Graphics.HCENTER);
					break;
				case 1:
					g.drawString(tmpStr, 44 + 88, 72, Graphics.TOP | Graphics.HCENTER);
					break;
				case 2:
					g.drawString(tmpStr, 44, 159, Graphics.TOP | Graphics.HCENTER);
					break;
				case 3:
					g.drawString(tmpStr, 44 + 88, 159, Graphics.TOP | Graphics.HCENTER);
					break;
				}
			}
			
				int tempLength = currTopIndex * 2 + 4;
				if (tempLength > BUILD2.length + 3) {
					tempLength = BUILD2.length + 3;
				}
			//画BUILD2建筑名（从第4格开始）
			i = 3;
			// BUILD2 entries fill slots 3 to 7; the field i holds the offset 3, so j1 - i is the
			// BUILD2 row and the aLevel index.
			for (int j1 = i; j1 < tempLength; j1++) {
				switch(j1 - (currTopIndex * 2)) {
				case 0:
					if (aLevel[j1 - i] == 2) {
						g.drawString(BUILD2[j1 - i][aLevel[j1 - i] < 2 ? aLevel[j1 - i]
				                                                                 : 1]
				                                                                     + OTHER_STR[14], 44, 72, Graphics.TOP | Graphics.HCENTER);
					} else {
					g.drawString(BUILD2[j1 - i][aLevel[j1 - i] < 2 ? aLevel[j1 - i]
						                                                                     : 1], 44, 72, Graphics.TOP | Graphics.HCENTER);
					}
					break;
				case 1:
					if (aLevel[j1 - i] == 2) {
						g.drawString(BUILD2[j1 - i][aLevel[j1 - i] < 2 ? aLevel[j1 - i]
				                                                                 : 1]
				                                                                     + OTHER_STR[14], 44 + 88, 72, Graphics.TOP | Graphics.HCENTER);
					} else {
						g.drawString(BUILD2[j1 - i][aLevel[j1 - i] < 2 ? aLevel[j1 - i]
					                                                                     : 1], 44 + 88, 72, Graphics.TOP | Graphics.HCENTER);
					}
					break;
				case 2:
					if (aLevel[j1 - i] == 2) {
						g.drawString(BUILD2[j1 - i][aLevel[j1 - i] < 2 ? aLevel[j1 - i]
					                                                                 : 1]
					                                                                     + OTHER_STR[14], 44, 159, Graphics.TOP | Graphics.HCENTER);
					} else {
						g.drawString(BUILD2[j1 - i][aLevel[j1 - i] < 2 ? aLevel[j1 - i]
							                                                                     : 1], 44, 159, Graphics.TOP | Graphics.HCENTER);
					}
					break;
				case 3:
					if (aLevel[j1 - i] == 2) {
						g.drawString(BUILD2[j1 - i][aLevel[j1 - i] < 2 ? aLevel[j1 - i]
							                                                                 : 1]
							                                                                     + OTHER_STR[14], 44 + 88, 159, Graphics.TOP | Graphics.HCENTER);
					} else {
						g.drawString(BUILD2[j1 - i][aLevel[j1 - i] < 2 ? aLevel[j1 - i]
								                                                                     : 1], 44 + 88, 159, Graphics.TOP | Graphics.HCENTER);
					}
				}
			}
			
			//建筑图标
			for (int w = currTopIndex * 2; w < currTopIndex * 2 + 4; w++) {
				// neiZhengTing has one rectangle for each of the 8 slots. The frame is drawn
				// first, then the icon through a clip 1 px inside it.
				switch(w - currTopIndex * 2) {
				case 0:
					g.setClip(0, 0, SCREEN_WD, SCREEN_HI);
					g.drawImage(imgKuang, 27, 35, 0);
					g.setClip(28, 36, neiZhengTing[w][2], neiZhengTing[w][3]);
					g.drawImage(imgSmallImage, 27 - neiZhengTing[w][0] + 1, 35 - neiZhengTing[w][1] + 1, 0);
					break;
				case 1:
					g.setClip(0, 0, SCREEN_WD, SCREEN_HI);
					g.drawImage(imgKuang, 115, 35, 0);
					g.setClip(116, 36, neiZhengTing[w][2], neiZhengTing[w][3]);
					g.drawImage(imgSmallImage, 115 - neiZhengTing[w][0] + 1, 35 - neiZhengTing[w][1] + 1, 0);
					break;
				case 2:
					g.setClip(0, 0, SCREEN_WD, SCREEN_HI);
					g.drawImage(imgKuang, 27, 122, 0);
					g.setClip(28, 123, neiZhengTing[w][2], neiZhengTing[w][3]);
					g.drawImage(imgSmallImage, 27 - neiZhengTing[w][0] + 1, 122 - neiZhengTing[w][1] + 1, 0);
					break;
				case 3:
					g.setClip(0, 0, SCREEN_WD, SCREEN_HI);
					g.drawImage(imgKuang, 115, 122, 0);
					g.setClip(116, 123, neiZhengTing[w][2], neiZhengTing[w][3]);
					g.drawImage(imgSmallImage, 115 - neiZhengTing[w][0] + 1, 122 - neiZhengTing[w][1] + 1, 0);
					break;
				}
			}
			
			//画手指
			switch((cursor - currTopIndex * 2)%4) {
			// The hand points from the right side of the selected slot's frame.
			case 0:
				handX = 72 - 14;
				handY = 35 + 9;
				break;
			case 1:
				handX = 160 - 14;
				handY = 35 + 9;
				break;
			case 2:
				handX = 72 - 14;
				handY = 122 + 9;
				break;
			case 3:
				handX = 160 - 14;
				handY = 122 + 9;
				break;
			}
			//画手指
			drawHand(g, handX, handY);
			
			g.setClip(5, 187, 16, 16);
			g.drawImage(imgSmallImage, -227, -40 + 186, 0);
			
			g.setClip(155, 187, 16, 16);
			g.drawImage(imgSmallImage, -45, -40 + 186, 0);
			break;
		case 3: // 兵操场或学院
		case 7:
			//背景
			g.drawImage(imgMenuBg, GAME_LEFT, GAME_TOP, Graphics.TOP | Graphics.LEFT);
			g.setColor(0);
			
			
			currLine = cursor / 2;
			//如果欲显示的行不在上一次行的范围内，就做调整
			if (currLine - currTopIndex == 2) {
				currTopIndex++;
			} else if (currLine - currTopIndex == -1) {
				currTopIndex--;
			}
			
			// tempDestIndex is the local declared under case 2; switch cases share one scope, so
			// it is assigned here before use. SKILL and ARMS both hold five entries.
			tempDestIndex = currTopIndex * 2 + 4;
			if (tempDestIndex > (gameState == 3 ? SKILL.length : ARMS.length)) {
				tempDestIndex = gameState == 3 ? SKILL.length : ARMS.length;
			}
			//画技能或兵种名
			for (i = (currTopIndex * 2); i < tempDestIndex; i++) {
				switch(i - (currTopIndex * 2)) {
				case 0:
					if (gameState == 3 && sLevel[i] == 1) {
						g.drawString(SKILL[i] + OTHER_STR[14], 44, 72, Graphics.TOP | Graphics.HCENTER);
					} else {
						g.drawString((gameState == 3 ? SKILL[i] : ARMS[i]), 44, 72, Graphics.TOP | Graphics.HCENTER);
					}
					break;
				case 1:
					if (gameState == 3 && sLevel[i] == 1) {
						g.drawString(SKILL[i] + OTHER_STR[14], 44 + 88, 72, Graphics.TOP | Graphics.HCENTER);
					} else {
						g.drawString((gameState == 3 ? SKILL[i] : ARMS[i]), 44 + 88, 72, Graphics.TOP | Graphics.HCENTER);
					}
					break;
				case 2:
					if (gameState == 3 && sLevel[i] == 1) {
						g.drawString(SKILL[i] + OTHER_STR[14], 44, 159, Graphics.TOP | Graphics.HCENTER);
					} else {
						g.drawString((gameState == 3 ? SKILL[i] : ARMS[i]), 44, 159, Graphics.TOP | Graphics.HCENTER);
					}
					break;
				case 3:
					if (gameState == 3 && sLevel[i] == 1) {
						g.drawString(SKILL[i] + OTHER_STR[14], 44 + 88, 159, Graphics.TOP | Graphics.HCENTER);
					} else {
						g.drawString((gameState == 3 ? SKILL[i] : ARMS[i]), 44 + 88, 159, Graphics.TOP | Graphics.HCENTER);
					}
				}
			}
			
			//技能或兵种图标
			for (int w = currTopIndex * 2; w < tempDestIndex; w++) {
				switch(w - currTopIndex * 2) {
				case 0:
					g.setClip(0, 0, SCREEN_WD, SCREEN_HI);
					g.drawImage(imgKuang, 27, 35, 0);
					if (gameState == 3) {
					g.setClip(28, 36, xueYuan[w][2], xueYuan[w][3]);
					g.drawImage(imgSmallImage, 27 - xueYuan[w][0] + 1, 35 - xueYuan[w][1] + 1, 0);
					} else {
						// Troop icons are smaller, so they sit 9 px inside the frame instead of 1.
						g.setClip(36, 44, bingZhong[w][2], bingZhong[w][3]);
						g.drawImage(imgSmallImage, 27 - bingZhong[w][0] + 9, 35 - bingZhong[w][1] + 9, 0);
					}
					break;
				case 1:
					g.setClip(0, 0, SCREEN_WD, SCREEN_HI);
					g.drawImage(imgKuang, 115, 35, 0);
					if (gameState == 3) {
					g.setClip(116, 36, xueYuan[w][2], xueYuan[w][3]);
					g.drawImage(imgSmallImage, 115 - xueYuan[w][0] + 1, 35 - xueYuan[w][1] + 1, 0);
					} else {
						g.setClip(124, 44, bingZhong[w][2], bingZhong[w][3]);
						g.drawImage(imgSmallImage, 115 - bingZhong[w][0] + 9, 35 - bingZhong[w][1] + 9, 0);
					}
					break;
				case 2:
					g.setClip(0, 0, SCREEN_WD, SCREEN_HI);
					g.drawImage(imgKuang, 27, 122, 0);
					if (gameState == 3) {
					g.setClip(28, 123, xueYuan[w][2], xueYuan[w][3]);
					g.drawImage(imgSmallImage, 27 - xueYuan[w][0] + 1, 122 - xueYuan[w][1] + 1, 0);
					} else {
						g.setClip(36, 131, bingZhong[w][2], bingZhong[w][3]);
						g.drawImage(imgSmallImage, 27 - bingZhong[w][0] + 9, 122 - bingZhong[w][1] + 9, 0);
					}
					break;
				case 3:
					g.setClip(0, 0, SCREEN_WD, SCREEN_HI);
					g.drawImage(imgKuang, 115, 122, 0);
					if (gameState == 3) {
					g.setClip(116, 123, xueYuan[w][2], xueYuan[w][3]);
					g.drawImage(imgSmallImage, 115 - xueYuan[w][0] + 1, 122 - xueYuan[w][1] + 1, 0);
					} else {
						g.setClip(124, 131, bingZhong[w][2], bingZhong[w][3]);
						g.drawImage(imgSmallImage, 115 - bingZhong[w][0] + 9, 122 - bingZhong[w][1] + 9, 0);
					}
					break;
				}
			}
			
			//画手指
			switch((cursor - currTopIndex * 2)%4) {
			case 0:
				handX = 72 - 14;
				handY = 35 + 9;
				break;
			case 1:
				handX = 160 - 14;
				handY = 35 + 9;
				break;
			case 2:
				handX = 72 - 14;
				handY = 122 + 9;
				break;
			case 3:
				handX = 160 - 14;
				handY = 122 + 9;
				break;
			}
			//画手指
			drawHand(g, handX, handY);
			
			g.setClip(5, 187, 16, 16);
			g.drawImage(imgSmallImage, -227, -40 + 186, 0);
			
			g.setClip(155, 187, 16, 16);
			g.drawImage(imgSmallImage, -45, -40 + 186, 0);
			
			break;
		// Only explored cells (1, 2 or 20) reveal their 29x34 part of imgMap: the image stays at
		// the origin and the clip shows the cell. Found and destroyed bases get a red 10x10 mark.
		case 4: // 进行迷宫探索
		case 9:
			//画地图，（根据探索更改，并不全部都画）
			for (i = 0; i < 6; i++) {
				for (j = 0; j < 6; j++) {  
					if (mapSearch[i][j] == 1 || mapSearch[i][j] == 2 || mapSearch[i][j] == 20) {
						g.setClip(GAME_LEFT + i * 29, GAME_TOP + j * 34, 29, 34);
						g.drawImage(imgMap, GAME_LEFT + i * 29 - i * 29, GAME_TOP + j * 34 - j * 34, Graphics.TOP | Graphics.LEFT);
						//怪物位置
						if (mapSearch[i][j] == 2 || mapSearch[i][j] == 20) {
							g.setClip(GAME_LEFT, GAME_TOP, GAME_WD, GAME_HI);
							g.setColor(0xff0000);
							g.fillRect(i * 29 + 9, j * 34 + 12, 10, 10);
						}
					}
				}
			}
			//画光标
			g.setClip(0, 0, SCREEN_WD, SCREEN_HI);
			// The cursor frame is drawn on the selected cell whether it is explored or not.
			g.drawImage(imgMapBorder, GAME_LEFT + selX * 29, GAME_TOP + selY * 34, Graphics.TOP | Graphics.LEFT);
			
			break;
		case 5: //技能学习说明
			//背景
			g.drawImage(imgMenuBg, GAME_LEFT, GAME_TOP, Graphics.TOP | Graphics.LEFT);
			
			g.setColor(0xff0000);
			// + binds tighter than >>, so this is (GAME_LEFT + GAME_WD) / 2, which is 88 when
			// GAME_LEFT is 0.
			g.drawString(SKILL[cursor] + OTHER_STR[7], GAME_LEFT + GAME_WD >> 1, GAME_TOP + 30, Graphics.TOP | Graphics.HCENTER);
			
			g.setColor(0);
			tmpX = GAME_LEFT + 30;
			tmpY = GAME_TOP + 60;
			// The price and requirement shown match the checks in gameKey case 5.
			g.drawString(OTHER_STR[8] + sMONEY[cursor], tmpX, tmpY, Graphics.TOP | Graphics.LEFT);
			tmpY = GAME_TOP + 80;
			if (cursor == 0 || cursor == 1) {
				g.drawString(OTHER_STR[9] + OTHER_STR[10], tmpX, tmpY, Graphics.TOP | Graphics.LEFT);
			} else if (cursor == 2) {
				g.drawString(OTHER_STR[9] + SKILL[0], tmpX, tmpY, Graphics.TOP | Graphics.LEFT);
			} else if (cursor == 3 || cursor == 4) {
				g.drawString(OTHER_STR[9] + SKILL[cursor - 1], tmpX, tmpY, Graphics.TOP | Graphics.LEFT);
			}
			
			g.setClip(5, 187, 16, 16);
			g.drawImage(imgSmallImage, -227, -40 + 186, 0);
			
			g.setClip(155, 187, 16, 16);
			g.drawImage(imgSmallImage, -45, -40 + 186, 0);
			
			break;
		// The page is chosen by comparing tmpStr with the building names, so names must stay
		// distinct across BUILD1 and BUILD2. tmpStr BUILD1[0][1] shows price 2000 and requires
		// BUILD1[2][0], matching gameKey's bLevel[2] check.
		case 6: //建筑物建造升级说明
			//背景
			g.drawImage(imgMenuBg, GAME_LEFT, GAME_TOP, Graphics.TOP | Graphics.LEFT);
			
			g.setColor(0xff0000);
			g.drawString(tmpStr + OTHER_STR[7], GAME_LEFT + GAME_WD >> 1, GAME_TOP + 30, Graphics.TOP | Graphics.HCENTER);
			
			g.setColor(0);
			tmpX = GAME_LEFT + 30;
			tmpY = GAME_TOP + 60;
			if (tmpStr.equals(BUILD1[0][1])) {
				g.drawString(OTHER_STR[8] + b1MONEY[0][1], tmpX, tmpY, Graphics.TOP | Graphics.LEFT);
				tmpY = GAME_TOP + 80;
				g.drawString(OTHER_STR[9] + BUILD1[2][0], tmpX, tmpY, Graphics.TOP | Graphics.LEFT);
			} else if (tmpStr.equals(BUILD1[0][2])) {
				g.drawString(OTHER_STR[8] + b1MONEY[0][2], tmpX, tmpY, Graphics.TOP | Graphics.LEFT);
				tmpY = GAME_TOP + 80;
				g.drawString(OTHER_STR[9] + BUILD1[1][1], tmpX, tmpY, Graphics.TOP | Graphics.LEFT);
			} else if (tmpStr.equals(BUILD1[1][1])) {
				g.drawString(OTHER_STR[8] + b1MONEY[1][1], tmpX, tmpY, Graphics.TOP | Graphics.LEFT);
				tmpY = GAME_TOP + 80;
				g.drawString(OTHER_STR[9] + BUILD1[0][1], tmpX, tmpY, Graphics.TOP | Graphics.LEFT);
			} else if (tmpStr.equals(BUILD1[1][2])) {
				g.drawString(OTHER_STR[8] + b1MONEY[1][2], tmpX, tmpY, Graphics.TOP | Graphics.LEFT);
				tmpY = GAME_TOP + 80;
				g.drawString(OTHER_STR[9] + BUILD1[1][1], tmpX, tmpY, Graphics.TOP | Graphics.LEFT);
			} else if (tmpStr.equals(BUILD1[2][0])) {
				g.drawString(OTHER_STR[8] + b1MONEY[2][0], tmpX, tmpY, Graphics.TOP | Graphics.LEFT);
				tmpY = GAME_TOP + 80;
				g.drawString(OTHER_STR[9] + OTHER_STR[10], tmpX, tmpY, Graphics.TOP | Graphics.LEFT);
			} else if (tmpStr.equals(BUILD1[2][1])) {
				g.drawString(OTHER_STR[8] + b1MONEY[2][1], tmpX, tmpY, Graphics.TOP | Graphics.LEFT);
				tmpY = GAME_TOP + 80;
				g.drawString(OTHER_STR[9] + BUILD1[0][2], tmpX, tmpY, Graphics.TOP | Graphics.LEFT);
				// A second requirement goes on the next line, indented past the label.
				tmpX += Font.getDefaultFont().stringWidth(OTHER_STR[9]);
				tmpY  += fontHeight + 3;
				g.drawString(BUILD1[1][2], tmpX, tmpY, Graphics.TOP | Graphics.LEFT);
			} else if (tmpStr.equals(BUILD2[0][0]) || tmpStr.equals(BUILD2[1][0])) {
				g.drawString(OTHER_STR[8] + b2MONEY[(tmpStr.equals(BUILD2[0][0])?0:1)][0], tmpX, tmpY, Graphics.TOP | Graphics.LEFT);
				tmpY = GAME_TOP + 80;
				g.drawString(OTHER_STR[9] + OTHER_STR[10], tmpX, tmpY, Graphics.TOP | Graphics.LEFT);
			} else if (tmpStr.equals(BUILD2[0][1])) {
				g.drawString(OTHER_STR[8] + b2MONEY[0][1], tmpX, tmpY, Graphics.TOP | Graphics.LEFT);
				tmpY = GAME_TOP + 80;
				g.drawString(OTHER_STR[9] + SKILL[0], tmpX, tmpY, Graphics.TOP | Graphics.LEFT);
			} else if (tmpStr.equals(BUILD2[1][1])) {
				g.drawString(OTHER_STR[8] + b2MONEY[1][1], tmpX, tmpY, Graphics.TOP | Graphics.LEFT);
				tmpY = GAME_TOP + 80;
				g.drawString(OTHER_STR[9] + SKILL[1], tmpX, tmpY, Graphics.TOP | Graphics.LEFT);
			} else if (tmpStr.equals(BUILD2[2][0])) {
				g.drawString(OTHER_STR[8] + b2MONEY[2][0], tmpX, tmpY, Graphics.TOP | Graphics.LEFT);
				tmpY = GAME_TOP + 80;
				g.drawString(OTHER_STR[9] + BUILD2[0][0], tmpX, tmpY, Graphics.TOP | Graphics.LEFT);
				tmpX += Font.getDefaultFont().stringWidth(OTHER_STR[9]);
				tmpY  += fontHeight + 3;
				g.drawString(BUILD2[1][0], tmpX, tmpY, Graphics.TOP | Graphics.LEFT);
			} else if (tmpStr.equals(BUILD2[2][1])) {
				g.drawString(OTHER_STR[8] + b2MONEY[2][1], tmpX, tmpY, Graphics.TOP | Graphics.LEFT);
				tmpY = GAME_TOP + 80;
				g.drawString(OTHER_STR[9] + BUILD2[1][1], tmpX, tmpY, Graphics.TOP | Graphics.LEFT);
				tmpX += Font.getDefaultFont().stringWidth(OTHER_STR[9]);
				tmpY  += fontHeight + 3;
				g.drawString(SKILL[2], tmpX, tmpY, Graphics.TOP | Graphics.LEFT);
			} else if (tmpStr.equals(BUILD2[3][0])) {
				g.drawString(OTHER_STR[8] + b2MONEY[3][0], tmpX, tmpY, Graphics.TOP | Graphics.LEFT);
				tmpY = GAME_TOP + 80;
				g.drawString(OTHER_STR[9] + BUILD2[2][0], tmpX, tmpY, Graphics.TOP | Graphics.LEFT);
			} else if (tmpStr.equals(BUILD2[3][1])) {
				g.drawString(OTHER_STR[8] + b2MONEY[3][1], tmpX, tmpY, Graphics.TOP | Graphics.LEFT);
				tmpY = GAME_TOP + 80;
				g.drawString(OTHER_STR[9] + SKILL[3], tmpX, tmpY, Graphics.TOP | Graphics.LEFT);
			} else if (tmpStr.equals(BUILD2[4][0])) {
				g.drawString(OTHER_STR[8] + b2MONEY[4][0], tmpX, tmpY, Graphics.TOP | Graphics.LEFT);
				tmpY = GAME_TOP + 80;
				g.drawString(OTHER_STR[9] + BUILD2[3][0], tmpX, tmpY, Graphics.TOP | Graphics.LEFT);
			} else if (tmpStr.equals(BUILD2[4][1])) {
				g.drawString(OTHER_STR[8] + b2MONEY[4][1], tmpX, tmpY, Graphics.TOP | Graphics.LEFT);
				tmpY = GAME_TOP + 80;
				g.drawString(OTHER_STR[9] + BUILD2[3][1], tmpX, tmpY, Graphics.TOP | Graphics.LEFT);
				tmpX += Font.getDefaultFont().stringWidth(OTHER_STR[9]);
				tmpY  += fontHeight + 3;
				g.drawString(SKILL[4], tmpX, tmpY, Graphics.TOP | Graphics.LEFT);
			}
			
			
			g.setClip(5, 187, 16, 16);
			g.drawImage(imgSmallImage, -227, -40 + 186, 0);
			
			g.setClip(155, 187, 16, 16);
			g.drawImage(imgSmallImage, -45, -40 + 186, 0);
			
			break;
		case 8: //招募士兵，兵种介绍
			g.drawImage(imgMenuBg, GAME_LEFT, GAME_TOP, Graphics.TOP | Graphics.LEFT);
			
			
			tmpX = GAME_LEFT + 30;
			tmpY = GAME_TOP + 40;
			g.setColor(0xff0000);
			g.drawString(ARMS[cursor], GAME_LEFT + 70, tmpY, Graphics.TOP | Graphics.LEFT);
			g.setColor(0);
			// Both counts include the pending tmpInt, so the screen follows each left or right
			// press.
			g.drawString(OTHER_STR[12] + (waitPeople[cursor] - tmpInt), tmpX + 40, tmpY + 20, Graphics.TOP | Graphics.LEFT);
			g.drawString(OTHER_STR[13] + (aCount[cursor] + tmpInt), tmpX + 40, tmpY + 40, Graphics.TOP | Graphics.LEFT);
			g.drawString(OTHER_STR[15], GAME_LEFT + GAME_WD >> 1, tmpY + 70, Graphics.BASELINE | Graphics.HCENTER);
			g.drawString(OTHER_STR[16], GAME_LEFT + GAME_WD >> 1, tmpY + 85, Graphics.BASELINE | Graphics.HCENTER);
			//绘制兵种
			g.setClip(tmpX, tmpY, 35, 35);
			// The first 35 px of the type's 105-px strip is its standing picture.
			g.drawImage(imgPeople, tmpX - 105 * cursor, tmpY, Graphics.TOP | Graphics.LEFT);
			
			
			g.setClip(5, 187, 16, 16);
			g.drawImage(imgSmallImage, -227, -40 + 186, 0);
			
			g.setClip(155, 187, 16, 16);
			g.drawImage(imgSmallImage, -45, -40 + 186, 0);
			
			break;
		// Battle screens. A cell value v (0 to 4 allies, 5 to 9 enemies) selects the 105-px strip
		// at 105 * v in imgPeople, three 35-px frames: standing at 0, walking at 35, attacking at
		// 70. Cell (i, j) is drawn at x i * 35, y 14 + j * 35, with its count to the lower right.
		case 20: //战场
		case 21:
		case 22:
		case 23:
		case 24: //我方攻击
		case 25:
		case 26: //敌方攻击
		case 30: //爆炸演出
		case 40:
		case 41:
			//背景
			g.drawImage(imgWarMap, GAME_LEFT, GAME_TOP, Graphics.TOP | Graphics.LEFT);
			
			//画双方士兵
			if (gameState == 20 || gameState == 21 || gameState == 23 || gameState == 30 || gameState == 40 || gameState == 41) {
				// States without a moving or attacking unit draw every unit in place.
				for (i = 0; i < 5; i++) {
					for (j = 0; j < 5; j++) {
						if (warMap[i][j] >= 0) {
							tmpX = GAME_LEFT + i * 35;
							tmpY = GAME_TOP + 14 + j * 35;
							
							g.setClip(tmpX, tmpY, 35, 35);
							g.drawImage(imgPeople, tmpX - 105 * warMap[i][j], tmpY, Graphics.TOP | Graphics.LEFT);
							
							if (warMap[i][j] <= 4 && aCount[warMap[i][j]] > 0) {
								drawNum(g, aCount[warMap[i][j]], tmpX + 18 + xOffset, tmpY + 28 + yOffset);
							}
							if (warMap[i][j] > 4 && eCount[warMap[i][j] - 5] > 0) {
								drawNum(g, eCount[warMap[i][j] - 5], tmpX + 18 + xOffset, tmpY + 28 + yOffset);
							}
						}
					}
				}
				
				// The explosion sits on the attacked cell, selTmp for the player's attack and eTmp
				// for the enemy's. Its strip moves 30 px per step only from tmpInt 3, so steps 0
				// to 2 show its first cell.
				if (gameState == 30) {
					if (oldGameState == 24) {
						g.setClip(selTmpX * 35 + 2, selTmpY * 35 + 20, 30, 30);
						g.drawImage(imgBoom, selTmpX * 35 + 2 - (tmpInt >= 3 ? (tmpInt * 30) : 0), selTmpY * 35 + 20, Graphics.TOP | Graphics.LEFT);
					} else if (oldGameState == 26) {
						g.setClip(eTmpX * 35 + 2, eTmpY * 35 + 20, 30, 30);
						g.drawImage(imgBoom, eTmpX * 35 + 2 - (tmpInt >= 3 ? (tmpInt * 30) : 0), eTmpY * 35 + 20, Graphics.TOP | Graphics.LEFT);
					}
				} else if (gameState == 40 || gameState == 41) {
					// Ending banner, a 131x31 window on imgOver: a lost battle shows the cell at
					// 131; a won one shows the cell at 262 when three bases are destroyed and the
					// cell at 0 otherwise.
					g.setClip(GAME_LEFT + 22, GAME_TOP + 86, 131, 31);
					if (gameState == 41) {
						int warCount = 0;
						for (i = 0; i < 6; i++) {
							for (j = 0; j < 6; j++) {
								if (mapSearch[i][j] == 20) {
									warCount++;
								}
							}
						}
						
						g.drawImage(imgOver, GAME_LEFT + 22 - (warCount == 3 ? 262 : 0), GAME_TOP + 86, Graphics.TOP | Graphics.LEFT);
					} else {
						g.drawImage(imgOver, GAME_LEFT + 22 - 131, GAME_TOP + 86, Graphics.TOP | Graphics.LEFT);
					}
				}
			} else if (gameState == 22) {
				for (i = 0; i < 5; i++) {
					for (j = 0; j < 5; j++) {
						if (warMap[i][j] >= 0) {
							// Each type value stands on at most one cell, so comparing values
							// finds the moving unit.
							if (warMap[i][j] != warMap[selX][selY]) {
								tmpX = GAME_LEFT + i * 35;
								tmpY = GAME_TOP + 14 + j * 35;
								
								g.setClip(tmpX, tmpY, 35, 35);
								g.drawImage(imgPeople, tmpX - 105 * warMap[i][j], tmpY, Graphics.TOP | Graphics.LEFT);
								
								if (warMap[i][j] <= 4 && aCount[warMap[i][j]] > 0) {
									drawNum(g, aCount[warMap[i][j]], tmpX + 18 + xOffset, tmpY + 28 + yOffset);
								}
								if (warMap[i][j] > 4 && eCount[warMap[i][j] - 5] > 0) {
									drawNum(g, eCount[warMap[i][j] - 5], tmpX + 18 + xOffset, tmpY + 28 + yOffset);
								}
							} else {
								//画移动动画
								if (Math.abs(selTmpX - selX) + Math.abs(selTmpY - selY) == 1) {
									// One-cell moves offset the unit 0, 18 and 35 px at tmpInt 0,
									// 1 and 2, with the walking frame on the odd step.
									if (selTmpX > selX) {
										if (tmpInt == 0 || tmpInt == 1) {
											tmpX = GAME_LEFT + i * 35 + tmpInt * 18;
										} else if (tmpInt == 2) {
											tmpX = GAME_LEFT + i * 35 + 35;
										}
										tmpY = GAME_TOP + 14 + j * 35;
									} else if (selTmpX < selX) {
										if (tmpInt == 0 || tmpInt == 1) {
											tmpX = GAME_LEFT + i * 35 - tmpInt * 18;
										} else if (tmpInt == 2) {
											tmpX = GAME_LEFT + i * 35 - 35;
										}
										tmpY = GAME_TOP + 14 + j * 35;
									} else if (selTmpY > selY) {
										tmpX = GAME_LEFT + i * 35;
										if (tmpInt == 0 || tmpInt == 1) {
											tmpY = GAME_TOP + 14 + j * 35 + tmpInt * 18;
										} else if (tmpInt == 2) {
											tmpY = GAME_TOP + 14 + j * 35 + 35;
										}
									} else if (selTmpY < selY) {
										tmpX = GAME_LEFT + i * 35;
										if (tmpInt == 0 || tmpInt == 1) {
											tmpY = GAME_TOP + 14 + j * 35 - tmpInt * 18;
										} else if (tmpInt == 2) {
											tmpY = GAME_TOP + 14 + j * 35 - 35;
										}
									}
									
									g.setClip(tmpX, tmpY, 35, 35);
									g.drawImage(imgPeople, tmpX - 105 * warMap[i][j] - (tmpInt == 2 || tmpInt == 0 ? 0 : 35), tmpY, Graphics.TOP | Graphics.LEFT);
								} else if (Math.abs(selTmpX - selX) + Math.abs(selTmpY - selY) == 2) {
									if (selTmpX == selX + 2) {
										if (tmpInt == 0 || tmpInt == 1 || tmpInt == 3) {
											tmpX = GAME_LEFT + i * 35 + tmpInt * 18;
										} else if (tmpInt == 2 || tmpInt == 4) {
											tmpX = GAME_LEFT + i * 35 + 35 * (tmpInt == 4 ? 2 : 1);
										}
										tmpY = GAME_TOP + 14 + j * 35;
									} else if (selTmpX == selX - 2) {
										if (tmpInt == 0 || tmpInt == 1 || tmpInt == 3) {
											tmpX = GAME_LEFT + i * 35 - tmpInt * 18;
										} else if (tmpInt == 2 || tmpInt == 4) {
											tmpX = GAME_LEFT + i * 35 - 35 * (tmpInt == 4 ? 2 : 1);
										}
										tmpY = GAME_TOP + 14 + j * 35;
									} else if (selTmpY == selY + 2) {
										tmpX = GAME_LEFT + i * 35;
										if (tmpInt == 0 || tmpInt == 1 || tmpInt == 3) {
											tmpY = GAME_TOP + 14 + j * 35 + tmpInt * 18;
										} else if (tmpInt == 2 || tmpInt == 4) {
											tmpY = GAME_TOP + 14 + j * 35 + 35 * (tmpInt == 4 ? 2 : 1);
										}
									} else if (selTmpY == selY - 2) {
										tmpX = GAME_LEFT + i * 35;
										if (tmpInt == 0 || tmpInt == 1 || tmpInt == 3) {
											tmpY = GAME_TOP + 14 + j * 35 - tmpInt * 18;
										} else if (tmpInt == 2 || tmpInt == 4) {
											tmpY = GAME_TOP + 14 + j * 35 - 35 * (tmpInt == 4 ? 2 : 1);
										}
									} else if (selTmpX == selX - 1&& selTmpY == selY - 1) {
										if (warMap[selX - 1][selY] < 0) {
											if (tmpInt == 0 || tmpInt == 1) {
												tmpX = GAME_LEFT + i * 35 - tmpInt * 18;
												tmpY = GAME_TOP + 14 + j * 35;
											} else if (tmpInt == 2) {
												tmpX = GAME_LEFT + i * 35 - 35;
												tmpY = GAME_TOP + 14 + j * 35;
											} else if (tmpInt == 3) {
												tmpX = GAME_LEFT + i * 35 - 35;
												tmpY = GAME_TOP + 14 + j * 35 - 18;
											} else if (tmpInt == 4) {
												tmpX = GAME_LEFT + i * 35 - 35;
												tmpY = GAME_TOP + 14 + j * 35 - 35;
											}
										} else if (warMap[selX][selY - 1] < 0) {
											if (tmpInt == 0 || tmpInt == 1) {
												tmpX = GAME_LEFT + i * 35;
												tmpY = GAME_TOP + 14 + j * 35 - tmpInt * 18;
											} else if (tmpInt == 2) {
												tmpX = GAME_LEFT + i * 35;
												tmpY = GAME_TOP + 14 + j * 35 - 35;
											} else if (tmpInt == 3) {
												tmpX = GAME_LEFT + i * 35 - 18;
												tmpY = GAME_TOP + 14 + j * 35 - 35;
											} else if (tmpInt == 4) {
												tmpX = GAME_LEFT + i * 35 - 35;
												tmpY = GAME_TOP + 14 + j * 35 - 35;
											}
										}
									} else if (selTmpX == selX - 1 && selTmpY == selY + 1) {
										if (warMap[selX - 1][selY] < 0) {
											if (tmpInt == 0 || tmpInt == 1) {
												tmpX = GAME_LEFT + i * 35 - tmpInt * 18;
												tmpY = GAME_TOP + 14 + j * 35;
											} else if (tmpInt == 2) {
												tmpX = GAME_LEFT + i * 35 - 35;
												tmpY = GAME_TOP + 14 + j * 35;
											} else if (tmpInt == 3) {
												tmpX = GAME_LEFT + i * 35 - 35;
												tmpY = GAME_TOP + 14 + j * 35 + 18;
											} else if (tmpInt == 4) {
												tmpX = GAME_LEFT + i * 35 - 35;
												tmpY = GAME_TOP + 14 + j * 35 + 35;
											}
										} else if (warMap[selX][selY + 1] < 0) {
											if (tmpInt == 0 || tmpInt == 1) {
												tmpX = GAME_LEFT + i * 35;
												tmpY = GAME_TOP + 14 + j * 35 + tmpInt * 18;
											} else if (tmpInt == 2) {
												tmpX = GAME_LEFT + i * 35;
												tmpY = GAME_TOP + 14 + j * 35 + 35;
											} else if (tmpInt == 3) {
												tmpX = GAME_LEFT + i * 35 - 18;
												tmpY = GAME_TOP + 14 + j * 35 + 35;
											} else if (tmpInt == 4) {
												tmpX = GAME_LEFT + i * 35 - 35;
												tmpY = GAME_TOP + 14 + j * 35 + 35;
											}
										}
									} else if (selTmpX == selX + 1 && selTmpY == selY - 1) {
										if (warMap[selX + 1][selY] < 0) {
											if (tmpInt == 0 || tmpInt == 1) {
												tmpX = GAME_LEFT + i * 35 + tmpInt * 18;
												tmpY = GAME_TOP + 14 + j * 35;
											} else if (tmpInt == 2) {
												tmpX = GAME_LEFT + i * 35 + 35;
												tmpY = GAME_TOP + 14 + j * 35;
											} else if (tmpInt == 3) {
												tmpX = GAME_LEFT + i * 35 + 35;
												tmpY = GAME_TOP + 14 + j * 35 - 18;
											} else if (tmpInt == 4) {
												tmpX = GAME_LEFT + i * 35 + 35;
												tmpY = GAME_TOP + 14 + j * 35 - 35;
											}
										} else if (warMap[selX][selY - 1] < 0) {
											if (tmpInt == 0 || tmpInt == 1) {
												tmpX = GAME_LEFT + i * 35;
												tmpY = GAME_TOP + 14 + j * 35 - tmpInt * 18;
											} else if (tmpInt == 2) {
												tmpX = GAME_LEFT + i * 35;
												tmpY = GAME_TOP + 14 + j * 35 - 35;
											} else if (tmpInt == 3) {
												tmpX = GAME_LEFT + i * 35 + 18;
												tmpY = GAME_TOP + 14 + j * 35 - 35;
											} else if (tmpInt == 4) {
												tmpX = GAME_LEFT + i * 35 + 35;
												tmpY = GAME_TOP + 14 + j * 35 - 35;
											}
										}
									} else if (selTmpX == selX + 1 && selTmpY == selY + 1) {
										if (warMap[selX + 1][selY] < 0) {
											if (tmpInt == 0 || tmpInt == 1) {
												tmpX = GAME_LEFT + i * 35 + tmpInt * 18;
												tmpY = GAME_TOP + 14 + j * 35;
											} else if (tmpInt == 2) {
												tmpX = GAME_LEFT + i * 35 + 35;
												tmpY = GAME_TOP + 14 + j * 35;
											} else if (tmpInt == 3) {
												tmpX = GAME_LEFT + i * 35 + 35;
												tmpY = GAME_TOP + 14 + j * 35 + 18;
											} else if (tmpInt == 4) {
												tmpX = GAME_LEFT + i * 35 + 35;
												tmpY = GAME_TOP + 14 + j * 35 + 35;
											}
										} else if (warMap[selX][selY + 1] < 0) {
											if (tmpInt == 0 || tmpInt == 1) {
												tmpX = GAME_LEFT + i * 35;
												tmpY = GAME_TOP + 14 + j * 35 + tmpInt * 18;
											} else if (tmpInt == 2) {
												tmpX = GAME_LEFT + i * 35;
												tmpY = GAME_TOP + 14 + j * 35 + 35;
											} else if (tmpInt == 3) {
												tmpX = GAME_LEFT + i * 35 + 18;
												tmpY = GAME_TOP + 14 + j * 35 + 35;
											} else if (tmpInt == 4) {
												tmpX = GAME_LEFT + i * 35 + 35;
												tmpY = GAME_TOP + 14 + j * 35 + 35;
											}
										}
									}
									
									g.setClip(tmpX, tmpY, 35, 35);
									g.drawImage(imgPeople, tmpX - 105 * warMap[i][j] - (tmpInt == 2 || tmpInt == 0 || tmpInt == 4 ? 0 : 35), tmpY, Graphics.TOP | Graphics.LEFT);
									
									if (warMap[i][j] <= 4 && aCount[warMap[i][j]] > 0) {
										drawNum(g, aCount[warMap[i][j]], tmpX + 18 + xOffset, tmpY + 28 + yOffset);
									}
									if (warMap[i][j] > 4 && eCount[warMap[i][j] - 5] > 0) {
										drawNum(g, eCount[warMap[i][j] - 5], tmpX + 18 + xOffset, tmpY + 28 + yOffset);
									}
								}
							}
						}
					}
				}
			} else if (gameState == 25) {
				// Enemy moves animate the same way, from (eX, eY) toward (eTmpX, eTmpY).
				for (i = 0; i < 5; i++) {
					for (j = 0; j < 5; j++) {
						if (warMap[i][j] >= 0) {
							if (warMap[i][j] != warMap[eX][eY]) {
								tmpX = GAME_LEFT + i * 35;
								tmpY = GAME_TOP + 14 + j * 35;
								
								g.setClip(tmpX, tmpY, 35, 35);
								g.drawImage(imgPeople, tmpX - 105 * warMap[i][j], tmpY, Graphics.TOP | Graphics.LEFT);
								
								if (warMap[i][j] <= 4 && aCount[warMap[i][j]] > 0) {
									drawNum(g, aCount[warMap[i][j]], tmpX + 18 + xOffset, tmpY + 28 + yOffset);
								}
								if (warMap[i][j] > 4 && eCount[warMap[i][j] - 5] > 0) {
									drawNum(g, eCount[warMap[i][j] - 5], tmpX + 18 + xOffset, tmpY + 28 + yOffset);
								}
							} else {
								//画移动动画
								if (Math.abs(eTmpX - eX) + Math.abs(eTmpY - eY) == 1) {
									if (eTmpX > eX) {
										if (tmpInt == 0 || tmpInt == 1) {
											tmpX = GAME_LEFT + i * 35 + tmpInt * 18;
										} else if (tmpInt == 2) {
											tmpX = GAME_LEFT + i * 35 + 35;
										}
										tmpY = GAME_TOP + 14 + j * 35;
									} else if (eTmpX < eX) {
										if (tmpInt == 0 || tmpInt == 1) {
											tmpX = GAME_LEFT + i * 35 - tmpInt * 18;
										} else if (tmpInt == 2) {
											tmpX = GAME_LEFT + i * 35 - 35;
										}
										tmpY = GAME_TOP + 14 + j * 35;
									} else if (eTmpY > eY) {
										tmpX = GAME_LEFT + i * 35;
										if (tmpInt == 0 || tmpInt == 1) {
											tmpY = GAME_TOP + 14 + j * 35 + tmpInt * 18;
										} else if (tmpInt == 2) {
											tmpY = GAME_TOP + 14 + j * 35 + 35;
										}
									} else if (eTmpY < eY) {
										tmpX = GAME_LEFT + i * 35;
										if (tmpInt == 0 || tmpInt == 1) {
											tmpY = GAME_TOP + 14 + j * 35 - tmpInt * 18;
										} else if (tmpInt == 2) {
											tmpY = GAME_TOP + 14 + j * 35 - 35;
										}
									}
									
									g.setClip(tmpX, tmpY, 35, 35);
									g.drawImage(imgPeople, tmpX - 105 * warMap[i][j] - (tmpInt == 2 || tmpInt == 0 ? 0 : 35), tmpY, Graphics.TOP | Graphics.LEFT);
								} else if (Math.abs(eTmpX - eX) + Math.abs(eTmpY - eY) == 2) {
									if (eTmpX == eX + 2) {
										if (tmpInt == 0 || tmpInt == 1 || tmpInt == 3) {
											tmpX = GAME_LEFT + i * 35 + tmpInt * 18;
										} else if (tmpInt == 2 || tmpInt == 4) {
											tmpX = GAME_LEFT + i * 35 + 35 * (tmpInt == 4 ? 2 : 1);
										}
										tmpY = GAME_TOP + 14 + j * 35;
									} else if (eTmpX == eX - 2) {
										if (tmpInt == 0 || tmpInt == 1 || tmpInt == 3) {
											tmpX = GAME_LEFT + i * 35 - tmpInt * 18;
										} else if (tmpInt == 2 || tmpInt == 4) {
											tmpX = GAME_LEFT + i * 35 - 35 * (tmpInt == 4 ? 2 : 1);
										}
										tmpY = GAME_TOP + 14 + j * 35;
									} else if (eTmpY == eY + 2) {
										tmpX = GAME_LEFT + i * 35;
										if (tmpInt == 0 || tmpInt == 1 || tmpInt == 3) {
											tmpY = GAME_TOP + 14 + j * 35 + tmpInt * 18;
										} else if (tmpInt == 2 || tmpInt == 4) {
											tmpY = GAME_TOP + 14 + j * 35 + 35 * (tmpInt == 4 ? 2 : 1);
										}
									} else if (eTmpY == eY - 2) {
										tmpX = GAME_LEFT + i * 35;
										if (tmpInt == 0 || tmpInt == 1 || tmpInt == 3) {
											tmpY = GAME_TOP + 14 + j * 35 - tmpInt * 18;
										} else if (tmpInt == 2 || tmpInt == 4) {
											tmpY = GAME_TOP + 14 + j * 35 - 35 * (tmpInt == 4 ? 2 : 1);
										}
									} else if (eTmpX == eX - 1&& eTmpY == eY - 1) {
										if (warMap[eX - 1][eY] < 0) {
											if (tmpInt == 0 || tmpInt == 1) {
												tmpX = GAME_LEFT + i * 35 - tmpInt * 18;
												tmpY = GAME_TOP + 14 + j * 35;
											} else if (tmpInt == 2) {
												tmpX = GAME_LEFT + i * 35 - 35;
												tmpY = GAME_TOP + 14 + j * 35;
											} else if (tmpInt == 3) {
												tmpX = GAME_LEFT + i * 35 - 35;
												tmpY = GAME_TOP + 14 + j * 35 - 18;
											} else if (tmpInt == 4) {
												tmpX = GAME_LEFT + i * 35 - 35;
												tmpY = GAME_TOP + 14 + j * 35 - 35;
											}
										} else if (warMap[eX][eY - 1] < 0) {
											if (tmpInt == 0 || tmpInt == 1) {
												tmpX = GAME_LEFT + i * 35;
												tmpY = GAME_TOP + 14 + j * 35 - tmpInt * 18;
											} else if (tmpInt == 2) {
												tmpX = GAME_LEFT + i * 35;
												tmpY = GAME_TOP + 14 + j * 35 - 35;
											} else if (tmpInt == 3) {
												tmpX = GAME_LEFT + i * 35 - 18;
												tmpY = GAME_TOP + 14 + j * 35 - 35;
											} else if (tmpInt == 4) {
												tmpX = GAME_LEFT + i * 35 - 35;
												tmpY = GAME_TOP + 14 + j * 35 - 35;
											}
										}
									} else if (eTmpX == eX - 1 && eTmpY == eY + 1) {
										if (warMap[eX - 1][eY] < 0) {
											if (tmpInt == 0 || tmpInt == 1) {
												tmpX = GAME_LEFT + i * 35 - tmpInt * 18;
												tmpY = GAME_TOP + 14 + j * 35;
											} else if (tmpInt == 2) {
												tmpX = GAME_LEFT + i * 35 - 35;
												tmpY = GAME_TOP + 14 + j * 35;
											} else if (tmpInt == 3) {
												tmpX = GAME_LEFT + i * 35 - 35;
												tmpY = GAME_TOP + 14 + j * 35 + 18;
											} else if (tmpInt == 4) {
												tmpX = GAME_LEFT + i * 35 - 35;
												tmpY = GAME_TOP + 14 + j * 35 + 35;
											}
										} else if (warMap[eX][eY + 1] < 0) {
											if (tmpInt == 0 || tmpInt == 1) {
												tmpX = GAME_LEFT + i * 35;
												tmpY = GAME_TOP + 14 + j * 35 + tmpInt * 18;
											} else if (tmpInt == 2) {
												tmpX = GAME_LEFT + i * 35;
												tmpY = GAME_TOP + 14 + j * 35 + 35;
											} else if (tmpInt == 3) {
												tmpX = GAME_LEFT + i * 35 - 18;
												tmpY = GAME_TOP + 14 + j * 35 + 35;
											} else if (tmpInt == 4) {
												tmpX = GAME_LEFT + i * 35 - 35;
												tmpY = GAME_TOP + 14 + j * 35 + 35;
											}
										}
									} else if (eTmpX == eX + 1 && eTmpY == eY - 1) {
										if (warMap[eX + 1][eY] < 0) {
											if (tmpInt == 0 || tmpInt == 1) {
												tmpX = GAME_LEFT + i * 35 + tmpInt * 18;
												tmpY = GAME_TOP + 14 + j * 35;
											} else if (tmpInt == 2) {
												tmpX = GAME_LEFT + i * 35 + 35;
												tmpY = GAME_TOP + 14 + j * 35;
											} else if (tmpInt == 3) {
												tmpX = GAME_LEFT + i * 35 + 35;
												tmpY = GAME_TOP + 14 + j * 35 - 18;
											} else if (tmpInt == 4) {
												tmpX = GAME_LEFT + i * 35 + 35;
												tmpY = GAME_TOP + 14 + j * 35 - 35;
											}
										} else if (warMap[eX][eY - 1] < 0) {
											if (tmpInt == 0 || tmpInt == 1) {
												tmpX = GAME_LEFT + i * 35;
												tmpY = GAME_TOP + 14 + j * 35 - tmpInt * 18;
											} else if (tmpInt == 2) {
												tmpX = GAME_LEFT + i * 35;
												tmpY = GAME_TOP + 14 + j * 35 - 35;
											} else if (tmpInt == 3) {
												tmpX = GAME_LEFT + i * 35 + 18;
												tmpY = GAME_TOP + 14 + j * 35 - 35;
											} else if (tmpInt == 4) {
												tmpX = GAME_LEFT + i * 35 + 35;
												tmpY = GAME_TOP + 14 + j * 35 - 35;
											}
										}
									} else if (eTmpX == eX + 1 && eTmpY == eY + 1) {
										if (warMap[eX + 1][eY] < 0) {
											if (tmpInt == 0 || tmpInt == 1) {
												tmpX = GAME_LEFT + i * 35 + tmpInt * 18;
												tmpY = GAME_TOP + 14 + j * 35;
											} else if (tmpInt == 2) {
												tmpX = GAME_LEFT + i * 35 + 35;
												tmpY = GAME_TOP + 14 + j * 35;
											} else if (tmpInt == 3) {
												tmpX = GAME_LEFT + i * 35 + 35;
												tmpY = GAME_TOP + 14 + j * 35 + 18;
											} else if (tmpInt == 4) {
												tmpX = GAME_LEFT + i * 35 + 35;
												tmpY = GAME_TOP + 14 + j * 35 + 35;
											}
										} else if (warMap[eX][eY + 1] < 0) {
											if (tmpInt == 0 || tmpInt == 1) {
												tmpX = GAME_LEFT + i * 35;
												tmpY = GAME_TOP + 14 + j * 35 + tmpInt * 18;
											} else if (tmpInt == 2) {
												tmpX = GAME_LEFT + i * 35;
												tmpY = GAME_TOP + 14 + j * 35 + 35;
											} else if (tmpInt == 3) {
												tmpX = GAME_LEFT + i * 35 + 18;
												tmpY = GAME_TOP + 14 + j * 35 + 35;
											} else if (tmpInt == 4) {
												tmpX = GAME_LEFT + i * 35 + 35;
												tmpY = GAME_TOP + 14 + j * 35 + 35;
											}
										}
									}
									
									g.setClip(tmpX, tmpY, 35, 35);
									g.drawImage(imgPeople, tmpX - 105 * warMap[i][j] - (tmpInt == 2 || tmpInt == 0 || tmpInt == 4 ? 0 : 35), tmpY, Graphics.TOP | Graphics.LEFT);
									
									if (warMap[i][j] <= 4 && aCount[warMap[i][j]] > 0) {
										drawNum(g, aCount[warMap[i][j]], tmpX + 18 + xOffset, tmpY + 28 + yOffset);
									}
									if (warMap[i][j] > 4 && eCount[warMap[i][j] - 5] > 0) {
										drawNum(g, eCount[warMap[i][j] - 5], tmpX + 18 + xOffset, tmpY + 28 + yOffset);
									}
								}
							}
						}
					}
				}
			} else if (gameState == 24 || gameState == 26) {
				// During an attack the attacker shows its attacking frame on tmpInt 1 and 3 and
				// stands on the other steps.
				for (i = 0; i < 5; i++) {
					for (j = 0; j < 5; j++) {
						if (warMap[i][j] >= 0) {
							if ((gameState == 24 && warMap[i][j] != warMap[selX][selY]) || (gameState == 26 && warMap[i][j] != warMap[eX][eY])) {
								tmpX = GAME_LEFT + i * 35;
								tmpY = GAME_TOP + 14 + j * 35;
								
								g.setClip(tmpX, tmpY, 35, 35);
								g.drawImage(imgPeople, tmpX - 105 * warMap[i][j], tmpY, Graphics.TOP | Graphics.LEFT);
								
								if (warMap[i][j] <= 4 && aCount[warMap[i][j]] > 0) {
									drawNum(g, aCount[warMap[i][j]], tmpX + 18 + xOffset, tmpY + 28 + yOffset);
								}
								if (warMap[i][j] > 4 && eCount[warMap[i][j] - 5] > 0) {
									drawNum(g, eCount[warMap[i][j] - 5], tmpX + 18 + xOffset, tmpY + 28 + yOffset);
								}
							} else {
								tmpX = GAME_LEFT + i * 35;
								tmpY = GAME_TOP + 14 + j * 35;
								
								g.setClip(tmpX, tmpY, 35, 35);
								g.drawImage(imgPeople, tmpX - 105 * warMap[i][j] - (tmpInt == 1 || tmpInt == 3 ? 70 : 0), tmpY, Graphics.TOP | Graphics.LEFT);
								
								if (warMap[i][j] <= 4 && aCount[warMap[i][j]] > 0) {
									drawNum(g, aCount[warMap[i][j]], tmpX + 18 + xOffset, tmpY + 28 + yOffset);
								}
								if (warMap[i][j] > 4 && eCount[warMap[i][j] - 5] > 0) {
									drawNum(g, eCount[warMap[i][j] - 5], tmpX + 18 + xOffset, tmpY + 28 + yOffset);
								}
							}
						}
					}
				}
				
				// Ally arrows fly only for types 1 and 2. A horizontal shot steps 35 px right per
				// tempInt and a vertical one 35 px up or down.
				if (gameState == 24 && (warMap[selX][selY] == 1 || warMap[selX][selY] == 2)) {
					if (selTmpY == selY) {
						tmpX = GAME_LEFT + selX * 35 + tempInt * 35 + 17;
						tmpY = GAME_TOP + 19 + selY * 35 + 17;
						g.setClip(GAME_LEFT, GAME_TOP, GAME_WD, GAME_HI);
						g.drawImage(imgABullet, tmpX, tmpY, Graphics.TOP | Graphics.LEFT);
					} else if (selTmpX == selX) {
						tmpX = GAME_LEFT + selX * 35 + 17;
						if (selTmpY > selY) {
							tmpY = GAME_TOP + 19 + selY * 35 + 17 + tempInt * 35;
						} else {
							tmpY = GAME_TOP + 19 + selY * 35 + 17 - tempInt * 35;
						}
						g.setClip(GAME_LEFT, GAME_TOP, GAME_WD, GAME_HI);
						g.drawImage(imgABullet, tmpX, tmpY, Graphics.TOP | Graphics.LEFT);
					} else {
						// Diagonal shots step 50 px right and move y by the slope, multiplied
						// before the integer division. From (0, 1) to (2, 2), tempInt 1 gives x 67
						// and y 35 + 25 + 17 = 77; the arrow hides once x passes the target column
						// at 70, so tempInt 2 (x 117) draws nothing.
						tmpX = GAME_LEFT + selX * 35 + tempInt * 50 + 17;
						tmpY = GAME_TOP + selY * 35 + tempInt * 50 * (selTmpY - selY)/(selTmpX - selX) + 17;
						if (tmpX <= selTmpX * 35) {
						g.setClip(GAME_LEFT, GAME_TOP, GAME_WD, GAME_HI);
						g.drawImage(imgABullet, tmpX, tmpY, Graphics.TOP | Graphics.LEFT);
						}
					}
				} else if (gameState == 26 && (warMap[eX][eY] == 6 || warMap[eX][eY] == 7)){
					if (eTmpY == eY) {
						tmpX = GAME_LEFT + eX * 35 - tempInt * 35 + 17;
						tmpY = GAME_TOP + 19 + eY * 35 + 17;
						g.setClip(GAME_LEFT, GAME_TOP, GAME_WD, GAME_HI);
						g.drawImage(imgEBullet, tmpX, tmpY, Graphics.TOP | Graphics.LEFT);
					} else if (eTmpX == eX) {
						tmpX = GAME_LEFT + eX * 35 + 17;
						if (eTmpY > eY) {
							tmpY = GAME_TOP + 19 + eY * 35 + 17 + tempInt * 35;
						} else {
							tmpY = GAME_TOP + 19 + eY * 35 + 17 - tempInt * 35;
						}
						g.setClip(GAME_LEFT, GAME_TOP, GAME_WD, GAME_HI);
						g.drawImage(imgEBullet, tmpX, tmpY, Graphics.TOP | Graphics.LEFT);
					} else {
						tmpX = GAME_LEFT + eX * 35 - tempInt * 50 + 17;
						tmpY = GAME_TOP + eY * 35 - tempInt * 50 * (eTmpY - eY)/(eTmpX - eX) + 17;
						if (tmpX >= eTmpX * 35) {
						g.setClip(GAME_LEFT, GAME_TOP, GAME_WD, GAME_HI);
						g.drawImage(imgEBullet, tmpX, tmpY, Graphics.TOP | Graphics.LEFT);
						}
					}
				}
			}
			
			g.setClip(GAME_LEFT, GAME_TOP, GAME_WD, GAME_HI);
			
			// Yellow 3-px border on the acting ally except while it walks; the target cursor is
			// green over empty or allied cells and red over enemies.
			if (gameState < 40) {
				if (gameState != 22) {
					//所选格画黄框
					tmpX = GAME_LEFT + selX * 35;
					tmpY = GAME_TOP + 14 + selY * 35;
					g.setColor(0xf8f50e);
					g.fillRect(tmpX, tmpY, 3, 35);
					g.fillRect(tmpX + 35 - 3, tmpY, 3, 35);
					g.fillRect(tmpX, tmpY, 35, 3);
					g.fillRect(tmpX, tmpY + 35 - 3, 35, 3);
				}
				
				//目标格画框（我军绿，敌军红）
				if (warMap[selTmpX][selTmpY] < 5) {
					g.setColor(0x00ff00);
				} else {
					g.setColor(0xff0000);
				}
				tmpX = GAME_LEFT + selTmpX * 35;
				tmpY = GAME_TOP + 14 + selTmpY * 35;
				g.fillRect(tmpX, tmpY, 3, 35);
				g.fillRect(tmpX + 35 - 3, tmpY, 3, 35);
				g.fillRect(tmpX, tmpY, 35, 3);
				g.fillRect(tmpX, tmpY + 35 - 3, 35, 3);
			}
			
			break;
		default:
		}

		//恢复整屏裁剪区
		g.setClip(GAME_LEFT, GAME_TOP, GAME_WD, GAME_HI);
	}

	/**
	 * Per-frame game logic by gameState: the base label, battle setup, move and attack timers,
	 * damage and the end of a battle. Most branches end by setting the next gameState, which
	 * gameKey or the next frame carries on.
	 */
	private void gameRun(){
		switch(gameState){
		case 0://图标框状态
			// The label uses the building's level - 1 as column, so level 1 shows BUILD1[row][0].
			if(curMain==0){
				curStr=BUILD1[0][bLevel[0]-1];
	        }else if(curMain==1){
	        	curStr=BUILD1[1][bLevel[1]-1];
	        }else{
	        	curStr=OTHER_STR[11];
	        }
			break;
		case 20://遭遇战数目初始化
			waitTime=100;
			//初始化敌方士兵人数
			if(!isRaid){//不是遭遇战时则根据时间产生敌方兵
				// A fight from exploring keeps the encounter's counts; an attack on a base rolls
				// them by month.
				if(month==1){//1月
					eCount[0]=getRandValue(5)+4;
					eCount[1]=getRandValue(3)+2;
					eCount[2]=1;
					eCount[3]=0;
					eCount[4]=0;
				}else if(month==2){//2月
					eCount[0]=getRandValue(9)+16;
					eCount[1]=getRandValue(5)+8;
					eCount[2]=getRandValue(5)+4;
					eCount[3]=getRandValue(3)+2;
					eCount[4]=0;
				}else if(month==3){//3月
					eCount[0]=getRandValue(17)+32;
					eCount[1]=getRandValue(5)+28;
					eCount[2]=getRandValue(5)+20;
					eCount[3]=getRandValue(5)+12;
					eCount[4]=getRandValue(3)+2;
				}else if(month>=4){//4月以后
					eCount[0]=getRandValue(9)+88;
					eCount[1]=getRandValue(17)+32;
					eCount[2]=getRandValue(5)+28;
					eCount[3]=getRandValue(5)+20;
					eCount[4]=getRandValue(5)+12;
				}
			}
			// The loop below puts each type in its own row, allies in column 0 and enemies in
			// column 4. It leaves selX, selY and aCur on the highest ally type with soldiers, and
			// eX, eY and eCur on the highest enemy type.
			tmpInt=0;
			tempInt=0;
			//初始化兵士位置
			for(i=0;i<5;i++){
				//我方兵士
				if(aCount[i]>0){
					warMap[0][i]=i;
					selX=0;
					selTmpX=0;
					selY=warMap[0][i];
					selTmpY=warMap[0][i];
					aCur=i;
				}else{
					warMap[0][i]=-1;
				}
				//敌方兵士
				if(eCount[i]>0){
					warMap[4][i]=i+5;
					eX=4;
					eY=i;
					eCur=i;
				}else{
					warMap[4][i]=-1;
				}
				//其他站位
				warMap[3][i]=-1;
				warMap[2][i]=-1;
				warMap[1][i]=-1;
				//我方属性
				aLife[i]=LIFE[i][(aLevel[i]==2)?1:0];
				aAttack[i]=ATTACK[i][(aLevel[i]==2)?1:0];
				aAll[i]=aCount[i];
				aDamage[i]=0;
				//敌方属性
				eLife[i]=LIFE[i][1];
				eAll[i]=eCount[i];
				eDamage[i]=0;
				eAttack[i]=ATTACK[i][1];
			}
			//出阵选择
			if(selY>=eY){
				// The player starts when selY is at least eY: a ranged unit in row 1 or 2 attacks
				// at once, any other unit moves.
				if(selY==1||selY==2){//移动到弓兵地方即可
					gameState=23;
				}else{//移动到离敌方较近位置，如果被阻挡则减一
					gameState=21;
				}
			}else{
				// Otherwise the enemy starts: a ranged unit shoots at the player's current unit,
				// others move 1 cell left from row 0 and 2 cells from other rows. Allies of types
				// 0 and 1 (selY 1) against a first-month band (eY 2) let enemy type 2 shoot at (0,
				// 1) first.
				if(eY==1||eY==2){//移动到弓兵地方即可
					gameState=26;
					eTmpX=selX;
					eTmpY=selY;
				}else{//移动到离我方较近位置
					if(eY==0) {
						eTmpX=eX-1;
					}else{
						eTmpX=eX-2;
					}
					eTmpY=eY;
					gameState=25;
				}
			}
			break;
		case 22://我方移动中
			// Each step lasts 200 ms; the unit arrives after 2 steps for one cell or 4 for two.
			waitTime=200;
			tmpInt++;
			if((Math.abs(selTmpX-selX)+Math.abs(selTmpY-selY))==1&&tmpInt>=2||(Math.abs(selTmpX-selX)+Math.abs(selTmpY-selY))==2&&tmpInt>=4){
				//到达目标地点后 改变位置
				if((selTmpX>0&&warMap[selTmpX-1][selTmpY]>=5)||(selTmpX<4&&warMap[selTmpX+1][selTmpY]>=5)||(selTmpY>0&&warMap[selTmpX][selTmpY-1]>=5)||(selTmpY<4&&warMap[selTmpX][selTmpY+1]>=5)){//到达后面即战斗
					// An enemy next to the destination: the unit moves there and the player picks
					// a target (23).
					warMap[selTmpX][selTmpY]=warMap[selX][selY];
					warMap[selX][selY]=-1;
					selX=selTmpX;
					selY=selTmpY;
					gameState=23;
				}else{//否则则计算并等待目标点
					//计算敌方位置
					aeCur(false);
					for(i=0;i<5;i++){
						for(j=0;j<5;j++){
							if(warMap[i][j]==eCur+5){
								eX=i;
								eY=j;
							}
						}
					}
					aeCur(true);
					warMap[selTmpX][selTmpY]=warMap[selX][selY];
					warMap[selX][selY]=-1;
					//计算我方位置
					for(i=0;i<5;i++){
						for(j=0;j<5;j++){
							if(warMap[i][j]==aCur){
								selX=i;
								selY=j;
								selTmpX=i;
								selTmpY=j;
							}
						}
					}
					ePosition();
				}
				tmpInt=0;
			}
			break;
		case 24://我方攻击等待
			// Arrows take one frame per cell of distance and melee attacks 2 frames; then state 30
			// resolves the hit, with oldGameState 24 marking it as the player's.
			waitTime=100;
			tmpInt++;
			tempInt++;
			if(warMap[selX][selY]==1||warMap[selX][selY]==2){//如果站在弓兵地方
				if(tmpInt>=Math.abs(selTmpX-selX)+Math.abs(selTmpY-selY)){
					tmpInt=0;
					oldGameState=24;
					gameState=30;
					tempInt=0;
				}
			}else{//如果站在其它地方 则只攻击相邻
				if(tmpInt>=2){
					tmpInt=0;
					oldGameState=24;
					gameState=30;
					tempInt=0;
				}
			}
			break;
		case 25://敌方移动中
			waitTime=200;
			tmpInt++;
			// Steps last 200 ms as for the player. On arrival the enemy looks for an ally to its
			// left, right, above or below, in that order, moves in and aims eTmp at that ally.
			if((Math.abs(eTmpX-eX)+Math.abs(eTmpY-eY))==1&&tmpInt>=2||(Math.abs(eTmpX-eX)+Math.abs(eTmpY-eY))==2&&tmpInt>=4){
				//到达目标地点后 改变位置
				if(eTmpX>0&&warMap[eTmpX-1][eTmpY]>=0&&warMap[eTmpX-1][eTmpY]<=4){//相邻有我方兵则攻击
					warMap[eTmpX][eTmpY]=warMap[eX][eY];
					warMap[eX][eY]=-1;
					eX=eTmpX;
					eY=eTmpY;
					eTmpX--;
					gameState=26;
				}else if(eTmpX<4&&warMap[eTmpX+1][eTmpY]>=0&&warMap[eTmpX+1][eTmpY]<=4){//相邻有我方兵则攻击
					warMap[eTmpX][eTmpY]=warMap[eX][eY];
					warMap[eX][eY]=-1;
					eX=eTmpX;
					eY=eTmpY;
					eTmpX++;
					gameState=26;
				}else if(eTmpY>0&&warMap[eTmpX][eTmpY-1]>=0&&warMap[eTmpX][eTmpY-1]<=4){//相邻有我方兵则攻击
					warMap[eTmpX][eTmpY]=warMap[eX][eY];
					warMap[eX][eY]=-1;
					eX=eTmpX;
					eY=eTmpY;
					eTmpY--;
					gameState=26;
				}else if(eTmpY<4&&warMap[eTmpX][eTmpY+1]>=0&&warMap[eTmpX][eTmpY+1]<=4){//相邻有我方兵则攻击
					warMap[eTmpX][eTmpY]=warMap[eX][eY];
					warMap[eX][eY]=-1;
					eX=eTmpX;
					eY=eTmpY;
					eTmpY++;
					gameState=26;
				}else{//否则	
					// With no ally beside it, the next enemy type is chosen while the mover still
					// holds its cell, the mover changes cells, and the player's unit gets 23 when
					// it is ranged or next to an enemy, else 21.
					aeCur(false);
					warMap[eTmpX][eTmpY]=warMap[eX][eY];
					warMap[eX][eY]=-1;
					for(i=0;i<5;i++){
						for(j=0;j<5;j++){
							if(warMap[i][j]==eCur+5){
								eX=i;
								eY=j;
							}
						}
					}
					if(warMap[selX][selY]==1||warMap[selX][selY]==2){//如果当前位置是弓兵所在则换兵
						gameState=23;
					}else{//如果不是弓兵所在且相邻有敌兵则攻击，否则继续找敌兵
						if((selX>0&&warMap[selX-1][selY]>=5)||(selX<4&&warMap[selX+1][selY]>=5)||(selY>0&&warMap[selX][selY-1]>=5)||(selY<4&&warMap[selX][selY+1]>=5)){//到达后面即战斗
							gameState=23;
						}else{
							gameState=21;
						}
					}
				}
				tmpInt=0;
			}
			break;
		case 26://敌方攻击等待
			waitTime=100;
			tmpInt++;
			tempInt++;
			// Enemy arrows take one frame per cell; enemy melee takes 4 frames.
			if(warMap[eX][eY]==6||warMap[eX][eY]==7){//如果站在弓兵地方
				if(tmpInt>=Math.abs(eTmpX-eX)+Math.abs(eTmpY-eY)){
					tmpInt=0;
					oldGameState=26;
					gameState=30;
					tempInt=0;
				}
			}else{//如果站在其它地方 则只攻击相邻
				if(tmpInt>=4){
					tmpInt=0;
					oldGameState=26;
					gameState=30;
					tempInt=0;
				}
			}
			break;
		case 30://战斗延时
			waitTime=100;
			tmpInt++;
			// After the fourth 100-ms frame the hit lands, and the damage goes to the target
			// type's running total.
			if(tmpInt==4){
				if(oldGameState==26){//敌方攻击我方
					//计算死亡人数
					aDamage[warMap[eTmpX][eTmpY]]=aDamage[warMap[eTmpX][eTmpY]]+eCount[warMap[eX][eY]-5]*eAttack[warMap[eX][eY]-5];
					// Survivors are recomputed from the starting count and total damage so far,
					// flooring each time. With aAll=10, aLife=10 and aDamage=25, aCount becomes
					// 10-25/10=8.
					aCount[warMap[eTmpX][eTmpY]]=aAll[warMap[eTmpX][eTmpY]]-aDamage[warMap[eTmpX][eTmpY]]/aLife[warMap[eTmpX][eTmpY]];
					if(aCount[warMap[eTmpX][eTmpY]]<=0){	
						aCount[warMap[eTmpX][eTmpY]]=0;
					}
					//全灭则游戏结束
					if(aCount[0]==0&&aCount[1]==0&&aCount[2]==0&&aCount[3]==0&&aCount[4]==0){
						// With no ally left the battle is lost (40).
						warMap[eTmpX][eTmpY]=-1;
						gameState=40;
					}else{		
						//检查是否阵亡
						if(aCount[warMap[eTmpX][eTmpY]]<=0){
							// If the fallen type was the acting one, aeCur(true) picks the next
							// while the cell still holds it, and the cell is cleared after.
							if(warMap[eTmpX][eTmpY]==aCur){//如果是当前兵灭了
								//转换兵种
								aeCur(true);
								warMap[eTmpX][eTmpY]=-1;
								for(i=0;i<5;i++){
									for(j=0;j<5;j++){
										if(warMap[i][j]==aCur){
											selX=i;
											selY=j;
											selTmpX=i;
											selTmpY=j;
										}
									}
								}
							}else{
								warMap[eTmpX][eTmpY]=-1;
							}
						}
						//根据兵种切换相应状态
						if(warMap[selX][selY]==1||warMap[selX][selY]==2){//如果当前位置是弓兵所在则换兵
							// The player then acts with a ranged unit or one next to an enemy (23)
							// or moves (21), and the next enemy type becomes eCur.
							gameState=23;
						}else{//如果不是弓兵所在且相邻有敌兵则攻击，否则继续找敌兵
							if((selX>0&&warMap[selX-1][selY]>=5)||(selX<4&&warMap[selX+1][selY]>=5)||(selY>0&&warMap[selX][selY-1]>=5)||(selY<4&&warMap[selX][selY+1]>=5)){//到达后面即战斗
								gameState=23;
							}else{
								gameState=21;
							}
						}
						//切换敌兵
						aeCur(false);
						for(i=0;i<5;i++){
							for(j=0;j<5;j++){
								if(warMap[i][j]==eCur+5){
									eX=i;
									eY=j;
								}
							}
						}
					}
				}else if(oldGameState==24){//我方攻击敌方
					//计算死亡人数
					eDamage[warMap[selTmpX][selTmpY]-5]=eDamage[warMap[selTmpX][selTmpY]-5]+aCount[warMap[selX][selY]]*aAttack[warMap[selX][selY]];
					eCount[warMap[selTmpX][selTmpY]-5]=eAll[warMap[selTmpX][selTmpY]-5]-eDamage[warMap[selTmpX][selTmpY]-5]/eLife[warMap[selTmpX][selTmpY]-5];
					if(eCount[warMap[selTmpX][selTmpY]-5]<=0){	
						eCount[warMap[selTmpX][selTmpY]-5]=0;
					}
					//全灭则游戏结束
					if(eCount[0]==0&&eCount[1]==0&&eCount[2]==0&&eCount[3]==0&&eCount[4]==0){
						// With no enemy left the battle is won (41).
						warMap[selTmpX][selTmpY]=-1;
						gameState=41;
					}else{
						//检查是否阵亡
						if(eCount[warMap[selTmpX][selTmpY]-5]<=0){
							if(warMap[selTmpX][selTmpY]==eCur+5){//如果是当前兵灭了
								//转换兵种
								aeCur(false);
								warMap[selTmpX][selTmpY]=-1;
								for(i=0;i<5;i++){
									for(j=0;j<5;j++){
										if(warMap[i][j]==eCur+5){
											eX=i;
											eY=j;
										}
									}
								}
							}else{
								warMap[selTmpX][selTmpY]=-1;
							}
						}		
						//切换我兵
						aeCur(true);
						// After the player's hit the next ally becomes current, and ePosition
						// gives the enemy its turn.
						for(i=0;i<5;i++){
							for(j=0;j<5;j++){
								if(warMap[i][j]==aCur){
									selX=i;
									selY=j;
									selTmpX=i;
									selTmpY=j;
								}
							}
						}
						ePosition();
					}
				}
				tmpInt=0;
				tempInt=0;
			}
			break;
		case 40://我方全灭
		case 41://敌方全灭
			// Ending frames last 1500 ms; after three, about 4.5 s, play moves on.
			waitTime=1500;
			tempInt++;
			if(tempInt>=3){
				// A lost battle ends the campaign and returns to the main menu with the title
				// image.
				if(gameState==40){//我方全灭则回到标题
					gameState=0;
					state=2;
					isGaming=false;
					maxCursor=MENU_STR.length;
					cursor=0;
					try{
						imgTitle=imgLoad("title.png");
					}catch(Exception e){
						System.out.println("img error: "+e.toString());
					}
				}else{
					//统计地图中标记为20的位置
					tmpInt=0;
					// A won battle ends the campaign once three bases are destroyed; otherwise
					// play returns to the base screen.
					for(i=0;i<6;i++){
						for(j=0;j<6;j++){
							if(mapSearch[i][j]==20){
								tmpInt++;
							}
						}
					}
					if(tmpInt>=3){//达到三个则游戏结束
						gameState=0;
						state=2;
						isGaming=false;
						maxCursor=MENU_STR.length;
						cursor=0;
						try{
							imgTitle=imgLoad("title.png");
						}catch(Exception e){
							System.out.println("img error: "+e.toString());
						}
					}else{
						gameState=0;
						state=20;//退出遭遇战
					}
				}
			}
			break;
		}
	}
	
	//手型绘画
	public void drawHand(Graphics g,int x,int y){
		// Draws the 18x16 hand cell of imgSmallImage at (x, y), shifted 1 px right on alternate
		// frames.
		int temp=systemCount%2;
		g.setClip(x+temp,y,18,16);
		g.drawImage(imgSmallImage,x-288+temp,y-18,0);
	}
	
	//详细信息显示
	private void drawInfo(Graphics g){
		// Draws INFO_STR centred at x 88, one entry every 16 px from y 10, with the whole screen
		// as clip.
		g.setColor(0);
		g.setClip(0,0,SCREEN_WD,SCREEN_HI);
		int tempY=10;
		for(int i=0;i<INFO_STR.length;i++){
			g.drawString(INFO_STR[i],88,tempY,Graphics.TOP|Graphics.HCENTER);
			tempY=tempY+16;
        }
	}
}
