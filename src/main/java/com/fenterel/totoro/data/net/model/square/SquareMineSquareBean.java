/*
 * Wraps a list of groups, each an inner SquareGroup with a boxed id, title, description and
 * picture.
 */
package com.fenterel.totoro.data.net.model.square;

import java.io.Serializable;
import java.util.List;

public class SquareMineSquareBean implements Serializable {

    public List<SquareGroup> list;

    public class SquareGroup implements Serializable{
        public Long id;
        public String title;
        public String desc;
        public String pic;
    }
}
