/*
 * Builds the post-publishing screen on top of PublishPostActivity by loading string resources and
 * intent extras, binding layout views into the parent's fields, wiring the cancel button and a
 * content text watcher, and delaying photo refreshes onto the UI thread. During onCreate, init_
 * runs while this instance's notifier is installed, so the view listener registers there.
 * setContentView then fires that notifier, which calls onViewChanged to bind the views. The nested
 * IntentBuilder writes the "post" and "topicDetails" extras that loadPostExtras reads back, so the
 * key strings on both sides must stay identical.
 */
package com.fenterel.totoro.activity.square;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.square.SquareDetailsBean;
import com.fenterel.totoro.data.net.model.square.SquarePostBean;
import com.fenterel.totoro.ui.HtmlTextView;
import com.fenterel.totoro.ui.SelectEditText;
import com.markmao.pulltorefresh.widget.base.HeaderFooterRecyclerView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PublishPostActivity_ extends PublishPostActivity implements OnViewChangedListener, HasViews {
    /**
     * Holds the listeners registered during init_, and every setContentView overload notifies it,
     * so view binding runs again whenever the content view is replaced.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing viewHelper before init_ makes the static registerOnViewChangedListener call
        // land on this activity's notifier, and the previous notifier is restored right after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
        this.init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the old notifier is restored and still triggers onViewChanged,
        // because the setContentView overrides call viewHelper directly.
        this.setContentView(R.layout.activity_publish_post);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so the caller's declared type must match the view in the layout
        // or a ClassCastException appears at the assignment.
        return (T) findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewHelper.notifyViewChanged(this);
    }

    public static PublishPostActivity_.IntentBuilder intent(Context context) {
        return new PublishPostActivity_.IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup for an id that is absent from the current layout returns null and leaves that
        // field null instead of failing here.
        this.typeView = (TextView)hasViews.internalFindViewById(R.id.type_tv);
        this.nickNameView = (TextView)hasViews.internalFindViewById(R.id.nick_name_tv);
        this.contentEditText = (SelectEditText)hasViews.internalFindViewById(R.id.publish_et);
        this.photoRecyclerView = (HeaderFooterRecyclerView)hasViews.internalFindViewById(R.id.photo_rv);
        this.publishView = (TextView)hasViews.internalFindViewById(R.id.publish_tv);
        this.forwardedLayout = (LinearLayout)hasViews.internalFindViewById(R.id.forwarded_post_ll);
        this.postImageView = (ImageView)hasViews.internalFindViewById(R.id.post_img_iv);
        this.postNickNameView = (TextView)hasViews.internalFindViewById(R.id.post_nick_name_tv);
        this.postContentView = (HtmlTextView)hasViews.internalFindViewById(R.id.content_tv);
        View cancelView = hasViews.internalFindViewById(R.id.cancel_tv);
        if (cancelView != null) {
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PublishPostActivity_.this.cancel();
                }
            });
        }

        // The same publish_et view is fetched again as a plain TextView only to attach the
        // watcher, and onContentChanged then fires on every edit, one call per typed or deleted
        // character.
        TextView contentEtView = (TextView)hasViews.internalFindViewById(R.id.publish_et);
        if (contentEtView != null) {
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    onContentChanged();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            contentEtView.addTextChangedListener(textWatcher);
        }

        // Runs only after all fields and listeners are set, so refreshPublishState sees the bound
        // views.
        this.refreshPublishState();
    }

    private void loadPostExtras() {
        Bundle args_ = this.getIntent().getExtras();
        // Both extras are optional, and a missing key leaves the matching field at its previous
        // value instead of clearing it.
        if (args_ != null) {
            if (args_.containsKey("post")) {
                this.post = (SquarePostBean) args_.getSerializable("post");
            }

            if (args_.containsKey("topicDetails")) {
                this.topicDetails = (SquareDetailsBean.TopicDetails) args_.getSerializable("topicDetails");
            }
        }

    }

    private void init_(Bundle savedInstanceState) {
        Resources resources = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Strings are resolved before super.onCreate, so they are already set for anything the
        // parent runs during creation and for every later handler.
        this.uploadFailedMessage = resources.getString(R.string.ysf_bot_form_upload_image_failed);
        this.giveUpMessage = resources.getString(R.string.give_up_editor);
        this.emptyContentMessage = resources.getString(R.string.please_enter_publish_content);
        this.forwardedPostText = resources.getString(R.string.forwarded_post);
        this.sharePhotoText = resources.getString(R.string.share_photo);
        this.choosePhotoMessage = resources.getString(R.string.please_choice_photo);
        this.photoSizeOverMessage = resources.getString(R.string.publish_photo_size_overstep);
        this.loadPostExtras();
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Reading the extras again keeps post and topicDetails in step with a replacement intent,
        // and without this they would still describe the original launch.
        super.setIntent(newIntent);
        this.loadPostExtras();
    }

    @Override
    void refreshPhotos() {
        // Each call is postponed by 300 ms and run on the UI thread, so the caller returns at once
        // and the parent's refreshPhotos runs on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PublishPostActivity_.super.refreshPhotos();
            }
        }, 300L);
    }

    public static class IntentBuilder extends ActivityIntentBuilder<PublishPostActivity_.IntentBuilder> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, PublishPostActivity_.class);
        }

        /**
         * The launcher is chosen in this order: support fragment, framework fragment, then the
         * context if it is an Activity. A non-Activity context falls back to startActivity, which
         * drops the request code, and the support-fragment branch passes no launch options.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if(this.supportFragment != null) {
                this.supportFragment.startActivityForResult(this.intent, requestCode);
            } else if(this.fragment != null) {
                this.fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
            } else if(this.context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.lastOptions);
            } else {
                this.context.startActivity(this.intent, this.lastOptions);
            }

            return new PostActivityStarter(this.context);
        }

        public PublishPostActivity_.IntentBuilder post(SquarePostBean post) {
            return super.extra("post", post);
        }

        public PublishPostActivity_.IntentBuilder setTopicDetails(SquareDetailsBean.TopicDetails topicDetails) {
            return super.extra("topicDetails", topicDetails);
        }
    }
}
