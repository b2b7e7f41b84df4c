/*
 * Runs a week-by-week raising game on a 176x220 full-screen canvas, driven by the integer
 * screenState that every entry point shares. keyPressed and hideNotify change screenState, then
 * call updateScreen, which frees and loads the images the new screen needs, and then repaint,
 * whose paint draws that screen from the same fields. The run loop advances the timed screens
 * (logo, loading bars, schedule animation, contest animation, story scroll) and calls the same two
 * methods. Eight ability scores plus month and week form the game state, which saveGame and
 * loadGame keep as one 40-byte record.
 */
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

public class GirlGame extends Canvas implements Runnable{
	
	/**
	 * Codes as used across the class: 1 help, 2 music, 3 about, 101 logo, 102 splash, 104 main
	 * menu, 105 pause menu, 110 new/continue choice, 111 start picture, 112/115/117 loading bars,
	 * 113 weekly plan, 114 plan confirm, 116 schedule animation, 118 weekly report, 119-121
	 * monthly contest, 124/125 contest aftermath, 126-129 final showcase, 130-132 end screens, 200
	 * story.
	 */
	private static volatile int screenState;//当前所绘制界面
	/**
	 * Screen the pause menu returns to on its resume entry (menuIndex 5); both writers skip state
	 * 105, so a second suspend while paused keeps the earlier value.
	 */
	private static int previousState;//用于菜单呼出
	/**
	 * Set on 110 when new or continue is chosen and set false only by initGame; once true, back
	 * keys on help, music, about and 110 lead to the pause menu 105 instead of 104, and saveGame
	 * writes only while it is true.
	 */
	private static boolean introSeen = false;//标记游戏是否已开始
	private static int selectedActivity = 0;//用于日程选择
	/**
	 * schedule[d] is an activityKeys index 0..7 for day d, Monday first; filled on 113 and read by
	 * the ability update on 115, the day pictures on 116 and the day slots in drawPlan.
	 */
	private static int schedule[] = new int[7];//存放日程
	private static int fadeTimer = 0;
	/**
	 * On 113 it counts days already chosen (0..7); on 116 it is the day being animated, and run
	 * moves it up to 7 to finish.
	 */
	private static int dayIndex = 0;//用于绘制日程
	/**
	 * Loading progress 0..100 on 112, 115 and 117, which is also the bar width in pixels;
	 * updateScreen acts on particular values of it.
	 */
	private static int stepCounter = 0;//用于进度条或其他延时
	/**
	 * Wipe progress 0..21 on 116; the black bar in each 20-pixel band is frameCounter pixels tall.
	 */
	private static int frameCounter = 0;//加载星期界面中的帧数
	private static boolean okSelected = false;//判断确定按钮
	private static boolean running;//运行标记
	private static int abilityCursor = 0;//能力点选择
	private static int eventIndex = 0;//事件
	private static int animFrame = 0;//帧数
	private static boolean qualified = false;//是否达到要求
	private static boolean perfect = false;//是否完美
	/**
	 * Kept in 0..99 by the clamps after each week and contest; index i appears on report row
	 * 42+20i, and contests read indices 0..4 and 6.
	 */
	private static int abilities[] = new int[8];//女孩能力
	/**
	 * Points to hand out on 124, set to 5 after a won contest; the screen accepts OK only at 0.
	 */
	private static int remainingPoints;//能力点
	/**
	 * The ability value the last contest read; printed on 121.
	 */
	private static int score;//得分
	private static int loadTimer = 0;//计时器
	public static boolean musicOn;//音乐开关
	private static boolean storyOption = false;//标记过场动画
	private static int menuIndex = 0;//光标
	private static int blinkFrame = 0;//切换帧
	private Player musicPlayer;
	/**
	 * Vertical offset of the scrolling text on help (1) and story (200); opening help sets 35, and
	 * updateScreen sets 180 on 110 so the story starts below the visible area.
	 */
	private static int textY;
	/**
	 * Week 1..4 within monthIndex; week 4 ends in a contest, or in the finale when monthIndex is
	 * 12.
	 */
	private static int weekIndex;
	/**
	 * Starts at 1 and rises after each contest; the contest bar is 20+5*monthIndex.
	 */
	private static int monthIndex;
	
	public Image logoImage;//Logo图片
	public Image splashImage;
	public Image titleImage1;
	public Image titleImage2;
	public Image menuImage;
	public Image menuBarImage;
	public Image arrowImage;
	public Image storyImage;
	public Image startImage;
	public Image planImage;
	public Image weekImage;
	public Image numberImage;
	public Image indexImage;
	public Image abilityImage;
	public Image dialogImage;
	public Image arenaImage;
	public Image eventImage;
	public Image eventTitleImage;
	public Image winImage;
	public Image lostImage;
	
	/**
	 * Order matches the schedule values and the ability table in updateScreen case 115; key+"1"
	 * and key+"2" are the plan icons, the bare key is the full-screen day picture.
	 */
	public String[] activityKeys = {
		"sing", "dance", "exercise", "hairdressing", 
		"read", "eat", "sociality", "rest"
	};
	
	/**
	 * Indexed by eventIndex 0..5; names the three-frame title strip of each contest.
	 */
	public String[] eventKeys = {
		"event_sing", "event_dance", "event_model", "event_beauty", 
		"event_commonweal", "event_sociality"
	};
	
	public String[] eventNames = {
		"歌唱比赛", "舞蹈比赛", "模特大赛", "选美比赛", "公益活动", "交友活动"
	};
	
	public Image[] activityImages;
	public Image[] activitySelectedImages;
	public Image[] dayImages;
	
	/**
	 * Opened and closed inside each saveGame or loadGame call, not kept open between them.
	 */
	protected RecordStore saveStore;
	
	/**
	 * Builds a looping MIDI player from the bundled resource, realized and prefetched ahead of the
	 * first start. Any failure is swallowed and may leave musicPlayer null; startMusic and
	 * stopMusic catch every exception, so calls on it then have no effect.
	 */
	private void loadMusic(){
		InputStream stream = getClass().getResourceAsStream("/music.mid");
		try {
			musicPlayer = Manager.createPlayer(stream, "audio/midi");
			musicPlayer.realize();
			musicPlayer.prefetch();
			// A loop count of -1 makes the player repeat indefinitely.
			musicPlayer.setLoopCount(-1);
		} catch (Exception e) {
		}
		stream = null;
		System.gc();
	}
	
