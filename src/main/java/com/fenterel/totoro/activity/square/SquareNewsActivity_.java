/*
 * Binds the square news screen's views and click handlers once its layout is set, then starts
 * loading through reload. onCreate swaps in this instance's notifier so the registration in
 * injectAll lands on it, runs the parent onCreate, restores the previous notifier and sets the
 * layout. That setContentView fires onViewChanged, which looks up the views and wires the back and
 * notice clicks. Unlike a screen that needs arguments, it reads no intent extras, and
 * IntentBuilder only builds and starts the intent.
 */
package com.fenterel.totoro.activity.square;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.ui.view.SquareNewsTitleView;
import com.fenterel.totoro.ui.view.SquareReplayView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SquareNewsActivity_
  extends SquareNewsActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Receives the listener registration made in injectAll, and every setContentView overload fires
   * it so the fields track the current content.
   */
  private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Swapped in so that the static registration targets this instance, then swapped back after
    // super.onCreate so it does not stay current afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.injectionHelper);
    injectAll(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Comes after the notifier is restored; the overload notifies injectionHelper directly, so
    // onViewChanged still runs and calls reload.
    setContentView(R.layout.activity_square_news);
  }
  
  @Override
  public <T extends View> T internalFindViewById(int id)
  {
    return (T)findViewById(id);
  }
  
  private void injectAll(Bundle savedInstanceState)
  {
    // Only registers the listener; this screen has no extras to read, so nothing else is needed
    // before super.onCreate.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  @Override
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    // Fires after the layout is installed so that lookups in onViewChanged see the new views.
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
  
  public static SquareNewsActivity_.IntentBuilder builder(Context context)
  {
    return new SquareNewsActivity_.IntentBuilder(context);
  }
  
  @Override
  public void onViewChanged(HasViews hasViews)
  {
    // Lookups return null for ids absent from the current content; only the two click targets
    // below are null-checked before use.
    this.noticeIv = ((ImageView)hasViews.internalFindViewById(R.id.notice_new_iv));
    this.titleView = ((SquareNewsTitleView)hasViews.internalFindViewById(R.id.selected_sntv));
    this.viewPager = ((ViewPager)hasViews.internalFindViewById(R.id.content_vp));
    this.replayView = ((SquareReplayView)hasViews.internalFindViewById(R.id.comment_srv));
    // The back and notice views are used only for their click handlers, so they stay local
    // variables instead of fields.
    View back_view = hasViews.internalFindViewById(R.id.back_iv);
    View notice_view = hasViews.internalFindViewById(R.id.notice_tv);
    if (back_view != null) {
      back_view.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          SquareNewsActivity_.this.close();
        }
      });
    }
    if (notice_view != null) {
      notice_view.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          SquareNewsActivity_.this.openNotifications();
        }
      });
    }
    // Runs after all fields are bound and again on every later setContentView, because each
    // overload fires onViewChanged.
    reload();
  }
  
  public static class IntentBuilder
    extends ActivityIntentBuilder<SquareNewsActivity_.IntentBuilder>
  {
    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;
    
    public IntentBuilder(Context context)
    {
      super(context, SquareNewsActivity_.class);
    }
    
    @Override
    public PostActivityStarter startForResult(int requestCode)
    {
      // Tries a support fragment, then a framework fragment, then an Activity context; a
      // non-Activity context gets a plain start, so requestCode yields no result, and the
      // support-fragment path ignores lastOptions.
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
  }
}
