/*
 * Shows a set of local poster image files in a full-screen looping pager, starting at a given
 * page. Tapping an image closes the screen, and the share action hands the file of the current
 * page to a ShareDialog. setupPager needs the pager view bound and posterImages read first;
 * onPageSelected keeps currentPage up to date for sharing.
 */
package com.fenterel.totoro.activity.invite;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.fenterel.totoro.activity.base.BaseActivity;
import com.fenterel.totoro.data.net.model.PosterImages;
import com.fenterel.totoro.utils.GlideImageHelper;
import com.fenterel.totoro.utils.ShareDialog;

import java.io.File;
import java.util.Map;

public class FullScreenImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    RollPagerView pager;

    PosterImages posterImages;

    int position;

    /**
     * Holds the raw page index reported by the pager, which can exceed the image count because the
     * pager loops.
     */
    private int currentPage = 0;

    private ShareDialog shareHelper;

    void share() {
        // With no images, sharing does nothing; the dialog is made on first use and reused after
        // that.
        if (imageFiles.size() > 0) {
            if (shareHelper == null) {
                shareHelper = new ShareDialog(this);
            }
            shareHelper.setImageFile(currentImageFile());
        }
    }

    /**
     * Looked up by index, so the keys are expected to run from 0 to one less than the size.
     */
    private Map<Integer, File> imageFiles;

    public File currentImageFile() {
        // The pager loops, so wrap the selected page onto the image count
        int index = currentPage % imageFiles.size();
        // With 3 images and currentPage 7, the index is 7 % 3 = 1, so the file under key 1 is
        // returned.
        return imageFiles.get(index);
    }

    void setupPager() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        imageFiles = posterImages.posterMap;
        pager.getViewPager().addOnPageChangeListener(this);
        pager.setHintView(new ColorPointHintView(this, Color.parseColor("#FF5300"), Color.WHITE));
        pager.setAdapter(new ImageAdapter(pager));

        pager.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                FullScreenImageActivity.this.finish();
            }
        });
        // position comes from the launch extras and chooses the first page shown.
        pager.getViewPager().setCurrentItem(position);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int page) {
        currentPage = page;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public class ImageAdapter extends LoopPagerAdapter {

        public ImageAdapter(RollPagerView rollPagerView) {
            super(rollPagerView);
        }

        @Override
        public View getView(ViewGroup container, int position) {
            ImageView imageView = new ImageView(FullScreenImageActivity.this);
            // The position the adapter passes is used directly as the map key.
            GlideImageHelper.loadLocalImage(FullScreenImageActivity.this, imageFiles.get(position).getAbsolutePath(), imageView);
            return imageView;
        }

        @Override
        public int getRealCount() {
            // The null check returns 0 if the adapter is asked for a count before setupPager fills
            // imageFiles.
            return imageFiles == null ? 0 : imageFiles.size();
        }
    }

}
