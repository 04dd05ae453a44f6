/*
 * Guest login needs no outside account. GuestInit keeps the activity, and GuestLogin at once
 * records Guest as the last and current platform and calls OnSDKLoginCallBack with null data and
 * no bind. After that, a background thread posts the device UDID to the bind-state URL and sets
 * TalvilinSDKConfig.isGuestBindState from the reply's "msg" field. The bind state is updated only
 * after the login callback has run, so that callback can see the value from an earlier check.
 */
package com.talvilin.sdk_thirdplatform;

import android.app.Activity;
import android.content.SharedPreferences;

import com.talvilin.sdk_interface.TalvilinSDKConfig;
import com.talvilin.sdk_interface.TalvilinSDKInterface;
import com.talvilin.sdk_interface.TalvilinSDKLanguage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class TalvilinSDKGuestLogin {
	
	//主Activity,在GuestInit方法中传过来
	private static Activity activity;
	//单例方法
	private static TalvilinSDKGuestLogin instance;
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static TalvilinSDKGuestLogin GetInstance() {
		if (instance == null) {
			instance = new TalvilinSDKGuestLogin();
		}
		return instance;
	}
	
	//GuestInit的时候初始化方法,将Activity传进来
	public void GuestInit(Activity _activity){
		TalvilinSDKLanguage.GetInstance().Log("TalvilinSDKGuestLogin GuestInit");
		// Must be set before GuestLogin, which uses it for the preferences.
		activity=_activity;
	}
	
	//游客登录接口方法
	public void GuestLogin(){
		TalvilinSDKLanguage.GetInstance().Log("TalvilinSDKGuestLogin GuestLogin");
		OnLoginCallBack();
	}
	
	//登陆回调
	private void OnLoginCallBack(){
		TalvilinSDKLanguage.GetInstance().Log("TalvilinSDKGuestLogin OnLoginCallBack");
		
		// The same last-platform file and key as the Facebook and Google classes, with the Guest
		// ordinal.
		SharedPreferences sharedPreferences_lastLogin =activity.getSharedPreferences("last_login_platform", Activity.MODE_PRIVATE); 
		SharedPreferences.Editor editor = sharedPreferences_lastLogin.edit();  
		editor.putInt("login_platform", TalvilinSDKConfig.LoginType.TalvilinSDK_LoginType_Guest.ordinal());  
		editor.commit();
		
		TalvilinSDKConfig.current_LoginType=TalvilinSDKConfig.LoginType.TalvilinSDK_LoginType_Guest;
		
		// A guest has no token, so the data is null and the bind flag is always false.
		TalvilinSDKInterface.GetInstance().OnSDKLoginCallBack(TalvilinSDKConfig.LoginType.TalvilinSDK_LoginType_Guest, null,false);
		// Runs after the callback, so the bind state is refreshed afterwards, not before.
		GetGuestBindState();

	}
	
	private void GetGuestBindState(){
		// Android does not allow network calls on the main thread, and sendPost blocks until the
		// reply arrives.
		new Thread(new Runnable() {
            @Override
            public void run() {
            	TalvilinSDKLanguage.GetInstance().Log("TalvilinSDKGuestLogin GetGuestBindState URL:"+TalvilinSDKConfig.TalvilinSDK_Get_DeviceUDID_BindState_URL+" UDID:"+TalvilinSDKInterface.GetInstance().GetDeviceUDID());
            	String result = sendPost(TalvilinSDKConfig.TalvilinSDK_Get_DeviceUDID_BindState_URL,TalvilinSDKInterface.GetInstance().GetDeviceUDID());
				TalvilinSDKLanguage.GetInstance().Log("TalvilinSDKGuestLogin 获取当前游客账号绑定状态回调 result: "+result);
				//解析是已经否有账号
				String getIsGuestBind = "";
				try{
					 // On a network failure sendPost returns "", which throws JSONException here
					 // and leaves the bind state unchanged.
					 JSONObject out = new JSONObject(result);
					 // A reply with no "msg" field also throws and returns early.
					 getIsGuestBind = out.getString("msg");
			    } catch (JSONException e) {
					e.printStackTrace();
					// No answer, as on a network error: the known bind state stays.
					return;
			    }
				//返回"true"说明已绑定，否则未绑定
				if (getIsGuestBind.equals("true")) {
					TalvilinSDKConfig.isGuestBindState = true;
				 }else {
					 TalvilinSDKConfig.isGuestBindState = false;
				}
            }
        }).start();  
	}
	
    /**
     * Sends param as the raw request body and returns the reply lines joined without line breaks.
     * On any exception it returns what was read so far, which is "" when the connection itself
     * fails.
     */
    public static String sendPost(String url, String param) 
    {  
        PrintWriter out = null;  
        BufferedReader in = null;  
        String result = "";  
        try 
        {  
            URL realUrl = new URL(url);  
            URLConnection conn = realUrl.openConnection();  
            conn.setRequestProperty("accept", "*/*");  
            conn.setRequestProperty("connection", "Keep-Alive");  
            conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)"); //设置客户端请求报文首部的User-Agent字段信息为用户提供了浏览器的类型、操作系统及版本、CPU的类型、浏览器的语言等信息  
            // setDoOutput(true) makes an HTTP connection send a POST.
            conn.setDoOutput(true);  
            conn.setDoInput(true);  
            out = new PrintWriter(conn.getOutputStream());  
            out.print(param);  
            out.flush();  
            in = new BufferedReader(new InputStreamReader(conn.getInputStream()));  
            String line;  
            while ((line = in.readLine()) != null) 
            {  
                // Line breaks are dropped. For example, the reply lines {"msg": and "true"} become
                // {"msg":"true"}.
                result += line;  
            }  
        } 
        catch (Exception e) //异常处理  
        {  
        	TalvilinSDKLanguage.GetInstance().Log("TalvilinSDKGuestLogin 获取当前游客账号绑定状态回调  发送 POST 请求出现异常！"+e);  
            e.printStackTrace();  
        }  
        //使用finally块来关闭输出流、输入流  
        finally  
        {  
            // Both streams are closed even after an exception. A failed close is only printed.
            try 
            {  
                if (out != null)  
                {  
                    out.close();  
                }  
                if (in != null)  
                {  
                    in.close();  
                }  
            } 
            catch (IOException ex) 
            {  
                ex.printStackTrace();  
            }  
        }  
        return result;  
    }  
	
	

}
