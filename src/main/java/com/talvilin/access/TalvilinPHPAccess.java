/*
 * Builds form-encoded requests for the game's PHP server, sends each on a new thread and reacts to
 * the JSON reply. Every request starts with the common fields from Params, and Post turns an
 * unparseable reply into an empty object, which then takes the failure branch because its "code"
 * reads as 0. Login and bind replies update TalvilinConfig and TalvilinSDKConfig state and reach
 * the game as a Unity callback. A successful order leads on to the Google purchase, and a verified
 * purchase leads to its consumption.
 */
package com.talvilin.access;

import com.google.pay.GooglePlayInterface;
import com.talvilin.configuration.TalvilinConfig;
import com.talvilin.sdk_interface.TalvilinSDKConfig;
import com.talvilin.sdk_interface.TalvilinSDKInterface;
import com.talvilin.sdk_interface.TalvilinSDKLanguage;
import com.talvilin.sdk_thirdplatform.TalvilinSDKGuestLogin;
import com.talvilin.utils.TalvilinUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与游戏PHP服务器通信：登录、绑定、下单、Google充值验证。请求在新线程中发出，参数在调用时确定。
 * 服务器返回 JSON，"code" 为 1 表示成功，失败时 "msg" 说明原因。
 */
public class TalvilinPHPAccess
{
	private static TalvilinPHPAccess instance = null;

	public static TalvilinPHPAccess getInstance()
	{
		if (instance == null)
			instance = new TalvilinPHPAccess();

		return instance;
	}

	/**
	 * 游客与VK登录，login_data 为 "登录类型;_;_;ID"
	 */
	public void PostTalvilinLoginDataToPHPServer(String login_data)
	{
		// The input must contain the separator, or data[1] throws; "0;_;_;abc" sends logintype=0
		// and uid=abc.
		String[] data = login_data.split(";_;_;");
		PostLogin(TalvilinConfig.PHP_Config_Talvilin_Login_Address, Params("logintype", data[0], "uid", data[1]));
	}

	/**
	 * Facebook与Google登录：Facebook的ID在 "uid"，Google的在 "id"
	 */
	public void PostPlatformLoginDataToPHPServer(JSONObject login_data)
	{
		// When "uid" is absent the "id" value is used, and when both are absent the uid is sent
		// empty.
		String uid = login_data.optString("uid", login_data.optString("id"));
		PostLogin(TalvilinConfig.PHP_Config_PlatformLogin_Address, Params("uid", uid, "token", login_data.optString("token")));
	}

