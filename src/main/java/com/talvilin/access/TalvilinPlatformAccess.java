/*
 * Bridges the game side and the platform SDK and Google Play billing. The game's requests come in
 * as method calls, often as strings split on ";_;_;", and answers go back as numbered codes
 * through TalvilinUnityAccess.onSDKCallBack. Lifecycle events are passed on to
 * TalvilinSDKInterface, and login results are routed to TalvilinPHPAccess. State is shared through
 * static fields of TalvilinConfig and TalvilinSDKConfig rather than instance fields:
 * processEnterGame and processGameRetureLoginScreen toggle the in-game flag that OnLoginCallBack
 * checks. processPlatformPay stores the product ID before requesting an order, and OrderIDCallBack
 * later starts the Google purchase with the product and order IDs.
 */
package com.talvilin.access;

import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;

import com.google.pay.GooglePlayInterface;
import com.google.pay.TalvilinSDKPurchasedItems;
import com.talvilin.activity.TalvilinActivity;
import com.talvilin.configuration.TalvilinConfig;
import com.talvilin.sdk_interface.TalvilinSDKConfig;
import com.talvilin.sdk_interface.TalvilinSDKInterface;
import com.talvilin.sdk_interface.TalvilinSDKLanguage;
import com.talvilin.statistical.TalvilinStatistical;
import com.talvilin.utils.TalvilinOpenUDIDManager;
import com.talvilin.utils.TalvilinUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state of its own apart from the singleton reference; every flag it reads or writes
 * lives in the static config classes, so all callers share it.
 */
public class TalvilinPlatformAccess {

	// save the instance
	private static TalvilinPlatformAccess instance = null;

	/**
	 * Creates the single instance on the first call and returns that same object on every later
	 * call.
	 */
	public static TalvilinPlatformAccess getInstance()
	{
		if (null != instance)
			return instance;
		else
		{
			instance = new TalvilinPlatformAccess();
			return instance;
		} // if
	}

	public void onStart() 
	{
		// Each lifecycle method logs and then forwards to the same-named method on the
		// TalvilinSDKInterface singleton, so it must be called from the matching Activity
		// callback.
		TalvilinUtils.getInstance().Log("TalviLinPlatformAccess:onStart()");
		TalvilinSDKInterface.GetInstance().onStart();
	}
	
	public void onRestart()
	{
		TalvilinUtils.getInstance().Log("TalviLinPlatformAccess:onRestart()");
		TalvilinSDKInterface.GetInstance().onRestart();
	}

	public void onResume() 
	{
		TalvilinUtils.getInstance().Log("TalviLinPlatformAccess:onResume()");
		// Resuming clears the bind-login flag and sets ishelpshift_over to true, which re-arms
		// command 16 in getSDKConfig so the help screen can be opened again.
		TalvilinSDKConfig.isBindLogin = false;
		TalvilinConfig.ishelpshift_over = true;
		TalvilinSDKInterface.GetInstance().onResume();
	}
	
	public void onPause()
	{
		TalvilinUtils.getInstance().Log("TalviLinPlatformAccess:onPause()");
		TalvilinSDKInterface.GetInstance().onPause();
	}

	public void onStop()
	{
		TalvilinUtils.getInstance().Log("TalviLinPlatformAccess:onStop()");
		TalvilinSDKInterface.GetInstance().onStop();
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to the SDK first and then to Google Play, so each of them sees all
		// request codes in this order.
		TalvilinSDKInterface.GetInstance().onActivityResult(requestCode, resultCode, data);
		GooglePlayInterface.getInstance().onActivityResult(requestCode, resultCode, data);
	}
	
