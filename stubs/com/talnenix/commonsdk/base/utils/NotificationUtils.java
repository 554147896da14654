/*
 * Replacement for the common SDK's NotificationUtils: local notifications posted through
 * NotificationManager after a delay on the main looper.
 */
package com.talnenix.commonsdk.base.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

public class NotificationUtils {
    private static final String CHANNEL_ID = "local_notifications";
    private static NotificationUtils sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private int mLastId;

    public static synchronized NotificationUtils getInstance() {
        if (sInstance == null) {
            sInstance = new NotificationUtils();
        }
        return sInstance;
    }

    /** Posts a notification with text as its body once seconds have passed. */
    public void sendNotification(Activity activity, String text, long seconds) {
        mContext = activity.getApplicationContext();
        final int id = ++mLastId;
        mHandler.postDelayed(() -> show(id, text), seconds * 1000);
    }

    private void show(int id, String text) {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(mContext, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(mContext);
        }
        builder.setContentTitle(mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()))
                .setContentText(text)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setAutoCancel(true);
        manager.notify(id, builder.build());
    }

    /** Drops the notifications still waiting and removes the ones shown. */
    public void cancelAllNotification() {
        mHandler.removeCallbacksAndMessages(null);
        if (mContext != null) {
            ((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        }
    }
}
