/*
 * Generic envelope whose public fields the JSON layer fills; callers compare code with
 * CODE_SUCCESS before they trust result.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

/**
 * Envelope of the /v3 endpoints: code "200" means success, message is the server's text (shown to
 * the user on failure), result carries the payload and may be null.
 */
public class BaseResponse<T> implements Serializable {

    public static final String CODE_SUCCESS = "200";

    public String code;

    public String message;

    public T result;

    @Override
    public String toString() {
        // Concatenation prints null for absent fields and uses the payload's own toString for
        // result.
        return "BaseResponse{code=" + code + ", message=" + message + ", result=" + result + "}";
    }
}
