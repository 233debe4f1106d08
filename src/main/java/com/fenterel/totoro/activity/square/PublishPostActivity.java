/*
 * Collects the post text, picked photos and an optional forwarded post, then publishes in two
 * phases. With no photos, onPublishClick submits at once. Otherwise it fetches an upload token,
 * after which uploadNext and ImageUploadCallback upload uploadImages strictly in list order,
 * appending each returned URL to uploadedUrls, and submitPost sends the URLs comma-joined.
 * completedCount indexes the next photo and retryCount counts failures of the current one; both
 * are reset only when a token arrives or a photo succeeds. The publishing flag keeps the publish
 * button disabled from the first tap until handleResponse, a missing token or a missing file
 * clears it.
 */
package com.fenterel.totoro.activity.square;

import android.app.ProgressDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenterel.base.utils.ArithmeticUtils;
import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.base.utils.LogUtils;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseAnnoActovity;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.QiniuToken;
import com.fenterel.totoro.data.net.model.WxUserInfo;
import com.fenterel.totoro.data.net.model.request.PublishPostBody;
import com.fenterel.totoro.data.net.model.square.SquareDetailsBean;
import com.fenterel.totoro.data.net.model.square.SquarePostBean;
import com.fenterel.totoro.ui.HtmlTextView;
import com.fenterel.totoro.ui.SelectEditText;
import com.fenterel.totoro.ui.widget.PhotoChooseDialog;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.ui.util.ClickBinder;
import com.fenterel.ui.util.DialogUtils;
import com.fenterel.upload.QiniuUploader;
import com.fenterel.upload.UploadCallback;
import com.markmao.pulltorefresh.widget.base.HeaderFooterRecyclerView;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * Writes a square post: text plus up to nine photos, or a forward of another post ("post" extra,
 * shown below the text). A post written from a topic page ("topicDetails" extra) goes to that
 * topic. Photos come from the camera or the album (PhotoChooseDialog, handled by
 * PhotoChoiceListener); on publish they are uploaded to Qiniu one by one (callbacks in
 * ImageUploadCallback, up to three retries each) and the post is then sent with their URLs.
 * Leaving with unsaved text or photos asks first. Views, strings and extras are set by
 * PublishPostActivity_.
 */
public class PublishPostActivity extends BaseAnnoActovity {

    /**
     * The photo cap, checked by the album picker, the add cell, the album callback and again on
     * publish.
     */
    static final int MAX_PHOTOS = 9;

    /**
     * Album results: a list of picked files, or the path of a camera shot.
     */
    public interface PUBLISH_POST_CALL_BACK {
        void onAction(int requestCode, ArrayList<AlbumFile> files);

        void onAction(int requestCode, String path);
    }

    /**
     * Confirm button of the give-up dialog.
     */
    public interface AlertDialogFragmentClickListener {
        void onClick(View view);
    }

    /**
     * One picked photo; url is set once it is uploaded.
     */
    class UploadImage {
        final String id;
        final String path;
        /**
         * Copied from uploadedUrls by list position in onUploadComplete. This only lines up
         * because uploads run strictly in list order.
         */
        String url;

        UploadImage(String id, String path) {
            this.id = id;
            this.path = path;
        }
    }

    TextView typeView;
    TextView nickNameView;
    SelectEditText contentEditText;
    HeaderFooterRecyclerView photoRecyclerView;
    TextView publishView;
    LinearLayout forwardedLayout;
    ImageView postImageView;
    TextView postNickNameView;
    HtmlTextView postContentView;

    /**
     * Non-null means forward mode. The photo grid is hidden, publishing is allowed without text,
     * and submitPost uses the forward endpoint.
     */
    SquarePostBean post;
    /**
     * Topic the post goes to; in forward mode its id is replaced by the forwarded post's sid.
     */
    SquareDetailsBean.TopicDetails topicDetails;

    String uploadFailedMessage;
    String giveUpMessage;
    String emptyContentMessage;
    String forwardedPostText;
    String sharePhotoText;
    String choosePhotoMessage;
    String photoSizeOverMessage;

