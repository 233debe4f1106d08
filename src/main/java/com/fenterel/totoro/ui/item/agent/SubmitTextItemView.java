/*
 * Shows a text requirement, which is a component of type 1, and saves what the user types into it.
 * bindComponent fills the title, amount, tips and value, shows the redo reason only while the
 * value still equals the stored localvalue, and attaches a TextWatcher and a layout listener.
 * Focused edits write straight into the Component kept in the EditText tag and post CHANGE_CERT.
 * Saving is debounced through saveRunnable, which runs 1.5 s after the last change. The layout
 * listener hides the redo reason while the soft keyboard appears to be open.
 */
package com.fenterel.totoro.ui.item.agent;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.base.utils.TextViewUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.Component;
import com.fenterel.totoro.db.stepcert.StepCertRepository;
import com.fenterel.totoro.db.stepcert2.StepCertHelper;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.fragment.agent.AgentStepFragment;
import com.fenterel.totoro.utils.MoneyFormatter;

import org.greenrobot.eventbus.EventBus;

public class SubmitTextItemView extends LinearLayout {

    private long componentId;
    private TextView titleText;
    private TextView tipsText;
    private EditText editText;
    private TextView redoReasonText;
    private ImageView notQualifyIcon;
    /**
     * Created on the constructing thread, which is where saveRunnable runs.
     */
    private Handler handler = new Handler();
    private RelativeLayout textDescLayout;
    private String redoReason;
    /**
     * The localvalue captured at bind time; with a redo reason present, typing back to this value
     * removes the saved record.
     */
    private String originalValue;
    private String currentValue;

    private Runnable saveRunnable = new Runnable() {
        @Override
        public void run() {
            // 任务信息失败原因为空
            if (TextUtils.isEmpty(redoReason)) {
                // Status 1001 is stored with the static task and cert ids from AgentStepFragment.
                StepCertRepository.saveCertValue(componentId,
                        currentValue, AgentStepFragment.taskId,
                        AgentStepFragment.certId,
                        1001);
            }
            // 任务信息失败原因不为空
            else {
                // 输入值与原始值相等,删除存储
                if (currentValue.equals(originalValue)) {
                    // Removing the record returns the item to its unedited state, so the redo
                    // reason applies again.
                    StepCertHelper.deleteByIds(componentId,
                            AgentStepFragment.certId);
                }
                // 输入值与原始值不相等，保存
                else {
                    StepCertRepository.saveCertValue(componentId,
                            currentValue, AgentStepFragment.taskId,
                            AgentStepFragment.certId,
                            1001);
                }
            }
        }
    };

    public SubmitTextItemView(Context context) {
        super(context);
    }

    public SubmitTextItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubmitTextItemView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleText = (TextView) findViewById(R.id.text_desc_tv);
        editText = (EditText) findViewById(R.id.text_desc_edit);
        tipsText = (TextView) findViewById(R.id.explain_text_tv);
        redoReasonText = (TextView) findViewById(R.id.not_qualify_tv);
        notQualifyIcon = (ImageView) findViewById(R.id.not_qualify_iv);
        textDescLayout = (RelativeLayout) findViewById(R.id.text_desc_rl);
    }

    /**
     * Each call adds another TextWatcher and another layout listener. These two additions run even
     * when the component is null or not of type 1.
     */
    public void bindComponent(final Component component) {
        if ((component != null) && (component.type == 1)) {
            componentId = component.id;
            // Captured before the fallback below, so this holds only the stored value, or null.
            originalValue = component.localvalue;
            redoReason = component.redo_reason;
            // 数据库无数据 component的localvalue==value
            if (!TextUtils.isEmpty(component.redo_reason) && TextUtils.isEmpty(component.localvalue)) {
                // Copying value makes the two equal, so the redo reason is shown.
                component.localvalue = component.value;
            }
            // Title
            if (!TextUtils.isEmpty(component.title_name)) {
                TextViewUtils.setText(titleText, component.title_name);
            }
            // 金额显示
            if (component.amount > 0) {
                titleText.append(getResources().getString(
                        R.string.cert_amount, MoneyFormatter.formatAmount(getContext(),
                                component.amount)));
            }
            // 标签
            if (!TextUtils.isEmpty(component.tips_text)) {
                TextViewUtils.setTipsText(tipsText, component.tips_text);
                tipsText.setVisibility(View.VISIBLE);
            } else {
                tipsText.setVisibility(View.GONE);
            }
            // 赋值
            editText.setText(component.value != null ? component.value : "");
            // The watcher reads its Component from this tag, so edits go to whichever component
            // was bound last.
            editText.setTag(component);
            // view绑定 文案显示判断 如果有保存数据里面有数据 则显示保存数据信息 不显示失败原因
            if (!TextUtils.isEmpty(component.redo_reason)
                    && TextUtils.equals(component.value, component.localvalue)) {
                redoReasonText.setText(component.redo_reason);
                redoReasonText.setVisibility(View.VISIBLE);
                notQualifyIcon.setVisibility(View.VISIBLE);
            } else {
                redoReasonText.setVisibility(View.GONE);
                notQualifyIcon.setVisibility(View.GONE);
            }
        }
        // 文案改变
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // 用户编辑时更新component的值并通知证件改变，取消待执行的保存
                if (editText.isFocused() && editText.getTag() != null) {
                    ((Component) editText.getTag()).value = s
                            .toString();
                    // Only focused edits count as user input; text set from code while unfocused
                    // does not change the component.
                    currentValue = s.toString();
                    EventBus.getDefault().post(BaseEvent.AgentEvent.CHANGE_CERT);
                }
                if (saveRunnable != null) {
                    // With the removal here and the post in afterTextChanged, only the last change
                    // schedules a save. For example, changes at 0, 1000 and 2000 ms lead to one
                    // save at 3500 ms.
                    handler.removeCallbacks(saveRunnable);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                handler.postDelayed(saveRunnable, 1500);
            }
        });
        // 输入法弹出
        textDescLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        // r是窗口的可视区域
                        textDescLayout.getWindowVisibleDisplayFrame(r);
                        int screenHeight = textDescLayout.getRootView().getHeight();
                        // Example: a root height of 1920 and a visible bottom of 1100 give 820,
                        // which is above 200, so the keyboard is treated as shown.
                        int heightDifference = screenHeight - r.bottom;
                        if (heightDifference > 200) {//超过200高度，判定为键盘弹出
                            // 键盘弹出，隐藏失败原因显示
                            redoReasonText.setVisibility(View.GONE);
                            notQualifyIcon.setVisibility(View.GONE);
                        } else {
                            // redo_reason不为空
                            if (component != null && !TextUtils.isEmpty(component.redo_reason)
                                    && TextUtils.equals(component.value, component.localvalue)) {
                                // The reason is restored only under the same condition
                                // bindComponent uses: a redo reason exists and the value is
                                // unchanged.
                                redoReasonText.setVisibility(View.VISIBLE);
                                notQualifyIcon.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }
}
