/*
 * Step detail response extending BaseModel: the same content fields as TaskStep, plus skip, a
 * Component list and three decibel ints.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;
import java.util.List;

public class TaskStepDetail extends BaseModel implements Serializable{
    public String title;
    public String desc;
    public List<String> images;
    public int skip;
    public String url;
    public String movie_url;
    public String voice_url;
    public List<Component> component;
    /**
     * The max_decibel, min_decibel and check_decibel fields all read 0 until they are assigned.
     */
    public int max_decibel;
    public int min_decibel;
    public int check_decibel;

    /**
     * The output lists component first, then the text and media fields and skip; the three decibel
     * fields are left out, so they never appear in logs built from this method.
     */
    @Override
    public String toString() {
        return "TaskStepDetail{" +
                "component=" + component +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", images=" + images +
                ", skip=" + skip +
                ", url='" + url + '\'' +
                ", movie_url='" + movie_url + '\'' +
                ", voice_url='" + voice_url + '\'' +
                '}';
    }
}
