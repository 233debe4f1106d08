package com.fenterel.totoro.activity.square;

import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.base.utils.LogUtils;
import com.fenterel.base.utils.ToastUtils;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.AlbumMultipleWrapper;
import com.yanzhenjie.album.api.ImageCameraWrapper;
import com.fenterel.totoro.ui.widget.PhotoChooseDialog;

import java.util.UUID;

/**
 * Handles the two choices of the photo dialog; both add picked images to the activity's
 * uploadImages list and then refresh the photo grid.
 */
class PublishPostActivity$4 implements PhotoChooseDialog.PhotoChooseListener {
    final PublishPostActivity this$0;

    PublishPostActivity$4(PublishPostActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onCameraClick() {
        // The dialog is dismissed before the camera opens so it is not left showing when the
        // result comes back.
        this.this$0.photoDialog.dismiss();
        ImageCameraWrapper imageCameraWrapper = Album.camera(this.this$0).image();
        imageCameraWrapper.onResult((requestCode, path) -> {
            LogUtils.d("ChoosePhotoDialog", "onResult:" + path.toString());
            // Each image gets a fresh random id, so taking the same path twice still yields two
            // distinct entries.
            this.this$0.uploadImages.add(this.this$0.new UploadImage(UUID.randomUUID().toString(), path));
            this.this$0.photoRecyclerView.getAdapter().notifyDataSetChanged();
            this.this$0.refreshPhotos();
            this.this$0.updatePhotoState(!CollectionUtils.isEmpty(this.this$0.uploadImages));
            this.this$0.onPhotosUpdated();
        }).start();
    }

    @Override
    public void onAlbumClick() {
        this.this$0.photoDialog.dismiss();
        AlbumMultipleWrapper multipleWrapper = Album.album(this.this$0).multipleChoice();
        AlbumMultipleWrapper noCameraWrapper = multipleWrapper.camera(false);
        // Caps the picker at nine photos in total; with 3 already chosen, at most 6 more can be
        // picked.
        AlbumMultipleWrapper countLimitedWrapper = noCameraWrapper.selectCount(9 - this.this$0.uploadImages.size());
        countLimitedWrapper.onResult((requestCode, files) -> {
            for (AlbumFile file : files) {
                String path = file.getPath();
                // only jpg and png images are accepted
                if (!path.endsWith(".jpg") && !path.endsWith(".png") && !path.endsWith(".JPG") && !path.endsWith(".PNG")) {
                    ToastUtils.show(this.this$0.choosePhotoMessage);
                    continue;
                }
                this.this$0.uploadImages.add(this.this$0.new UploadImage(UUID.randomUUID().toString(), file.getPath()));
            }
            // Runs even when every pick was rejected, so the UI state is recomputed from the list
            // either way.
            this.this$0.photoRecyclerView.getAdapter().notifyDataSetChanged();
            this.this$0.updatePhotoState(!CollectionUtils.isEmpty(this.this$0.uploadImages));
            this.this$0.refreshPhotos();
            this.this$0.onPhotosUpdated();
        }).start();
    }
}
