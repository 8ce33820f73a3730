package hero;

import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas that draws every game screen on a fixed 176x208 area. paintGame picks the screen from
 * gameState. Animation is driven by systemCount and tmpInt.
 */
public class HeroCanvas extends FullCanvas implements Runnable {
	/**
	 * Many draws below use literal screen coordinates. Changing GAME_TOP or GAME_LEFT moves only
	 * the elements that add them, not the whole layout.
	 */
	private int GAME_TOP = 0;
	private int GAME_LEFT = 0;
	private int fontHeight;
	private Image imgBg;//背景图片
	private Image imgBorder3;//边框
	/**
	 * Indices 1 and 6 are two frames of one animated building. The others are drawn once each when
	 * their level is at least 1.
	 */
	private Image[] imgBuild = new Image[7]; //建筑物
	private Image imgABullet; //我军子弹
	private Image imgEBullet; //敌军子弹
	private Image imgMap; //探索地图
	private Image imgMapBorder; //地图光标
	private Image imgPeople; //兵种图片
	private Image imgMenuBg; //菜单背景
	private Image imgWarMap; //战争地图
	private Image imgBoom; //爆炸
	private Image imgOver; //文字演出
	/**
	 * Sprite sheet. Every icon is cut out by setting a clip window and drawing the sheet shifted
	 * so the wanted cell lands under the window.
	 */
	private Image imgSmallImage; //小图集
	private Image imgXiaoGuo; //建筑物效果
	private Image imgKuang; //格子
	//基本数据
	private int gameState; //总控制游戏状态
	private int oldGameState; //记录游戏旧状态
	private int cursor; //光标，用于菜单
	private int curMain; //当前主菜单
	private String curStr; //提示性文字
	private int money; //金币数量
	private int month; //月份
	private int today; //日期
	private int[] bLevel; //建筑等级（BUILD1）
	private int[] sLevel; //技能等级
	private int[] aLevel; //建筑物等级（BUILD2）
	/**
	 * Indexed [x][y] on a 6x6 grid. Cells equal to 1, 2 or 20 are drawn as explored; 2 and 20 also
	 * get a red marker.
	 */
	private int[][] mapSearch; //探索地图分布
	private int[] waitPeople; //等待的人数
	/**
	 * Indexed by a friendly warMap value (0-4).
	 */
	private int[] aCount; //我军各兵种数量
	/**
	 * Indexed by an enemy warMap value minus 5, so value 5 maps to slot 0.
	 */
	private int[] eCount; //敌军各兵种数量
	private int[][] warMap; //战场分布（0-4：我军，5以上：敌军，负值：空格）
	private int eX; //敌军x坐标
	private int eY; //敌军y坐标
	private int eTmpX; //敌军目标x坐标
	private int eTmpY; //敌军目标y坐标

	/**
	 * Only its remainder is used: %2 bobs the hand, %4 swaps building frames, %16 steps the
	 * building effect.
	 */
	public int systemCount = 0; //动画计数
	private int xOffset = 7; //数字x偏移
	private int yOffset = 0; //数字y偏移
	/**
	 * Top visible row of the two-row menu grid. Each row holds two cells, so the first visible
	 * item is currTopIndex*2.
	 */
	private int currTopIndex = 0; //菜单当前顶部行索引

	int currLine = 0; //当前行数
	//手指坐标
	int handX = 0;
	int handY = 0;
	//提供neiZhengTing的座标，长宽
	private static final int[][] neiZhengTing = {{256,0,32,32},{256,32,32,32},
		{32,32,32,32},{128,32,32,32},{160,32,32,32},{64,32,32,32},
		{0,32,32,32},{96,32,32,32}};
	//提供xueYuan的座标，长宽
	private static final int[][] xueYuan = {{192,0,32,32},{224,0,32,32},{64,0,32,32},
		{96,0,32,32},{128,0,32,32}};
	//提供bingZhong的座标，长宽
	private static final int[][] bingZhong = {{312,0,17,17},{289,34,17,17},{329,17,19,17},{312,17,15,17},{312,34,15,17}};
	
