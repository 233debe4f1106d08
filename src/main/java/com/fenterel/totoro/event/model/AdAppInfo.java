/*
 * Carries an advertised app's identity, channels and timing. equals and hashCode are keyed on
 * packageName and versionName, and the Parcel format is written by hand. writeToParcel and
 * readFromParcel must list the fields in the same order, because the Parcel stores only values.
 * CREATOR builds an empty instance and fills it through readFromParcel.
 */
package com.fenterel.totoro.event.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * Serializable description of an advertised app and its task timing. It is also Parcelable, so the
 * plugin host can pass it through IAppRunningListener.
 */
public class AdAppInfo implements Serializable, Parcelable {
    public String name;
    public String packageName;
    public String versionName;
    /**
     * May be null; isMainTaskChannel and the parcel code both allow for that.
     */
    @Nullable
    public Channel channel;
    public Channel fromChannel;
    public long appRunningTime;
    /**
     * Defaults to 120000 ms, two minutes, until the builder or a parcel sets it.
     */
    public long minAppRunningTime = 120000;
    /**
     * -1 means no deadline; isDead treats any negative value as never expired.
     */
    public long deadLine = -1;
    public long other_channel;
    public String id_pass_back;
    public String type;
    public long focusTime;

    @Override
    public boolean equals(Object obj) {
        boolean isEqual = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AdAppInfo)) {
            return false;
        }
        AdAppInfo adAppInfo = (AdAppInfo) obj;
        // Two infos differ when packageName or versionName differs; a null packageName on the
        // other object throws. hashCode matches.
        if (!adAppInfo.packageName.equals(this.packageName) || !TextUtils.equals(adAppInfo.versionName, this.versionName)) {
            isEqual = false;
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal infos get the same hash;
        // Arrays.hashCode accepts null elements.
        return java.util.Arrays.hashCode(new Object[]{packageName, versionName});
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AdAppInfo> CREATOR = new Parcelable.Creator<AdAppInfo>() {
        @Override
        public AdAppInfo createFromParcel(Parcel in) {
            AdAppInfo info = new AdAppInfo();
            info.readFromParcel(in);
            return info;
        }

        @Override
        public AdAppInfo[] newArray(int size) {
            return new AdAppInfo[size];
        }
    };

    /**
     * Writes the fields in declaration order; the channels go as enum names, null as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(packageName);
        dest.writeString(versionName);
        dest.writeString(channel == null ? null : channel.name());
        dest.writeString(fromChannel == null ? null : fromChannel.name());
        dest.writeLong(appRunningTime);
        dest.writeLong(minAppRunningTime);
        dest.writeLong(deadLine);
        dest.writeLong(other_channel);
        dest.writeString(id_pass_back);
        dest.writeString(type);
        dest.writeLong(focusTime);
    }

    /**
     * Reads back what writeToParcel wrote, in the same order.
     */
    public void readFromParcel(Parcel in) {
        name = in.readString();
        packageName = in.readString();
        versionName = in.readString();
        String channelName = in.readString();
        // valueOf throws IllegalArgumentException for a name that is not a Channel constant; a
        // null name stays null.
        channel = channelName == null ? null : Channel.valueOf(channelName);
        String fromChannelName = in.readString();
        fromChannel = fromChannelName == null ? null : Channel.valueOf(fromChannelName);
        appRunningTime = in.readLong();
        minAppRunningTime = in.readLong();
        deadLine = in.readLong();
        other_channel = in.readLong();
        id_pass_back = in.readString();
        type = in.readString();
        focusTime = in.readLong();
    }

    /**
     * True only when a deadline is set and has passed. deadLine 1000 with the clock at 2000 is
     * dead, and deadLine -1 never is. The value is compared with System.currentTimeMillis, so it
     * is in epoch milliseconds.
     */
    public boolean isDead() {
        return this.deadLine >= 0 && this.deadLine < System.currentTimeMillis();
    }

    /**
     * A null channel counts as not main-task; otherwise Channel decides, giving true only for
     * SHAN_DIAN_SHUA, WAN_DOU_JIA_WALL and BAI_DU_WALL.
     */
    public boolean isMainTaskChannel() {
        return this.channel != null && this.channel.isMainTaskChannel();
    }

    @Override
    public String toString() {
        return "AdAppInfo{packageName='" + this.packageName + '\'' + ", name='" + this.name + '\'' + ", versionName='" + this.versionName + '\'' + ", channel=" + this.channel + ", fromChannel=" + this.fromChannel + ", appRunningTime=" + this.appRunningTime + ", minAppRunningTime=" + this.minAppRunningTime + ", deadLine=" + this.deadLine + ", other_channel=" + this.other_channel + ", id_pass_back='" + this.id_pass_back + '\'' + ", type='" + this.type + '\'' + ", focusTime=" + this.focusTime + '}';
    }
}
