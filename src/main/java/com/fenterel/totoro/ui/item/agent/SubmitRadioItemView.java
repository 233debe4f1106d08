/*
 * Shows one choice component as a radio group built from component.options, optionally followed by
 * an "other" choice whose answer is typed into an edit field, together with a title, amount, tips
 * text and tips image. bind restores the saved answer by splitting component.value on commas and
 * checking the matching buttons as they are created. After that, any change of the checked button,
 * or typing in the other field, runs saveValue. saveValue writes the answer back to
 * component.value, stores it through StepCertRepository and posts CHANGE_CERT on EventBus.
 */
package com.fenterel.totoro.ui.item.agent;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenterel.base.utils.TextViewUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.Component;
import com.fenterel.totoro.db.stepcert.StepCertRepository;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.fragment.agent.AgentStepFragment;
import com.fenterel.totoro.ui.view.RoundAngleFrameLayout;
import com.fenterel.totoro.ui.view.agent.PreviewPicturesView;
import com.fenterel.totoro.utils.GlideImageHelper;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.ui.util.ClickBinder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

/**
 * 主功能：选择框
 */
public class SubmitRadioItemView extends LinearLayout implements RadioGroup.OnCheckedChangeListener {

    private TextView tipsText;
    private ImageView tipsImage;
    private RadioGroup optionGroup;
    private EditText otherEdit;
    private RoundAngleFrameLayout tipsFrame;
    private TextView explainText;
    private Component component;
    /**
     * Every button added to the group, in order, each tagged with whether it is the other choice.
     * Once the list is non-empty, later binds no longer build the options.
     */
    private List<RadioButton> buttons = new ArrayList<>();

    /**
     * The saved answer split on commas, or null when component.value is null; addOption reads it
     * to restore the checked state.
     */
    private String[] selectedValues;

    public SubmitRadioItemView(Context context) {
        super(context);
    }

