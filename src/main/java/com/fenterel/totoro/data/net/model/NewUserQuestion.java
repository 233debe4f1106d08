/*
 * Holds a description and a list of quiz components, each with the question, its answer, the
 * user's answer and a flag for showing an error.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;
import java.util.List;

public class NewUserQuestion implements Serializable {

    public String desc;


    public List<Component> questions;

    /**
     * Component is a non-static inner class, so each instance keeps a reference to its enclosing
     * NewUserQuestion, and Java serialization writes that outer object too.
     */
    public class Component implements Serializable{
        public String question;
        public String answer;
        public String userAnswer;
        public boolean showError;

        /**
         * Prints all four fields, quoting the strings; showError prints as true or false.
         */
        @Override
        public String toString() {
            return "Component{" +
                    "question='" + question + '\'' +
                    ", answer='" + answer + '\'' +
                    ", userAnswer='" + userAnswer + '\'' +
                    ", showError=" + showError +
                    '}';
        }
    }
}
