/*
 * Row model for one certification step, with an auto-increment id as its key and lookups by
 * componentId, taskId and certId. Status codes are grouped by thousands, one block per kind of
 * certification, and the code named as each block's success value is its 001 entry, 1001 up to
 * 7001. Task and cert ids come either from explicit arguments or from AgentStepFragment's static
 * fields.
 */
package com.fenterel.totoro.db.table;

import com.raizlabs.android.dbflow.structure.BaseModel;
import com.fenterel.totoro.fragment.agent.AgentStepFragment;

import java.io.Serializable;

/**
 * 认证步骤的本地数据库表.
 */
public class StepCertModel extends BaseModel implements Serializable {

    public static final int BASE_CERT = 0;

    //--文字认证状态码----------------------------
    public static final int TEXT_SUCCESSFUL = 1001;//文字认证成功标记

    //--图片认证状态码----------------------------
    public static final int PHOTO_SUCCESSFUL = 2001;//图片认证成功标记
    public static final int PHOTO_REPEATED = 2002;//图片重复
    public static final int PHOTO_RESOLUTION = 2003;//图片分辨率不对
    public static final int PHOTO_NOT_UPLOADED = 2004;//图片还没上传完

    //--位置定位状态码----------------------------
    public static final int LOCATION_SUCCESSFUL = 3001;//位置定位成功标记

    //--音频认证状态码----------------------------
    public static final int AUDIO_SUCCESSFUL = 4001;//音频认证成功标记
    public static final int AUDIO_PAUSE = 4002;//音频暂停

    public static final int RADIO_SUCCESSFUL = 5001;

    //--校验状态码----------------------------
    public static final int CHECK_SUCCESSFUL = 6001;

    //--视频认证状态码----------------------------
    public static final int VIDEO_SUCCESSFUL = 7001;//视频认证成功标记
    public static final int VIDEO_REPEATED = 7002;//视频重复
    public static final int VIDEO_NOT_UPLOADED = 7003;//视频还没上传完

    //自增主键
    public long id;

    //组件id
    public long componentId;
    public String sec;
    //对应的结果值
    public String value;
    //任务id
    public long taskId;
    //认证编号id
    public long certId;
    //认证状态码
    public int certStatus;
    //语音结果
    public String audio_result;
    //位置
    public String location;
    //方向角度
    public float angle;
    //第一张图片
    public String firstPic;
    //本地值
    public String localvalue;

    /**
     * No-argument constructor, used by StepCertModelTable.createModel when rows are loaded and by
     * StepCertHelper to carry lookup keys.
     */
    public StepCertModel() {
    }

    /**
     * Takes taskId and certId from AgentStepFragment's static fields at construction time, so it
     * must run after those fields are set; a null certId there is stored as 0.
     */
    public StepCertModel(long componentId, String value) {
        this.componentId = componentId;
        this.value = value;
        //直接从AgentStepFragment取值
        this.taskId = AgentStepFragment.taskId;
        this.certId = AgentStepFragment.certId == null ? 0 : AgentStepFragment.certId;
    }

    /**
     * Use this when the task and cert ids are known, so the model does not depend on
     * AgentStepFragment's static state.
     */
    public StepCertModel(long componentId, String value, long taskId, long certId) {
        this.componentId = componentId;
        this.value = value;
        this.taskId = taskId;
        this.certId = certId;
    }

    /**
     * Leaves out id, firstPic and localvalue, so two different rows can print the same.
     */
    @Override
    public String toString() {
        return "StepCertModel{" +
                "certId=" + certId +
                ", sec='" + sec + '\'' +
                ", value='" + value + '\'' +
                ", taskId=" + taskId +
                ", componentId=" + componentId +
                ", certStatus=" + certStatus +
                ", audio_result='" + audio_result + '\'' +
                ", location='" + location + '\'' +
                ", angle=" + angle +
                '}';
    }
}
