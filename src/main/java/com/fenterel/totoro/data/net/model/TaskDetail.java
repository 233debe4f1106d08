/*
 * Task detail model shared by the agent and share endpoints. Fields of both layouts sit side by
 * side (title and taskTitle, free and freeNum), so a given response fills only some of them.
 * Besides server data it holds the user's position, written on the client, and nests the contact,
 * the agreement and the ordered steps.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;
import java.util.List;

/**
 * Detail of a paid (agent) task (agent/task/detail, or v1 task/{unionId}/share/detail for the
 * share variant). Amounts are in the minor unit, times in epoch milliseconds.
 */
public class TaskDetail implements Serializable {

    public long id;

    public String title;

    /**
     * Title of the older detail layout.
     */
    public String taskTitle;

    public String desc;

    /**
     * Page with the task description; when set it replaces desc.
     */
    public String desc_url;

    public String task_pic;

    /**
     * Answer pictures of WeChat tasks, comma separated.
     */
    public String wx_answer_pic;

    public long amount;

    /**
     * 2: paid per accepted proof.
     */
    public int amount_type;

    /**
     * Copies left (free in the new layout, freeNum in the old one).
     */
    public int free;

    public int freeNum;

    public int receive_num;

    public long expire_time;

    public long endTime;

    public long maxCheckTime;

    /**
     * Time left to submit, in milliseconds.
     */
    public long submit_time;

    public String check_desc;

    public String commit_str;

    /**
     * Status for the current user, AgentConfigEnum.AgentTaskStatus ordinal.
     */
    public int status;

    public boolean end;

    public boolean again;

    public boolean can_receive;

    /**
     * "0" when the task cannot be shared.
     */
    public String can_share;

    public long share_award;

    public String share_desc;

    public String share_url;

    public String share_url_desc;

    public long cert_id;

    /**
     * Why the last proof was refused.
     */
    public String reason;

    /**
     * Task position.
     */
    public double latitude;

    /**
     * Like latitude, reads 0 when the server omits it.
     */
    public double longitude;

    /**
     * User position, filled in on the client.
     */
    public double locationLat;

    public double locationLon;

    /**
     * Ordered steps of the task; null when a response leaves them out.
     */
    public List<TaskStep> steps;

    /**
     * Contact of the task; null when none is sent.
     */
    public Service service;

    public Agreement task_agreement;

    /**
     * Customer service contact of the task.
     */
    public static class Service implements Serializable {

        public String service_id;

        public String nick_name;

        public String head_url;
    }

    /**
     * Agreement the user signs before doing the task; task_agreement "0" means not signed yet.
     */
    public static class Agreement implements Serializable {

        public long agreement_id;

        public String agreement_url;

        /**
         * A string, not a number, so the check is against the text "0".
         */
        public String task_agreement;
    }
}
