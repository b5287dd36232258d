/*
 * Base class for 2D screen elements placed relative to an optional parent, with an optional
 * Animator3D that can move them and can hide them when it finishes. update steps the animation
 * only while the element is visible. While the animation is moving, update copies its rounded
 * position into x and y. When the animator reports its end, update drops it, and it returns true
 * whenever an animation was stepped. Subclasses read the scale, colour, alpha and add mode when
 * drawing; the base draw draws nothing.
 */
package com.raldador.race.componements;

import com.raldador.race.effects.Animator3D;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;

public class SAnimComponent
{
	public boolean visible = true;
	
	protected int x;	
	
	protected int y;	
	
	protected SAnimComponent parent;
	
	private Animator3D anim 				= null;
	
	private boolean hideAfterAnimation	= false;

	protected RGBColor color	 		= new RGBColor(255, 255, 255, 0);
	
	protected boolean transparency_add_mode = false;
	
	protected int alpha				= 255;
	
	protected float scalex			= 1.0f;

	protected float scaley			= 1.0f;

	 
	protected SAnimComponent(int x, int y)
	{
		this.x	= x;
		this.y	= y;
	}

	public void setPos(int dx, int dy)
	{
		x = dx;
		y = dy;
	}
	
	public int getPosX()
	{
		return x;
	}
	
	public int getPosY()
	{
		return y;
	}
	
	public int getX()
	{
		return x;
	}
	
	public int getY()
	{
		return y;
	}

	public void setScale(float s)
	{
		scalex = s;
		scaley = s;
	}
	
	public void setScaleX(float s)
	{
		scalex = s;
	}
	
	public void setScaleY(float s)
	{
		scaley = s;
	}
	
	public void setParent(SAnimComponent parent)
	{
		this.parent = parent;
	}
	
	public int getWorldPosX()
	{
		// Only the direct parent's local position is added, not the parent's world position. A
		// parent at x 100 with a child at x 20 gives 120, whatever the grandparent's position.
		return (parent != null) ? parent.getX() + x : x;
	}
	
	public int getWorldPosY()
	{	
		return (parent != null) ? parent.getY() + y : y;
	}
	
	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}
	
	public boolean isVisible()
	{
		return visible;
	}
	
	public Animator3D startAnimation(boolean hideAfterAnimation)
	{
		this.hideAfterAnimation	= hideAfterAnimation;
		// An existing animator is reused, so a second call returns the same one and only changes
		// the hide flag.
		if (anim == null)
			anim 					= new Animator3D();
		return anim;
	}
	
	public boolean isAnimation() { return (anim != null); }
	public void clearAnimation() { anim = null; }

	protected float getAnimScaleX()
	{
		// Falls back to 1.0 when there is no animator or it is not zooming; the axis variant falls
		// back to -1.
		return ((anim != null && anim.isZooming()) ? anim.getScaleX() : 1.0f);
	}

	protected float getAnimScaleY()
	{
		return ((anim != null && anim.isZooming()) ? anim.getScaleY() : 1.0f);
	}
	
	protected int getAnimScaleAxis()
	{
		return ((anim != null && anim.isZooming()) ? anim.getScaleAxis() : -1);
	}
	
	public boolean update(float deltaTime)
	{
		boolean updated = false;

		if (visible)
		{
			if (anim != null)
			{
				// The animator's update returns false once the animation is over, so animEnded is
				// the negation.
				boolean animEnded = !anim.update(deltaTime);

				
				if (anim.isMoving())
				{
					SimpleVector p = anim.getPos();
					// The position is rounded, so a value of 12.5 becomes 13.
					x = Math.round(p.x);
					y = Math.round(p.y);
				}
				
				if (animEnded)
				{
					anim = null;
					if (hideAfterAnimation) visible	= false;
				}
				updated	= true;
			}
		}

		return updated;
	}
	
	public void draw(FrameBuffer fb)
	{
		if (!visible)
			return;
		
	}
	
	public void setColor(int r, int g, int b, int a)
	{
		color.setTo(r, g, b, a);
	}
	
	public void cleanUp()
	{
		 
	}
}
