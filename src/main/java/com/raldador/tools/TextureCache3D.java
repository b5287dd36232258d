/*
 * Loads textures on demand into jPCT's global TextureManager, keyed by asset name, and removes
 * them one at a time or all together. getTexture returns a registered texture if there is one.
 * Otherwise it opens the asset through XTool, builds and compresses the texture, and registers it.
 * A failed load is only logged and gives null.
 */
package com.raldador.tools;

import a5game.common.XTool;

import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

import java.util.Set;

public class TextureCache3D {

	
	/**
	 * 通过指定图片名称得到纹理对象，若该纹理对象没有加载，则会进行一次加载并写入缓存
	 * @param tex_str
	 * @return 纹理对象，若失败返回null。
	 */
	public static Texture getTexture(String tex_str){
		Texture tex = null;
		if(TextureManager.getInstance().containsTexture(tex_str)){
			tex = TextureManager.getInstance().getTexture(tex_str);
		}else{
			try {
				long timestamp = System.currentTimeMillis();
				// Asks for alpha only when the name ends in .png; the texture is compressed before
				// it is registered, so the cached copy is the compressed one.
				tex = new Texture(XTool.open(tex_str), tex_str.endsWith(".png"));
				tex.compress();
				TextureManager.getInstance().addTexture(tex_str, tex);
				
				Debug.logd("RACE_TEX3D", "图片" + tex_str +"加载完成,用时"+
						(System.currentTimeMillis() - timestamp));
			} catch (Exception e) {
				Debug.loge("RACE_TEX3D", "加载纹理 "+ tex_str+"失败");
			}
		}

		return tex;
	}
	
	/**
	 * 将一个纹理名称加入到缓存,加载纹理后丢到缓存中。
	 * 线程安全。
	 * @param tex_str
	 */

	public static synchronized void addTexture(String tex_str){
		// Differs from getTexture only in locking on the class and dropping the result; getTexture
		// itself takes no lock.
		getTexture(tex_str);
	}
	
	/**
	 * 通过指定的资源名字卸载贴图
	 */
	public static void removeTexture(String tex_str){
		if(TextureManager.getInstance().containsTexture(tex_str)){
			Debug.logd("RACE_TEX3D", "卸载贴图" + tex_str);
			TextureManager.getInstance().removeTexture(tex_str);
		}
	}
	
	/**
	 *清理所有纹理对象 
	 */
	public static void purgeTextures(){
		Set<String> keys = TextureManager.getInstance().getNames(); 
		for(String key:keys){
			TextureManager.getInstance().removeTexture(key);
		}
	}
}
