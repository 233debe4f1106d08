package com.fenterel.totoro.fragment.agent;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.fenterel.totoro.R;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShareResultFragment_
  extends ShareResultFragment
  implements HasViews, OnViewChangedListener
{

  private View contentView_;
  private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this fragment's notifier current while init_ registers the listener, then restores the
    // previous one so nested injections are not mixed.
    OnViewChangedNotifier previousPutResultCaller = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousPutResultCaller);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Before onCreateView or after onDestroyView there is no view, so lookups return null.
    if (this.contentView_ == null) {
      return null;
    }
    return (T) this.contentView_.findViewById(id);
  }

  @Override
  public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
    // Inflates fragment_share_result only if the parent supplied no view.
    this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (this.contentView_ == null) {
      this.contentView_ = inflater.inflate(R.layout.fragment_share_result, container, false);
    }
    return this.contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Views are dropped with the view hierarchy; the fragment itself may outlive it, so late
    // callbacks must not use these fields.
    this.contentView_ = null;
    this.searchEdit = null;
    this.resultRecycler = null;
    this.reloadLayout = null;
    this.refreshLayout = null;
    this.tipsView = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Binding happens only after the view exists, filling the view fields and click handlers from
    // onViewChanged.
    this.viewHelper.notifyViewChanged(this);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    this.searchEdit = ((EditText) hasViews.internalFindViewById(R.id.search_edit));
    this.resultRecycler = ((RecyclerView) hasViews.internalFindViewById(R.id.search_result_rv));
    this.reloadLayout = ((ReloadableFrameLayout) hasViews.internalFindViewById(R.id.reload_frame_layout));
    this.refreshLayout = ((MaterialRefreshLayout) hasViews.internalFindViewById(R.id.refresh_layout));
    this.tipsView = ((TextView) hasViews.internalFindViewById(R.id.tips_tv));
    {
      android.view.View view = hasViews.internalFindViewById(R.id.search_result_tv);
      // Missing views are skipped, so a layout without them leaves the handlers unset.
      if (view != null) {
        view.setOnClickListener(new android.view.View.OnClickListener() {
          @Override
          public void onClick(android.view.View view) {
            ShareResultFragment_.this.search();
          }
        });
      }
    }
    {
      if (this.reloadLayout != null) {
        // Tapping the reload area only hides the soft keyboard.
        this.reloadLayout.setOnClickListener(new android.view.View.OnClickListener() {
          @Override
          public void onClick(android.view.View view) {
            ShareResultFragment_.this.hideInput();
          }
        });
      }
    }
  }
}
