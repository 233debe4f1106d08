/*
 * Extends the square detail screen so that it binds its views by id, attaches click handlers and
 * reads the topic id from the launching intent's "sid" extra. onCreate installs this instance's
 * notifier so that the registration in injectAll lands on it, reads the extras, runs the parent
 * onCreate, puts the previous notifier back and then sets the layout. Each setContentView overload
 * then fires onViewChanged, which looks up the views, wires the share, publish and like clicks,
 * and calls loadInitial. IntentBuilder gives callers a typed way to build and start the intent for
 * this screen.
 */
package com.fenterel.totoro.activity.square;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenterel.totoro.R;
import com.fenterel.totoro.ui.view.agent.PreviewPicturesView;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.markmao.pulltorefresh.widget.base.HeaderFooterRecyclerView;
import com.cjj.MaterialRefreshLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SquareDetailActivity_
  extends SquareDetailActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Holds the listeners registered while it is the current notifier; each setContentView overload
   * fires it so the fields are rebound against the new content.
   */
  private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // The static registration in injectAll goes to whichever notifier is current, so this one is
    // swapped in first and the previous one is restored after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.injectionHelper);
    // Runs before super.onCreate, so topicId has already been read from the extras when the
    // parent's onCreate runs.
    injectAll(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Called after the notifier is restored, yet it still reaches onViewChanged because the
    // override notifies injectionHelper directly; views are bound and loadInitial runs here.
    setContentView(R.layout.activity_square_detail);
  }
  
  @Override
  public <T extends View> T internalFindViewById(int id)
  {
    // Unchecked cast: if T does not match the real view class, the ClassCastException surfaces at
    // the caller's assignment, as with the casts in onViewChanged.
    return (T)findViewById(id);
  }
  
  private void injectAll(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    initViews();
  }
  
  @Override
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    // Notifies only after the parent has installed the layout, so the lookups in onViewChanged
    // find the new views.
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
  
  public static SquareDetailActivity_.IntentBuilder builder(Context context)
  {
    return new SquareDetailActivity_.IntentBuilder(context);
  }
  
  @Override
  public void onViewChanged(HasViews hasViews)
  {
    // Each lookup yields null when the current content lacks that id, which is why the listener
    // wiring below checks for null first.
    this.appBarLayout = ((AppBarLayout)hasViews.internalFindViewById(R.id.abl_content));
    this.collapsingToolbar = ((CollapsingToolbarLayout)hasViews.internalFindViewById(R.id.collapsingToolBarLayout));
    this.backgroundImage = ((ImageView)hasViews.internalFindViewById(R.id.avater_bg_iv));
    this.headImage = ((SimpleDraweeView)hasViews.internalFindViewById(R.id.avater_sdv));
    this.nickNameView = ((TextView)hasViews.internalFindViewById(R.id.nike_name_tv));
    this.descView = ((TextView)hasViews.internalFindViewById(R.id.square_desc_tv));
    this.likeView = ((TextView)hasViews.internalFindViewById(R.id.topic_like_tv));
    this.toolbar = ((Toolbar)hasViews.internalFindViewById(R.id.topic_title_tb));
    this.reloadLayout = ((ReloadableFrameLayout)hasViews.internalFindViewById(R.id.reload_frame_layout));
    this.refreshLayout = ((MaterialRefreshLayout)hasViews.internalFindViewById(R.id.refresh_layout));
    this.postList = ((HeaderFooterRecyclerView)hasViews.internalFindViewById(R.id.topic_details_hfrv));
    this.picturePreview = ((PreviewPicturesView)hasViews.internalFindViewById(R.id.preview_pv));
    this.shareButton = ((ImageView)hasViews.internalFindViewById(R.id.square_share_iv));
    // The publish button is needed only for its click handler, so it stays a local variable rather
    // than a field.
    View view_publishIv = hasViews.internalFindViewById(R.id.publish_post_iv);
    if (this.shareButton != null) {
      this.shareButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          SquareDetailActivity_.this.share();
        }
      });
    }
    if (view_publishIv != null) {
      view_publishIv.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          SquareDetailActivity_.this.publishPost();
        }
      });
    }
    if (this.likeView != null) {
      this.likeView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          SquareDetailActivity_.this.toggleLike();
        }
      });
    }
    // Runs only after every field above is assigned, and it runs again each time the content is
    // replaced, because every setContentView fires onViewChanged.
    loadInitial();
  }
  
  private void initViews()
  {
    // Leaves topicId unchanged when there are no extras or no "sid" key, so a later intent without
    // the key keeps the previous topic.
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null)
    {
      if (extras_.containsKey("sid")) {
        // The value must be stored as a Serializable Long, as sid() does; any other type under
        // this key makes this cast throw.
        this.topicId = ((Long)extras_.getSerializable("sid"));
      }
    }
  }
  
  @Override
  public void setIntent(Intent newIntent)
  {
    super.setIntent(newIntent);
    // Re-reads the extras so that topicId follows the replacement intent; it triggers no view
    // rebinding or reload.
    initViews();
  }
  
  public static class IntentBuilder
    extends ActivityIntentBuilder<SquareDetailActivity_.IntentBuilder>
  {
    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;
    
    public IntentBuilder(Context context)
    {
      super(context, SquareDetailActivity_.class);
    }
    
    @Override
    public PostActivityStarter startForResult(int requestCode)
    {
      // Chooses the launcher in priority order: support fragment, then framework fragment, then
      // the context if it is an Activity. Only the support-fragment path drops lastOptions, and a
      // non-Activity context falls back to a plain start, so no result comes back for requestCode.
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
    
    public SquareDetailActivity_.IntentBuilder sid(Long sid)
    {
      // Stores the value under the same "sid" key that initViews reads.
      return (SquareDetailActivity_.IntentBuilder)super.extra("sid", sid);
    }

      /**
       * Both aliases box the primitive and delegate to sid, so listId(5) and squareId(5) produce
       * the same extra as sid(5L).
       */
      public SquareDetailActivity_.IntentBuilder listId(long sid) {
          return sid(sid);
      }

      public SquareDetailActivity_.IntentBuilder squareId(long sid) {
          return sid(sid);
      }
  }
}
