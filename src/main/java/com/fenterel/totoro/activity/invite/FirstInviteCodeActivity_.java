/*
 * Wires FirstInviteCodeActivity to its layout: it reads the "code" extra, inflates the layout,
 * binds the views and click handlers, and then fills in any supplied code. Extras are read before
 * super.onCreate, and views are bound only when a content view is set, so inviteCode is ready when
 * showInviteCode runs.
 */
package com.fenterel.totoro.activity.invite;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenterel.totoro.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FirstInviteCodeActivity_
    extends FirstInviteCodeActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle f_savedInstanceState) {
        // The static notifier is swapped in so that the registration inside initInjection attaches
        // this instance to its own viewNotifier; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initInjection(f_savedInstanceState);
        super.onCreate(f_savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call fires onViewChanged through the override below, which is what binds codeEt and
        // the click handlers.
        setContentView(R.layout.activity_first_invite_code);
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
        // Each setContentView overload notifies the listener, so views are rebound whenever the
        // layout is replaced.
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.codeEt = ((EditText) hasViews.internalFindViewById(R.id.code_et));
        this.submitTv = ((TextView) hasViews.internalFindViewById(R.id.submit_tv));
        View view_submitCodeTv = hasViews.internalFindViewById(R.id.submit_code_tv);
        View view_skipTv = hasViews.internalFindViewById(R.id.skip_tv);
        // A view missing from the layout is found as null and simply gets no handler.
        if (view_submitCodeTv!= null) {
            view_submitCodeTv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FirstInviteCodeActivity_.this.submitCode();
                }

            });
        }
        if (view_skipTv!= null) {
            view_skipTv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FirstInviteCodeActivity_.this.skip();
                }

            });
        }
        // Runs last because it needs codeEt bound and inviteCode already read from the extras.
        showInviteCode();
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ == null) {
            return ;
        }
        // Without a "code" key, inviteCode stays 0, which the base class treats as no preset code.
        if (extras_.containsKey("code")) {
            inviteCode = extras_.getLong("code");
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Rereads the extras into inviteCode; the field text is filled only in onViewChanged.
        super.setIntent(newIntent);
        readIntentExtras();
    }

}
