/*
 * Holds a sid and a post_id, both boxed, so either may be null.
 */
package com.fenterel.totoro.data.net.model.request;

import java.io.Serializable;

public class SquareDetailsBody implements Serializable {

    public Long sid;
    public Long post_id;
}
