/*
 * Builds the loading screen and animates its progress bar. The constructor stores the stage number
 * and then calls init. init builds a backdrop, a top strip and a bottom strip that slide into
 * place, a stage picture chosen from the stage's level type, a random tip and a random character
 * sprite. Callers report the target progress through setProgress, and each cycle call moves the
 * shown value pNum toward that target. The shown value is drawn by setTiaoChange, which clips the
 * bar sprite and moves the number label and the arrow to match.
 */
package com.raldador.race.xui.components;

import a5game.common.XTool;
import a5game.motion.XDelayTime;
import a5game.motion.XFadeTo;
import a5game.motion.XLabel;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionInterval;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.graphics.Rect;

import com.raldador.race.data.GameConfig;
import com.raldador.race.data.ResDefine;
import com.raldador.race.service.Utils;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

public class LoadingLayer extends ComponentBase implements XMotionDelegate {
	// 加载百分比
	private int percent;
	private float centerX;
	private float centerY;
	
	private XNode bottomNode;
	private XNode topNode;
	// 当前显示的进度
	private int pNum=0;
	// 进度条
	private XSprite tiao;
	private XLabelAtlas tiaoNum;
	private XSprite jtSpr;
	private float fadeTime=1.f;
	// 提示语
	private String[] tipStrings = new String[] { "狂野冲刺不仅能提高速度，还可以撞飞对手！",									// 1
											   		"狂野冲刺和加速板的速度是可以叠加的哦~",											// 2
											   		"每天一把黄金赛，赚钱买车来得快！",												// 3
											   		"免费夺宝天天有，天天人品大爆表！",												// 4
											   		"漂移时间长，加速更持久！",															// 5
											   		"在暂停界面中可以设置比赛操作方式哦~",												// 6
											   		"改装赛车，升级部件，冠军宝座，不会再远！",										// 7
											   		"免费黄金赛天天有，金币特别多！" };												// 8
	private int stageNum;
	
	public LoadingLayer(int stageNum) {
		// Must be stored before init runs, because init reads stageNum to choose the banner, the
		// picture and the labels.
		this.stageNum = stageNum;
		init();
	}

