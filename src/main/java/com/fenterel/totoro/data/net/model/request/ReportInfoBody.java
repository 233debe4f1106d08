package com.fenterel.totoro.data.net.model.request;

import java.io.Serializable;

/**
 * Meaning of type_id depends on type: 1 means an article id, 2 a comment id.
 */
public class ReportInfoBody implements Serializable {
    /**
     * type : Integer	input	文章or 评论 1 文章 2 评论
     * type_id : Integer	input	type=1 type_id=文章id type=2 type_id=评论id
     */


    public int type;
    public long type_id;
}
