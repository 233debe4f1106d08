/*
 * Subclass of BalanceGrowthActivity that reads the "totalNum" extra into balance, inflates
 * activity_balance_growth and binds its views. onCreate makes viewHelper the current notifier
 * while init registers this activity as listener and loads the extras. It restores the previous
 * notifier after super.onCreate. The later setContentView calls notifyViewChanged, which runs
 * onViewChanged to bind balanceView, wire the close view and call showBalance. IntentBuilder
 * builds the launching intent and stores the balance under the same "totalNum" key that loadExtras
 * reads.
 */
package com.fenterel.totoro.activity;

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
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BalanceGrowthActivity_ extends BalanceGrowthActivity implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Registration in init goes to whichever notifier is current, so viewHelper has to be swapped
    // in before init and the previous one put back afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewHelper);
    // balance is already set from the extras before the superclass onCreate runs.
    init(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Inflating here fires onViewChanged, so views are bound only after the superclass onCreate
    // has finished.
    setContentView(R.layout.activity_balance_growth);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  private void init(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    loadExtras();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    viewHelper.notifyViewChanged((HasViews) this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    viewHelper.notifyViewChanged((HasViews) this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    viewHelper.notifyViewChanged((HasViews) this);
  }

  public static IntentBuilder intentBuilder(Context context) {
    return new IntentBuilder(context);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Both views are bound before showBalance is called at the end of this method.
    this.balanceView = ((TextView) hasViews.internalFindViewById(R.id.balance_num_detail_tv));
    // A layout without that view leaves the click listener unset instead of failing.
    View view = hasViews.internalFindViewById(R.id.balance_growth_close);
    if (view!= null) {
      view.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          BalanceGrowthActivity_.this.close();
        }
      }
      );
    }
    showBalance();
  }

  /**
   * A missing bundle or missing key leaves balance at its previous value; an extra of 12.5 under
   * "totalNum" sets balance to 12.5.
   */
  private void loadExtras() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey("totalNum")) {
        this.balance = (extras_.getDouble("totalNum"));
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    // Re-reads the extras so balance follows an intent replaced after creation.
    super.setIntent(newIntent);
    loadExtras();
  }

  public static class IntentBuilder
      extends ActivityIntentBuilder<IntentBuilder> {

    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;

    public IntentBuilder(Context context) {
      super(context, BalanceGrowthActivity_.class);
    }

    /**
     * Picks the first launcher present: the support fragment, then the platform fragment, then the
     * context if it is an Activity. Any other context can only start the activity without a
     * result, so requestCode is dropped there.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (supportFragment!= null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else {
        if (fragment!= null) {
          fragment.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

    /**
     * Writes under "totalNum", the key loadExtras reads back as a double.
     */
    public IntentBuilder setTotalNum(double totalNum) {
      return super.extra("totalNum", totalNum);
    }


      /**
       * Same as setTotalNum, under another name.
       */
      public IntentBuilder amount(double totalNum) {
          return setTotalNum(totalNum);
      }
  }


    public static IntentBuilder intent(Context context) {
        return intentBuilder(context);
    }
}
