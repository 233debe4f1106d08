/*
 * Holds a hashcode string and a list of StudyList entries, each with a title, content, an id and
 * an isFinish flag.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;
import java.util.List;

public class StudyHelp implements Serializable {
    public String hashcode;
    public List<StudyList> list;

    /**
     * This is a non-static inner class, so constructing one needs an enclosing StudyHelp instance.
     */
    public class StudyList implements Serializable {
        public String title;
        public String content;
        public long id;
        public boolean isFinish;
    }
}
