/*
 * Holds an id, a nullable pageId and a page size as public fields.
 */
package com.fenterel.totoro.data.net.model.request;

import java.io.Serializable;

public class CommentBody implements Serializable {
    public long id;
    public Long pageId;
    public int pageSize;
}
