/*
 * Serializable paging body for the v1 list calls; the empty constructor asks for the first page,
 * the two-argument one for a following page.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

/**
 * Paging of the v1 list calls: start is the nextStart of the previous page, count its
 * defaultCount; both null ask for the first page.
 */
public class BaseRequestBody implements Serializable {

    public Long start;

    public Integer count;

    public BaseRequestBody() {
    }

    /**
     * Boxes both primitives, so neither field is null after this constructor.
     */
    public BaseRequestBody(long start, int count) {
        this.start = start;
        this.count = count;
    }
}
