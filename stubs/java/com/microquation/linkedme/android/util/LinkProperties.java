// Stand-in for the LinkedME deep-link SDK (com.microquation.linkedme), not served by any registry: only the members this app calls, obfuscated names kept as its callers use them.
package com.microquation.linkedme.android.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * The properties of a deep link, delivered in the "lmLinkProperties" extra: a() = the control
 * parameters (key/value pairs), c() = the feature name.
 */
public class LinkProperties implements Parcelable {

    private final HashMap<String, String> controlParams = new HashMap<>();
    private String feature;

    public LinkProperties(String feature, Map<String, String> controlParams) {
        this.feature = feature;
        this.controlParams.putAll(controlParams);
    }

    protected LinkProperties(Parcel in) {
        feature = in.readString();
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            controlParams.put(in.readString(), in.readString());
        }
    }

    public HashMap<String, String> a() {
        return controlParams;
    }

    public String c() {
        return feature;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(feature);
        dest.writeInt(controlParams.size());
        for (java.util.Map.Entry<String, String> entry : controlParams.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    public static final Creator<LinkProperties> CREATOR = new Creator<LinkProperties>() {
        @Override
        public LinkProperties createFromParcel(Parcel in) {
            return new LinkProperties(in);
        }

        @Override
        public LinkProperties[] newArray(int size) {
            return new LinkProperties[size];
        }
    };
}
