/*
 * Plays a scripted conversation page by page over a dimmed screen. Each page brings in or swaps
 * the left or right role portrait and shows a typing dialog box and a name plate. A tap first
 * finishes running animations, tracked by motion_count, and the next tap advances. When the script
 * runs out or the skip button is pressed, the listener receives a story-end event carrying the
 * story id and the layer removes itself. Pages are taken off the front of story_script, so the
 * list empties as the story plays.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.motion.XColorRect;
import a5game.motion.XLabel;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XSprite;

import com.raldador.race.data.ResDefine;
import com.raldador.race.data.StoryInfo;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;
import com.raldador.tools.XDReader;

import java.util.LinkedList;

//剧情页面
public class StoryLayer extends ComponentBase implements XActionListener
{
	LinkedList<StoryInfo> story_script = null;
	
	private StoryRoleCell role_left = null;			//左边人物
	private StoryRoleCell role_right = null;			//右边人物
	private boolean b_first = true;					//是否是第一句话

	
	/**
	 * Last role id shown on each side, indexed by 1 - role_station; role_station also scales the
	 * name plate horizontally, so 1 - role_station must stay within 0..2.
	 */
	int[] i_role_last_id = {-1,0,-1};				//记录上一句话说话人物的id
	
	private XSprite role_name_bg = new XSprite();		//人物名称背景
	private XLabel label_role_name = new XLabel("", 22, 3);	//人物名称
	
	float w = ScreenManager.sharedScreenManager().getWidth();							//获取屏幕的宽
	float h = ScreenManager.sharedScreenManager().getHeight();
	
	StoryInfo page = null;
	XActionListener listener = null;
	StoryDialog dialog = null;
	XButton btn_pass = null;
	
	int story_id = 0;			//剧情的ID
	
	public StoryLayer(LinkedList<StoryInfo> story_script, XActionListener parent)
	{
		this.story_script = story_script;
		this.listener = parent;
		init();
	}
	
	public static StoryLayer create(String path, XActionListener parent)
	{
		// Returns null when the file cannot be read; otherwise builds one StoryInfo per record
		// count, appended in order.
		XDReader xd_story_script = XDReader.create(path);
		
		if(xd_story_script != null)
		{
			LinkedList<StoryInfo> story_script = new LinkedList<StoryInfo>();
			for(int i = 0; i < xd_story_script.getRecordCount(); i++)
			{
				StoryInfo page = new StoryInfo(xd_story_script);
				story_script.addLast(page);
			}
			return new StoryLayer(story_script, parent);
		}
		
		return null;
	}
	
	public static StoryLayer create(int id, XActionListener parent)
	{
		// For id 3 the script comes from data/story3_data.xd; the id is stored only if loading
		// succeeded.
		StoryLayer layer = StoryLayer.create("data/story" + id + "_data.xd", parent);
		
		if(layer != null)
		{
			layer.setStoryID(id);
		}
		
		return layer;
	}
	
	public static StoryLayer create(StoryInfo page, XActionListener parent)
	{
		if(page == null)
		{
			return null;
		}
		
		LinkedList<StoryInfo> script = new LinkedList<StoryInfo>();
		script.add(page);
		StoryLayer layer = new StoryLayer(script, parent);
		// A single-page story has no skip button on screen.
		layer.btn_pass.removeFromParent();
		
		return layer;
	}
	
	public void init()
	{
		super.init();
		XColorRect bgColorRect = new XColorRect(0, 0, (int)ScreenManager.sharedScreenManager().getWidth(), (int)ScreenManager.sharedScreenManager().getHeight(), 0xFF000000);
		addChild(bgColorRect);
		bgColorRect.setAlpha(0.35f);
		
		// The first page is shown during construction, before the skip button exists.
		nextPage();
		
		// A high z-order keeps the name plate above roles and dialogs added later.
		addChild(role_name_bg, 99999);
		role_name_bg.addChild(label_role_name);
		
		btn_pass = XButton.createImgsButton(ResDefine.StoryView.STORY_TIAOGUO_BTN);
		btn_pass.setPos(ScreenManager.sharedScreenManager().getRight() - btn_pass.getWidth(), 0);
		btn_pass.setActionListener(this);
		addChild(btn_pass);
		
	}
	
	@Override
	public void actionPerformed(XActionEvent event)
	{
		
		Object sender = event.getSource();
		
		if(sender == btn_pass)
		{
			Debug.logd("RACE_STORY", "btn_pass");
			// Skipping sends the same end event as running out of pages.
			listener.actionPerformed(new XActionEvent(this.getStoryID()));	
			removeFromParent();
		}
	}
	
	
	/**
	 * Running animations that must finish before a tap advances; the typing dialog and each
	 * entering role add one, and their finish delegates take it back.
	 */
	private int motion_count = 0;
	public void nextPage()
	{
		// An empty or exhausted script ends the story.
		if(story_script == null|| story_script.isEmpty())
		{
			listener.actionPerformed(new XActionEvent(this.getStoryID()));		
			removeFromParent();
			return;
		}
		page = story_script.peekFirst();
		story_script.removeFirst();
		StoryInfo current = page;
		
		roleMove();
		// roleChange recurses into nextPage for a page with a negative role id. That inner call
		// has already shown the following page, so this call stops instead of building a second
		// dialog.
		if(page != current)
		{
			return;
		}
		
		if(dialog != null)
		{
			dialog.removeFromParent();
		}
		motion_count++;
		dialog = new StoryDialog(page, b_first,
				new XMotionDelegate()
				{
					public void onMotionFinish(XMotion motion, XMotionNode node)
					{
							motion_count--;
					}
				});
		dialog.setPos(w * 0.5f, h);
		addChild(dialog);
		
		// A negative role id leaves the name plate as it was.
		if(page.getRoleId() >= 0)
		{
			role_name_bg.setTexture(XTextureCache.getInstance().getBitmap(ResDefine.StoryView.NAME_BOX[page.color_id]));
			role_name_bg.setScaleX(page.role_station);
			role_name_bg.setAnchorPoint(0.5f, 1.0f);
			role_name_bg.setPos(w * 0.5f, h);
			
			label_role_name.setString(page.role_name);
			label_role_name.setScaleX(page.role_station);
			label_role_name.setPos(-role_name_bg.getWidth() * 0.5f + label_role_name.getWidth() * 0.5f + 50, 
									-role_name_bg.getHeight() + label_role_name.getHeight() + 7);
		}
		
		b_first = false;
		
		
	}
	
	public void roleMove()
	{

		// Any station other than LEFT_ROLE is treated as the right side.
		if(page.role_station == StoryRoleCell.LEFT_ROLE)
		{
			role_left = roleChange(role_left);
		}
		else
		{
			role_right = roleChange(role_right);
		}
	}
	
	public StoryRoleCell roleChange(StoryRoleCell role)
	{
		// An empty side always gets a new cell entering from its screen edge, before the role id
		// is even checked.
		if(role == null)
		{
			motion_count++;
			role = new StoryRoleCell(page.getRoleId(), page.role_station,
				new XMotionDelegate()
				{
					public void onMotionFinish(XMotion motion, XMotionNode node)
					{
	
					}
				},
				new XMotionDelegate()
				{
					public void onMotionFinish(XMotion motion, XMotionNode node)
					{
						motion_count--;
					}
				});
			
			if(page.role_station == StoryRoleCell.LEFT_ROLE)
			{
				role.setPos(0,h);
			}
			else
			{
				role.setPos(w,h);
			}
			addChild(role);
		}
		else if(page.getRoleId() < 0)
		{
			// A negative role id hides the side's portrait and skips straight to the next page.
			motion_count++;
			role.moveIn(false);
			int station = page.role_station;
			i_role_last_id[1 - station] = page.getRoleId();
			
			nextPage();
			// Returns the field rather than role so the outer roleMove keeps whatever the
			// recursive nextPage stored.
			return station == StoryRoleCell.LEFT_ROLE ? role_left : role_right;
		}
		else if(page.getRoleId() !=  i_role_last_id[1 - page.role_station])
		{
			// A different speaker on this side: the old cell moves out and a new one enters from
			// the same screen edge. The same speaker falls through and keeps its cell with no new
			// motion.
			Debug.logd("RACE_STORY","155 role_last_ID " + i_role_last_id[1 - page.role_station]);
			motion_count++;
			role.moveIn(false);
			
			role = new StoryRoleCell(page.getRoleId(), page.role_station,
				new XMotionDelegate()
				{
					public void onMotionFinish(XMotion motion, XMotionNode node)
					{
	
					}
				},
				new XMotionDelegate()
				{
					public void onMotionFinish(XMotion motion, XMotionNode node)
					{
						motion_count--;
					}
				});
			
			if(page.role_station == StoryRoleCell.LEFT_ROLE)
			{
				role.setPos(0,h);
			}
			else
			{
				role.setPos(w,h);
			}
			addChild(role);
		}
	
		
		// Remembered for the next speaker comparison on this side.
		i_role_last_id[1 - page.role_station] = page.getRoleId();
		Debug.logd("RACE_STORY","156 role_last_ID " + i_role_last_id[1 - page.role_station]);
		
		return role;
		
	}
	
	public void cycle(float dt)
	{
		// Only the dialog and the skip button are driven from here.
		if(dialog != null)
		{
			dialog.cycle(dt);
		}
		
		if(btn_pass != null)
		{
			btn_pass.cycle();
		}
	}
	
	public boolean handleEvent(XMotionEvent event)
	{
		if(super.handleEvent(event))
		{
			return true;
		}
		
		if(btn_pass != null && btn_pass.handleEvent(event))
		{
			return true;
		}
		
		if(event.getAction() == 0)
		{
			// With animations running, the tap instead stops the current side's role motions,
			// reveals the full text and clears the count, so the next tap advances.
			if(motion_count <= 0)
			{
				nextPage();
			}
			else
			{
				if(page.role_station == StoryRoleCell.LEFT_ROLE)
				{
					role_left.stopRoleMotions();
				}
				else
				{
					role_right.stopRoleMotions();
				}
				dialog.stopAllMotions();
				motion_count = 0;
			}
		}
		
		return true;
	}
	
	public void setPassHide()
	{
		btn_pass.setVisible(false);
	}
	
	private void setStoryID(int id)
	{
		this.story_id = id;
	}
	
	private int getStoryID()
	{
		// STORY_MASK_FLAG marks a story-end event for the listener. For example, id 3 gives
		// 0x2000003.
		return ResDefine.UIMessage.STORY_MASK_FLAG | story_id;
	}

}
