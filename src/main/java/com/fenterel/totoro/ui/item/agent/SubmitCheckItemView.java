/*
 * Shows one multiple-choice form component as a column of check boxes, with an optional free-text
 * "other" entry. Every change to the selection is written back into the component and stored
 * locally. bindComponent keeps the component and splits its comma-separated value into
 * selectedValues. It then fills in the title, example image and explanation, and builds the boxes
 * once through addOption, which pre-checks the boxes that match saved entries. Toggling a box, or
 * typing in the focused "other" field, calls saveSelection. That method rebuilds component.value
 * from the checked boxes, saves it through StepCertRepository and posts CHANGE_CERT on the
 * greenrobot EventBus.
 */
package com.fenterel.totoro.ui.item.agent;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenterel.base.utils.TextViewUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.Component;
import com.fenterel.totoro.db.stepcert.StepCertRepository;
import com.fenterel.totoro.db.table.StepCertModel;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.fragment.agent.AgentStepFragment;
import com.fenterel.totoro.ui.view.RoundAngleFrameLayout;
import com.fenterel.totoro.ui.view.agent.PreviewPicturesView;
import com.fenterel.totoro.utils.GlideImageHelper;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.ui.util.ClickBinder;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class SubmitCheckItemView extends LinearLayout {
    private TextView titleView;
    private LinearLayout optionsLayout;
    /**
     * Boxes in the order they were created, which is the order saveSelection joins their texts. A
     * non-empty list also means the options were already built, so later binds skip building them.
     */
    private List<CheckBox> checkBoxes = new ArrayList<CheckBox>();
    private Component component;
    private EditText otherEditText;
    private ImageView tipsImageView;
    private RoundAngleFrameLayout tipsImageLayout;
    private TextView explainView;
    /**
     * The saved value split on commas, e.g. "A,B,foo" gives three entries. addOption reads it to
     * restore checked boxes. It is null when component.value is null.
     */
    private String[] selectedValues;

    public SubmitCheckItemView(Context context) {
        super(context);
    }

    public SubmitCheckItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubmitCheckItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.check_tips_tv);
        tipsImageView = (ImageView) findViewById(R.id.check_tips_iv);
        optionsLayout = (LinearLayout) findViewById(R.id.check_ll);
        otherEditText = (EditText) findViewById(R.id.check_other_edit);
        tipsImageLayout = (RoundAngleFrameLayout) findViewById(R.id.check_tips_rafl);
        explainView = (TextView) findViewById(R.id.explain_check_tv);
    }

    public void bindComponent(final Component component, final PreviewPicturesView previewView) {
        if (component != null) {
            this.component = component;
            if (component.value != null) {
                selectedValues = component.value.split(",");
            } else {
                selectedValues = null;
            }
            if (!TextUtils.isEmpty(component.title_name)) {
                TextViewUtils.setText(titleView, component.title_name);
            }
            // The amount is appended to whatever text titleView already holds, so an empty
            // title_name leaves any earlier title in front of it.
            if (component.amount > 0) {
                titleView.append(getResources().getString(R.string.cert_amount, MoneyFormatter.formatAmount(getContext(), component.amount)));
            }

            // 设置示例图片显示
            if (TextUtils.isEmpty(component.tips_image)) {
                tipsImageLayout.setVisibility(GONE);
            } else {
                GlideImageHelper.loadImage(getContext(), component.tips_image, tipsImageView);
                tipsImageLayout.setVisibility(VISIBLE);
            }
            // 设置说明文字显示
            if (TextUtils.isEmpty(component.tips_text)) {
                explainView.setVisibility(GONE);
            } else {
                TextViewUtils.setTipsText(explainView, component.tips_text);
                explainView.setVisibility(VISIBLE);
            }

            // 尚未创建选项时，加载对应的选项与输入框
            if (checkBoxes.size() == 0) {
                optionsLayout.removeAllViews();
                for (int i = 0; i < component.options.length; i++) {
                    addOption(component.options[i], false);
                }
                // The "other" box is added last, so it is the last entry in checkBoxes and its
                // text comes last in the saved value.
                if (component.options_other == Component.NEED_OPTION_OTHERS) {
                    addOption(getResources().getString(R.string.choice_option_other_string), true);
                    otherEditText.setVisibility(VISIBLE);
                    otherEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Saves only while the field has focus, so text changes made from code
                            // while it is unfocused do not trigger a save here.
                            if (otherEditText.isFocused()) {
                                saveSelection();
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });
                } else {
                    otherEditText.setVisibility(GONE);
                }
            }

            // 设置点击事件
            ClickBinder.bindClick(tipsImageView, new Action1<View>() {
                @Override
                public void call(View view) {
                    showTipsPreview(view);
                }

                // Builds a one-item list holding tips_image, opens previewView at that picture and
                // makes it visible.
                public void showTipsPreview(View view) {
                    List<String> tipPictures = new ArrayList<String>();
                    tipPictures.add(component.tips_image);
                    previewView.showPicturesAt(tipPictures, component.tips_image);
                    previewView.setVisibility(VISIBLE);
                }
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 添加选项
     */
    private void addOption(String text, final boolean isOtherOption) {
        CheckBox checkBox = new CheckBox(getContext());
        checkBox.setButtonDrawable(R.drawable.selector_submit_check_box);
        TextViewUtils.setText(checkBox, text);
        checkBox.setGravity(Gravity.CENTER_VERTICAL);
        checkBox.setTextAppearance(getContext(), R.style.Text_Micro_Black);
        // The Boolean tag tells saveSelection whether to read this box's own text or the "other"
        // field.
        checkBox.setTag(isOtherOption);

        // 设置选项之前已设置好的值
        if (selectedValues != null) {
            for (String value : selectedValues) {
                if (value.equals(text)) {
                    checkBox.setChecked(true);
                }
            }
        }
        // 需要显示其他选项时, 取非内置类型时选项
        if (selectedValues != null && isOtherOption) {
            boolean isOtherOptionSelected = true;
            for (String option : component.options) {
                if (option.equals(selectedValues[selectedValues.length - 1])) {
                    isOtherOptionSelected = false;
                }
            }
            if (isOtherOptionSelected) {
                checkBox.setChecked(true);
                otherEditText.setText(selectedValues[selectedValues.length - 1]);
            }
        }

        // The listener is attached after the saved state is restored, so restoring checks does not
        // call saveSelection.
        checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking "other" disables and empties the field, so its old text cannot reach
                // the value.
                if (isOtherOption) {
                    if (isChecked) {
                        otherEditText.setEnabled(true);
                    } else {
                        otherEditText.setEnabled(false);
                        otherEditText.setText("");
                    }
                }
                saveSelection();
            }
        });
        // RadioGroup.LayoutParams extends LinearLayout.LayoutParams, so optionsLayout accepts it.
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int padding = getResources().getDimensionPixelOffset(R.dimen.dp_11);
        checkBox.setPadding(padding, padding, 0, padding);
        checkBox.setBackgroundResource(R.drawable.selecter_submit_choice_bg);
        optionsLayout.addView(checkBox, params);
        checkBoxes.add(checkBox);
    }

    /**
     * 保存已选择的选项
     */
    private synchronized void saveSelection() {
        component.value = null;
        for (CheckBox checkBox : checkBoxes) {
            if (checkBox.isChecked()) {
                if ((Boolean) checkBox.getTag()) {
                    if (!TextUtils.isEmpty(otherEditText.getText().toString())) {
                        component.value = (component.value == null ? "" : component.value + ",") + otherEditText.getText().toString().replace(",", "");
                    }
                } else {
                    component.value = (component.value == null ? "" : component.value + ",") + checkBox.getText().toString().replace(",", "");
                }
            }
        }

        // Stores the value under the static task and cert ids held by AgentStepFragment. The
        // status is CHECK_SUCCESSFUL even when the value is null.
        StepCertRepository.saveCertStatus(component.id, component.value, AgentStepFragment.taskId, AgentStepFragment.certId, StepCertModel.CHECK_SUCCESSFUL);
        EventBus.getDefault().post(BaseEvent.AgentEvent.CHANGE_CERT);
    }

}
