/*
 * Extends TaskPopActivity by filling its view fields, its amountSuffix string and its cacheTask
 * and pushMessage fields, and supplies an intent builder that launches it. onCreate puts its own
 * notifier in place as the static current one, runs init_ and then the parent's onCreate, and
 * restores the previous notifier. Only after that does it set the layout. Setting the layout fires
 * onViewChanged, which binds the views, hooks option_tv to close() and ends with showContent. The
 * builder's setCacheTask and setPushMessage store Serializable extras under the same keys that
 * loadIntentExtras reads.
 */
package com.fenterel.totoro.activity.agent;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.CacheTask;
import com.fenterel.totoro.data.net.model.PushMessage;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TaskPopActivity_
    extends TaskPopActivity
    implements HasViews, OnViewChangedListener {

    /**
     * Owned by this instance; each of the three setContentView overloads fires it, so
     * onViewChanged runs again after every layout change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ attaches to whichever notifier is current, so
        // this swap must come first; the old notifier is put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so amountSuffix and the intent extras are already set when the
        // parent class's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the parent's onCreate, so view fields are still null while that
        // method runs; this call is what triggers onViewChanged.
        setContentView(R.layout.activity_task_pop);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a wrong requested type fails only where the caller assigns the
        // result.
        return ((T) findViewById(id));
    }

    /**
     * Registers this activity as the view-change listener, loads the amountSuffix string and reads the
     * extras.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        amountSuffix = resources_.getString(R.string.yuan);
        loadIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TaskPopActivity_.TaskPopIntentBuilder intent(Context context) {
        return new TaskPopActivity_.TaskPopIntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        iconView = ((ImageView) hasViews.internalFindViewById(R.id.title_iv));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.title_tv));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.task_rv));
        moreView = ((TextView) hasViews.internalFindViewById(R.id.more_tv));
        actionView = ((TextView) hasViews.internalFindViewById(R.id.option_tv));
        // The same view as actionView is looked up again so a click listener calling close() can
        // be attached; only this lookup is null-checked.
        View view_ = hasViews.internalFindViewById(R.id.option_tv);
        if (view_!= null) {
            view_.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    TaskPopActivity_.this.close();
                }

            }
            );
        }
        // Runs last, after every view field above has been assigned.
        showContent();
    }

    /**
     * A field changes only when its key is present, so a missing key keeps whatever value the
     * field already had.
     */
    private void loadIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("cacheTask")) {
                cacheTask = ((CacheTask) extras_.getSerializable("cacheTask"));
            }
            if (extras_.containsKey("pushMessage")) {
                pushMessage = ((PushMessage) extras_.getSerializable("pushMessage"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading here makes the fields follow an intent replaced after creation; keys absent
        // from the new intent leave the earlier values.
        loadIntentExtras();
    }

    public static class TaskPopIntentBuilder
        extends ActivityIntentBuilder<TaskPopActivity_.TaskPopIntentBuilder> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment supportFragment_;

        public TaskPopIntentBuilder(Context context) {
            super(context, TaskPopActivity_.class);
        }

        /**
         * Precedence is support fragment, then platform fragment, then an Activity context; any
         * other context gets a plain startActivity, where the request code is dropped. The
         * support-fragment call also passes no options.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment_ != null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public TaskPopActivity_ .TaskPopIntentBuilder setCacheTask(CacheTask cacheTask) {
            // Uses the key "cacheTask", the same one loadIntentExtras reads back with
            // getSerializable.
            return super.extra("cacheTask", cacheTask);
        }

        public TaskPopActivity_ .TaskPopIntentBuilder setPushMessage(PushMessage pushMessage) {
            return super.extra("pushMessage", pushMessage);
        }


        /**
         * Short alias that delegates to setPushMessage; cacheTask below works the same way.
         */
        public TaskPopActivity_.TaskPopIntentBuilder pushMessage(PushMessage pushMessage) {
            return setPushMessage(pushMessage);
        }

        public TaskPopActivity_.TaskPopIntentBuilder cacheTask(CacheTask cacheTask) {
            return setCacheTask(cacheTask);
        }
    }

}
