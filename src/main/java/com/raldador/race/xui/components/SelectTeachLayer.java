/*
 * Draws one select cell over the tutorial layer, placed by adding every ancestor's position to the
 * canvas, and forwards touches to that cell.
 */
package com.raldador.race.xui.components;

import a5game.common.XMotionEvent;
import a5game.lucidanimation.AnimationElement;
import a5game.motion.XNode;
import a5game.motion.XTeachLayer;

import android.graphics.Canvas;
import android.graphics.Paint;

public class SelectTeachLayer extends XTeachLayer {
	
	SelectCell cell = null;

	public SelectTeachLayer(int color, SelectCell teachNode) {
		cell = teachNode;
	}

	public void draw(Canvas c, Paint p) {
		super.draw(c, p);
		if (cell == null) {
			return;
		}

		c.save();
		XNode parent = cell.getParent();
		while(parent != null) {
			c.translate(parent.getPosX(), parent.getPosY());
			parent = parent.getParent();
		}
		
		cell.visit(c, p);
		
		if (anims != null){
			for (AnimationElement ani : anims){
				ani.draw(c);
			}
		}
		// Restoring undoes the ancestor translations so later drawing is unaffected.
		c.restore();
	}
	
	public void handleEvent(XMotionEvent event) {
		cell.handleEvent(event);
	}
}