	private int tmpX, tmpY; //临时x，y坐标
	/**
	 * These are fields, not locals, so every loop in paintGame shares them. Anything called inside
	 * those loops must leave i and j unchanged.
	 */
	private int i,j; //循环变量
	/**
	 * Frame step for move (0-2 for one cell, 0-4 for two), attack and explosion animations. In
	 * state 8 it is the number of soldiers being recruited.
	 */
	private int tmpInt; //临时int值（动画帧等）
	/**
	 * Projectile step: each step moves the shot 35 px in a straight line, or 50 px in x on a
	 * diagonal.
	 */
	private int tempInt; //临时int值
	private int selX, selY; //当前所选格x，y坐标
	private int selTmpX, selTmpY; //目标格x，y坐标
	private String tmpStr; //临时字符串值
	
	//====游戏主画面======
	private static final String[] MSTR = {"地图探索","攻打敌人","招募士兵"};
	//技能与兵种
	private static final String[] SKILL = {"锻造","魔箭","信仰","骑术","建造"};
	/**
	 * Order must match the 105-px strips in imgPeople, the rows of bingZhong, and the aCount
	 * index.
	 */
	private static final String[] ARMS = {"步兵","魔箭兵","祭司","圣骑士","圣天使"};
	//建筑物
	private static final String[][] BUILD1 = {{"议事厅","议院","议会"},{"行政厅","行政院","国会"},{"酒窖","酒吧",""}};
	/**
	 * Cost per BUILD1 entry and level, parallel to BUILD1.
	 */
	private static final int[][] b1MONEY = {{0,2000,10000},{0,3000,10000},{500,3000,0}};
	/**
	 * One row per BUILD2 entry, two levels each.
	 */
	private static final int[][] b2MONEY = {{500,1000},{1000,2000},{1500,3000},{3000,6000},{8000,20000}};
	/**
	 * Indexed by cursor in state 5, parallel to SKILL.
	 */
	private static final int[] sMONEY = {500,1000,2000,5000,10000};
	
	
	
