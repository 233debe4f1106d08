/*
 * A generic envelope whose data field takes the type argument T, next to a status code, a message,
 * a request id and a paging flag.
 */
package com.fenterel.totoro.data.net.model.news;

import java.io.Serializable;

public class BaseNewsResponse<T> implements Serializable {
    public boolean has_more;
    public String msg;
    public long ret;
    public String req_id;
    public T data;
}
