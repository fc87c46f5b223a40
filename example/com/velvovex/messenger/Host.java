package com.velvovex.messenger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import com.velvovex.messenger.service.PowerfulMessengerAppService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part that a phone would supply, under Robolectric: installed apps, the SMS provider,
 * the READ_SMS grant and the bound service's binder.
 */
public class Host {

    /** Installs a package with a label and a launcher activity. */
    public static void installApp(String packageName, String label) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        // The launcher activity is always the package name plus ".Main", and it gets a
        // MAIN/LAUNCHER filter so queries for launcher intents resolve this package.
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    /** Serves the rows {address, body} for content://sms/ and grants READ_SMS. */
    public static void serveSms(String[]... rows) {
        // Set before the provider is created, because query reads this static on every call; the
        // rows stay shared by every provider instance until the next serveSms.
        SmsProvider.rows = rows;
        Robolectric.setupContentProvider(SmsProvider.class, "sms");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_SMS");
    }

    /**
     * Creates the app service, waits for its scan of the installed apps and hands its binder to
     * every bindService for it.
     */
    public static PowerfulMessengerAppService startAppService() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        PowerfulMessengerAppService service = Robolectric.setupService(PowerfulMessengerAppService.class);
        // Polls at most 500 times with 10 ms sleeps, so it gives up after roughly five seconds;
        // the main looper is idled each round so main-thread work queued meanwhile runs, and the
        // service is returned even if getApps is still null.
        for (int i = 0; i < 500 && service.getApps() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PowerfulMessengerAppService.class), service.onBind(null));
        return service;
    }

    public static class SmsProvider extends ContentProvider {
        static String[][] rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "address", "body"});
            // Projection, selection and sort order are ignored: every row is returned, with _id
            // set to its index, so two served rows get ids 0 and 1.
            for (int i = 0; i < rows.length; i++) {
                cursor.addRow(new Object[]{i, rows[i][0], rows[i][1]});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