	/**
	 * Draws the current screen chosen by gameState. Every branch moves the clip around, so the
	 * full-screen clip is restored once at the end.
	 */
	private void paintGame(Graphics g) {
		clear(g);
		switch (gameState) {
		case 0: //主菜单
			//背景
			g.drawImage(imgBg, 0, 0+208, Graphics.BOTTOM | Graphics.LEFT);
			//时间
			if (today > 9) {
				// A two-digit day starts 3 px further left than a one-digit day.
				drawNum(g, today, 57, 176);
			} else {
				drawNum(g, today, 60, 176);
			}
			drawNum(g, (month), 44, 176);
			//金钱
			drawNum(g, money, 48, 184);
			//建筑物
			g.setClip(GAME_LEFT, GAME_TOP, 176, 208);
			if (aLevel[1] >= 1) {
				// Counts 0 and 1 of every 4 show imgBuild[1], counts 2 and 3 show imgBuild[6], so
				// each frame lasts two ticks.
				if (systemCount % 4 == 0 || systemCount % 4 == 1) {
					g.drawImage(imgBuild[1], 89, 0+196, Graphics.BOTTOM | Graphics.LEFT);
				} else {
					g.drawImage(imgBuild[6], 89, 0+196, Graphics.BOTTOM | Graphics.LEFT);
				}
			}
			g.setClip(GAME_LEFT, GAME_TOP, 176, 208);
			if (bLevel[2] >= 1) {
				g.drawImage(imgBuild[2], 5, 69, Graphics.TOP | Graphics.LEFT);
			}
			g.setClip(GAME_LEFT, GAME_TOP, 176, 208);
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
					// The window starts above the screen (y = -11). Only the visible part of the
					// cell is painted.
					g.setClip(65 - 35 , 57 - 68, 96, 97);
					g.drawImage(imgXiaoGuo, 65 - 35 - (96 * column), 57 - 68 - (97 * row),
							0);
			}
			
			//提示文字框
			g.drawImage(imgBorder3, GAME_LEFT + 53, GAME_TOP + 148, Graphics.TOP | Graphics.HCENTER);
			g.setColor(0x663399);
			g.drawString(curStr, 53, 152, (Graphics.TOP | Graphics.HCENTER));
			//软键图标
				g.setClip(5, 187, 16, 16);
				// Soft-key icons: a 16x16 clip at each bottom corner with the sheet shifted under
				// it. The same pair is repeated on every menu screen.
				g.drawImage(imgSmallImage, -227, -40 + 186, 0);
				
				g.setClip(155, 187, 16, 16);
				g.drawImage(imgSmallImage, -45, -40 + 186, 0);
			
			//画光标
			if (curMain == 0) {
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
			// Shifting the sheet 288 px left puts the hand cell under the 16x18 window at tmpX.
			g.drawImage(imgSmallImage, tmpX - 288, tmpY - 0 + tempY,
					Graphics.TOP | Graphics.LEFT);
			
			
			break;
		case 1: //进入迷宫，攻打敌人，招募士兵
			//背景
			g.drawImage(imgMenuBg, GAME_LEFT, GAME_TOP, Graphics.TOP | Graphics.LEFT);
			
			g.setColor(0);
			
			//计算第一个menu类的位置
			tmpY = 89 -27;
			
			g.setClip(0, 0, 176, 208);
			g.drawImage(imgKuang, 72, 24, 0);
			g.setClip(75, 27, 29, 30);
			g.drawImage(imgSmallImage, -87, 26, 0);
			g.setClip(0, 0, 176, 208);
			g.drawImage(imgKuang, 72, 86, 0);
			g.setClip(77, 92, 24, 22);
			g.drawImage(imgSmallImage, 41, 86, 0);
			g.setClip(0, 0, 176, 208);
			g.drawImage(imgKuang, 72, 148, 0);
			g.setClip(74, 149, 31, 32);
			g.drawImage(imgSmallImage, 74, 149, 0);
			//手形光标
			drawHand(g, 100, 34 + cursor * 62);
			//menu类字体设置
			g.setColor(255, 0, 0);
			g.setClip(0, 0, 176, 208);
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
				// Shows at most four cells (two rows), capped at the entry count. Example: with
				// three BUILD1 entries, currTopIndex 1 gives 6, capped to 3, so only entry 2 is
				// drawn.
				int tempDestIndex = currTopIndex * 2 + 4;
				if (tempDestIndex > BUILD1.length) {
						tempDestIndex = BUILD1.length;
				}
			//画BUILD1建筑名
			for (i = (currTopIndex * 2); i < tempDestIndex; i++) {
				//最后一项只有两级；满级时追加后缀
				if (i != (BUILD1.length - 1)) {
				// Top levels differ per entry: entries 0 and 1 max out at level 3, entry 2 at
				// level 2. The top level gets the OTHER_STR[14] suffix.
				if ((i == 0 && bLevel[0] == 3) || (i == 1 && bLevel[1] == 3) || (i == 2 && bLevel[2] == 2)) {
					// Entries 0 and 1 have three names, so level 3 reuses name index 2.
					tmpStr = BUILD1[i][bLevel[i]!=3?bLevel[i]:2] + OTHER_STR[14];
					
				} else {
					tmpStr = BUILD1[i][bLevel[i]!=3?bLevel[i]:2];
				}
				} else {
					if ((i == 0 && bLevel[0] == 3) || (i == 1 && bLevel[1] == 3) || (i == 2 && bLevel[2] == 2)) {
						// The last BUILD1 entry has two names, so any level from 2 up uses name
						// index 1.
						tmpStr = BUILD1[i][bLevel[i]<2?bLevel[i]:1] + OTHER_STR[14];
						
					} else {
						tmpStr = BUILD1[i][bLevel[i]<2?bLevel[i]:1];
					}
				}
				// Slot within the visible page: 0 top-left, 1 top-right, 2 bottom-left, 3
				// bottom-right. Columns are centred at x 44 and 132, text rows at y 72 and 159.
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
			
				// BUILD2 entries fill cells 3 onward, after the three BUILD1 cells, so cell j1
				// reads aLevel[j1 - 3].
				int tempLength = currTopIndex * 2 + 4;
				if (tempLength > BUILD2.length + 3) {
					tempLength = BUILD2.length + 3;
				}
			//画BUILD2建筑名（从第4格开始）
			i = 3;
			for (int j1 = i; j1 < tempLength; j1++) {
				switch(j1 - (currTopIndex * 2)) {
				case 0:
					// For BUILD2, level 2 is the top and gets the suffix. Levels 2 and above reuse
					// name index 1.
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
				switch(w - currTopIndex * 2) {
				case 0:
					g.setClip(0, 0, 176, 208);
					g.drawImage(imgKuang, 27, 35, 0);
					// The clip sits 1 px inside the frame. The sheet is shifted so the cell at (x,
					// y) in the table lands there. Example: row {256,0,...} in slot 0 is drawn at
					// x -228, y 36.
					g.setClip(28, 36, neiZhengTing[w][2], neiZhengTing[w][3]);
					g.drawImage(imgSmallImage, 27 - neiZhengTing[w][0] + 1, 35 - neiZhengTing[w][1] + 1, 0);
					break;
				case 1:
					g.setClip(0, 0, 176, 208);
					g.drawImage(imgKuang, 115, 35, 0);
					g.setClip(116, 36, neiZhengTing[w][2], neiZhengTing[w][3]);
					g.drawImage(imgSmallImage, 115 - neiZhengTing[w][0] + 1, 35 - neiZhengTing[w][1] + 1, 0);
					break;
				case 2:
					g.setClip(0, 0, 176, 208);
					g.drawImage(imgKuang, 27, 122, 0);
					g.setClip(28, 123, neiZhengTing[w][2], neiZhengTing[w][3]);
					g.drawImage(imgSmallImage, 27 - neiZhengTing[w][0] + 1, 122 - neiZhengTing[w][1] + 1, 0);
					break;
				case 3:
					g.setClip(0, 0, 176, 208);
					g.drawImage(imgKuang, 115, 122, 0);
					g.setClip(116, 123, neiZhengTing[w][2], neiZhengTing[w][3]);
					g.drawImage(imgSmallImage, 115 - neiZhengTing[w][0] + 1, 122 - neiZhengTing[w][1] + 1, 0);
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
		// States 3 and 7 share one layout: 3 lists SKILL with xueYuan icons, 7 lists ARMS with
		// bingZhong icons.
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
			
			// Reuses the local declared in state 2, because the switch body is one scope. It is
			// assigned here before use.
			tempDestIndex = currTopIndex * 2 + 4;
			if (tempDestIndex > (gameState == 3 ? SKILL.length : ARMS.length)) {
				tempDestIndex = gameState == 3 ? SKILL.length : ARMS.length;
			}
			//画技能或兵种名
			for (i = (currTopIndex * 2); i < tempDestIndex; i++) {
				switch(i - (currTopIndex * 2)) {
				case 0:
					// A skill has one level, so sLevel 1 gets the suffix.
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
					g.setClip(0, 0, 176, 208);
					g.drawImage(imgKuang, 27, 35, 0);
					if (gameState == 3) {
					g.setClip(28, 36, xueYuan[w][2], xueYuan[w][3]);
					g.drawImage(imgSmallImage, 27 - xueYuan[w][0] + 1, 35 - xueYuan[w][1] + 1, 0);
					} else {
						// Unit icons are smaller than the 32x32 skill icons, so they sit 8 px
						// further into the frame.
						g.setClip(36, 44, bingZhong[w][2], bingZhong[w][3]);
						g.drawImage(imgSmallImage, 27 - bingZhong[w][0] + 9, 35 - bingZhong[w][1] + 9, 0);
					}
					break;
				case 1:
					g.setClip(0, 0, 176, 208);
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
					g.setClip(0, 0, 176, 208);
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
					g.setClip(0, 0, 176, 208);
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
		case 4: // 进行迷宫探索
		case 9:
			//画地图，（根据探索更改，并不全部都画）
			for (i = 0; i < 6; i++) {
				for (j = 0; j < 6; j++) {  
					if (mapSearch[i][j] == 1 || mapSearch[i][j] == 2 || mapSearch[i][j] == 20) {
						g.setClip(GAME_LEFT + i * 29, GAME_TOP + j * 34, 29, 34);
						// The cell offsets cancel, so imgMap is always drawn at the origin. The
						// clip reveals only this cell's part of one full-screen map.
						g.drawImage(imgMap, GAME_LEFT + i * 29 - i * 29, GAME_TOP + j * 34 - j * 34, Graphics.TOP | Graphics.LEFT);
						//怪物位置
						if (mapSearch[i][j] == 2 || mapSearch[i][j] == 20) {
							g.setClip(GAME_LEFT, GAME_TOP, 176, 208);
							g.setColor(0xff0000);
							g.fillRect(i * 29 + 9, j * 34 + 12, 10, 10);
						}
					}
				}
			}
			//画光标
			g.setClip(0, 0, 176, 208);
			// Cursor outline at the selected 29x34 cell.
			g.drawImage(imgMapBorder, GAME_LEFT + selX * 29, GAME_TOP + selY * 34, Graphics.TOP | Graphics.LEFT);
			
			break;
		case 5: //技能学习说明
			//背景
			g.drawImage(imgMenuBg, GAME_LEFT, GAME_TOP, Graphics.TOP | Graphics.LEFT);
			
			g.setColor(0xff0000);
			// + binds tighter than >>, so this is (GAME_LEFT + 176) / 2, which is 88 when
			// GAME_LEFT is 0.
			g.drawString(SKILL[cursor] + OTHER_STR[7], GAME_LEFT + 176 >> 1, GAME_TOP + 30, Graphics.TOP | Graphics.HCENTER);
			
			g.setColor(0);
			tmpX = GAME_LEFT + 30;
			tmpY = GAME_TOP + 60;
			g.drawString(OTHER_STR[8] + sMONEY[cursor], tmpX, tmpY, Graphics.TOP | Graphics.LEFT);
			tmpY = GAME_TOP + 80;
			// Requirement line: skills 0 and 1 show OTHER_STR[10], skill 2 names SKILL[0], and
			// skills 3 and 4 name the skill before them.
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
		case 6: //建筑物建造升级说明
			//背景
			g.drawImage(imgMenuBg, GAME_LEFT, GAME_TOP, Graphics.TOP | Graphics.LEFT);
			
			g.setColor(0xff0000);
			g.drawString(tmpStr + OTHER_STR[7], GAME_LEFT + 176 >> 1, GAME_TOP + 30, Graphics.TOP | Graphics.HCENTER);
			
			g.setColor(0);
			tmpX = GAME_LEFT + 30;
			tmpY = GAME_TOP + 60;
			// Matches by name, so BUILD1 and BUILD2 names must be distinct. tmpStr must hold one
			// of them before state 6 is entered; any other name draws only the title and soft
			// keys.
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
				// A second requirement goes on the next line, indented by the width of
				// OTHER_STR[9] so it lines up under the first name, and fontHeight + 3 lower.
				tmpX += Font.getDefaultFont().stringWidth(OTHER_STR[9]);
				tmpY  += fontHeight + 3;
				g.drawString(BUILD1[1][2], tmpX, tmpY, Graphics.TOP | Graphics.LEFT);
			} else if (tmpStr.equals(BUILD2[0][0]) || tmpStr.equals(BUILD2[1][0])) {
				g.drawString(OTHER_STR[8] + b2MONEY[(tmpStr.equals(BUILD2[0][0])?0:1)][1], tmpX, tmpY, Graphics.TOP | Graphics.LEFT);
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
			// Previews the recruit before it is applied: tmpInt is taken off the waiting count and
			// added to the owned count.
			g.drawString(OTHER_STR[12] + (waitPeople[cursor] - tmpInt), tmpX + 40, tmpY + 20, Graphics.TOP | Graphics.LEFT);
			g.drawString(OTHER_STR[13] + (aCount[cursor] + tmpInt), tmpX + 40, tmpY + 40, Graphics.TOP | Graphics.LEFT);
			g.drawString(OTHER_STR[15], GAME_LEFT + 176 >> 1, tmpY + 70, Graphics.BASELINE | Graphics.HCENTER);
			g.drawString(OTHER_STR[16], GAME_LEFT + 176 >> 1, tmpY + 85, Graphics.BASELINE | Graphics.HCENTER);
			//绘制兵种
			g.setClip(tmpX, tmpY, 35, 35);
			// Each unit type has a 105-px strip of three 35-px frames. The 35x35 clip shows the
			// first frame.
			g.drawImage(imgPeople, tmpX - 105 * cursor, tmpY, Graphics.TOP | Graphics.LEFT);
			
			
			g.setClip(5, 187, 16, 16);
			g.drawImage(imgSmallImage, -227, -40 + 186, 0);
			
			g.setClip(155, 187, 16, 16);
			g.drawImage(imgSmallImage, -45, -40 + 186, 0);
			
			break;
		// Battle screens use a 5x5 grid of 35-px cells starting 14 px below the top. warMap value
		// v picks strip v in imgPeople.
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
				for (i = 0; i < 5; i++) {
					for (j = 0; j < 5; j++) {
						if (warMap[i][j] >= 0) {
							tmpX = GAME_LEFT + i * 35;
							tmpY = GAME_TOP + 14 + j * 35;
							
							g.setClip(tmpX, tmpY, 35, 35);
							g.drawImage(imgPeople, tmpX - 105 * warMap[i][j], tmpY, Graphics.TOP | Graphics.LEFT);
							
							// The number under a unit comes from aCount for values 0-4 and from
							// eCount for 5 and up. A count of 0 draws no number.
							if (warMap[i][j] <= 4 && aCount[warMap[i][j]] > 0) {
								drawNum(g, aCount[warMap[i][j]], tmpX + 18 + xOffset, tmpY + 28 + yOffset);
							}
							if (warMap[i][j] > 4 && eCount[warMap[i][j] - 5] > 0) {
								drawNum(g, eCount[warMap[i][j] - 5], tmpX + 18 + xOffset, tmpY + 28 + yOffset);
							}
						}
					}
				}
				
				// The explosion is on the cell just attacked: selTmp after our attack (24), eTmp
				// after the enemy's (26).
				if (gameState == 30) {
					if (oldGameState == 24) {
						g.setClip(selTmpX * 35 + 2, selTmpY * 35 + 20, 30, 30);
						// tmpInt 0-2 all show frame 0, then frame tmpInt of the 30-px strip.
						// Example: tmpInt 4 shifts 120 px.
						g.drawImage(imgBoom, selTmpX * 35 + 2 - (tmpInt >= 3 ? (tmpInt * 30) : 0), selTmpY * 35 + 20, Graphics.TOP | Graphics.LEFT);
					} else if (oldGameState == 26) {
						g.setClip(eTmpX * 35 + 2, eTmpY * 35 + 20, 30, 30);
						g.drawImage(imgBoom, eTmpX * 35 + 2 - (tmpInt >= 3 ? (tmpInt * 30) : 0), eTmpY * 35 + 20, Graphics.TOP | Graphics.LEFT);
					}
				} else if (gameState == 40 || gameState == 41) {
					g.setClip(GAME_LEFT + 22, GAME_TOP + 86, 131, 31);
					if (gameState == 41) {
						// Counts cells marked 20. Exactly three selects the third 131-px panel of
						// imgOver (offset 262); otherwise the first. State 40 always uses the
						// second.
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
							// The moving unit is found by its warMap value, not its cell. This
							// relies on each value appearing once on the grid.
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
				for (i = 0; i < 5; i++) {
					for (j = 0; j < 5; j++) {
						if (warMap[i][j] >= 0) {
							// The attacker is again matched by its warMap value.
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
								// The attacker shows the third sprite frame (70 px in) on tmpInt 1
								// and 3, so it flickers between poses.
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
				
				// Only friendly values 1 and 2 (enemy 6 and 7 below) fire a shot. Other units
				// attack in place.
				if (gameState == 24 && (warMap[selX][selY] == 1 || warMap[selX][selY] == 2)) {
					if (selTmpY == selY) {
						// A same-row shot advances 35 px per tempInt step toward larger x. The
						// enemy version below moves toward smaller x.
						tmpX = GAME_LEFT + selX * 35 + tempInt * 35 + 17;
						tmpY = GAME_TOP + 19 + selY * 35 + 17;
						g.setClip(GAME_LEFT, GAME_TOP, 176, 208);
						g.drawImage(imgABullet, tmpX, tmpY, Graphics.TOP | Graphics.LEFT);
					} else if (selTmpX == selX) {
						tmpX = GAME_LEFT + selX * 35 + 17;
						if (selTmpY > selY) {
							tmpY = GAME_TOP + 19 + selY * 35 + 17 + tempInt * 35;
						} else {
							tmpY = GAME_TOP + 19 + selY * 35 + 17 - tempInt * 35;
						}
						g.setClip(GAME_LEFT, GAME_TOP, 176, 208);
						g.drawImage(imgABullet, tmpX, tmpY, Graphics.TOP | Graphics.LEFT);
					} else {
						// Reached only when both x and y differ, so the divisor is never zero.
						// Multiplying before dividing keeps the slope. Example: tempInt 1 with dy
						// 2 and dx 1 moves 50 px in x and 100 in y.
						tmpX = GAME_LEFT + selX * 35 + tempInt * 50 + 17;
						tmpY = GAME_TOP + selY * 35 + tempInt * 50 * (selTmpY - selY)/(selTmpX - selX) + 17;
						// The shot stops being drawn once its x passes the target column's left
						// edge.
						if (tmpX <= selTmpX * 35) {
						g.setClip(GAME_LEFT, GAME_TOP, 176, 208);
						g.drawImage(imgABullet, tmpX, tmpY, Graphics.TOP | Graphics.LEFT);
						}
					}
				} else if (gameState == 26 && (warMap[eX][eY] == 6 || warMap[eX][eY] == 7)){
					if (eTmpY == eY) {
						tmpX = GAME_LEFT + eX * 35 - tempInt * 35 + 17;
						tmpY = GAME_TOP + 19 + eY * 35 + 17;
						g.setClip(GAME_LEFT, GAME_TOP, 176, 208);
						g.drawImage(imgEBullet, tmpX, tmpY, Graphics.TOP | Graphics.LEFT);
					} else if (eTmpX == eX) {
						tmpX = GAME_LEFT + eX * 35 + 17;
						if (eTmpY > eY) {
							tmpY = GAME_TOP + 19 + eY * 35 + 17 + tempInt * 35;
						} else {
							tmpY = GAME_TOP + 19 + eY * 35 + 17 - tempInt * 35;
						}
						g.setClip(GAME_LEFT, GAME_TOP, 176, 208);
						g.drawImage(imgEBullet, tmpX, tmpY, Graphics.TOP | Graphics.LEFT);
					} else {
						tmpX = GAME_LEFT + eX * 35 - tempInt * 50 + 17;
						tmpY = GAME_TOP + eY * 35 - tempInt * 50 * (eTmpY - eY)/(eTmpX - eX) + 17;
						if (tmpX >= eTmpX * 35) {
						g.setClip(GAME_LEFT, GAME_TOP, 176, 208);
						g.drawImage(imgEBullet, tmpX, tmpY, Graphics.TOP | Graphics.LEFT);
						}
					}
				}
			}
			
			g.setClip(GAME_LEFT, GAME_TOP, 176, 208);
			
			if (gameState < 40) {
				// While a unit is moving (22) its source frame is left out, since the unit is
				// between cells.
				if (gameState != 22) {
					//所选格画黄框
					tmpX = GAME_LEFT + selX * 35;
					tmpY = GAME_TOP + 14 + selY * 35;
					g.setColor(0xf8f50e);
					// The 3-px border is built from four filled strips: left, right, top, bottom.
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
		g.setClip(GAME_LEFT, GAME_TOP, 176, 208);
	}
}
