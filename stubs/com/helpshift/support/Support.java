// Stand-in for the Helpshift customer-support SDK (a service, not rebuilt): each call opens the
// matching Helpshift screen as an activity, named by its action.
package com.helpshift.support;

import android.app.Activity;
import android.content.Intent;

public class Support {
    public static final String ACTION_CONVERSATION = "com.helpshift.support.CONVERSATION";
    public static final String ACTION_FAQS = "com.helpshift.support.FAQS";

    public static void showConversation(Activity activity) {
        activity.startActivity(new Intent(ACTION_CONVERSATION));
    }

    public static void showFAQs(Activity activity) {
        activity.startActivity(new Intent(ACTION_FAQS));
    }
}
