/*
 * Maps StepCertModel to the StepCertModel SQLite table: it supplies the create, insert, update and
 * delete SQL, binds a model's fields into those statements' placeholders, and fills a model from a
 * cursor row. The untyped overrides at the top only cast the Object and forward to the typed
 * methods. Column order is shared by the SQL strings, bindValues, bindUpdate and allProperties, so
 * a column that is added or moved must be changed in all of them together. The id column is
 * auto-incremented, which is why there are two insert forms, one without id and one with it.
 */
package com.fenterel.totoro.db.table;

import com.raizlabs.android.dbflow.config.c;
import com.raizlabs.android.dbflow.sql.language.a.b;
import com.raizlabs.android.dbflow.sql.language.n;
import com.raizlabs.android.dbflow.sql.language.o;
import com.raizlabs.android.dbflow.sql.language.p;
import com.raizlabs.android.dbflow.structure.a.g;
import com.raizlabs.android.dbflow.structure.a.i;
import com.raizlabs.android.dbflow.structure.a.j;
import com.raizlabs.android.dbflow.structure.e;

public final class StepCertModelTable extends e {
    public static final b<Long> idProperty;
    public static final b<Long> componentIdProperty;
    public static final b<String> secProperty;
    public static final b<String> valueProperty;
    public static final b<Long> taskIdProperty;
    public static final b<Long> certIdProperty;
    public static final b<Integer> certStatusProperty;
    public static final b<String> audioResultProperty;
    public static final b<String> locationProperty;
    public static final b<Float> angleProperty;
    public static final b<String> firstPicProperty;
    public static final b<String> localvalueProperty;
    /**
     * Lists the properties in table column order, with id first.
     */
    public static final com.raizlabs.android.dbflow.sql.language.a.a_2[] allProperties;

    // Untyped adapter entry points, forwarding to the typed methods below
    @Override
    public Object a() {
        return createModel();
    }

    @Override
    public void a(g statement, Object model) {
        bindUpdate(statement, (StepCertModel) model);
    }

    @Override
    public void a(g statement, Object model, int offset) {
        bindValues(statement, (StepCertModel) model, offset);
    }

    @Override
    public void a(j cursor, Object model) {
        loadFromCursor(cursor, (StepCertModel) model);
    }

    @Override
    public void a(Object model, Number number) {
        setId((StepCertModel) model, number);
    }

    @Override
    public void b(g statement, Object model) {
        bindDeleteId(statement, (StepCertModel) model);
    }

    @Override
    public void d(g statement, Object model) {
        bindWithId(statement, (StepCertModel) model);
    }

    @Override
    public Number e(Object model) {
        return getId((StepCertModel) model);
    }

    @Override
    public boolean h(Object model, i wrapper) {
        return exists((StepCertModel) model, wrapper);
    }

    @Override
    public n i(Object model) {
        return primaryKeyCondition((StepCertModel) model);
    }

    @Override
    public final Class<StepCertModel> n() {
        return StepCertModel.class;
    }

    /**
     * The table name is returned already quoted with backticks, as in the SQL strings below.
     */
    @Override
    public final String b() {
        return "`StepCertModel`";
    }

    public final StepCertModel createModel() {
        return new StepCertModel();
    }

    /**
     * Narrows the given Number with longValue, so a fractional or out-of-range value is rounded or
     * truncated to fit the long id.
     */
    public final void setId(StepCertModel model, Number number) {
        model.id = number.longValue();
    }

