package com.fenterel.totoro.activity.area;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.XGAd;
import com.fenterel.totoro.ui.view.CommonActionBar;
import com.tencent.smtt.sdk.WebView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that reads the "title" and "xgAd" extras, binds the action bar and web view from
 * activity_web, then calls loadAd once the views exist.
 */
public final class XGWebActivity_
  extends XGWebActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
  
  @Override
  public void onCreate(Bundle paramBundle)
  {
    // Use this activity's notifier while the superclass is being created, then restore the previous one
    OnViewChangedNotifier localViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.injectionHelper);
    // Extras are read before super.onCreate so title and ad are already set when the superclass
    // runs.
    initFromBundle(paramBundle);
    super.onCreate(paramBundle);
    // Restoring the previous notifier keeps later, unrelated view changes from reaching this
    // activity's listener.
    OnViewChangedNotifier.replaceNotifier(localViewChangedNotifier);
    // This call triggers onViewChanged, so actionBar and webView are assigned and loadAd runs only
    // after this point.
    setContentView(R.layout.activity_web);
  }
  
  @Override
  public <T extends View> T internalFindViewById(int paramInt)
  {
    return (T)findViewById(paramInt);
  }
  
  private void initFromBundle(Bundle paramBundle)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    loadExtras();
  }
  
  @Override
  public void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    // Every setContentView variant notifies listeners, so views are re-bound and loadAd runs again
    // each time the content is replaced.
    this.injectionHelper.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    super.setContentView(paramView, paramLayoutParams);
    this.injectionHelper.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View paramView)
  {
    super.setContentView(paramView);
    this.injectionHelper.notifyViewChanged(this);
  }
  
  public static XGWebActivityBuilder builder(Context context)
  {
    return new XGWebActivityBuilder(context);
  }
  
  @Override
  public void onViewChanged(HasViews paramHasViews)
  {
    this.actionBar = ((CommonActionBar)paramHasViews.internalFindViewById(R.id.common_action_bar_cab));
    this.webView = ((WebView)paramHasViews.internalFindViewById(R.id.web_view));
    // Runs after both fields are assigned; if the layout lacks either id, the field is null when
    // loadAd starts.
    loadAd();
  }
  
  private void loadExtras()
  {
    // With no extras at all, title and ad keep their previous values, which are null on first
    // creation.
    Bundle localBundle = getIntent().getExtras();
    if (localBundle != null)
    {
      // Keys must match the builder's setTitle and setAd; a missing key leaves the field untouched
      // instead of clearing it.
      if (localBundle.containsKey("title")) {
        this.title = localBundle.getString("title");
      }
      if (localBundle.containsKey("xgAd")) {
        this.ad = ((XGAd)localBundle.getSerializable("xgAd"));
      }
    }
  }
  
  @Override
  public void setIntent(Intent paramIntent)
  {
    super.setIntent(paramIntent);
    // Re-reads extras so a new intent replaces title and ad, but the ad is not loaded again here.
    loadExtras();
  }
  
  public static class XGWebActivityBuilder
    extends ActivityIntentBuilder<XGWebActivityBuilder>
  {
    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;
    
    public XGWebActivityBuilder(Context paramContext)
    {
      super(paramContext, XGWebActivity_.class);
    }
    
    @Override
    public PostActivityStarter startForResult(int paramInt)
    {
      // A support fragment takes precedence over a platform fragment, which in turn takes
      // precedence over the context.
      if (this.supportFragment != null) {
        this.supportFragment.startActivityForResult(this.intent, paramInt);
      } else if (this.fragment != null) {
        this.fragment.startActivityForResult(this.intent, paramInt, this.lastOptions);
      } else if ((this.context instanceof Activity)) {
        ActivityCompat.startActivityForResult((Activity)this.context, this.intent, paramInt, this.lastOptions);
      } else {
        // A context that is not an Activity cannot receive a result, so the request code is
        // dropped and a plain start is used.
        this.context.startActivity(this.intent, this.lastOptions);
      }
      return new PostActivityStarter(this.context);
    }
    
    public XGWebActivityBuilder setTitle(String paramString)
    {
      return super.extra("title", paramString);
    }
    
    public XGWebActivityBuilder setAd(XGAd paramXGAd)
    {
      return super.extra("xgAd", paramXGAd);
    }

      public XGWebActivityBuilder withBackText(String title) {
          return setTitle(title);
      }

      public XGWebActivityBuilder withAd(XGAd ad) {
          return setAd(ad);
      }
  }
}
