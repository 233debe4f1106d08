/*
 * Subclass that wires up HotTopicListActivity's views and provides its launcher. onCreate installs
 * its own notifier while it registers itself and runs the base onCreate, then restores the
 * previous notifier and inflates the layout. Every setContentView variant then sends a
 * notification, which runs onViewChanged to bind the fields, attach the back-button handler and
 * call initialize. HotTopicIntentBuilder builds the Intent that launches this class.
 */
package com.fenterel.totoro.activity.square;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.fenterel.totoro.R;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.markmao.pulltorefresh.widget.base.HeaderFooterRecyclerView;
import com.cjj.MaterialRefreshLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HotTopicListActivity_ extends HotTopicListActivity implements HasViews,
    OnViewChangedListener {

  private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier swap must surround init_ and super.onCreate so the listener registered there
    // lands in viewHelper. Restoring it afterwards leaves any outer notifier untouched.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Inflating after super.onCreate runs the base override (translucent status) first and then
    // onViewChanged, so initialize sees bound views.
    setContentView(R.layout.activity_hot_topic_list);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The generic cast is unchecked; a wrong view type only fails where the caller assigns the
    // result.
    return (T) findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    this.viewHelper.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    this.viewHelper.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    this.viewHelper.notifyViewChanged(this);
  }

  public static HotTopicListActivity_.HotTopicIntentBuilder createIntentBuilder(Context context) {
    return new HotTopicListActivity_.HotTopicIntentBuilder(context);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    this.reloadFrameLayout = ((ReloadableFrameLayout) hasViews.internalFindViewById(R.id.reload_frame_layout));
    this.refreshLayout = ((MaterialRefreshLayout) hasViews.internalFindViewById(R.id.refresh_layout));
    this.topicListView = ((HeaderFooterRecyclerView) hasViews.internalFindViewById(R.id.topic_list_hfrv));
    // The back button is optional in the layout; without it no close handler is attached.
    View view = hasViews.internalFindViewById(R.id.back_iv);
    if (view != null) {
      view.setOnClickListener(new android.view.View.OnClickListener() {
        @Override
        public void onClick(View view) {
          HotTopicListActivity_.this.close();
        }
      });
    }
    // This runs last, so the refresh layout and list view are already assigned when the first load
    // starts.
    initialize();
  }

  public static class HotTopicIntentBuilder extends ActivityIntentBuilder<HotTopicIntentBuilder> {
    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;

    public HotTopicIntentBuilder(Context context) {
      super(context, HotTopicListActivity_.class);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // The start target is chosen in order: support fragment, framework fragment, Activity
      // context, then any other context. The last path uses startActivity, so requestCode is
      // dropped and no result comes back.
      if (this.supportFragment != null) {
        this.supportFragment.startActivityForResult(this.intent, requestCode);
      } else if (this.fragment != null) {
        this.fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
      } else if ((this.context instanceof Activity)) {
        ActivityCompat.startActivityForResult((Activity) this.context, this.intent, requestCode, this.lastOptions);
      } else {
        this.context.startActivity(this.intent, this.lastOptions);
      }
      return new PostActivityStarter(this.context);
    }
  }
}
