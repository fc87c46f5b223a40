package com.velvovex.messenger.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.velvovex.messenger.R;
import com.velvovex.messenger.util.Branch;

import java.lang.reflect.Method;

public class HandService extends NotificationListenerService {
    private static final String CHANNEL_ID = "messages";
    private int postCount;
    private String lastPackage = "";

    /**
     * This app's notification for one just posted by packageName: the original's title and text,
     * this app's icon, and a tap that opens the posting app when it has a launch activity.
     */
    private static Notification createNotification(Context context, String packageName, Notification notification) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        PendingIntent tap = launch == null ? null : PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT);
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(notification.extras.getCharSequence(Notification.EXTRA_TITLE))
                .setContentText(notification.extras.getCharSequence(Notification.EXTRA_TEXT))
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build();
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        final String packageName = sbn.getPackageName();
        Branch.NoOpAction countPost = new Branch.NoOpAction() {
            public void onTrue() {
                postCount++;
            }
        };
        Branch.NoOpAction postAction = new Branch.NoOpAction() {
            public void onTrue() {
                Notification handNotification = null;
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(HandService.this);
                try {
                    // The method is invoked with a null receiver, so it must be static; any
                    // failure leaves handNotification null and nothing is posted.
                    Method method = HandService.class.getDeclaredMethod("createNotification", new Class[]{Context.class, String.class, Notification.class});
                    method.setAccessible(true);
                    handNotification = (Notification)method.invoke(null, new Object[]{HandService.this, packageName, sbn.getNotification()});
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Branch.select(!(TextUtils.isEmpty(lastPackage) || lastPackage.equals(packageName)))
                        .dispatch(countPost);
                lastPackage = packageName;

                if (handNotification != null) {

                    // The id is postCount after the package check above, so posts from A, A, B, A
                    // get ids 0, 0, 1, 2: only a repeat from the same app replaces the last one.
                    notificationManager.notify(postCount, handNotification);
                }
            }
        };
        // Skips system packages and this app's own package, so reposted notifications are not
        // picked up again.
        Branch.select(!(packageName.contains("com.android") || getPackageName().equals(packageName)))
                .dispatch(postAction);
    }

}
