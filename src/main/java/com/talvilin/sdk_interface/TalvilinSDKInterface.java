/*
 * Drives the SDK's login side. InitSDK stores the activity, device UDID and listener and
 * initialises the guest, Facebook and Google login classes; it must run before the dialog methods,
 * which build their views with that activity. Login shows platform buttons gated by an agreement
 * checkbox, StartLogin blocks repeat attempts through TalvilinConfig.is_Can_Call_Login, and
 * AutoLogin replays the platform saved under last_login_platform. Each platform's result comes
 * back through OnSDKLoginCallBack, which closes the login dialog for normal logins and forwards
 * the result to the listener. BindTips and ShowBindScene start bind logins, and Show_helpShift
 * opens customer support.
 */
package com.talvilin.sdk_interface;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.helpshift.support.Support;
import com.talvilin.configuration.TalvilinConfig;
import com.talvilin.sdk_thirdplatform.TalvilinSDKFacebookLogin;
import com.talvilin.sdk_thirdplatform.TalvilinSDKGoogleLogin;
import com.talvilin.sdk_thirdplatform.TalvilinSDKGuestLogin;
import com.talvilin.utils.TalvilinUtils;

import org.json.JSONObject;

/**
 * SDK入口：登录界面、自动登录、绑定与客服。各平台的登录结果经 OnSDKLoginCallBack 交给 InitSDK 传入的监听者。
 */
public class TalvilinSDKInterface
{
	/**
	 * 接收每一次登录结果
	 */
	public interface LoginListener
	{
		/**
		 * TalvilinActivity implements this and hands each result to TalvilinPlatformAccess.
		 */
		void OnLoginCallBack(TalvilinSDKConfig.LoginType type, JSONObject login_data, boolean isBindLogin);
	}

	private static TalvilinSDKInterface instance = null;

	public static TalvilinSDKInterface GetInstance()
	{
		if (instance == null)
			instance = new TalvilinSDKInterface();

		return instance;
	}

	private Activity mActivity;
	private String mDeviceUDID;
	/**
	 * Null until InitSDK, and OnSDKLoginCallBack calls it without a check, so InitSDK must come
	 * first.
	 */
	private LoginListener mListener;
	// 正在显示的登录界面
	private AlertDialog mLoginDialog = null;

	// 登录界面中可以登录的平台
	private static final TalvilinSDKConfig.LoginType[] LOGIN_TYPES = {
			TalvilinSDKConfig.LoginType.TalvilinSDK_LoginType_Guest,
			TalvilinSDKConfig.LoginType.TalvilinSDK_LoginType_Facebook,
			TalvilinSDKConfig.LoginType.TalvilinSDK_LoginType_Google };
	// 绑定界面中可以绑定的平台
	private static final TalvilinSDKConfig.LoginType[] BIND_TYPES = {
			TalvilinSDKConfig.LoginType.TalvilinSDK_LoginType_Facebook,
			TalvilinSDKConfig.LoginType.TalvilinSDK_LoginType_Google };

	/**
	 * The fields are stored before the login classes are initialised, and isDebug is kept in
	 * TalvilinSDKConfig as the logging switch.
	 */
	public void InitSDK(Activity activity, String udid, boolean isDebug, LoginListener listener)
	{
		mActivity = activity;
		mDeviceUDID = udid;
		mListener = listener;
		TalvilinSDKConfig.TalvilinSDK_Is_Debug = isDebug;
		TalvilinSDKLanguage.GetInstance().Log("TalvilinSDKInterface InitSDK udid:" + udid);

		TalvilinSDKGuestLogin.GetInstance().GuestInit(activity);
		TalvilinSDKFacebookLogin.GetInstance().FacebookInit(activity);
		TalvilinSDKGoogleLogin.GetInstance().onCreate(activity);
	}

	public String GetDeviceUDID()
	{
		// Null before InitSDK; Params then sends an empty udid, because it replaces null values
		// with "".
		return mDeviceUDID;
	}

	public void onCreate(Bundle bundle)
	{
		TalvilinSDKLanguage.GetInstance().Log("TalvilinSDKInterface onCreate");
	}

	/**
	 * Only onStart and onStop reach a login class (Google); the other lifecycle methods only log.
	 */
	public void onStart()
	{
		TalvilinSDKGoogleLogin.GetInstance().onStart();
	}

	public void onRestart()
	{
		TalvilinSDKLanguage.GetInstance().Log("TalvilinSDKInterface onRestart");
	}

	public void onResume()
	{
		TalvilinSDKLanguage.GetInstance().Log("TalvilinSDKInterface onResume");
	}

