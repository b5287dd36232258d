/* Stand-in for jPCT-AE's TextureManager: the name-to-texture map. */
package com.threed.jpct;

import java.util.HashMap;
import java.util.HashSet;

public class TextureManager {
	private static TextureManager instance;
	private final HashMap<String, Texture> textures = new HashMap<String, Texture>();

	public static synchronized TextureManager getInstance() {
		if (instance == null) instance = new TextureManager();
		return instance;
	}

	public synchronized boolean containsTexture(String name) {
		return textures.containsKey(name);
	}

	public synchronized Texture getTexture(String name) {
		return textures.get(name);
	}

	public synchronized void addTexture(String name, Texture t) {
		textures.put(name, t);
	}

	public synchronized void removeTexture(String name) {
		textures.remove(name);
	}

	/** A copy, so callers may remove textures while going through it. */
	public synchronized HashSet<String> getNames() {
		return new HashSet<String>(textures.keySet());
	}
}
