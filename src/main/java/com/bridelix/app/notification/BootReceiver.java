/*
 * On any broadcast it receives, re-applies the notification job schedule; the intent's action is
 * not checked.
 */
package com.bridelix.app.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationScheduler.sync(context);
    }
}
