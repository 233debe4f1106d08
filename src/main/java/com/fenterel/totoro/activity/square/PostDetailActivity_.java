/*
 * Subclass that prepares PostDetailActivity before and after its layout exists. Before the base
 * onCreate it registers itself as a view listener, loads the forward and like strings and the like
 * and unlike drawables, and reads the post id and isLocationComment flag from the launching
 * Intent. setContentView then triggers onViewChanged, which binds every view field, hooks the back
 * button to onBackClick and calls initViews. setIntent re-reads the extras, and
 * PostDetailIntentBuilder writes the same two keys when starting the screen.
 */
package com.fenterel.totoro.activity.square;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenterel.totoro.R;
import com.fenterel.totoro.ui.view.SquarePostView;
import com.fenterel.totoro.ui.view.SquareReplayView;
import com.fenterel.totoro.ui.view.agent.PreviewPicturesView;
import com.cjj.MaterialRefreshLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PostDetailActivity_ extends PostDetailActivity implements HasViews,
    OnViewChangedListener {

  private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Installing viewHelper first makes the registerOnViewChangedListener call inside
    // initFromBundle attach to this activity's own notifier. The previous notifier is put back
    // once the base onCreate returns.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
    // Strings, drawables and extras are set before super.onCreate, so they are already available
    // when the layout is inflated and initViews runs.
    initFromBundle(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Inflation fires the notifier, so all view fields are bound before this method returns.
    setContentView(R.layout.activity_post_detail);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The cast is unchecked; a mismatched view type surfaces as ClassCastException at the caller's
    // assignment.
    return (T) findViewById(id);
  }

  private void initFromBundle(Bundle savedInstanceState) {
    Resources resources = getResources();
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    this.forwardText = resources.getString(R.string.square_post_forward);
    this.likeLabel = resources.getString(R.string.square_post_like);
    this.likeIcon = ContextCompat.getDrawable(this, R.drawable.like_ic);
    this.unlikeIcon = ContextCompat.getDrawable(this, R.drawable.unlike_ic);
    readIntentExtras();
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

  public static PostDetailActivity_.PostDetailIntentBuilder createIntentBuilder(Context context) {
    return new PostDetailActivity_.PostDetailIntentBuilder(context);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each lookup returns null if the id is missing from the layout. The casts accept null, so an
    // absent view leaves its field null rather than failing here.
    this.postView = ((SquarePostView) hasViews.internalFindViewById(R.id.post_detail_sv));
    this.commentList = ((RecyclerView) hasViews.internalFindViewById(R.id.comment_rv));
    this.collapsingLayout = ((CollapsingToolbarLayout) hasViews.internalFindViewById(R.id.collapsing_layout));
    this.avatarView = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.post_avater_sdv));
    this.nickNameView = ((TextView) hasViews.internalFindViewById(R.id.post_nick_name_tv));
    this.timeView = ((TextView) hasViews.internalFindViewById(R.id.post_time_tv));
    this.likeNumView = ((TextView) hasViews.internalFindViewById(R.id.like_num_tv));
    this.forwardedNumView = ((TextView) hasViews.internalFindViewById(R.id.forwarded_num_tv));
    this.appBarLayout = ((AppBarLayout) hasViews.internalFindViewById(R.id.app_bar));
    this.toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
    this.refreshLayout = ((MaterialRefreshLayout) hasViews.internalFindViewById(R.id.refresh_layout));
    this.scrollView = ((NestedScrollView) hasViews.internalFindViewById(R.id.scrollview));
    this.statusLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.status_rl));
    this.parentLayout = ((CoordinatorLayout) hasViews.internalFindViewById(R.id.parent_cl));
    this.sitgView = hasViews.internalFindViewById(R.id.sitg_view);
    this.likeLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.like_ll));
    this.commentLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.comment_ll));
    this.forwardedLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.forwarded_ll));
    this.likeTextView = ((TextView) hasViews.internalFindViewById(R.id.like_tv));
    this.optionIcon = ((ImageView) hasViews.internalFindViewById(R.id.option_iv));
    this.previewView = ((PreviewPicturesView) hasViews.internalFindViewById(R.id.preview_pv));
    this.commentView = ((SquareReplayView) hasViews.internalFindViewById(R.id.comment_srv));
    View view = hasViews.internalFindViewById(R.id.back_iv);
    // back_iv may be absent, in which case no back handler is installed.
    if (view != null) {
      view.setOnClickListener(new android.view.View.OnClickListener() {
        @Override
        public void onClick(View view) {
          PostDetailActivity_.this.onBackClick();
        }
      });
    }
    // This is called only after every field above is assigned, so initViews can rely on them.
    initViews();
  }

  private void readIntentExtras() {
    Bundle extras = getIntent().getExtras();
    // An Intent without extras leaves both fields at their current values.
    if (extras != null) {
      // Each key is checked separately, and a missing key keeps the field's previous value instead
      // of resetting it. For example, a new Intent with only id set keeps the earlier
      // isLocationComment.
      if (extras.containsKey("id")) {
        this.id = extras.getLong("id");
      }
      if (extras.containsKey("isLocationComment")) {
        this.isLocationComment = extras.getBoolean("isLocationComment");
      }
    }
  }

  @Override
  public void setIntent(Intent intent) {
    super.setIntent(intent);
    // Re-reading here lets a replacement Intent update id and isLocationComment, but this method
    // does not rebuild views made from the old values.
    readIntentExtras();
  }

  public static class PostDetailIntentBuilder extends ActivityIntentBuilder<PostDetailActivity_.PostDetailIntentBuilder> {
    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;

    public PostDetailIntentBuilder(Context context) {
      super(context, PostDetailActivity_.class);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Tries the support fragment, then the framework fragment, then an Activity context. Any
      // other context falls back to startActivity, which ignores requestCode and returns no
      // result.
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

    public PostDetailActivity_.PostDetailIntentBuilder postId(long id) {
      // Stores the id as a long under "id", the key readIntentExtras reads with getLong.
      return super.extra("id", id);
    }

    public PostDetailActivity_.PostDetailIntentBuilder withLocationComment(boolean isLocationComment) {
      // Writes the boolean that readIntentExtras reads back into isLocationComment.
      return super.extra("isLocationComment", isLocationComment);
    }
  }
}
