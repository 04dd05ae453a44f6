package com.talvilin.sdk_interface;

import com.talvilin.configuration.TalvilinConfig;

/**
 * SDK的配置与运行状态
 */
public class TalvilinSDKConfig
{
	public enum LanguageType
	{
		TalvilinSDK_CH,
		TalvilinSDK_EN,
		TalvilinSDK_RU,
		TalvilinSDK_ARAB
	}

	/**
	 * The ordinal is what the login classes store in "last_login_platform", so new types go at the
	 * end.
	 */
	public enum LoginType
	{
		TalvilinSDK_LoginType_Guest,
		TalvilinSDK_LoginType_Facebook,
		TalvilinSDK_LoginType_VK,
		TalvilinSDK_LoginType_Google
	}

	// 俄罗斯版本
	public static LanguageType TalvilinSDK_LanguageType = LanguageType.TalvilinSDK_RU;

	// 当前登录的平台，未登录时为空
	public static LoginType current_LoginType = null;

	// 当前游客账号是否已绑定
	public static boolean isGuestBindState = false;

	// 是否为绑定登录
	public static boolean isBindLogin = false;

	// SDK日志开关，InitSDK时设置
	public static boolean TalvilinSDK_Is_Debug = false;

	// 查询设备UDID绑定状态的地址，TalvilinConfig.ProcessJumpURLCallBack会改变它
	public static String TalvilinSDK_Get_DeviceUDID_BindState_URL = TalvilinConfig.GetPHPInfo_ServerURL() + TalvilinConfig.PHP_Config_BindState_Address;
}
