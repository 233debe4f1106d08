/*
 * Holds a url, award and count values, and per-step flags and strings. Every field is an object
 * type, so any unset field is null rather than 0 or false.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class TuiaModel implements Serializable {
    public String url;
    public Integer award;
    public Integer doneTimes;
    public Integer dayMaxTimes;
    public Boolean isUploadStep1;
    public Boolean isUploadStep2;
    public String stringInStep2;
    public String stringInStep3;
}
