/*
 * Connects to Google Play in-app billing, starts purchase screens, and sends signed purchase data
 * to a PHP server for checking. GooglePay_Init must run first: it stores the Activity and binds
 * the billing service, and mService is set only later, in onServiceConnected, which also passes
 * the service to TalvilinSDKPurchasedItems for price lookups. GooglePay_Buy opens the purchase
 * screen with request code 1001, and onActivityResult handles results carrying that code by
 * posting the purchase to the PHP server. GooglePay_QueryPurchased posts every purchase Play still
 * lists as owned, and mConsume consumes a purchase by token and records a statistic when that
 * succeeds.
 */
package com.google.pay;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.talvilin.access.TalvilinPHPAccess;
import com.talvilin.access.TalvilinPlatformAccess;
import com.talvilin.activity.TalvilinActivity;
import com.talvilin.configuration.TalvilinConfig;
import com.talvilin.sdk_interface.TalvilinSDKLanguage;
import com.talvilin.utils.TalvilinUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

//Google充值接口
public class GooglePlayInterface 
{
	/**
	 * One shared instance, created on the first getInstance call, so every caller shares the same
	 * mActivity and mService.
	 */
	private static GooglePlayInterface instance = null;
	public static GooglePlayInterface getInstance()
	{
		if (instance == null)
        {
			instance = new GooglePlayInterface();
        }
        return instance;
	}

	/**
	 * 此处 Context 必须为Activity 否则无法弹出充值框
	 */
	private static Activity mActivity;
	
	// 服务连接成功后得到的IInAppBillingService对象，未连接时为空
	IInAppBillingService mService;
	
	//Google初始化
	public void GooglePay_Init(Activity _Activity)
	{
		// Stored before binding because the connection callback and every later billing call read
		// mActivity.
		mActivity = _Activity;
		//创建服务连接
    	ServiceConnection mServiceConn = new ServiceConnection() 
    	{
    		// Only logs: mService keeps its last value after a disconnect.
    		@Override
    		public void onServiceDisconnected(ComponentName name) 
    		{
    			// 服务连接断开
    			TalvilinSDKLanguage.GetInstance().Log("Google服务连接失败: " + name.toString());
    		}

    		@Override
			public void onServiceConnected(ComponentName name, IBinder service)
			{
    			// 服务已连接 得到一个IInAppBillingService对象
				mService = IInAppBillingService.Stub.asInterface(service);
				TalvilinSDKLanguage.GetInstance().Log("Google服务连接成功: " + name.toString());
				// Price lookups need a bound service, so they start from this callback and not
				// from GooglePay_Init.
				TalvilinSDKPurchasedItems.GetInstance().PurchasedItems_Init(mActivity, mService);
			}
    	};
    	
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Android requires service intents to be explicit from API 21, so the package is pinned to
        // the Play Store app.
        serviceIntent.setPackage("com.android.vending");
        // Binding is asynchronous: mService stays null until onServiceConnected runs.
        mActivity.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
	}
		
	//Google下单
	public void GooglePay_Buy(String productID, String gameOrderID)
	{
		// 商品ID productID			          要购买的商品id
		// 游戏订单号 gameOrderID	              Google是透传参数 会以回调的方式返回到客户端
		
		
		TalvilinUtils.getInstance().Log("调用Google充值接口 商品ID：" + productID + " 游戏订单号：" + gameOrderID);
		
		//拉起Google充值界面
		Bundle buyIntentBundle = null;
		try {
			// gameOrderID goes in as the developer payload, and Play returns it inside the
			// purchase JSON as "developerPayload". onActivityResult and GooglePay_QueryPurchased
			// read it back from there.
			buyIntentBundle = mService.getBuyIntent(
					TalvilinConfig.SDK_Google_Wallet_API_Version,
					mActivity.getPackageName(),
					productID,
					TalvilinConfig.SDK_Google_Wallet_Type,
					gameOrderID);
		} catch (RemoteException e) {
			TalvilinSDKLanguage.GetInstance().Log("调用Google充值接口 调用失败 " + e.toString());
			e.printStackTrace();
		}
		
		// Response code 0 means the buy intent was created. Any other code goes to showResponse
		// and no screen opens.
		int BuyResponse = buyIntentBundle.getInt("RESPONSE_CODE");
		if (BuyResponse == 0)
		{
			//表示可以 调用支付返回依赖于BUY_INTENT返回值，它包含交易到PendingIntent
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			try {
				// Request code 1001 must match the check in onActivityResult, which ignores
				// results with other codes. The three zeros are the fill-in flags mask, flag
				// values and extra flags.
				mActivity.startIntentSenderForResult(
						pendingIntent.getIntentSender(),
						1001,
						new Intent(),
						0,
						0,
						0);
			} catch (IntentSender.SendIntentException e) {
				TalvilinSDKLanguage.GetInstance().Log("调用Google充值接口 无法购买：" + e.toString());
				e.printStackTrace();
			}
		}
		else
		{
			//充值错误 返回Google的错误代码
			TalvilinSDKGoogleResponse.GetInstance().showResponse(TalvilinActivity.getInstance(), BuyResponse);
		}
		
	}
	
