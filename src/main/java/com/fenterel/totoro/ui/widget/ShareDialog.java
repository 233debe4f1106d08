/*
 * Bottom share dialog for square content. share() stores the target and requests a share URL;
 * ShareResponseAction writes shareUrl back and calls setupAndShow(), which builds the share text,
 * binds the buttons and shows the dialog. The click actions read the package-private context,
 * shareText and shareUrl fields at click time. The copy, report and cancel handlers each dismiss
 * first.
 */
package com.fenterel.totoro.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenterel.base.utils.ClipboardUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.square.ReportActivity_;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.utils.IntentLinkUtils;
import com.fenterel.ui.util.ClickBinder;
import com.fenterel.ui.view.dialog.BaseDialog;

public class ShareDialog extends BaseDialog {

    private View contentView;
    private TextView wechatTextView;
    private TextView momentsTextView;
    private TextView qqTextView;
    private TextView qzoneTextView;
    private LinearLayout shareLinearLayout;
    private TextView copyLinkTextView;
    private TextView copyContentTextView;
    private TextView reportTextView;
    private TextView cancelTextView;
    Context context;

    /**
     * Set by share() and ShareResponseAction and read by the click actions; shareType chooses the
     * share text and which buttons are visible.
     */
    int shareType;
    long targetId;
    String shareContent;
    long targetUserId;
    String shareUrl, shareText;

    public ShareDialog(Context context) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_square_share, null);
        wechatTextView = (TextView) contentView.findViewById(R.id.wechat_tv);
        momentsTextView = (TextView) contentView.findViewById(R.id.moments_tv);
        qqTextView = (TextView) contentView.findViewById(R.id.qq_tv);
        qzoneTextView = (TextView) contentView.findViewById(R.id.qzone_tv);
        shareLinearLayout = (LinearLayout) contentView.findViewById(R.id.share_ll);
        copyLinkTextView = (TextView) contentView.findViewById(R.id.copy_link_tv);
        copyContentTextView = (TextView) contentView.findViewById(R.id.copy_content_tv);
        reportTextView = (TextView) contentView.findViewById(R.id.report_tv);
        cancelTextView = (TextView) contentView.findViewById(R.id.cancel_tv);
        this.context = context;
        setCanceledOnTouchOutside(true);
    }

    /**
     * 分享动态
     */
    public void share(int shareType, long targetId, String shareContent, long targetUserId) {
        this.shareType = shareType;
        this.targetId = targetId;
        this.shareContent = shareContent;
        this.targetUserId = targetUserId;
        // Nothing is shown here: the dialog appears only if ShareResponseAction gets an OK
        // response and calls setupAndShow().
        SubscriptionHelper.subscribeWithContext(context, RemoteDataApi.fetchSquareShareText(shareType, targetId), ShareResponseAction.of(this));
    }

    void setupAndShow() {
        // Replaces shareContent with its link-parsed text, so copyContent and the report screen
        // get the converted text as well.
        shareContent = IntentLinkUtils.parseIntentLinks(shareContent, false, context).toString();
        // Type 1 uses the topic_post label and type 3 the square_topic label in the share_content
        // format; other types leave shareText as it was, null on first use.
        switch (shareType) {
            case 1:
                shareText = getContext().getString(R.string.share_content, getContext().getString(R.string.topic_post), shareContent);
                break;
            case 3:
                shareText = getContext().getString(R.string.share_content, getContext().getString(R.string.square_topic), shareContent);
                break;
        }

        // Bound here rather than in the constructor, so the buttons only get actions once the URL
        // response has arrived.
        ClickBinder.bind(wechatTextView, ShareWechatClickAction.of(this));
        ClickBinder.bind(momentsTextView, ShareMomentsClickAction.of(this));
        ClickBinder.bind(qqTextView, ShareQqClickAction.of(this));
        ClickBinder.bind(qzoneTextView, ShareQzoneClickAction.of(this));
        ClickBinder.bind(copyContentTextView, CopyContentClickAction.of(this));
        ClickBinder.bind(copyLinkTextView, CopyLinkClickAction.of(this));
        ClickBinder.bind(reportTextView, ReportClickAction.of(this));
        ClickBinder.bind(cancelTextView, CancelClickAction.of(this));
        //分享地址的显示逻辑
        shareLinearLayout.setVisibility(View.VISIBLE);
        copyContentTextView.setVisibility(View.VISIBLE);
        copyLinkTextView.setVisibility(View.VISIBLE);
        switch (shareType) {
            case 2:
                shareLinearLayout.setVisibility(View.GONE);
                copyLinkTextView.setVisibility(View.GONE);
                break;
            case 3:
            case 4:
                copyContentTextView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        show();
    }

    // Handlers for the copy, report and cancel buttons
    void copyContent() {
        // The copied value is the link-parsed content set in setupAndShow.
        dismiss();
        ClipboardUtils.copyText(context, shareContent);
    }

    void copyShareUrl() {
        dismiss();
        ClipboardUtils.copyText(context, shareUrl);
    }

    void openReport() {
        dismiss();
        // Opens the report screen with the type, target id, converted content and target user id.
        ReportActivity_.intent(getContext()).setType(shareType).setTypeId(targetId).setContent(shareContent).setUid(targetUserId).start();
    }

    void onCancelClick() {
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        // Applied after super.show(): the dialog sits at the bottom at full width, and zero decor
        // padding removes the window's default inset so it spans edge to edge.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
    }

    @Override
    protected View getContentView() {
        return contentView;
    }
}
