/*
 * Subclass that fills TaskDetailActivity's fields before and after its layout exists. onCreate
 * installs a private notifier, then init loads dialog strings, registers this activity for
 * view-change callbacks and reads intent extras. Next the parent's onCreate runs, the previous
 * notifier is restored and the layout is set. Setting the layout fires onViewChanged, which binds
 * every view field and then calls reloadTaskDetail. The nested IntentBuilder writes the same four
 * extra keys that injectExtras reads back.
 */
package com.fenterel.totoro.fragment.agent;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.AgentValidTaskInfoBean;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TaskDetailActivity_ extends TaskDetailActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Owned by this activity; each setContentView override notifies the listeners on it, which
     * here is this activity itself.
     */
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes annotationHelper the current notifier so that the static registration inside init
        // attaches this activity to it rather than to whatever notifier was active before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(
                this.annotationHelper);
        // Runs before super.onCreate so that the button texts, dialog message and extras are
        // already set when the parent's onCreate executes.
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the previous notifier is restored; the overridden setContentView notifies
        // annotationHelper, which triggers onViewChanged and so the first view binding and reload.
        setContentView(R.layout.fragment_task_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);

        this.positiveButtonText = resources_.getString(R.string.yes);
        this.negativeButtonText = resources_.getString(R.string.no);
        this.dialogMessage = resources_.getString(R.string.open_gps_service);

        // Extras are read last, after the resource strings are set.
        injectExtras();
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Every setContentView variant notifies, so a later call rebinds all view fields against
        // the new content and runs reloadTaskDetail again.
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        annotationHelper.notifyViewChanged(this);
    }

    public static IntentBuilder intentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews source) {
        // Each lookup yields null when the id is absent from the current content view, and that
        // null is stored in the field.
        this.headerLayout = source.internalFindViewById(R.id.content_rl);
        this.bottomLayout = source.internalFindViewById(R.id.bottom_linear);
        this.actionButton = source.internalFindViewById(R.id.option_tv);
        this.reloadLayout = source.internalFindViewById(R.id.reload_frame_layout);
        this.previewView = source.internalFindViewById(R.id.preview_view);
        this.shareButton = source.internalFindViewById(R.id.share_agent_task_tv);
        this.webContainer = source.internalFindViewById(R.id.agent_detail_ll);
        this.webTitleItem = source.internalFindViewById(R.id.agent_detail_title_tti);
        this.webView = source.internalFindViewById(R.id.agent_detail_wv);
        this.serviceAvatar = source.internalFindViewById(R.id.service_iv);
        this.serviceIcon = source.internalFindViewById(R.id.tips_iv);
        this.textContainer = source.internalFindViewById(R.id.task_detail_ll);
        this.backButton = source.internalFindViewById(R.id.task_back);
        this.moreButton = source.internalFindViewById(R.id.task_more_iv);
        this.headerImage = source.internalFindViewById(R.id.bg_title_iv);
        this.titleContainer = source.internalFindViewById(R.id.taskinfo_navigation_bar);
        this.textTitleItem = source.internalFindViewById(R.id.task_detail_title_tti);
        this.descriptionText = source.internalFindViewById(R.id.taskinfo_desc_tv);
        this.scrollView = source.internalFindViewById(R.id.content_sv);
        this.wxImageList = source.internalFindViewById(R.id.wx_img_lv);
        this.wxImagesLayout = source.internalFindViewById(R.id.wx_img_rl);
        this.certButton = source.internalFindViewById(R.id.view_cert_tv);

        // Called only after all view fields above are assigned, so the reload can use any of them;
        // it repeats on every setContentView call.
        reloadTaskDetail();
    }

    private void injectExtras() {
        Bundle fragmentArgs = getIntent().getExtras();
        // With no extras, all four fields keep their current values. Each key is checked on its
        // own, so a missing key leaves only its field untouched.
        if (fragmentArgs != null) {
            if (fragmentArgs.containsKey("bean")) {
                this.validTaskInfo = ((AgentValidTaskInfoBean) fragmentArgs.getSerializable("bean"));
            }
            if (fragmentArgs.containsKey("taskNo")) {
                // Bundle.getLong gives 0 when the value stored under taskNo is not a long.
                this.taskId = fragmentArgs.getLong("taskNo");
            }
            if (fragmentArgs.containsKey("source")) {
                this.listTitle = fragmentArgs.getString("source");
            }
            if (fragmentArgs.containsKey("btnType")) {
                this.btnTypeName = fragmentArgs.getString("btnType");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras from the new intent; keys absent from it leave the previously injected
        // values in place.
        injectExtras();
    }

    // Runs the parent implementation on the UI thread
    @Override
    void toggleServiceIcon() {
        // Lets callers on any thread trigger the parent logic, which is executed on the UI thread;
        // callers should not assume it has finished when this method returns.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // Qualified super is needed inside the anonymous class to reach the parent body
                // instead of re-entering this override.
                TaskDetailActivity_.super.toggleServiceIcon();
            }
        }, 0);
    }

    /**
     * Builds the intent for this activity; the extra keys match those read in injectExtras.
     */
    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {

        /**
         * Checked before fragment in startForResult, so if both are set, only the support fragment
         * launches the activity.
         */
        private android.support.v4.app.Fragment supportFragment;

        private Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, TaskDetailActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order is support fragment, then framework fragment, then an Activity context,
            // and otherwise a plain startActivity. For example, an application context with
            // requestCode 5 reaches the last branch, where 5 is dropped and no result comes back.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            // Returned for every branch, wrapping the original context.
            return new PostActivityStarter(context);
        }

        public IntentBuilder setBean(AgentValidTaskInfoBean bean) {
            // Key "bean" must stay equal to the key injectExtras checks, or the activity will not
            // see the value.
            return super.extra("bean", bean);
        }

        public IntentBuilder setTaskNo(long taskNo) {
            return super.extra("taskNo", taskNo);
        }

        public IntentBuilder setSource(String source) {
            return super.extra("source", source);
        }

        public IntentBuilder setBtnType(String btnTypeName) {
            return super.extra("btnType", btnTypeName);
        }

        /**
         * Each alias below delegates to one of the four setters. Calling two aliases for the same
         * key overwrites that extra, so the last call wins.
         */
        public IntentBuilder task(AgentValidTaskInfoBean bean) {
            return setBean(bean);
        }

        public IntentBuilder taskInfo(AgentValidTaskInfoBean bean) {
            return setBean(bean);
        }

        public IntentBuilder setTask(AgentValidTaskInfoBean bean) {
            return setBean(bean);
        }

        /**
         * This overload takes a long, so it writes the taskNo extra, not the bean.
         */
        public IntentBuilder setTask(long taskNo) {
            return setTaskNo(taskNo);
        }

        public IntentBuilder taskId(long taskNo) {
            return setTaskNo(taskNo);
        }

        public IntentBuilder taskNo(long taskNo) {
            return setTaskNo(taskNo);
        }

        public IntentBuilder from(String source) {
            return setSource(source);
        }

        public IntentBuilder btnType(String btnTypeName) {
            return setBtnType(btnTypeName);
        }
    }

    /**
     * Same as intentBuilder; returns a fresh builder for the given context.
     */
    public static IntentBuilder intent(Context context) {
        return intentBuilder(context);
    }
}
