/*
 * Serializable body holding a location, explain text and a list of image strings.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;
import java.util.List;

public class SubmitTaskBody implements Serializable {
    public String location;
    public String explain;
    public List<String> images;
}
