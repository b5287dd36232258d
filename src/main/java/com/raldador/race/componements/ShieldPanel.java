/*
 * Makes a panel blink by switching itself and each direct child between two tints every sixth of a
 * second; the first switch applies the grey-blue tint.
 */
package com.raldador.race.componements;

public class ShieldPanel extends SAnimPanel {
	public ShieldPanel(){
		super(0, 0);
		state = true;
		ticket = TICKET;
	}
	
	private static float TICKET = 1 / 6f;
	private boolean state = true;
	private float ticket;
	
	@Override
	public boolean update(float delta) {
		if (ticket > 0) {
			ticket -= delta;
			if (ticket <= 0) {
				ticket = TICKET;
				state = !state;
				if (state) {
					setColor(255, 255, 255, 0);
				} else {
					setColor(156, 171, 188, 0);
				}
			}
		}
		return super.update(delta);
	}
	
	@Override
	public void setColor(int r, int g, int b, int a) {
		super.setColor(r, g, b, a);
		// Pushes the same tint down to every direct child.
		for (SAnimComponent node: components) {
			node.setColor(r, g, b, a);
		}
	}
}
