/*
 * Holds the static configuration and game state shared across the SDK: per-environment PHP server
 * settings, page addresses, product lists and flags. Each per-environment getter passes its three
 * variants to ForServerType, which picks one by Game_PHPServerType, so changing that one field
 * switches every getter at once. ProcessJumpURLCallBack replaces the current environment's server
 * URL at run time. It also rewrites the bind-state URL in TalvilinSDKConfig, which otherwise keeps
 * the value computed when that class was first loaded.
 */
package com.talvilin.configuration;

import com.talvilin.sdk_interface.TalvilinSDKConfig;

import java.util.Arrays;
import java.util.List;

/**
 * 游戏配置：每个值按运行环境分为 _Extranet(0 外网)、_Intranet(1 内网)、_Test(2 测试服)，由
 * Game_PHPServerType 选择。
 */
public class TalvilinConfig
{
	// 当前运行环境 [0外网 1内网 2测试服]，getSDKConfig("8;_;_;N") 设置
	public static byte Game_PHPServerType = 0;

	//////////------- PHP服务器 -------///////////////////////////////////////
	public static String PHP_Config_ServerURL_Extranet = "http://www.game-portal.example/php/";
	/**
	 * Page addresses are appended to these URLs with nothing in between, so each must end with a
	 * slash.
	 */
	public static String PHP_Config_ServerURL_Intranet = "http://www.game-portal.example/php_intranet/";
	public static String PHP_Config_ServerURL_Test = "http://www.game-portal.example/php_test/";

	/**
	 * The test environment has its own game ID, while extranet and intranet share one.
	 */
	public static String PHP_Config_GameID_Extranet = "1001";
	public static String PHP_Config_GameID_Intranet = "1001";
	public static String PHP_Config_GameID_Test = "9001";

	/**
	 * As with the game ID, only the test environment differs.
	 */
	public static String PHP_Config_PlatformID_Extranet = "21";
	public static String PHP_Config_PlatformID_Intranet = "21";
	public static String PHP_Config_PlatformID_Test = "91";

	public static String PHP_Config_CarrierName_Extranet = "google_rus";
	public static String PHP_Config_CarrierName_Intranet = "google_rus_intranet";
	public static String PHP_Config_CarrierName_Test = "google_rus_test";

	// 操作类型 "1"登录 "3"绑定
	public static String PHP_Config_Operation_Extranet = "1";
	/**
	 * TalvilinPHPAccess.PostLogin treats only "3" as a bind, so with every variant at "1" each
	 * post is handled as a login.
	 */
	public static String PHP_Config_Operation_Intranet = "1";
	public static String PHP_Config_Operation_Test = "1";

	// 当前登录平台的广告来源，OnLoginCallBack 从下面各平台的值复制
	public static String PHP_Config_Adfrom1_Extranet = "guest";
	/**
	 * These are the values GetGameInfo_AdFrom1 and GetGameInfo_AdFrom2 read, which Params sends as
	 * adfrom1 and adfrom2.
	 */
	public static String PHP_Config_Adfrom1_Intranet = "guest";
	public static String PHP_Config_Adfrom1_Test = "guest";
	public static String PHP_Config_Adfrom2_Extranet = "google_rus";
	public static String PHP_Config_Adfrom2_Intranet = "google_rus";
	public static String PHP_Config_Adfrom2_Test = "google_rus_test";

	public static String PHP_Config_Adfrom1_FB_Extranet = "facebook";
	public static String PHP_Config_Adfrom1_FB_Intranet = "facebook";
	public static String PHP_Config_Adfrom1_FB_Test = "facebook";
	public static String PHP_Config_Adfrom2_FB_Extranet = "google_rus";
	public static String PHP_Config_Adfrom2_FB_Intranet = "google_rus";
	public static String PHP_Config_Adfrom2_FB_Test = "google_rus_test";

