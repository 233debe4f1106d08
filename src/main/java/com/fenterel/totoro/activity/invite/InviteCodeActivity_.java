/*
 * Wires InviteCodeActivity to its layout and provides an intent builder for starting it. onCreate
 * reads the "isFirst" and "code" extras before super.onCreate, then sets the layout. Setting the
 * layout fires onViewChanged, which binds the views, attaches the back, skip and submit handlers,
 * and calls updateViews once every field is ready.
 */
package com.fenterel.totoro.activity.invite;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenterel.totoro.R;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InviteCodeActivity_
    extends InviteCodeActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle f_savedInstanceState) {
        // Makes initInjection register this instance with its own notifier; the earlier static
        // notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initInjection(f_savedInstanceState);
        super.onCreate(f_savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This goes through the overridden setContentView, which notifies onViewChanged and binds
        // all views.
        setContentView(R.layout.activity_invite_code);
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

    public static InviteCodeActivity_ .InviteCodeIntentBuilder newBuilder(Context mContext) {
        return new InviteCodeActivity_ .InviteCodeIntentBuilder(mContext);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.codeEt = ((EditText) hasViews.internalFindViewById(R.id.code_et));
        // backIv and skipTv are kept as fields because updateViews toggles their visibility.
        this.backIv = ((ImageView) hasViews.internalFindViewById(R.id.back_iv));
        this.skipTv = ((TextView) hasViews.internalFindViewById(R.id.skip_tv));
        View view_submitCodeTv = hasViews.internalFindViewById(R.id.submit_code_tv);
        // Handlers are attached only to views the layout actually has; a missing view is left as
        // null.
        if (backIv!= null) {
            backIv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InviteCodeActivity_ .this.goBack();
                }

            });
        }
        if (skipTv!= null) {
            skipTv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InviteCodeActivity_ .this.skipToMain();
                }

            });
        }
        if (view_submitCodeTv!= null) {
            view_submitCodeTv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InviteCodeActivity_ .this.submitCode();
                }

            });
        }
        // Runs after binding, since it uses backIv, skipTv and codeEt along with the extras
        // already read.
        updateViews();
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ == null) {
            return ;
        }
        // A missing key keeps the defaults: isFirst false and inviteCode 0.
        if (extras_.containsKey("isFirst")) {
            isFirst = extras_.getBoolean("isFirst");
        }
        if (extras_.containsKey("code")) {
            inviteCode = extras_.getLong("code");
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Rereads the extras into the fields; the views are updated only in onViewChanged.
        super.setIntent(newIntent);
        readIntentExtras();
    }

    /**
     * Collects the "isFirst" and "code" extras and starts InviteCodeActivity_ from a context.
     */
    public static class InviteCodeIntentBuilder
        extends ActivityIntentBuilder<InviteCodeIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        /**
         * Only the context is set here; neither fragment field is assigned by this constructor.
         */
        public InviteCodeIntentBuilder(Context mContext) {
            super(mContext, InviteCodeActivity_ .class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries a support fragment, then a framework fragment, then the context; only an
            // Activity context gets a result back.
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

        public InviteCodeIntentBuilder withIsFirst(boolean isFirst) {
            return super.extra("isFirst", isFirst);
        }

        public InviteCodeIntentBuilder withCode(long code) {
            return super.extra("code", code);
        }


        /**
         * Stores the value under the "code" extra, which the activity reads into inviteCode.
         */
        public InviteCodeIntentBuilder setMasterUid(long masterUid) {
            return withCode(masterUid);
        }

        /**
         * Alias that writes the "isFirst" extra.
         */
        public InviteCodeIntentBuilder setFromLogin(boolean isFirst) {
            return withIsFirst(isFirst);
        }
    }


    /**
     * Same as newBuilder.
     */
    public static InviteCodeIntentBuilder intent(Context context) {
        return newBuilder(context);
    }

    /**
     * Same as newBuilder.
     */
    public static InviteCodeIntentBuilder intentBuilder(Context context) {
        return newBuilder(context);
    }
}
