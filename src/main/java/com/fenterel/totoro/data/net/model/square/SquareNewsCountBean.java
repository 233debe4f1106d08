/*
 * Carries four boxed counters that stay null until set, plus three int codes 0 to 2 that nothing
 * in this class ties to a counter.
 */
package com.fenterel.totoro.data.net.model.square;

import java.io.Serializable;

public class SquareNewsCountBean implements Serializable {

    public final static int SQUARE_NEWS_FORWARD = 0;
    public final static int SQUARE_NEWS_COMMENT = 1;
    public final static int SQUARE_NEWS_LIKE = 2;

    public Long notifCount;
    public Long newForwardMyPostCount;
    public Long newReceiveCommentCount;
    public Long newLikeMineCount;
}
