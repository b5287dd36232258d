/*
 * Initialises the KYPlatformForSingle SDK with an event listener and a params provider for the
 * given Application. Class.forName runs first, so a missing SDK throws inside the try, where the
 * error is only logged.
 */
package com.raldador.race.pay;

import android.app.Application;
import android.util.Log;

import com.kuyou.platform.ui.api.KYPlatformForSingle;

public class KuGouApplication
{
	public static void onCreate(Application application)
	{
		try
		{
			Class.forName("com.kuyou.platform.ui.api.KYPlatformForSingle");
			KYPlatformForSingle.init(application, new KuGouEventListener(application), new KuGouParamsProvider());
		}
		catch (Throwable e)
		{
			Log.e("TAR_ERROR", "酷狗SDK初始化异常");
			e.printStackTrace();
		}
	}
}