	@Override
	public void init(){
		super.init();
		centerX = ScreenManager.sharedScreenManager().getCenterX();
		centerY = ScreenManager.sharedScreenManager().getCenterY();
		XSprite bg = new XSprite(ResDefine.LoadingView.LOADING_BG);
		bg.setPos(centerX,centerY);
		this.addChild(bg);
		// 底部
		bottomNode = new XNode();
		bottomNode.init();
		// Both strips start offset from their resting place and move to y 0 in 0.3 s. The bottom
		// strip starts 54 px down and the top strip 50 px up, so both slide in from the screen
		// edges.
		bottomNode.setPos(0, 54f);
		this.addChild(bottomNode);
		// 顶部
		topNode = new XNode();
		topNode.init();
		topNode.setPos(0,-50f);
		this.addChild(topNode);
		XMoveTo move = new XMoveTo(0.3f, (int)topNode.getPosX(), 0);
		topNode.runMotion(move);
		// 底部登陆界面背景
		XSprite downSpr = new XSprite(ResDefine.LoadingView.LOADING_XIA);
		downSpr.setPos(downSpr.getWidth() / 2, centerY*2 - downSpr.getHeight() / 2);
		bottomNode.addChild(downSpr);
		// 顶部赛车选择界面背景
		XSprite topSpr = new XSprite(ResDefine.LoadingView.LOADING_SHANG);
		topSpr.setPos(topSpr.getWidth()/2,topSpr.getHeight()/2);
		this.addChild(topSpr);
		// 顶部长条
		if (stageNum>0) {
			// 背景
			XSprite shang = new XSprite(ResDefine.LoadingView.LOADING_SHANG2);
			shang.setAnchorPoint(0, 0);
			shang.setPos(400,7);
			topNode.addChild(shang);
			XSprite stageBg = new XSprite(ResDefine.LoadingView.LOADING_STAGE_TEXT);
			stageBg.setPos(503,34);
			topNode.addChild(stageBg);
			XLabelAtlas stage = new XLabelAtlas(48,ResDefine.LoadingView.LOADING_LOADING2,String.format("%02d", stageNum),11);
			stage.setPos(stageBg.getPosX() + stageBg.getWidth() / 2 + +40, stageBg.getPosY());
			stage.setScale(1.3f);
			topNode.addChild(stage);
		}
		// 底部进度条
		tiao = new XSprite(ResDefine.LoadingView.LOADING_LOADING_TEX);
		tiao.setPos(tiao.getWidth()/2+5,424);
		// This starting clip is replaced by the first setTiaoChange call.
		tiao.setClipRect(new Rect(-tiao.getWidth()/2,-12,12,-tiao.getWidth()/2));
		bottomNode.addChild(tiao);
		tiaoNum = new XLabelAtlas(48,ResDefine.LoadingView.LOADING_LOADING2,"0:",11);
		tiaoNum.setPos(498,463);
		bottomNode.addChild(tiaoNum);
		jtSpr=new XSprite(ResDefine.LoadingView.LOADING_LOADING2_TEX);
		jtSpr.setAnchorPoint(1, 0.5f);
		bottomNode.addChild(jtSpr);
		XMoveTo move2 = new XMoveTo(0.3f, 0, 0);
		bottomNode.runMotion(move2);
		
		// 比赛图片
		String str = "";
		// A stageNum at or past the map count uses the ZHENGBA picture. Otherwise the level_type
		// of map stageNum-1 picks it, so stage 1 reads maps[0]. Types other than 1, 2, 4 and 5
		// keep the ZHUIJI default.
		if (stageNum > 0) { // 正常赛
			// 加载大赛图片
			str = ResDefine.LoadingView.LOADING_ZHUIJI; // 默认追击赛
			// 加载图片
			if (stageNum >= GameConfig.instance().maps.size()) { // 最后一关默认
																	// 征霸赛
				str = ResDefine.LoadingView.LOADING_ZHENGBA;
			} else {
				// 找出大赛类型
				int stageType = GameConfig.instance().maps.get(stageNum - 1).level_type;
				switch (stageType) {
				case 1:
					str = ResDefine.LoadingView.LOADING_JINGSU; // 竞速赛
					break;
				case 2:
					str = ResDefine.LoadingView.LOADING_TAOWANG; // 逃亡赛
					break;
				case 4:
					str = ResDefine.LoadingView.LOADING_ZHUIJI; // 追击赛
					break;
				case 5:
					str = ResDefine.LoadingView.LOADING_HUANGJIN; // 黄金赛
					break;
				default:
					break;
				}
			}
		} else {
			str = ResDefine.LoadingView.LOADING_1; // 游戏开始动画加载
		}
		XSprite bppoffSpr = new XSprite(str);
		bppoffSpr.setPos(225,216);
		this.addChild(bppoffSpr);
		// Starts invisible and fades to full alpha over fadeTime (1 s), as the tip group does
		// below.
		bppoffSpr.setAlpha(0);
		
		// 各个关卡不一样的显示
		if (stageNum>0&&stageNum<=GameConfig.instance().maps.size()) {
			bppoffSpr.setPos(225,200);
			String font = "";
			String font2 = "";
			if (stageNum >= GameConfig.instance().maps.size()) { // 最后一关默认
																 // 征霸赛
				font = ResDefine.LoadingView.LOADING_ZHENGBA_TEXT;
				font2 = ResDefine.LoadingView.LOADING_MUBIAO2_TEXT;
			} else {
				// 找出大赛类型
				int stageType = GameConfig.instance().maps.get(stageNum - 1).level_type;
				switch (stageType) {
				case 1:
					font = ResDefine.LoadingView.LOADING_JINGSU_TEXT;
					font2 = ResDefine.LoadingView.LOADING_MUBIAO2_TEXT;
					break;
				case 2:
					font = ResDefine.LoadingView.LOADING_TAOWANGSAI_TEXT;
					font2 = ResDefine.LoadingView.LOADING_MUBIAO2_TEXT;
					break;
				case 4:
					font = ResDefine.LoadingView.LOADING_ZHUIJISAI_TEXT;
					font2 = ResDefine.LoadingView.LOADING_MUBIAO3_TEXT;
					break;
				case 5:
					font = ResDefine.LoadingView.LOADING_HUANGJINSAI_TEXT;
					font2 = ResDefine.LoadingView.LOADING_MUBIAO4_TEXT;
					break;
				default:
					break;
				}
			}
			XSprite styleFont = new XSprite(font);
			styleFont.setPos(-109, -44);
			bppoffSpr.addChild(styleFont);
			XSprite tarGet=new XSprite(ResDefine.LoadingView.LOADING_MUBIAO_TEXT);
			tarGet.setPos(-102,95);
			bppoffSpr.addChild(tarGet);
			XSprite tarGetFont=new XSprite(font2);
			tarGetFont.setPos(tarGet.getPosX() + tarGet.getWidth() / 2 + tarGetFont.getWidth() / 2 + 17,
					tarGet.getPosY());
			bppoffSpr.addChild(tarGetFont);
		}
		XFadeTo fade = new XFadeTo(fadeTime, 1);
		bppoffSpr.runMotion(fade);
		
		
		// 提示语
		XSprite tipsSpr = new XSprite();
		tipsSpr.setPos(272, 350);
		this.addChild(tipsSpr);
		tipsSpr.setAlpha(0);
		// One tip is picked at random each time a layer is built.
		String zi = tipStrings[XTool.getNextRnd(0, tipStrings.length - 1)];
		XLabel tipsFont = new XLabel(zi,20);
		tipsFont.setPos(-tipsFont.getWidth() / 2, -tipsFont.getHeight() / 2);
		tipsSpr.addChild(tipsFont);
		XSprite tipsPoint = new XSprite(ResDefine.LoadingView.LOADING_TIPS_TEXT);
		tipsPoint.setPos(-tipsFont.getWidth() / 2 - 13, 2);
		tipsSpr.addChild(tipsPoint);
		XFadeTo fade1 = new XFadeTo(fadeTime, 1);
		tipsSpr.runMotion(fade1);
		
		
		// 人物
		int num = XTool.getNextRnd(0, 3);
		// num picks a character image. Index 1 keeps its orientation and the other indices are
		// mirrored by a negative X scale.
		String people = ResDefine.StoryView.ROLE[num];
		XSprite renxu = new XSprite(people);
		renxu.setScaleY(1.6f);
		renxu.setScaleX(num==1 ? 1.6f : -1.6f);
		renxu.setAlpha(0);
		renxu.setPos(800-105,260);
		this.addChild(renxu);
		// Faint enlarged copy: it waits 0.2 s, fades to alpha 0.1 over 1 s, then drifts 30 px left
		// over 10 s.
		XMotionInterval[] mo1 = new XMotionInterval[3];
		mo1[0] = new XDelayTime(0.2f);
		mo1[1] = new XFadeTo(1, 0.1f);
		mo1[2] = new XMoveTo(10, 800-135, 230);
		XSequence se = new XSequence(mo1);
		renxu.runMotion(se);
		XSprite ren = new XSprite(people);
		// Full-size copy: it starts just past the right screen edge and slides to x 695 in 0.2 s
		// after a 0.2 s delay.
		ren.setPos(centerX * 2 + ren.getWidth() / 2, 260);
		ren.setScaleX(num==1 ? 1 : -1);
		this.addChild(ren);
		XMotionInterval[] mo2 = new XMotionInterval[2];
		mo2[0] = new XDelayTime(0.2f);
		mo2[1] = new XMoveTo(0.2f, 800-105, 260);
		XSequence se1 = new XSequence(mo2);
		ren.runMotion(se1);
	}
	
