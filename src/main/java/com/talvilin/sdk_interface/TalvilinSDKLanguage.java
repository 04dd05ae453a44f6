/*
 * Supplies the display text for the SDK's login and account-binding screens, choosing per call
 * among Chinese, English, Russian and Arabic variants by reading the shared
 * TalvilinSDKConfig.TalvilinSDK_LanguageType. Each text method starts from a fallback string,
 * overwrites it in a switch on the language, and returns it, so any language value without a case
 * keeps the fallback. Platform-keyed methods switch first on a TalvilinSDKConfig.LoginType and
 * then delegate to a per-platform text method, which makes the language choice. Apart from the
 * singleton reference the class holds no state, so every instance returns the same text for the
 * same configuration.
 */
package com.talvilin.sdk_interface;

import com.talvilin.hos.rus.google.R;

/**
 * 文本本地化类
 */

public class TalvilinSDKLanguage
{
	/**
	 * Stays null until the first GetInstance call creates the instance; nothing else in the class
	 * assigns it.
	 */
	private static TalvilinSDKLanguage instance = null;
	
    /**
     * Creates the instance lazily on first use and returns that same object on every later call.
     */
    public static TalvilinSDKLanguage GetInstance()
    {
    	if (instance == null)
    		instance = new TalvilinSDKLanguage();
    	
        return instance;
    }

    /**
     * Public, so callers can also build their own instance; since the class keeps no per-instance
     * fields, such an instance behaves exactly like the one from GetInstance.
     */
    public TalvilinSDKLanguage()
    {

    }

    //////////-------用户登陆界面 - 标题 - 简称用户登陆-------///////////////////////////////////////
    public String GetLoginScene_Title() 
    {
    	// The fallback is returned only for a language value outside the four cases; CH and EN
    	// both return the plain English greeting, while ARAB adds a trailing period.
    	String retStr = "Welcome";
    	
        // The language is read from TalvilinSDKConfig on every call and nothing is cached, so a
        // language change applies from the next call onward. If TalvilinSDK_LanguageType is null,
        // every switch on it throws NullPointerException before reaching default.
        switch (TalvilinSDKConfig.TalvilinSDK_LanguageType)
        {
            case TalvilinSDK_CH:
                retStr = "Welcome";
                break;
			case TalvilinSDK_EN:
                retStr = "Welcome";
                break;
            case TalvilinSDK_RU:
            	retStr = "Добро пожаловать!";
            	break;
			case TalvilinSDK_ARAB:
                retStr = "Welcome.";
                break;
            default:                
            	break;
        }
        
        return retStr;
    }
    
    private int GetDeviceLoginDrawable(TalvilinSDKConfig.LoginType loginType)
    {
    	return 0;
    }
    
    /**
     * Uses two levels of dispatch: the login type picks a per-platform method, and that method
     * picks the language. For example, Facebook with TalvilinSDK_RU returns "      Вход через FB",
     * leading spaces included. Any login type without a case keeps "Miss Language", and a null
     * loginType throws NullPointerException at the switch.
     */
    public String getLoginScene_LoginPlatformName(TalvilinSDKConfig.LoginType loginType) 
    {
    	String retStr = "Miss Language";

        switch (loginType)
        {
            case TalvilinSDK_LoginType_Guest:
                retStr = TextLoginAsGuest();
                break;

            case TalvilinSDK_LoginType_Facebook:
            	retStr = TextLoginAsFacebook();
                break;

            case TalvilinSDK_LoginType_VK:
            	retStr = TextLoginAsVK();
                break;

            case TalvilinSDK_LoginType_Google:
            	retStr = TextLoginAsGoogle();
                break;
            default:                
            	break;
        }

        return retStr;
    }
    
    public String TextLoginAsGuest() 
    {
    	String retStr = "Welcome";
    	
        switch (TalvilinSDKConfig.TalvilinSDK_LanguageType)
        {
            case TalvilinSDK_CH:
            	retStr = "游客登陆";
                break;

            case TalvilinSDK_EN:
            	retStr = "Play as Guest";
                break;
            case TalvilinSDK_RU:
            	retStr = "Гость";
            	break;
            case TalvilinSDK_ARAB:
            	retStr = "Play as Guest.";
            	break;
            default:                
            	break;
        }

        return retStr;
    }
    