	// 操作类型为 "3" 时是绑定，否则是登录
	private void PostLogin(String address, final String param)
	{
		// The URL and the operation are read on the caller's thread, so a later change of
		// environment or operation does not affect a request already started.
		final String url = TalvilinConfig.GetPHPInfo_ServerURL() + address;
		final boolean isBind = TalvilinConfig.GetPHPInfo_Operation().equals("3");
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject result = Post(url, param);
				boolean isSuccess = result.optInt("code") == 1;
				TalvilinSDKLanguage language = TalvilinSDKLanguage.GetInstance();

				if (isBind)
				{
					TalvilinSDKConfig.isGuestBindState = isSuccess;
					TalvilinUtils.getInstance().showToast(isSuccess ? language.bindSuccess_text() : language.bindFailed_text());
				}
				else if (isSuccess)
				{
					// Only an "isnew" of 1 marks a new account; any other value, or none, clears
					// the flag.
					TalvilinConfig.Game_Is_RegistrationEvent = result.optInt("isnew") == 1;
					// Callback code 2 carries the account from the reply to Unity.
					TalvilinUnityAccess.getInstance().onSDKCallBack(2, result.optString("account"));
					TalvilinUtils.getInstance().showToast(language.GetLoginScene_LoginToast(TalvilinSDKConfig.current_LoginType));
				}
				else
				{
					TalvilinUtils.getInstance().showToast(language.PHP_check_login_false());
				}
				// Reached after each of the three branches, so StartLogin's guard is released and
				// the waiting indicator is closed whether the request was a bind, a successful
				// login or a failed one.
				TalvilinConfig.is_Can_Call_Login = true;
				TalvilinUtils.getInstance().stopWaiting();
			}
		}).start();
	}

	/**
	 * 申请游戏订单号，成功后调用Google充值
	 */
	public void GetGameOrderID(String account, String roleID, String serverID, String money, String roleName, String goodsID, String extInfo)
	{
		final String url = TalvilinConfig.GetPHPInfo_ServerURL() + TalvilinConfig.PHP_Config_GameOrderID_Address;
		// On success the waiting indicator stays open for the purchase; only the failure branch
		// closes it.
		final String param = Params("account", account, "roleid", roleID, "serverid", serverID, "money", money,
				"rolename", roleName, "goodsid", goodsID, "extinfo", extInfo);
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject result = Post(url, param);
				if (result.optInt("code") == 1)
				{
					// The product ID is read when the reply arrives, so it is whatever
					// TalvilinConfig holds at that moment.
					TalvilinPlatformAccess.getInstance().OrderIDCallBack(result.optString("orderid"), TalvilinConfig.Game_GoogleWallet_ProductID);
				}
				else
				{
					TalvilinUtils.getInstance().stopWaiting();
					TalvilinUtils.getInstance().showToast(result.optString("msg"));
				}
			}
		}).start();
	}

	/**
	 * 把Google交易数据发到PHP服务器验证，验证通过后消费该订单
	 */
	public void PostGoogleWalletDataToPHPServer(final String purchaseData, String signature, String gameOrderID)
	{
		final String url = TalvilinConfig.GetPHPInfo_ServerURL() + TalvilinConfig.PHP_Config_GoogleWallet_Address;
		final String param = Params("purchasedata", purchaseData, "signature", signature, "orderid", gameOrderID);
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject result = Post(url, param);
				// Closed before the code is checked, so the indicator goes away on both outcomes.
				TalvilinUtils.getInstance().stopWaiting();
				if (result.optInt("code") != 1)
				{
					TalvilinUtils.getInstance().LogError("PHP Google充值验证失败：" + result.optString("msg"));
					TalvilinUtils.getInstance().showToast(result.optString("msg"));
					return;
				}
				try {
					// The purchase is consumed only after the server accepts it; if purchaseData
					// lacks purchaseToken or productId, the stack trace is printed and nothing is
					// consumed.
					JSONObject purchase = new JSONObject(purchaseData);
					GooglePlayInterface.getInstance().mConsume(purchase.getString("purchaseToken"), purchase.getString("productId"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 请求参数：当前运行环境的游戏ID、平台ID、操作类型、广告来源与设备UDID，再加上 keyValues
	 */
	public String Params(String... keyValues)
	{
		// With the extranet defaults, Params("uid", "42") gives
		// "gameid=1001&platformid=21&operation=1&adfrom1=guest&adfrom2=google_rus&udid=…&uid=42",
		// with each value URL-encoded.
		String[] common = { "gameid", TalvilinConfig.GetGameInfo_GameID(), "platformid", TalvilinConfig.GetGameInfo_PlatformID(),
				"operation", TalvilinConfig.GetPHPInfo_Operation(), "adfrom1", TalvilinConfig.GetGameInfo_AdFrom1(),
				"adfrom2", TalvilinConfig.GetGameInfo_AdFrom2(), "udid", TalvilinSDKInterface.GetInstance().GetDeviceUDID() };
		StringBuilder param = new StringBuilder();
		try {
			for (String[] pairs : new String[][] { common, keyValues })
			{
				// The i + 1 bound drops a trailing key that has no value, and null values are sent
				// as empty strings.
				for (int i = 0; i + 1 < pairs.length; i += 2)
				{
					param.append(param.length() > 0 ? "&" : "").append(pairs[i]).append("=")
							.append(URLEncoder.encode(pairs[i + 1] == null ? "" : pairs[i + 1], "UTF-8"));
				}
			}
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
		return param.toString();
	}

	/**
	 * 发送请求并解析返回的 JSON，无法解析时视为失败
	 */
	public JSONObject Post(String url, String param)
	{
		String result = TalvilinSDKGuestLogin.sendPost(url, param);
		TalvilinUtils.getInstance().Log("TalvilinPHPAccess " + url + " param:" + param + " result:" + result);
		try {
			return new JSONObject(result);
		} catch (JSONException e) {
			// An empty object makes optInt("code") return 0 and optString("msg") return "", which
			// sends callers to their failure branch with an empty message.
			return new JSONObject();
		}
	}
}
