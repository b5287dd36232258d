// Stand-in for the China Mobile MM SMS billing SDK's purchase listener.
package mm.sms.purchasesdk;

import java.util.HashMap;

public interface OnSMSPurchaseListener {
	void onBillingFinish(int code, HashMap payinfo);

	void onInitFinish(int code);
}
