/*
 * One apprentice entry: nickname, long amount and avatar URL.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class Protege implements Serializable {

    public String nick_name;
    public long amount;
    public String head_img_url;
}
