/*
 * Fills in WithdrawSuccessActivity: title strings from resources, type, isSuccess and message from
 * intent extras, and views once content is set, then calls setupViews. onCreate swaps in this
 * activity's notifier, so init_ registers the activity as its own view listener. After
 * super.onCreate the previous notifier is restored and the layout is set. Every setContentView
 * overload fires onViewChanged, which looks up the views, wires finish_tv and calls setupViews.
 * IntentBuilder_ writes extras under the same keys that injectExtras_ reads.
 */
package com.fenterel.totoro.activity.mine;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenterel.totoro.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WithdrawSuccessActivity_
        extends WithdrawSuccessActivity
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must come before init_, so that registerOnViewChangedListener there attaches to
        // this activity's notifier. Restoring afterwards leaves any outer notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after super.onCreate, and its override triggers onViewChanged. Views are
        // therefore found and setupViews runs during onCreate.
        setContentView(R.layout.activity_withdraw_success);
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

    public static WithdrawSuccessActivity_.IntentBuilder_ intent(Context context) {
        return new WithdrawSuccessActivity_.IntentBuilder_(context);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = this.getResources();
        // Both titles are loaded before any view exists, so updateViews can pick one by isSuccess.
        successTitle = resources_.getString(R.string.alipay_withdraw_success);
        failedTitle = resources_.getString(R.string.withdraw_failed_title);
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null. setupViews relies on all six of
        // these fields.
        continueButton = ((TextView) hasViews.internalFindViewById(R.id.continue_make_money_tv));
        errorMsgView = ((TextView) hasViews.internalFindViewById(R.id.error_msg_tv));
        statusIconView = ((ImageView) hasViews.internalFindViewById(R.id.status_iv));
        presentRecordButton = ((TextView) hasViews.internalFindViewById(R.id.present_record_tv));
        statusView = ((TextView) hasViews.internalFindViewById(R.id.status_tv));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.title_tv));
        {
            View view = hasViews.internalFindViewById(R.id.finish_tv);
            // finish_tv is optional. The close action is wired only when the layout has it.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        WithdrawSuccessActivity_.this.finishTv();
                    }

                });
            }
        }
        // Runs last, after every field has been set.
        setupViews();
    }

    /**
     * Absent keys, or no extras at all, leave the defaults: type and message null, isSuccess
     * false.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("type")) {
                type = extras_.getString("type");
            }
            if (extras_.containsKey("isSuccess")) {
                isSuccess = extras_.getBoolean("isSuccess");
            }
            if (extras_.containsKey("message")) {
                message = extras_.getString("message");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Only the fields are refreshed here. The views show new values only when updateViews runs
        // again.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast. A wrong T fails with ClassCastException where the result is assigned.
        return ((T) findViewById(id));
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment supportFragment_;

        public IntentBuilder_(Context context) {
            super(context, WithdrawSuccessActivity_.class);
        }

        /**
         * Starts from the support fragment if set, else the platform fragment, else the activity.
         * A context that is not an Activity falls back to plain startActivity, which delivers no
         * result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores one extra under the key injectExtras_ reads. title(), success() and
         * message() below just delegate to these, with title() setting "type".
         */
        public WithdrawSuccessActivity_.IntentBuilder_ setType(String type) {
            return super.extra("type", type);
        }

        public WithdrawSuccessActivity_.IntentBuilder_ setSuccess(boolean _success) {
            return super.extra("isSuccess", _success);
        }

        public WithdrawSuccessActivity_.IntentBuilder_ setMessage(String message) {
            return super.extra("message", message);
        }


        public WithdrawSuccessActivity_.IntentBuilder_ success(boolean success) {
            return setSuccess(success);
        }

        public WithdrawSuccessActivity_.IntentBuilder_ message(String message) {
            return setMessage(message);
        }

        public WithdrawSuccessActivity_.IntentBuilder_ title(String type) {
            return setType(type);
        }
    }


    /**
     * Same as intent(context).
     */
    public static WithdrawSuccessActivity_.IntentBuilder_ builder(Context context) {
        return intent(context);
    }
}
