/*
 * Serializable pair of a user id and a token, both kept as strings.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class LotteryLogin implements Serializable {
    public String userId;
    public String token;
}