    public String TextLoginAsFacebook() 
    {
    	// The leading spaces belong to the returned text and differ by language: four for CH and
    	// six for the other cases. Code that trims, compares or measures these strings will
    	// therefore see per-language differences.
    	String retStr = "      Login with Facebook";
    	
        switch (TalvilinSDKConfig.TalvilinSDK_LanguageType)
        {
            case TalvilinSDK_CH:
            	retStr = "    Facebook登陆";
                break;

            case TalvilinSDK_EN:
            	retStr = "      Login with Facebook";
                break;
            case TalvilinSDK_RU:
            	retStr = "      Вход через FB";
            	break;
            case TalvilinSDK_ARAB:
            	retStr = "      Login with Facebook.";
            	break;
            default:                
            	break;
        }

        return retStr;
    }
    
    public String TextLoginAsVK() 
    {
    	// The fallback has no leading spaces, whereas the EN, RU and ARAB cases start with six and
    	// CH with three. The padding therefore depends on which branch is taken.
    	String retStr = "Login with VK";
    	
        switch (TalvilinSDKConfig.TalvilinSDK_LanguageType)
        {
            case TalvilinSDK_CH:
            	retStr = "   VK登陆";
                break;

            case TalvilinSDK_EN:
            	retStr = "      Login with VK";
                break;
            case TalvilinSDK_RU:
            	retStr = "      Вход через VK";
            	break;
            case TalvilinSDK_ARAB:
            	retStr = "      Login with VK.";
            	break;
            default:                
            	break;
        }

        return retStr;
    }
    
    public String TextLoginAsGoogle() 
    {
    	// Like the other platform texts, the fallback has no padding while each language case is
    	// padded. The RU text names the platform differently from the other languages.
    	String retStr = "Sign in with Google";
    	
        switch (TalvilinSDKConfig.TalvilinSDK_LanguageType)
        {
            case TalvilinSDK_CH:
            	retStr = "    Google登陆";
                break;

            case TalvilinSDK_EN:
            	retStr = "      Sign in with Google";
                break;
            case TalvilinSDK_RU:
            	retStr = "      Вход через G+";
            	break;
            case TalvilinSDK_ARAB:
            	retStr = "      Sign in with Google.";
            	break;
            default:                
            	break;
        }

        return retStr;
    }

    /**
     * Returns the same per-language greetings as GetLoginScene_Title, so a change to one of these
     * methods has to be made in the other as well to keep them matching.
     */
    public String GetLoginScene_LoginToast(TalvilinSDKConfig.LoginType loginType) {
        String retStr = "Welcome";
        switch ( TalvilinSDKConfig.TalvilinSDK_LanguageType ) {
            case TalvilinSDK_CH:
            	retStr = "Welcome";
                break;
            case TalvilinSDK_EN:
            	retStr = "Welcome";
                break;
            case TalvilinSDK_RU:
            	retStr = "Добро пожаловать!";
            	break;
            case TalvilinSDK_ARAB:
            	retStr = "Welcome.";
            	break;
            default:                
            	break;
        }
        
        return retStr;
    }
    
    public String GetLoginScene_UserAgreement() 
    {
    	// Each of the four cases places the agreement name between two "_;_" markers, so splitting
    	// on that sequence gives three pieces, for example EN gives "I Accept ", "User Terms
    	// Agreement" and " ". The fallback contains no markers and would split into a single
    	// piece. Any new translation needs both markers to keep the same shape.
    	String retStr = "I Accept User Terms Agreement";
        switch (TalvilinSDKConfig.TalvilinSDK_LanguageType)
        {
            case TalvilinSDK_CH:
            	retStr = "我同意_;_用户协议_;_中的所有内容";
                break;
 
            case TalvilinSDK_EN:
            	retStr = "I Accept _;_User Terms Agreement_;_ ";
                break;
            case TalvilinSDK_RU:
            	retStr = "Принимаю _;_Пользовательское соглашение_;_ ";
            	break;
            case TalvilinSDK_ARAB:
            	retStr = "I Accept _;_User Terms Agreement_;_ ";
            	break;
            default:                
            	break;
        }

        return retStr;
    }
    
