// Stand-in for the LinkedME deep-link SDK (com.microquation.linkedme), not served by any registry: only the members this app calls, obfuscated names kept as its callers use them.
package com.microquation.linkedme.android.indexing;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The content object of a deep link, delivered in the "lmUniversalObject" extra. The app reads
 * nothing from it, so it carries nothing here.
 */
public class LMUniversalObject implements Parcelable {

    public LMUniversalObject() {
    }

    protected LMUniversalObject(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<LMUniversalObject> CREATOR = new Creator<LMUniversalObject>() {
        @Override
        public LMUniversalObject createFromParcel(Parcel in) {
            return new LMUniversalObject(in);
        }

        @Override
        public LMUniversalObject[] newArray(int size) {
            return new LMUniversalObject[size];
        }
    };
}