    /**
     * Photos in pick order; upload order and URL order both follow this list.
     */
    final List<UploadImage> uploadImages = new ArrayList<>();
    /**
     * Filled by ImageUploadCallback.onSuccess in upload order. It is cleared when a new token
     * arrives, so a repeated publish uploads from the first photo again.
     */
    final List<String> uploadedUrls = new ArrayList<>();
    PhotoChooseDialog photoDialog;
    ProgressDialog progressDialog;
    /**
     * Failed attempts of the current photo; reset by each success and by each new token.
     */
    int retryCount;
    /**
     * Number of photos uploaded so far, which is also the index of the next one for uploadNext.
     */
    int completedCount;

    /**
     * One token from fetchQiniuToken, used for every photo of a publish.
     */
    private String uploadToken;
    /**
     * Makes setupViews run only once, although refreshPublishState is called many times.
     */
    private boolean viewsReady;
    /**
     * True from the publish tap until the answer; it keeps the button disabled so a second tap
     * cannot start a second upload.
     */
    private boolean publishing;
    private MaterialDialog giveUpDialog;

    /**
     * Called when the views are bound: fills in the page once, then updates the publish button.
     */
    void refreshPublishState() {
        if (!viewsReady) {
            viewsReady = true;
            setupViews();
        }
        // Text, any photo or a forwarded post enables the button, unless a publish is running.
        // With no text, no photos and no post it stays disabled.
        boolean hasContent = contentEditText != null && !TextUtils.isEmpty(contentEditText.getText());
        publishView.setEnabled(!publishing && (hasContent || !uploadImages.isEmpty() || post != null));
    }

    private void setupViews() {
        applyDefaultTint();
        WxUserInfo userInfo = AppPrefs.getWxUserInfo();
        nickNameView.setText(userInfo == null || userInfo.nickname == null ? "" : userInfo.nickname);
        // Forward mode shows the forwarded post's name, text and first picture and hides the photo
        // grid; otherwise the forward box is hidden. The grid gets its adapter in both modes.
        if (post != null) {
            typeView.setText(forwardedPostText);
            forwardedLayout.setVisibility(View.VISIBLE);
            postNickNameView.setText(post.nick_name);
            postContentView.setText(post.content);
            if (!CollectionUtils.isEmpty(post.img_url)) {
                Glide.with(this).load(post.img_url.get(0)).into(postImageView);
            } else {
                postImageView.setVisibility(View.GONE);
            }
            photoRecyclerView.setVisibility(View.GONE);
        } else {
            typeView.setText(sharePhotoText);
            forwardedLayout.setVisibility(View.GONE);
        }
        // Three photo cells per row.
        photoRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        photoRecyclerView.setAdapter(new PhotoAdapter());
        photoDialog = new PhotoChooseDialog(this);
        photoDialog.setClickListener(new PhotoChoiceListener(this));
        ClickBinder.bind(publishView, PublishPostPublishClickAction.create(this));
    }

    /**
     * Also called by the window whenever the content view is set, before the views are bound.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // publishView is null until the views are bound, so early calls do nothing; the first call
        // after binding also sets up the page.
        if (publishView != null) {
            refreshPublishState();
        }
    }

    /**
     * Publish button.
     */
    void onPublishClick(View view) {
        String content = contentEditText.getText().toString().trim();
        // Text is trimmed here, so a text of spaces alone counts as empty when there are no photos
        // and no forwarded post.
        if (TextUtils.isEmpty(content) && uploadImages.isEmpty() && post == null) {
            ToastUtils.show(emptyContentMessage);
            return;
        }
        // More than nine photos stops the publish before anything is uploaded.
        if (uploadImages.size() > MAX_PHOTOS) {
            ToastUtils.show(photoSizeOverMessage);
            return;
        }
        // Set before any request, so the button stays disabled through the whole upload and
        // submit.
        publishing = true;
        refreshPublishState();
        if (uploadImages.isEmpty()) {
            submitPost();
        } else {
            // Photos need an upload token first; PublishPostTokenAction receives it.
            SubscriptionHelper.subscribeWithContext(this, RemoteDataApi.fetchQiniuToken(), PublishPostTokenAction.create(this));
        }
    }

    /**
     * The "add photo" cell: opens the camera/album choice while there is room left.
     */
    void onAddPhotoClick(View view) {
        // At the cap the add cell shows a message instead of opening the chooser.
        if (uploadImages.size() >= MAX_PHOTOS) {
            ToastUtils.show(photoSizeOverMessage);
            return;
        }
        photoDialog.show();
    }

