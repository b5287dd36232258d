package com.raldador.race.pay;

/**
 * 计费结果回调
 */
public interface RaldaDorPayCallback {
	//计费成功，index为计费点 
	public void onSuccess(int index);
	//计费失败，index为计费点 
	public void onFaild(int index);
}
