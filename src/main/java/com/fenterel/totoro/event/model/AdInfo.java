/*
 * Read-only record of one ad event: an EventType, its time, a union id, free text, an
 * other-channel number, a pass-back id and an AdAppInfo, assembled through Builder. The builder
 * writes app fields straight into its own AdAppInfo, and build() hands that same object to each
 * AdInfo. Builder edits made after build() therefore show in infos already built. setOtherChannel
 * and setIdPassBack store their value on the builder and inside the AdAppInfo.
 */
package com.fenterel.totoro.event.model;

import java.io.Serializable;

public class AdInfo implements Serializable {
    private AdAppInfo adAppInfo;
    private long eventTime;
    private EventType eventType;
    private String id_pass_back;
    private String otherInfo;
    private long otherChannel;
    private String unionId;

    public static class Builder {
        /**
         * Each builder starts with a new AdAppInfo. setAdAppInfo replaces it, so app setters
         * called before it are lost.
         */
        private AdAppInfo adAppInfo = new AdAppInfo();
        private long eventTime;
        private EventType eventType;
        private String idPassBack;
        /**
         * Starts as an empty string, so getOtherInfo is non-null unless setOtherInfo(null) is
         * called.
         */
        private String otherInfo = "";
        private long otherChannel;
        private String unionId;

        public Builder setUnionId(String val) {
            this.unionId = val;
            return this;
        }

        public Builder setPackageName(String val) {
            this.adAppInfo.packageName = val;
            return this;
        }

        public Builder setName(String val) {
            this.adAppInfo.name = val;
            return this;
        }

        public Builder setVersionName(String val) {
            this.adAppInfo.versionName = val;
            return this;
        }

        public Builder setEventTime(long val) {
            this.eventTime = val;
            return this;
        }

        public Builder setEventType(EventType val) {
            this.eventType = val;
            return this;
        }

        public Builder setChannel(Channel channel) {
            this.adAppInfo.channel = channel;
            return this;
        }

        public Builder setOtherInfo(String otherInfo) {
            this.otherInfo = otherInfo;
            return this;
        }

        /**
         * Sets both copies. A later setAdAppInfo keeps the builder's copy but not the one in the
         * replaced AdAppInfo; setIdPassBack behaves the same way.
         */
        public Builder setOtherChannel(long otherChannel) {
            this.otherChannel = otherChannel;
            this.adAppInfo.other_channel = otherChannel;
            return this;
        }

        public Builder setIdPassBack(String idPassBack) {
            this.idPassBack = idPassBack;
            this.adAppInfo.id_pass_back = idPassBack;
            return this;
        }

        public Builder setAdAppInfo(AdAppInfo adAppInfo) {
            this.adAppInfo = adAppInfo;
            return this;
        }

        public Builder setMinAppRunningTime(long minAppRunningTime) {
            this.adAppInfo.minAppRunningTime = minAppRunningTime;
            return this;
        }

        public Builder setType(String type) {
            this.adAppInfo.type = type;
            return this;
        }

        /**
         * Each call makes a new AdInfo that shares the builder's AdAppInfo.
         */
        public AdInfo build() {
            return new AdInfo(this);
        }
    }

    public enum EventType {
        DOWNLOAD_START,
        DOWNLOAD_COMPLETE,
        APP_INSTALLED,
        APP_RUNNING
    }

    /**
     * adAppInfo is the builder's object itself, not a copy.
     */
    private AdInfo(Builder builder) {
        this.unionId = builder.unionId;
        this.eventTime = builder.eventTime;
        this.eventType = builder.eventType;
        this.adAppInfo = builder.adAppInfo;
        this.otherInfo = builder.otherInfo;
        this.otherChannel = builder.otherChannel;
        this.id_pass_back = builder.idPassBack;
    }

    public EventType getEventType() {
        return this.eventType;
    }

    public String getUnionId() {
        return this.unionId;
    }

    public long getEventTime() {
        return this.eventTime;
    }

    public AdAppInfo getAdAppInfo() {
        return this.adAppInfo;
    }

    public String getOtherInfo() {
        return this.otherInfo;
    }

    public long getOtherChannel() {
        return this.otherChannel;
    }

    public String getIdPassBack() {
        return this.id_pass_back;
    }

    @Override
    public String toString() {
        return "AdInfo{eventType=" + this.eventType + ", unionId='" + this.unionId + '\'' + ", eventTime=" + this.eventTime + ", adAppInfo=" + this.adAppInfo + ", otherInfo='" + this.otherInfo + '\'' + ", otherChannel=" + this.otherChannel + ", id_pass_back='" + this.id_pass_back + '\'' + '}';
    }
}
