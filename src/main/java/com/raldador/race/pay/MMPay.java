/*
 * Adapts an SMS purchase SDK to PayInterface. setActivity registers the app credentials and starts
 * SDK initialisation, and pay sends the fee code picked by index. The SDK answers through
 * onInitFinish and onBillingFinish. The pending callback and index sit in fields between pay and
 * onBillingFinish, so only one order is tracked at a time.
 */
package com.raldador.race.pay;

import android.app.Activity;

import com.raldador.tools.Debug;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

public class MMPay implements PayInterface, OnSMSPurchaseListener {
	private boolean isInitSuccess = false;
	
	@Override
	public void setActivity(Activity activity) {
		if(activity != null){
			// Reset so that pay rejects orders until this new initialisation reaches onInitFinish.
			isInitSuccess = false;
			SMSPurchase.getInstance().setAppInfo(APPID, APPKEY, 1);
			SMSPurchase.getInstance().smsInit(activity, this);
			this.activity = activity;
		}
	}
	
	@Override
	public void exit() {
			
	}
	
	@Override
	public boolean hasExit() {
		return false;
	}

	@Override
	public String getAbout() {
		return "公司名称："
				+ "Example Studio" + "\n" + "客服电话："
				+ "010-55550100" + "\n" + "客服邮箱："
				+ "support@company.example";
	}

	@Override
	public void moreGame() {

	}
	
	/**
	 * Only code 1001 counts as success and any other code fails the stored index. The callback is
	 * then cleared, so each order must supply its own.
	 */
	public void onBillingFinish(int code, HashMap payinfo) {		
		Debug.logd("TAR_PAY_MM", "mm pay callback :" + SMSPurchase.getReason(code));
		switch (code) {
		case 1001:
			callback.onSuccess(feeIndex);
			break;
		default:
			callback.onFaild(feeIndex);
			break;
		}
		callback = null;
	}
	public void onInitFinish(int callbackCode) {
		// Set whatever callbackCode arrives, so pay reaches the SDK after any init result.
		isInitSuccess = true;
		Debug.logd("MMPAY", "callbackCode:" + callbackCode);
	}		
	
	@Override
	public boolean hasMoreGame() {
		return false;
	}

	RaldaDorPayCallback callback = null;
	int feeIndex = -1;
	@Override
	public void pay(int index, RaldaDorPayCallback callback) {
		// Rejected orders fail at once with the caller's index and leave the stored callback
		// untouched. With six fee codes, valid indices are 0 to 5.
		if (!isInitSuccess || index < 0 || index >= feeCodes.length) {
			Debug.logd("TAR_PAY_MM", "直接回调  index = " + index + " init Result:" + isInitSuccess);
			callback.onFaild(index);
			return;
		}
		this.callback = callback;
		this.feeIndex = index;
		Debug.logd("TAR_PAY_MM", "调用SDK计费");
		SMSPurchase.getInstance().smsOrder(activity, feeCodes[index], this);
	}
	
	private Activity activity = null;
	
	@Override
	public void onPause() {
		
	}
	@Override
	public void onResume() {
		
	}
	@Override
	public void onDestroy() {
		
	}
	
	private static final String APPID = "YOUR_APP_ID";
	private static final String APPKEY = "YOUR_APP_KEY";
	
	private static final String[] feeCodes = { "YOUR_PAYCODE_01",
		"YOUR_PAYCODE_02", "YOUR_PAYCODE_03", "YOUR_PAYCODE_04", "YOUR_PAYCODE_05", "YOUR_PAYCODE_06" };
}
