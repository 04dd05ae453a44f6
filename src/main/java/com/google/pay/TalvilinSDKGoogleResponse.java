/*
 * Turns a Google Play billing response code into an English message, logs it, closes the waiting
 * indicator and shows the message with its code in an alert titled "Google Play". One lazily
 * created shared instance serves every caller.
 */
package com.google.pay;

import android.app.Activity;

import com.talvilin.sdk_interface.TalvilinSDKLanguage;
import com.talvilin.utils.TalvilinUtils;

/**
 * 把Google充值的返回码告诉玩家，并关闭等待框
 */
public class TalvilinSDKGoogleResponse
{
	private static TalvilinSDKGoogleResponse instance = null;

	public static TalvilinSDKGoogleResponse GetInstance()
	{
		if (instance == null)
			instance = new TalvilinSDKGoogleResponse();

		return instance;
	}

	/**
	 * Codes 0 to 8 each have their own text, and any other value, negatives included, gets the
	 * unknown message; for example code 7 ends in an alert reading "Failure to purchase since item
	 * is already owned (7)".
	 */
	public void showResponse(Activity activity, int responseCode)
	{
		String msg;
		switch (responseCode)
		{
		case 0:
			msg = "Success";
			break;
		case 1:
			msg = "User pressed back or canceled a dialog";
			break;
		case 2:
			msg = "Network connection is down";
			break;
		case 3:
			msg = "Billing API version is not supported for the type requested";
			break;
		case 4:
			msg = "Requested product is not available for purchase";
			break;
		case 5:
			msg = "Invalid arguments provided to the API";
			break;
		case 6:
			msg = "Fatal error during the API action";
			break;
		case 7:
			msg = "Failure to purchase since item is already owned";
			break;
		case 8:
			msg = "Failure to consume since item is not owned";
			break;
		default:
			msg = "Unknown billing response";
			break;
		}
		TalvilinSDKLanguage.GetInstance().Log("Google充值返回码 " + responseCode + ": " + msg);

		// Runs for every code, success included, so the waiting indicator left open during the
		// purchase is closed whatever the outcome.
		TalvilinUtils.getInstance().stopWaiting();
		TalvilinUtils.getInstance().alert("Google Play", msg + " (" + responseCode + ")");
	}
}
