/*
 * Carries a package name and an untyped map across processes as a Parcelable. writeToParcel writes
 * the name and then the map, and the Parcel constructor, reached through CREATOR, reads them back
 * in that same order, so the two must always change together.
 */
package com.melsalia.pluginapk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class PluginData implements Parcelable {

    private String packageName;
    private Map data;

    public PluginData() {
    }

    public PluginData(String packageName, Map data) {
        this.packageName = packageName;
        this.data = data;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Map getData() {
        return data;
    }

    public void setData(Map data) {
        this.data = data;
    }


    protected PluginData(Parcel in) {
        packageName = in.readString();
        data = in.readHashMap(HashMap.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeMap(data);
    }

    /**
     * IPluginService.Stub uses it to rebuild incoming PluginData arguments.
     */
    public static final Creator CREATOR = new PluginDataCreator();
}
