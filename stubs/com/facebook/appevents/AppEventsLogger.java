// Stand-in for Facebook's app-event logging (not rebuilt): no events are sent.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {
    public static void activateApp(Context context) {
    }
}
