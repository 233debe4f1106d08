/*
 * Shows one separately filmed video requirement in an agent step form and follows its upload from
 * selection to server check. bindComponent fills the views through showComponent and setCertVideo,
 * then binds the clicks that choose, retry or play the submitted video, play the example, and
 * delete. The first Cert in component.certs is cached as currentCert. Local files are queued with
 * CertUploadManager, whose progress comes back as Cert events on the EventBus while the view is
 * attached. On completion the url is checked against PendingPackageManager and, for http urls,
 * against the server, and the outcome is stored through StepCertRepository.
 */
package com.fenterel.totoro.ui.item.agent;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.base.utils.TextViewUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.ApiClient;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.AgentConfigEnum;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.Cert;
import com.fenterel.totoro.data.net.model.Component;
import com.fenterel.totoro.db.stepcert.StepCertRepository;
import com.fenterel.totoro.db.table.StepCertModel;
import com.fenterel.totoro.event.manager.CertUploadManager;
import com.fenterel.totoro.event.manager.PendingPackageManager;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.fragment.agent.AgentStepFragment;
import com.fenterel.totoro.ui.view.RoundAngleFrameLayout;
import com.fenterel.totoro.utils.ChoiceVideoUtils;
import com.fenterel.totoro.utils.GlideImageHelper;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.ui.util.ClickBinder;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/**
 * 分开拍视频的listItem
 */
public class SubmitSeparateVideoItem extends RelativeLayout {

    private TextView videoDesc;
    private RoundAngleFrameLayout exampleVideoFrame;
    private ImageView exampleVideoImage;
    private ImageView exampleVideoPlay;
    private RoundAngleFrameLayout submitVideoFrame;
    private ImageView submitVideoImage;
    private ImageView submitVideoPlay;
    private ImageView deleteVideoImage;
    private TextView explainVideo;
    private ImageView progressImage;
    private TextView statusText;
    private ImageView notQualifyImage;
    /**
     * Installed once on progressImage; afterwards only its level, from 0 to 10000, is changed to
     * show the upload state.
     */
    private Drawable coverDrawable;
    private String uploadingStatus;
    private String failStatus;
    private String waitStatus;
    private String existStatus;
    private Cert currentCert;
    /**
     * Last status string built by showProgress; reset to waitStatus after completion and after
     * deletion.
     */
    private String currentStatus;
    /**
     * Cover level for the current progress: 10000 before any progress, lowered by 100 per percent
     * uploaded, so 35% gives 6500; reset to 10000 on COMPLETE.
     */
    private int progressLevel = 10000;
    /**
     * Highest percentage shown so far for currentCert; showProgress ignores events that are not
     * above it, so a late lower value cannot move the bar back. Reset to 0 in setCertVideo and on
     * delete.
     */
    private int uploadProgress;
    /**
     * Cached so that the StepCertModel records written in checkCertState carry the thumbnail and
     * the local path.
     */
    private String firstPic;
    private String localValue;

    public SubmitSeparateVideoItem(Context context) {
        super(context);
    }

