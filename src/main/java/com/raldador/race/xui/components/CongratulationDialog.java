/*
 * Pops up a reward notice showing an award's icon and ':count', grouped and centred above the
 * notice's middle. Construction plays a pop-in: scale 0 to 1.2 in 0.2 s, then to 1.0 in 0.1 s.
 * show reuses the same sprites for another award and replays the pop-in. It then holds for f_time
 * seconds and shrinks the notice to scale 0, leaving the node attached.
 */
package com.raldador.race.xui.components;

import a5game.common.XTextureCache;
import a5game.motion.XDelayTime;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import com.raldador.race.data.AwardInfo;
import com.raldador.race.data.ResDefine;

public class CongratulationDialog extends XNode {

	private AwardInfo award = null;
	private XNode node = null;
	private XSprite item_icon = null;
	private XLabelAtlas item_count = null;
	private XSprite note = null;
	
	public CongratulationDialog(AwardInfo award){
		this.award = award;		
		init();
	}
		
	@Override
	public void init(){
		super.init();
		
		note = new XSprite(ResDefine.DailyView.DAILY_GONGXI);
		addChild(note);
		
		node = new XNode();
		node.init();
		note.addChild(node);
		
		item_icon = new XSprite(award.img_path);
		item_icon.setScale(award.getCongrScale());
		item_icon.setAnchorPoint(0.0f, 0.5f);
		node.addChild(item_icon);
		
		item_count = new XLabelAtlas(48, ResDefine.DailyView.DAILY_SHU_TEXT,":"+award.getCount(),11);
		item_count.setAnchorPoint(0, 0.5f);
		item_count.setPos(item_icon.getPosX()+item_icon.getWidth()+10, item_icon.getPosY());
		node.addChild(item_count);
		
		// Item type -1 gets its own icon offset and a 14-pixel gap before the count.
		if(award.getItemType() == -1){
			item_icon.setPos(-4, -9);
			item_count.setPos(item_icon.getPosX()+item_icon.getWidth()+14, item_icon.getPosY()+4);
		}
		node.setContentSize(item_icon.getWidth()+item_count.getWidth(), item_icon.getHeight());
		// Shifting left by half the group width centres icon plus count on the notice.
		node.setPos(-node.getWidth()*0.5f, 20);
		
		note.setScale(0);
		XFiniteTimeMotion scaleBig = new XScaleTo(0.2f,1.2f);
		XFiniteTimeMotion scaleSmall = new XScaleTo(0.1f,1.0f);
		note.runMotion(new XSequence(scaleBig,scaleSmall));
	
		setContentSize(384, 169);
	}
	
	public void show(AwardInfo award,final float f_time){
		//1.参数的重置;2.奖励的重置;3.位置的重置
		note.stopAllMotions();
		note.setScale(1);
		
		item_icon.setTexture(XTextureCache.getInstance().getBitmap(award.img_path));		
		item_count.setString(":"+award.getCount());
		// The gap is chosen from the award given to the constructor, not the one passed here.
		item_count.setPos(item_icon.getPosX()+item_icon.getWidth()+(this.award.getItemType() == -1 ? 14 : 10), item_count.getPosY());
		node.setContentSize(item_icon.getWidth()+item_count.getWidth(), item_icon.getHeight());
		node.setPos(-node.getWidth()*0.5f, 20);
				
		note.setScale(0);
		XFiniteTimeMotion scaleBig = new XScaleTo(0.2f,1.2f);
		XFiniteTimeMotion scaleSmall = new XScaleTo(0.1f,1.0f);
		XSequence scale_list = new XSequence(scaleBig,scaleSmall);
		scale_list.setDelegate(new XMotionDelegate() {
			
			@Override
			public void onMotionFinish(XMotion motion, XMotionNode target) {
				XDelayTime delay = new XDelayTime(f_time);
				delay.setDelegate(new XMotionDelegate(){
					@Override
					public void onMotionFinish(XMotion motion, XMotionNode target) {
						XFiniteTimeMotion scaleBig = new XScaleTo(0.1f,1.2f);
						XFiniteTimeMotion scaleSmall = new XScaleTo(0.2f,0.0f);
						XSequence scale_list = new XSequence(scaleBig,scaleSmall);
						note.runMotion(scale_list);
					}				
				});					
				note.runMotion(delay);
			}
		});
		note.runMotion(scale_list);
	}
}
