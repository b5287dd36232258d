/*
 * Groups child components so they update and draw together, and each child is placed relative to
 * the panel through setParent. update steps the panel's own animation and then every child,
 * returning true if any of them changed. draw draws nothing when the panel is hidden.
 */
package com.raldador.race.componements;

import com.threed.jpct.FrameBuffer;

import java.util.ArrayList;

public class SAnimPanel extends SAnimComponent
{
	protected ArrayList<SAnimComponent> components = null;
	
	public SAnimPanel(int x, int y)
	{
		super(x, y);
		
		components = new ArrayList<SAnimComponent>();
	}
	
	public void addChild(SAnimComponent comp)
	{
		components.add(comp);
		comp.setParent(this);
	}

	@Override
	public boolean update(float deltaTime) {

		boolean dirty = false;
		if (!visible) {
			dirty = false;
		} else {
			dirty = super.update(deltaTime);
			
			for (int i = 0; i < components.size(); ++i) {
				SAnimComponent c = components.get(i);
				boolean r = c.update(deltaTime);
				// No early exit, so every child is stepped even after one reports a change.
				if (r) {
					dirty = true;
				}
			}
		}

		return dirty;				
	}
	
	@Override
	public void draw(FrameBuffer fb) {

		if (visible) {
			
			// Children are drawn in the order they were added.
			for (int i = 0; i < components.size(); ++i) {
				SAnimComponent c = components.get(i);
				
				c.draw(fb);
			}

		}
	}

}
