/*
 * Wraps a single long id for the user's master; it reads 0 until assigned.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class MasterGet implements Serializable {
    /**
     * 师父的id
     */
    public long masterUid;
}