	public void OnLoginCallBack(TalvilinSDKConfig.LoginType state, JSONObject login_data, boolean isBindLogin) {
		// Game_Is_In_The_Game is set by processEnterGame and cleared by
		// processGameRetureLoginScreen; while it is set, only bind logins get past this check.
		if (TalvilinConfig.Game_Is_In_The_Game && !isBindLogin) {
			TalvilinUtils.getInstance().Log("TalvilinPlatformAccess OnLoginCallBack: TalvilinConfig.Game_Is_In_The_Game && !isBindLogin  return !");
			return;
		}
		
		// The operation code is "1" for a normal login and "3" for a bind login, and it is written
		// for all three server environments (extranet, intranet, test).
		if(!isBindLogin) {
			TalvilinConfig.PHP_Config_Operation_Extranet = "1";
			TalvilinConfig.PHP_Config_Operation_Intranet = "1";
			TalvilinConfig.PHP_Config_Operation_Test = "1";
		} else {
			TalvilinConfig.PHP_Config_Operation_Extranet = "3";
			TalvilinConfig.PHP_Config_Operation_Intranet = "3";
			TalvilinConfig.PHP_Config_Operation_Test = "3";
		}
		
		// Each login type copies its own adfrom1 and adfrom2 values into the active fields for all
		// three environments before posting, so the post always goes out with the values of the
		// current login type.
		switch (state) {
		case TalvilinSDK_LoginType_Facebook:
			TalvilinConfig.PHP_Config_Adfrom1_Extranet = TalvilinConfig.PHP_Config_Adfrom1_FB_Extranet;
			TalvilinConfig.PHP_Config_Adfrom1_Intranet = TalvilinConfig.PHP_Config_Adfrom1_FB_Intranet;
			TalvilinConfig.PHP_Config_Adfrom1_Test = TalvilinConfig.PHP_Config_Adfrom1_FB_Test;
			TalvilinConfig.PHP_Config_Adfrom2_Extranet = TalvilinConfig.PHP_Config_Adfrom2_FB_Extranet;
			TalvilinConfig.PHP_Config_Adfrom2_Intranet = TalvilinConfig.PHP_Config_Adfrom2_FB_Intranet;
			TalvilinConfig.PHP_Config_Adfrom2_Test = TalvilinConfig.PHP_Config_Adfrom2_FB_Test;
			
			TalvilinConfig.PHP_Config_PlatformLogin_Address = TalvilinConfig.PHP_Config_FB_Sign_Address;
			
			// Facebook and Google post the whole login JSON to the sign address picked just above;
			// VK and Guest instead post a string of the form "2;_;_;<id>".
			TalvilinPHPAccess.getInstance().PostPlatformLoginDataToPHPServer(login_data);
			break;
		case TalvilinSDK_LoginType_VK:
			TalvilinConfig.PHP_Config_Adfrom1_Extranet = TalvilinConfig.PHP_Config_Adfrom1_VK_Extranet;
			TalvilinConfig.PHP_Config_Adfrom1_Intranet = TalvilinConfig.PHP_Config_Adfrom1_VK_Intranet;
			TalvilinConfig.PHP_Config_Adfrom1_Test = TalvilinConfig.PHP_Config_Adfrom1_VK_Test;
			TalvilinConfig.PHP_Config_Adfrom2_Extranet = TalvilinConfig.PHP_Config_Adfrom2_VK_Extranet;
			TalvilinConfig.PHP_Config_Adfrom2_Intranet = TalvilinConfig.PHP_Config_Adfrom2_VK_Intranet;
			TalvilinConfig.PHP_Config_Adfrom2_Test = TalvilinConfig.PHP_Config_Adfrom2_VK_Test;
			
			TalvilinConfig.PHP_Config_PlatformLogin_Address = TalvilinConfig.PHP_Config_VK_Sign_Address;
			
			try {
				// getString throws JSONException when "UID" is missing; the catch only prints the
				// stack trace, so in that case nothing is posted.
				TalvilinSDKLanguage.GetInstance().Log("VK登录成功：userID：" +  login_data.getString("UID") );
				TalvilinPHPAccess.getInstance().PostTalvilinLoginDataToPHPServer("2" + ";_;_;"  + login_data.getString("UID"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case TalvilinSDK_LoginType_Google:
			TalvilinConfig.PHP_Config_Adfrom1_Extranet = TalvilinConfig.PHP_Config_Adfrom1_Google_Extranet;
			TalvilinConfig.PHP_Config_Adfrom1_Intranet = TalvilinConfig.PHP_Config_Adfrom1_Google_Intranet;
			TalvilinConfig.PHP_Config_Adfrom1_Test = TalvilinConfig.PHP_Config_Adfrom1_Google_Test;
			TalvilinConfig.PHP_Config_Adfrom2_Extranet = TalvilinConfig.PHP_Config_Adfrom2_Google_Extranet;
			TalvilinConfig.PHP_Config_Adfrom2_Intranet = TalvilinConfig.PHP_Config_Adfrom2_Google_Intranet;
			TalvilinConfig.PHP_Config_Adfrom2_Test = TalvilinConfig.PHP_Config_Adfrom2_Google_Test;
			
			TalvilinConfig.PHP_Config_PlatformLogin_Address = TalvilinConfig.PHP_Config_Google_Sign_Address;

			TalvilinPHPAccess.getInstance().PostPlatformLoginDataToPHPServer(login_data);
			break;
		case TalvilinSDK_LoginType_Guest:
			// Guest writes the operation code "1" even for a bind login, and it leaves
			// PHP_Config_PlatformLogin_Address unchanged. With a device UDID of "abc", it posts
			// "2;_;_;abc".
			TalvilinConfig.PHP_Config_Operation_Extranet = "1";
			TalvilinConfig.PHP_Config_Operation_Intranet = "1";
			TalvilinConfig.PHP_Config_Operation_Test = "1";
			
			TalvilinConfig.PHP_Config_Adfrom1_Extranet = TalvilinConfig.PHP_Config_Adfrom1_Guest_Extranet;
			TalvilinConfig.PHP_Config_Adfrom1_Intranet = TalvilinConfig.PHP_Config_Adfrom1_Guest_Intranet;
			TalvilinConfig.PHP_Config_Adfrom1_Test = TalvilinConfig.PHP_Config_Adfrom1_Guest_Test;
			TalvilinConfig.PHP_Config_Adfrom2_Extranet = TalvilinConfig.PHP_Config_Adfrom2_Guest_Extranet;
			TalvilinConfig.PHP_Config_Adfrom2_Intranet = TalvilinConfig.PHP_Config_Adfrom2_Guest_Intranet;
			TalvilinConfig.PHP_Config_Adfrom2_Test = TalvilinConfig.PHP_Config_Adfrom2_Guest_Test;
			
			TalvilinPHPAccess.getInstance().PostTalvilinLoginDataToPHPServer("2" + ";_;_;"  + TalvilinSDKInterface.GetInstance().GetDeviceUDID());
			break;
		// Any other login type changes only the operation codes and posts nothing.
		default:
			break;
		}

	}
	
	/**
	 * 处理SDK的各种初始化工作
	 * @param bundle
	 */
	public void processSDKInit(final Bundle bundle){
		// Runs in this order: SDK onCreate, InitSDK with the activity, the OpenUDID and a debug
		// flag that is true if either Game_Is_Debug or Game_Is_UnityDebug is set, then callback 0,
		// then Google Pay setup. This runs on the calling thread.
		TalvilinUtils.getInstance().Log("TalviLinPlatformAccess:processSDKInit(final Bundle bundle)");
		// 初始化SDK
		TalvilinSDKInterface.GetInstance().onCreate(bundle);
		TalvilinSDKInterface.GetInstance().InitSDK( TalvilinActivity.getInstance(),TalvilinOpenUDIDManager.getOpenUDID(),(TalvilinConfig.Game_Is_Debug || TalvilinConfig.Game_Is_UnityDebug),TalvilinActivity.getInstance());
		
		// SDK初始化回调
		TalvilinUnityAccess.getInstance().onSDKCallBack(0, "0" );

		GooglePlayInterface.getInstance().GooglePay_Init( TalvilinActivity.getInstance() );
	}
	
	/**
	 * 确定SDK是否有更新信息
	 */
	public int processSDKVersionUpdate(){
		// Returns 1 and posts callback 1 to the UI thread when an SDK update is flagged; otherwise
		// it returns 0 and sends no callback. The return value is ready at once, but the callback
		// runs later.
		TalvilinUtils.getInstance().Log("TalviLinPlatformAccess:processSDKVersionUpdate()");

		// 如果版本需要更新，则通知U3D脚本
		int callBack = 0;
		if(TalvilinConfig.SDK_Config_Is_HaveSDKUpdate){
			TalvilinActivity.getInstance().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					TalvilinUnityAccess.getInstance().onSDKCallBack(1, "1" );
				}
			});
				
			callBack = 1;
		}
		
		return callBack;		
	}
	
