package hero;

import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class HeroCanvas extends FullCanvas implements Runnable{

	//图片资源
	private Image imgTitle;
	private Image imgSmallImage;
		
	//画布相关
	
	private int state;
	private int gameState;//0=正常状态 10=回合开始 11=士兵数目显示  12=移动或战斗选择  13=地图拖动 14=选择牧师等治疗状态 15=回合结束
					//20=遭遇战数目初始化  21=行动我方初始化  22=我方移动中 23=我方移动结束 24=我方攻击等待 25=敌方移动中 26=敌方攻击等待 27=敌方移动结束
					//30=战斗延时 31=战斗防守变剑对剑 32=战斗出击变剑对剑
					//40=我方全灭 41=敌方全灭
	private int oldGameState;
	private boolean isGaming;
	private int waitTime;//延时时间，重新设置后则需等待才能进行后续游戏
	
	private int cursor;
	private int maxCursor;
	private int curMain;
	private String curStr;	

	//游戏数据
	private int month;//时间进度
	
	private int[] bLevel;//建筑等级
	private int[] aLevel;//各兵等级 0～2
	
	private int[][] mapSearch;//小地图
	
	private int[] aCount;//我方兵数
	private int[] eCount;//敌方兵数
	private int[] aAttack;//我方攻击力
	private int[] eAttack;//敌方攻击力
	private int[] aLife;//我方生命值
	private int[] eLife;//敌方生命值
	private boolean isRaid;//是否遭遇战（遭遇战不加入军队）
	
	//当前遭遇战攻击用参数
	private int[][] warMap;//记录兵站位置 -1=没有 0～4=我方各兵种 5～9=敌方各兵种
	private int aCur;//我方当前兵种 0～4
	private int eCur;//敌方当前兵种 0～4
	private int[] aAll;
	private int[] eAll;
	private int[] aTime;//我方接受伤害
	private int[] eTime;//敌方接受伤害
	private int eX,eY;//敌方当前位置
	private int eTmpX,eTmpY;//敌方当前移动目标位置
	
	public int systemCount=0;//系统计数

	//常用临时变量
	private int i;
	private int j;
	private int tmpInt;
	private int tempInt;
	
	//遭遇战用相关
	private int selX;//当前选择位置
	private int selY;
	private int selTmpX;//当前选择移动的位置
	private int selTmpY;
	
	private static final String[] MENU_STR={"\u5f00\u59cb\u6e38\u620f","\u8f7d\u5165\u8fdb\u5ea6","\u97f3\u6548:",
			"\u6e38\u620f\u5e2e\u52a9","\u5ba2\u670d\u4fe1\u606f","\u9000\u51fa\u6e38\u620f"};
	private static final String[] INFO_STR={"\u5ba2\u670d\u4fe1\u606f","","\u5ba2\u670d\u7535\u8bdd\uff1a",
			"5550100100","\u7535\u5b50\u90ae\u4ef6\uff1a","service@hero.example"};
	private static final String[][] BUILD1={{"\u8bae\u4e8b\u5385","\u8bae\u9662","\u8bae\u4f1a"},
			{"\u884c\u653f\u5385","\u884c\u653f\u9662","\u56fd\u4f1a"},{"\u9152\u7a96","\u9152\u5427",""}};
	//各兵种攻击力 {普通,升级}
	private static final int[][] ATTACK={{3,4},{5,6},{10,13},{20,25},{50,60}};
	//各兵种生命值 {普通,升级}
	private static final int[][] LIFE={{10,12},{20,25},{60,80},{110,150},{500,600}};
	
	private void gameRun(){
		switch(gameState){
		case 0://图标框状态
			if(curMain==0){
				// bLevel values must be 1 to 3 to index the three names per row.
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
			tmpInt=0;
			tempInt=0;
			//初始化兵士位置
			for(i=0;i<5;i++){
				//我方兵士
				if(aCount[i]>0){
					// Unit type i starts at row i, with ours in column 0 and enemies in column 4
					// as code i+5. Because the loop runs upward, the last non-empty type becomes
					// the current unit and selection.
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
				//敌方属性
				eLife[i]=LIFE[i][1];
				eAll[i]=eCount[i];
				eAttack[i]=ATTACK[i][1];
			}
			//出阵选择
			if(selY>=eY){
				if(selY==1||selY==2){//移动到弓兵地方即可
					gameState=23;
				}else{//移动到离敌方较近位置，如果被阻挡则减一
					gameState=21;
				}
			}else{
				if(eY==1||eY==2){//移动到弓兵地方即可
					gameState=26;
					eTmpX=selX;
					eTmpY=selY;
				}else{//移动到离我方较近位置
					if(eY==0) {
						// An enemy in row 0 advances one column and any other row advances two, so
						// the move stays within the 1 or 2 step distances that state 25 can
						// complete.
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
			waitTime=200;
			tmpInt++;
			// Arrival needs a Manhattan distance of 1, after 2 ticks, or 2, after 4 ticks. Any
			// other distance never completes this state.
			if((Math.abs(selTmpX-selX)+Math.abs(selTmpY-selY))==1&&tmpInt>=2||(Math.abs(selTmpX-selX)+Math.abs(selTmpY-selY))==2&&tmpInt>=4){
				//到达目标地点后 改变位置
				if((selTmpX>0&&warMap[selTmpX-1][selTmpY]>=5)||(selTmpX<4&&warMap[selTmpX+1][selTmpY]>=5)||(selTmpY>0&&warMap[selTmpX][selTmpY-1]>=5)||(selTmpY<4&&warMap[selTmpX][selTmpY+1]>=5)){//到达后面即战斗
					warMap[selTmpX][selTmpY]=warMap[selX][selY];
					warMap[selX][selY]=-1;
					selX=selTmpX;
					selY=selTmpY;
					gameState=23;
				}else{//否则则计算并等待目标点
					//计算敌方位置
					aeCur(false);
					// The cell holding eCur+5 is read after the call above, so eCur must be
					// settled first. If several cells match, the last one wins, and if none do,
					// eX/eY keep their old values.
					for(i=0;i<5;i++){
						for(j=0;j<5;j++){
							if(warMap[i][j]==eCur+5){
								eX=i;
								eY=j;
							}
						}
					}
					aeCur(true);
					// The unit code is copied to the target before the source is cleared.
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
			waitTime=100;
			tmpInt++;
			tempInt++;
			// Codes 1 and 2 are ranged. They wait one tick per cell of distance to the target, and
			// melee units wait a flat 2 ticks.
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
			// Enemy ranged codes are 6 and 7. Enemy melee waits 4 ticks, twice our melee delay.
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
			// Damage is resolved once, on the fourth tick of the delay.
			if(tmpInt==4){
				if(oldGameState==26){//敌方攻击我方
					//计算死亡人数
					aTime[warMap[eTmpX][eTmpY]]=aTime[warMap[eTmpX][eTmpY]]+eCount[warMap[eX][eY]-5]*eAttack[warMap[eX][eY]-5];
					// Survivors are recomputed from the starting count and total damage so far,
					// flooring each time. With aAll=10, aLife=10 and aTime=25, aCount becomes
					// 10-25/10=8.
					aCount[warMap[eTmpX][eTmpY]]=aAll[warMap[eTmpX][eTmpY]]-aTime[warMap[eTmpX][eTmpY]]/aLife[warMap[eTmpX][eTmpY]];
					if(aCount[warMap[eTmpX][eTmpY]]<=0){	
						aCount[warMap[eTmpX][eTmpY]]=0;
					}
					//全灭则游戏结束
					if(aCount[0]==0&&aCount[1]==0&&aCount[2]==0&&aCount[3]==0&&aCount[4]==0){
						warMap[eTmpX][eTmpY]=-1;
						gameState=40;
					}else{		
						//检查是否阵亡
						if(aCount[warMap[eTmpX][eTmpY]]<=0){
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
					eTime[warMap[selTmpX][selTmpY]-5]=eTime[warMap[selTmpX][selTmpY]-5]+aCount[warMap[selX][selY]]*aAttack[warMap[selX][selY]];
					// This is the mirror of the enemy-attack case. eAll minus accumulated damage
					// divided by per-unit life, floored and then clamped at 0 below.
					eCount[warMap[selTmpX][selTmpY]-5]=eAll[warMap[selTmpX][selTmpY]-5]-eTime[warMap[selTmpX][selTmpY]-5]/eLife[warMap[selTmpX][selTmpY]-5];
					if(eCount[warMap[selTmpX][selTmpY]-5]<=0){	
						eCount[warMap[selTmpX][selTmpY]-5]=0;
					}
					//全灭则游戏结束
					if(eCount[0]==0&&eCount[1]==0&&eCount[2]==0&&eCount[3]==0&&eCount[4]==0){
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
			waitTime=1500;
			tempInt++;
			if(tempInt>=3){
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
					// Cells marked 20 on the 6x6 map are counted, and three or more end the
					// campaign.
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
		// The sprite shifts one pixel on alternate counts to jiggle. The clip shows only the 18x16
		// frame located at (288,18) in the sheet.
		int temp=systemCount%2;
		g.setClip(x+temp,y,18,16);
		g.drawImage(imgSmallImage,x-288+temp,y-18,0);
	}
	
	//详细信息显示
	private void drawInfo(Graphics g){
		g.setColor(0);
		// The clip covers the full 176x208 screen, and strings are centred on x=88. Lines sit 16
		// px apart starting at y=10.
		g.setClip(0,0,176,208);
		int tempY=10;
		for(int i=0;i<INFO_STR.length;i++){
			g.drawString(INFO_STR[i],88,tempY,Graphics.TOP|Graphics.HCENTER);
			tempY=tempY+16;
        }
	}
	
}
