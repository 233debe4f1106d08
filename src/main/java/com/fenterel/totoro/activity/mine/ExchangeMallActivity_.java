/*
 * Subclass that injects the "url" extra and the views into ExchangeMallActivity. onCreate
 * registers this object on its own notifier and reads the extras before super.onCreate. It then
 * sets the content view, and setContentView fires onViewChanged. onViewChanged binds the tag text
 * and the WebView, attaches the back icon's handler and calls initPage. The builder creates launch
 * intents and can carry the url extra that injectExtras reads.
 */
package com.fenterel.totoro.activity.mine;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.tencent.smtt.sdk.WebView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExchangeMallActivity_
        extends ExchangeMallActivity
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration inside initInjections goes to viewHelper while it is the current notifier.
        // The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewHelper);
        // Extras are read before the layout exists, so url is already set when initPage runs
        // loadData.
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call fires onViewChanged, which ends in initPage.
        setContentView(R.layout.activity_exchange_mall);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void initInjections(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
        injectExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewHelper.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.notifyViewChanged(((HasViews) this));
    }

    public static ExchangeMallActivityBuilder intentBuilder(Context context) {
        return new ExchangeMallActivityBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews onViewChangedNotifier_) {
        // initPage, called at the end of this method, uses both of these fields.
        tagView = ((TextView) onViewChangedNotifier_.internalFindViewById(R.id.exchange_tag_tv));
        webView = ((WebView) onViewChangedNotifier_.internalFindViewById(R.id.web_view));
        View view_back_iv = onViewChangedNotifier_.internalFindViewById(R.id.back_iv);
        // The back icon is optional; the hardware back key is handled separately in onKeyDown.
        if (view_back_iv!= null) {
            view_back_iv.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExchangeMallActivity_.this.goBackOrFinish();
                }

            });
        }
        initPage();
    }

    private void injectExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // A bundle without the key leaves url unchanged, so a new intent without url keeps the
            // old address.
            if (extras_.containsKey("url")) {
                url = ((String) extras_.getString("url"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras();
    }

    public static class ExchangeMallActivityBuilder
            extends ActivityIntentBuilder<ExchangeMallActivityBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public ExchangeMallActivityBuilder(Context context) {
            super(context, ExchangeMallActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The result target is chosen in order: support fragment, then framework fragment,
            // then an Activity context. A plain Context just starts the activity without a result.
            // The support-fragment call does not pass lastOptions.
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
         * Stored under the "url" key that injectExtras reads back; url(String) below is an alias.
         */
        public ExchangeMallActivityBuilder withUrl(String url) {
            return ((ExchangeMallActivityBuilder) super.extra("url", url));
        }


        public ExchangeMallActivityBuilder url(String url) {
            return withUrl(url);
        }
    }


    public static ExchangeMallActivityBuilder intent(Context context) {
        return intentBuilder(context);
    }
}
