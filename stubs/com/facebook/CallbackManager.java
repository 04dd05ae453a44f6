// Stand-in for Facebook's CallbackManager (sign-in service, not rebuilt): turns the result of the
// login activity into the login callback. RESULT_CANCELED is a cancel; an "error" extra or no
// data is an error; else "access_token" and "user_id" make the current token and a success.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public class CallbackManager {
    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private FacebookCallback<LoginResult> loginCallback;

    public void setLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.LOGIN_REQUEST_CODE || loginCallback == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            loginCallback.onCancel();
        } else if (data == null || data.getStringExtra("error") != null) {
            loginCallback.onError(new FacebookException(data == null ? "no login data" : data.getStringExtra("error")));
        } else {
            AccessToken token = new AccessToken(data.getStringExtra("access_token"), data.getStringExtra("user_id"));
            AccessToken.setCurrentAccessToken(token);
            loginCallback.onSuccess(new LoginResult());
        }
        return true;
    }
}