	/**
	 * 处理自动登陆
	 * 
	 * @param loginData
	 */
	public void processSDKLogin(final String loginData)
	{
		// loginData is only logged, because AutoLogin takes no arguments; the call is posted to
		// the UI thread.
		TalvilinUtils.getInstance().Log("TalviLinPlatformAccess:processSDKLogin(loginData) loginData:" + loginData);
		
		TalvilinActivity.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TalvilinSDKInterface.GetInstance().AutoLogin();
			}
		});
	}
	
	/**
	 * 游戏请求显示SDK登录界面
	 * 
	 * @param isSwitchAccount
	 */
	public void processSDKReLogin(int isSwitchAccount){
		// isSwitchAccount is only logged; both values show the same login screen through Login()
		// on the UI thread.
		TalvilinUtils.getInstance().Log("TalviLinPlatformAccess:processSDKReLogin() isSwitchAccount=" + isSwitchAccount);
					
		// 显示SDK登录界面	
		TalvilinActivity.getInstance().runOnUiThread(new Runnable() {
			public void run() {
				TalvilinSDKLanguage.GetInstance().Log("显示登录界面！");
				TalvilinSDKInterface.GetInstance().Login();		
			}
		});
	}
	
	/**
	 * 游戏返回到登录界面
	 */
	public void processGameRetureLoginScreen(){
		// Clearing this flag lets OnLoginCallBack handle non-bind logins again.
		TalvilinConfig.Game_Is_In_The_Game = false;
		TalvilinUtils.getInstance().Log("TalviLinPlatformAccess:processGameRetureLoginScreen()");
	}
	
	/**
	 * 游戏进入游戏场景时调用，传入游戏内帐号信息，以便平台区分不同帐号。
	 * 
	 * @param accountMSG
	 */
	public void processEnterGame(String accountMSG){
		// The flag is set before validation, so an empty or short message still marks the game as
		// entered.
		TalvilinConfig.Game_Is_In_The_Game = true;
		
		if(accountMSG == null || accountMSG.length() < 1){
			TalvilinUtils.getInstance().LogError("TalviLinPlatformAccess:processEnterGame( accountMSG) accountMSG is null");
			return;
		}
		
		// Needs at least six fields: account, role ID, role name, role level, server ID, server
		// name. For example, "acc;_;_;r1;_;_;Hero;_;_;10;_;_;3;_;_;S3" gives ServerID "3" and
		// ServerName "S3"; extra fields are ignored.
		String []accountArray = accountMSG.split(";_;_;");
		if(accountArray.length < 6){
			TalvilinUtils.getInstance().LogError("TalviLinPlatformAccess:processEnterGame( accountMSG) accountMSG is error");
			return;
		}
		
		// Compares field 4 against "1" and only logs the result; the registration flag is cleared
		// in every case, so this message logs at most once per registration.
		if(TalvilinConfig.Game_Is_RegistrationEvent && accountArray[4].equals("1")) {
			TalvilinUtils.getInstance().Log("TalviLinPlatformAccess:注册成功！");
		}
		TalvilinConfig.Game_Is_RegistrationEvent = false;
		
		TalvilinUtils.getInstance().Log("TalviLinPlatformAccess:processEnterGame(msg) msg=" + accountMSG);
		
		TalvilinConfig.Game_Account = accountArray[0];
		TalvilinConfig.Game_RoleID = accountArray[1];
		TalvilinConfig.Game_RoleName = accountArray[2];
		TalvilinConfig.Game_RoleLevel = accountArray[3];
		TalvilinConfig.Game_ServerID = accountArray[4];
		TalvilinConfig.Game_ServerName = accountArray[5];
		
		// 游客登录时提示绑定
		if(TalvilinSDKInterface.GetInstance().IsGuestLogin() && !TalvilinSDKConfig.isGuestBindState) {
			TalvilinSDKInterface.GetInstance().BindTips();
		}
		// IAB 查询充值
		TalvilinUnityAccess.getInstance().onSDKCallBack(18, TalvilinSDKPurchasedItems.GetInstance().GetPurchasedItems1() );
		TalvilinUnityAccess.getInstance().onSDKCallBack(19, TalvilinSDKPurchasedItems.GetInstance().GetPurchasedItems2() );
		TalvilinUnityAccess.getInstance().onSDKCallBack(21, TalvilinSDKPurchasedItems.GetInstance().GetPurchasedItems3() );
		
		// 谷歌充值
		GooglePlayInterface.getInstance().GooglePay_QueryPurchased();
	}
	
	/**
	 * 处理注销
	 * @return
	 */
	public int processGameLogout(){
		TalvilinUtils.getInstance().Log("TalviLinPlatformAccess:processGameLogout()");
		// Always returns 0 and has no other effect.
		return 0;
	}
	
	/**
	 * 获取SDK中扩展功能的数量
	 * @return
	 */
	public int getSDKUserCenterAmount()
	{
		TalvilinUtils.getInstance().Log("TalviLinPlatformAccess:getSDKUserCenterAmount()");
		int callBack = 0;
		
		if(callBack > 0){
			String SDKUserCenterContent = "用户中心;_;_;论坛";
			TalvilinUtils.getInstance().Log("TalviLinPlatformAccess:getSDKUserCenterAmount() callBack:" + SDKUserCenterContent);
			TalvilinUnityAccess.getInstance().onSDKCallBack(6, SDKUserCenterContent);
		}
		
		return callBack;
	}
	
	/**
	 * 根据用户中心返回的下标，来显示对应的界面
	 * @param index：平台定义的下标
	 */
	public void processSDKUserCenterForIndex(int index){
		// Only logs the index; no screen is opened.
		TalvilinUtils.getInstance().Log("TalviLinPlatformAccess:processSDKUserCenterForIndex(index) index=" + index);
	}

	
	/**
	 * 判断平台是否存在支付界面
	 * @param payMSG 游戏中的提交订单数据，以;_;_;分隔
	 * @return 0：不存在支付界面；1：存在支付界面
	 */
	public int getIsOpenPlatformScreen(String payMSG){
		// Returns 0 when the platform pay screen is turned off in config, when payMSG is null or
		// empty, or when it has fewer than 8 fields; otherwise it returns 1.
		TalvilinUtils.getInstance().Log("TalviLinPlatformAccess:getIsOpenPlatformScreen(payMSG) payMSG=" + payMSG);
		int IsOpen = 0;
		
		if(!TalvilinConfig.SDK_Config_Is_Open_Platform_Pay_Screen){
			return IsOpen;
		}
		
		if(payMSG == null || payMSG.length() < 1){
			TalvilinUtils.getInstance().LogError("TalviLinPlatformAccess:getIsOpenPlatformScreen(payMSG) payMSG is null");
			return IsOpen;
		}
		
		String []payMSGArray = payMSG.split(";_;_;");
		if(payMSGArray.length < 8){
			TalvilinUtils.getInstance().LogError("TalviLinPlatformAccess:getIsOpenPlatformScreen(payMSG) payMSG is error");
			return IsOpen;
		}
		
		TalvilinActivity.getInstance().runOnUiThread(new Runnable() {
		@Override
		public void run() {
		}
		});
		
		IsOpen = 1;
		
		return IsOpen;
	}
	
	/**
	 * 处理用户中心RMB充值，参数至少8个字段，以;_;_;分隔
	 * @param payMSG
	 */
	public void processPlatformPay(String payMSG){
		TalvilinUtils.getInstance().Log("TalviLinPlatformAccess:processPlatformPay(payMsg) payMsg=" + payMSG);
		
		// Needs at least 8 fields; anything shorter returns before the loading indicator is shown.
		if(payMSG == null || payMSG.length() < 1){
			TalvilinUtils.getInstance().LogError("TalviLinPlatformAccess:processPlatformPay(payMSG) payMSG is null");
			return;
		}
		
		String []payMSGArray = payMSG.split(";_;_;");

		if(payMSGArray.length < 8){
			TalvilinUtils.getInstance().LogError("TalviLinPlatformAccess:processPlatformPay(payMSG) payMSG.length<11");
			return;
		}
				
		// The loading indicator is shown before the order request starts.
		TalvilinUtils.getInstance().ShowGameLoading(true );
		//U3D计费点
		TalvilinConfig.Game_GoogleWallet_ProductID = payMSGArray[6];	
		
		// Fields are passed in the order 0, 1, 3, 4, 2, 5, 7, so field 2 is the fifth argument.
		// Field 6, the product ID, is stored before the order request, whose answer reads it.
		TalvilinPHPAccess.getInstance().GetGameOrderID(payMSGArray[0], payMSGArray[1], payMSGArray[3], payMSGArray[4], payMSGArray[2], payMSGArray[5], payMSGArray[7]);
	}

	public void OrderIDCallBack(String orderID, String productID){
		// Moves to the UI thread before calling GooglePay_Buy, which takes the product ID first
		// and the order ID second.
		TalvilinActivity.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TalvilinUtils.getInstance().Log("申请订单回调 orderID：" + orderID + " 调用Google充值接口" );
				GooglePlayInterface.getInstance().GooglePay_Buy(productID, orderID);
			}
		});
	}
	
	/**
	 * SDK要求退出游戏
	 */
	public void exit(){
		// Requests a garbage collection, then kills the current process using its own PID.
		System.gc(); 
		android.os.Process.killProcess(android.os.Process.myPid());
		TalvilinUtils.getInstance().Log("TalviLinPlatformAccess:exit()");
	}
	
	/**
	 *  游戏请求显示SDK退出游戏界面
	 */
	public void processExitGame(){
		
		// Does nothing while Game_Is_EnterWeb is set; when no SDK exit screen is configured, it
		// finishes the activity.
		if(TalvilinConfig.Game_Is_EnterWeb) {
			return;
		}
		
		if( TalvilinConfig.SDK_Config_Is_HaveExitGameScreen ){
			// 防止重复点击
			if(TalvilinUtils.getInstance().isFastDoubleClick())
				return;
		}
		else{
			TalvilinActivity.getInstance().finish();
			TalvilinUtils.getInstance().Log("TalviLinPlatformAccess:processExitGame()");
		}
	}

	//platformStatistical
	public void statisticalInterface(String statisticalMSG){
		// Passes the raw message on to TalvilinStatistical unchanged, then logs it.
		TalvilinStatistical.getInstance().statistical(statisticalMSG);
		TalvilinUtils.getInstance().Log("TalviLinPlatformAccess:statisticalInterface(statisticalMSG) statisticalMSG=" + statisticalMSG);
	}
			
	/**
	 * 专门做游戏从Unity获取配置文件数据
	 * 
	 *  参数定义规范：次数_;_;参数1_;_;
	 */
	public void getSDKConfig(final String _content){
		// Field 0 must be an integer command type, because parseInt throws NumberFormatException
		// on anything else and that is not caught here; types not listed are ignored.
		TalvilinUtils.getInstance().Log("TalviLinPlatformAccess:getSDKConfig content =" + _content);
		
		if(_content == null || _content.length() < 1){
			TalvilinUtils.getInstance().LogError("TalviLinPlatformAccess:getSDKConfig(content) content is null");
			return;
		}
		
		String []content = _content.split(";_;_;");
		int configType = Integer.parseInt(content[0]);
		switch(configType){
		
		case 4:
			//SDK配置更新完成
			TalvilinUnityAccess.getInstance().onSDKCallBack(10, "1" );
			break;
		
		case 5:
			// 获取剩余的手机存储空间
			
			long remainSize = -1;
			// Command 5 first measures the free space for the path in field 1. If there is no such
			// field, or the result is -1, it takes the larger of internal and external free space,
			// each divided by 1024: 2048000 and 1024000 give 2000 and 1000, so the reply under
			// code 11 is "2000;_;_;0".
			if(content.length >= 2) {
				remainSize = TalvilinUtils.getInstance().GetTargetPathMemorySize(content[1]);
			}
			
			if(remainSize == -1) {
				long remainSizeInternalMem = TalvilinUtils.getInstance().GetAvailableInternalMemorySize() / 1024;
				long remainSizeExternalMem = TalvilinUtils.getInstance().GetAvailableExternalMemorySize() / 1024;
				
				remainSize = (remainSizeInternalMem > remainSizeExternalMem) ? remainSizeInternalMem : remainSizeExternalMem;
			}
			
			// The path is stored whenever field 1 is present, even if the free-space value came
			// from the fallback.
			if(content.length >= 2)
				TalvilinConfig.Game_Local_Asset_Path = content[1];
			TalvilinUnityAccess.getInstance().onSDKCallBack(11, remainSize + ";_;_;0");
			break;
		
		case 6:
			// 显示模态窗口
			if(content.length == 2){
				// Command 6 shows an alert with one text field, or with two when there are three
				// fields; any other count shows nothing.
				TalvilinUtils.getInstance().alert(content[1]);				
			}	// if(	content.length == 2 )
			else if(content.length == 3 ){
				TalvilinUtils.getInstance().alert(content[1], content[2] );
			}	// else if(	content.length == 3 )
			break;
		
		// Command 7 sends seven joined config values under code 15, then the OBB path under 22,
		// the signature under 23 and the device info under 24, in that order.
		case 7:
			// 获取游戏配置信息
			String gameConfigInfo = TalvilinConfig.GetGameInfo_GameID() + ";_;_;" + TalvilinConfig.GetGameInfo_PlatformID() + ";_;_;" + TalvilinConfig.GetGameInfo_CarrierName() + ";_;_;" + TalvilinConfig.GetPHPInfo_ServerURL() + ";_;_;" + TalvilinConfig.Game_PHPServerType + ";_;_;" + TalvilinConfig.GetGameInfo_AdFrom1() + ";_;_;" + TalvilinConfig.GetGameInfo_AdFrom2();
				TalvilinUnityAccess.getInstance().onSDKCallBack(15, gameConfigInfo );
			
			TalvilinUnityAccess.getInstance().onSDKCallBack(22, TalvilinUtils.getInstance().GetOBBFilePath() );
			TalvilinUnityAccess.getInstance().onSDKCallBack(23,  TalvilinUtils.getInstance().getSign());
			TalvilinUnityAccess.getInstance().onSDKCallBack(24,  TalvilinUtils.getInstance().getDeviceInfo());
			break;

		// Command 8 needs field 1; it is parsed and narrowed to a byte, where 0 means extranet, 1
		// intranet and 2 test, as the log states.
		case 8:
			// 动态设置PHP地址
			TalvilinConfig.Game_PHPServerType = (byte)Integer.parseInt(content[1]);
			TalvilinUtils.getInstance().Log("当前游戏运行环境为：" + TalvilinConfig.Game_PHPServerType + " [0外网 1内网 2测试服]");
			break;
			
		case 9:
			// 直接退出游戏
			TalvilinActivity.getInstance().finish();
			// Command 9 finishes the activity directly, skipping the checks in processExitGame.
			break;
			
		case 10:
			// 打开网页
			if(content.length >= 2) {
				// Command 10 opens field 1 as a URI with an ACTION_VIEW intent; if there is no
				// field 1, it does nothing.
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW"); 
				Uri content_url = Uri.parse( content[1] );  
				intent.setData(content_url);
				TalvilinActivity.getInstance().startActivity(intent); 
			}
			break;
		
		case 11:
			// 处理跳转地址
			if(content.length != 2)
			{
				// Commands 11 and 12 need exactly two fields; the early return here has the same
				// effect as break, because nothing follows the switch.
				TalvilinUtils.getInstance().Log("跳转地址回调 contentArray.length!=2 错误：" + _content);
				return;
			}
			TalvilinConfig.ProcessJumpURLCallBack(content[1]);
			break;
			
		case 12:
			if(content.length != 2)
			{
				TalvilinUtils.getInstance().Log("Unity Debug回调 contentArray.length!=2 错误：" + _content);
				return;
			}
			// Field 1 equal to "1", in any letter case, turns on Unity debug, and any other value
			// turns it off. It reaches InitSDK only if it is set before processSDKInit runs.
			TalvilinConfig.Game_Is_UnityDebug = content[1].equalsIgnoreCase("1");
			break;
		
		case 16:
			TalvilinActivity.getInstance().runOnUiThread(new Runnable() {		
				@Override
				public void run() {
					// The check and the clearing both happen on the UI thread, so after one help
					// screen opens, further requests are ignored until onResume sets the flag
					// again.
					if(TalvilinConfig.ishelpshift_over){
						TalvilinConfig.ishelpshift_over = false;
					    TalvilinSDKInterface.GetInstance().Show_helpShift();
					} else {
						TalvilinUtils.getInstance().Log("helpshift more one!");
					}
				}
			});
		     break;
			
		case 19:
			{
				if(content.length != 4) {
					TalvilinUtils.getInstance().Log("TalvilinUnityAccess.SDKCALLBACK_Assits_Copy   contentArray.length != 4");
					return;
				}
				// Command 19 needs exactly four fields: a copy type, a source and a destination.
				// newPath2 is only logged, and the copy writes to the destination given by the
				// game.
				final int type = Integer.parseInt(content[1]);
				final String oldPath = content[2];
				final String newPath = content[3];

		    	 TalvilinUtils.getInstance().Log("Unity 传入的目标路径 :" + newPath);
				String newPath2 = TalvilinActivity.getInstance().getFilesDir().getAbsolutePath();
		    	 TalvilinUtils.getInstance().Log("SDK 验证过的路径 :" + newPath2);
		    	 TalvilinUtils.getInstance().Log("拷贝资源文件类型 type:" + type);
		    	 TalvilinUtils.getInstance().Log("拷贝资源文件 源地址：" + oldPath);
		    	 TalvilinUtils.getInstance().Log("拷贝资源文件 getExternalFilesDir：" + newPath );

		        // The copy runs on a new thread, and code 20 is sent from that thread with "1" on
		        // success or "0" on IOException. Type 0 reads from the APK assets, types 1 and 2
		        // copy a filesystem folder, and any other type sends no callback.
		        new Thread(new Runnable() {
		        	public void run() {
			    		boolean issucc = true;
		        		switch(type){
			    		case 0:
			    			AssetManager am = TalvilinActivity.getInstance().getAssets();
			    			try {
			    				TalvilinUtils.getInstance().copyAssetFolder(am, oldPath, newPath );
							} catch (IOException e) {
			    				// Only the asset copy logs the exception text before reporting
			    				// failure.
			    				TalvilinUtils.getInstance().Log("拷贝资源error ：" + e.toString() );
			    				issucc = false;
								e.printStackTrace();
							}
			    			if(issucc)
			    				TalvilinUnityAccess.getInstance().onSDKCallBack(20, "1" );
			    			else
			    				TalvilinUnityAccess.getInstance().onSDKCallBack(20, "0" );
			    			break;
			    		case 1:
			    			try {
			    				TalvilinUtils.getInstance().copyFolder(oldPath, newPath );
							} catch (IOException e) {
								issucc = false;
								e.printStackTrace();
							}
			    			if(issucc)
			    				TalvilinUnityAccess.getInstance().onSDKCallBack(20, "1" );
			    			else
			    				TalvilinUnityAccess.getInstance().onSDKCallBack(20, "0" );
			    			break;
			    		case 2:
			    			try {
			    				TalvilinUtils.getInstance().copyFolder(oldPath, newPath );
							} catch (IOException e) {
								issucc = false;
								e.printStackTrace();
							}
			    			if(issucc)
			    				TalvilinUnityAccess.getInstance().onSDKCallBack(20, "1" );
			    			else
			    				TalvilinUnityAccess.getInstance().onSDKCallBack(20, "0" );
			    			break;
			    		}
		        	}
		        }).start();
			}
            break;
		}
	}
	
	
	public String getSDKConfigInfo(final String _content) {
		// Synchronous counterpart of getSDKConfig that returns its answer instead of sending a
		// callback. It returns "" for null or empty input or an unlisted type, and like
		// getSDKConfig it needs field 0 to be an integer.
		TalvilinUtils.getInstance().Log("TalviLinPlatformAccess:getSDKConfig content =" + _content);
		
		String retStr = "";
		if(_content == null || _content.length() < 1){
			TalvilinUtils.getInstance().LogError("TalviLinPlatformAccess:getSDKConfig(content) content is null");
			return retStr;
		}
		
		String []content = _content.split(";_;_;");
		int configType = Integer.parseInt(content[0]);
		switch(configType){
		
		case 17:
			// Type 17 returns the total-memory string exactly as the helper gives it.
			retStr = TalvilinUtils.getInstance().GetTotalMemory();
			break;
	
		case 18:
			// CPU的核心数，频率
			retStr = TalvilinUtils.getInstance().getNumCores() + ";_;_;" + TalvilinUtils.getInstance().getCpuFrequence() + ";_;_;" + TalvilinUtils.getInstance().getMinCpuFreq();
			break;
		}
		
		return retStr;
	}

}
