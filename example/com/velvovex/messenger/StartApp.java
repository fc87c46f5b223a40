/*
 * Drives one start of the messenger app end to end. Through Host it installs three apps, serves
 * two SMS messages and records one click, then starts the app service with standard error
 * silenced. It then builds the main activity, moves the pager page by page and prints what each
 * page's views hold. texts and rowText flatten a list's laid-out rows into strings.
 */
package com.velvovex.messenger;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.velvovex.messenger.activity.PowerfulMessengerMain;
import com.velvovex.messenger.apps.AppUsageSorter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app the way Android does, with Robolectric as the host, and prints what each of the
 * four pages of the main screen shows: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Host.installApp("com.whatsapp", "WhatsApp");
        Host.installApp("org.telegram.messenger", "Telegram");
        Host.installApp("com.viber.voip", "Viber");
        Host.serveSms(new String[]{"+15550001", "See you at eight"}, new String[]{"+15550002", "Call me back"});
        AppUsageSorter.recordClick(RuntimeEnvironment.getApplication(), "com.whatsapp");
        // The app's scan prints a stack trace for each of the 120 messenger packages it does not find.
        PrintStream err = System.err;
        // Standard error goes to a discarded buffer only around the service start, then is
        // restored so later output still prints.
        System.setErr(new PrintStream(new ByteArrayOutputStream()));
        Host.startAppService();
        System.setErr(err);

        // setup() takes the activity through create, start and resume, so the first page is laid
        // out before it is read.
        PowerfulMessengerMain main = Robolectric.buildActivity(PowerfulMessengerMain.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        System.out.println("Messenger apps: " + texts(main.findViewById(R.id.rv_app_list)));
        System.out.println("Ad on the apps page: " + (main.findViewById(R.id.ad_one).getVisibility() == View.VISIBLE));
        showPage(pager, 1);
        System.out.println("Web shortcuts: " + ((AdapterView) main.findViewById(R.id.gv)).getAdapter().getCount());
        showPage(pager, 2);
        System.out.println("Messages: " + texts(main.findViewById(R.id.sms_listview)));
        showPage(pager, 3);
        System.out.println("Statistics: total " + ((TextView) main.findViewById(R.id.tv_click_count)).getText()
                + ", rows " + texts(main.findViewById(R.id.rv_click_apps)));
    }

    private static void showPage(ViewPager pager, int page) {
        // Idling the main looper after the page change lets the pager attach that page's fragment,
        // so its views can be found from the activity.
        pager.setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of a list's rows, as they are shown. */
    private static String texts(View list) {
        StringBuilder out = new StringBuilder();
        ViewGroup group = (ViewGroup) list;
        // Only the rows the list currently holds as child views are read, so rows scrolled out of
        // view are not printed.
        for (int i = 0; i < group.getChildCount(); i++) {
            out.append(i == 0 ? "" : " | ").append(rowText(group.getChildAt(i)));
        }
        return out.toString();
    }

    private static String rowText(View row) {
        if (!(row instanceof ViewGroup)) {
            return row instanceof TextView ? ((TextView) row).getText().toString() : "";
        }
        StringBuilder out = new StringBuilder();
        ViewGroup group = (ViewGroup) row;
        // Depth first: texts of nested TextViews join with one space and empty texts add nothing,
        // so a row holding "WhatsApp", an empty view and "3" reads "WhatsApp 3".
        for (int i = 0; i < group.getChildCount(); i++) {
            String text = rowText(group.getChildAt(i));
            out.append(out.length() == 0 || text.isEmpty() ? "" : " ").append(text);
        }
        return out.toString();
    }
}
