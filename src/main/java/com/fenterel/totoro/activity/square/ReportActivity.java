/*
 * Lets the user report a post, comment, topic or circle. Once the views are bound, init asks the
 * server for any earlier report of this item. On success onReportInfoLoaded stores it in info and
 * calls bindInfo, which fills the title, lists the report types as radio buttons and binds the
 * submit button. selectType keeps exactly one type checked and copies its code into reportType,
 * which submitReason sends along with the typed reason. Nothing that reads info may run before
 * that load succeeds, because info stays null until then.
 */
package com.fenterel.totoro.activity.square;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseAnnoActovity;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.request.ReportBody;
import com.fenterel.totoro.data.net.model.request.ReportInfoBody;
import com.fenterel.totoro.data.net.model.square.ReportInfo;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.utils.IntentLinkUtils;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.totoro.utils.SpanUtils;
import com.fenterel.ui.util.ClickBinder;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class ReportActivity extends BaseAnnoActovity {
    int type;  // 1 帖子, 2 评论, 3 话题, 4 圈子
    long typeId; // type对应的id
    String content; // 举报内容
    long uid;

    TextView titleView;
    RecyclerView typeList; // 举报类型
    EditText reasonEdit;
    TextView submitView;
    private Integer selectedIndex = null;

    /**
     * Called by the text watcher on the reason field, so submit turns clickable as soon as the
     * trimmed reason has at least one character and turns off again when it is cleared.
     */
    void updateSubmitState() {
        setSubmitEnabled(reasonEdit.getText().toString().trim().length() > 0);
    }

    /**
     * Called once the views are bound. It only fetches the existing report info; the report itself
     * is sent from the submit click handler.
     */
    void init() {
        loadReportInfo();
    }

    /**
     * Server code of the checked report type. selectType writes it and submitReason sends it as
     * report_type.
     */
    int reportType;

    /**
     * Each row's view is the RadioButton built in createRadioHolder, which the cast in bind relies
     * on. A click goes through selectType, which rewrites every isSelect flag and refreshes the
     * list, so only one button stays checked.
     */
    class ReportTypeViewHolder extends RecyclerView.ViewHolder {
        private View view;

        public ReportTypeViewHolder(View itemView) {
            super(itemView);
            view = itemView;
        }

        public void bind(final int position) {
            RadioButton radioButton = (RadioButton) view;
            radioButton.setText(info.reportTypes.get(position).desc);
            radioButton.setChecked(info.reportTypes.get(position).isSelect);

            ClickBinder.bind(radioButton, v -> {
                selectType(position);
            });
        }
    }

    class ReportTypeAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindRadioHolder((ReportTypeViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createRadioHolder(parent, viewType);
        }

        public ReportTypeViewHolder createRadioHolder(ViewGroup parent, int viewType) {
            RadioButton radioButton = new RadioButton(ReportActivity.this);
            radioButton.setButtonDrawable(R.drawable.selector_report_radio_button);
            radioButton.setPadding(getResources().getDimensionPixelOffset(R.dimen.dp_5), 0, 0, 0);
            return new ReportTypeViewHolder(radioButton);
        }

        public void bindRadioHolder(ReportTypeViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            // Returns 0 when the server sent no type list; info itself must already be set, which
            // holds because the adapter is attached only in bindInfo.
            return info.reportTypes == null ? 0 : info.reportTypes.size();
        }
    }

    final void bindInfo() {
        final String typeDesc = TypeDesc.getVal(type).getDesc();
        // Replaces the raw content with its parsed link text. This parsed text is what
        // submitReason later sends as content.
        content = IntentLinkUtils.parseIntentLinks(content, false, this).toString();

        // The title reads as a red asterisk, then the formatted type label, then a coloured quote
        // of the item.
        titleView.append(SpanUtils.createColorSpan(this, "*", R.color.material_red));
        titleView.append(getString(R.string.report_type, typeDesc));

        switch (TypeDesc.getVal(type)) {
            case POST:
            case COMMENT:
                // Posts and comments are cut to 15 characters of trimmed text; a 20-character
                // comment shows its first 15 characters plus "...".
                String con = content.trim().length() > 15 ? (content.trim().substring(0, 15) + "...") : content.trim();
                titleView.append(SpanUtils.createColorSpan(this, "“" + con + "”", R.color.color_4776AA));
                break;
            case TOPIC:
            case CIRCLE:
                // Topic and circle names are shown whole, wrapped in # marks.
                titleView.append(SpanUtils.createColorSpan(this, "#" + content + "#", R.color.color_4776AA));
                break;
        }

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        typeList.setLayoutManager(layoutManager);
        RecyclerView.ItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.white).sizeResId(R.dimen.dp_10).build();
        typeList.addItemDecoration(itemDecoration);
        typeList.setAdapter(new ReportTypeAdapter());
        // Checks the first type by default so reportType has a value before any click.
        selectType(0);

        ClickBinder.bind(submitView, ReportSubmitClickAction.create(this));
        // Submit starts disabled until the reason field has text.
        setSubmitEnabled(false);

        // A non-empty saved reason means this user already reported the item. The page then shows
        // that report read-only: the matching type is checked, the reason is filled in and cannot
        // be focused, and the button is relabelled.
        if (!TextUtils.isEmpty(info.reason)) {
            // 获取单选的类型
            for (int i = 0; i < info.reportTypes.size(); i++) {
                if (info.reportTypes.get(i).type == info.report_type) {
                    selectedIndex = i;
                    break;
                }
            }
            selectType(selectedIndex);
            reasonEdit.setText(info.reason);
            reasonEdit.setFocusable(false);
            // Needed again after setText, because setText fires the reason watcher, and
            // updateSubmitState would re-enable submit for the non-empty reason.
            setSubmitEnabled(false);
            submitView.setText(R.string.already_report);
        }
    }

    /**
     * Changes only clickability and background; the view stays enabled.
     */
    private void setSubmitEnabled(boolean enabled) {
        submitView.setClickable(enabled);
        submitView.setBackgroundResource(enabled ? R.drawable.shape_withdraw_button_bg : R.drawable.shape_uncheck_button_bg);
    }

    /**
     * Once selectedIndex is set, which happens only on the already-reported path, it overrides the
     * index passed in. Every later call then keeps the earlier choice checked.
     */
    private void selectType(int index) {
        int i = index;

        if (selectedIndex != null) {
            i = selectedIndex;
        }

        reportType = info.reportTypes.get(i).type;

        for (int j = 0; j < info.reportTypes.size(); j++) {
            if (j == i) {
                info.reportTypes.get(j).isSelect = true;
                reportType = info.reportTypes.get(j).type;
            } else {
                info.reportTypes.get(j).isSelect = false;
            }
        }
        typeList.getAdapter().notifyDataSetChanged();
    }

    ReportInfo info;

    /**
     * Maps the type extra (1 to 4) to the label shown in the title.
     */
    enum TypeDesc {
        POST(1, "帖子"), COMMENT(2, "评论"), TOPIC(3, "话题"), CIRCLE(4, "圈子");

        TypeDesc(int code, String desc) {
            this.code = code;
            this.desc = desc;
        }

        /**
         * Linear scan over the four constants. It returns null when no constant has the given
         * code.
         */
        public static TypeDesc getVal(int code) {
            for (TypeDesc s : TypeDesc.values()) {
                if (s.getCode() == code) {
                    return s;
                }
            }
            return null;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int code;
        public String desc;
    }

    // 加载举报信息，成功后绑定界面
    private void loadReportInfo() {
        // The earlier report is looked up by the same type and typeId that a new report would use.
        ReportInfoBody infoBody = new ReportInfoBody();
        infoBody.type = type;
        infoBody.type_id = typeId;
        SubscriptionHelper.subscribeWithContext(this, RemoteDataApi.fetchReportInfo(infoBody), ReportStatusAction.create(this));
    }

    /**
     * Report sent: shows the success toast and closes the page.
     */
    void onReportSubmitted(BaseResponse response) {
        // On a failed check the page stays open, so the user can try again.
        if (ResponseUtils.checkResponse(response)) {
            ToastUtils.show(R.string.report_success);
            finish();
        }
    }

    /**
     * 已举报过的内容不再提交
     */
    void submitReason() {
        // 已举报过的内容不再提交
        if (TextUtils.isEmpty(info.reason)) {
            // Every field except the reason and the type comes from the launch extras, with
            // content already replaced in bindInfo.
            ReportBody reportBody = new ReportBody();
            reportBody.type = type;
            reportBody.type_id = typeId;
            reportBody.content = content;
            reportBody.reason = reasonEdit.getText().toString().trim();
            reportBody.report_type = reportType;
            reportBody.o_uid = uid;
            SubscriptionHelper.subscribeWithContext(this, RemoteDataApi.submitReport(reportBody), ReportResultAction.create(this));
        }
    }

    /**
     * The earlier report info of this content; binds the page on success.
     */
    void onReportInfoLoaded(BaseResponse response) {
        // If the check fails, info stays null and the page is never bound, so the type list and
        // submit button stay empty.
        if (ResponseUtils.checkResponse(response)) {
            info = (ReportInfo) response.result;
            bindInfo();
        }
    }
}