	/**
	 * Starts playback only while musicOn is true; reached from updateScreen on 2 and 104, from run
	 * when the splash ends, and from showNotify.
	 */
	private void startMusic(){
		if(musicOn){
			try {
				musicPlayer.start();
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Ignores musicOn, so pause, suspend and exit always silence the player.
	 */
	private void stopMusic(){
		try {
			musicPlayer.stop();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Returns null if the PNG is missing or cannot be decoded; paint code draws most images without a
	 * null check, so every name passed here must exist as "/name.png".
	 */
	private Image loadImage(String name){//加载图片
		Image img = null; 
    	System.gc();//请求垃圾回收
    	try {
    		img = Image.createImage("/" + name + ".png");
       	} catch (Exception e2) {
       	}
       	return img;
    }
	
	/**
	 * Called after every key press and on each tick of the loading and schedule screens, so each
	 * case must cope with running again in the same state: loaders check for null first, and
	 * loading screens act only when stepCounter hits particular values. Memory is managed by
	 * nulling the images later screens do not use and calling System.gc before decoding new ones.
	 */
	private void updateScreen(){
		switch(screenState){
			// Runs after every key on the music screen, applying the toggled musicOn at once.
			case 2://音乐开关
				if(musicOn){
					startMusic();
				}else{
					stopMusic();
				}
				break;
			case 101://Logo界面
				// initGame runs this case while the logo shows, so the splash is ready when 102
				// draws it.
				splashImage = loadImage("sp");
				break;
			case 102://闪屏界面
				logoImage = null;
				System.gc();
				break;
			// Reached from the splash, from the end screens and from back keys; loads the menu set
			// only where missing, then starts the music.
			case 104://主界面
				if(splashImage != null){
					splashImage = null;
				}
				System.gc();
				if(titleImage1 == null){
					titleImage1 = loadImage("title1");
				}
				if(titleImage2 == null){
					titleImage2 = loadImage("title2");
				}
				if(menuImage == null){
					menuImage = loadImage("menu");
				}
				if(menuBarImage == null){
					menuBarImage = loadImage("menu1");
				}
				if(arrowImage == null){
					arrowImage = loadImage("arrow");
				}
				startMusic();
				break;
            // The pause menu draws the same images; choosing resume frees them again in
            // keyPressed.
            case 105://菜单
                if(titleImage1 == null){
					titleImage1 = loadImage("title1");
				}
				if(titleImage2 == null){
					titleImage2 = loadImage("title2");
				}
				if(menuImage == null){
					menuImage = loadImage("menu");
				}
				if(menuBarImage == null){
					menuBarImage = loadImage("menu1");
				}
				if(arrowImage == null){
					arrowImage = loadImage("arrow");
				}
				System.gc();
                break;
			case 110://新游戏
				// Every key on 110 resets this; the story on 200 then scrolls it from 180 down to
				// -320.
				textY = 180;
				break;
			case 111://开始界面，释放剧情图片
				if(storyImage != null){
					storyImage = null;
				}
				System.gc();
				if(startImage == null){
					startImage = loadImage("start");
				}
				break;
				
			case 112://释放图片同时加载部分图片
				// Frees and loads are spread over different ticks of the 100-step bar. run
				// increments before calling, so step 0 is handled only by the call keyPressed
				// makes on arrival. Example from 118: title images go at 0, the report's
				// abilityImage at 25, and the plan set loads from 30 to 90.
				switch(stepCounter){
					case 0:
						if(titleImage1 != null){
							titleImage1 = null;
						}
						if(titleImage2 != null){
							titleImage2 = null;
						}
						break;
					case 5:
						if(menuImage != null){
							menuImage = null;
						}
						break;
					case 10:
						if(menuBarImage != null){
							menuBarImage = null;
						}
						break;
					case 15:
						if(arrowImage != null){
							arrowImage = null;
						}
						break;
					case 20:
						if(startImage != null){
							startImage = null;
						}
						break;
					case 25:
						if(abilityImage != null){
							abilityImage = null;
						}
						System.gc();
						break;
					case 30:
						if(planImage == null){
							planImage = loadImage("plan");
						}
						break;
					case 40:
						if(weekImage == null){
							weekImage = loadImage("week");
						}
						break;
					case 50:
						if(numberImage == null){
							numberImage = loadImage("number");
						}
						break;
					case 60:
						if(indexImage == null){
							indexImage = loadImage("index");
						}
						break;
					// Both arrays must exist before step 90 fills them.
					case 70:
						if(activityImages == null){
							activityImages = new Image[8];
						}
						break;
					case 80:
						if(activitySelectedImages == null){
							activitySelectedImages = new Image[8];
						}
						break;
					case 90://活动图标
						// Loads all sixteen icons in one tick; the "2" icon is the one drawPlan
						// uses for selectedActivity.
						for(int k = 0; k < activityKeys.length; k += 1){
							activityImages[k] = loadImage(activityKeys[k] + "1");
			    			activitySelectedImages[k] = loadImage(activityKeys[k] + "2");
				  		}
						break;
				}
				break;
			case 113://日程表
				// Resets the bar so that 115, reached through 114, starts from 0.
				stepCounter = 0;
				System.gc();
				break;
			case 115://释放图片
				// Frees the plan screen's images; step 90 creates empty dayImages slots that 116
				// fills one day at a time.
				switch(stepCounter){
					case 0:
						planImage = null;
						break;
					case 20:
						weekImage = null;
						break;
					case 35:
						numberImage = null;
						break;
					case 50:
						indexImage = null;
						break;
					case 60:
						activityImages = null;
						break;
					case 80:
						activitySelectedImages = null;
						break;
					case 90:
						dayImages = new Image[7];
						break;
					// run's next tick leaves 115, so this step runs once per week. Each day's
					// deltas are added and the clamp comes after all seven days, so values may go
					// negative in between. Example: seven days of activity 0 from all 20s give
					// abilities[0]=41, [4]=27, [5]=13, [6]=34, [7]=6, the rest unchanged.
					case 100://按日程调整能力
						for(int k = 0; k < 7; k += 1){
							switch(schedule[k]){
								case 0://唱歌
									abilities[0] = abilities[0] + 3;
									abilities[1] = abilities[1] + 0;
									abilities[2] = abilities[2] + 0;
									abilities[3] = abilities[3] + 0;
									abilities[4] = abilities[4] + 1;
									abilities[5] = abilities[5] - 1;
									abilities[6] = abilities[6] + 2;
									abilities[7] = abilities[7] - 2;
									break;
								case 1:
									abilities[0] = abilities[0] + 0;
									abilities[1] = abilities[1] + 3;
									abilities[2] = abilities[2] + 2;
									abilities[3] = abilities[3] + 0;
									abilities[4] = abilities[4] + 1;
									abilities[5] = abilities[5] - 1;
									abilities[6] = abilities[6] + 2;
									abilities[7] = abilities[7] - 2;
									break;
								case 2:
									abilities[0] = abilities[0] + 0;
									abilities[1] = abilities[1] + 0;
									abilities[2] = abilities[2] + 3;
									abilities[3] = abilities[3] + 0;
									abilities[4] = abilities[4] + 0;
									abilities[5] = abilities[5] + 1;
									abilities[6] = abilities[6] - 1;
									abilities[7] = abilities[7] - 3;
									break;
								case 3:
									abilities[0] = abilities[0] + 0;
									abilities[1] = abilities[1] + 0;
									abilities[2] = abilities[2] + 0;
									abilities[3] = abilities[3] + 1;
									abilities[4] = abilities[4] + 0;
									abilities[5] = abilities[5] - 1;
									abilities[6] = abilities[6] - 2;
									abilities[7] = abilities[7] + 2;
									break;
								case 4:
									abilities[0] = abilities[0] + 0;
									abilities[1] = abilities[1] - 1;
									abilities[2] = abilities[2] + 0;
									abilities[3] = abilities[3] + 0;
									abilities[4] = abilities[4] + 3;
									abilities[5] = abilities[5] + 0;
									abilities[6] = abilities[6] - 1;
									abilities[7] = abilities[7] + 2;
									break;
								case 5:
									abilities[0] = abilities[0] - 1;
									abilities[1] = abilities[1] - 1;
									abilities[2] = abilities[2] - 1;
									abilities[3] = abilities[3] + 0;
									abilities[4] = abilities[4] + 0;
									abilities[5] = abilities[5] + 3;
									abilities[6] = abilities[6] + 0;
									abilities[7] = abilities[7] + 3;
									break;
								case 6:
									abilities[0] = abilities[0] - 1;
									abilities[1] = abilities[1] + 0;
									abilities[2] = abilities[2] + 0;
									abilities[3] = abilities[3] + 0;
									abilities[4] = abilities[4] + 0;
									abilities[5] = abilities[5] + 1;
									abilities[6] = abilities[6] + 3;
									abilities[7] = abilities[7] - 2;
									break;
								case 7:
									abilities[0] = abilities[0] + 0;
									abilities[1] = abilities[1] + 0;
									abilities[2] = abilities[2] - 2;
									abilities[3] = abilities[3] + 1;
									abilities[4] = abilities[4] - 2;
									abilities[5] = abilities[5] + 0;
									abilities[6] = abilities[6] - 1;
									abilities[7] = abilities[7] + 3;
									break;
							}
						}
						// A score clamped to 0 is caught when the player leaves the report 118,
						// which then shows the lose screen 130.
						for(int j = 0; j < 8; j += 1){//范围判定
							if(abilities[j] >= 99){
								abilities[j] = 99;
							}else if(abilities[j] <= 0){
								abilities[j] = 0;
							}
						}
						break;
				}
				System.gc();
				break;
			case 116://日程加载动画
				// Loads the current day's picture from the bare activity key; run frees it when
				// the wipe ends before moving dayIndex on, so one day picture is held at a time.
				// The bound is needed because run lets dayIndex reach 7.
				if(dayIndex < 7){
					if(dayImages[dayIndex] == null){
						dayImages[dayIndex] = loadImage(activityKeys[schedule[dayIndex]]);
					}
				}
				break;
			case 117://释放日程图片，进度条加载图片
				// Step 0 frees the day pictures, including after the key-0 skip; step 70 loads the
				// background the report 118 draws.
				switch(stepCounter){
					case 0:
						dayImages = null;
						break;
					case 70:
						abilityImage = loadImage("ability");
						break;
				}
				System.gc();
				break;
			case 119://释放图片
				// The contest is rolled once, on arriving from 118 with the report's abilityImage;
				// a later key or a resume from the pause menu finds it freed and keeps the contest.
				if(abilityImage != null){
					abilityImage = null;
					// Picks one of the 6 events. The remainder lies in -5..5 before Math.abs, so the
					// index is 0..5 for every value of nextInt().
					eventIndex = Math.abs(new Random().nextInt()%6);
				}
				System.gc();
				dialogImage = loadImage("dialog");
				break;
			case 120://图片释放、场景
				// Restarts the three-frame strips at frame 0.
				animFrame = 0;
				dialogImage = null;
				System.gc();
				eventTitleImage = loadImage(eventKeys[eventIndex]);
				// Events 0-3 use arena1 and 4-5 arena2; only events 0, 4 and 5 load eventImage,
				// matching the paint branches that draw it.
				if(eventIndex <= 3){
					arenaImage = loadImage("arena1");
				}else{
					arenaImage = loadImage("arena2");
				}
				if(eventIndex == 0){
					eventImage = loadImage("micro");
				}else if(eventIndex == 4){
					eventImage = loadImage("box");
				}else if(eventIndex == 5){
					eventImage = loadImage("event_sociality_2");
				}
				break;
			case 121:
				// Scores once, on arriving from 120 with eventTitleImage loaded; a later key or a
				// resume from the pause menu finds it freed and keeps the result and its dialog.
				if(eventTitleImage == null){
					break;
				}
				// Events 0..4 are judged on the ability with the same index, event 5 on
				// abilities[6]. Example: month 3 puts the bar at 35; event 2 with abilities[2]=37
				// qualifies, so every score gains 2 and 5 points are granted; with 34 every score
				// loses 2.
				if(eventIndex <= 4){//得分
					score = abilities[eventIndex];
				}else{
					score = abilities[6];
				}
				if(score >= 20+monthIndex*5){//是否能获胜
					qualified = true;
				}else{
					qualified = false;
				}
				// Nulling the title strip here is what makes the guard above skip later calls.
				eventTitleImage = null;
				arenaImage = null;
				if(eventImage != null){
					eventImage = null;
				}
				if(qualified == true){//满足条件
					for(int i = 0; i < 8; i += 1){
						abilities[i] = abilities[i] + 2;
					}
					remainingPoints = 5;//剩余点数
					abilityCursor = 0;
				}else{
					for(int k = 0; k < 8; k += 1){
						abilities[k] = abilities[k] - 2;
					}
				}
				for(int j = 0; j < 8; j += 1){//范围判定
					if(abilities[j] >= 99){
						abilities[j] = 99;
					}else if(abilities[j] <= 0){
						abilities[j] = 0;
					}
				}
				System.gc();
				dialogImage = loadImage("dialog");
				break;
			// Entered from 121 after a win; the ability background serves as the points screen.
			case 124:
				dialogImage = null;
				System.gc();
				abilityImage = loadImage("ability");
				break;
			case 125://释放图片
				eventTitleImage = null;
				System.gc();
				abilityImage = loadImage("ability");
				break;
			case 126://判断分支
				if(abilityImage != null){
					abilityImage = null;
				}
				// abilities[5] and [7] do not count; each of the other six must be at least 60 for
				// the winning ending.
				if(abilities[0] >= 60 && abilities[1] >= 60 && abilities[2] >= 60 && abilities[3] >= 60 &&
				   abilities[4] >= 60 && abilities[6] >= 60){
					perfect = true;
				}else{
					perfect = false;
				}
				System.gc();
				dialogImage = loadImage("dialog");
				// Starts the finale at event 0; keys on 128 move it up to 5, so all six events are
				// shown in order.
				eventIndex = 0;
				break;
			case 127:
				// 127 follows 126 or a 128 showcase, so the previous showcase's images are cleared
				// before the dialog loads.
				if(eventTitleImage != null){
					eventTitleImage = null;
				}
				if(arenaImage != null){
					arenaImage = null;
				}
				if(eventImage != null){
					eventImage = null;
				}
				System.gc();
				if(dialogImage == null){
					dialogImage = loadImage("dialog");
				}
				break;
			case 128://图片释放、场景
				animFrame = 0;
				if(dialogImage != null){
					dialogImage = null;
				}
				System.gc();
				if(eventIndex <= 3){
					arenaImage = loadImage("arena1");
				}else{
					arenaImage = loadImage("arena2");
				}
				if(eventIndex == 0){
					eventImage = loadImage("micro");
				}else if(eventIndex == 4){
					eventImage = loadImage("box");
				}else if(eventIndex == 5){
					eventImage = loadImage("event_sociality_2");
				}
				// Loaded only when missing, since 127 has just cleared the previous event's strip.
				if(eventTitleImage == null){
					eventTitleImage = loadImage(eventKeys[eventIndex]);
				}
				break;
				
			case 129:
				if(eventTitleImage != null){
					eventTitleImage = null;
				}
				if(arenaImage != null){
					arenaImage = null;
				}
				if(eventImage != null){
					eventImage = null;
				}
				System.gc();
				if(dialogImage == null){
					dialogImage = loadImage("dialog");
				}
				break;
			case 130:
				if(abilityImage != null){
					abilityImage = null;
				}
				if(lostImage == null){
					lostImage = loadImage("lost");
				}
				System.gc();
				break;
			case 131:
				if(dialogImage != null){
					dialogImage = null;
				}
				System.gc();
				if(winImage == null){
					winImage = loadImage("win");
				}
				break;
			case 132:
				if(dialogImage != null){
					dialogImage = null;
				}
				System.gc();
				if(lostImage == null){
					lostImage = loadImage("lost");
				}
				break;
			case 200:
				// Background drawn behind the scrolling text on 200.
				if(storyImage == null){
					storyImage = loadImage("story");
				}
				break;
		}
	}
	
	/**
	 * Runs once from the constructor: state 101 with its updateScreen call shows the logo while
	 * the splash loads, and running must be true for the run loop to start.
	 */
	private void initGame(){
		logoImage = loadImage("net");
		running = true;
		screenState = 101;
		updateScreen();
		musicOn = true;
		introSeen = false;
		loadMusic();
	}
	
	/**
	 * New-game state: every score 20, month 1, week 1.
	 */
	private void resetStats(){
		monthIndex = 1;
		weekIndex = 1;
		for(int i = 0; i < 8; i+=1){
			abilities[i] = 20;
		}
	}
	
	/**
	 * Wraps Thread.sleep and ignores interruption.
	 */
	private void sleep(int millis){
		try{
			Thread.sleep(millis);
		}catch(Exception e){
		}
	}
	
	public GirlGame(){
		setFullScreenMode(true);
		initGame();
	}
	
	/**
	 * Stamps the text at four 1-pixel offsets in magenta, then once in white on top, giving an
	 * outline; leaves the colour set to white.
	 */
	private void drawOutlinedText(Graphics g, String text, int x, int y, int anchor){
        g.setColor(255, 0, 186);
        g.drawString(text, x - 1, y, anchor);
        g.drawString(text, x, y - 1, anchor);
        g.drawString(text, x + 1, y, anchor);
        g.drawString(text, x, y + 1, anchor);
        g.setColor(255, 255, 255);
        g.drawString(text, x, y, anchor);
    }
	
	/**
	 * numberImage holds 7-pixel-wide digits 10 high side by side, so a 7x10 clip with the image
	 * shifted left by digit*7 shows one digit; tens go 8 pixels left of the ones. Example: 12
	 * shifts by 14 for the 2 at x and by 7 for the 1 at x-8; one digit shows a leading 0. The clip
	 * is left on the tens cell.
	 */
	private void drawNumber(Graphics g, int number, int x, int y, int anchor){
        int ones = number % 10;
        int tens = number / 10;
        g.setClip(x, y, 7, 10);
        g.drawImage(numberImage, x - ones * 7, y, anchor);
        g.setClip(x - 8, y, 7, 10);
        g.drawImage(numberImage, x - 8 - tens * 7, y, anchor);
    }
	
	/**
	 * weekImage holds 13x13 cells with digit 1 at offset 0; week 3 shifts the image 26 pixels
	 * left.
	 */
	private void drawWeekDigit(Graphics g, int digit, int x, int y, int anchor){
        g.setClip(x, y, 13, 13);
        g.drawImage(weekImage, x - 13 * (digit - 1), y, anchor);
    }
	
	/**
	 * Plan screen (113): activity list on the right with a green frame on selectedActivity, and the
	 * icons already picked for days 0..dayIndex-1 in the day slots.
	 */
	private void drawPlan(Graphics g){
		// planImage is centred on white; indexImage is drawn as the seven day slots, 25 pixels
		// apart.
		g.setClip(0, 0, 176, 220);
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, 176, 220);
        g.drawImage(planImage, (176 - planImage.getWidth()) / 2, (220 - planImage.getHeight()) / 2, 0);
		for(int i = 0; i < 7; i += 1){
			g.drawImage(indexImage, 65, 44+25*i, 0);
		}
        drawNumber(g, monthIndex, 45, 15, 0);
        drawWeekDigit(g, weekIndex, 99, 13, 0);	
	  	// Activities stand in a column 21 pixels apart, right-aligned 10 pixels from the edge; the
	  	// selected one gets a 32x18 green frame one pixel outside its icon.
	  	for(int i = 0; i < activityKeys.length; i += 1){
			if(selectedActivity == i){
				g.setClip(176 - activitySelectedImages[i].getWidth() - 10 - 1, 45 + i * 21 - 1, 32, 18);
				g.setColor(0, 255, 0);
				g.drawRect(176 - activitySelectedImages[i].getWidth() - 10 - 1, 45 + i * 21 - 1, 31, 17);
        		g.setClip(176 - activitySelectedImages[i].getWidth() - 10, 45 + i * 21, activitySelectedImages[i].getWidth(), activitySelectedImages[i].getHeight());
        		g.drawImage(activitySelectedImages[i], 176 - activitySelectedImages[i].getWidth() - 10, 45 + i * 21, 0);
        	}else{
        		g.setClip(176 - activityImages[i].getWidth() - 10, 45 + i * 21, activityImages[i].getWidth(), activityImages[i].getHeight());
        		g.drawImage(activityImages[i], 176 - activityImages[i].getWidth() - 10, 45 + i * 21, 0);
        	}
		}
        // Draws only days already chosen, each clipped to 29x15 in its slot.
        for(int j = 0; j < dayIndex; j += 1){
        	g.setClip(82, 44+25*j, 29, 15);
        	g.drawImage(activityImages[schedule[j]], 82, 44+25*j, 0);
        }
	}
	
	/**
	 * A 106x14 border round a 100-pixel track, so stepCounter 0..100 fills the track exactly.
	 */
	private void drawLoading(Graphics g){//加载界面
        g.setClip(0, 0, 176, 220);
        g.setColor(0);
        g.fillRect(0, 0, 176, 220);
        g.setColor(255, 255, 255);
        g.drawString("载入中...", 66, 132, 0);
        g.setClip(35, 155, 106, 14);
        g.setColor(255, 170, 197);
        g.fillRect(35, 155, 106, 14);
        g.setClip(38, 157, 100, 10);
        g.setColor(255, 0, 228);
        g.fillRect(38, 157, stepCounter, 10);
    }
	
	/**
	 * Shows the current day's picture and labels, then the wipe: each of 11 bands 20 pixels high
	 * (covering all 220 rows) gets a black bar frameCounter tall, so the screen is fully black
	 * from frameCounter 20.
	 */
	private void drawSchedule(Graphics g){
		g.setClip(0, 0, 176, 220);
        g.setColor(0);
        g.fillRect(0, 0, 176, 220);
		if(dayIndex < 7){
			if(dayImages[dayIndex] != null){//下一天的图片由run()随后加载
				g.drawImage(dayImages[dayIndex], 0, 0, 0);
			}
			g.setColor(255, 114, 0);
			drawOutlinedText(g, "星期", 48, 10, 0);
			switch(dayIndex){
				case 0:
                    drawOutlinedText(g, "一:", 84, 10, 0);
                    break;
                case 1:
                    drawOutlinedText(g, "二:", 84, 10, 0);
                    break;
                case 2:
                    drawOutlinedText(g, "三:", 84, 10, 0);
                    break;
                case 3:
                    drawOutlinedText(g, "四:", 84, 10, 0);
                    break;
                case 4:
                    drawOutlinedText(g, "五:", 84, 10, 0);
                    break;
                case 5:
                    drawOutlinedText(g, "六:", 84, 10, 0);
                    break;
                case 6:
                    drawOutlinedText(g, "日:", 84, 10, 0);
                    break;
			}
			switch(schedule[dayIndex]){
				case 0:
                    drawOutlinedText(g, "唱歌", 102, 10, 0);
                    break;
                case 1:
                    drawOutlinedText(g, "跳舞", 102, 10, 0);
                    break;
                case 2:
                    drawOutlinedText(g, "健身", 102, 10, 0);
                    break;
                case 3:
                    drawOutlinedText(g, "美容", 102, 10, 0);
                    break;
                case 4:
                    drawOutlinedText(g, "看书", 102, 10, 0);
                    break;
                case 5:
                    drawOutlinedText(g, "饮食", 102, 10, 0);
                    break;
                case 6:
                    drawOutlinedText(g, "社交", 102, 10, 0);
                    break;
                case 7:
                    drawOutlinedText(g, "休息", 102, 10, 0);
                    break;
			}
		}
		for(int j = 0; j < 11; j += 1){
            g.setClip(0, 20 * j, 176, 20);
            g.setColor(0);
            g.fillRect(0, 20 * j, 176, frameCounter);
        }
	}
	
	/**
	 * Each case sets its own clip because helpers such as drawNumber leave narrow clips behind.
	 * Images are drawn without null checks, so updateScreen must have loaded the state's images
	 * before repaint.
	 */
	public void paint(Graphics g){
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		switch(screenState){
			case 1:
				g.setClip(0, 0, 176, 220);
				g.setColor(0);
				g.fillRect(0, 0, 176, 220);
				// Lines stand 18 pixels apart from textY, inside a clip that starts at y 34;
				// keyPressed keeps textY within -217..35.
				drawOutlinedText(g, "帮  助", 88, 15, Graphics.HCENTER | Graphics.TOP);
				g.setColor(255, 255, 255);
				g.setClip(0, 34, 176, 186);
				g.drawString("这是一款角色养成", 20, 0+textY, 0);
				g.drawString("游戏，玩家需要扮", 20, 18+textY, 0);
				g.drawString("演一个普通女孩子，", 20, 36+textY, 0);
				g.drawString("安排好她的日常生", 20, 54+textY, 0);
				g.drawString("活，调节好各项能", 20, 72+textY, 0);
				g.drawString("力值，不断提高自", 20, 90+textY, 0);
				g.drawString("身素质，在不断出", 20, 108+textY, 0);
				g.drawString("现的展示机会中展", 20, 126+textY, 0);
				g.drawString("现自己的才艺，最", 20, 144+textY, 0);
				g.drawString("终达成自己的梦想", 20, 162+textY, 0);
				g.drawString("成为众人追捧的明", 20, 180+textY, 0);
				g.drawString("星。游戏中女孩的", 20, 198+textY, 0);
				g.drawString("任意能力值被降为0", 20, 216+textY, 0);
				g.drawString("时，游戏即失败。", 20, 234+textY, 0);
				g.drawString("相应，每次偶然事", 20, 252+textY, 0);
				g.drawString("件都对女孩能力中", 20, 270+textY, 0);
				g.drawString("的其中一项有特殊", 20, 288+textY, 0);
				g.drawString("要求，若达到要求", 20, 306+textY, 0);
				g.drawString("可得到意外收获！", 20, 324+textY, 0);
				g.drawString("游戏中日程动画时", 20, 360+textY, 0);
				g.drawString("按数字键0可跳过", 20, 378+textY, 0);
				g.drawString("退出游戏时", 20, 396+textY, 0);
				g.drawString("自动保存进度", 20, 414+textY, 0);
				break;
			case 2:
				g.setClip(0, 0, 176, 220);
				g.setColor(0);
				g.fillRect(0, 0, 176, 220);
				// run cycles blinkFrame 0..5: title1 shows for frames 0-2 and title2 for 3-5,
				// while the arrows show only on even frames.
				if(blinkFrame == 0 || blinkFrame == 1 || blinkFrame == 2){
					g.drawImage(titleImage1, (176 - titleImage1.getWidth()) / 2, (220 - titleImage1.getHeight()) / 2, 0);
				}else{
					g.drawImage(titleImage2, (176 - titleImage2.getWidth()) / 2, (220 - titleImage2.getHeight()) / 2, 0);
				}
				// menuBarImage is a column of 13-pixel labels seen through a 13-high window at y
				// 180: drawing at 154 shows rows 26-38 (music on), at 141 rows 39-51.
				g.setClip((176 - menuBarImage.getWidth()) / 2, 180, menuBarImage.getWidth(), 13);
				if(musicOn){
					g.drawImage(menuBarImage, (176 - menuImage.getWidth()) / 2, 154, 0);
				}else{
					g.drawImage(menuBarImage, (176 - menuImage.getWidth()) / 2, 141, 0);
				}	
				if(blinkFrame == 0 || blinkFrame == 2 || blinkFrame == 4){
					g.setClip(40, 180, 10, 13);
					g.drawImage(arrowImage, 40, 180, 0);
					// arrowImage holds two 10-pixel arrows side by side; drawn at 116 inside a
					// clip at 126, only its right half shows.
					g.setClip(126, 180, 10, 13);
					g.drawImage(arrowImage, 116, 180, 0);
				}
				break;
			case 3:
				g.setClip(0, 0, 176, 220);
				g.setColor(0);
				g.fillRect(0, 0, 176, 220);
				drawOutlinedText(g, "关  于", 88, 15, Graphics.HCENTER | Graphics.TOP);
				g.setColor(255, 255, 255);
				g.setClip(0, 34, 176, 186);
				g.drawString("示例星光游戏", 15, 35, 0);
				g.drawString("工作室", 15, 53, 0);
				g.drawString("客服联系方式：", 15, 89, 0);
				g.drawString("000-00000000", 15, 107, 0);
				g.drawString("10000000000", 15, 125, 0);
				g.drawString("service@studio.example", 15, 143, 0);
				break;
			case 101:
				g.setClip(0, 0, 176, 220);
				g.setColor(255, 255, 255);
				g.fillRect(0, 0, 176, 220);
				g.drawImage(logoImage, (176 - logoImage.getWidth()) / 2, (220 - logoImage.getHeight()) / 2, 0);
				break;
			case 102:
				g.setClip(0, 0, 176, 220);
				g.setColor(255, 255, 255);
				g.fillRect(0, 0, 176, 220);
				g.drawImage(splashImage, (176 - splashImage.getWidth()) / 2, (220 - splashImage.getHeight()) / 2, 0);
				break;
			case 104:
				g.setClip(0, 0, 176, 220);
				g.setColor(0);
				g.fillRect(0, 0, 176, 220);
				if(blinkFrame == 0 || blinkFrame == 1 || blinkFrame == 2){
					g.drawImage(titleImage1, (176 - titleImage1.getWidth()) / 2, (220 - titleImage1.getHeight()) / 2, 0);
				}else{
					g.drawImage(titleImage2, (176 - titleImage2.getWidth()) / 2, (220 - titleImage2.getHeight()) / 2, 0);
				}
				g.setClip((176 - menuImage.getWidth()) / 2, 180, menuImage.getWidth(), 13);
				// Shifting by menuIndex*13 brings entry menuIndex into the window; the main menu
				// uses entries 0-4, the pause menu 0-5.
				g.drawImage(menuImage, (176 - menuImage.getWidth()) / 2, 180 - menuIndex * 13, 0);
				if(blinkFrame == 0 || blinkFrame == 2 || blinkFrame == 4){
					g.setClip(40, 180, 10, 13);
					g.drawImage(arrowImage, 40, 180, 0);
					g.setClip(126, 180, 10, 13);
					g.drawImage(arrowImage, 116, 180, 0);
				}	
				break;
			case 105:
                g.setClip(0, 0, 176, 220);
                g.setColor(0);
                g.fillRect(0, 0, 176, 220);
                if(blinkFrame == 0 || blinkFrame == 1 || blinkFrame == 2){
					g.drawImage(titleImage1, (176 - titleImage1.getWidth()) / 2, (220 - titleImage1.getHeight()) / 2, 0);
                }else{
					g.drawImage(titleImage2, (176 - titleImage2.getWidth()) / 2, (220 - titleImage2.getHeight()) / 2, 0);
                }
                g.setClip((176 - menuImage.getWidth()) / 2, 180, menuImage.getWidth(), 13);
                g.drawImage(menuImage, (176 - menuImage.getWidth()) / 2, 180 - menuIndex * 13, 0);
				if(blinkFrame == 0 || blinkFrame == 2 || blinkFrame == 4){
					g.setClip(40, 180, 10, 13);
					g.drawImage(arrowImage, 40, 180, 0);
					g.setClip(126, 180, 10, 13);
					g.drawImage(arrowImage, 116, 180, 0);
				}
                break;
			case 110:
				g.setClip(0, 0, 176, 220);
				g.setColor(0);
				g.fillRect(0, 0, 176, 220);
				if(blinkFrame == 0 || blinkFrame == 1 || blinkFrame == 2){
					g.drawImage(titleImage1, (176 - titleImage1.getWidth()) / 2, (220 - titleImage1.getHeight()) / 2, 0);
				}else{
					g.drawImage(titleImage2, (176 - titleImage2.getWidth()) / 2, (220 - titleImage2.getHeight()) / 2, 0);
				}
				g.setClip((176 - menuBarImage.getWidth()) / 2, 180, menuBarImage.getWidth(), 13);
				// Shows menuBarImage rows 0-12 when storyOption is true and rows 13-25 when false.
				if(storyOption){
					g.drawImage(menuBarImage, (176 - menuImage.getWidth()) / 2, 180, 0);
				}else{
					g.drawImage(menuBarImage, (176 - menuImage.getWidth()) / 2, 167, 0);
				}	
				if(blinkFrame == 0 || blinkFrame == 2 || blinkFrame == 4){
					g.setClip(40, 180, 10, 13);
					g.drawImage(arrowImage, 40, 180, 0);
					g.setClip(126, 180, 10, 13);
					g.drawImage(arrowImage, 116, 180, 0);
				}
				break;
			case 111:
				g.setClip(0, 0, 176, 220);
				g.setColor(255, 255, 255);
				g.fillRect(0, 0, 176, 220);
				g.drawImage(startImage, (176 - startImage.getWidth()) / 2, (220 - startImage.getHeight()) / 2, 0);
				break;
			case 112:
				drawLoading(g);
				break;
			case 113:
				drawPlan(g);
				break;
			case 114:
				// Three nested rectangles form the confirm box; the green option is the one fire
				// will choose.
				g.setClip(38, 85, 100, 50);
				g.setColor(255, 0, 228);
				g.fillRect(38, 85, 100, 50);
				g.setClip(40, 87, 96, 46);
				g.setColor(255, 130, 170);
				g.fillRect(40, 87, 96, 46);
				g.setClip(42, 89, 92, 42);
				g.setColor(255, 170, 197);
				g.fillRect(42, 89, 92, 42);	
				if(okSelected){//选择确定按钮
					g.setColor(0,255,0);
					g.drawString("确定",72,92,0);
					g.setColor(255,255,255);
					g.drawString("取消",72,110,0);
				}else{
					g.setColor(255,255,255);
					g.drawString("确定",72,92,0);
					g.setColor(0,255,0);
					g.drawString("取消",72,110,0);
				}
				break;
			case 115:
				drawLoading(g);
				break;
			case 116:
				drawSchedule(g);
				break;
			case 117:
				drawLoading(g);
				break;
			case 118:
				g.setClip(0, 0, 176, 220);
				g.setColor(255, 255, 255);
				g.fillRect(0, 0, 176, 220);
				g.drawImage(abilityImage, 0, 0, 0);
				g.setClip(0, 0, 176, 220);
                switch (weekIndex) {
                    case 1:
                        // weekIndex 1..4 picks the Chinese week label; monthIndex is printed as a
                        // number.
                        drawOutlinedText(g, new StringBuffer().append(monthIndex).append("月第").append("一周").toString(), 88, 21, Graphics.HCENTER | Graphics.TOP);
                        break;
                    case 2:
                        drawOutlinedText(g, new StringBuffer().append(monthIndex).append("月第").append("二周").toString(), 88, 21, Graphics.HCENTER | Graphics.TOP);
                        break;
                    case 3:
                        drawOutlinedText(g, new StringBuffer().append(monthIndex).append("月第").append("三周").toString(), 88, 21, Graphics.HCENTER | Graphics.TOP);
                        break;
                    case 4:
                        drawOutlinedText(g, new StringBuffer().append(monthIndex).append("月第").append("四周").toString(), 88, 21, Graphics.HCENTER | Graphics.TOP);
                        break;
                }
				for(int i = 0; i < 8; i += 1){
					drawOutlinedText(g, new StringBuffer().append(abilities[i]).toString(), 115, 42 + (i * 20), 0);
				}
				break;
			case 119:
				g.setClip(0, 0, 176, 220);
				g.setColor(255, 255, 255);
				g.fillRect(0, 0, 176, 220);
                g.drawImage(dialogImage, 0, 0, 0);
                g.setColor(255, 255, 255);
                g.drawString("现在进行的是", 30, 30, 0);
                g.drawString(new StringBuffer().append(eventNames[eventIndex]).append("，").toString(), 30, 50, 0);
                g.drawString("目前的最高分是", 30, 70, 0);
                // Same bar that updateScreen 121 judges against: 20+5*monthIndex, e.g. 25 in month
                // 1.
                g.drawString(new StringBuffer().append(20+monthIndex*5).append("分，轮到你").toString(), 30, 90, 0);
                g.drawString("出场了，加油哦！", 30, 110, 0);
				break;
			case 120:
				g.setClip(0, 0, 176, 220);
				g.setColor(255, 255, 255);
				g.fillRect(0, 0, 176, 220);
				g.drawImage(arenaImage, 0, 0, 0);
				if(eventIndex == 5){
					// eventTitleImage is a strip of three frames; a one-third-wide clip with the
					// image shifted by animFrame thirds shows one frame. Event 5 is placed 20
					// pixels right of centre.
					g.setClip((176 - eventTitleImage.getWidth() / 3) / 2+20, (220 - eventTitleImage.getHeight()) / 2, eventTitleImage.getWidth() / 3, eventTitleImage.getHeight());
					g.drawImage(eventTitleImage, (176 - eventTitleImage.getWidth() / 3) / 2+20 - eventTitleImage.getWidth() / 3 * animFrame, (220 - eventTitleImage.getHeight()) / 2, 0);
				}else{
					g.setClip((176 - eventTitleImage.getWidth() / 3) / 2, (220 - eventTitleImage.getHeight()) / 2, eventTitleImage.getWidth() / 3, eventTitleImage.getHeight());
					g.drawImage(eventTitleImage, (176 - eventTitleImage.getWidth() / 3) / 2 - eventTitleImage.getWidth() / 3 * animFrame, (220 - eventTitleImage.getHeight()) / 2, 0);
				}
				if(eventIndex == 0 || eventIndex == 4){
					g.setClip((176 - eventImage.getWidth()) / 2, (220 - eventImage.getHeight()) / 2+15, eventImage.getWidth(), eventImage.getHeight());
				    g.drawImage(eventImage, (176 - eventImage.getWidth()) / 2, (220 - eventImage.getHeight()) / 2+15, 0);
				}else if(eventIndex == 5){
					// Event 5's eventImage is also a three-frame strip, 5 pixels left of and 20
					// pixels below centre.
					g.setClip((176 - eventImage.getWidth()) / 2-5, (220 - eventImage.getHeight()) / 2+20, eventImage.getWidth() / 3, eventImage.getHeight());
				    g.drawImage(eventImage, (176 - eventImage.getWidth()) / 2-5 - eventImage.getWidth() / 3 * animFrame, (220 - eventImage.getHeight()) / 2+20, 0);
				}
				break;
			case 121:
				g.setClip(0, 0, 176, 220);
				g.setColor(255, 255, 255);
				g.fillRect(0, 0, 176, 220);
                g.drawImage(dialogImage, 0, 0, 0);
                g.setColor(255, 255, 255);
                g.drawString(new StringBuffer().append("你的得分是").append(score).toString(), 30, 30, 0);
				if(qualified){
					g.drawString("恭喜你获得了", 30, 50, 0);
                    g.drawString("本次比赛的冠", 30, 70, 0);
                    g.drawString("军！快去领取", 30, 90, 0);
                    g.drawString("奖励吧！", 30, 110, 0);
				}else{
				    g.drawString("好遗憾啊！你", 30, 50, 0);
                    g.drawString("没有获得名次，", 30, 70, 0);
                    g.drawString("多加强这方面", 30, 90, 0);
                    g.drawString("的练习吧！", 30, 110, 0);
				}
				break;
			case 124:
				g.setClip(0, 0, 176, 220);
				g.setColor(255, 255, 255);
				g.fillRect(0, 0, 176, 220);
				g.drawImage(abilityImage, 0, 0, 0);
				g.setClip(0, 0, 176, 220);
				drawOutlinedText(g, new StringBuffer().append("剩余能力点数：").append(remainingPoints).toString(), 88, 21, Graphics.HCENTER | Graphics.TOP);
				// The "+" marks row abilityCursor while points remain.
				if(remainingPoints > 0){
					drawOutlinedText(g, "+", 138, 42 + (abilityCursor * 20), 0);
				}
				for(int k = 0; k < 8; k += 1){
					drawOutlinedText(g, new StringBuffer().append(abilities[k]).toString(), 115, 42 + (k * 20), 0);
				}
				break;
			case 125:
				g.setClip(0, 0, 176, 220);
				g.setColor(255, 255, 255);
				g.fillRect(0, 0, 176, 220);
				g.drawImage(abilityImage, 0, 0, 0);
				g.setClip(0, 0, 176, 220);
				drawOutlinedText(g, "挑战失败，请再接再厉！", 88, 21, Graphics.HCENTER | Graphics.TOP);
				for(int k = 0; k < 8; k += 1){
					drawOutlinedText(g, new StringBuffer().append(abilities[k]).toString(), 115, 42 + (k * 20), 0);
				}
				break;
			case 126:
				g.setClip(0, 0, 176, 220);
				g.setColor(255, 255, 255);
				g.fillRect(0, 0, 176, 220);
                g.drawImage(dialogImage, 0, 0, 0);
                g.setColor(255, 255, 255);
                g.drawString("一年一度的星之", 30, 30, 0);
                g.drawString("少女选秀大赛就", 30, 50, 0);
                g.drawString("要开始了！所有", 30, 70, 0);
                g.drawString("的努力就看这一", 30, 90, 0);
                g.drawString("朝了，祝愿你能", 30, 110, 0);
                g.drawString("梦想成真！", 30, 130, 0);
				break;
			case 127:
				g.setClip(0, 0, 176, 220);
				g.setColor(255, 255, 255);
				g.fillRect(0, 0, 176, 220);
                g.drawImage(dialogImage, 0, 0, 0);
                g.setColor(255, 255, 255);
                switch(eventIndex){
					case 0:
						g.drawString("目前进行的是歌", 30, 30, 0);
                        g.drawString("唱才艺秀，在场", 30, 50, 0);
                        g.drawString("观众和专家评委", 30, 70, 0);
                        g.drawString("都目不转睛了！", 30, 90, 0);
                        break;
                    case 1:
                        g.drawString("目前进行的是舞", 30, 30, 0);
                        g.drawString("蹈大赛，绚丽的", 30, 50, 0);
                        g.drawString("舞姿赢得了一波", 30, 70, 0);
                        g.drawString("接一波的掌声与", 30, 90, 0);
                        g.drawString("尖叫！", 30, 110, 0);
                        break;
                    case 2:
                        g.drawString("目前进行的是模", 30, 30, 0);
                        g.drawString("特大赛，展现身", 30, 50, 0);
                        g.drawString("材的机会到来了！", 30, 70, 0);
                        break;
                    case 3:
                        g.drawString("目前进行的是选", 30, 30, 0);
                        g.drawString("美比赛，娇柔的", 30, 50, 0);
                        g.drawString("容貌能否赢得评", 30, 70, 0);
                        g.drawString("委的心呢？", 30, 90, 0);
                        break;
                    case 4:
                        g.drawString("目前进行的是知", 30, 30, 0);
                        g.drawString("识问答比赛，上", 30, 50, 0);
                        g.drawString("下五千年的问题", 30, 70, 0);
                        g.drawString("都难不倒你吧！", 30, 90, 0);
                        break;
                    case 5:
                        g.drawString("目前进行的是户", 30, 30, 0);
                        g.drawString("外交流活动，尽", 30, 50, 0);
                        g.drawString("情展示自身的交", 30, 70, 0);
                        g.drawString("际能力吧！", 30, 90, 0);
                        break;
				}
				break;
			case 128:
				g.setClip(0, 0, 176, 220);
				g.setColor(255, 255, 255);
                g.fillRect(0, 0, 176, 220);
				g.drawImage(arenaImage, 0, 0, 0);
				if(eventIndex == 5){
					g.setClip((176 - eventTitleImage.getWidth() / 3) / 2+20, (220 - eventTitleImage.getHeight()) / 2, eventTitleImage.getWidth() / 3, eventTitleImage.getHeight());
					g.drawImage(eventTitleImage, (176 - eventTitleImage.getWidth() / 3) / 2+20 - eventTitleImage.getWidth() / 3 * animFrame, (220 - eventTitleImage.getHeight()) / 2, 0);
				}else{
					g.setClip((176 - eventTitleImage.getWidth() / 3) / 2, (220 - eventTitleImage.getHeight()) / 2, eventTitleImage.getWidth() / 3, eventTitleImage.getHeight());
					g.drawImage(eventTitleImage, (176 - eventTitleImage.getWidth() / 3) / 2 - eventTitleImage.getWidth() / 3 * animFrame, (220 - eventTitleImage.getHeight()) / 2, 0);
				}
				if(eventIndex == 0 || eventIndex == 4){
					g.setClip((176 - eventImage.getWidth()) / 2, (220 - eventImage.getHeight()) / 2+15, eventImage.getWidth(), eventImage.getHeight());
				    g.drawImage(eventImage, (176 - eventImage.getWidth()) / 2, (220 - eventImage.getHeight()) / 2+15, 0);
				}else if(eventIndex == 5){
					g.setClip((176 - eventImage.getWidth()) / 2-5, (220 - eventImage.getHeight()) / 2+20, eventImage.getWidth() / 3, eventImage.getHeight());
				    g.drawImage(eventImage, (176 - eventImage.getWidth()) / 2-5 - eventImage.getWidth() / 3 * animFrame, (220 - eventImage.getHeight()) / 2+20, 0);
				}
				break;
			case 129:
				g.setClip(0, 0, 176, 220);
				g.setColor(255, 255, 255);
				g.fillRect(0, 0, 176, 220);
                g.drawImage(dialogImage, 0, 0, 0);
                g.setColor(255, 255, 255);
				if(perfect){
					g.drawString("经过一年的努力！", 30, 30, 0);
                    g.drawString("你的各方面能力", 30, 50, 0);
                    g.drawString("征服了所有的评", 30, 70, 0);
                    g.drawString("委，也赢得了无", 30, 90, 0);
                    g.drawString("数支持你的“粉", 30, 110, 0);
                    g.drawString("丝”！恭喜你呀！", 30, 130, 0);
                    g.drawString("你是当之无愧的", 30, 150, 0);
                    g.drawString("超级女星！！", 30, 170, 0);
				}else{
					g.drawString("好可惜，离成功", 30, 30, 0);
                    g.drawString("只差一点点了。", 30, 50, 0);
                    g.drawString("千万别灰心，努", 30, 70, 0);
                    g.drawString("力不会白费，来", 30, 90, 0);
                    g.drawString("年一定会成功的！", 30, 110, 0);
                    g.drawString("加油！", 30, 130, 0);
				}
				break;
			case 130:
				g.setClip(0, 0, 176, 220);
				g.setColor(255, 255, 255);
				g.fillRect(0, 0, 176, 220);
				g.drawImage(lostImage, 0, 0, 0);
				g.setClip(0, 0, 176, 220);
				drawOutlinedText(g, "你的某项能力降到了0，", 88, 180, Graphics.HCENTER | Graphics.TOP);
				drawOutlinedText(g, "请重新再来！", 88, 200, Graphics.HCENTER | Graphics.TOP);
				break;
			case 131:
				g.setClip(0, 0, 176, 220);
				g.setColor(255, 255, 255);
				g.fillRect(0, 0, 176, 220);
				g.drawImage(winImage, 0, 0, 0);
				break;
			case 132:
				g.setClip(0, 0, 176, 220);
				g.setColor(255, 255, 255);
				g.fillRect(0, 0, 176, 220);
				g.drawImage(lostImage, 0, 0, 0);
				break;
			case 200:
				g.setClip(0, 0, 176, 220);
				g.setColor(0);
				g.fillRect(0, 0, 176, 220);
				g.drawImage(storyImage, 0, 0, 0);
				g.setColor(255, 114, 0);
				g.setClip(0, 34, 176, 186);
				g.drawString("这是一款角色养成", 20, 0+textY, 0);
				g.drawString("游戏，玩家需要扮", 20, 18+textY, 0);
				g.drawString("演一个普通女孩子，", 20, 36+textY, 0);
				g.drawString("安排好她的日常生", 20, 54+textY, 0);
				g.drawString("活，调节好各项能", 20, 72+textY, 0);
				g.drawString("力值，不断提高自", 20, 90+textY, 0);
				g.drawString("身素质，在不断出", 20, 108+textY, 0);
				g.drawString("现的展示机会中展", 20, 126+textY, 0);
				g.drawString("现自己的才艺，最", 20, 144+textY, 0);
				g.drawString("终达成自己的梦想", 20, 162+textY, 0);
				g.drawString("成为众人追捧的明", 20, 180+textY, 0);
				g.drawString("星。游戏中女孩的", 20, 198+textY, 0);
				g.drawString("任意能力值被降为0", 20, 216+textY, 0);
				g.drawString("时，游戏即失败。", 20, 234+textY, 0);
				g.drawString("相应，每次偶然事", 20, 252+textY, 0);
				g.drawString("件都对女孩能力中", 20, 270+textY, 0);
				g.drawString("的其中一项有特殊", 20, 288+textY, 0);
				g.drawString("要求，若达到要求", 20, 306+textY, 0);
				g.drawString("可得到意外收获！", 20, 324+textY, 0);
				break;
		}
	}
	
	//按键响应
	public void keyPressed(int keyCode){
		// Key -7 on any game screen opens the pause menu with resume selected; the menus, the info
		// screens and 110 handle -7 in the switch instead. stepCounter goes to 0, so a loading
		// screen that is resumed starts again from step 0 and reruns its frees and loads.
		if(screenState != 101 && screenState != 102 && screenState != 104 && 
		   screenState != 105 && screenState != 110 && screenState != 1 && 
		   screenState != 2 && screenState != 3 && keyCode == -7){
			previousState = screenState;
			menuIndex=5;
			screenState = 105;
			stepCounter = 0;
			updateScreen();
			repaint();
			return;
		}
		// Every branch ends at the shared updateScreen and repaint below.
		switch(screenState){
			case 1:
				if(keyCode==-1||keyCode==Canvas.KEY_NUM2){
                    if(textY<35){
                        textY+=18;
                    }
                }
				// Steps of 18 pixels between 35 and -217 give fourteen steps from top to bottom.
				if(keyCode==-2||keyCode==Canvas.KEY_NUM8){
                    if(textY>-217){
                        textY-=18;
                    }
                }
				if(keyCode==-7){//返回
                    if(introSeen==false){
						screenState = 104;
                    }else{
						screenState = 105;
					}
                }
				break;
			case 2:
				if(keyCode==-7){
					if(introSeen==false){
					screenState = 104;
					}else{
					screenState = 105;
					}
				}
				// Fire, both soft keys and left/right all toggle; updateScreen case 2 applies the
				// change.
				if(keyCode==-6||keyCode==-5||keyCode==Canvas.KEY_NUM5||keyCode==-3||keyCode==-4||keyCode==Canvas.KEY_NUM4||keyCode==Canvas.KEY_NUM6){
                    musicOn = !musicOn;
                }
				break;
			case 3:
				if(keyCode==-7){
                    if(introSeen==false){
						screenState = 104;
                    }else{
						screenState = 105;
					}
                }
				break;
			case 101:
				screenState = 102;
				break;
			case 102:
				screenState = 104;
				break;
			case 104:
				switch(keyCode){
                    case -6:
                    case -5:
                    case Canvas.KEY_NUM5:
                        // Entries: 0 opens the new/continue choice 110, 1 music, 2 help, 3 about,
                        // 4 exit; left and right wrap round.
                        switch(menuIndex){
							case 0:
								screenState = 110;
								storyOption = true;
								break;
                            case 1:
								screenState = 2;
                                break;
                            case 2:
								screenState = 1;
                                textY = 35;
                                break;
							case 3:
								screenState = 3;
								break;
                            case 4:
								// Saves first, then stops music and ends run's loop before asking
								// the MIDlet to exit.
								saveGame();
								stopMusic();
                                running = false;
								Midlet.instance.exitApp();
                                break;
                        }
                        break;
					case -4:
					case Canvas.KEY_NUM6:
                        if(menuIndex<4){
                           menuIndex++;
                        }else{
                          menuIndex=0;
                        }
                        break;
					case -3:
					case Canvas.KEY_NUM4:
                       if(menuIndex>0){
                           menuIndex--;
                       }else{
                           menuIndex=4;
                       }
                       break;
                }
                break;
			case 105:
                switch(keyCode){
                    case -6:
                    case -5:
                    case Canvas.KEY_NUM5:
                        // Same entries as the main menu plus 5, resume, which frees the menu
                        // images and returns to previousState; updateScreen then reruns that
                        // state's case. Any selection resets menuIndex to 0.
                        switch(menuIndex){
							case 0:
								screenState = 110;
								storyOption = true;
								break;
                            case 1:
								screenState = 2;
                                break;
                            case 2:
								screenState = 1;
                                textY = 35;
                                break;
							case 3:
								screenState = 3;
								break;
                            case 4:
                                saveGame();
                                stopMusic();
                                running = false;
								Midlet.instance.exitApp();
                                break;
                            case 5:
                                titleImage1 = null;
						        titleImage2 = null;
						        menuImage = null;
						        menuBarImage = null;
						        arrowImage = null;
                                System.gc();
								screenState = previousState;
                                break;
                        }
						menuIndex=0;
                        break;
					case -4:
					case Canvas.KEY_NUM6:
                        if(menuIndex<5){
                          menuIndex++;
                        }else{
                          menuIndex=0;
                        }
                        break;
					case -3:
					case Canvas.KEY_NUM4:
                        if(menuIndex>0){
                          menuIndex--;
                        }else{
                          menuIndex=5;
                        }
                        break;
                }
                break;
			case 110:
				if(keyCode==-3 || keyCode==-4 || keyCode==Canvas.KEY_NUM4 || keyCode==Canvas.KEY_NUM6){
					storyOption = !storyOption;
				}
				if(keyCode==-7){//返回按钮
					if(introSeen==false){
					screenState = 104;
					}else{
					screenState = 105;
					}
				}
				else if(keyCode==-6||keyCode==-5||keyCode==Canvas.KEY_NUM5){
					// New resets the stats and plays the story; continue loads the save and goes
					// straight to 111. Either way introSeen becomes true, which enables saving.
					if(storyOption){
						resetStats();
						screenState = 200;
					}else{
						loadGame();
						screenState = 111;
					}
					introSeen = true;
				}
				break;
			case 111:
                // Only fire and key 5 start; the left soft key does nothing here.
                if(keyCode==-5||keyCode==Canvas.KEY_NUM5){
                  screenState = 112;
                }
                break;
			case 113:
				if(keyCode==-1||keyCode==Canvas.KEY_NUM2){
					if(selectedActivity>0){
						selectedActivity--;
					}else{
						selectedActivity=7;
					}
				}
				else if(keyCode==-2||keyCode==Canvas.KEY_NUM8){
					if(selectedActivity<7){
						selectedActivity++;
					}else{
					    selectedActivity=0;
					}
				}
				else if(keyCode==-5||keyCode==Canvas.KEY_NUM5){
					// Seven presses fill Monday to Sunday; the eighth opens the confirm box with
					// OK preselected.
					if(dayIndex<7){
						schedule[dayIndex] = selectedActivity;
						dayIndex++;
					}else{
						screenState = 114;
						okSelected = true;
					}
				}
				else if(keyCode==-7){//返回
					if(dayIndex>0){
						dayIndex--;
					}
				}
				break;
			case 114:
				if(keyCode==-1||keyCode==-2||keyCode==Canvas.KEY_NUM2||keyCode==Canvas.KEY_NUM8){
					okSelected = !okSelected;
				}
				if(keyCode==-7){//返回按钮
					screenState = 113;
					dayIndex = 0;
				}
				else if(keyCode==-5||keyCode==Canvas.KEY_NUM5){
					// OK applies the week on 115 with stepCounter already 0 from updateScreen 113;
					// cancel clears all seven picks.
					if(okSelected){
						screenState = 115;
						fadeTimer = 0;
					}else{
						screenState = 113;
						dayIndex = 0;
					}
				}
				break;
			case 116:
				// Key 0 skips the animation; updateScreen 117 frees the day pictures at step 0,
				// which is why run's 116 branch checks dayImages for null.
				if(keyCode == Canvas.KEY_NUM0){
					dayIndex = 0;
					stepCounter = 0;
					frameCounter = 0;
					screenState = 117;
				}
				break;
			case 118:
				// Weeks 1-3 lead to the next week's planning; after week 4 a contest follows, or
				// the finale in month 12. Any score at 0 overrides both with the lose screen 130.
				// Example: month 5 week 4 with every score above 0 goes to 119. stepCounter is
				// reset so the 112 bar starts at 0.
				if(keyCode==-5||keyCode==Canvas.KEY_NUM5){
					stepCounter=0;
					if(weekIndex<4){
						weekIndex++;
						screenState = 112;
					}else{
						if(monthIndex==12){
							screenState = 126;
						}else{
							screenState = 119;
						}
					}
					for(int i = 0; i<8; i += 1){
						if(abilities[i]<=0){
							screenState = 130;
						}
					}
				}
				break;
			case 119:
				if(keyCode==-5 || keyCode==Canvas.KEY_NUM5){
					screenState = 120;
				}
				break;
			case 120:
				if(keyCode==-5 || keyCode==Canvas.KEY_NUM5){
					screenState = 121;
				}
				break;
			case 121:
				if(keyCode==-5 || keyCode==Canvas.KEY_NUM5){
					if(qualified){
						screenState = 124;
					}else{
						screenState = 125;
					}
				}
				break;
			case 124:
				if(keyCode==-1 || keyCode==Canvas.KEY_NUM2){
					if(abilityCursor>0){
						abilityCursor--;
					}else{
						abilityCursor=7;
					}
				}
				else if(keyCode==-2 || keyCode==Canvas.KEY_NUM8){
					if(abilityCursor<7){
						abilityCursor++;
					}else{
						abilityCursor=0;
					}
				}
				else if(keyCode==-4 || keyCode==Canvas.KEY_NUM6){
					// One point per press, never past 99; OK is accepted only when all five are
					// spent, and it starts the next month at week 1.
					if(remainingPoints>0 && abilities[abilityCursor]<99){
						remainingPoints--;
						abilities[abilityCursor]+=1;
					}
				}
				else if(keyCode==-5 || keyCode==Canvas.KEY_NUM5){
					if(remainingPoints==0){
						weekIndex=1;
						monthIndex++;
						screenState = 112;
					}
				}
				break;
			case 125:
				// A lost contest still moves on to the next month.
				if(keyCode==-5 || keyCode==Canvas.KEY_NUM5){
					weekIndex=1;
					monthIndex++;
					screenState = 112;
				}
				break;
			case 126:
				if(keyCode==-5 || keyCode==Canvas.KEY_NUM5){
					screenState = 127;
                }
                break;
			case 127:
				if(keyCode==-5 || keyCode==Canvas.KEY_NUM5){
                   screenState = 128;
                }
                break;
			case 128:
				if(keyCode==-5 || keyCode==Canvas.KEY_NUM5){
					// Alternates dialog 127 and showcase 128 for events 0..5, then the verdict
					// 129.
					if(eventIndex<5){
						eventIndex++;
						screenState = 127;
					}else{
						screenState = 129;
					}
				}
				break;
			case 129:
				if(keyCode==-5 || keyCode==Canvas.KEY_NUM5){
					if(perfect){
						screenState = 131;
					}else{
						screenState = 132;
					}
				}
				break;
			case 130:
				if(keyCode==-5 || keyCode==Canvas.KEY_NUM5){
					// Back to the main menu; updateScreen 104 then loads only images still
					// missing.
					screenState = 104;
					if(lostImage != null){
						lostImage = null;
					}
					System.gc();
					if(titleImage1 == null){
						titleImage1 = loadImage("title1");
					}
					if(titleImage2 == null){
						titleImage2 = loadImage("title2");
					}
					if(menuImage == null){
						menuImage = loadImage("menu");
					}
					if(menuBarImage == null){
						menuBarImage = loadImage("menu1");
					}
					if(arrowImage == null){
						arrowImage = loadImage("arrow");
					}
				}
				break;
			case 131:
			case 132:
				if(keyCode==-5 || keyCode==Canvas.KEY_NUM5){
					if(winImage != null){
						winImage = null;
					}
					if(lostImage != null){
						lostImage = null;
					}
					System.gc();
					// Resets the cursor so the main menu opens on its first entry.
					menuIndex = 0;
					screenState = 104;
				}
				break;
			case 200:
				if(keyCode==-5 || keyCode==Canvas.KEY_NUM5){
					screenState = 111;
				}
				break;
		}
		updateScreen();
		repaint();
	}
	
	//动画
	public void run(){
		// Drives timed screens; screens not listed here wait for key presses, and this loop then
		// spins without sleeping, so screenState is volatile to see the key thread's changes.
		while(running){
			switch(screenState){
				case 2:
				case 104:
				case 105:
				case 110:
					// Six frames of 50 ms: the title picture swaps every 150 ms.
					if(blinkFrame < 5){
						blinkFrame += 1;
					}else{
						blinkFrame = 0;
					}
					sleep(50);
					repaint();
					break;
				case 101://第一帧时间控制
					// 100 ticks of at least 10 ms each keep each picture up for about a second
					// before moving on.
					loadTimer += 1;
					sleep(10);
					if(loadTimer >= 100){
						screenState = 102;
						loadTimer = 0;
						updateScreen();
						repaint();
					}
					break;
				case 102://第二帧时间控制
					loadTimer += 1;
					sleep(10);
					if(loadTimer >= 100){
						screenState = 104;
						loadTimer = 0;
						updateScreen();
						repaint();
						startMusic();
					}
					break;
				case 112:
					// At 100 the next tick opens a fresh plan with no days chosen and the first
					// activity selected.
					if(stepCounter < 100){
						stepCounter += 1;
						sleep(10);
					}else{
						dayIndex = 0;
						selectedActivity = 0;
						screenState = 113;
					}
					updateScreen();
					repaint();
					break;
				case 115:
					if(stepCounter < 100){
						stepCounter += 1;
						sleep(10);
					}else{
						screenState = 116;
						dayIndex = 0;
						frameCounter = 0;
					}
					updateScreen();
					repaint();
					break;
				case 116:
					// Frame 0 holds the picture for one second, then 20 frames of 50 ms wipe it;
					// at 21 the next day starts, so each day takes about two seconds.
					if(frameCounter < 21){
						if(frameCounter == 0){
							sleep(1000);
						}else{
							sleep(50);
						}
						frameCounter += 1;
					}else{
						// dayImages is null when key 0 has meanwhile skipped to 117.
						if(dayIndex < 7 && dayImages != null){
							dayImages[dayIndex] = null;
							System.gc();
							dayIndex += 1;
						}else{
							dayIndex = 0;
							stepCounter = 0;
							screenState = 117;
						}
						frameCounter = 0;
					}
					updateScreen();
					repaint();
					break;
				case 117:
					if(stepCounter < 100){
						stepCounter += 1;
						sleep(10);
					}else{
						screenState = 118;
					}
					updateScreen();
					repaint();
					break;
				case 120:
				case 128:
					// Cycles 0, 1, 2 every 800 ms for the three-frame strips in paint.
					if(animFrame < 2){
						animFrame += 1;
					}else{
						animFrame = 0;
					}
					sleep(800);
					repaint();
					break;
				case 200:
					// 500 ticks of 100 ms from textY 180, about 50 seconds, then the start screen.
					if(textY > -320){
						textY -= 1;
					}else{
						screenState = 111;
						updateScreen();
					}
					sleep(100);
					repaint();
					break;
			}							
		}
	}
	

	/**
	 * Saves whenever the canvas is hidden, stops music, and moves any game screen into the pause
	 * menu, so run stops advancing timed screens; the list of exempt states matches keyPressed's
	 * -7 guard.
	 */
	protected void hideNotify() {
		saveGame();
        stopMusic();

        if (screenState != 101 && screenState != 102 &&
            screenState != 104 && screenState != 105 &&
            screenState != 110 && screenState != 1 &&
            screenState != 2 && screenState != 3) {

            previousState = screenState;
            menuIndex = 5;
            screenState = 105;
            updateScreen();
            repaint();
        }
    }

    /**
     * startMusic honours musicOn; play stays in the pause menu until the player resumes.
     */
    protected void showNotify() {
        startMusic();
    }
    
    /**
     * Record layout: ints 0-7 are the abilities, 8 the month and 9 the week, each 4 bytes low byte
     * first, in record 1 of store "girl". Schedule, event and screen are not stored, so a loaded
     * game resumes at that week's planning. Any failure is ignored.
     */
    private void saveGame(){
		if(!introSeen){//未开始游戏时不覆盖存档
			return;
		}
		try {
			byte recordData[] = new byte[4*10];
			int[] recordInts = new int[10];
			
			recordInts[0] = abilities[0];
			recordInts[1] = abilities[1];
			recordInts[2] = abilities[2];
			recordInts[3] = abilities[3];
			recordInts[4] = abilities[4];
			recordInts[5] = abilities[5];
			recordInts[6] = abilities[6];
			recordInts[7] = abilities[7];
			recordInts[8] = monthIndex;
			recordInts[9] = weekIndex;
			
			for(int i = 0; i < recordInts.length; i += 1){
				writeInt(recordInts[i], recordData, 4*i);
			}
			
			// The true flag creates the store when absent.
			saveStore = RecordStore.openRecordStore("girl", true);
			// setRecord needs record 1 to exist already; a fresh store gets it from addRecord.
			if(saveStore.getNumRecords()<1){
				saveStore.addRecord(recordData, 0, recordData.length);
			}else{
				saveStore.setRecord(1, recordData, 0, recordData.length);
			}
			saveStore.closeRecordStore();
			
		} catch (Exception e) {
		} 
	}
    
    /**
     * With no record it writes the defaults (every score 20, month 1, week 1) so later saves can
     * use setRecord(1); otherwise it reads record 1 back through readInt. Any failure is ignored.
     */
    private void loadGame(){
		try {
			byte recordData[] = new byte[4*10];
			int[] recordInts = new int[10];
			
			saveStore = RecordStore.openRecordStore("girl", true);
			if(saveStore.getNumRecords()<1){
				abilities[0] = 20;
				recordInts[0] = 20;
				abilities[1] = 20;
				recordInts[1] = 20;
				abilities[2] = 20;
				recordInts[2] = 20;
				abilities[3] = 20;
				recordInts[3] = 20;
				abilities[4] = 20;
				recordInts[4] = 20;
				abilities[5] = 20;
				recordInts[5] = 20;
				abilities[6] = 20;
				recordInts[6] = 20;
				abilities[7] = 20;
				recordInts[7] = 20;
				monthIndex = 1;
				recordInts[8] = 1;
				weekIndex = 1;
				recordInts[9] = 1;
				for(int i = 0;i<recordInts.length;i += 1)
				{
					writeInt(recordInts[i],recordData,4*i);
				}
				saveStore.addRecord(recordData, 0, recordData.length);
			}else{
			    recordData = saveStore.getRecord(1);
			    for(int j = 0; j<recordInts.length; j += 1){
			    	recordInts[j] = readInt(recordData, 4*j);
			    }
				abilities[0] = recordInts[0];
				abilities[1] = recordInts[1];
				abilities[2] = recordInts[2];
				abilities[3] = recordInts[3];
				abilities[4] = recordInts[4];
				abilities[5] = recordInts[5];
				abilities[6] = recordInts[6];
				abilities[7] = recordInts[7];
				monthIndex = recordInts[8];
				weekIndex = recordInts[9];
            }																	
		
			saveStore.closeRecordStore();
		} catch (Exception e) {
		} 
	}
    
	/**
	 * Writes low byte first: 300 (0x12C) becomes 2C 01 00 00. Each step keeps only the low 8 bits,
	 * so negative values round-trip as well.
	 */
	private void writeInt(int valueInt, byte[] array, int index) {
		for(int i=0;i<4;i++){
			array[index++] = (byte)(valueInt&0xff);
			valueInt >>= 8;
		}
	}
	
	/**
	 * Starts at the last of the four bytes and works down, shifting each in at the bottom, which
	 * undoes writeInt; &0xff stops sign extension. For 2C 01 00 00 the value grows 0, 0, 0x01,
	 * then 0x12C = 300.
	 */
	private int readInt(byte[] array, int index){
		int value=0;
		index+=3;
		for(int i=0;i<4;i++){
			value <<= 8;
			value |= array[index--]&0xff;
		}
		return value;
	}

}
