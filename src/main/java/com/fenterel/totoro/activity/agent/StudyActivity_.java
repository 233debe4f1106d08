/*
 * Subclass of StudyActivity that reads launch extras, sets the screen title, binds views and then
 * starts the parent's init. Extras and the title are filled in before the parent's onCreate runs.
 * Setting the layout afterwards triggers onViewChanged, which finds the list and title views and
 * calls init. Results for request code 1000 hand their "title" extra to markStudyFinished.
 * IntentBuilder writes extras under the same keys readExtras reads, and also offers several alias
 * setters.
 */
package com.fenterel.totoro.activity.agent;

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
import com.fenterel.totoro.ui.view.WhiteTitleView;
import com.markmao.pulltorefresh.widget.base.HeaderFooterRecyclerView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StudyActivity_
  extends StudyActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Listener registrations in initResources land in this instance's notifier until the previous
    // one is restored two lines down.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.notifier);
    initResources(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set last, so init runs only after the extras and title are in place.
    setContentView(R.layout.activity_study);
  }
  
  @Override
  public <T extends View> T internalFindViewById(int id)
  {
    return (T) findViewById(id);
  }
  
  private void initResources(Bundle savedInstanceState)
  {
    Resources resources_ = getResources();
    OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    // The title always comes from this string resource; no extra can override it.
    this.title = resources_.getString(R.string.judge_study);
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
  
  public static StudyActivity_.IntentBuilder intentBuilder(Context context)
  {
    return new StudyActivity_.IntentBuilder(context);
  }
  
  @Override
  public void onViewChanged(HasViews hasViews)
  {
    // Both views are found before init, because setupViews uses them right away.
    this.recyclerView = ((HeaderFooterRecyclerView)hasViews.internalFindViewById(R.id.study_rv));
    this.titleView = ((WhiteTitleView)hasViews.internalFindViewById(R.id.title_wtv));
    init();
  }
  
  private void readExtras()
  {
    Bundle args_ = getIntent().getExtras();
    // Any missing key leaves its field at its default: false, 0 or null. With no id, for example,
    // the cache and requests use id 0.
    if (args_ != null)
    {
      if (args_.containsKey("isReStudy")) {
        this.isReStudy = args_.getBoolean("isReStudy");
      }
      if (args_.containsKey("id")) {
        this.id = args_.getLong("id");
      }
      if (args_.containsKey("name")) {
        this.name = args_.getString("name");
      }
      if (args_.containsKey("isStudyFinish")) {
        this.isStudyFinish = args_.getBoolean("isStudyFinish");
      }
    }
  }
  
  @Override
  public void setIntent(Intent newIntent)
  {
    super.setIntent(newIntent);
    // A new intent updates the fields, but nothing loads the list again.
    readExtras();
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode)
    {
    case 1000: 
      // Missing data or extras fall back to an empty Bundle, so the title is null and
      // markStudyFinished ignores the result.
      markStudyFinished(resultCode, ((data != null) && (data.getExtras() != null) ? data.getExtras() : new Bundle()).getString("title"));
      break;
    default: 
      break;
    }
  }
  
  public static class IntentBuilder
    extends ActivityIntentBuilder<StudyActivity_.IntentBuilder>
  {
    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;
    
    public IntentBuilder(Context context)
    {
      super(context, StudyActivity_.class);
    }
    
    @Override
    public PostActivityStarter startForResult(int requestCode)
    {
      // Same launch order as the other builders: support fragment, framework fragment, Activity
      // context, then a plain start with no result.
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
    
    public StudyActivity_.IntentBuilder reStudy(boolean isReStudy_)
    {
      // The keys in these four setters must match the strings readExtras looks for, or the values
      // are silently lost.
      return super.extra("isReStudy", isReStudy_);
    }
    
    public StudyActivity_.IntentBuilder id(long id_)
    {
      return super.extra("id", id_);
    }
    
    public StudyActivity_.IntentBuilder name(String name_)
    {
      return super.extra("name", name_);
    }
    
    public StudyActivity_.IntentBuilder studyFinish(boolean isStudyFinish_)
    {
      return super.extra("isStudyFinish", isStudyFinish_);
    }

      /**
       * The aliases below only forward to id, name or reStudy and add no behaviour.
       */
      public StudyActivity_.IntentBuilder setTid(long id) {
          return id(id);
      }

      public StudyActivity_.IntentBuilder withTaskId(long id) {
          return id(id);
      }

      public StudyActivity_.IntentBuilder withId(long id) {
          return id(id);
      }

      public StudyActivity_.IntentBuilder withTitle(String name) {
          return name(name);
      }

      public StudyActivity_.IntentBuilder setFromVerify(boolean reStudy) {
          return reStudy(reStudy);
      }

      public StudyActivity_.IntentBuilder withRestudy(boolean reStudy) {
          return reStudy(reStudy);
      }

      public StudyActivity_.IntentBuilder withCanStudy(boolean canStudy) {
          // the exam is open once the study is finished
          return studyFinish(canStudy);
      }
  }

    /**
     * Another name for intentBuilder(context).
     */
    public static StudyActivity_.IntentBuilder createIntentBuilder(Context context) {
        return intentBuilder(context);
    }
}
