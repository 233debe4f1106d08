/*
 * Groups the enums of the agent module. Task status and voucher type map to server codes by
 * ordinal, list type and image compression carry explicit codes, and device type carries the text
 * that is sent.
 */
package com.fenterel.totoro.data.net.model;

/**
 * Codes of the agent (paid task) module. Several callers index values() with the server's status
 * number, so the declaration order of each enum is its code.
 */
public class AgentConfigEnum {

    /**
     * Status of a task for the current user; the ordinal is the server's status code.
     */
    public enum AgentTaskStatus {
        NOT_GET,
        NOT_SUBMIT,
        SUBMIT_NOT_CHECK,
        CHECK_SUCCESS,
        CHECK_FAIL,
        AGAIN,
        OUT_TIME;

        public int getCode() {
            // NOT_GET is 0, NOT_SUBMIT 1 and so on through OUT_TIME 6; adding or moving a constant
            // changes every later code.
            return ordinal();
        }
    }

    /**
     * Filters of the "my tasks" lists, sent as the list type in the request path.
     */
    public enum AgentTaskListType {
        NO_AND_SUBMIT(1L),
        CHECK_SUCCEED(2L),
        CHECK_FAIL(3L);

        private final long code;

        AgentTaskListType(long code) {
            this.code = code;
        }

        public long getCode() {
            return code;
        }

        /**
         * The type with the given code, or null when none has it.
         */
        public static AgentTaskListType getVal(long code) {
            // A linear search over the three constants, matching the explicit code rather than the
            // ordinal.
            for (AgentTaskListType type : values()) {
                if (type.code == code) {
                    return type;
                }
            }
            // For example, getVal(2) gives CHECK_SUCCEED and getVal(0) gives null, so callers must
            // check for null.
            return null;
        }
    }

    /**
     * Kind of device reported with the device info.
     */
    public enum DevicdType {
        MOBILE("mobile"),
        EMULATOR("emulator");

        private final String desc;

        DevicdType(String desc) {
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * Kind of proof a task example shows; the ordinal is the server's cert type.
     */
    public enum AgentVoucherType {
        /**
         * TEXT is 0, TEXT_IMAGE 1 and IMAGE 2, under the same ordinal rule as AgentTaskStatus.
         */
        TEXT,
        TEXT_IMAGE,
        IMAGE
    }

    /**
     * Whether a submitted image is compressed before upload (component.compress).
     */
    public enum AgentSubmitImageCompress {
        /**
         * The codes are explicit, so reordering these constants keeps their codes.
         */
        NO_COMPRESS(0),
        NEED_COMPRESS(1);

        private final int code;

        AgentSubmitImageCompress(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
