/*
 * Content of one step: a title, desc, a list of image strings, and url, movie_url and voice_url
 * strings.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;
import java.util.List;

public class TaskStep implements Serializable {
    public String title;
    public String desc;
    public List<String> images;
    public String url;
    public String movie_url;
    public String voice_url;
}
