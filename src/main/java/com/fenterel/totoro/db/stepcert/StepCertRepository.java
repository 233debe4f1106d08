/*
 * Stores and restores per-component certification rows through StepCertHelper; every method taking
 * a Long certId maps null to 0. fillComponentValues copies saved rows back onto TaskStepDetail
 * components, deleteStepCert targets one task and cert, and each save overload builds a
 * StepCertModel and funnels into saveStepCert, which updates the row found for that component and
 * cert or inserts a new one. The save overloads differ only in what lands in value, localvalue and
 * certStatus.
 */
package com.fenterel.totoro.db.stepcert;

import com.raizlabs.android.dbflow.sql.language.g;
import com.raizlabs.android.dbflow.sql.language.o;
import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.totoro.data.net.model.Component;
import com.fenterel.totoro.data.net.model.TaskStepDetail;
import com.fenterel.totoro.db.stepcert2.StepCertHelper;
import com.fenterel.totoro.db.table.StepCertModel;
import com.fenterel.totoro.db.table.StepCertModelTable;
import com.fenterel.totoro.event.manager.CertUploadManager;

import java.util.List;

public class StepCertRepository {

    /**
     * Fills each component in stepDetails in place from saved rows and returns the same list.
     * A null certId is looked up as 0.
     */
    public static List<TaskStepDetail> fillComponentValues(long taskId, Long certId, List<TaskStepDetail> stepDetails) {
        // Used only as a gate: with no rows for this task and cert nothing is filled and setPaused
        // is not called; the lookups below match on component id and cert id, not task id.
        // stepDetails must be non-null once rows exist, and steps with a null or empty component
        // list are skipped.
        List<StepCertModel> list = StepCertHelper.findListByIds(taskId, certId == null ? 0 : certId);
        if (!CollectionUtils.isEmpty(list)) {

            CertUploadManager.getInstance().setPaused(false);
            for (TaskStepDetail taskStepDetail : stepDetails) {
                if (!CollectionUtils.isEmpty(taskStepDetail.component)) {
                    for (Component component : taskStepDetail.component) {
                        StepCertModel certModel = StepCertHelper.findByIds(component.id, certId == null ? 0 : certId);
                        if (certModel != null) {
                            component.value = certModel.value;
                            component.sec = certModel.sec;
                            component.audio_result = certModel.audio_result;
                            component.location = certModel.location;
                            component.angle = certModel.angle;
                            component.DBStatus = certModel.certStatus;
                            component.firstPic = certModel.firstPic;
                            component.localvalue = certModel.localvalue;
                            // Each listed status, 1001 to 7001 in steps of 1000, overwrites
                            // redo_reason with an empty string; any other status, such as 1002,
                            // leaves redo_reason as it was.
                            switch (certModel.certStatus) {
                                case 1001:
                                    component.redo_reason = "";
                                    break;

                                case 2001:
                                    component.redo_reason = "";
                                    break;

                                case 3001:
                                    component.redo_reason = "";
                                    break;

                                case 4001:
                                    component.redo_reason = "";
                                    break;

                                case 5001:
                                    component.redo_reason = "";
                                    break;

                                case 6001:
                                    component.redo_reason = "";
                                    break;

                                case 7001:
                                    component.redo_reason = "";
                                    break;
                            }
                        }
                    }
                }
            }
        }
        return stepDetails;
    }

    public static void deleteStepCert(long taskId, Long certId) {
        // Conditions on both taskIdProperty and certIdProperty; a null certId becomes 0L, the same
        // value the save methods put into the model for a null cert id.
        new g().a(StepCertModel.class)
                .a(new o[]{StepCertModelTable.taskIdProperty.a(Long.valueOf(taskId))})
                .a(StepCertModelTable.certIdProperty.a(Long.valueOf(certId == null ? 0L : certId.longValue())))
                .f().b();
    }

    /**
     * Upsert keyed on componentId and certId only: if StepCertHelper.findByIds finds a row, just
     * its id is copied into the incoming model before update and no other saved field is carried
     * over; otherwise the model is inserted.
     */
    public static void saveStepCert(StepCertModel certModel) {
        StepCertModel savedModel = StepCertHelper.findByIds(certModel.componentId, certModel.certId);
        if (savedModel != null) {
            certModel.id = savedModel.id;
            StepCertHelper.update(certModel);
        } else {
            StepCertHelper.insert(certModel);
        }
    }

    public static void saveCertStatus(long componentId, String value, long taskId, Long certId, int status) {
        // This method does not set localvalue or firstPic, so they hold whatever the StepCertModel
        // constructor leaves.
        StepCertModel certModel = new StepCertModel(componentId, value, taskId, certId == null ? 0 : certId);
        certModel.certStatus = status;
        saveStepCert(certModel);
    }

    /**
     * Stores only the status, with empty values, like saveCertWithoutValue.
     */
    public static void saveCertStatus(long componentId, long taskId, Long certId, int status) {
        // Example: saveCertStatus(12, 5, null, 2001) becomes saveCertWithLocalValue(12, "", "", 5,
        // 0, 2001), so value and localvalue are both empty and certStatus is 2001.
        saveCertWithoutValue(componentId, taskId, certId, status);
    }

    /**
     * Same as the five-argument saveCertStatus, which it calls directly.
     */
    public static void saveCertValue(long componentId, String value, long taskId, Long certId, int status) {
        saveCertStatus(componentId, value, taskId, certId, status);
    }

    public static void saveCertWithLocalValue(long componentId, String firstUrl, String localValue, long taskId, Long certId, int status) {
        // firstUrl fills the constructor's value slot and localValue fills localvalue; this method
        // does not set firstPic.
        StepCertModel certModel = new StepCertModel(componentId, firstUrl, taskId, certId == null ? 0 : certId);
        certModel.localvalue = localValue;
        certModel.certStatus = status;
        saveStepCert(certModel);
    }

    public static void saveCertWithoutValue(long componentId, long taskId, Long certId, int status) {
        // certId is mapped here and again in saveCertWithLocalValue; the second check always sees
        // a non-null value, so 0 stays 0.
        saveCertWithLocalValue(componentId, "", "", taskId, certId == null ? 0 : certId, status);
    }

}
