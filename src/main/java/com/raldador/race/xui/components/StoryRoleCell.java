/*
 * A node that holds one character sprite and slides it in or out horizontally over 0.2 seconds.
 * station picks the path: the left role moves between -width and 0, and the right role is mirrored
 * and moves the other way. Construction starts a slide-in right away through moveIn(true). A
 * finished slide-in calls in_fun_c. A finished slide-out removes the node from its parent and then
 * calls out_fun_c with this node as sender. stopRoleMotions jumps straight to the end state of
 * whichever slide is under way.
 */
package com.raldador.race.xui.components;

import a5game.common.XTextureCache;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import com.raldador.race.data.ResDefine;

public class StoryRoleCell extends XNode{
	
	public static int LEFT_ROLE = 1;//左边的人物
	public static int RIGHT_ROLE = -1;//右边的人物
	
	private XSprite role = new XSprite();
	
	private int role_id = 0;
	private int station = LEFT_ROLE;
	
	XMotionDelegate out_fun_c = null;
	XMotionDelegate in_fun_c = null;
	
	private boolean b_in = false;
	
	public StoryRoleCell(int id,int station,XMotionDelegate out_fun,XMotionDelegate in_fun)
	{
		super();
		this.role_id = id;
		this.station = station;
		this.out_fun_c = out_fun;
		this.in_fun_c = in_fun;
		init();
	}
	
	@Override
	public void init() {
		super.init();
		role = new XSprite();
		addChild(role);
		
		moveIn(true);
		
		// Measured after moveIn(true) has set the role texture, so the size comes from the role
		// image; the width is twice the image width.
		setContentSize((int)(role.getWidth()*2), (int)role.getHeight());
	}
	
	public void roleLeftMove() {
		if(b_in){
			role.setTexture(XTextureCache.getInstance().getBitmap(ResDefine.StoryView.ROLE[role_id]));
			role.setAnchorPoint(0f, 1.0f);
			// With anchor (0, 1), starting at x = -width puts the image one full width left of the
			// node origin before it slides to 0.
			role.setPos(-role.getWidth(), 0);
			XMotion move_in = new XMoveTo(0.2f, 0, 0);
			move_in.setDelegate(in_fun_c);
			role.runMotion(move_in);
		}
		else{
			XMotion move_out = new XMoveTo(0.2f, -role.getWidth(), 0);
			move_out.setDelegate(new XMotionDelegate(){
				@Override
				public void onMotionFinish(XMotion motion, XMotionNode sender) {
					StoryRoleCell.this.removeFromParent();
					out_fun_c.onMotionFinish(null, StoryRoleCell.this);
				}
			});
			role.runMotion(move_out);
		}
	}
	
	public void roleRightMove() {
		if (b_in) {
			role.setTexture(XTextureCache.getInstance().getBitmap(ResDefine.StoryView.ROLE[role_id]));
			role.setAnchorPoint(0f, 1.0f);
			// mirror the sprite horizontally for the right side
			role.setScaleX(-1.0f);
			role.setPos(0, 0);
			
			// The right role runs the reverse of the left path, from 0 to -width; stopRoleMotions
			// snaps to these same end points.
			XMotion move_in = new XMoveTo(0.2f, -role.getWidth(), 0);
			move_in.setDelegate(in_fun_c);
			role.runMotion(move_in);
		} 
		else {
			XMotion move_out = new XMoveTo(0.2f, 0, 0);
			move_out.setTag(0);
			move_out.setDelegate(new XMotionDelegate() {

				@Override
				public void onMotionFinish(XMotion motion, XMotionNode sender) {
					StoryRoleCell.this.removeFromParent();
					out_fun_c.onMotionFinish(null, StoryRoleCell.this);
				}
			});

			role.runMotion(move_out);
		}
	}
	
	public void moveIn(boolean b_in){
		// Stored before the dispatch because roleLeftMove and roleRightMove read b_in to choose
		// between sliding in and sliding out.
		this.b_in = b_in;
		if(station ==LEFT_ROLE){
			roleLeftMove();
		}
		else{
			roleRightMove();
		}
	}
	
	public void stopRoleMotions()
	{
		// For a slide-in, the sprite is snapped to its final position. For a slide-out, the
		// removal and the out_fun_c call are done here directly rather than by the motion's
		// delegate.
		role.stopAllMotions();
		if (b_in) {
			if(station ==LEFT_ROLE){
				role.setPos(0, 0);
			}
			else{
				role.setPos(-role.getWidth(), 0);
			}
		}
		else{
			this.removeFromParent();
			out_fun_c.onMotionFinish(null, StoryRoleCell.this);
		}
	}
}
