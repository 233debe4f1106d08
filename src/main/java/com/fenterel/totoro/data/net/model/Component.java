/*
 * Model of one step input that doubles as the user's working copy. Server fields (type, options,
 * ext_pro, batch grouping) describe how to capture it, and client fields (value, localvalue,
 * localPath, sec, audio_result, DBStatus) record progress until it is sent. ExtPro holds the
 * capture settings, where -1 means the server sent nothing, tested through isConfig. resetAudio
 * clears all recording fields together so they never disagree.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;
import java.util.List;

/**
 * One input of a task step (text, option, photo, video or audio proof) together with what the
 * user has entered or recorded for it so far.
 */
public class Component implements Serializable {

    /**
     * ExtPro.image_angle: the photo is taken with the angle check / without it.
     */
    public static final int NEED_PHOTO_ANGLE = 1;
    /**
     * Plain 0 rather than NOT_CONFIG; an unset image_angle stays -1 and so matches neither this
     * constant nor NEED_PHOTO_ANGLE.
     */
    public static final int DON_NEED_PHOTO_ANGLE = 0;

    /**
     * options_other: the option list ends with a free "other" entry.
     */
    public static final int NEED_OPTION_OTHERS = 1;

    public long id;

    /**
     * Kind of input (1 text, 6 long audio, ...).
     */
    public int type;

    public String title_name;

    public String tips_text;

    public String tips_image;

    /**
     * Reward for this input in the minor unit, 0 when it pays nothing by itself.
     */
    public long amount;

    public String[] options;

    /**
     * Only NEED_OPTION_OTHERS has a meaning here; the field reads 0 when the server leaves it out.
     */
    public int options_other;

    /**
     * The value entered (text, chosen option, or the uploaded file url).
     */
    public String value;

    /**
     * Value kept on the device before it is submitted.
     */
    public String localvalue;

    /**
     * Local file of a recording not uploaded yet.
     */
    public String localPath;

    /**
     * Reason given by the reviewer when the input has to be redone.
     */
    public String redo_reason;

    public boolean no_modify;

    public List<Cert> certs;

    /**
     * Null when the server sends no settings; the -1 defaults of ExtPro exist only once an object
     * is present.
     */
    public ExtPro ext_pro;

    /**
     * Whether an image is compressed before upload (AgentConfigEnum.AgentSubmitImageCompress),
     * null when the server says nothing.
     */
    public Integer compress;

    /**
     * Components with the same non-zero batch_upload are uploaded together; batch_number is the
     * size of the batch.
     */
    public int batch_upload;

    public int batch_number;

    public float angle;

    public String location;

    /**
     * Length of the recording in milliseconds, as text.
     */
    public String sec;

    /**
     * Speech-to-text result of the recording.
     */
    public String audio_result;

    public boolean local_upload;

    public int check_decibel;

    public int sound_open;

    public String firstPic;

    public String fileMd5;

    public long fileSize;

    /**
     * State of the locally stored cert (2001, 2002, 2003, 7002, ...).
     */
    public int DBStatus;

    /**
     * Forgets the recording: no value, file, length or transcript.
     */
    public void resetAudio() {
        // value is emptied and localPath nulled, so neither the uploaded url nor the local file
        // survives; sec goes back to the text "0" so it still parses as a length.
        value = "";
        localPath = null;
        sec = "0";
        audio_result = "";
    }

    /**
     * Capture settings of the input. The fields tested with isConfig are NOT_CONFIG unless the
     * server sets them.
     */
    public static class ExtPro implements Serializable {

        /**
         * Stored in every int setting below until the parser writes a sent value, so a real 0 from
         * the server can be told apart from an absent field.
         */
        public static final int NOT_CONFIG = -1;

        /**
         * Compared with NEED_PHOTO_ANGLE and DON_NEED_PHOTO_ANGLE; the -1 default is a third state
         * meaning no rule was given.
         */
        public int image_angle = NOT_CONFIG;
        public int image_width = NOT_CONFIG;
        public int image_height = NOT_CONFIG;
        public int image_pixel = NOT_CONFIG;

        public int audio_channel = NOT_CONFIG;
        public int audio_compress = NOT_CONFIG;
        public int audio_exchange_app = NOT_CONFIG;
        public int audio_pcm = NOT_CONFIG;
        public int audio_rate = NOT_CONFIG;
        public int audio_local_upload = NOT_CONFIG;
        /**
         * Recording limits in milliseconds; 0 means no limit.
         */
        public long audio_max_time;
        /**
         * Like audio_max_time it defaults to 0, not NOT_CONFIG, so 0 means both absent and no
         * limit.
         */
        public long audio_min_time;
        public int audio_count_down;

        public int video_quality = NOT_CONFIG;
        public int video_read = NOT_CONFIG;
        public int video_audioformat = NOT_CONFIG;
        public int video_codec = NOT_CONFIG;
        public int video_bitRate = NOT_CONFIG;
        public int video_frameRate = NOT_CONFIG;
        public int video_audioBitRate = NOT_CONFIG;
        public int video_audioSampleRate = NOT_CONFIG;
        /**
         * Shortest video in milliseconds.
         */
        public long video_min_time;
        public String video_example;
        public String video_image_cover;

        /**
         * Whether the server set the given setting.
         */
        public boolean isConfig(long value) {
            // Takes a long so the int settings and the long times can both be passed; an int -1
            // widens to -1L, so isConfig(image_width) is false while image_width is still unset.
            return value != NOT_CONFIG;
        }
    }
}
