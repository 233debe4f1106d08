/*
 * Subclass of StudyDetailActivity that reads the title, HTML and re-study flag from the launch
 * extras, binds three views and then calls init. Extras are read before the parent's onCreate.
 * Setting the layout afterwards fires the notifier, which runs onViewChanged. IntentBuilder writes
 * the same three keys that readExtras reads.
 */
package com.fenterel.totoro.activity.agent;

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
import com.fenterel.totoro.ui.view.WhiteTitleView;
import com.tencent.smtt.sdk.WebView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StudyDetailActivity_
  extends StudyDetailActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Registrations made in initResources go to this instance's notifier until the previous one is
    // restored.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.notifier);
    initResources(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout fires onViewChanged, so init runs only after the extras are read.
    setContentView(R.layout.activity_study_detail);
  }
  
  @Override
  public <T extends View> T internalFindViewById(int id)
  {
    return (T) findViewById(id);
  }
  
  private void initResources(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    // Extras are in place before init calls setTitle and loads the HTML.
    readExtras();
  }
  
  @Override
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    this.notifier.notifyViewChanged((HasViews) this);
  }
  
  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.notifier.notifyViewChanged((HasViews) this);
  }
  
  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    this.notifier.notifyViewChanged((HasViews) this);
  }
  
  public static StudyDetailActivity_.IntentBuilder intentBuilder(Context context)
  {
    return new StudyDetailActivity_.IntentBuilder(context);
  }
  
  @Override
  public void onViewChanged(HasViews hasViews)
  {
    this.titleView = ((WhiteTitleView)hasViews.internalFindViewById(R.id.title_wtv));
    this.webView = ((WebView)hasViews.internalFindViewById(R.id.study_detail_wv));
    this.actionView = ((TextView)hasViews.internalFindViewById(R.id.to_verify_tv));
    // All three views are assigned before init, because setupViews uses each one.
    init();
  }
  
  private void readExtras()
  {
    Bundle args_ = getIntent().getExtras();
    // With no extras the title and HTML stay null and reStudy stays false.
    if (args_ != null)
    {
      if (args_.containsKey("title")) {
        this.title = args_.getString("title");
      }
      if (args_.containsKey("webData")) {
        this.htmlData = args_.getString("webData");
      }
      // The key is "isRestudy" with a lower-case s, unlike StudyActivity's "isReStudy"; the
      // reStudy setter below writes this same spelling.
      if (args_.containsKey("isRestudy")) {
        this.reStudy = args_.getBoolean("isRestudy");
      }
    }
  }
  
  @Override
  public void setIntent(Intent newIntent)
  {
    super.setIntent(newIntent);
    // A new intent updates the fields, but the page is not loaded again.
    readExtras();
  }
  
  public static class IntentBuilder
    extends ActivityIntentBuilder<StudyDetailActivity_.IntentBuilder>
  {
    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;
    
    public IntentBuilder(Context context)
    {
      super(context, StudyDetailActivity_.class);
    }
    
    @Override
    public PostActivityStarter startForResult(int requestCode)
    {
      // Launch order: support fragment, framework fragment, Activity context, then a plain start
      // that drops requestCode.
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
    
    public StudyDetailActivity_.IntentBuilder title(String title_)
    {
      return super.extra("title", title_);
    }
    
    public StudyDetailActivity_.IntentBuilder webData(String htmlData_)
    {
      // The HTML body is stored under "webData", the key readExtras reads into htmlData.
      return super.extra("webData", htmlData_);
    }
    
    public StudyDetailActivity_.IntentBuilder reStudy(boolean reStudy_)
    {
      return super.extra("isRestudy", reStudy_);
    }
  }
}
