/* Stand-in for jPCT-AE's Light: a light in a world; nothing is lit since nothing is drawn. */
package com.threed.jpct;

public class Light {
	public Light(World world) {
	}

	public void setIntensity(float r, float g, float b) {
	}
}
