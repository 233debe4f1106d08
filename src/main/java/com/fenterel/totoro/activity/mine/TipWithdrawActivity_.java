/*
 * Wraps TipWithdrawActivity so its one text view is bound and the tip is shown as soon as the
 * layout is set. onCreate registers this activity with its own notifier while the shared one is
 * swapped, runs the base onCreate, restores the notifier and inflates the tip layout. That
 * setContentView call fires onViewChanged, which binds the view and calls showTip. A nested
 * builder creates intents that start this activity.
 */
package com.fenterel.totoro.activity.mine;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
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

public final class TipWithdrawActivity_
    extends TipWithdrawActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Own notifier for this instance, filled by init_ and fired by every setContentView override.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listeners registered during init_ go to this activity's notifier; the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflated after super.onCreate, so showTip's status bar calls run once the base activity
        // has finished its own creation.
        setContentView(R.layout.activity_tip_withdraw);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast. A missing id returns null, which showTip would then dereference.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload calls showTip again through onViewChanged, so the tip is reapplied to
        // whatever content was set.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    public static TipWithdrawActivity_.TipWithdrawIntentBuilder_ createIntentBuilder(Context context) {
        return new TipWithdrawActivity_.TipWithdrawIntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Bound before showTip, which writes into this field.
        this.acceptanceTipTv = ((TextView) hasViews.internalFindViewById(R.id.acceptance_tip_tv));
        showTip();
    }

    public static class TipWithdrawIntentBuilder_
        extends ActivityIntentBuilder<TipWithdrawActivity_.TipWithdrawIntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public TipWithdrawIntentBuilder_(Context context) {
            super(context, TipWithdrawActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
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

    }


    /**
     * Alias of createIntentBuilder, returning a fresh builder for this activity.
     */
    public static TipWithdrawActivity_.TipWithdrawIntentBuilder_ intent(Context context) {
        return createIntentBuilder(context);
    }
}
