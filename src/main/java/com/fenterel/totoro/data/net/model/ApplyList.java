/*
 * Describes one applicant to a team with name, avatar and total amount.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

/**
 * A request to join a team, as listed to its leader.
 */
public class ApplyList implements Serializable {

    public long uid;

    public String nick_name;

    public String headimg_url;

    public long total_amount;
}
