/*
 * Supplies the SDK with a fixed server id, role name and extension strings. Each new order id is a
 * fresh random UUID string.
 */
package com.raldador.race.pay;

import com.kuyou.platform.core.api.interfaces.DynamicParamsProvider;

import java.util.UUID;

public class KuGouParamsProvider implements DynamicParamsProvider
{
	private int serverId = 1;

	public int getServerId()
	{
		return serverId;
	}

	public String getRoleName()
	{
		return "金刚狼";
	}

	public String createNewOrderId()
	{
		return UUID.randomUUID().toString();
	}

	@Override
	public String getExtension1()
	{
		return "2013.12.30";
	}

	@Override
	public String getExtension2()
	{
		return "lv99";
	}
}
