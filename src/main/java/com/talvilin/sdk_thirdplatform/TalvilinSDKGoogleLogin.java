/*
 * Wraps Google Sign-In through GoogleApiClient. onCreate must run first: it builds a client that
 * asks for an ID token and email, and onStart and onStop connect and disconnect it. Show, bind and
 * auto login start the sign-in intent with request code 1009, and the result comes back through
 * onActivityResult. OnLoginCallBack turns a successful result into an id/token JSON object,
 * records Google as the last and current platform and forwards the object with the bind flag. A
 * failed result sets is_Can_Call_Login back to true, stops the waiting indicator and shows a
 * toast.
 */
package com.talvilin.sdk_thirdplatform;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.talvilin.configuration.TalvilinConfig;
import com.talvilin.sdk_interface.TalvilinSDKConfig;
import com.talvilin.sdk_interface.TalvilinSDKInterface;
import com.talvilin.sdk_interface.TalvilinSDKLanguage;
import com.talvilin.utils.TalvilinUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TalvilinSDKGoogleLogin {
	//主Activity,在onCreate方法中传过来
	private static Activity activity;
	//单例方法
	private static TalvilinSDKGoogleLogin instance;
	//判断是否是绑定状态
	private static boolean isBindGoogle=false;
	
	//google登录调用
	// 声明一个mGoogleApiClient对象
	private GoogleApiClient mGoogleApiClient;
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static TalvilinSDKGoogleLogin GetInstance() {
		if (instance == null) {
			instance = new TalvilinSDKGoogleLogin();
		}
		return instance;
	}
	
	//Activity中的onCreate函数中初始化
	public void onCreate(Activity _activity) {
		
		// Static and shared by all later calls for runOnUiThread, startActivityForResult and
		// preferences.
		activity=_activity;

		// 配置Google登陆对象时指定请求的参数信息
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(
		        GoogleSignInOptions.DEFAULT_SIGN_IN)
		        .requestIdToken(activity.getString(com.talvilin.hos.rus.google.R.string.server_client_id2))
		        .requestEmail()
		        .build();
		
		// The connection callbacks do nothing. The sign-in methods check isConnected when they run
		// instead.
		mGoogleApiClient = new GoogleApiClient.Builder(activity,
				new GoogleApiClient.ConnectionCallbacks() {
					@Override
					public void onConnectionSuspended(int arg0) {
					}

					@Override
					public void onConnected(Bundle arg0) {
					}
				}, new GoogleApiClient.OnConnectionFailedListener() {
					@Override
					public void onConnectionFailed(ConnectionResult arg0) {
					}
				}) // 构建api之前就把用户的一些配置信息配置好，要让Api和options关联在一起
				.addApi(Auth.GOOGLE_SIGN_IN_API, gso)
				.build();
	}
	
	
    // 连接Google客户端
    public void onStart() {
        // The null check lets onStart and onStop run before onCreate without effect.
        if(mGoogleApiClient!=null)
        mGoogleApiClient.connect();
    }

    // 断开Google客户端连接
    public void onStop() {
        if(mGoogleApiClient!=null)
        mGoogleApiClient.disconnect();
    }
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// google登录后的回调方法返回
        if(requestCode==1009) { //Google 
			TalvilinSDKLanguage.GetInstance().Log("TalvilinSDKGoogleLogin onActivityResult");
		    GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data); 
		    OnLoginCallBack(result);
        }	

	}
	
	//弹出Google 登陆框接口方法
	public void GoogleShowLogin(){
		TalvilinSDKLanguage.GetInstance().Log("TalvilinSDKGoogleLogin GoogleShowLogin");
		// Read by OnLoginCallBack when the result arrives, so it must be set before the intent
		// starts.
		isBindGoogle=false;
		activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	// Signing out first makes the account chooser appear again, so the sign-in intent is
            	// started once the sign-out has finished.
            	if (mGoogleApiClient.isConnected()) {
					// The sign-out status is ignored, and the intent is started whatever it says.
					Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
	                        new ResultCallback<Status>() {
	                            @Override
	                            public void onResult(Status status) {
	                            	activity.startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient), 1009);
	                            }
	                        });
					return;
				}
            	// When not connected, no sign-out is attempted and the chooser starts directly.
            	Intent signInIntent =  Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
            	activity.startActivityForResult(signInIntent, 1009);
            }
        });
	}
	
	//自动登录Google接口方法
	public void GoogleAutoLogin(){
		TalvilinSDKLanguage.GetInstance().Log("TalvilinSDKGoogleLogin GoogleAutoLogin");
		isBindGoogle=false;
		activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	// Unlike show and bind, no sign-out comes first.
            	Intent signInIntent =  Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
            	activity.startActivityForResult(signInIntent, 1009);
            }
        });
	}
	
	//绑定Google 登陆框接口方法
	public void GoogleBindLogin(){
		TalvilinSDKLanguage.GetInstance().Log("TalvilinSDKGoogleLogin GoogleBindLogin");
		// The only difference from GoogleShowLogin: the result is forwarded as a bind.
		isBindGoogle=true;
		activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	if (mGoogleApiClient.isConnected()) {
					Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
	                        new ResultCallback<Status>() {
	                            @Override
	                            public void onResult(Status status) {
	                            	activity.startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient), 1009);
	                            }
	                        });
					return;
				}
            	Intent signInIntent =  Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
            	activity.startActivityForResult(signInIntent, 1009);
            }
        });
	}
	
	
	//登出Google接口
	public void GoogleLogout(){
		TalvilinSDKLanguage.GetInstance().Log("TalvilinSDKGoogleLogin GoogleLogout");
		// Runs on the calling thread rather than through runOnUiThread, and does nothing while
		// disconnected. No stored login data is cleared here, unlike FacebookLogout.
		if (mGoogleApiClient.isConnected()) {
			Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                    new ResultCallback<Status>() {
                        @Override
                        public void onResult(Status status) {}
                    });
		}
	}
	

	
	//登陆回调校验
	private void OnLoginCallBack(GoogleSignInResult result){
		//接收返回值将数据保存
		// With no result intent, as when sign-in is interrupted, the result is null and is a failure.
		if (result != null && result.isSuccess()) {
			GoogleSignInAccount acct = result.getSignInAccount();

			// Stored under "id", while the Facebook class uses "uid". Consumers of
			// OnSDKLoginCallBack see a different key for each platform.
			String GoogleID =  acct.getId();
			// If the ID token is null, JSONObject.put leaves "token" out of login_data.
			String IdToken = acct.getIdToken();
			TalvilinSDKLanguage.GetInstance().Log("TalvilinSDKGoogleLogin Google 登录成功回调 "+" GoogleID:"+ GoogleID);
			JSONObject login_data = new JSONObject();  
	        try {  
	        	login_data.put("id", GoogleID);  
	        	login_data.put("token", IdToken);  
	        } catch (JSONException e) {  
	            e.printStackTrace();  
	        } 

	        SharedPreferences sharedPreferences_lastLogin =activity.getSharedPreferences("last_login_platform", Activity.MODE_PRIVATE); 
			SharedPreferences.Editor editor = sharedPreferences_lastLogin.edit();  
			// The same last-platform file and key as the Facebook and Guest classes, with the
			// Google ordinal.
			editor.putInt("login_platform", TalvilinSDKConfig.LoginType.TalvilinSDK_LoginType_Google.ordinal());  
			editor.commit();
	        
			// Set before the interface callback, so its handler already sees Google as current.
			TalvilinSDKConfig.current_LoginType=TalvilinSDKConfig.LoginType.TalvilinSDK_LoginType_Google;
			
			TalvilinSDKInterface.GetInstance().OnSDKLoginCallBack(TalvilinSDKConfig.LoginType.TalvilinSDK_LoginType_Google, login_data,isBindGoogle);

		}else {
			// Allows another login call once this attempt has failed.
			TalvilinConfig.is_Can_Call_Login = true;
			TalvilinUtils.getInstance().Log("防多次调用6 is_Can_Call_Login = "+TalvilinConfig.is_Can_Call_Login);
			TalvilinUtils.getInstance().stopWaiting();
			
			TalvilinSDKLanguage.GetInstance().Log("TalvilinSDKGoogleLogin Google登录失败回调");
			TalvilinUtils.getInstance().showToast("Google "+TalvilinSDKLanguage.GetInstance().PHP_check_login_false());
		 }
	}
	

	
}
