// Stand-in for the KuGou platform SDK's event listener.
package com.kuyou.platform.ui.api;

import android.os.Bundle;

public interface OnPlatformEventListener {
	void onEventOccur(int eventCode, Bundle data);
}