    void getQiniuTokenSuccess(QiniuToken token) {
        // An empty token aborts the publish and re-enables the button. Otherwise the counters and
        // uploadedUrls are reset, so a publish repeated after a failure starts again from the
        // first photo.
        if (token == null || TextUtils.isEmpty(token.uptoken)) {
            publishing = false;
            refreshPublishState();
            ToastUtils.show(uploadFailedMessage);
            return;
        }
        uploadToken = token.uptoken;
        completedCount = 0;
        retryCount = 0;
        uploadedUrls.clear();
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The bar runs from 0 to 100 for each photo; ImageUploadCallback sets it back to 0 before
        // the next one.
        progressDialog.setMax(100);
        progressDialog.setTitle(R.string.upload_image_ing);
        // Not cancelable, so the user cannot close it during an upload; the code dismisses it when
        // uploads finish or a file is missing.
        progressDialog.setCancelable(false);
        DialogUtils.show(progressDialog);
        uploadNext();
    }

    /**
     * Uploads the first photo not uploaded yet.
     */
    void uploadNext() {
        // completedCount doubles as the index. With 3 photos and 2 done, index 2 uploads next; at
        // 3 the batch is complete.
        if (completedCount >= uploadImages.size()) {
            onUploadComplete();
            return;
        }
        UploadImage image = uploadImages.get(completedCount);
        // A photo file that is gone since it was picked stops the whole publish, closing the
        // progress dialog and re-enabling the button.
        if (!new File(image.path).exists()) {
            DialogUtils.dismiss(progressDialog);
            publishing = false;
            refreshPublishState();
            ToastUtils.show(uploadFailedMessage);
            return;
        }
        // Shows for example 2/4 while the second of four photos uploads.
        progressDialog.setMessage((completedCount + 1) + "/" + uploadImages.size());
        // A new callback per attempt; it either moves on to the next photo or retries this one.
        QiniuUploader.upload(uploadToken, image.path, new ImageUploadCallback(this));
    }

    void onUploadComplete() {
        // Pairs URLs with photos by index; bounding by both sizes stops the loop at the shorter
        // list.
        for (int i = 0; i < uploadImages.size() && i < uploadedUrls.size(); i++) {
            uploadImages.get(i).url = uploadedUrls.get(i);
        }
        submitPost();
    }

    private void submitPost() {
        PublishPostBody body = new PublishPostBody();
        body.content = contentEditText.getText().toString().trim();
        // URLs are joined in upload order, so two photos give their two URLs separated by a comma.
        body.img_url = TextUtils.join(",", uploadedUrls);
        if (topicDetails != null && topicDetails.id != null) {
            body.sid = topicDetails.id;
        }
        // A forward takes the original post's sid, overriding any topic id set above, and goes to
        // the forward endpoint.
        if (post != null) {
            body.pid = post.id;
            body.o_uid = post.uid;
            body.r_id = post.r_id;
            body.sid = post.sid;
            SubscriptionHelper.subscribeWithContext(this, RemoteDataApi.publishForwardedPost(body), PublishPostResponseAction.create(this));
        } else {
            SubscriptionHelper.subscribeWithContext(this, RemoteDataApi.publishPost(body), PublishPostResponseAction.create(this));
        }
    }

    void handleResponse(BaseResponse response) {
        // Success returns RESULT_OK to the caller and closes the page. On failure everything
        // entered is kept, publishing is cleared and the button is re-enabled so the user can try
        // again.
        publishing = false;
        if (ResponseUtils.isSuccess(response)) {
            setResult(RESULT_OK);
            finish();
        } else {
            if (response != null && !TextUtils.isEmpty(response.message)) {
                ToastUtils.show(response.message);
            }
            refreshPublishState();
        }
    }

    void refreshPhotos() {
        if (photoRecyclerView != null && photoRecyclerView.getAdapter() != null) {
            photoRecyclerView.getAdapter().notifyDataSetChanged();
            // Scrolls to the last cell, which is the add cell while under the cap.
            photoRecyclerView.scrollToPosition(photoRecyclerView.getAdapter().getItemCount() - 1);
        }
    }

    /**
     * With photos the page is a photo post; a forward keeps its own label.
     */
    void updatePhotoState(boolean hasPhotos) {
        if (post == null && typeView != null) {
            typeView.setText(sharePhotoText);
        }
    }

    void onPhotosUpdated() {
        refreshPublishState();
    }

