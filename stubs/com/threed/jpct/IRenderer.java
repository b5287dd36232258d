/* Stand-in for jPCT-AE's IRenderer: the constant the game reads. */
package com.threed.jpct;

public interface IRenderer {
	int TRANSPARENCY_MODE_ADD = 1;
}
