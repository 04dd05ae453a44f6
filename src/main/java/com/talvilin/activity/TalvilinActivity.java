/*
 * Is the game's activity: after the framework's own handling, it forwards each lifecycle step and
 * activity result to TalvilinPlatformAccess and permission results to TalvilinPermissionsMgr, and
 * it passes SDK login results on to TalvilinPlatformAccess. getInstance exposes the most recently
 * created activity through a static field.
 */
package com.talvilin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvilin.access.TalvilinPlatformAccess;
import com.talvilin.sdk_interface.TalvilinSDKConfig;
import com.talvilin.sdk_interface.TalvilinSDKInterface;
import com.talvilin.utils.TalvilinPermissionsMgr;

import org.json.JSONObject;

/**
 * 游戏主Activity：生命周期转给 TalvilinPlatformAccess，SDK的登录结果也从这里交给它
 */
public class TalvilinActivity extends Activity implements TalvilinSDKInterface.LoginListener
{
	/**
	 * Null until the first onCreate, and overwritten by each new activity.
	 */
	private static TalvilinActivity instance = null;

	public static TalvilinActivity getInstance()
	{
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Set before processSDKInit runs, so any code reached during init that calls getInstance
		// gets this activity.
		instance = this;
		TalvilinPlatformAccess.getInstance().processSDKInit(savedInstanceState);
		// The permission manager receives this activity here, before any permission result can be
		// delivered to onRequestPermissionsResult.
		TalvilinPermissionsMgr.GetInstance().InitPermissionsMgr(this);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		TalvilinPlatformAccess.getInstance().onStart();
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		TalvilinPlatformAccess.getInstance().onRestart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		TalvilinPlatformAccess.getInstance().onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		TalvilinPlatformAccess.getInstance().onPause();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		TalvilinPlatformAccess.getInstance().onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		TalvilinPlatformAccess.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		TalvilinPermissionsMgr.GetInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	// SDK登录结果
	@Override
	public void OnLoginCallBack(TalvilinSDKConfig.LoginType type, JSONObject login_data, boolean isBindLogin)
	{
		// Bind results arrive here too, told apart from normal logins by isBindLogin.
		TalvilinPlatformAccess.getInstance().OnLoginCallBack(type, login_data, isBindLogin);
	}
}
