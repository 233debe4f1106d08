/*
 * Extends BaseModel with a recommended task id and its picture URL.
 */
package com.fenterel.totoro.data.net.model;

public class RecommendTask extends BaseModel {

    /**
     * 被推荐的任务id
     */
    public long taskId;
    /**
     * 被推荐的图片url
     */
    public String picUrl;


}