	//查询Google商城已购买
	public void GooglePay_QueryPurchased()
	{
		//查询已购买的商品
		Bundle ownedItems = null;
		
		try
		{
			// Returns without a query or a log when called before the service has connected.
			if (mService == null)
			{
				return;
			}
			
			// The null continuation token asks only for the first page of results, and no
			// continuation token is read back.
			ownedItems = mService.getPurchases(
					TalvilinConfig.SDK_Google_Wallet_API_Version,
					mActivity.getPackageName(),
					TalvilinConfig.SDK_Google_Wallet_Type,
					null);
		}
		catch(RemoteException e)
		{
			TalvilinSDKLanguage.GetInstance().Log("查询Google库存失败:" + e.toString());
			e.printStackTrace();
		}
		
		if(ownedItems != null)
		{
			int response = ownedItems.getInt("RESPONSE_CODE");
			
			if(response == 0)
			{
				TalvilinSDKLanguage.GetInstance().Log("查询Google库存成功");
	
				//获取已购买的商品列表
				ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
	
				//获得相应的商品交易签名验证
				ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
	
				// The two lists are parallel: entry i of the signature list signs entry i of the
				// purchase data list.
				for (int i = 0; i < ownedSkus.size(); ++i)
				{
					//交易商品详情
					String purchaseData = ownedSkus.get(i);

					//交易签名验证
					String signature = signatureList.get(i);
	
					// 游戏订单号
					String gameOrderID = "";
					// If the data is not JSON or has no developerPayload, gameOrderID stays "" and
					// the purchase is still posted.
					try 
					{
						JSONObject JO = new JSONObject(purchaseData);
						gameOrderID = JO.getString("developerPayload");
					} 
					catch (JSONException e)
					{
						e.printStackTrace();
					}
	
					TalvilinUtils.getInstance().Log("查询库存成功" + " i=" + i + " purchaseData:" + purchaseData + " signature:" + signature + " gameOrderID:" + gameOrderID);
					
					//把交易数据发送到PHP服务器验证
					TalvilinPHPAccess.getInstance().PostGoogleWalletDataToPHPServer(purchaseData, signature, gameOrderID);
				}
			}
			else
			{
				TalvilinSDKLanguage.GetInstance().Log("查询Google库存失败" + " response=" + response);
			}
		}
	}
	
	
	//Google商城消费下单
	public void mConsume(String token, String productID)
	{
		TalvilinUtils.getInstance().Log("PHP Google充值验证回调 消费Google订单 token=" + token);
		
		// A null token returns before any service call, so nothing is consumed or counted.
		if (token == null)
		{
			TalvilinSDKLanguage.GetInstance().Log("token == null return 148");
			return;
		}
		
		//消费订单
		try
		{
			// Consuming with response 0 removes the purchase from what getPurchases reports, so
			// GooglePay_QueryPurchased no longer posts it.
			int ConsumeResponse = mService.consumePurchase(
					TalvilinConfig.SDK_Google_Wallet_API_Version,
					mActivity.getPackageName(),
					token);
			
			TalvilinUtils.getInstance().Log("php Google充值验证回调 Google消费" + productID + " 回调" + ConsumeResponse + " (0表示消费成功)");
			//消费成功 统计一次充值数据
			if (ConsumeResponse == 0)
			{
				// The record is sent only when consumption succeeded, with productID as its last
				// field.
				TalvilinPlatformAccess.getInstance().statisticalInterface("14;_;_;0;_;_;0;_;_;" + productID);
			}
		}
		catch(RemoteException e)
		{
			TalvilinUtils.getInstance().Log("PHP Google充值验证回调 消费Google订单 失败 error:" + e.toString());
			e.printStackTrace();
		}
	}
	
	
	// 调用startIntentSenderForResult后的结果回调
	// 当购买界面关闭时会得到回调。
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		//这是回调规则跳转购买
		if (requestCode == 1001)
		{
			//判断是否为空
			if (data == null)
			{
				// A result with no data Intent only closes the waiting dialog.
				TalvilinUtils.getInstance().stopWaiting();
				return;
			}
			
			//商品详情给我们Json字符串
			String strPurchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");

			//交易签名给我们一个Base64的字符串,后端服务器对比用
			String strSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

			TalvilinUtils.getInstance().Log("Google 充值回调 onActivityResult");
			//成功
			if (resultCode == Activity.RESULT_OK)
			{
				// The developerPayload read here is the gameOrderID that GooglePay_Buy passed to
				// getBuyIntent.
				try
				{
					JSONObject signature_dataJson = new JSONObject(strPurchaseData);
					
					TalvilinSDKLanguage.GetInstance().Log("Google 充值回调 onActivityResult json:" + signature_dataJson.toString());
					String gameOrderID = signature_dataJson.getString("developerPayload");
					
					//把交易数据发送到PHP服务器验证
					TalvilinPHPAccess.getInstance().PostGoogleWalletDataToPHPServer(signature_dataJson.toString(), strSignature, gameOrderID);
				}
				catch (JSONException e)
				{
					TalvilinUtils.getInstance().Log("Google 充值回调 onActivityResult 异常：" + e.toString());
					e.printStackTrace();
				}
			} // end if purchase is successful else purchase is canceled or there was an error
			else
			{
				//购买取消或出错
				TalvilinSDKLanguage.GetInstance().Log("Google 充值回调 onActivityResult resultCode == " + resultCode);
				// Only this branch and the null-data branch close the waiting dialog in this
				// class; the success path leaves it open.
				TalvilinUtils.getInstance().stopWaiting();
			}
	        
		}
		else
		{
			//既然不是购买请求识别信息 直接忽略
			TalvilinSDKLanguage.GetInstance().Log("Google 充值回调 onActivityResult requestCode == " + requestCode);
		}
	}
}
