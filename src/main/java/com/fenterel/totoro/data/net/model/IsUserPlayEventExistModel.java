/*
 * Serializable result carrying one exists flag; a new instance holds false.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class IsUserPlayEventExistModel implements Serializable {
    public boolean exists;
}
