/*
 * Holds compile-time feature flags and one runtime flag for low-end devices, and wraps Android
 * error and debug logging. logToServer hands a message to A5Lib's community report. checkObject
 * logs a null argument and prints a stack trace without throwing.
 */
package com.raldador.tools;

import android.util.Log;

import com.brivotor.lib.A5Lib;
import com.raldador.race.pay.RaldadorPay;

public class Debug {
    public static final boolean DEBUG = false;//是否为调试模式

    /**
     * Not final because ScreenManager.init sets it from the device's original screen size.
     */
    public static boolean LOW_DEVICES = false;//是否为低端机
    
    /**
     * Follows DEBUG, so it is false whenever DEBUG is false.
     */
    public static final boolean FPS_SHOW = DEBUG;//显示时间
    
    public static final boolean FREE = false;
    
    public static final boolean MI = true;//是否为米玩国际版
    
    public static final boolean BUTTON_DEBUG = false; //是否为按钮调试。
    
    public static boolean DEBUG_FOR_VIEW = false;//用于修改动画的调试参数
    
    public static void loge(String tag,String info)
    {
    	Log.e(tag, info);
    }
    public static void logd(String tag,String info)
    {
    	Log.d(tag, info);
    }
    public static void logToServer(String info)
    {
    	// Reports only when RaldadorPay.PAY_TYPE equals 32; for any other pay type the message is
    	// dropped.
    	if(RaldadorPay.PAY_TYPE == 32){
        	A5Lib.A5Community.reportEmigrated(info, 0, true);
        }
    }
    
    public static void logTime(int type)
    {
    }
    
    public static void checkObject(Object obj){
    	if(obj == null){
    		// The exception is built only so its stack trace shows who passed null; it is never
    		// thrown, so the caller carries on with the null.
    		Exception e = new Exception();
    		Debug.loge("RACE_DEBUG", "指定对象为空");
    		e.printStackTrace();
    	}
    }
}
