/*
 * Rebuilds a PluginData from a parcel through its protected constructor, and makes typed arrays
 * for the Parcelable machinery.
 */
package com.melsalia.pluginapk.model;

import android.os.Parcel;
import android.os.Parcelable;

final class PluginDataCreator implements Parcelable.Creator {
    @Override
    public final PluginData createFromParcel(Parcel parcel) {
        return new PluginData(parcel);
    }

    public final PluginData[] newArray(int size) {
        return new PluginData[size];
    }
}
