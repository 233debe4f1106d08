/*
 * Reply input bar for square posts. showReply reveals it with a hint built from userDesc, focuses
 * the input and hooks up a text watcher and the send button. sendReply builds a ReplayBody from
 * the text and arguments and submits it through RemoteDataApi. On success, onReplyResponse hides
 * the bar, closes the keyboard, clears the input and calls the ReplyCallback. The fields,
 * including replyFormat, are set by SquareReplayView_, which must have finished inflating before
 * showReply is called.
 */
package com.fenterel.totoro.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenterel.base.utils.KeyboardUtils;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.request.ReplayBody;
import com.fenterel.totoro.data.net.model.square.IntentType;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.ui.util.ClickBinder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import rx.functions.Action1;

/**
 * 回复用户发言的View
 */
public class SquareReplayView extends RelativeLayout{

    TextView sendButton;

    EditText replyInput;

    String replyFormat;

    public SquareReplayView(Context context) {
        super(context);
    }

    public SquareReplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareReplayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 展示回复交互区域进行评论
     */
    public void showReply(final int type, final long typeId, final String userDesc, final long id, final Long replyRid, final ReplyCallback callback) {
        setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(userDesc)) {
            // The hint is replaced only when userDesc is non-empty; otherwise the input keeps the
            // hint it already has.
            replyInput.setHint("\u56de\u590d@" + userDesc);
        }

        replyInput.requestFocus();

        replyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit switches the send button between the Orange and Gray styles, strips
                // the characters matched by stripIllegalChars and moves the cursor to the end.
                // Example: typing "a:b" leaves "ab". Calling setText with the filtered string
                // fires this watcher again, but a second pass changes nothing, so no further
                // setText follows.
                String input = replyInput.getText().toString();
                updateSendStyle(input.length() > 0);
                String filtered = stripIllegalChars(input);
                if (!input.equals(filtered)) {
                    replyInput.setText(filtered);
                }
                replyInput.setSelection(replyInput.length());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ClickBinder.bindClick(sendButton, new Action1<View>() {
            @Override
            public void call(View view) {
                sendReply(type, typeId, userDesc, id, replyRid, callback);
            }
        });
    }

    /** Sends the typed reply; callback hears of it once the server accepted it. */
    void sendReply(final int type, final long typeId, final String userDesc, final long id, final Long replyRid, final ReplyCallback callback) {
        if (replyInput.getText().toString().length() > 0) {
            ReplayBody body = new ReplayBody();
            if (TextUtils.isEmpty(userDesc)) {
                body.content = replyInput.getText().toString();
            } else {
                // mention the replied user in front of the content
                IntentType userType = new IntentType();
                userType.type = 2;
                userType.id = id;
                userType.desc = userDesc;
                body.content = String.format(replyFormat, JSON.toJSONString(userType), replyInput.getText().toString());
            }
            body.type = type;
            body.type_id = typeId;
            body.o_uid = id;
            // r_id is set only for type 2; for other types it keeps ReplayBody's default.
            if (type == 2) {
                body.r_id = replyRid;
            }
            SubscriptionHelper.request(getContext(), RemoteDataApi.submitReply(body), response -> onReplyResponse(callback, response));
        }
    }

    void onReplyResponse(ReplyCallback callback, BaseResponse response) {
        // On a failed response nothing changes: the bar stays open and keeps the typed text.
        if (ResponseUtils.isSuccess(response)) {
            ToastUtils.show(R.string.replay_success);
            setVisibility(View.GONE);
            if (getContext() instanceof Activity) {
                KeyboardUtils.hideSoftInput((Activity) getContext());
            }
            // Clearing the text also fires the watcher, which puts the send button back in the
            // Gray style.
            replyInput.setText("");
            callback.onReplyPosted();
        }
    }

    public EditText getReplayEt()
    {
        return replyInput;
    }

    private void updateSendStyle(boolean active) {
        sendButton.setTextAppearance(getContext(), active ? R.style.Text_Small_Orange : R.style.Text_Small_Gray);
    }

    private String stripIllegalChars(String input) throws PatternSyntaxException {
        // The set removes slash, colon, asterisk, question mark, angle brackets, pipe, double
        // quote, newline, tab and curly braces. Backslash is not in it, because "\\:" only escapes
        // the colon.
        Pattern pattern = Pattern.compile("[/\\:*?<>|\"\n\t{}]");
        Matcher m = pattern.matcher(input);
        return m.replaceAll("");
    }

    public interface ReplyCallback{
        void onReplyPosted();
    }
}
