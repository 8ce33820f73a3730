package hero;

import com.nokia.mid.ui.FullCanvas;

import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Full-screen game canvas; as a Runnable it can be driven from its own thread.
 */
public class HeroCanvas extends FullCanvas implements Runnable {
	/* 按键键值 */
	private static final byte KEY_LSK = -6;	
	/**
	 * Soft key codes follow the Nokia FullCanvas values, -6 for the left key and -7 for the right.
	 */
	private static final byte KEY_RSK = -7;	
	private static final byte KEY_MENU = -10;;	//系统菜单键
	private static final byte KEY_MENU_OK = -5;//系统菜单确定键
	
	/**
	 * The direction constants are the character codes of the number keys: 50 is '2', 56 is '8', 52
	 * is '4' and 54 is '6'. This lets the keypad keys 2, 4, 6 and 8 move the cursor, as the help
	 * text says.
	 */
	private static final byte KEY_UP = 50;//上键
	private static final byte KEY_DOWN = 56;//下键
	private static final byte KEY_LEFT = 52;//左键
	private static final byte KEY_RIGHT = 54;//右键
	
	/**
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
	/** 标题图片对象 */
	private Image imgTitle;
	/** 背景图片对象 */
	private Image imgBg;
	private Image imgBorder1;
	private Image imgBorder2;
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
	private Image imgPeople;
	/**
	 * 菜单背景
	 * */
	private Image imgMenuBg;
	/**
	 *作战地图
	 *  */
	private Image imgWarMap;
	private Image  imgBoom;
	private Image  imgOver;
	private Image  imgPointer;
	private Image  imgSmallImage;
	private Image  imgXiaoGuo;
	private Image  imgKuang;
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
	 * -1：加载游戏画面
	 */
	private int state, oldState;
	
	/**
	 * 游戏分步状态
	 */
	private int gameState,oldGameState;
	/**
	 * 游戏是否进行中
	 * */
	private boolean isGaming;
	
	/** 用于判断是否需要重新绘制游戏画面的参数 */
	private int  isUpdate;
	/**探险图片Index */
	private int isSearch;
	/** 用于控制游戏速度的参数（毫秒） */
	private long timeStartMillis, tmpTime;
	/** 分步骤播放动画休息时间 */
	private int waitTime;
	/** 随机类 */
	private Random rand;
	private Vector infoLines;//游戏说明

	private int infoTop, cursor, maxCursor, loop, curMain ;
	
	private String curStr;
	private int level;//游戏难度等级
	private int money,nextMoney;
	private int month;//季节
	private int today;//过了几个季节
	/** 七座建筑等级信息 */
	private int[] bLevel;
	private int[] sLevel;
	/** 五种兵种等级信息 */
	private int[] aLevel;
	private int[][] mapSearch;// 探险时得到的地图信息
	private int[] waitPeople;// 用于存放建筑的兵种等级信息
	
	private int[] aCount;
	private int[] eCount;
	/** 存放攻击力的各种级别信息 */
	private int[] aAttack;
	private int[] eAttack;
	/** 存放生命力的各种级别信息 */
	private int[] aLife;
	private int[] eLife;
	private boolean isRaid;//判断电脑攻击还是自己攻击
	/** 地图信息 */
	private int[][] warMap;
	/** 用于战斗回合所对应的 兵种 */
	private int aCur, eCur;
	/** 用于存放结束战斗后的兵种数量 */
	private int[] aAll;
	private int[] eAll;
	/** 存放单位移动时间 */
	private int[] aTime, eTime;
	/** 敌方的坐标 */
	private int eX, eY, eTmpX, eTmpY;
	public int systemCount = 0;

