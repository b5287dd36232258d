/* Stand-in for jPCT-AE's Texture: nothing is drawn, so the image is not decoded. */
package com.threed.jpct;

import java.io.InputStream;

public class Texture {
	public Texture(InputStream in, boolean useAlpha) {
	}

	public void compress() {
	}

	public static void defaultToMipmapping(boolean mipmap) {
	}

	public static void defaultTo4bpp(boolean use4bpp) {
	}
}
