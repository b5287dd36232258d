// Stand-in for the KuGou platform SDK's game parameter provider.
package com.kuyou.platform.core.api.interfaces;

public interface DynamicParamsProvider {
	String getExtension1();

	String getExtension2();
}
