/*
 * Serializable inviter record: a nickname, a unionId and the inviting time as a long.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

/**
 * 邀请收益来源
 */
public class InvitingUser implements Serializable {
    public String nickName;
    public String unionId;
    public long invitingTime;
}
