package a5game.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Decoded UI images keyed by asset path. Removing only drops the reference: a sprite that still
 * holds the bitmap keeps drawing it.
 */
public class XTextureCache {
	private static XTextureCache instance;
	private HashMap<String, Bitmap> textures = new HashMap<String, Bitmap>();

	public static synchronized XTextureCache getInstance() {
		if (instance == null) {
			instance = new XTextureCache();
		}
		return instance;
	}

	/**
	 * Decodes the asset on the first request; null when it is missing or not an image.
	 */
	public synchronized Bitmap getBitmap(String path) {
		Bitmap bmp = textures.get(path);
		if (bmp == null) {
			InputStream in = XTool.open(path);
			if (in == null) {
				return null;
			}
			bmp = BitmapFactory.decodeStream(in);
			try {
				in.close();
			} catch (IOException e) {
			}
			if (bmp != null) {
				textures.put(path, bmp);
			}
		}
		return bmp;
	}

	public synchronized void removeTexture(String path) {
		textures.remove(path);
	}

	public synchronized void purgeTextureCache() {
		textures.clear();
	}
}
