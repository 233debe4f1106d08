/*
 * Shows one photo requirement of a task step: a description, optional tips text, an example image,
 * and either an add-photo button or the chosen photo. bind fills the views from a Component and
 * wires the add-photo button to an image chooser. A picked album file is compressed, stored as the
 * component's only cert, saved to StepCertRepository and shown, and then CHANGE_CERT is posted on
 * EventBus. While attached, the view also listens for deleted certs and switches back to the
 * add-photo button. The component and preview view are held in fields that bind, its callbacks and
 * the event handler all read.
 */
package com.fenterel.totoro.ui.item.agent;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.base.utils.TextViewUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.Cert;
import com.fenterel.totoro.data.net.model.Component;
import com.fenterel.totoro.db.stepcert.StepCertRepository;
import com.fenterel.totoro.db.table.StepCertModel;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.fragment.agent.AgentStepFragment;
import com.fenterel.totoro.ui.item.StringCallback;
import com.fenterel.totoro.ui.view.agent.PreviewPicturesView;
import com.fenterel.totoro.ui.view.agent.UploadPhotoView;
import com.fenterel.totoro.utils.GlideImageHelper;
import com.fenterel.totoro.utils.ImageChooser;
import com.fenterel.totoro.utils.ImageCompressor;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskExamplesItemImages extends LinearLayout{

    private TextView descText;
    private ImageView exampleImage;
    private UploadPhotoView submitPhotoView;
    private TextView tipsText;
    private RelativeLayout addPhotoLayout;

    /**
     * Component from the latest bind. The album callback and onEvent read this field rather than
     * bind's parameter, so a later bind redirects them to the new component.
     */
    private Component component;
    /**
     * Fallback example image. bind writes it into component.tips_image only when that field is
     * null; an empty string is kept as it is.
     */
    private String defaultImageUrl = "http://task.cdn.example/o_1b66ccgtc1mha6jcgdh11ul13v79.png";
    /**
     * Passed by setImage to UploadPhotoView.bindCert so the shown photo can be previewed.
     */
    private PreviewPicturesView previewView;
    public TaskExamplesItemImages(Context context) {
        super(context);
    }

    public TaskExamplesItemImages(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaskExamplesItemImages(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Child views are looked up only after inflation, so bind and the other methods depend on this
     * having run.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        descText = (TextView) findViewById(R.id.image_desc_tv);
        exampleImage = (ImageView) findViewById(R.id.examples_image_iv);
        submitPhotoView = (UploadPhotoView) findViewById(R.id.submit_iv);
        tipsText = (TextView) findViewById(R.id.image_tips_tv);
        addPhotoLayout = (RelativeLayout) findViewById(R.id.add_photo_rl);
    }

    public void bind(final Component component, final Fragment fragment, int index, PreviewPicturesView previewView, ItemCallback callback, final StringCallback stringCallback) {
        // Hides any photo left from an earlier binding before the new component's cert, if it has
        // one, is shown below.
        resetPhotoState();
        this.component = component;
        this.previewView = previewView;
        // Handles the album picker result. An empty or null list is ignored.
        final Action<ArrayList<AlbumFile>> action = new Action<ArrayList<AlbumFile>>() {
            @Override
            public  void onAction(int requestCode,@NonNull  ArrayList<AlbumFile> result) {
                onAlbums(requestCode, result);
            }

            public void onAlbums(int requestCode,@NonNull ArrayList<AlbumFile> albums) {
                if (!CollectionUtils.isEmpty(albums)) {
                    // Compression runs for the current component, and only the first returned file
                    // is used, which matches the limit of one image passed to chooseImage.
                    ImageCompressor.newInstance(getContext()).compressAlbumFiles(albums, TaskExamplesItemImages.this.component, new ImageCompressor.AlbumCallback() {
                        @Override
                        public void onAlbumSelected(List<AlbumFile> albumFiles) {
                            Cert cert;
                            // The first existing cert is reused so its other fields are kept;
                            // otherwise a new Cert is filled in.
                            if (CollectionUtils.isEmpty(TaskExamplesItemImages.this.component.certs)) {
                                cert = new Cert();
                            } else {
                                cert = TaskExamplesItemImages.this.component.certs.get(0);
                            }

                            cert.url = albumFiles.get(0).getPath();
                            cert.id = TaskExamplesItemImages.this.component.id;
                            cert.isSaveService = false;
                            // The status saved is 2003 when the first file is flagged by
                            // isFailregulation, otherwise 2004. In the passing case the check state
                            // goes back to the default of a new cert.
                            if (albumFiles.get(0).isFailregulation()){
                                cert.checkState = Cert.CheckState.FAILREGULATION;
                                // The status is saved under the static task and cert ids that
                                // AgentStepFragment currently holds.
                                StepCertRepository.saveCertStatus(cert.id , cert.url, AgentStepFragment.taskId, AgentStepFragment.certId, StepCertModel.PHOTO_RESOLUTION);
                            }else {
                                cert.checkState = new Cert().checkState;
                                StepCertRepository.saveCertStatus(cert.id , cert.url, AgentStepFragment.taskId, AgentStepFragment.certId, StepCertModel.PHOTO_NOT_UPLOADED);
                            }
                            // The list is then reduced to exactly this one cert, so after a pick
                            // the component holds a single photo.
                            if(TaskExamplesItemImages.this.component.certs==null)
                                TaskExamplesItemImages.this.component.certs=new ArrayList<>();
                            TaskExamplesItemImages.this.component.certs.clear();

                            TaskExamplesItemImages.this.component.certs.add(cert);
                            setImage(cert);

                            // Tells other subscribers about the change only after this view
                            // already shows the new photo.
                            EventBus.getDefault().post(BaseEvent.AgentEvent.CHANGE_CERT);
                        }
                    });
                }
            }
        };
        if (!TextUtils.isEmpty(component.title_name)) {
            this.descText.setText(component.title_name);
        }
        if (TextUtils.isEmpty(component.tips_text)) {
            tipsText.setVisibility(GONE);
        }else{
            tipsText.setVisibility(VISIBLE);
            TextViewUtils.setText(tipsText,component.tips_text);
        }

        // Only null is replaced. The default is stored in the component, so later taps on the
        // example image return it too.
        if (component.tips_image == null) {
            component.tips_image = defaultImageUrl;
        }
        GlideImageHelper.loadImage(getContext(), component.tips_image, exampleImage);
        // A saved cert is shown only when the first entry has a non-empty url. When DBStatus is
        // PHOTO_SUCCESSFUL, that cert is first marked isChange.
        if (!CollectionUtils.isEmpty(component.certs) && !TextUtils.isEmpty(component.certs.get(0).url)) {
            if (component.DBStatus == StepCertModel.PHOTO_SUCCESSFUL) component.certs.get(0).isChange = true;
            setImage(component.certs.get(0));
        }
        // Records this component on the fragment before the chooser opens, with a limit of one
        // image plus the component's type and ext_pro. The cast needs fragment to be an
        // AgentStepFragment.
        addPhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AgentStepFragment) fragment).setCurrentComponent(TaskExamplesItemImages.this.component);
                ImageChooser.chooseImage(fragment, TaskExamplesItemImages.this.component.type, action, 1, TaskExamplesItemImages.this.component.ext_pro);
            }
        });
        exampleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stringCallback.onResult(TaskExamplesItemImages.this.component.tips_image);
            }
        });
    }

    /**
     * Registration follows window attachment, so onEvent only fires while the view is attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reacts only to DELETE for a cert that this component holds (List.contains, so compared by
     * equals). The cert stays in the list, but its url and localUrl are cleared, so the next bind
     * shows the add-photo button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Cert cert) {
        if (cert.uploadStatus == Cert.UPLOAD_STATUS.DELETE && component != null && !CollectionUtils.isEmpty(component.certs) && component.certs.contains(cert)) {
            submitPhotoView.setVisibility(GONE);
            addPhotoLayout.setVisibility(VISIBLE);
            if (!CollectionUtils.isEmpty(component.certs)) {
                component.certs.get(0).url = null;
                component.certs.get(0).localUrl = null;
            }
            EventBus.getDefault().post(BaseEvent.AgentEvent.CHANGE_CERT);
        }
    }

    /**
     * setImage and resetPhotoState keep exactly one of the photo view and the add-photo layout
     * visible.
     */
    private void setImage(Cert cert) {
        addPhotoLayout.setVisibility(GONE);
        submitPhotoView.setVisibility(VISIBLE);
        submitPhotoView.bindCert(cert, previewView);
    }
    private void resetPhotoState() {
        submitPhotoView.setVisibility(GONE);
        addPhotoLayout.setVisibility(VISIBLE);
    }
    public interface ItemCallback {
    }
}
