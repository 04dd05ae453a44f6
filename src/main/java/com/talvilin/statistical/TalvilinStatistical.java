/*
 * Sends a game statistics record to the PHP server together with the current account, role and
 * server fields from TalvilinConfig. The parameters are built on the calling thread and the POST
 * runs on a new background thread, so the caller never waits on the network.
 */
package com.talvilin.statistical;

import com.talvilin.access.TalvilinPHPAccess;
import com.talvilin.configuration.TalvilinConfig;

/**
 * 把游戏的统计记录连同游戏账号信息发到PHP服务器
 */
public class TalvilinStatistical
{
	private static TalvilinStatistical instance = null;

	public static TalvilinStatistical getInstance()
	{
		if (instance == null)
			instance = new TalvilinStatistical();

		return instance;
	}

	public void statistical(String msg)
	{
		final String url = TalvilinConfig.GetPHPInfo_ServerURL() + TalvilinConfig.PHP_Config_Statistical_Address;
		final String param = TalvilinPHPAccess.getInstance().Params("statistical", msg, "account", TalvilinConfig.Game_Account,
				"roleid", TalvilinConfig.Game_RoleID, "rolename", TalvilinConfig.Game_RoleName, "rolelevel", TalvilinConfig.Game_RoleLevel,
				"serverid", TalvilinConfig.Game_ServerID, "servername", TalvilinConfig.Game_ServerName);
		new Thread(new Runnable() {
			@Override
			public void run() {
				TalvilinPHPAccess.getInstance().Post(url, param);
			}
		}).start();
	}
}
