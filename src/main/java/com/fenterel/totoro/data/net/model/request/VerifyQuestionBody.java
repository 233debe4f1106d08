/*
 * Pairs a question id with the answer string given for it.
 */
package com.fenterel.totoro.data.net.model.request;

import java.io.Serializable;

public class VerifyQuestionBody implements Serializable {
    public long id;
    public String answer;
}
