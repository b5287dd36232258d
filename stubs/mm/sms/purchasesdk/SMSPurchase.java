// Stand-in for the China Mobile MM SMS billing SDK: init finishes at once, every order ends unpaid.
package mm.sms.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class SMSPurchase {
	/** Result codes of this stand-in; none of them is a paid order. */
	public static final int INIT_FINISHED = 100;
	public static final int ORDER_UNPAID = 401;

	private static final SMSPurchase instance = new SMSPurchase();

	public static SMSPurchase getInstance() {
		return instance;
	}

	public void setAppInfo(String appId, String appKey, int mode) {
	}

	public void smsInit(Context context, OnSMSPurchaseListener listener) {
		listener.onInitFinish(INIT_FINISHED);
	}

	public void smsOrder(Context context, String payCode, OnSMSPurchaseListener listener) {
		listener.onBillingFinish(ORDER_UNPAID, new HashMap());
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_FINISHED:
			return "init finished";
		case ORDER_UNPAID:
			return "no billing available, order not paid";
		default:
			return "unknown code " + code;
		}
	}
}
