/*
 * Shows an intro page with a logo chosen by pageType and a bottom action button. The button's text
 * and click behaviour depend on whether AppPrefs holds a union id: without one, a click marks the
 * intro shown and posts a login event; with one, a click opens MainActivity and closes the current
 * activity. logoImage, bottomLayout and actionText must be set before setupLayout runs.
 */
package com.fenterel.totoro.fragment.detail;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.totoro.activity.MainActivity;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.fragment.base.BaseFragment;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.GlideImageHelper;
import com.fenterel.ui.util.ClickBinder;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class AppIntroFragment extends BaseFragment {
  ImageView logoImage;
  RelativeLayout bottomLayout;
  TextView actionText;
  int pageType;
  String loginText;
  String logoutText;

  void setupLayout() {
    GlideImageHelper.loadResourceImage(this, pageType, logoImage);
    refreshLoginButton();
  }

  /**
   * Picks one of two click handlers, then binds it to bottomLayout through ClickBinder, so the
   * whole bottom layout is the click target.
   */
  private void refreshLoginButton() {
    bottomLayout.setVisibility(View.VISIBLE);
    Action1<View> handleClickAction;
    // No union id means the user is not logged in; the click then posts SPLASH_LOGIN on the
    // default EventBus for a subscriber to handle.
    if (!AppPrefs.hasUnionId()) {
      actionText.setText(loginText);
      handleClickAction = new Action1<View>() {
        @Override
        public void call(View view) {
          handleClick(view);
        }

        public void handleClick(View v) {
          AppPrefs.markAppIntroShown();
          EventBus.getDefault().post(BaseEvent.MainActivityEvent.SPLASH_LOGIN);
        }
      };
    } else {
      // Removes every compound drawable, so the logout text is shown without the icons kept in the
      // login state.
      actionText.setCompoundDrawables(null, null, null, null);
      actionText.setText(logoutText);
      handleClickAction = new Action1<View>() {
        @Override
        public void call(View view) {
          handleClick(view);
        }

        public void handleClick(View v) {
          // 选择进入
          Intent intent = new Intent(getActivity(), MainActivity.class);
          getActivity().startActivity(intent);
          // finish does not stop this method, so the intro is still marked shown after the
          // activity is asked to close.
          getActivity().finish();
          AppPrefs.markAppIntroShown();
        }
      };
    }
    ClickBinder.bindClick(bottomLayout, handleClickAction);
  }

}
