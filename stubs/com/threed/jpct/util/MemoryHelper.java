/* Stand-in for jPCT-AE's MemoryHelper: memory compaction, nothing to do here. */
package com.threed.jpct.util;

public class MemoryHelper {
	public static void compact() {
	}
}
