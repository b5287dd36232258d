/*
 * Keeps one shared object that holds the device's original screen size and a fixed 854x480 logical
 * area, plus the edges and centre of that area. init stores the original size and sets
 * Debug.LOW_DEVICES. Edges and centre stay zero until lockWidth or lockHeight runs updateConfig.
 * destory drops the shared object, so the next sharedScreenManager call builds a new one with
 * those fields back at zero.
 */
package com.raldador.tools;

public class ScreenManager {

	/**
	 * 屏幕单例
	 */
	private static ScreenManager g_instance = null;
	/**
	 * 屏幕左侧坐标
	 */
	private float m_left = 0;
	/**
	 * 屏幕右侧坐标
	 */
	private float m_right = 0;
	/**
	 * 屏幕上方坐标
	 */

	private float m_top = 0;
	/**
	 * 屏幕下方坐标
	 */
	private float m_bottom = 0;
	/**
	 * 屏幕经缩放之后宽度(用于之后为原来为854*480的手机同时大于该分辨率的手机提供左右例边留白)
	 */
	private float m_width = 854;// 固定宽度
	/**
	 * 屏幕经缩放之后高度(用于之后为原来为854*480的手机同时大于该分辨率的手机提供上下两边留白)
	 */
	private float m_height = 480;// 固定高度
	
	/**
	 *屏幕原始宽度 
	 */
	private float m_org_width = 0;
	
	/**
	 * 屏幕原始高度
	 */
	private float m_org_height = 0;
	
	/**
	 * 中点X坐标
	 */
	private float m_center_x = 0;
	
	/**
	 * 中点Y坐标
	 */
	private float m_center_y = 0;
	/**
	 * 得到屏幕单例
	 * 
	 * @return 屏幕面板
	 */
	public static ScreenManager sharedScreenManager() {
		// Built on the first call; every later call returns the same object until destory clears
		// it.
		if (g_instance == null) {
			g_instance = new ScreenManager();
		}
		return g_instance;
	}
	
	public static void destory(){
		g_instance = null;
	}
	
	
	/**
	 *初始化屏幕大小 
	 */
	public void init(float org_w,float org_h){
		m_org_width = org_w;
		m_org_height = org_h;
		
		// Low-end means both sides are below 855: 854x480 gives true, while 1280x720 gives false
		// because 1280 is not below 855.
		Debug.LOW_DEVICES = org_w < 855 && org_h < 855;
	}
	
	/**
	 * 将长度锁定
	 * @param width
	 */
	public void lockWidth(float width){
		updateConfig();
	}
	
	/**
	 * 将高度锁定
	 * @param height
	 */
	public void lockHeight(float height){
		updateConfig();
	}
	
	/**
	 * 按照现在的屏幕宽度高度更新配置信息
	 */
	private void updateConfig(){
		
		// Centre and edges come from the fixed logical size, never from the original size: with
		// 854x480 the centre is (427, 240), right is 854 and bottom is 480.
		m_center_x = m_width * 0.5f;
		m_center_y = m_height * 0.5f;
		
		m_left = 0;
		m_top = 0;
		m_right = m_width;
		m_bottom = m_height;
	}
	/**
	 * 得到屏幕左侧的X坐标
	 * @return
	 */
	public float geTeft(){
		return m_left;
	}	
	/**
	 * 得到游戏画面右侧的X坐标
	 * @return
	 */
	public float getRight(){
		return m_right;
	}
	/**
	 * 得到屏幕顶部的Y坐标
	 * @return
	 */
	public float geTop(){
		return m_top;
	}
	/**
	 * 得到屏幕底部的Y坐标
	 * @return
	 */
	public float geTottom(){
		return m_bottom;
	}
	/**
	 * 得到屏幕宽度
	 * @return
	 */
	public float getWidth(){
		return m_width;
	}
	
	/**
	 * 得到屏上高度
	 * @return
	 */
	public float getHeight(){
		return m_height;
	}
	
	public float getOrgWidth(){
		return m_org_width;
	}
	
	public float getOrgHeight(){
		return m_org_height;
	}
	
	public int getIntOrgWidth(){
		// Adding 0.5 before the int cast rounds a non-negative size to the nearest whole pixel,
		// e.g. 719.6 becomes 720 and 719.4 becomes 719.
		return (int)(m_org_width+0.5f);
	}
	
	public int getIntOrgHeight(){
		return (int)(m_org_height + 0.5f);
	}
	
	public float getCenterX(){
		return m_center_x;
	}
	
	public float getCenterY(){
		return m_center_y;
	}

	
	@Override
	public String toString() {
		return "ScreenManager [m_left=" + m_left + ", m_right=" + m_right
				+ ", m_top=" + m_top + ", m_bottom=" + m_bottom + ", m_width="
				+ m_width + ", m_height=" + m_height + ", m_org_width="
				+ m_org_width + ", m_org_height=" + m_org_height
				+ ", m_center_x=" + m_center_x + ", m_center_y=" + m_center_y
				+ "]";
	}
	
	
	
	
	
}
