/*
 * Asks for a fixed list of three permissions one at a time, using a shared static index as a
 * cursor into it. InitPermissionsMgr stores the activity, skips permissions already held, and
 * shows a tip dialog at the first missing one; that dialog's OK calls GrantedPermission, which
 * requests it. Each result reaches onRequestPermissionsResult: a grant moves the cursor on and
 * requests the next missing permission, while a denial shows a dialog whose OK ends the process.
 * Below API 23 every permission counts as held.
 */
package com.talvilin.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class TalvilinPermissionsMgr {
    /**
     * Set by InitPermissionsMgr and used for every check, request and dialog, so
     * InitPermissionsMgr must run before the other methods.
     */
    public static Activity mActivity = null;
    private static TalvilinPermissionsMgr instance = null;
    /**
     * Position of the current permission; it only grows and is never reset, so it keeps its value
     * across calls.
     */
    private static int index = 0;
    private String[]  permissions= {Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_PHONE_STATE};
    public static TalvilinPermissionsMgr GetInstance()
    {
        if(instance == null)
            instance = new TalvilinPermissionsMgr();

        return instance;
    }


    /**
     * 用户授权完毕回调
     */
    public void  onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        TalvilinUtils.getInstance().Log("onRequestPermissionsResult 用户授权回调 requestCode："+requestCode);
        //用户同意了授权
        if(grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            TalvilinUtils.getInstance().Log("玩家授权授权成功："+requestCode);
            // Moves past the permission just granted, so GrantedPermission goes on to the next
            // one.
            index ++;
            GrantedPermission();
        }else{
            //用户拒绝了授权
            TalvilinUtils.getInstance().Log("玩家不授权："+requestCode);
            if(mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new AlertDialog.Builder(mActivity)
                                .setMessage(DeniedTip)
                                .setPositiveButton(OKTip, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        TalvilinUtils.getInstance().Log("用户点击OK 则退出游戏");
                                        // The process is killed right after the user confirms, so
                                        // the game stops at this point.
                                        android.os.Process.killProcess(android.os.Process.myPid());
                                        System.exit(0);
                                    }
                                }).show();
                    }
                });
            }
        }
    }

    public void InitPermissionsMgr(Activity activity)
    {
        mActivity = activity;

        // isCheck true only checks, so held permissions are skipped without any request. Example:
        // if only the phone-state permission is missing, index stops at 2.
        while (index < permissions.length && CheckSelfPermission(permissions[index],index,true)){

            index ++;
        }

        if(index < permissions.length) {
             mActivity.runOnUiThread(new Runnable() {
                 @Override
                 public void run() {
                     String tip = DisabledTip;
                     // Either storage entry (index 0 or 1) gets the storage tip; the phone-state
                     // entry keeps the general tip.
                     if(permissions[index] == Manifest.permission.READ_EXTERNAL_STORAGE || permissions[index] == Manifest.permission.WRITE_EXTERNAL_STORAGE)
                       tip = StorageTip;

                     new AlertDialog.Builder(mActivity)
                             .setMessage(tip)
                             .setPositiveButton(OKTip, new DialogInterface.OnClickListener() {
                                 public void onClick(DialogInterface dialog, int which) {
                                     TalvilinUtils.getInstance().Log("用户点击OK");
                                     // The first request is made only after the user confirms the
                                     // tip.
                                     GrantedPermission();
                                 }
                             }).show();
                 }
             });
        }
    }

    public void GrantedPermission(){
        // Re-checks from the cursor, because permissions may have been granted since the last
        // request.
        while (index < permissions.length && CheckSelfPermission(permissions[index],index,true)){

            index ++;
        }

        if(index < permissions.length)
        {
            // Requests just this one; the others are handled after its result arrives, and
            // requestCode in the callback equals its position.
            CheckSelfPermission(permissions[index],index,false);
        }
    }

    /**
     * Returns true when granted, or when the API is below 23. When not granted and isCheck is
     * false, it also starts a request and still returns false.
     */
    public boolean CheckSelfPermission(String permissions,int permissionCode,boolean isCheck) {
         //判断手机版本是否不低于23（针对6.0）
        boolean checkResult = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkSelfPermission = ContextCompat.checkSelfPermission(mActivity, permissions);
            //开启授权弹框
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                //申请授权成功与失败的回掉   在Activity/Fragment onRequestPermissionsResult中
                if(!isCheck)
                    ActivityCompat.requestPermissions(mActivity,new String[]{
                        permissions},permissionCode);
            }else{
                checkResult = true;
            }
        }else{
            checkResult = true;
        }

        return checkResult;
    }

    /**
     * Dialog texts shown by the two dialogs above.
     */
    private final String OKTip = "OK";
    private final String StorageTip = "In order to save additonal game data on your devices, please allow access to \"Storage\". ";
    private final String DisabledTip = "Game will be disabled if you don't allow the permissions";
    private final String DeniedTip = "If you have already denied the access, the game will be disabled. You can agree to it in the Application Settings on your device in order to play the game.";
}
