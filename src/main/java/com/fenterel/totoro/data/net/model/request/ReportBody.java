package com.fenterel.totoro.data.net.model.request;

import java.io.Serializable;

/**
 * reason holds screenshot URIs joined by commas, not free text.
 */
public class ReportBody implements Serializable {

    /**
     * type : Integer
     * type_id : Integer 举报文章id
     * report_type : Integer 举报类型
     * content : String 举报信息
     * o_uid : Integer 被举报id
     * reason : String 举报截图uri多个用逗号分开
     */

    public int type;
    public long type_id;
    public int report_type;
    public String content;
    public long o_uid;
    public String reason;
}
