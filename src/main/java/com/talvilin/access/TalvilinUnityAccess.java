/*
 * Sends SDK results to Unity as "code;_;_;message", addressed to the TalvilinSDK object's
 * OnSDKCallBack method, and logs each one; for example code 2 with account "abc" sends
 * "2;_;_;abc".
 */
package com.talvilin.access;

import com.talvilin.utils.TalvilinUtils;
import com.unity3d.player.UnityPlayer;

/**
 * 回调Unity：消息为 "回调码;_;_;内容"，发给游戏物体 TalvilinSDK 的 OnSDKCallBack 方法
 */
public class TalvilinUnityAccess
{
	private static final String UNITY_GAME_OBJECT = "TalvilinSDK";
	private static final String UNITY_METHOD = "OnSDKCallBack";

	private static TalvilinUnityAccess instance = null;

	public static TalvilinUnityAccess getInstance()
	{
		if (instance == null)
			instance = new TalvilinUnityAccess();

		return instance;
	}

	public void onSDKCallBack(int code, String msg)
	{
		TalvilinUtils.getInstance().Log("TalvilinUnityAccess onSDKCallBack code:" + code + " msg:" + msg);
		UnityPlayer.UnitySendMessage(UNITY_GAME_OBJECT, UNITY_METHOD, code + ";_;_;" + msg);
	}
}