    public final Number getId(StepCertModel model) {
        return model.id;
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.c.b<StepCertModel> g() {
        return new com.raizlabs.android.dbflow.sql.c.a_2<>();
    }

    /**
     * Placeholders are 1-based and shifted by offset. With offset 0, componentId goes to 1 and
     * localvalue to 11, matching the eleven placeholders of i(). bindWithId passes 1 so that id
     * can take slot 1 and the other columns run from 2 to 12 for j().
     */
    public final void bindValues(g statement, StepCertModel model, int offset) {
        statement.a(1 + offset, model.componentId);
        statement.b(offset + 2, model.sec);
        statement.b(offset + 3, model.value);
        statement.a(offset + 4, model.taskId);
        statement.a(offset + 5, model.certId);
        statement.a(offset + 6, model.certStatus);
        statement.b(offset + 7, model.audio_result);
        statement.b(offset + 8, model.location);
        statement.a(offset + 9, model.angle);
        statement.b(offset + 10, model.firstPic);
        statement.b(offset + 11, model.localvalue);
    }

    public final void bindWithId(g statement, StepCertModel model) {
        statement.a(1, model.id);
        this.bindValues(statement, model, 1);
    }

    /**
     * Fills the thirteen placeholders of k(): slots 1 to 12 are the SET values in column order, id
     * included, and slot 13 is the WHERE id, so the row found by id is rewritten with that same
     * id.
     */
    public final void bindUpdate(g statement, StepCertModel model) {
        statement.a(1, model.id);
        statement.a(2, model.componentId);
        statement.b(3, model.sec);
        statement.b(4, model.value);
        statement.a(5, model.taskId);
        statement.a(6, model.certId);
        statement.a(7, model.certStatus);
        statement.b(8, model.audio_result);
        statement.b(9, model.location);
        statement.a(10, model.angle);
        statement.b(11, model.firstPic);
        statement.b(12, model.localvalue);
        statement.a(13, model.id);
    }

    /**
     * The single placeholder is the id in the WHERE clause of l().
     */
    public final void bindDeleteId(g statement, StepCertModel model) {
        statement.a(1, model.id);
    }

    /**
     * Leaves out id so that AUTOINCREMENT assigns it.
     */
    @Override
    public final String i() {
        return "INSERT INTO `StepCertModel`(`componentId`,`sec`,`value`,`taskId`,`certId`,`certStatus`,`audio_result`,`location`,`angle`,`firstPic`,`localvalue`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * Includes id, for rows whose id is already set; its values are bound by bindWithId.
     */
    @Override
    public final String j() {
        return "INSERT INTO `StepCertModel`(`id`,`componentId`,`sec`,`value`,`taskId`,`certId`,`certStatus`,`audio_result`,`location`,`angle`,`firstPic`,`localvalue`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String k() {
        return "UPDATE `StepCertModel` SET `id`=?,`componentId`=?,`sec`=?,`value`=?,`taskId`=?,`certId`=?,`certStatus`=?,`audio_result`=?,`location`=?,`angle`=?,`firstPic`=?,`localvalue`=? WHERE `id`=?";
    }

    @Override
    public final String l() {
        return "DELETE FROM `StepCertModel` WHERE `id`=?";
    }

    /**
     * IF NOT EXISTS leaves a table that already exists untouched, so a column added here does not
     * reach existing databases without a separate change to the table.
     */
    @Override
    public final String h() {
        return "CREATE TABLE IF NOT EXISTS `StepCertModel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `componentId` INTEGER, `sec` TEXT, `value` TEXT, `taskId` INTEGER, `certId` INTEGER, `certStatus` INTEGER, `audio_result` TEXT, `location` TEXT, `angle` REAL, `firstPic` TEXT, `localvalue` TEXT)";
    }

    /**
     * Reads every column by name, so the result does not depend on the column order of the query
     * that produced the cursor.
     */
    public final void loadFromCursor(j cursor, StepCertModel model) {
        model.id = cursor.d("id");
        model.componentId = cursor.d("componentId");
        model.sec = cursor.a("sec");
        model.value = cursor.a("value");
        model.taskId = cursor.d("taskId");
        model.certId = cursor.d("certId");
        model.certStatus = cursor.b("certStatus");
        model.audio_result = cursor.a("audio_result");
        model.location = cursor.a("location");
        model.angle = cursor.c("angle");
        model.firstPic = cursor.a("firstPic");
        model.localvalue = cursor.a("localvalue");
    }

    /**
     * A model whose id is 0 or less, such as a new unsaved one, is reported as absent without a
     * database lookup; otherwise the answer comes from a query on the id condition built by
     * primaryKeyCondition.
     */
    public final boolean exists(StepCertModel model, i wrapper) {
        return model.id > 0L && p.b().a(StepCertModel.class).a(new o[]{this.primaryKeyCondition(model)}).c(wrapper);
    }

    /**
     * Builds the id condition used by exists and by the untyped override i(Object).
     */
    public final n primaryKeyCondition(StepCertModel model) {
        n condition = n.h();
        condition.a(idProperty.b(model.id));
        return condition;
    }

    public StepCertModelTable(c definition) {
        super(definition);
    }

    static {
        // Each name string must match a column in h(), because queries built from these
        // properties, such as StepCertHelper's lookups, refer to columns by these names.
        idProperty = new b<>(StepCertModel.class, "id");
        componentIdProperty = new b<>(StepCertModel.class, "componentId");
        secProperty = new b<>(StepCertModel.class, "sec");
        valueProperty = new b<>(StepCertModel.class, "value");
        taskIdProperty = new b<>(StepCertModel.class, "taskId");
        certIdProperty = new b<>(StepCertModel.class, "certId");
        certStatusProperty = new b<>(StepCertModel.class, "certStatus");
        audioResultProperty = new b<>(StepCertModel.class, "audio_result");
        locationProperty = new b<>(StepCertModel.class, "location");
        angleProperty = new b<>(StepCertModel.class, "angle");
        firstPicProperty = new b<>(StepCertModel.class, "firstPic");
        localvalueProperty = new b<>(StepCertModel.class, "localvalue");
        allProperties = new com.raizlabs.android.dbflow.sql.language.a.a_2[]{idProperty, componentIdProperty, secProperty, valueProperty, taskIdProperty, certIdProperty, certStatusProperty, audioResultProperty, locationProperty, angleProperty, firstPicProperty, localvalueProperty};
    }
}
