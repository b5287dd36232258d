/*
 * Connects the game's pay requests to the Utils billing SDK. setActivity initialises the SDK and
 * keeps the Activity. pay stores the fee index and callback and opens the SDK payment. PayResult
 * maps the SDK result code onto the stored callback and then clears both. setActivity must run
 * before pay, because pay hands the saved Activity to the SDK.
 */
package com.raldador.race.pay;

import android.app.Activity;

import com.raldador.tools.Debug;
import com.unicom.dcLoader.Utils;

/**
 * 联通计费
 * 
 */
public class CUPay implements PayInterface,Utils.UnipayPayResultListener{
	private RaldaDorPayCallback callback=null;
	private int feeIndex=-1;
	/**
	 * pay looks this array up by fee index, so only indexes 0 to 5 are valid, and all six map to
	 * the same code.
	 */
	private static final String[] feeCodes={
		"001","001","001","001","001","001"
	};
	private Activity activity;
	//初始化我们的计费 
	public void setActivity(Activity a) {
		Utils.getInstances().initSDK(a, 0);
		activity=a;
	}
	//进行计费，结果回调 
	public void pay(int feeIndex, RaldaDorPayCallback cb) {
		this.feeIndex=feeIndex;
		callback=cb;
		Debug.logd("TAR_PAY_MM","调用SDK计费");
		Utils.getInstances().pay(activity, feeCodes[feeIndex], this);
	}
	//计费结果回调 
	public void PayResult(String orderId, int resultCode, String message) {
		// Code 9 reports success, and codes 2 and 3 report failure. Any other code reaches no
		// callback, but the fee index and callback below are still cleared.
		if (resultCode == 9) {
			callback.onSuccess(feeIndex);
		} else if (resultCode == 2) {
			callback.onFaild(feeIndex);
		} else if (resultCode == 3) {
			callback.onFaild(feeIndex);
		}
		feeIndex=-1;
		callback=null;
	}

	//是否有退出界面 
	public boolean hasExit() {
		return false;
	}

	//退出界面，只有hasExit返回true是才有效 
	@Override
	public void exit() {
		
	}

	//是否有更多界面 
	@Override
	public boolean hasMoreGame() {
		return false;
	}

	//更多界面，只有hasMoreGame返回true时才有效 
	@Override
	public void moreGame() {
		
	}

	@Override
	public String getAbout() {
		return "公司名称：示例游戏公司\n客服电话：000-00000000\n客服邮箱：support@company.example";
	}
	/**
	 * 暂停事件
	 */
	public void onPause() {
		
	}

	@Override
	public void onResume() {
		
	}

	@Override
	public void onDestroy() {
		
	}

}
