/*
 * Returns a per-install device identifier. On the first request it creates a random UUID with its
 * dashes removed and stores it in the app's private preferences, so later calls read back the same
 * value; commit writes synchronously.
 */
package com.talvilin.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvilin.activity.TalvilinActivity;

import java.util.UUID;

/**
 * 设备唯一标识：第一次生成后保存在 SharedPreferences 中，之后一直使用同一个
 */
public class TalvilinOpenUDIDManager
{
	private static final String PREFS_NAME = "openudid_prefs";
	private static final String PREF_KEY = "openudid";

	public static String getOpenUDID()
	{
		SharedPreferences prefs = TalvilinActivity.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String openUDID = prefs.getString(PREF_KEY, null);
		if (openUDID == null)
		{
			openUDID = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(PREF_KEY, openUDID).commit();
		}
		return openUDID;
	}
}
