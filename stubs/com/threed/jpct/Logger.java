/* Stand-in for jPCT-AE's Logger: the renderer's log level (the stand-in logs nothing). */
package com.threed.jpct;

public class Logger {
	public static void setLogLevel(int level) {
	}
}
