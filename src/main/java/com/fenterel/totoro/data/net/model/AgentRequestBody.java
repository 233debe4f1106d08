/*
 * Builds the task market request by chaining setters; the boxed fields stay null until set, so
 * only the chosen filters are sent.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

/**
 * Request of the task market (agent/task/available).
 */
public class AgentRequestBody implements Serializable {

    /**
     * Page marker returned by the previous page; null for the first page.
     */
    public String page_num;

    /**
     * Boxed so an unset size stays null and, with ApiClient's Gson defaults, is left out of the
     * JSON.
     */
    public Integer page_size;

    public Boolean hide;

    public Integer tag_id;

    public Double latitude;

    public Double longitude;

    public AgentRequestBody() {
    }

    public AgentRequestBody(int pageSize) {
        this.page_size = pageSize;
    }

    public AgentRequestBody(String pageNum, int pageSize) {
        this.page_num = pageNum;
        this.page_size = pageSize;
    }

    public AgentRequestBody setPageNum(String pageNum) {
        this.page_num = pageNum;
        return this;
    }

    public AgentRequestBody setHide(boolean hide) {
        this.hide = hide;
        return this;
    }

    public AgentRequestBody setTagId(int tagId) {
        this.tag_id = tagId;
        return this;
    }

    /**
     * Both coordinates are set together, so this setter never leaves a request with only one of
     * them.
     */
    public AgentRequestBody setLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        return this;
    }
}
