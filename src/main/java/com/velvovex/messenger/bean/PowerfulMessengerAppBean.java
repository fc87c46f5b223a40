/*
 * Holds one app's label, icon, package name and click count, filled from the package manager by
 * fromPackage. Its ordering ranks beans by click count, highest first, so sorting a list puts the
 * most used apps at the front. Only the label and the click count travel through a parcel; a bean
 * rebuilt from one has a null icon and package name.
 */
package com.velvovex.messenger.bean;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public final class PowerfulMessengerAppBean implements Parcelable, Comparable {
    public static final Creator<PowerfulMessengerAppBean> CREATOR = new Creator<PowerfulMessengerAppBean>() {
        public PowerfulMessengerAppBean createFromParcel(Parcel parcel) {
            return new PowerfulMessengerAppBean(parcel);
        }

        public PowerfulMessengerAppBean[] newArray(int size) {
            return new PowerfulMessengerAppBean[size];
        }
    };
    private long clickCount;
    private Drawable icon;
    private String label;
    private String packageName;

    public int describeContents() {
        return 0;
    }

    /**
     * A bean comes back even when the package is missing: on NameNotFoundException the trace is
     * printed and the bean keeps a null label, icon and package name and a count of zero.
     */
    public static PowerfulMessengerAppBean fromPackage(Context context, String packageName) {
        PowerfulMessengerAppBean bean = new PowerfulMessengerAppBean();
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            bean.label = String.valueOf(packageInfo.applicationInfo.loadLabel(packageManager));
            bean.icon = packageInfo.applicationInfo.loadIcon(packageManager);
            // Starts at zero; a stored count is set later with setClickCount.
            bean.clickCount = 0;
            bean.packageName = packageName;
            return bean;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return bean;
        }
    }

    public PowerfulMessengerAppBean() {
    }

    // Orders by click count, highest first
    public int compareClicks(PowerfulMessengerAppBean other) {
        // Example: counts 3 and 7 give 1 here, so the bean with 3 sorts after the one with 7;
        // equal counts give 0, and a stable sort keeps their input order.
        if (this.clickCount < other.clickCount) {
            return 1;
        }
        return this.clickCount == other.clickCount ? 0 : -1;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setClickCount(long clickCount) {
        this.clickCount = clickCount;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Reads fields in the order writeToParcel writes them, label then click count, and the two
     * must stay in step.
     */
    protected PowerfulMessengerAppBean(Parcel parcel) {
        this.label = parcel.readString();
        this.clickCount = parcel.readLong();
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public int compareTo(Object obj) {
        // The cast is unchecked, so comparing with an object that is not a bean throws
        // ClassCastException.
        return compareClicks((PowerfulMessengerAppBean) obj);
    }

    public long getClickCount() {
        return this.clickCount;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.label);
        parcel.writeLong(this.clickCount);
    }
}
