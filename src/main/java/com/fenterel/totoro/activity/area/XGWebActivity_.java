/*
 * Extends XGWebActivity with the AndroidAnnotations view-injection flow. onCreate reads the
 * "title" and "xgAd" intent extras, registers the activity as a view-change listener and then sets
 * the web layout. Each setContentView variant notifies that listener, and its onViewChanged binds
 * the action bar and WebView and calls loadAd, so the ad extra is already loaded when loadAd runs.
 * A nested builder puts the same extras into an Intent and starts the activity.
 */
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

public final class XGWebActivity_
  extends XGWebActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Use this activity's notifier while the superclass is being created, then restore the previous one
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.injectionHelper);
    // This must run while injectionHelper is the current notifier, so the listener registration
    // lands on this activity's notifier rather than on the previous one.
    initFromBundle(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout triggers notifyViewChanged, which runs onViewChanged and therefore loadAd
    // once the views exist.
    setContentView(R.layout.activity_web);
  }
  
  @Override
  public <T extends View> T internalFindViewById(int id)
  {
    // Unchecked cast: if a view is not of the type the caller expects, a ClassCastException is
    // thrown at the assignment site.
    return (T)findViewById(id);
  }
  
  private void initFromBundle(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    loadExtras();
  }
  
  @Override
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    this.injectionHelper.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.injectionHelper.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    this.injectionHelper.notifyViewChanged(this);
  }
  
  public static XGWebActivityBuilder builder(Context context)
  {
    return new XGWebActivityBuilder(context);
  }
  
  @Override
  public void onViewChanged(HasViews hasViews)
  {
    // Both lookups give null if the layout lacks these ids.
    this.actionBar = ((CommonActionBar)hasViews.internalFindViewById(R.id.common_action_bar_cab));
    this.webView = ((WebView)hasViews.internalFindViewById(R.id.web_view));
    loadAd();
  }
  
  private void loadExtras()
  {
    Bundle extras = getIntent().getExtras();
    // With no extras, or with a key missing, the matching field keeps its current value.
    if (extras != null)
    {
      if (extras.containsKey("title")) {
        this.title = extras.getString("title");
      }
      if (extras.containsKey("xgAd")) {
        this.ad = ((XGAd)extras.getSerializable("xgAd"));
      }
    }
  }
  
  @Override
  public void setIntent(Intent newIntent)
  {
    // Keeps title and ad in step with the replacement intent; views are not rebound here.
    super.setIntent(newIntent);
    loadExtras();
  }
  
  public static class XGWebActivityBuilder
    extends ActivityIntentBuilder<XGWebActivityBuilder>
  {
    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;
    
    public XGWebActivityBuilder(Context context)
    {
      super(context, XGWebActivity_.class);
    }
    
    @Override
    public PostActivityStarter startForResult(int requestCode)
    {
      // The order is support fragment, then framework fragment, then an Activity context. Any
      // other context starts the activity without a result, so requestCode is ignored. The support
      // fragment path passes no options.
      if (this.supportFragment != null) {
        this.supportFragment.startActivityForResult(this.intent, requestCode);
      } else if (this.fragment != null) {
        this.fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
      } else if ((this.context instanceof Activity)) {
        ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.lastOptions);
      } else {
        this.context.startActivity(this.intent, this.lastOptions);
      }
      return new PostActivityStarter(this.context);
    }
    
    public XGWebActivityBuilder setTitle(String title)
    {
      return super.extra("title", title);
    }
    
    public XGWebActivityBuilder setAd(XGAd ad)
    {
      return super.extra("xgAd", ad);
    }

      /**
       * Alias for setTitle that stores under the same "title" key.
       */
      public XGWebActivityBuilder withBackText(String title) {
          return setTitle(title);
      }

      public XGWebActivityBuilder withAd(XGAd ad) {
          return setAd(ad);
      }
  }
}