    public SubmitSeparateVideoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubmitSeparateVideoItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so only attached items receive Cert
        // progress events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        videoDesc = (TextView) findViewById(R.id.video_desc_tv);
        exampleVideoFrame = (RoundAngleFrameLayout) findViewById(R.id.example_video_rafl);
        exampleVideoImage = (ImageView) findViewById(R.id.example_video_iv);
        exampleVideoPlay = (ImageView) findViewById(R.id.example_video_play_iv);
        submitVideoFrame = (RoundAngleFrameLayout) findViewById(R.id.submit_video_rafl);
        submitVideoImage = (ImageView) findViewById(R.id.submit_video_iv);
        submitVideoPlay = (ImageView) findViewById(R.id.submit_video_play_iv);
        deleteVideoImage = (ImageView) findViewById(R.id.delete_video_iv);
        explainVideo = (TextView) findViewById(R.id.explain_video_tv);
        progressImage = (ImageView) findViewById(R.id.progress_iv);
        statusText = (TextView) findViewById(R.id.status_tv);
        notQualifyImage = (ImageView) findViewById(R.id.not_qualify_iv);
        coverDrawable = getResources().getDrawable(R.drawable.clip_upload_image_cover);
        progressImage.setImageDrawable(coverDrawable);
        uploadingStatus = getResources().getString(R.string.cert_upload_video_status_uploading);
        failStatus = getResources().getString(R.string.cert_upload_video_status_fail);
        waitStatus = getResources().getString(R.string.cert_upload_video_status_wait);
        existStatus = getResources().getString(R.string.cert_upload_video_status_exist);
        // Before any upload event the item counts as waiting.
        currentStatus = waitStatus;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A null component leaves the views and the click handlers untouched. The delete handler calls
     * this again to redraw the item in its empty state.
     */
    public void bindComponent(final Fragment fragment, final Component component) {
        if (component != null) {
            showComponent(component);
            // 选择视频上传
            ClickBinder.bindClick(submitVideoFrame, new Action1<View>() {
                // The fragment is cast to AgentStepFragment, so it must be one. Clicking the
                // submitted frame does one of three things: it opens the chooser when there is no
                // value yet, re-queues the cached cert when the shown text is the fail status, and
                // otherwise plays the video.
                @Override
                public void call(View view) {
                    if (TextUtils.isEmpty(component.value)) {
                        // The tips are passed to the chooser only when ext_pro has video_read
                        // configured and equal to 1; otherwise an empty string is passed.
                        String tipsText = (component.ext_pro != null) && component.ext_pro.isConfig(component.ext_pro.video_read) && component.ext_pro.video_read == 1 ? component.tips_text : "";
                        ChoiceVideoUtils.chooseVideo(fragment, component, tipsText);
                        ((AgentStepFragment) fragment).setCurrentComponent(component);
                    }
                    // 判断text的内容，如果是FailStatus 则用已缓存的currentCert进行上传。如果是其他的状态则播放视频。
                    else if (failStatus.equals(statusText.getText().toString())) {
                        CertUploadManager.getInstance().addCert(currentCert);
                        // Level 10000 shows the full cover again while the re-queued cert waits
                        // for its first progress event.
                        progressImage.getDrawable().setLevel(10000);
                        statusText.setText(waitStatus);
                    } else {
                        if (TextUtils.isEmpty(component.localvalue)) {
                            // Playback uses the local file when one is known and otherwise falls
                            // back to the stored value.
                            component.localvalue = component.value;
                        }
                        ChoiceVideoUtils.playOrOpenVideo(getContext(), component.localvalue);
                    }
                }
            });
            // 查看示例视频
            ClickBinder.bindClick(exampleVideoFrame, new Action1<View>() {
                @Override
                public void call(View view) {
                    // Plays the example only when ext_pro is present, like the check made for the chooser.
                    if (component.ext_pro != null) {
                        ChoiceVideoUtils.playOrOpenVideo(getContext(), component.ext_pro.video_example);
                    }
                }
            });
            // 删除视频
            ClickBinder.bindClick(deleteVideoImage, new Action1<View>() {
                // The delete button is visible only after setCertVideo has run, so certs holds at
                // least one entry here.
                @Override
                public void call(View view) {
                    AlertDialog.Builder deleteDialog = new AlertDialog.Builder(
                            getContext());
                    deleteDialog.setMessage(getContext().getString(
                            R.string.cert_back_video_tips));
                    deleteDialog.setNegativeButton(
                            getContext().getString(R.string.no), null);
                    deleteDialog.setPositiveButton(
                            getContext().getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Records status 7001 for this component under the static task
                                    // and cert ids of AgentStepFragment.
                                    StepCertRepository.saveCertStatus(
                                            component.id, AgentStepFragment.taskId,
                                            AgentStepFragment.certId, 7001);
                                    dialog.dismiss();
                                    component.value = "";
                                    // The url is still read here and in the branch below before it
                                    // is cleared further down, so these steps must come first.
                                    // http urls are reported to PendingPackageManager; anything
                                    // else is a local file, so its queued upload is cancelled.
                                    PendingPackageManager.getInstance().remove(component.certs.get(0).url);
                                    if (component.certs.get(0).url.startsWith("http")) {
                                        PendingPackageManager.getInstance().reportPackage(currentCert.url);
                                    } else {
                                        CertUploadManager.getInstance().cancelCert(component.certs.get(0));
                                    }
                                    uploadProgress = 0;
                                    currentStatus = waitStatus;
                                    component.certs.get(0).uploadStatus = Cert.UPLOAD_STATUS.DELETE;
                                    component.certs.get(0).progress = 0;
                                    // isChange is set to true so that setCertVideo stops showing
                                    // the old redo reason for this cert.
                                    component.certs.get(0).isChange = true;
                                    component.certs.get(0).url = "";
                                    component.certs.get(0).checkState = Cert.CheckState.DIDNOTCHECK;
                                    ((AgentStepFragment) fragment).setCurrentComponent(component);
                                    // CHANGE_CERT tells subscribers the form data changed. The
                                    // rebind that follows sees an empty value and hides every
                                    // submission view.
                                    EventBus.getDefault().post(BaseEvent.AgentEvent.CHANGE_CERT);
                                    bindComponent(fragment, component);
                                }
                            });
                    deleteDialog.show();
			}
			});
		}
	}

	private void showComponent(Component component) {

		if (!TextUtils.isEmpty(component.title_name)) {
			// The title is set first so that the amount below is appended after it.
			TextViewUtils.setText(videoDesc, component.title_name);
		}
		if (component.amount > 0) {
			videoDesc.append(getResources().getString(R.string.cert_amount,
					MoneyFormatter.formatAmount(getContext(), component.amount)));
		}

		if (TextUtils.isEmpty(component.tips_text)) {
			explainVideo.setVisibility(View.GONE);
		} else {
			TextViewUtils.setTipsText(explainVideo, component.tips_text);
			explainVideo.setVisibility(View.VISIBLE);
		}

		if (component.ext_pro != null) {
			GlideImageHelper.loadImage(getContext(), component.ext_pro.video_image_cover, exampleVideoImage);
		}
		// 重置
		if (TextUtils.isEmpty(component.value)) {
			// An empty value means nothing has been submitted, so every submission view is hidden
			// and the old thumbnail bitmap is dropped.
			submitVideoImage.setVisibility(View.GONE);
			submitVideoPlay.setVisibility(View.GONE);
			deleteVideoImage.setVisibility(View.GONE);
			statusText.setVisibility(View.GONE);
			progressImage.setVisibility(View.GONE);
			notQualifyImage.setVisibility(View.GONE);
            submitVideoImage.setImageBitmap(null);
		} else {
			setCertVideo(component);
            // Kept for the StepCertModel records written when an upload completes.
            localValue = component.value;
		}
	}

	public void setCertVideo(Component component) {
		// 图片，播放和删除按钮
		submitVideoImage.setVisibility(View.VISIBLE);
		submitVideoPlay.setVisibility(View.VISIBLE);
		deleteVideoImage.setVisibility(View.VISIBLE);
		statusText.setVisibility(View.GONE);
		progressImage.setVisibility(View.GONE);
		notQualifyImage.setVisibility(View.GONE);

		// 设置certs
		if (CollectionUtils.isEmpty(component.certs)) {
			// When the server sent no certs, a single Cert is built from the component's own id,
			// value and redo reason, so later code can always use index 0.
			component.certs = new ArrayList<Cert>();
			Cert cert = new Cert();
			cert.id = component.id;
			cert.url = component.value;
			cert.redo_reason = component.redo_reason;
			component.certs.add(cert);
		}
		currentCert = component.certs.get(0);
		uploadProgress = 0;

        // Precedence: a failed duplicate check shows the exists status, then an upload failure
        // shows the fail status, then an http url counts as already uploaded with the cover
        // cleared to 0, and anything else is a local file that is queued for upload.
        if (currentCert.checkState == Cert.CheckState.CHECKFAILURE) {
            progressImage.getDrawable().setLevel(10000);
            statusText.setText(existStatus);
            statusText.setVisibility(View.VISIBLE);
            progressImage.setVisibility(View.VISIBLE);
        } else {
            if (currentCert.uploadStatus == Cert.UPLOAD_STATUS.FAIL) {
                progressImage.getDrawable().setLevel(10000);
                statusText.setText(failStatus);
                statusText.setVisibility(View.VISIBLE);
                progressImage.setVisibility(View.VISIBLE);
            } else if (component.certs.get(0).url.startsWith("http")) {
                progressImage.getDrawable().setLevel(0);
            } else {
                // 本地视频，加入上传队列
                progressImage.getDrawable().setLevel(progressLevel);
                // The check state is reset so the new upload goes through checkCertState again on
                // completion.
                component.certs.get(0).checkState = Cert.CheckState.DIDNOTCHECK;
                CertUploadManager.getInstance().addCert(component.certs.get(0));
                progressImage.getDrawable().setLevel(10000);
                statusText.setText(waitStatus);
                statusText.setVisibility(View.VISIBLE);
                progressImage.setVisibility(View.VISIBLE);
            }
        }

		if (!TextUtils.isEmpty(component.firstPic)) {
			firstPic = component.firstPic;
			GlideImageHelper.loadThumbnail(getContext(), component.firstPic, submitVideoImage);
		} else {
			// With no first frame, a 300 by 300 black bitmap fills the thumbnail slot.
			Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(getResources().getColor(R.color.black));
			submitVideoImage.setImageBitmap(bitmap);
		}

		// 需要重做且未修改时显示原因
		if (!TextUtils.isEmpty(component.redo_reason)
				&& currentCert.taskStatus == AgentConfigEnum.AgentTaskStatus.AGAIN.getCode()
				&& currentCert.isChange == false) {
			// The redo reason replaces any status only when it is non-empty, the cert's task
			// status is AGAIN, and the cert has not been changed since; both completion and delete
			// set isChange, which hides it.
			statusText.setText(component.redo_reason);
			progressImage.getDrawable().setLevel(10000);
			statusText.setVisibility(View.VISIBLE);
			progressImage.setVisibility(View.VISIBLE);
			notQualifyImage.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Delivered on the main thread. Events are matched by id against currentCert, and all events
	 * are ignored until setCertVideo has set currentCert.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(Cert cert) {
		if (currentCert != null && cert.id == currentCert.id) {
			handleUploadStatus(cert);
		}
	}

    /**
     * UPLOADING clears isSaveService and advances the bar. FAIL shows the fail text, which the
     * submit click later reads to allow a retry. COMPLETE marks the cert changed, clears the cover
     * and starts the duplicate check. CANCEL shows the waiting text with a full cover.
     */
    private void handleUploadStatus(Cert cert) {
        switch (cert.uploadStatus) {
            case UPLOADING:
                cert.isSaveService = false;
                showProgress(cert);
                break;
            case FAIL:
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(failStatus);
                progressImage.getDrawable().setLevel(10000);
                break;
            case COMPLETE:
                cert.isChange = true;
                statusText.setVisibility(View.GONE);
                progressImage.getDrawable().setLevel(0);
                checkCertState(cert);
                currentStatus = waitStatus;
                progressLevel = 10000;
                break;
            case CANCEL:
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(waitStatus);
                progressImage.getDrawable().setLevel(10000);
                break;
            default:
                break;
        }
    }

	/**
	 * Example: with uploadProgress 20 and cert.progress 35, the text is formatted with "35" and
	 * "%", the level becomes 10000 - 3500 = 6500, and uploadProgress becomes 35. An event with 35
	 * or less is then ignored.
	 */
	private void showProgress(Cert cert) {
		statusText.setVisibility(View.VISIBLE);
		progressImage.setVisibility(View.VISIBLE);
		if (View.GONE != notQualifyImage.getVisibility()) {
			notQualifyImage.setVisibility(View.GONE);
		}
        if (uploadProgress < cert.progress) {
            currentStatus = String.format(uploadingStatus,String.valueOf(cert.progress),"%");
            progressLevel = 10000 - cert.progress * 100;
            statusText.setText(currentStatus);
            progressImage.getDrawable().setLevel(progressLevel);
            uploadProgress = cert.progress;
        }
	}

	/**
	 * If the url is already registered with PendingPackageManager, the cert is marked CHECKFAILURE
	 * and saved as VIDEO_REPEATED without asking the server. Otherwise the url is registered, and
	 * for http urls the server's checkPicCert decides: code "200" saves VIDEO_SUCCESSFUL, and any
	 * other code is handled like a duplicate. Non-http urls are only registered.
	 */
	private void checkCertState(final Cert cert) {
		if (PendingPackageManager.getInstance().contains(cert.url)) {
			PendingPackageManager.getInstance().add(currentCert.url);
			cert.checkState = Cert.CheckState.CHECKFAILURE;
			statusText.setText(existStatus);
			progressImage.getDrawable().setLevel(10000);
			statusText.setVisibility(View.VISIBLE);
			progressImage.setVisibility(View.VISIBLE);
			StepCertModel clipCertDBModel = new StepCertModel(cert.id, cert.url);
			clipCertDBModel.localvalue = localValue;
			clipCertDBModel.firstPic = firstPic;
			clipCertDBModel.certStatus = StepCertModel.VIDEO_REPEATED;
			StepCertRepository.saveStepCert(clipCertDBModel);
		} else {
			PendingPackageManager.getInstance().add(currentCert.url);
			if (cert.url.startsWith("http")) {
				SubscriptionHelper.subscribeSimple(ApiClient.getService().checkPicCert(cert.url,
						AgentStepFragment.certId),
						new Action1<BaseResponse>() {
							@Override
							public void call(BaseResponse baseResponse) {
                                if (baseResponse.code.equals("200")) {
                                    cert.checkState = Cert.CheckState.CHECKSUCCESS;
                                    StepCertModel modle = new StepCertModel(cert.id, cert.url);
                                    modle.localvalue = localValue;
                                    modle.firstPic = firstPic;
                                    modle.certStatus = StepCertModel.VIDEO_SUCCESSFUL;
                                    StepCertRepository.saveStepCert(modle);
                                } else {
                                    cert.checkState = Cert.CheckState.CHECKFAILURE;
                                    statusText.setText(existStatus);
                                    progressImage.getDrawable().setLevel(10000);
                                    statusText.setVisibility(View.VISIBLE);
                                    progressImage.setVisibility(View.VISIBLE);
                                    StepCertModel modle = new StepCertModel(
                                            cert.id, cert.url);
                                    modle.localvalue = localValue;
                                    modle.firstPic = firstPic;
                                    modle.certStatus = StepCertModel.VIDEO_REPEATED;
                                    StepCertRepository.saveStepCert(modle);
                                }
                            }
						});
			}
		}
	}

}
