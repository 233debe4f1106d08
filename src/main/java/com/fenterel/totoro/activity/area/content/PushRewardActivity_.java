/*
 * Binds PushRewardActivity to the activity_push_reward layout. onCreate loads both template
 * strings and the intent extras into the parent's fields before super.onCreate. Setting the
 * content then fires onViewChanged, which binds the title view, makes a tap on the root close the
 * screen and calls showReward. IntentBuilder writes the extras under the keys that readExtras
 * reads back, and setIntent re-reads them when the intent is replaced.
 */
package com.fenterel.totoro.activity.area.content;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenterel.totoro.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PushRewardActivity_ extends PushRewardActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier injectHelper = new OnViewChangedNotifier();




    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so init_ registers on it, and restores the previous
        // notifier after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injectHelper);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_push_reward);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readTemplate = resources.getString(
        	    R.string.the_news_is_read);
        unreadTemplate = resources.getString(
        	    R.string.the_task_is_read);
        // Extras are read here, before any view exists, so showReward sees them when onViewChanged
        // calls it.
        readExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injectHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectHelper.notifyViewChanged(this);
    }

    public static PushRewardActivity_.IntentBuilder intentBuilder(Context context) {
        return new PushRewardActivity_.IntentBuilder(context);
    }


    @Override
    public void onViewChanged(HasViews hasViews) {
        titleText = ((TextView) hasViews.internalFindViewById(R.id.news_title_tv));
        // A tap anywhere on root_rl closes the screen before the three-second timer does.
        View view = hasViews.internalFindViewById(R.id.root_rl);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PushRewardActivity_.this.closeActivity();
                }
            });
        }
        // Runs on every content change, and each run starts another three-second finish timer.
        showReward();
    }

    public static class IntentBuilder extends ActivityIntentBuilder<PushRewardActivity_.IntentBuilder>{

        /**
         * Only the Context constructor exists here and neither fragment field is assigned.
         * startForResult therefore reaches the Activity branch, or a plain start with no result
         * for any other context.
         */
        private Fragment fragment;

        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, PushRewardActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);

        }

        /**
         * The keys "title", "amount" and "isTask" must match the ones readExtras looks up.
         */
        public PushRewardActivity_.IntentBuilder withTitle(String title) {
            return super.extra("title", title);
        }

        public PushRewardActivity_.IntentBuilder withAmount(String amount) {
            return super.extra("amount", amount);
        }

        public PushRewardActivity_.IntentBuilder withIsTask(boolean isTask) {
            return super.extra("isTask", isTask);
        }


        /**
         * Short aliases for the with* setters.
         */
        public PushRewardActivity_.IntentBuilder title(String title) {
            return withTitle(title);
        }

        public PushRewardActivity_.IntentBuilder amount(String amount) {
            return withAmount(amount);
        }

        public PushRewardActivity_.IntentBuilder rewardFlag(boolean isTask) {
            return withIsTask(isTask);
        }
    }

    /**
     * Each key is read only if present, so an absent key keeps the field's current value. A null
     * bundle changes nothing.
     */
    private void readExtras() {
        Bundle _extras = this.getIntent().getExtras();
        if (_extras!= null) {
            if (_extras.containsKey("title")) {
                title = _extras.getString("title");
            }
            if (_extras.containsKey("amount")) {
                amount = _extras.getString("amount");
            }
            if (_extras.containsKey("isTask")) {
                isTask = _extras.getBoolean("isTask");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readExtras();
    }

}