    /**
     * Album results (see PublishPostListAction / PublishPostPathAction).
     */
    final PUBLISH_POST_CALL_BACK albumCallback = new PUBLISH_POST_CALL_BACK() {
        @Override
        public void onAction(int requestCode, ArrayList<AlbumFile> files) {
            if (files != null) {
                for (AlbumFile file : files) {
                    // Files past the cap are dropped with a single message; with 8 photos and 3
                    // files, only the first file is added.
                    if (uploadImages.size() >= MAX_PHOTOS) {
                        ToastUtils.show(photoSizeOverMessage);
                        break;
                    }
                    uploadImages.add(new UploadImage(UUID.randomUUID().toString(), file.getPath()));
                }
            }
            onPhotosPicked();
        }

        @Override
        public void onAction(int requestCode, String path) {
            // An empty path or a full list adds nothing, but the grid and button are still
            // refreshed.
            if (!TextUtils.isEmpty(path) && uploadImages.size() < MAX_PHOTOS) {
                uploadImages.add(new UploadImage(UUID.randomUUID().toString(), path));
            }
            onPhotosPicked();
        }
    };

    private void onPhotosPicked() {
        // Order: redraw the grid, set the label, then recompute the publish button from the new
        // list.
        refreshPhotos();
        updatePhotoState(!uploadImages.isEmpty());
        onPhotosUpdated();
    }

    /**
     * Cancel: leaves at once when nothing was written, else asks first.
     */
    void cancel() {
        // Only text and photos count here, so a forward with nothing added leaves without asking.
        boolean hasContent = contentEditText != null && !TextUtils.isEmpty(contentEditText.getText());
        if (!hasContent && uploadImages.isEmpty()) {
            finish();
            return;
        }
        // The dialog is built once and reused on later back presses.
        if (giveUpDialog == null) {
            giveUpDialog = new MaterialDialog(this);
            giveUpDialog.setMessage(giveUpMessage);
            giveUpDialog.setPositiveButton(getString(R.string.confirm), PublishPostClickListener.create(giveUpConfirm));
        }
        giveUpDialog.show();
    }

    /**
     * Give-up confirmed.
     */
    final AlertDialogFragmentClickListener giveUpConfirm = new AlertDialogFragmentClickListener() {
        @Override
        public void onClick(View view) {
            // The dialog is dismissed before finish so it does not stay attached to a closing
            // window.
            if (giveUpDialog != null) {
                giveUpDialog.dismiss();
            }
            finish();
        }
    };

    @Override
    public void onBackPressed() {
        // Back never closes directly; cancel decides whether to ask first.
        cancel();
    }

    @Override
    protected void onDestroy() {
        // Closes the progress dialog if an upload is still running when the activity is destroyed.
        DialogUtils.dismiss(progressDialog);
        super.onDestroy();
    }