    public String GetLoginScene_UserAgreementTip() 
    {
    	String retStr = "Please show that you have read and agreed with the Terms and Conditions to continue.";
    	
        switch (TalvilinSDKConfig.TalvilinSDK_LanguageType)
        {
            case TalvilinSDK_CH:
            	retStr = "请阅读并同意用户协议";
                break;

            case TalvilinSDK_EN:
            	retStr = "Please show that you have read and agreed with the Terms and Conditions to continue.";
                break;
            case TalvilinSDK_RU:
            	retStr = "Я прочитал и согласен с условиями пользовательского соглашения.";
            	break;
            case TalvilinSDK_ARAB:
            	retStr = "Please show that you have read and agreed with the Terms and Conditions to continue.";
            	break;
            default:                
            	break;
        }
        
        return retStr;
    }
    
    /**
     * Every branch, the fallback included, assigns the same address, so the language switch never
     * changes the result.
     */
    public String GetLoginScene_UserAgreementURL() 
    {
    	String retStr = "http://www.game-portal.example/terms/Terms_TC.php";
        switch (TalvilinSDKConfig.TalvilinSDK_LanguageType)
        {
            case TalvilinSDK_CH:
            	retStr = "http://www.game-portal.example/terms/Terms_TC.php";
                break;

            case TalvilinSDK_EN:
            	retStr = "http://www.game-portal.example/terms/Terms_TC.php";
                break;
            case TalvilinSDK_RU:
            	retStr = "http://www.game-portal.example/terms/Terms_TC.php";
            	break;
            case TalvilinSDK_ARAB:
            	retStr = "http://www.game-portal.example/terms/Terms_TC.php";
            	break;
            default:                
            	break;
        }

        return retStr;
    }
    
    //////////-------用户绑定界面 - 标题 - 简称用户绑定-------///////////////////////////////////////
    
    public String GetBindTipScene_BindTips() 
    {    	
    	// CH begins with a tab character and the other cases with four spaces, so the indentation
    	// shown depends on the language. The fallback has no indentation.
    	String retStr = "Binding your account helps keep your heroes and progress safe, and it only takes a minute!";
        
        switch (TalvilinSDKConfig.TalvilinSDK_LanguageType)
        {
            case TalvilinSDK_CH:
            	retStr = "\t您当前是游客账号，请尽快绑定账号避免游戏数据丢失！";
                break;

            case TalvilinSDK_EN:
            	retStr = "    Binding your account helps keep your heroes and progress safe, and it only takes a minute!";
                break;
            case TalvilinSDK_RU:
            	retStr = "    Привязывая аккаунт, ты сохраняешь свой прогресс в игре и данные от утери и взлома. Привязка аккаунта не займет много времени.";
            	break;
            case TalvilinSDK_ARAB:
            	retStr = "    Binding your account helps keep your heroes and progress safe, and it only takes a minute!";
            	break;
            default:                
            	break;
        }
        
        return retStr;
    }
   
    
    /**
     * Returns the label for putting off binding; the ARAB case differs from EN only by its
     * trailing period.
     */
    public String BindTips_NextTime() {
    	
    	String retStr = "Next Time";
        switch (TalvilinSDKConfig.TalvilinSDK_LanguageType)
        {
            case TalvilinSDK_CH:
            	retStr = "下一次";
                break;

            case TalvilinSDK_EN:
            	retStr = "Next Time";
                break;
            case TalvilinSDK_RU:
            	retStr = "В след.раз";
            	break;
            case TalvilinSDK_ARAB:
            	retStr = "Next Time.";
            	break;
            default:                
            	break;
        }

        return retStr;
    }
    
    
    public String BindTips_BindNow() {
    	
    	String retStr = "Next Time";
        switch (TalvilinSDKConfig.TalvilinSDK_LanguageType)
        {
            case TalvilinSDK_CH:
            	retStr = "现在绑定";
                break;

            case TalvilinSDK_EN:
            	retStr = "Bind Now";
                break;
            case TalvilinSDK_RU:
            	retStr = "Привязать";
            	break;
            case TalvilinSDK_ARAB:
            	retStr = "Bind Now";
            	break;
            default:                
            	break;
        }

        return retStr;
    }
    
    
    /**
     * Has no case for the guest login type, so guest and any other unlisted type keep "Bind
     * Account". As with the login version, a null loginType throws NullPointerException.
     */
    public String GetBindScene_LoginPlatformName(TalvilinSDKConfig.LoginType loginType) 
    {
    	String retStr = "Bind Account";

        switch (loginType) 
        {
            case TalvilinSDK_LoginType_Facebook:
            	retStr = Text_FacebookBind();
                break;
            case TalvilinSDK_LoginType_VK:
            	retStr = Text_VKBind();
                break;
            case TalvilinSDK_LoginType_Google:
            	retStr = Text_GoogleBind();
                break;
            default:                
            	break;
        }

        return retStr;
    }
    
