/*
 * Finds which entries of a fixed list of messenger package names are installed and turns each one
 * found into a bean with its label and icon. loadInstalledApps does the package lookups on a new
 * thread and holds the caller's context only weakly. It then posts the finished list to the
 * handler made with the scanner, so the callback runs on that handler's thread. Packages are
 * checked in array order, so the delivered list keeps that order and holds only installed entries.
 */
package com.velvovex.messenger.apps;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.velvovex.messenger.bean.PowerfulMessengerAppBean;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class InstalledAppScanner implements AppListCallbacks {
    /**
     * The scan checks every entry of this array in order; names not installed are skipped without
     * error.
     */
    private static final String[] sMessengerPackages = new String[]{"om.google.android.apps.fireball", "im.allo", "com.google.android.apps.tachyon", "om.glidetalk.glideapp", "com.android.mms", "com.android.email", "com.android.sms", "com.sec.chaton", "com.google.android.gm", "com.jb.gosms", "com.jb.gosms.aemoji", "com.jb.gosmspro.theme.go", "com.jb.gosms.plugin.gochat", "com.google.android.talk", "com.facebook.katana", "com.facebook.orca", "com.google.android.apps.messaging", "com.whatsapp", "com.aleskovacic.messenger", "org.telegram.messenger", "com.snapchat.android", "com.woow.talk", "com.bsb.hike", "com.imo.android.imoim", "com.kakao.talk", "jp.naver.line.android", "com.yahoo.mobile.client.android.im", "com.nimbuzz", "kik.android", "com.instanza.baba", "com.sgiggle.production", "com.icq.mobile.client", "ru.mail", "org.telegram.messenger.erick", "com.bbm", "com.skype.raider", "com.viber.voip", "com.tencent.mm", "com.igg.android.linkmessenger", "com.calea.echo", "org.thoughtcrime.securesms", "com.truecaller.messenger", "ironroad.vms", "org.telegram.plus", "com.xiaomi.channel", "org.kontalk", "com.gmessenger.gmessenger", "com.invi.android", "org.getgemsmessenger.app", "com.halici.pyramid", "com.smartvia.match_chn", "ms.blabber.messenger", "de.shapeservices.impluslite", "com.clipdis.clipdisformessenger", "com.vapc.squre", "com.upwork.android", "dev.de.dpag.simsme", "com.path.paperboy", "im.fsn.messenger", "com.ansa.messenger", "com.reelmessenger", "com.turkcell.bip", "kr.co.tictocplus", "com.learnanything.classmessenger", "com.keechat.client", "com.appredeem.smugchat", "ch.threema.app", "com.invi.messenger", "com.viettel.mocha.app", "com.vipole.client", "com.zohib.android", "org.apache.android.xmpp", "com.me.xapp.product.xface", "com.hipchat", "com.getflow.messengeree", "com.fourtalk.im", "com.abewy.android.apps.klyph.messenger", "com.liquable.nemo", "sg.bigo", "lifeisbetteron.com", "com.jott.android.jottmessenger", "com.unearby.sayhi", "com.myyearbook.m", "com.jnj.mocospace.android", "net.lovoo.android", "com.badoo.mobile", "com.voyager.babble", "im.dasher", "com.gowiper.android", "com.moez.QKSMS", "com.hejjo.app", "com.omtech.uandme", "com.cyberlink.U", "ru.st1ng.vk", "com.chikka.gero", "com.textmeinc.textme", "free.text.sms", "com.mplusapp", "com.palringo.android", "co.inbox.messenger", "com.glidetalk.glideapp", "com.rounds.android", "com.catfiz", "air.com.bilye.b_messenger_lite", "com.voxofon", "com.oovoo", "com.tuenti.messenger", "com.litebig.messenger", "mic.messenger.im", "com.rokoroku.lolmessengerv2", "com.azarlive.android", "com.beetalk", "com.minus.android", "com.chopchat.mobile", "com.tencent.mobileqqi", "com.alibaba.android.rimet", "com.hellochat.android", "com.tencent.tim"};
    /**
     * A Handler made with no arguments binds to the Looper of the thread that builds the scanner,
     * so the scanner must be made on a thread with a Looper, such as the main thread.
     */
    private Handler mainHandler = new Handler();

    /**
     * An unknown name makes getPackageInfo throw NameNotFoundException, which is printed and
     * leaves packageInfo null, so the answer is false rather than an exception.
     */
    private static boolean isInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    // Scans the known messenger packages off the main thread and delivers the result on the main thread
    public void loadInstalledApps(Context context, OnAppsLoaded callback) {
        // Only a weak reference goes into the thread, so a running scan does not keep the caller's
        // context alive.
        final WeakReference<Context> weakReference = new WeakReference<>(context);
        new Thread(new Runnable() {
            public void run() {

                // Filled only on the worker thread and handed off once through post, so no other
                // thread touches it while it is built.
                final LinkedList<PowerfulMessengerAppBean> apps = new LinkedList<>();
                for (String packageName : InstalledAppScanner.sMessengerPackages) {
                    // The context is fetched again for each package, so a context collected
                    // mid-scan stops the loop at the next package.
                    Context context = weakReference.get();
                    if (context == null) {
                        // Returning here drops the partial list, and the callback is never posted.
                        return;
                    }
                    if (InstalledAppScanner.isInstalled(context, packageName)) {
                        // fromPackage does its own second lookup to load the label and icon.
                        apps.add(PowerfulMessengerAppBean.fromPackage(context, packageName));
                    }
                }
                // The callback runs once per load, after the whole list is built, even if no
                // package was found; a scan whose context was collected stops without it.
                InstalledAppScanner.this.mainHandler.post(new Runnable() {
                    public void run() {
                        // Runs on the handler's thread, which lets the callback update views when
                        // that is the main thread.
                        callback.onAppsLoaded(apps);
                    }
                });
            }
        }).start();
    }
}
