// Stand-in for the A5 channel SDK's A5Lib: billing always answers unpaid, community reports go nowhere.
package com.brivotor.lib;

import android.app.Activity;

public final class A5Lib {
	private A5Lib() {
	}

	public interface PayListener {
		void onPayResult(int feeIndex, boolean paid);
	}

	/** No payment can be made here, so each order is answered once, unpaid. */
	public static void pay(Activity activity, int feeIndex, PayListener listener) {
		listener.onPayResult(feeIndex, false);
	}

	public static final class A5Community {
		private A5Community() {
		}

		public static void reportEmigrated(String info, int type, boolean flag) {
		}
	}
}
