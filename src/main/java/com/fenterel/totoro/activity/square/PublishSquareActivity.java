/*
 * Lets the user create a square topic or group. The "type" extra picks the labels, submit checks
 * the title and content and sends them to the server, and a successful response shows the
 * confirmation layout. The view and resource fields are filled before initViews runs, and
 * publishType decides which set of texts appears.
 */
package com.fenterel.totoro.activity.square;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseAnnoActovity;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.request.SquareCreateBody;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.ResponseUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

/**
 * 发布广场
 */
@EActivity(R.layout.activity_publish_square)
public class PublishSquareActivity  extends BaseAnnoActovity implements  TextView.OnEditorActionListener {
    @ViewById(R.id.type_tv)
    TextView typeView;
    @ViewById(R.id.nick_name_tv)
    TextView nickNameView;
    @ViewById(R.id.title_et)
    EditText titleEditText;
    @ViewById(R.id.content_et)
    EditText contentEditText;
    @ViewById(R.id.publish_square_success_tv)
    TextView successTextView;
    @ViewById(R.id.square_publish_tag_rl)
    RelativeLayout tagLayout;

    /**
     * A value of 1 selects the topic texts and 2 selects the group texts, while null or any other
     * value leaves the layout's default labels as they are.
     */
    @Extra("type")
    Integer publishType;
    @StringRes(R.string.create_square_groups)
    String groupsTitle;
    @StringRes(R.string.create_square_topic)
    String topicTitle;

    @StringRes(R.string.publish_groups_name)
    String groupsHint;
    @StringRes(R.string.publish_topic_name)
    String topicHint;

    //发布成功提示文字
    @StringRes(R.string.publish_square_topic_success)
    String topicSuccessText;
    @StringRes(R.string.publish_square_groups_success)
    String groupsSuccessText;
    @Click(R.id.cancel_tv)
    void close() {
        finish();
    }

    /**
     * Dismisses the success confirmation and, like cancel, only finishes the activity.
     */
    @Click(R.id.got_it_tv)
    void closeAfterSave() {
        finish();
    }

    @Click(R.id.publish_tv)
    void submit(){
        // The title is checked first, so when both fields are empty only the title toast appears,
        // and text made only of spaces counts as non-empty because it is not trimmed.
        if (TextUtils.isEmpty(titleEditText.getText().toString())) {
            ToastUtils.show(R.string.square_title_be_empty);
            return;
        }
        if (TextUtils.isEmpty(contentEditText.getText().toString())) {
            ToastUtils.show(R.string.square_content_be_empty);
            return;
        }

        // The body carries the untrimmed field texts and publishType, which is null if the extra
        // was absent.
        SubscriptionHelper.subscribeWithContext(this,
                RemoteDataApi.createSquare(new SquareCreateBody(titleEditText.getText().toString(),
                        contentEditText.getText().toString(),publishType)),
                PublishSquareResultAction.create(this)

        );

    }

    @AfterViews
    void initViews() {
        applyDefaultTint();
        bindTypeTexts();
    }
    private void bindTypeTexts(){
        contentEditText.setOnEditorActionListener(this);
        titleEditText.setOnEditorActionListener(this);

        // Reads the stored user info up to three times, and a missing user or a missing nickname
        // gives an empty string rather than null.
        String  nickName = AppPrefs.getWxUserInfo() == null ? "" :( AppPrefs.getWxUserInfo().nickname==null?"":AppPrefs.getWxUserInfo().nickname);
        nickNameView.setText(nickName);

        if (publishType !=null && publishType == 1) {
            typeView.setText(topicTitle);
            titleEditText.setHint(topicHint);
            successTextView.setText(topicSuccessText);
        } else if (publishType !=null && publishType == 2) {
            typeView.setText(groupsTitle);
            titleEditText.setHint(groupsHint);
            successTextView.setText(groupsSuccessText);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME actions may arrive without a key event
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            // Consuming Enter in either field stops the editor's default action for that key,
            // while every other action returns false and keeps its default handling.
            return true;
        }
        return false;
    }

    void publishResult(BaseResponse response) {
        // On success tagLayout is made visible, and on failure the response's message is toasted
        // while the entered text stays in place.
        if (ResponseUtils.isSuccess(response)) {
            tagLayout.setVisibility(View.VISIBLE);
        } else {
            ToastUtils.show(response.message);
        }
    }
}
