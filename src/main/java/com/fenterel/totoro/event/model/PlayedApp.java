/*
 * Records that a package from a channel was played, stamped with the time of creation, and carries
 * it across a Parcel. The parcel holds packageName, the channel name, playedTime, then
 * statisticsCollected as an int, and the private Parcel constructor reads them back in that order.
 */
package com.fenterel.totoro.event.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PlayedApp implements Serializable, Parcelable {
    public String packageName;
    public Channel channel;
    public long playedTime = -1;
    public boolean statisticsCollected = false;

    public PlayedApp(String packageName, Channel channel) {
        this.packageName = packageName;
        this.channel = channel;
        playedTime = System.currentTimeMillis();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * For IPluginHostService.getPlayedApps; the channel goes as its enum name, null as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(channel == null ? null : channel.name());
        dest.writeLong(playedTime);
        // The boolean is written as 1 or 0, and the reader treats any non-zero int as true.
        dest.writeInt(statisticsCollected ? 1 : 0);
    }

    private PlayedApp(Parcel in) {
        packageName = in.readString();
        String channelName = in.readString();
        // valueOf throws for a name that is not a Channel constant; a null name stays null.
        channel = channelName == null ? null : Channel.valueOf(channelName);
        playedTime = in.readLong();
        statisticsCollected = in.readInt() != 0;
    }

    public static final Parcelable.Creator<PlayedApp> CREATOR = new Parcelable.Creator<PlayedApp>() {
        @Override
        public PlayedApp createFromParcel(Parcel in) {
            return new PlayedApp(in);
        }

        @Override
        public PlayedApp[] newArray(int size) {
            return new PlayedApp[size];
        }
    };
}
