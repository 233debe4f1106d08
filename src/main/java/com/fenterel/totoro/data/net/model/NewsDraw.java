/*
 * Holds the user's points after a draw plus the lucky award, whose name, amount and status sit in
 * a non-static inner class.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class NewsDraw implements Serializable {
    public long integral;
    public LuckAwardBean luckAward;

    public class LuckAwardBean implements Serializable {
        public String award;
        public int amount;
        public int status;
    }
}
