/*
 * Share result with an id and a list of entries, each holding uid, title, nickname, time and
 * status in a non-static inner class.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;
import java.util.List;

public class ShareAgentResult implements Serializable {

    public String id;
    public List<ResultList> list;

    public class ResultList implements Serializable{

        public long uid;
        public String title;
        public String nick;
        public long time;
        public int status;
    }
}
