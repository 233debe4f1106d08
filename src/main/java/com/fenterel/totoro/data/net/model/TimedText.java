/*
 * A plain, non-Serializable pair of a text string and a long timestamp.
 */
package com.fenterel.totoro.data.net.model;

public class TimedText {
    public String text;

    public long timestamp;
}
