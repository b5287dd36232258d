package com.raldador.tools;

import android.os.Message;

/**
 * Listener of NotificationCenter. Returning true stops the delivery to later listeners.
 */
public interface NotifyInterface {
	public boolean onNotify(String key, Message msg);
}
