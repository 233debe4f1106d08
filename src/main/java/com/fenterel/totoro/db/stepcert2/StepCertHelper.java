/*
 * Static helpers that persist StepCertModel rows: insert and update forward to the model, and
 * lookups query StepCertModelTable on componentId or taskId together with certId.
 */
package com.fenterel.totoro.db.stepcert2;

import com.raizlabs.android.dbflow.sql.language.o;
import com.raizlabs.android.dbflow.sql.language.q;
import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.totoro.db.table.StepCertModel;
import com.fenterel.totoro.db.table.StepCertModelTable;

import java.util.List;

public class StepCertHelper {

    public static void insert(StepCertModel entity) {
        entity.insert();
    }

    public static void update(StepCertModel entity) {
        entity.update();
    }

    public static void deleteByIds(long componentId, long certId) {
        StepCertModel entity = new StepCertModel();
        entity.componentId = componentId;
        entity.certId = certId;
        delete(entity);
    }

    /**
     * The stored row is looked up first because the table's delete statement keys on id, which a
     * model built only from the two ids, as in deleteByIds, leaves at 0; when nothing matches,
     * nothing is deleted.
     */
    public static void delete(StepCertModel entity) {
        StepCertModel current = findByIds(entity.componentId, entity.certId);
        if (current != null) {
            current.delete();
        }
    }

    public static StepCertModel findByIds(long componentId, long certId) {
        StepCertModel entity = new q().a(StepCertModel.class).a(new o[]{StepCertModelTable.componentIdProperty.a(componentId)}).a(StepCertModelTable.certIdProperty.a(certId)).e();
        return entity == null ? null : entity;
    }


    /**
     * Matches taskId, not componentId, and returns null rather than an empty list, so callers must
     * check for null.
     */
    public static List<StepCertModel> findListByIds(long taskId, long certId) {
        List<StepCertModel> entities = new q().a(StepCertModel.class).a(new o[]{StepCertModelTable.taskIdProperty.a(taskId)}).a(StepCertModelTable.certIdProperty.a(certId)).d();
        return CollectionUtils.isEmpty(entities) ? null : entities;
    }

}