    public String Text_GoogleBind() {
    	
    	String retStr = "Next Time";
        switch (TalvilinSDKConfig.TalvilinSDK_LanguageType)
        {
            case TalvilinSDK_CH:
            	retStr = "Google 绑定";
                break;

            case TalvilinSDK_EN:
            	retStr = "Google Bind";
                break;
            case TalvilinSDK_RU:
            	retStr = "Привязка G+";
            	break;
            case TalvilinSDK_ARAB:
            	retStr = "Google Bind.";
            	break;
            default:                
            	break;
        }

        return retStr;
    }
    
    public String Text_VKBind() {
    	
    	String retStr = "Next Time";
        switch (TalvilinSDKConfig.TalvilinSDK_LanguageType)
        {
            case TalvilinSDK_CH:
            	retStr = "VK 绑定";
                break;

            case TalvilinSDK_EN:
            	retStr = "VK Bind";
                break;
            case TalvilinSDK_RU:
            	retStr = "Привязка VK";
            	break;
            case TalvilinSDK_ARAB:
            	retStr = "VK Bind.";
            	break;
            default:                
            	break;
        }

        return retStr;
    }
    
    public String Text_FacebookBind() {
    	
    	String retStr = "Next Time";
        switch (TalvilinSDKConfig.TalvilinSDK_LanguageType)
        {
            case TalvilinSDK_CH:
            	retStr = "Facebook 绑定";
                break;

            case TalvilinSDK_EN:
            	retStr = "Facebook Bind";
                break;
            case TalvilinSDK_RU:
            	retStr = "Привязка FB";
            	break;
            case TalvilinSDK_ARAB:
            	retStr = "Facebook Bind.";
            	break;
            default:                
            	break;
        }

        return retStr;
    }
    
    /**
     * Returns an Android resource id from the generated R class, not a color value, so callers
     * must resolve it through the app's resources. Facebook and VK map to mj_white and Google to
     * mj_gray.
     */
    public int GetBind_ButtonTextColor(TalvilinSDKConfig.LoginType loginType) 
    {
    	// Guest and any other unlisted login type also get mj_white through this initial value.
    	int retColor = R.color.mj_white;
    	
    	switch (loginType) 
    	{
    	    case TalvilinSDK_LoginType_Facebook:
    	    	retColor = R.color.mj_white;
    	        break;
    	    case TalvilinSDK_LoginType_VK:
    	    	retColor = R.color.mj_white;
    	        break;
    	    case TalvilinSDK_LoginType_Google:
    	    	retColor = R.color.mj_gray;
    	        break;
    	    default:                
    	    	break;
    	}
    	
    	return retColor;
    }
    
    /**
     * Each case carries trailing spaces, from three to four depending on language, and these are
     * part of the returned title.
     */
    public String Bind_Title() {
    	
    	String retStr = "Next Time";
        switch (TalvilinSDKConfig.TalvilinSDK_LanguageType)
        {
            case TalvilinSDK_CH:
            	retStr = "账号绑定    ";
                break;

            case TalvilinSDK_EN:
            	retStr = "Bind Account    ";
                break;
            case TalvilinSDK_RU:
            	retStr = "Привязка аккаунта   ";
            	break;
            case TalvilinSDK_ARAB:
            	retStr = "Bind Account.    ";
            	break;
            default:                
            	break;
        }

        return retStr;
    }
    
    /**
     * The fallback ends with a period while the EN and ARAB cases do not, so the punctuation
     * depends on whether the language value has a case.
     */
    public String PHP_check_login_false() {
    	
    	String retStr = "Login failed.";
        switch (TalvilinSDKConfig.TalvilinSDK_LanguageType)
        {
            case TalvilinSDK_CH:
            	retStr = "登陆失败";
                break;

            case TalvilinSDK_EN:
            	retStr = "Login failed";
                break;
            case TalvilinSDK_RU:
            	retStr = "Ошибка входа";
            	break;
            case TalvilinSDK_ARAB:
            	retStr = "Login failed";
            	break;
            default:                
            	break;
        }

        return retStr;
    }
    
