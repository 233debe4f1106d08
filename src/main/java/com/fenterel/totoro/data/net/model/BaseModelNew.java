/*
 * Lets newer models carry the same status fields as BaseResponse.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

/**
 * Newer flavour of BaseModel with the same fields as the BaseResponse envelope (code "200" means
 * success); subclasses declare their own result field.
 */
public class BaseModelNew implements Serializable {

    /**
     * The string "200", not a number, so compare with equals.
     */
    public static final String CODE_SUCCESS = "200";

    public String code;

    public String message;
}
