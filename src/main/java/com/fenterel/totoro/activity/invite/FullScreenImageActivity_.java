/*
 * Wires FullScreenImageActivity to its layout and provides an intent builder for launching it.
 * onCreate reads the "posterImages" and "position" extras, then sets the layout; that triggers
 * onViewChanged, which binds the pager and share button and calls setupPager. The builder is made
 * from a support Fragment, so startForResult routes the launch through that fragment.
 */
package com.fenterel.totoro.activity.invite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.jude.rollviewpager.RollPagerView;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.PosterImages;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FullScreenImageActivity_
    extends FullScreenImageActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle f_savedInstanceState) {
        // Swapping in this instance's notifier lets initInjection register this activity as the
        // listener; the earlier notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initInjection(f_savedInstanceState);
        super.onCreate(f_savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, so setupPager runs here, after the extras have
        // been read.
        setContentView(R.layout.activity_full_screen_image);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void initInjection(Bundle f_savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    public static FullScreenImageActivity_ .FullScreenImageIntentBuilder newBuilder(Fragment supportFragment) {
        return new FullScreenImageActivity_ .FullScreenImageIntentBuilder(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The pager must be bound before setupPager, which calls methods on it directly.
        this.pager = ((RollPagerView) hasViews.internalFindViewById(R.id.image_vp));
        View view_shareIv = hasViews.internalFindViewById(R.id.share_iv);
        if (view_shareIv!= null) {
            view_shareIv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FullScreenImageActivity_.this.share();
                }

            });
        }
        // Called after binding, since it needs pager and posterImages in place.
        setupPager();
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ == null) {
            return ;
        }
        if (extras_.containsKey("posterImages")) {
            // The extra is stored as a Serializable, so the key must match the one
            // withPosterImages writes.
            posterImages = ((PosterImages) extras_.getSerializable("posterImages"));
        }
        if (extras_.containsKey("position")) {
            // Without a "position" key, the field stays 0 and the pager opens on its first page.
            position = extras_.getInt("position");
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Rereads the extras into the fields; the pager is set up only in onViewChanged.
        super.setIntent(newIntent);
        readIntentExtras();
    }

    /**
     * Collects the extras for FullScreenImageActivity_ and starts it from a fragment or a context.
     */
    public static class FullScreenImageIntentBuilder
        extends ActivityIntentBuilder<FullScreenImageIntentBuilder>
    {

        private android.app.Fragment fragment;
        private Fragment supportFragment;

        /**
         * Uses the fragment's activity as the context and keeps the fragment, so results go back
         * to that fragment.
         */
        public FullScreenImageIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), FullScreenImageActivity_ .class);
            supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment is tried first, then a framework fragment, then the context; only
            // an Activity context gets a result back.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so the
                        // activity is only started.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Writes under the key that readIntentExtras reads.
         */
        public FullScreenImageIntentBuilder withPosterImages(PosterImages posterImages) {
            return super.extra("posterImages", posterImages);
        }

        public FullScreenImageIntentBuilder withPosition(int position) {
            return super.extra("position", position);
        }


        /**
         * Alias for withPosterImages.
         */
        public FullScreenImageIntentBuilder posterImages(PosterImages posterImages) {
            return withPosterImages(posterImages);
        }

        /**
         * Alias for withPosition.
         */
        public FullScreenImageIntentBuilder position(int position) {
            return withPosition(position);
        }
    }


    /**
     * Same as newBuilder.
     */
    public static FullScreenImageIntentBuilder intent(Fragment supportFragment) {
        return newBuilder(supportFragment);
    }
}
