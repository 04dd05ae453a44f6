/*
 * Only logs a fixed state-change message through TalvilinUtils when a broadcast arrives; the
 * intent is never read.
 */
package com.talvilin.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TalvilinInternetListener extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        TalvilinUtils.getInstance().Log("TalvilinInternetListener state change");
    }
}
