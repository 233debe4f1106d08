package com.fenterel.totoro.data.net.model.request;

/**
 * Status codes sent to the team check endpoints (team/member/check, team/apply/check).
 */
public class ApplyOperation {

    /**
     * Leader accepts a join request.
     */
    public static final int PASS = 1;

    /**
     * Leader refuses a join request.
     */
    public static final int REJECT = 2;

    /**
     * Applicant withdraws the join request.
     */
    public static final int CANCEL = 3;

    /**
     * Member leaves the team.
     */
    public static final int QUIT = 4;

    /**
     * Leader removes a member.
     */
    public static final int KICK = 5;
}
