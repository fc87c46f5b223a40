/*
 * Feeds posted notifications into the notification listener service and checks which ones it
 * reposts through the notification manager. The helper builds a notification with a title, text
 * and icon and wraps it as if the given package had posted it just now, under the current user.
 * Posts from the system UI package and from this app's own package produce no repost. Each post
 * from another package produces one repost with the same title and text, on a channel of its own,
 * which opens the sending app when tapped.
 */
package com.velvovex.messenger.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.velvovex.messenger.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HandServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static StatusBarNotification posted(String packageName, String title, String text) {
        // The source notification uses the "chat" channel, while the repost is expected on a
        // different one.
        Notification notification = new Notification.Builder(RuntimeEnvironment.getApplication(), "chat")
                .setContentTitle(title).setContentText(text).setSmallIcon(android.R.drawable.ic_dialog_email).build();
        // The arguments are the package, the op package, id 1, no tag, uid and pid 0, the
        // notification, the current user, no override group key, and the post time.
        return new StatusBarNotification(packageName, packageName, 1, null, 0, 0, notification,
                Process.myUserHandle(), null, System.currentTimeMillis());
    }

    @Test
    public void repostsAnotherAppsNotificationButNotASystemOne() throws Exception {
        // Only one messaging app is installed in this test. The last post comes from a package
        // that is not installed and is still reposted.
        Host.installApp("com.whatsapp", "WhatsApp");
        HandService service = Robolectric.setupService(HandService.class);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        service.onNotificationPosted(posted("com.android.systemui", "USB", "Charging"));
        service.onNotificationPosted(posted(app.getPackageName(), "Anna", "Hi"));
        // Neither the system UI post nor the post from this app's own package produced a repost.
        assertEquals(0, shadowOf(manager).size());

        service.onNotificationPosted(posted("com.whatsapp", "Anna", "See you at eight"));

        assertEquals(1, shadowOf(manager).size());
        Notification repost = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Anna", repost.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("See you at eight", repost.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("messages", repost.getChannelId());
        // The repost's content intent launches the sending app's package, read back through the
        // pending intent's saved intent.
        assertEquals("com.whatsapp", shadowOf(repost.contentIntent).getSavedIntent().getComponent().getPackageName());

        service.onNotificationPosted(posted("org.telegram.messenger", "Ben", "Hello"));
        assertEquals(2, shadowOf(manager).size());
    }
}
