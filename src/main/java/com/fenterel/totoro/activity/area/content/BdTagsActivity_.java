/*
 * Extends BdTagsActivity with AndroidAnnotations wiring. onCreate loads the "bdVideoInfo" extra
 * into videoInfo, registers the activity for view-change callbacks and sets the tags layout.
 * Setting the layout notifies onViewChanged, which binds tagList and calls setupViews, so the
 * adapter is attached only after videoInfo has been read. The nested builder writes the same extra
 * and starts the activity.
 */
package com.fenterel.totoro.activity.area.content;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.BdVideoInfo;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BdTagsActivity_
  extends BdTagsActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Use this activity's notifier while the superclass is being created, then restore the previous one
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.injectionHelper);
    // Registration has to happen while injectionHelper is installed, so the callback reaches this
    // activity's own notifier.
    initFromBundle(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Triggers onViewChanged through the overridden setContentView.
    setContentView(R.layout.activity_bd_tags);
  }
  
  @Override
  public <T extends View> T internalFindViewById(int id)
  {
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
    // Notifying after the layout is set lets onViewChanged find tags_rv; the other two overloads
    // follow the same order.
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
  
  public static BdTagsActivityBuilder builder(Context context)
  {
    return new BdTagsActivityBuilder(context);
  }
  
  @Override
  public void onViewChanged(HasViews hasViews)
  {
    this.tagList = ((RecyclerView)hasViews.internalFindViewById(R.id.tags_rv));
    // setupViews uses tagList, so it must run after this lookup.
    setupViews();
  }
  
  private void loadExtras()
  {
    Bundle extras = getIntent().getExtras();
    if (extras != null)
    {
      if (extras.containsKey("bdVideoInfo")) {
        this.videoInfo = ((BdVideoInfo)extras.getSerializable("bdVideoInfo"));
      }
    }
  }
  
  @Override
  public void setIntent(Intent newIntent)
  {
    super.setIntent(newIntent);
    // Reloads videoInfo from the new intent; the adapter is not recreated here.
    loadExtras();
  }
  
  public static class BdTagsActivityBuilder
    extends ActivityIntentBuilder<BdTagsActivityBuilder>
  {
    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;
    
    public BdTagsActivityBuilder(Context context)
    {
      super(context, BdTagsActivity_.class);
    }
    
    @Override
    public PostActivityStarter startForResult(int requestCode)
    {
      // Chooses the starter in this order: support fragment, framework fragment, Activity context,
      // else a plain startActivity where requestCode has no effect.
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
    
    public BdTagsActivityBuilder setVideoInfo(BdVideoInfo videoInfo)
    {
      // The value is stored as a Serializable extra and read back with getSerializable in
      // loadExtras.
      return super.extra("bdVideoInfo", videoInfo);
    }

      /**
       * Same as setVideoInfo under a shorter name.
       */
      public BdTagsActivityBuilder info(BdVideoInfo info) {
          return setVideoInfo(info);
      }
  }
}
