// Stand-in for the Tencent AGSDK notice types.
package com.tencent.agsdk.module.notice;

public enum eMSG_NOTICETYPE {
	ALERT, SCROLL
}