    public SubmitRadioItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubmitRadioItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tipsText = (TextView) findViewById(R.id.radio_tips_tv);
        tipsImage = (ImageView) findViewById(R.id.radio_tips_iv);
        optionGroup = (RadioGroup) findViewById(R.id.radio_rg);
        otherEdit = (EditText) findViewById(R.id.radio_other_edit);
        tipsFrame = (RoundAngleFrameLayout) findViewById(R.id.radio_tips_rafl);
        explainText = (TextView) findViewById(R.id.explain_radio_tv);
    }

    /**
     * Does nothing when component is null.
     */
    public void bind(final Component component, final PreviewPicturesView previewView) {
        if (component != null) {
            this.component = component;
            if (component.value != null) {
                selectedValues = component.value.split(",");
            } else {
                selectedValues = null;
            }
            if (!TextUtils.isEmpty(component.title_name)) {
                TextViewUtils.setText(tipsText, component.title_name);
            }
            if (component.amount > 0) {
                tipsText.append(getResources().getString(R.string.cert_amount, MoneyFormatter.formatAmount(getContext(), component.amount)));
            }
            // Lets links in the title respond to taps.
            tipsText.setMovementMethod(LinkMovementMethod.getInstance());
            if (TextUtils.isEmpty(component.tips_image)) {
                tipsFrame.setVisibility(View.GONE);
            } else {
                GlideImageHelper.loadTipsImage(getContext(), component.tips_image, tipsImage);
                tipsFrame.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(component.tips_text)) {
                explainText.setVisibility(View.GONE);
            } else {
                TextViewUtils.setTips(explainText, component.tips_text);
                explainText.setVisibility(View.VISIBLE);
            }
            // Options are built on the first bind only. Later binds update the texts and tips but
            // leave the buttons and their checked state as they are.
            if (buttons.size() == 0) {
                optionGroup.removeAllViews();
                for (int i = 0; i < component.options.length; i++) {
                    addOption(component.options[i], false);
                }
                if (component.options_other == Component.NEED_OPTION_OTHERS) {
                    // The other choice is always added after the regular options.
                    addOption(getResources().getString(R.string.choice_option_other_string), true);
                    otherEdit.setVisibility(View.VISIBLE);
                    otherEdit.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Only typing into the focused field saves; text set from code while
                            // the field has no focus does not trigger a save.
                            if (otherEdit.isFocused()) {
                                saveValue();
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                } else {
                    otherEdit.setVisibility(View.GONE);
                }
                // The group listener is set after the options are created, so checks restored
                // inside addOption do not call saveValue.
                optionGroup.setOnCheckedChangeListener(this);
            }
            ClickBinder.bindClick(tipsImage, new Action1<View>() {
                @Override
                public void call(View view) {
                    showTipsPreview(view);
                }

                public void showTipsPreview(View v) {
                    List<String> pics = new ArrayList<String>();
                    pics.add(component.tips_image);
                    previewView.showPicturesAt(pics, component.tips_image);
                    previewView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Builds one styled radio button, tags it with isOther and restores its checked state from
     * selectedValues.
     */
    private void addOption(String text, final boolean isOther) {
        RadioButton radioButton = new RadioButton(getContext());
        radioButton.setButtonDrawable(R.drawable.selector_submit_radio_botton);
        TextViewUtils.setText(radioButton, text);
        radioButton.setGravity(Gravity.CENTER_VERTICAL);
        radioButton.setTextAppearance(getContext(), R.style.Text_Micro_Black);
        radioButton.setTag(isOther);
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        int padding = getResources().getDimensionPixelOffset(R.dimen.dp_8);
        radioButton.setPadding(padding, padding, 0 ,padding);
        radioButton.setBackgroundResource(R.drawable.selecter_submit_choice_bg);
        // Unchecking the other choice disables and empties the edit field, so a stale other answer
        // is not kept.
        radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isOther) {
                    if (isChecked) {
                        otherEdit.setEnabled(true);
                    } else {
                        otherEdit.setEnabled(false);
                        otherEdit.setText("");
                    }
                }
            }
        });
        optionGroup.addView(radioButton, params);
        // A button is checked when its text equals any of the saved values.
        if (selectedValues != null) {
            for (String option : selectedValues) {
                if (option.equals(text)) {
                    radioButton.setChecked(true);
                }
            }
        }
        // The other choice is checked when the last saved value matches none of component.options,
        // and that value is put into the edit field. Example: options A and B with value "Cash"
        // give selectedValues ["Cash"], so other is checked with Cash in the field.
        if (selectedValues != null && isOther) {
            boolean isOtherBox = true;
            for (String option : component.options) {
                if (option.equals(selectedValues[selectedValues.length - 1])) {
                    isOtherBox = false;
                }
            }
            if (isOtherBox) {
                radioButton.setChecked(true);
                otherEdit.setText(selectedValues[selectedValues.length - 1]);
            }
        }
        buttons.add(radioButton);
    }

    /**
     * Rebuilds component.value from the checked button: the edit text for the other choice,
     * otherwise the button text. With nothing checked the value stays null. Commas are removed so
     * the answer splits back into a single entry on the next bind.
     */
    private synchronized void saveValue() {
        component.value = null;
        for (RadioButton button : buttons) {
            if (button.isChecked()) {
                if ((Boolean) button.getTag()) {
                    if (TextUtils.isEmpty(otherEdit.getText().toString())) {
                        component.value = null;
                    }
                    component.value = otherEdit.getText().toString().replace(",", "");
                } else {
                    component.value = button.getText().toString().replace(",", "");
                }
            }
        }
        // Saves the answer under the task and cert ids held statically by AgentStepFragment, then
        // announces the change.
        StepCertRepository.saveCertStatus(component.id, component.value,
                AgentStepFragment.taskId, AgentStepFragment.certId, 5001);
        EventBus.getDefault().post(BaseEvent.AgentEvent.CHANGE_CERT);
    }

    /**
     * Any change of the group's checked button saves at once.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int resId) {
        saveValue();
    }
}