    /**
     * Each language returns a single sentence with no padding; EN and ARAB share identical text.
     */
    public String Bind_Bottom() {
    	
    	String retStr = "Remember that binding your account protects your data and heroes!";
        switch (TalvilinSDKConfig.TalvilinSDK_LanguageType)
        {
            case TalvilinSDK_CH:
            	retStr = "绑定账号有助于保护您的游戏数据";
                break;

            case TalvilinSDK_EN:
            	retStr = "Remember that binding your account protects your data and heroes!";
                break;
            case TalvilinSDK_RU:
            	retStr = "Привязка поможет защитить твои данные!";
            	break;
            case TalvilinSDK_ARAB:
            	retStr = "Remember that binding your account protects your data and heroes!";
            	break;
            default:                
            	break;
        }

        return retStr;
    }
    
    /**
     * Writes to standard output only while TalvilinSDK_Is_Debug is true, with a fixed prefix so
     * these lines can be filtered.
     */
    public  void Log(String log) 
    {
    	// The debug flag is read on each call, so switching it in TalvilinSDKConfig takes effect
    	// for the next log line without creating a new instance.
    	if (TalvilinSDKConfig.TalvilinSDK_Is_Debug)
    	{
    		System.out.println("TalvilinSDK---------------------"+log);
    	}
    }
    
    public String helpshift_text() {
    	
    	// Three labels are separated by "_;_;_", so splitting on that whole sequence gives three
    	// parts, for example "Customer Service", "CONTACT US" and "FAQ SECTION". EN, RU and ARAB
    	// all return this English text, and only CH is translated.
    	String retStr = "Customer Service_;_;_CONTACT US_;_;_FAQ SECTION";
        switch (TalvilinSDKConfig.TalvilinSDK_LanguageType)
        {
            case TalvilinSDK_CH:
            	retStr = "客服_;_;_联系我们_;_;_常见问题";
                break;

            case TalvilinSDK_EN:
            	retStr = "Customer Service_;_;_CONTACT US_;_;_FAQ SECTION";
                break;
            case TalvilinSDK_RU:
            	retStr = "Customer Service_;_;_CONTACT US_;_;_FAQ SECTION";
            	break;
            case TalvilinSDK_ARAB:
            	retStr = "Customer Service_;_;_CONTACT US_;_;_FAQ SECTION";
            	break;
            default:                
            	break;
        }

        return retStr;
    }
    
    public String bindSuccess_text() {
    	
    	// Both the fallback and the ARAB case are empty strings, so for those languages the caller
    	// receives "" and must cope with no text. The CH, EN and RU texts each begin with a single
    	// space.
    	String retStr = "";
        switch (TalvilinSDKConfig.TalvilinSDK_LanguageType)
        {
            case TalvilinSDK_CH:
            	retStr = " 绑定成功";
                break;

            case TalvilinSDK_EN:
            	retStr = " Binding is successful";
                break;
            case TalvilinSDK_RU:
            	retStr = " Привязка удалась";
            	break;
            case TalvilinSDK_ARAB:
            	retStr = "";
            	break;
            default:                
            	break;
        }
        return retStr;
    }
    
    public String bindFailed_text() {
    	
    	// The fallback is empty, so unlisted languages get "". The EN and ARAB texts begin with a
    	// space, while the CH and RU texts do not.
    	String retStr = "";
    	
        switch (TalvilinSDKConfig.TalvilinSDK_LanguageType)
        {
            case TalvilinSDK_CH:
            	// The CH text asks the user to check whether the account already has game data,
            	// but the EN, RU and ARAB texts do not include this hint.
            	retStr = "当前账号绑定失败，请检查该账号是否已经有游戏数据或者请稍后再试！";
                break;

            case TalvilinSDK_EN:
            	retStr = " Account binding failed, please try again later or use another account";
                break;
            case TalvilinSDK_RU:
            	retStr = "Ошибка привязки. Попробуйте снова";
            	break;
            case TalvilinSDK_ARAB:
            	retStr = " Bind fails";
            	break;
            default:                
            	break;
        }

        return retStr;
    }
}
