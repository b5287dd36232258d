/*
 * Tutorial overlay that draws itself, then a highlighted node at its scene position, then either
 * the base class's animations or nodes added through addChild. Touches are ignored except a
 * release inside a fixed rectangle, which marks the tutorial finished, removes the overlay and
 * calls the listener.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionListener;
import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.lucidanimation.AnimationElement;
import a5game.motion.XNode;
import a5game.motion.XTeachLayer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import java.util.Vector;

public class UpgradeTeachLayer extends XTeachLayer {
	
	XNode node = null;
	XActionListener listener = null;
	Vector<XNode> children = new Vector<XNode>();
	
	public UpgradeTeachLayer(XNode node ,XActionListener listener)
	{
		this.node = node;
		this.listener = listener;
	}

	@Override
	public void draw(Canvas c, Paint p) {
		
		super.draw(c,p);
		
		c.save();
		// Adds up every ancestor's position so the node appears where it sits in the scene,
		// although it is drawn outside its own parent.
		if(node!=null){
		XNode parent = node.getParent();

		while(parent!=null){
			c.translate(parent.getPosX(), parent.getPosY());
			parent = parent.getParent();
		}
		
		node.visit(c,p);
		
		
		// Moves the origin to the node's centre; the animations and children below are drawn from
		// this point.
		c.translate(node.getPosX(), node.getPosY());			
		c.translate(node.getWidth() >> 1, node.getHeight() >> 1);
		}
		
		// When the base class holds animations, the added children are not drawn.
		if(anims!=null){
			for(AnimationElement ani:anims){
				ani.cycle();
				ani.draw(c);
			}
		} else {
			for (XNode n : children) {
				// Save and restore keep each child's parent translations from adding up across
				// children.
				c.save();
				
				XNode parent = n.getParent();
				while (parent != null) {
					c.translate(parent.getPosX(), parent.getPosY());
					parent = parent.getParent();
				}
				
				n.visit(c, p);
				
				c.restore();
			}
		}
		
		c.restore();
		
	}

	@Override
	public void handleEvent(XMotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			float x = event.getX();
			float y = event.getY();
			
			// Only a release inside this fixed rectangle ends the tutorial; all other touches are
			// swallowed.
			if (XTool.isPointInRect(x, y, 86,58,144,128)) {
				is_teach_finished = true;
				removeFromParent();
				if(listener!=null)
					listener.actionPerformed(null);
			}
			
		}
	}

	@Override
	public void addChild(XNode child) {
	   if (child != null)
		  children.add(child);
	}

}
