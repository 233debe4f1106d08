/*
 * Help page model exposed only through getters; each question carries a transient flag that the
 * page toggles to show or hide its answer, and that flag is never part of the sent data.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;
import java.util.List;

/**
 * Help page (v1 common/helps): a notice and the questions with their answers.
 */
public class FAQDetailItemModel implements Serializable {

    private String desc;

    private List<FAQItemModel> helps;

    public String getDesc() {
        return desc;
    }

    public List<FAQItemModel> getHelps() {
        return helps;
    }

    public static class FAQItemModel implements Serializable {

        private String title;

        private String desc;

        /**
         * Whether the answer is shown; kept on the client only.
         */
        private transient boolean itemExpand;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        /**
         * Being transient, the flag is not written by Java serialization and reads false on every
         * freshly restored item.
         */
        public boolean isItemExpand() {
            return itemExpand;
        }

        public void setItemExpand(boolean itemExpand) {
            this.itemExpand = itemExpand;
        }
    }
}
