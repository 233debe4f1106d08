/*
 * Holds a home_uid and an optional post_id, both nullable Long values.
 */
package com.fenterel.totoro.data.net.model.request;

import java.io.Serializable;

public class SquareMinePostBody implements Serializable {
    public Long home_uid; // 群主id
    public Long post_id; // 回复时传
}
