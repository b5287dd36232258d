/*
 * Handles payment without charging anything. pay shows a confirm dialog whose buttons report
 * success or failure for the stored fee index to the stored callback. exit shows a confirm dialog
 * that ends the process. setActivity must be called first, because both dialogs are built on the
 * saved Activity.
 */
package com.raldador.race.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.raldador.tools.Debug;

/**
 * 
 * 免费版本的支付接口
 */
public class FreePay implements PayInterface {
	private RaldaDorPayCallback callback;
	private int feeIndex; 
	private Activity activity;
	//设置Activity，用于显示UI和退出用 
	public void setActivity(Activity a) { 
		activity=a;
	}
	//支付调用接口，feeIndex参数为计费点，callback为回调 
	public void pay(int feeIndex, RaldaDorPayCallback callback) {
		this.callback=callback;
		this.feeIndex=feeIndex;
		Debug.loge("付费", "付费付费付费确认~~");
		// setCancelable(false) keeps the back key from closing the dialog, so it closes only
		// through a button, and each button reports a result.
		new AlertDialog.Builder(activity).setTitle("付费确认").setMessage("确认购买?")
		.setPositiveButton("购买", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				FreePay.this.callback.onSuccess(FreePay.this.feeIndex);
			}
		}).setNegativeButton("返回", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				FreePay.this.callback.onFaild(FreePay.this.feeIndex);
			}
		}).setCancelable(false).show();
	}
	/**
	 * Reports a result for the last pay call: ID 0 means failure and any other value means
	 * success. callback stays null until pay has run.
	 */
	public void click(int ID ){
		if (ID==0) {
			callback.onFaild(feeIndex);
		}else {
			callback.onSuccess(feeIndex);
		}
	}
	//是否有更多界面 
	public boolean hasMoreGame() {
		return false;
	}
	//更多界面 
	public void moreGame() {
		
	}

	//退出界面 
	public void exit() {
		new AlertDialog.Builder(activity).setTitle("退出确认").setMessage("确认退出游戏?")
		.setPositiveButton("退出", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// After the Activity finishes, the process is killed and the VM exited, so no part
				// of the game keeps running.
				activity.finish();
				int pid = android.os.Process.myPid();
				android.os.Process.killProcess(pid);
				System.exit(0);
			}
		}).setNegativeButton("返回", null).setCancelable(false).show();
	}
	//是否有退出界面 
	public boolean hasExit() {
		return true;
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
