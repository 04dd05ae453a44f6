/*
 * Connects Facebook login to the SDK's shared login callback. FacebookInit must run before
 * anything else: it keeps the activity, starts the Facebook SDK and registers one callback with
 * LoginManager. Show, bind and auto login start a login on the UI thread. On success, the
 * registered callback fetches the user's profile and builds a uid/token JSON object. It saves that
 * object to preferences and passes it to OnLoginCallBack, which records Facebook as the last and
 * current platform and forwards the object with the bind flag. Cancel and error set
 * is_Can_Call_Login back to true and stop the waiting indicator. Auto login reuses the saved data
 * instead of showing a dialog when that data exists.
 */
package com.talvilin.sdk_thirdplatform;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.talvilin.activity.TalvilinActivity;
import com.talvilin.configuration.TalvilinConfig;
import com.talvilin.sdk_interface.TalvilinSDKConfig;
import com.talvilin.sdk_interface.TalvilinSDKInterface;
import com.talvilin.sdk_interface.TalvilinSDKLanguage;
import com.talvilin.utils.TalvilinUtils;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class TalvilinSDKFacebookLogin {
	/**
	 * Set only in FacebookInit, so onActivityResult needs FacebookInit to have run first.
	 */
	private CallbackManager mCallbackManager;
	//FacebookInit的时候传过来的Activity
	private static Activity activity;
	//单例方法
	private static TalvilinSDKFacebookLogin instance;
	//判断是否是绑定状态
	private static boolean isBindFacebook=false;
		
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static TalvilinSDKFacebookLogin GetInstance() {
		if (instance == null) {
			instance = new TalvilinSDKFacebookLogin();
		}
		return instance;
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1009 is the request code TalvilinSDKGoogleLogin passes to startActivityForResult, so
		// those results are left to that class. Every other result goes to the Facebook callback
		// manager.
		if(requestCode != 1009)  //不是Google
		{
			TalvilinSDKLanguage.GetInstance().Log("TalvilinSDKFacebookLogin onActivityResult");
			mCallbackManager.onActivityResult(requestCode, resultCode, data); 
		}

	}
	
	//FacebookInit的时候初始化方法
	public void FacebookInit(Activity _activity){
		TalvilinSDKLanguage.GetInstance().Log("TalvilinSDKFacebookLogin FacebookInit");
		// Static, so every later method uses this activity for runOnUiThread and for the
		// last-platform preference.
		activity=_activity;
		FacebookSdk.sdkInitialize(activity);
		AppEventsLogger.activateApp(activity);
		mCallbackManager = CallbackManager.Factory.create();
		// One callback serves show, bind and auto login. The three are told apart only by
		// isBindFacebook, which holds whatever the last entry method set.
		LoginManager.getInstance().registerCallback(mCallbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult result) {
						//登录成功，获得数据
						GraphRequest request = GraphRequest.newMeRequest(
							    AccessToken.getCurrentAccessToken(),
							    new GraphRequest.GraphJSONObjectCallback() {
							      @Override
							      public void onCompleted(JSONObject json,GraphResponse response) {
											TalvilinSDKLanguage.GetInstance().Log("TalvilinSDKFacebookLogin Facebook 登录成功回调："+ json);
											// The profile request failed, so the login fails as onError does.
											if (json == null) {
												// This onError is the enclosing FacebookCallback's
												// method. So a failed profile request resets
												// is_Can_Call_Login, stops waiting and shows the
												// failure toast, exactly like a login error.
												onError(new FacebookException("Facebook profile request failed"));
												return;
											}
											String UID = null;
											try {
												// If "id" is missing, UID stays null, and
												// JSONObject.put with a null value leaves "uid" out
												// of login_data.
												UID = json.getString("id");
											} catch (JSONException e1) {
												e1.printStackTrace();
											}
											
											// Read again from the current access token, the same
											// one the graph request used.
											String Token = AccessToken.getCurrentAccessToken().getToken();
											JSONObject login_data = new JSONObject();  
									        try {  
									        	login_data.put("uid", UID);  
									        	login_data.put("token", Token);  
									        } catch (JSONException e) {  
									            e.printStackTrace();  
									        } 
									       //登录成功保存FB登录状态和账户信息
											SaveLoginData(login_data.toString());
									        // The data is saved before the callback, so a later
									        // FacebookAutoLogin finds it and skips the dialog.
									        OnLoginCallBack(login_data);
							      }
							    });
							    // The login callback returns here, and success is reported only
							    // when onCompleted runs after the profile request.
							    request.executeAsync();
					}

					 @Override 
			         public void onCancel() { 
						 	// Allows another login call. Unlike onError, a cancel shows no toast.
						 	TalvilinConfig.is_Can_Call_Login = true;
							TalvilinUtils.getInstance().Log("防多次调用5 is_Can_Call_Login = "+TalvilinConfig.is_Can_Call_Login);
			        		TalvilinSDKLanguage.GetInstance().Log("TalvilinSDKFacebookLogin Facebook 登录取消回调");
							TalvilinUtils.getInstance().stopWaiting();
			         } 
						
					 @Override
					 public void onError(FacebookException error) {
							TalvilinConfig.is_Can_Call_Login = true;
							TalvilinUtils.getInstance().Log("防多次调用4 is_Can_Call_Login = "+TalvilinConfig.is_Can_Call_Login);
							TalvilinUtils.getInstance().stopWaiting();
							
							TalvilinSDKLanguage.GetInstance().Log("TalvilinSDKFacebookLogin Facebook 登录失败回调：" + error);
							TalvilinUtils.getInstance().showToast("Facebook "+TalvilinSDKLanguage.GetInstance().PHP_check_login_false());
					        
					 }
				});
	}
	
	//弹出Facebook 登陆框接口方法
	public void FacebookShowLogin(){
		TalvilinSDKLanguage.GetInstance().Log("TalvilinSDKFacebookLogin FacebookShowLogin");
		// Cleared here because OnLoginCallBack forwards this flag as the bind state of the result.
		isBindFacebook=false;
		activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Logging out first stops an existing session from completing the login without
                // the dialog.
                LoginManager.getInstance().logOut();
        		LoginManager.getInstance().logInWithPublishPermissions(activity, Arrays.asList("publish_actions"));
            }
        });
	}
	
	//自动登录Facebook接口方法
	public void FacebookAutoLogin(){
		TalvilinSDKLanguage.GetInstance().Log("TalvilinSDKFacebookLogin FacebookAutoLogin");
		// Auto login is a plain login, not a bind.
		isBindFacebook=false;
		activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                
				 // Only auto login sets this value. Show and bind leave whatever value it already
				 // has.
				 TalvilinConfig.Facebook_LoginType = 1;
        		//先读取本地是否有 Facebook的登录数据，如果有则直接回调登录，如果没有则取发起一次登录 
				if (ReadFBLoginData().equals("_null")) { //如果没有登录数据则重新发起登录
					LoginManager.getInstance().logOut();
	        		LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("email", "user_friends", "public_profile"));
				}
				else{ //则直接回调登录
					
				    JSONObject LoginData = null;  
					try {
						// Reads the preferences a second time rather than reusing the value
						// checked above.
						LoginData = new JSONObject(ReadFBLoginData());
					} catch (JSONException e) {
						e.printStackTrace();  
 						TalvilinSDKLanguage.GetInstance().Log("TalvilinSDKFacebookLogin FacebookShowLogin "+e.toString());
					} 
					// If the stored string is not valid JSON, LoginData stays null.
					// OnLoginCallBack then only logs, and no fresh login is started.
					OnLoginCallBack(LoginData);
				}
            }
        });
	}
	
	//绑定Facebook 登陆框接口方法
	public void FacebookBindLogin(){
		TalvilinSDKLanguage.GetInstance().Log("TalvilinSDKFacebookLogin FacebookBindLogin");
		// The only difference from FacebookShowLogin: the result is forwarded as a bind.
		isBindFacebook=true;
		activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginManager.getInstance().logOut();
        		LoginManager.getInstance().logInWithPublishPermissions(activity, Arrays.asList("publish_actions"));
            }
        });
	}
	
	//登出Facebook接口
	public void FacebookLogout(){
		TalvilinSDKLanguage.GetInstance().Log("TalvilinSDKFacebookLogin FacebookLogout");
		// The saved login data goes too, so a later auto login does not sign this account back in.
		TalvilinActivity.getInstance().getSharedPreferences("FB_loginData", Activity.MODE_PRIVATE).edit().remove("_login_data").commit();
		activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike the preference removal above, the SDK logout runs on the UI thread.
                LoginManager.getInstance().logOut(); 
            }
        });
	}
	
	//登陆回调返回
	private void OnLoginCallBack(JSONObject login_data){
		// Only the auto-login path can pass null, when the stored string fails to parse. The
		// fresh-login path always builds a new object.
		if (login_data == null) {
			TalvilinSDKLanguage.GetInstance().Log("TalvilinSDKFacebookLogin OnLoginCallBack loginData==null");
			return;
		}
		TalvilinSDKLanguage.GetInstance().Log("TalvilinSDKFacebookLogin OnLoginCallBack loginData:"+login_data.toString());
		
		// This preference file belongs to the activity given to FacebookInit. The saved Facebook
		// data instead goes through TalvilinActivity.getInstance().
		SharedPreferences sharedPreferences_lastLogin =activity.getSharedPreferences("last_login_platform", Activity.MODE_PRIVATE); 
		SharedPreferences.Editor editor = sharedPreferences_lastLogin.edit();  
		// The enum ordinal is stored, so reordering LoginType changes what earlier stored values
		// mean.
		editor.putInt("login_platform", TalvilinSDKConfig.LoginType.TalvilinSDK_LoginType_Facebook.ordinal());  
		editor.commit();
		
		// The preference and current_LoginType are set before the interface callback, so its
		// handler already sees Facebook as the current platform.
		TalvilinSDKConfig.current_LoginType=TalvilinSDKConfig.LoginType.TalvilinSDK_LoginType_Facebook;
		
		// For a login from the dialog, the JSON holds "uid" and "token". The auto path passes
		// whatever object was saved.
		TalvilinSDKInterface.GetInstance().OnSDKLoginCallBack(TalvilinSDKConfig.LoginType.TalvilinSDK_LoginType_Facebook, login_data,isBindFacebook);
	}
	
	// 保存 FB登录账户信息
	private void SaveLoginData(String login_data) {
		// This file and key must match those in ReadFBLoginData. Both go through
		// TalvilinActivity.getInstance(), not the activity passed to FacebookInit.
		SharedPreferences sharedPreferences_FB_loginData = TalvilinActivity.getInstance().getSharedPreferences("FB_loginData", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences_FB_loginData.edit();
		// Written synchronously by commit, so ReadFBLoginData sees it right away.
		editor.putString("_login_data", login_data);
		editor.commit();
		
	}
	
	//读取Facebook Login Data
	private String ReadFBLoginData(){
		SharedPreferences sharedPreferences_FB_loginData = TalvilinActivity.getInstance().getSharedPreferences("FB_loginData", Activity.MODE_PRIVATE);
		// Returns "_null" when nothing was saved or the key was removed by FacebookLogout.
		return sharedPreferences_FB_loginData.getString("_login_data", "_null");
	}
	
	
}
