/*
 * Builds a picture browser overlay in code: a ViewPager over a private copy of the URL list, a
 * one-based counter at the top and a save button at the bottom right. showPicturesAt and
 * showPicturesIndex replace the list, jump to the chosen page and make the overlay visible. Page
 * changes keep the counter in step, and each page loads its picture through Glide. Saving loads
 * the current URL again as a bitmap, writes it as a JPEG and hands the file to SavePhotoUtil, or
 * shows a toast if loading fails.
 */
package com.fenterel.totoro.ui.view.agent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.utils.SavePhotoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen picture browser laid over a screen: swipes through the given picture URLs (each
 * zoomable, see {@link ScaleImageView}), shows "position/count" at the top and a save button
 * that stores the current picture in the public pictures folder. A tap on a picture hides the
 * browser again.
 */
public class PreviewPicturesView extends FrameLayout {

    /**
     * Owned copy of the caller's list, read by the adapter, the counter and saving; it is replaced
     * only through showPicturesIndex.
     */
    private final List<String> pictures = new ArrayList<>();
    private ViewPager pager;
    private TextView indexText;
    private TextView saveButton;

    public PreviewPicturesView(Context context) {
        super(context);
        init(context);
    }

    public PreviewPicturesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PreviewPicturesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.BLACK);
        // A clickable overlay consumes touches, so taps on blank areas do not reach the views
        // underneath.
        setClickable(true);

        pager = new ViewPager(context);
        pager.setAdapter(new PicturesAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndex(position);
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int padding = dp(16);
        indexText = new TextView(context);
        indexText.setTextColor(Color.WHITE);
        indexText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        indexText.setPadding(padding, padding, padding, padding);
        addView(indexText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));

        saveButton = new TextView(context);
        saveButton.setTextColor(Color.WHITE);
        saveButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        saveButton.setPadding(padding, padding, padding, padding);
        saveButton.setText(R.string.save_photo);
        saveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCurrentPicture();
            }
        });
        addView(saveButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT));
    }

    /** Shows the pictures starting at the given one; the first when it is not in the list. */
    public void showPicturesAt(List<String> pictures, String current) {
        // indexOf returns -1 for a missing URL, which max turns into page 0; for example, [a, b,
        // c] with b opens page 1, and with z opens page 0.
        int index = pictures == null ? -1 : pictures.indexOf(current);
        showPicturesIndex(pictures, Math.max(index, 0));
    }

    /** Shows the pictures starting at position (clamped to the list). */
    public void showPicturesIndex(List<String> pictures, int position) {
        // Copying keeps later changes to the caller's list away from the adapter.
        this.pictures.clear();
        if (pictures != null) {
            this.pictures.addAll(pictures);
        }
        // The pager must learn the new count before setCurrentItem, which checks the page against
        // the adapter's count.
        pager.getAdapter().notifyDataSetChanged();
        // Clamps into range: position 5 with three pictures gives 2, and -1 gives 0. An empty list
        // uses 0.
        int index = this.pictures.isEmpty() ? 0 : Math.max(0, Math.min(position, this.pictures.size() - 1));
        // Passing false jumps to the page without a scroll animation.
        pager.setCurrentItem(index, false);
        // Called directly, because jumping to the page already shown does not fire onPageSelected.
        updateIndex(index);
        setVisibility(VISIBLE);
    }

    public void hideSaveButton() {
        saveButton.setVisibility(GONE);
    }

    private void updateIndex(int position) {
        // One-based for display, so page 0 of 3 shows 1/3; an empty list clears the text.
        indexText.setText(pictures.isEmpty() ? "" : (position + 1) + "/" + pictures.size());
    }

    private void saveCurrentPicture() {
        if (pictures.isEmpty()) {
            return;
        }
        // Uses the page the pager shows now, which is the one the counter names.
        final String url = pictures.get(pager.getCurrentItem());
        final Context context = getContext();
        // Glide delivers the bitmap asynchronously, and the file is written in its ready callback.
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                SavePhotoUtil.scanSavedImage(writeToPictures(bitmap), context);
            }

            @Override
            public void onLoadFailed(Exception e, android.graphics.drawable.Drawable errorDrawable) {
                ToastUtils.showToast(context.getString(R.string.save_image_fail));
            }
        });
    }

    /** Writes the bitmap as a JPEG into the public pictures folder; null when that fails. */
    private static File writeToPictures(Bitmap bitmap) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Gives up when the folder is missing and cannot be created.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // A millisecond timestamp names the file, so each save gets its own name unless two fall
        // in the same millisecond.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file;
        } catch (IOException e) {
            return null;
        } finally {
            // Closed in finally so the stream is released on failure too; a close error is ignored
            // and the file is still returned.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private int dp(float value) {
        // Converts dp to whole pixels for this screen's density.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class PicturesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own image view, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fresh zoomable view per page; a single tap on it closes the whole browser.
            ScaleImageView imageView = new ScaleImageView(container.getContext());
            imageView.setSingleTap(new ScaleImageView.SingleTapListener() {
                @Override
                public void onSingleTap(int touchCount) {
                    // Resolves to the outer browser's setVisibility, so the whole overlay hides,
                    // not just this page.
                    setVisibility(GONE);
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Each page loads its own URL and shows nothing until Glide finishes.
            Glide.with(container.getContext()).load(pictures.get(position)).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page's view so pages the pager drops do not pile up in the container.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt whenever the list is replaced.
            return POSITION_NONE;
        }
    }
}
