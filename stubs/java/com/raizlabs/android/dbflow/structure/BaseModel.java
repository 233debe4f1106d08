// Stand-in for DBFlow (com.raizlabs.android.dbflow), not served by any registry: a tiny working ORM over android.database.sqlite with only the members this app calls (obfuscated names as the callers write them).
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * Base of table models: each call goes through the model's table adapter.
 */
public class BaseModel {

    @SuppressWarnings("unchecked")
    private e<Object> adapter() {
        return (e<Object>) (e<?>) FlowManager.getModelAdapter(getClass());
    }

    /**
     * Inserts a new row; an auto-increment id is written back into the model.
     */
    public long insert() {
        return adapter().insert(this);
    }

    /**
     * Updates the row with this model's primary key. Returns false when no row matched.
     */
    public boolean update() {
        return adapter().update(this);
    }

    /**
     * Deletes the row with this model's primary key. Returns false when no row matched.
     */
    public boolean delete() {
        return adapter().delete(this);
    }
}
