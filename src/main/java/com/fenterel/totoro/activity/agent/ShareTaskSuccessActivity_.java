/*
 * Subclass of ShareTaskSuccessActivity that binds its views, hooks up closing and delays the
 * close. During onCreate it installs its own notifier and registers itself as a listener. Each
 * setContentView overload then fires that notifier, so onViewChanged looks up amountText, makes a
 * tap on the root layout call close(), and only then calls showAmount. closeOnUiThread postpones
 * the parent's version by three seconds on the UI thread. IntentBuilder builds the launch intent
 * for this class.
 */
package com.fenterel.totoro.activity.agent;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenterel.totoro.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShareTaskSuccessActivity_
  extends ShareTaskSuccessActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Holds the listeners registered while onCreate runs; every setContentView overload fires it
   * after the layout is in place.
   */
  private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Listener registrations made until the previous notifier is restored go into this instance's
    // notifier, so initStrings has to run inside this window.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.notifier);
    initStrings(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout after super.onCreate fires the notifier, which runs onViewChanged once
    // the views exist.
    setContentView(R.layout.activity_share_task_success);
  }
  
  @Override
  public <T extends View> T internalFindViewById(int id)
  {
    // Unchecked cast: asking for the wrong view type fails with ClassCastException at the caller's
    // assignment.
    return (T) findViewById(id);
  }
  
  private void initStrings(Bundle savedInstanceState)
  {
    // Registration only reaches this activity's notifier because onCreate calls this while that
    // notifier is installed.
    OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
  }
  
  @Override
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    // Notifying after the layout is set lets onViewChanged find the new views; the same holds in
    // the two overloads below.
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
  
  public static ShareTaskSuccessActivity_.IntentBuilder intentBuilder(Context context)
  {
    return new ShareTaskSuccessActivity_.IntentBuilder(context);
  }
  
  @Override
  public void onViewChanged(HasViews hasViews)
  {
    // Assigned before showAmount below, which needs it; it is null if the layout has no such id.
    this.amountText = ((TextView)hasViews.internalFindViewById(R.id.share_success_async_tv));
    View view_root_rl = hasViews.internalFindViewById(R.id.root_rl);
    // A layout without root_rl simply gets no tap-to-close handler.
    if (view_root_rl != null) {
      // Click tracking is woven into onClick at build time.
      view_root_rl.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          ShareTaskSuccessActivity_.this.close();
        }
      });
    }
    // Runs last, so amountText and the click handler are already set up.
    showAmount();
  }
  
  @Override
  void closeOnUiThread()
  {
    // Runs the parent's close logic on the UI thread after a 3000 ms delay instead of at once.
    UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public void run()
      {
        // Qualified super call reaches the parent's implementation, not this override, so the task
        // does not schedule itself again.
        ShareTaskSuccessActivity_.super.closeOnUiThread();
      }
    }, 3000L);
  }
  
  public static class IntentBuilder
    extends ActivityIntentBuilder<ShareTaskSuccessActivity_.IntentBuilder>
  {
    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;
    
    public IntentBuilder(Context context)
    {
      super(context, ShareTaskSuccessActivity_.class);
    }
    
    @Override
    public PostActivityStarter startForResult(int requestCode)
    {
      // Launch path in order of preference: support fragment, framework fragment, Activity
      // context, and otherwise a plain start.
      if (this.supportFragment != null) {
        this.supportFragment.startActivityForResult(this.intent, requestCode);
      } else if (this.fragment != null) {
        this.fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
      } else if ((this.context instanceof Activity)) {
        ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.lastOptions);
      } else {
        // A non-Activity context cannot receive a result, so requestCode is dropped here.
        this.context.startActivity(this.intent, this.lastOptions);
      }
      return new PostActivityStarter(this.context);
    }
  }

    /**
     * Same builder as intentBuilder(context), under another name.
     */
    public static ShareTaskSuccessActivity_.IntentBuilder intent(Context context) {
        return intentBuilder(context);
    }
}
