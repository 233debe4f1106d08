package com.fenterel.totoro.data.net.model.request;

import java.io.Serializable;

public class SquareGroupBody implements Serializable {


    /**
     * square_id : Integer input 广场id
     * home_uid : Integer input 群主id
     * type : 1
     */

    public final static int SQUARE_TOPIC = 1;
    /**
     * Values for type: 1 topic, 2 group.
     */
    public final static int SQUARE_GROUP = 2;

    public Long square_id;
    public Long home_uid;
    public Integer type;
}
