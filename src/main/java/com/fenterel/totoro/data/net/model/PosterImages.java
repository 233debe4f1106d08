/*
 * Wraps a map from an int key to a poster File, keeping the same map reference passed to the
 * constructor.
 */
package com.fenterel.totoro.data.net.model;

import java.io.File;
import java.io.Serializable;
import java.util.Map;

public class PosterImages implements Serializable {
    public Map<Integer, File> posterMap;

    public PosterImages(Map<Integer, File> posterMap) {
        this.posterMap = posterMap;
    }
}
