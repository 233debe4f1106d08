/*
 * Lets a user submit proof for one task. It loads the task's example spec, then builds a list with
 * an optional text header, one row per required image and a footer with the submit button and
 * deadline. On submit it checks the inputs. Text-only tasks are sent directly; tasks with images
 * first request an upload token and then upload the images one at a time, with a progress dialog.
 * State such as imageDescs, currentImageIndex, uploadIndex, imagePaths and progressDialog lives on
 * the fragment and is shared across the asynchronous callbacks it hands itself to.
 */
package com.fenterel.totoro.fragment.agent;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.android.volley.toolbox.NetworkImageView;
import com.markmao.pulltorefresh.widget.base.HeaderFooterRecyclerView;
import com.fenterel.base.utils.DateUtils;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.AgentDetailFragmentsActivity;
import com.fenterel.totoro.data.ApiRequests;
import com.fenterel.totoro.data.net.model.AgentConfigEnum;
import com.fenterel.totoro.data.net.model.SubmitTaskBody;
import com.fenterel.totoro.data.net.model.TaskExamples;
import com.fenterel.totoro.data.net.model.TaskExamplesImageDesc;
import com.fenterel.totoro.fragment.base.BaseLifecycleFragment;
import com.fenterel.totoro.ui.item.TaskExamplesItemImages;
import com.fenterel.upload.QiniuUploader;
import com.fenterel.totoro.utils.SessionUtils;
import com.fenterel.ui.util.DialogUtils;
import com.fenterel.ui.helper.LoadingHelper;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.File;
import java.util.List;

import pl.aprilapps.easyphotopicker.EasyImage;

/**
 * Implementing KeyDownListener lets the hosting activity pass key presses here, so the back key
 * can close the full-step image first.
 */
public class SubmitAgentFragment extends BaseLifecycleFragment implements View.OnClickListener, AgentDetailFragmentsActivity.KeyDownListener {
    @Bind(R.id.submit_rv)
    HeaderFooterRecyclerView submitRv;
    private long taskNo;

    @Bind(R.id.full_step_image_iv)
    NetworkImageView fullStepImageIv;

    @Bind(R.id.reload_frame_layout)
    ReloadableFrameLayout reloadFrameLayout;

    private TextView descTextView;
    private EditText descEditText;
    private TextView submitButton, timeOutTextView;

    List<TaskExamplesImageDesc> imageDescs;
    int currentImageIndex;
    ProgressDialog progressDialog;

    Handler handler = new FragmentHandler(this);

    @Override
    public int getLayoutId() {
        return R.layout.fragment_submit_agent;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Bundle.getLong returns 0 when "taskNo" is absent, so a missing argument loads examples
        // for task 0.
        taskNo = getArguments().getLong("taskNo");
        loadExamples();
    }

    private void loadExamples() {
        LoadingHelper.load(reloadFrameLayout, ApiRequests.getTaskExamples(SessionUtils.getToken(), taskNo)
                        ,new LoadExamplesCallback(this)
        );
    }