	/** 绘制偏移 */
	private  int xOffset = 7;
	private  int yOffset = 0;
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
	 * Five rows, as many as ARMS, SKILL, aMONEY, ATTACK and LIFE, so one index serves all of them.
	 */
	private static final int[][] bingZhong = { { 312, 0, 17, 17 }, { 289, 34, 17, 17 },
			{ 329, 17, 19, 17 }, { 312, 17, 15, 17 }, { 312, 34, 15, 17 } };
	private int tmpX, tmpY;
	private int i, j, tmpInt, tempInt;
	/** 主城选中位置 */
	private int selX, selY, selTmpX, selTmpY;
	/** 字符串 */
	private String tmpStr;
	private static final String[] MENU_STR = { "开始游戏", "载入进度", "音效:",
			"游戏帮助", "客服信息", "退出游戏" };
	private static final String[] GAME_MENU_STR = { "返回游戏", "保存进度", "载入进度",
			"音效:", "游戏帮助", "客服信息", "结束游戏" };
	/**
	 * Three entries, so a difficulty index into this table must be 0 to 2.
	 */
	private static final String[] LEVEL_STR = { "容易", "中等", "困难" };// 游戏难易程度
	private static final String HELP_STR ="游戏简介：\n"+
	 "     在这个世界里，魔法是无处不在的，一棵树，一棵草，到处都充满了魔法，而最具威力的魔法存在于人的内心，它会随着人的心情发生变化，同时也会因为不同的人的使用而产生不同的效果，人心分善恶，魔法分白黑，善于利用这片土地上的一草一木，建造属于自己的魔法世界，抵挡黑暗魔法的入侵，是你来到这个世界上的目的。\n"+
	"游戏规则：\n"+
    "      相关条件满足后才建造或升级建筑物，游戏中打败地图中所有敌人才能取得最终的胜利。\n"+
	"游戏操作：\n"+
    "      游戏主页面中方向键和数字2、4、6、8键控制光标移动，中间确定键呼出游戏选项菜单，左软键确定操作，右软键取消操作。游戏主页面右软键弹出系统菜单，左软键结束回合；战斗中，方向键控制人物移动和选择敌人，按中间确认键进行攻击。士兵分为远程部队和近战部队，近战部队需要移动到敌人近前才能攻击到敌人，且每次按兵种不同可以移动一或两步，黄色方框为控制的部队，绿色方框为移动范围，红色方框选择攻击敌人。\n";
	
	private static final String  SCENE_STR ="      " +
	"在这个世界里，魔法是无处不在的，一棵树，一棵草，到处都充满了魔法，而最具威力的魔法存在于人的内心，它会随着人的心情发生变化，同时也会因为不同的人的使用而产生不同的效果，人心分善恶，魔法分白黑，善于利用这片土地上的一草一木，建造属于自己的魔法世界，抵挡黑暗魔法的入侵，是你来到这个世界上的目的。";
	private static final String[] OTHER_STR = { "菜    单", "游戏帮助", "客服信息",
			"游戏难易程度", "开启", "关闭", "按任意键继续", "升级条件", "金钱：", "其他：",
			"无", "魔法塔", "待招: ", "招募: ", "(完)", "(方向左右键增减人数)", "(招募士兵需足够金钱)" };
	private static final String[] INFO_STR = { "客服信息", "", "客服电话：",
			"0000000000", "电子邮件：", "service@hero.example", };
	private static final String[] MSTR = { "地图探险", "攻打敌人", "招募士兵" };
	private static final String[] SKILL = { "锻造", "魔箭", "信仰", "骑术", "建造" };
	private static final String[] ARMS = { "步兵", "魔箭兵", "祭司", "圣骑士", "圣天使" };
	/**
	 * The last name in the third row is empty, and the matching cost in b1MONEY is 0.
	 */
	private static final String[][] BUILD1 = { { "议事厅", "议院", "议会" },
			{ "行政厅", "行政院", "国会" }, { "酒窖", "酒吧", "" } };
	private static final String[][] BUILD2 = { { "兵站", "兵营" },
			{ "魔法祭坛", "魔法塔" }, { "寺院", "高级寺院" }, { "魔法厅", "魔法学院" },
			{ "云塔", "水晶塔" } };
	/**
	 * Same 3x3 shape as BUILD1, so each cost belongs to the building name at the same position.
	 */
	private static final int[][] b1MONEY = { { 0, 2000, 10000 },
			{ 0, 3000, 10000 }, { 500, 3000, 0 } };
	/**
	 * Same 5x2 shape as BUILD2; for example, 8000 pays for the name at BUILD2[4][0].
	 */
	private static final int[][] b2MONEY = { { 500, 1000 }, { 1000, 2000 },
			{ 1500, 3000 }, { 3000, 6000 }, { 8000, 20000 } };
	/**
	 * One cost for each of the five SKILL entries, in the same order.
	 */
	private static final int[] sMONEY = { 500, 1000, 2000, 5000, 10000 };
	/**
	 * Two values for each of the five ARMS entries, the same shape as ATTACK and LIFE.
	 */
	private static final int[][] aMONEY = { { 10, 12 }, { 20, 22 },
			{ 100, 110 }, { 200, 220 }, { 700, 800 } };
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
	
	HeroCanvas(HeroMIDlet heroMIDlet) {
		// -1 means the loading screen. oldState starts at -2, so it differs from state from the
		// outset.
		state = -1;
		oldState = -2;
		gameState = 0;
		// The game starts paused.
		isGameStop = true;
		HeroMIDlet.act_stop = true;
		this.heroMIDlet = heroMIDlet;
		defaultFont = FONT_SYS;
		fontHeight = defaultFont.getHeight();
		isGaming =false;
		imgTitle = null;
		// The title image is loaded before the canvas is shown, so it is already available when
		// the canvas first draws.
		imgTitle = imgLoad("logo1.png");
		// The canvas becomes the current display as soon as it is built.
		HeroMIDlet.disp.setCurrent(this);
	}
}