    /**
     * One cell per photo plus a trailing add cell while under the cap: 4 photos give 5 cells, and
     * 9 photos give exactly 9.
     */
    class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_square_post_img, parent, false);
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.square_post_img);
            if (position < uploadImages.size()) {
                Glide.with(PublishPostActivity.this).load(new File(uploadImages.get(position).path)).into(imageView);
                // Photo cells drop any add-cell click listener left over from recycling.
                holder.itemView.setOnClickListener(null);
            } else {
                imageView.setImageResource(android.R.drawable.ic_input_add);
                // The add cell reuses the photo layout with the platform's plus icon.
                ClickBinder.bind(holder.itemView, PublishPostAddPhotoClickAction.create(PublishPostActivity.this));
            }
        }

        @Override
        public int getItemCount() {
            // the "add" cell stays while there is room for more photos
            return uploadImages.size() < MAX_PHOTOS ? uploadImages.size() + 1 : uploadImages.size();
        }
    }

    /**
     * Handles the two choices of the photo dialog; both add picked images to the activity's
     * uploadImages list and then refresh the photo grid.
     */
    static class PhotoChoiceListener implements PhotoChooseDialog.PhotoChooseListener {
        final PublishPostActivity activity;

        PhotoChoiceListener(PublishPostActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCameraClick() {
            // The dialog is dismissed before the camera opens so it is not left showing when the
            // result comes back.
            this.activity.photoDialog.dismiss();
            Album.camera(this.activity).image().onResult((requestCode, path) -> {
                LogUtils.d("ChoosePhotoDialog", "onResult:" + path.toString());
                // Each image gets a fresh random id, so taking the same path twice still yields two
                // distinct entries.
                this.activity.uploadImages.add(this.activity.new UploadImage(UUID.randomUUID().toString(), path));
                this.activity.photoRecyclerView.getAdapter().notifyDataSetChanged();
                // refreshPhotos notifies the adapter again and scrolls the grid to its last cell.
                this.activity.refreshPhotos();
                this.activity.updatePhotoState(!CollectionUtils.isEmpty(this.activity.uploadImages));
                this.activity.onPhotosUpdated();
            }).start();
        }

        @Override
        public void onAlbumClick() {
            this.activity.photoDialog.dismiss();
            // Caps the picker at nine photos in total; with 3 already chosen, at most 6 more can be
            // picked.
            Album.album(this.activity).multipleChoice().camera(false).selectCount(MAX_PHOTOS - this.activity.uploadImages.size()).onResult((requestCode, files) -> {
                for (AlbumFile file : files) {
                    String path = file.getPath();
                    // only jpg and png images are accepted
                    if (!path.endsWith(".jpg") && !path.endsWith(".png") && !path.endsWith(".JPG") && !path.endsWith(".PNG")) {
                        ToastUtils.show(this.activity.choosePhotoMessage);
                        continue;
                    }
                    // Accepted picks are added in the order the picker returns them, which is also
                    // their upload order.
                    this.activity.uploadImages.add(this.activity.new UploadImage(UUID.randomUUID().toString(), file.getPath()));
                }
                // Runs even when every pick was rejected, so the UI state is recomputed from the list
                // either way.
                this.activity.photoRecyclerView.getAdapter().notifyDataSetChanged();
                this.activity.updatePhotoState(!CollectionUtils.isEmpty(this.activity.uploadImages));
                this.activity.refreshPhotos();
                this.activity.onPhotosUpdated();
            }).start();
        }
    }

    /**
     * Drives a sequential upload: each success starts the next image, and each failure retries the
     * same step up to three times.
     */
    static class ImageUploadCallback implements UploadCallback {
        final PublishPostActivity activity;

        ImageUploadCallback(PublishPostActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String url) {
            // A success resets the retry budget, so the three retries apply per image, not per batch.
            this.activity.retryCount = 0;
            this.activity.completedCount = this.activity.completedCount + 1;
            // Appending keeps URL order equal to photo order, which onUploadComplete relies on.
            this.activity.uploadedUrls.add(url);
            // Done once the success count reaches the number of images; with 4 images the fourth
            // success closes the dialog.
            if(this.activity.completedCount >= this.activity.uploadImages.size()) {
                DialogUtils.dismiss(this.activity.progressDialog);
                this.activity.onUploadComplete();
            } else {
                // The bar starts again at 0 for each photo.
                this.activity.progressDialog.setProgress(0);
                this.activity.uploadNext();
            }

        }

        @Override
        public void onProgress(String url, double percent) {
            // Turns a 0..1 fraction into a whole percent; 0.456 gives 45 because the cast truncates.
            int progress = (int) ArithmeticUtils.multiply2(100.0D, percent);
            // Progress only moves forward, so late or out-of-order callbacks cannot make the bar jump
            // back.
            if(progress >= this.activity.progressDialog.getProgress() && this.activity.progressDialog != null) {
                this.activity.progressDialog.setProgress(progress);
                // A null number format hides the count text, so only the percentage is shown.
                this.activity.progressDialog.setProgressNumberFormat(null);
            }

        }

        @Override
        public void onError(String url) {
            // With a limit of 3, an image is tried at most four times before the failure dialog is
            // shown.
            if(this.activity.retryCount < 3) {
                this.activity.retryCount++;
                // uploadNext uploads the same photo again because completedCount has not changed.
                this.activity.uploadNext();
            } else {
                // After the last retry the progress dialog is closed and a MaterialDialog is built
                // from uploadFailedMessage. Its confirm action only dismisses it.
                DialogUtils.dismiss(this.activity.progressDialog);
                MaterialDialog commonDialog = new MaterialDialog(this.activity);
                commonDialog.b(this.activity.uploadFailedMessage);

                commonDialog.b(this.activity.getString(R.string.confirm), view -> commonDialog.dismiss());
                commonDialog.a();
            }
        }
    }
}