	public static String PHP_Config_Adfrom1_VK_Extranet = "vk";
	public static String PHP_Config_Adfrom1_VK_Intranet = "vk";
	public static String PHP_Config_Adfrom1_VK_Test = "vk";
	public static String PHP_Config_Adfrom2_VK_Extranet = "google_rus";
	public static String PHP_Config_Adfrom2_VK_Intranet = "google_rus";
	public static String PHP_Config_Adfrom2_VK_Test = "google_rus_test";

	public static String PHP_Config_Adfrom1_Google_Extranet = "google";
	public static String PHP_Config_Adfrom1_Google_Intranet = "google";
	public static String PHP_Config_Adfrom1_Google_Test = "google";
	public static String PHP_Config_Adfrom2_Google_Extranet = "google_rus";
	public static String PHP_Config_Adfrom2_Google_Intranet = "google_rus";
	public static String PHP_Config_Adfrom2_Google_Test = "google_rus_test";

	public static String PHP_Config_Adfrom1_Guest_Extranet = "guest";
	public static String PHP_Config_Adfrom1_Guest_Intranet = "guest";
	public static String PHP_Config_Adfrom1_Guest_Test = "guest";
	public static String PHP_Config_Adfrom2_Guest_Extranet = "google_rus";
	public static String PHP_Config_Adfrom2_Guest_Intranet = "google_rus";
	public static String PHP_Config_Adfrom2_Guest_Test = "google_rus_test";

	// 各平台登录验证地址，相对于PHP服务器地址
	public static String PHP_Config_FB_Sign_Address = "fb_sign.php";
	public static String PHP_Config_VK_Sign_Address = "vk_sign.php";
	public static String PHP_Config_Google_Sign_Address = "google_sign.php";
	// 当前平台的登录验证地址
	public static String PHP_Config_PlatformLogin_Address = PHP_Config_FB_Sign_Address;
	// 游客与VK登录、下单、Google充值验证、统计的地址
	public static String PHP_Config_Talvilin_Login_Address = "talvilin_login.php";
	/**
	 * game_order.php is posted by GetGameOrderID, and google_wallet.php by
	 * PostGoogleWalletDataToPHPServer.
	 */
	public static String PHP_Config_GameOrderID_Address = "game_order.php";
	public static String PHP_Config_GoogleWallet_Address = "google_wallet.php";
	public static String PHP_Config_Statistical_Address = "statistical.php";
	/**
	 * Only this name is appended to a server URL, both in TalvilinSDKConfig's initial value and in
	 * ProcessJumpURLCallBack.
	 */
	public static String PHP_Config_BindState_Address = "get_bind_state.php";

	//////////------- Google充值 -------///////////////////////////////////////
	public static int SDK_Google_Wallet_API_Version = 3;
	public static String SDK_Google_Wallet_Type = "inapp";

	// 商品列表 "商品ID;_;_;名字;_;_;价格"
	public static List<String> AppGoodIDList1 = Arrays.asList(
			"hos_gem_60;_;_;60 Кристаллов;_;_;75 RUB",
			"hos_gem_300;_;_;300 Кристаллов;_;_;379 RUB",
			"hos_gem_980;_;_;980 Кристаллов;_;_;1190 RUB");
	/**
	 * All three lists come from Arrays.asList, so entries can be replaced but add or remove throws
	 * UnsupportedOperationException.
	 */
	public static List<String> AppGoodIDList2 = Arrays.asList(
			"hos_month_card;_;_;Месячная карта;_;_;379 RUB");
	public static List<String> AppGoodIDList3 = Arrays.asList(
			"hos_gift_1;_;_;Набор новичка;_;_;75 RUB",
			"hos_gift_2;_;_;Набор героя;_;_;749 RUB");

	//////////------- SDK配置 -------///////////////////////////////////////
	public static boolean SDK_Config_Is_HaveSDKUpdate = false;
	public static boolean SDK_Config_Is_HaveExitGameScreen = false;
	public static boolean SDK_Config_Is_Open_Platform_Pay_Screen = false;