	// 设置完成多少
	public void setProgress(int percent){
		// Values of 99 and above are stored as 100, so a load that stops at 99 still fills the
		// bar.
		if (percent >= 100) {
			percent = 100;
		} else if (percent == 99) {
			percent = 100;
		}
		this.percent=percent;
	}
	
	// 设置状态条
	public void setTiaoChange(int num) {
		// Example with a 400 px bar and num 25: width 100. The clip then keeps x -200..-100 in
		// sprite coordinates, which is the left quarter. The arrow goes to left edge + 100 + 27.
		int width = Math.round(tiao.getWidth() * Utils.clamp(0, 100, num) * 0.01f);
		tiao.setClipRect(new Rect(-tiao.getWidth() / 2, -50,
				width - tiao.getWidth() / 2,50));
		tiaoNum.setString(num+":");
		float jtX = tiao.getPosX() - tiao.getWidth() / 2 + width + 27;
		jtSpr.setPos(jtX, tiao.getPosY() - 5);
	}
	
	@Override
	public void cycle(float dt){
		super.cycle(dt);
		// When pNum trails by more than 10 it gains 3 per cycle, otherwise 1. For target 50:
		// 0→3→…→39→42, then 43, 44 and so on up to 50. The big step happens only when the gap is
		// over 10, so it never passes the target.
		if (pNum < percent) {
			if (pNum < percent - 10) {
				pNum += 2;
			}
			pNum++;
			setTiaoChange(pNum);
		} 
	}

	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) {
		
	}
	
    @Override  
    protected void finalize() throws Throwable {  
        // finalize runs when the collector reclaims the layer, so this log shows the screen was
        // released.
        Debug.loge("RACE_CYCLE", "loading layer cycled");
        super.finalize();  
    }  
}