    /**
     * Only a non-null result whose errCode is "0" builds the list; errCode itself must not be
     * null. On any other result, nothing on screen changes.
     */
    void bindExamples(TaskExamples examples) {
        // 准备显示内容
        if (examples != null && examples.errCode.equals("0")) {
            //显示任务步骤图的监听
            fullStepImageIv.setOnClickListener(this);
            //显示任务提示
            AgentConfigEnum.AgentVoucherType certType = AgentConfigEnum.AgentVoucherType.values()[examples.certType];
            // certType indexes AgentVoucherType by ordinal, so the server's number must match the
            // enum's declaration order. An out-of-range value throws. TEXT adds only the header,
            // IMAGE sets only imageDescs, and TEXT_IMAGE does both.
            switch (certType) {
                case TEXT:
                    showTextHeader(examples.textDesc);
                    break;
                case TEXT_IMAGE:
                    showTextHeader(examples.textDesc);
                    imageDescs = examples.imgDesc;
                    break;
                case IMAGE:
                    imageDescs = examples.imgDesc;
                    break;
            }
            // A null adapter marks the first bind. showTextHeader has already run by this point,
            // so the header is added before the adapter, followed by the footer and the adapter.
            if(submitRv.getAdapter() == null) {
                View footer = LayoutInflater.from(getActivity()).inflate(R.layout.item_submit_task_footer, null);
                submitRv.addFooterView(footer);
                submitButton = (TextView) footer.findViewById(R.id.submit_tv);
                timeOutTextView = (TextView) footer.findViewById(R.id.time_out_tv);
                timeOutTextView.setText(getString(R.string.agent_commit_time, DateUtils.formatDate(examples.submitTime)));
                submitButton.setOnClickListener(this);
                submitRv.setLayoutManager(new LinearLayoutManager(getActivity()));
                submitRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                        .color(Color.rgb(254, 235, 225))
                        .margin(getResources().getDimensionPixelSize(R.dimen.agent_margin_left))
                        .build());
                submitRv.setAdapter(new ImageAdapter());
            }else{
                // On later binds, the header and footer are not rebuilt, so their text and
                // deadline keep their first values. Only the rows are refreshed.
                submitRv.getAdapter().notifyDataSetChanged();
            }

        }
    }

    /**
     * Works only while no adapter is set. When no header was added, descEditText stays null, and
     * onClick and submit treat that as "no text needed".
     */
    public void showTextHeader(String text) {
        if(submitRv.getAdapter() == null){
            View header = LayoutInflater.from(getActivity()).inflate(R.layout.item_submit_task_header, null);
            submitRv.addHeaderView(header);
            descTextView = (TextView) header.findViewById(R.id.text_desc_tv);
            descEditText = (EditText) header.findViewById(R.id.text_desc_edit);
            descTextView.setText(text);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // EasyImage interprets results from its picker requests and reports them through
        // PickedImageCallback.
        EasyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new PickedImageCallback(this));
    }

    /**
     * Writes the path into the entry at currentImageIndex, so that index must point at the row
     * whose picker produced the file.
     */
    void applyLocalPath(File imagePath){
        imageDescs.get(currentImageIndex).localPath = imagePath.getPath();
        submitRv.getAdapter().notifyDataSetChanged();
    }
    /**
     * Upload progress state. uploadIndex selects which imageDescs entry is uploaded next, and
     * imagePaths holds paths to be sent with the submission.
     */
    List<String> imagePaths;
    int uploadIndex = 0;

    /**
     * explain is filled only when the text header exists. images are sent only if imagePaths was
     * set, and they are reordered in place before sending.
     */
    final void submit(){
        SubmitTaskBody body = new SubmitTaskBody();
        if(descEditText != null){
            body.explain = descEditText.getText().toString();
        }
        if(imagePaths != null) {
            body.images = sortImagePaths(imagePaths);
        }

        LoadingHelper.subscribe(ApiRequests.submitTask(SessionUtils.getToken(),taskNo,body), new SubmitCallback(this));
    }

    // 按路径最后一位数字排序
    private static List<String> sortImagePaths(List<String> rawStings){
        // A bubble sort in place, keyed only on the last character parsed as a digit. For example,
        // "a/2", "b/0", "c/1" becomes b/0, c/1, a/2. Index 10 sorts as 0, and a path ending in a
        // non-digit throws NumberFormatException.
        int size = rawStings.size();
        String temp;
        for(int i = 0; i < size; i++){
            for(int j = size - 1; j > i; j--){
                if(Integer.parseInt(rawStings.get(j).substring(rawStings.get(j).length() - 1)) <
                        Integer.parseInt(rawStings.get(j-1).substring(rawStings.get(j-1).length() - 1))){
                    temp = rawStings.get(j);
                    rawStings.set(j,rawStings.get(j-1));
                    rawStings.set(j-1,temp);
                }
            }
        }
        return rawStings;
    }

    /**
     * Returns the first non-null visible fragment in the activity's manager, or null if none is
     * visible. The null check is needed because getFragments can hold empty slots.
     */
    private Fragment findVisibleFragment(){
        List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible())
                return fragment;
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.full_step_image_iv:
                fullStepImageIv.setVisibility(View.GONE);
                break;
            case R.id.submit_tv:
                // Text is required only when the header exists; whitespace-only input counts as
                // empty.
                if (descEditText != null && descEditText.getText().toString().trim().length() == 0) {
                    ToastUtils.showToast(getString(R.string.please_edit_task_desc));
                    return;
                }
                // Every image row needs a localPath, and the first missing one stops submission
                // with a toast. With images, the token request starts the upload chain; without
                // them, the body is sent at once.
                if (imageDescs != null) {
                    for (int i = 0; i < imageDescs.size(); i++) {
                        if (imageDescs.get(i).localPath == null) {
                            ToastUtils.showToast(getString(R.string.please_choose_task_image));
                            return;
                        }
                    }
                    requestUploadToken();
                }else{
                    submit();
                }
                // The dialog is shown after the request starts, in both branches. uploadImage with
                // showDialog true later dismisses it and replaces it.
                progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.submit_dialog_message));
                DialogUtils.show(progressDialog);

                break;
        }
    }

    private void requestUploadToken(){
        LoadingHelper.subscribe(ApiRequests.getUploadToken(), new UploadTokenCallback(this));
    }

    /**
     * With showDialog true, the spinner dialog is replaced by a new horizontal one. With false,
     * the existing dialog is reused and only its text changes. uploadIndex 1 of 3 images shows
     * "2/3". The token is passed into UploadCallback so it can be reused for later images.
     */
    void uploadImage(final String token,boolean showDialog) {
        if (imageDescs != null) {
            if (showDialog){
                DialogUtils.dismiss(progressDialog);
                progressDialog = new ProgressDialog(getActivity());
            }
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMax(100);
            progressDialog.setTitle(R.string.upload_image_ing);
            progressDialog.setMessage((uploadIndex + 1) + "/" + imageDescs.size());
            if (showDialog) DialogUtils.show(progressDialog);
            QiniuUploader.upload(token, imageDescs.get(uploadIndex).localPath, new UploadCallback(this, token));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press, with repeat count 0, acts: it hides the full-step image if
        // shown, or otherwise finishes the activity. Every path returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if(fullStepImageIv.getVisibility() == View.VISIBLE){
                fullStepImageIv.setVisibility(View.GONE);
            }else{
                getActivity().finish();
            }

            return false;
        }
        return false;
    }

    /**
     * Each row is given the visible fragment, its position and callbacks for opening the gallery
     * and previewing. The row view must be a TaskExamplesItemImages.
     */
    public class ImageHolder extends RecyclerView.ViewHolder {
        public ImageHolder(View itemView) {
            super(itemView);
        }
        public void bindImage(TaskExamplesImageDesc taskExamplesImageDesc,int position){
            ((TaskExamplesItemImages) itemView).bind(taskExamplesImageDesc, findVisibleFragment(), position,new OpenGalleryCallback(this),
                    new PreviewImageCallback(this));

        }
    }

    class ImageAdapter extends RecyclerView.Adapter<ImageHolder>{
        @Override
        public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ImageHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_submit_agent_image, submitRv, false));
        }

        @Override
        public void onBindViewHolder(ImageHolder holder, int position) {
            holder.bindImage(imageDescs.get(position),position);
        }

        @Override
        public int getItemCount() {
            // When imageDescs is null, as for TEXT tasks, the list has no image rows and shows
            // only its header and footer.
            return imageDescs == null? 0: imageDescs.size();
        }
    }

}