	//////////------- 游戏状态 -------///////////////////////////////////////
	public static boolean Game_Is_Debug = false;
	public static boolean Game_Is_UnityDebug = false;
	public static boolean Game_Is_In_The_Game = false;
	/**
	 * Each successful PHP login sets this from the reply's "isnew", and a failed login leaves the
	 * previous value.
	 */
	public static boolean Game_Is_RegistrationEvent = false;
	public static boolean Game_Is_EnterWeb = false;
	// 防止重复调用登录，登录结束时恢复为true
	public static boolean is_Can_Call_Login = true;
	// 客服界面同一时间只显示一个
	public static boolean ishelpshift_over = true;
	// 1:自动登录
	public static int Facebook_LoginType = 0;

	public static String Game_Account = "";
	public static String Game_RoleID = "";
	public static String Game_RoleName = "";
	public static String Game_RoleLevel = "";
	public static String Game_ServerID = "";
	public static String Game_ServerName = "";
	/**
	 * GetGameOrderID's worker thread reads this when the order reply arrives and passes it to
	 * OrderIDCallBack.
	 */
	public static String Game_GoogleWallet_ProductID = "";
	public static String Game_Local_Asset_Path = "";

	// 按当前运行环境选择
	private static String ForServerType(String extranet, String intranet, String test)
	{
		// Game_PHPServerType is a byte: 1 selects intranet and 2 selects test, while 0 and every
		// other value, including out-of-range ones, fall to extranet.
		switch (Game_PHPServerType)
		{
		case 1:
			return intranet;
		case 2:
			return test;
		default:
			return extranet;
		}
	}

	public static String GetGameInfo_GameID()
	{
		// With Game_PHPServerType 2 this returns "9001", and with 0 or 1 it returns "1001".
		return ForServerType(PHP_Config_GameID_Extranet, PHP_Config_GameID_Intranet, PHP_Config_GameID_Test);
	}

	public static String GetGameInfo_PlatformID()
	{
		return ForServerType(PHP_Config_PlatformID_Extranet, PHP_Config_PlatformID_Intranet, PHP_Config_PlatformID_Test);
	}

	public static String GetGameInfo_CarrierName()
	{
		return ForServerType(PHP_Config_CarrierName_Extranet, PHP_Config_CarrierName_Intranet, PHP_Config_CarrierName_Test);
	}

	public static String GetGameInfo_AdFrom1()
	{
		return ForServerType(PHP_Config_Adfrom1_Extranet, PHP_Config_Adfrom1_Intranet, PHP_Config_Adfrom1_Test);
	}

	public static String GetGameInfo_AdFrom2()
	{
		return ForServerType(PHP_Config_Adfrom2_Extranet, PHP_Config_Adfrom2_Intranet, PHP_Config_Adfrom2_Test);
	}

	public static String GetPHPInfo_Operation()
	{
		return ForServerType(PHP_Config_Operation_Extranet, PHP_Config_Operation_Intranet, PHP_Config_Operation_Test);
	}

	public static String GetPHPInfo_ServerURL()
	{
		// The field is read on each call, so a URL set by ProcessJumpURLCallBack takes effect for
		// the next request.
		return ForServerType(PHP_Config_ServerURL_Extranet, PHP_Config_ServerURL_Intranet, PHP_Config_ServerURL_Test);
	}

	/**
	 * 跳转地址回调：当前运行环境的PHP服务器与游客绑定状态查询都改用 url
	 */
	public static void ProcessJumpURLCallBack(String url)
	{
		// Only the current environment's URL changes; if Game_PHPServerType is switched
		// afterwards, the getters return the other environment's unchanged URL.
		switch (Game_PHPServerType)
		{
		case 1:
			PHP_Config_ServerURL_Intranet = url;
			break;
		case 2:
			PHP_Config_ServerURL_Test = url;
			break;
		default:
			PHP_Config_ServerURL_Extranet = url;
			break;
		}
		// The url is followed directly by get_bind_state.php, so it needs its trailing slash here
		// as well as for the PHP pages.
		TalvilinSDKConfig.TalvilinSDK_Get_DeviceUDID_BindState_URL = url + PHP_Config_BindState_Address;
	}
}