	public void onPause()
	{
		TalvilinSDKLanguage.GetInstance().Log("TalvilinSDKInterface onPause");
	}

	public void onStop()
	{
		TalvilinSDKGoogleLogin.GetInstance().onStop();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Every result goes to both the Facebook and the Google login class, in that order.
		TalvilinSDKFacebookLogin.GetInstance().onActivityResult(requestCode, resultCode, data);
		TalvilinSDKGoogleLogin.GetInstance().onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 各平台登录成功后回调，普通登录成功时关闭登录界面
	 */
	public void OnSDKLoginCallBack(TalvilinSDKConfig.LoginType type, JSONObject login_data, boolean isBind)
	{
		TalvilinSDKLanguage.GetInstance().Log("TalvilinSDKInterface OnSDKLoginCallBack type:" + type + " isBind:" + isBind);
		// Bind logins leave the login dialog alone; a normal login dismisses it and clears the
		// field, so a later Login starts fresh.
		if (!isBind && mLoginDialog != null)
		{
			mLoginDialog.dismiss();
			mLoginDialog = null;
		}
		mListener.OnLoginCallBack(type, login_data, isBind);
	}

	/**
	 * 显示登录界面：标题、各平台登录按钮、用户协议
	 */
	public void Login()
	{
		TalvilinSDKLanguage language = TalvilinSDKLanguage.GetInstance();
		LinearLayout layout = new LinearLayout(mActivity);
		layout.setOrientation(LinearLayout.VERTICAL);

		// Created before the loop so that every button's listener checks the same box.
		final CheckBox agreementBox = new CheckBox(mActivity);
		for (final TalvilinSDKConfig.LoginType type : LOGIN_TYPES)
		{
			Button button = new Button(mActivity);
			// Buttons come only from LOGIN_TYPES, so VK gets none even though the enum has it.
			button.setText(language.getLoginScene_LoginPlatformName(type));
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// While the agreement is unticked, a tap shows a tip and starts no login.
					if (!agreementBox.isChecked())
					{
						TalvilinUtils.getInstance().showToast(TalvilinSDKLanguage.GetInstance().GetLoginScene_UserAgreementTip());
						return;
					}
					StartLogin(type);
				}
			});
			layout.addView(button);
		}

		// 用户协议，"_;_" 之间的部分链接到协议地址
		String[] agreement = language.GetLoginScene_UserAgreement().split("_;_");
		SpannableString agreementText = new SpannableString(TextUtils.join("", agreement));
		// Text without the separator is shown with no link, and any pieces after the second are
		// joined in unlinked.
		if (agreement.length > 1)
		{
			agreementText.setSpan(new URLSpan(language.GetLoginScene_UserAgreementURL()), agreement[0].length(), agreement[0].length() + agreement[1].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		TextView agreementView = new TextView(mActivity);
		agreementView.setText(agreementText);
		agreementView.setMovementMethod(LinkMovementMethod.getInstance());
		LinearLayout agreementLayout = new LinearLayout(mActivity);
		agreementLayout.addView(agreementBox);
		agreementLayout.addView(agreementView);
		layout.addView(agreementLayout);

		// Any dialog still showing is replaced, so mLoginDialog refers to the newest one; because
		// the dialog is not cancelable, back does not close it.
		if (mLoginDialog != null)
			mLoginDialog.dismiss();
		mLoginDialog = new AlertDialog.Builder(mActivity)
				.setTitle(language.GetLoginScene_Title())
				.setView(layout)
				.setCancelable(false)
				.show();
	}

	// 登录结束前不能再次发起登录
	private void StartLogin(TalvilinSDKConfig.LoginType type)
	{
		if (!TalvilinConfig.is_Can_Call_Login)
		{
			TalvilinUtils.getInstance().Log("防多次调用 is_Can_Call_Login = false");
			return;
		}
		// Cleared here and set back to true when TalvilinPHPAccess.PostLogin finishes its request.
		TalvilinConfig.is_Can_Call_Login = false;
		TalvilinUtils.getInstance().ShowGameLoading(true);

		// VK and any other type reach the default and start no login.
		switch (type)
		{
		case TalvilinSDK_LoginType_Guest:
			TalvilinSDKGuestLogin.GetInstance().GuestLogin();
			break;
		case TalvilinSDK_LoginType_Facebook:
			TalvilinSDKFacebookLogin.GetInstance().FacebookShowLogin();
			break;
		case TalvilinSDK_LoginType_Google:
			TalvilinSDKGoogleLogin.GetInstance().GoogleShowLogin();
			break;
		default:
			break;
		}
	}

	/**
	 * 用上次登录的平台自动登录，没有则显示登录界面
	 */
	public void AutoLogin()
	{
		// The stored value is a LoginType ordinal, with -1 when nothing was saved.
		int platform = mActivity.getSharedPreferences("last_login_platform", Activity.MODE_PRIVATE).getInt("login_platform", -1);
		TalvilinSDKLanguage.GetInstance().Log("TalvilinSDKInterface AutoLogin login_platform:" + platform);

		// Guest (0), Facebook (1) and Google (3) log in again; -1, VK's 2 or any other value shows
		// the login screen.
		if (platform == TalvilinSDKConfig.LoginType.TalvilinSDK_LoginType_Guest.ordinal())
			TalvilinSDKGuestLogin.GetInstance().GuestLogin();
		else if (platform == TalvilinSDKConfig.LoginType.TalvilinSDK_LoginType_Facebook.ordinal())
			TalvilinSDKFacebookLogin.GetInstance().FacebookAutoLogin();
		else if (platform == TalvilinSDKConfig.LoginType.TalvilinSDK_LoginType_Google.ordinal())
			TalvilinSDKGoogleLogin.GetInstance().GoogleAutoLogin();
		else
			Login();
	}

	public boolean IsGuestLogin()
	{
		// This is false while current_LoginType is still null.
		return TalvilinSDKConfig.current_LoginType == TalvilinSDKConfig.LoginType.TalvilinSDK_LoginType_Guest;
	}

	/**
	 * 提示游客绑定账号，选择现在绑定时显示绑定界面
	 */
	public void BindTips()
	{
		// Posted to the UI thread, so this can be called from worker threads.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TalvilinSDKLanguage language = TalvilinSDKLanguage.GetInstance();
				// "Next time" has no listener and only closes the tip.
				new AlertDialog.Builder(mActivity)
						.setMessage(language.GetBindTipScene_BindTips())
						.setNegativeButton(language.BindTips_NextTime(), null)
						.setPositiveButton(language.BindTips_BindNow(), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								ShowBindScene();
							}
						})
						.show();
			}
		});
	}

	// 绑定界面：每个可绑定的平台一个按钮
	private void ShowBindScene()
	{
		TalvilinSDKLanguage language = TalvilinSDKLanguage.GetInstance();
		LinearLayout layout = new LinearLayout(mActivity);
		layout.setOrientation(LinearLayout.VERTICAL);
		// The dialog is created before the buttons so their listeners can dismiss it.
		final AlertDialog bindDialog = new AlertDialog.Builder(mActivity)
				.setTitle(language.Bind_Title())
				.setView(layout)
				.create();

		for (final TalvilinSDKConfig.LoginType type : BIND_TYPES)
		{
			Button button = new Button(mActivity);
			button.setText(language.GetBindScene_LoginPlatformName(type));
			// GetBind_ButtonTextColor gives a colour resource ID, which getColor resolves.
			button.setTextColor(mActivity.getResources().getColor(language.GetBind_ButtonTextColor(type)));
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					bindDialog.dismiss();
					// Set before the platform login starts, so the result it produces is marked as
					// a bind.
					TalvilinSDKConfig.isBindLogin = true;
					TalvilinUtils.getInstance().ShowGameLoading(true);
					// BIND_TYPES holds only Facebook and Google, so every non-Facebook button
					// starts a Google bind.
					if (type == TalvilinSDKConfig.LoginType.TalvilinSDK_LoginType_Facebook)
						TalvilinSDKFacebookLogin.GetInstance().FacebookBindLogin();
					else
						TalvilinSDKGoogleLogin.GetInstance().GoogleBindLogin();
				}
			});
			layout.addView(button);
		}

		TextView bottom = new TextView(mActivity);
		bottom.setText(language.Bind_Bottom());
		layout.addView(bottom);
		bindDialog.show();
	}

	/**
	 * 客服：联系我们、常见问题
	 */
	public void Show_helpShift()
	{
		// The text must have at least three parts separated by "_;_;_", used as the title, the
		// contact item and the FAQ item.
		String[] texts = TalvilinSDKLanguage.GetInstance().helpshift_text().split("_;_;_");
		new AlertDialog.Builder(mActivity)
				.setTitle(texts[0])
				.setItems(new String[] { texts[1], texts[2] }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Item 0 opens a conversation, and item 1 opens the FAQs.
						if (which == 0)
							Support.showConversation(mActivity);
						else
							Support.showFAQs(mActivity);
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Only cancelling the dialog sets the flag back to true; picking an item
						// does not call this listener.
						TalvilinConfig.ishelpshift_over = true;
					}
				})
				.show();
	}
}
