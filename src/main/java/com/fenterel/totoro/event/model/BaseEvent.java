/*
 * Groups enums of event constants by area. CertUploadManager posts
 * AgentEvent.CHANGE_NETWORK_STATUS and AgentEvent.SAVE_CERT on the default EventBus.
 */
package com.fenterel.totoro.event.model;

public class BaseEvent {

    public enum AgentEvent {
        NEED_UPDATE,
        REFRESH_AGENT_LIST,
        STOP_PLAY_AUDIO,
        FINISH_JUDGE,
        REFRESH_JUDGE,
        STUDY_FINISH_JUDGE,
        FINISH_VERIFY,
        RELEASE_AUDIO,
        UPLOAD_IMAGE_COMPLETE,
        CHANGE_CERT,
        /**
         * Posted by CertUploadManager.addCert when it pauses for lack of network, or off Wi-Fi
         * while mobile upload is allowed.
         */
        CHANGE_NETWORK_STATUS,
        /**
         * Posted by CertUploadManager.onUploadFinished when nothing is waiting and needSaveCert is
         * set.
         */
        SAVE_CERT,
        TASK_DETAIL_REFRESH,
        TASK_LIST_REFRESH,
        CERT_REPETITION,
        AGREEMENT_REFRESH,
        CHECK_DECIBEL,
        CHECK_DECIBEL_SUCCESS
    }


    public enum GuildEvent {
        REFRESH,
        AUDITING_REFRESH,
        MEMBER_REFRESH
    }

    public enum Mine {
        SEND_SMS_CODE,
        CHANGE_PHONE,
        CONTINUE_MAKE_MONEY,
        REFRESH_BALANCE,
        SIGN_IN
    }

    /**
     * A separate enum, so Home.SIGN_IN and Mine.SIGN_IN are different values despite sharing a
     * name.
     */
    public enum Home {
        SIGN_IN
    }

    public enum Content {
        REWARD_REFRESH,
        EXCHANGE_REFRESH,
        SHARE_NEWS_SUCCESS,
        COIN_NOT_ENOUGH
    }

    public enum Square {
        USER_HOME_EXPANDED,
        USER_HOME_UNEXPANDED,
        HIDESOFT_INPUT_COMMENT,
        PUSH_SQUARE_NEWS,
        REPLAY_REFRESH,
        SQUARE_REFRESH,
    }

    public enum QuickFragmentEvent {
        REFRESH
    }

    public enum CertStatus {
        MODIFY_NO_PASS
    }


    public enum Permission {
        STORAGE,
    }

    public enum Web {
        FINISH_CHECK_IN
    }

    public enum ShoppingEvent {
        GO_HOME
    }

    public enum LotteryEvent {
        COUNT_DOWN,
        PAY_NEED_CLOSE
    }

    public enum MainActivityEvent {
        NEW_PERSON_TASK,
        MAIN_FRAGMENT_ADAPTER_REFRESH, AGENT_FRAGMENT_ADAPTER_REFRESH, CLOSE_DIALOG,
        LOAD_MAIN_FRAGMENT_FINISH,
        CHECK_NEWER_STATUS,
        CLOSE_GUIDE_DIALOG,
        CLOSE_GUIDE_FLOAT,
        AGENT_STATUS_CHANGE,
        LOGIN_SUCCESS,
        SPLASH_SKIP,
        SPLASH_LOGIN,
        EXIT
    }
}
