/*
 * Holds the byte size of one apk.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

/**
 * Size of one apk of a channel package.
 */
public class ApkSize implements Serializable {

    public long bytes;
}
