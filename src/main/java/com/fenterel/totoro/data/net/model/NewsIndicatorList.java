/*
 * Wraps a list of NewsIndicator tabs; the list is null until assigned.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;
import java.util.List;

public class NewsIndicatorList implements Serializable {
    public List<NewsIndicator> indicators;
}
