/*
 * Connects PublishSquareActivity to its layout by loading the string resources and the "type"
 * extra into the parent's fields, binding six views, and attaching the cancel, got-it and publish
 * click handlers. init_ registers the view listener while this instance's notifier is installed
 * during onCreate. The later setContentView triggers onViewChanged, which ends by calling
 * initViews. IntentBuilder stores the type under the same "type" key that loadTypeExtras reads.
 */
package com.fenterel.totoro.activity.square;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PublishSquareActivity_ extends PublishSquareActivity implements OnViewChangedListener, HasViews {
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing viewHelper before init_ sends the registration to this activity, and
        // restoring the old notifier afterwards keeps it from picking up registrations made
        // elsewhere.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
        this.init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs last so that resources and publishType are in place before the views bind and
        // initViews reads them.
        this.setContentView(R.layout.activity_publish_square);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so replacing the content view binds the fields again,
        // reattaches the click listeners and runs initViews a second time.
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

    public static PublishSquareActivity_.IntentBuilder intent(Context context) {
        return new PublishSquareActivity_.IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.typeView = (TextView)hasViews.internalFindViewById(R.id.type_tv);
        this.nickNameView = (TextView)hasViews.internalFindViewById(R.id.nick_name_tv);
        this.titleEditText = (EditText)hasViews.internalFindViewById(R.id.title_et);
        this.contentEditText = (EditText)hasViews.internalFindViewById(R.id.content_et);
        this.successTextView = (TextView)hasViews.internalFindViewById(R.id.publish_square_success_tv);
        this.tagLayout = (RelativeLayout)hasViews.internalFindViewById(R.id.square_publish_tag_rl);
        View cancelView = hasViews.internalFindViewById(R.id.cancel_tv);
        View gotItView = hasViews.internalFindViewById(R.id.got_it_tv);
        View publishView = hasViews.internalFindViewById(R.id.publish_tv);
        // A missing id gives null, and that button then gets no click handler.
        if (cancelView != null) {
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PublishSquareActivity_.this.close();
                }
            });
        }

        if (gotItView != null) {
            gotItView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PublishSquareActivity_.this.closeAfterSave();
                }
            });
        }

        if (publishView != null) {
            publishView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PublishSquareActivity_.this.submit();
                }
            });
        }

        // Called only after every field is assigned, because bindTypeTexts uses the edit texts and
        // labels directly.
        this.initViews();
    }

    private void loadTypeExtras() {
        Bundle args_ = this.getIntent().getExtras();
        if (args_ != null) {
            if (args_.containsKey("type")) {
                // A missing key leaves publishType unchanged, which is null on first launch, and
                // bindTypeTexts then treats it as neither topic nor group.
                this.publishType = (Integer) args_.getSerializable("type");
            }
        }
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Every @StringRes field is set here, before super.onCreate and before bindTypeTexts
        // chooses among them.
        this.groupsTitle = resources.getString(R.string.create_square_groups);
        this.topicTitle = resources.getString(R.string.create_square_topic);
        this.groupsHint = resources.getString(R.string.publish_groups_name);
        this.topicHint = resources.getString(R.string.publish_topic_name);
        this.topicSuccessText = resources.getString(R.string.publish_square_topic_success);
        this.groupsSuccessText = resources.getString(R.string.publish_square_groups_success);
        this.loadTypeExtras();
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Reloads publishType when the intent is replaced, but this alone does not update labels
        // that are already bound.
        super.setIntent(newIntent);
        this.loadTypeExtras();
    }

    public static class IntentBuilder extends ActivityIntentBuilder<PublishSquareActivity_.IntentBuilder> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, PublishSquareActivity_.class);
        }

        /**
         * The launch order is support fragment, then framework fragment, then an Activity context
         * with the request code, and any other context starts without a result. The
         * support-fragment branch drops lastOptions.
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

        /**
         * Writes under the "type" key that loadTypeExtras reads, where 1 requests a topic and 2 a
         * group.
         */
        public PublishSquareActivity_.IntentBuilder type(Integer type) {
            return super.extra("type", type);
        }
    }
}
