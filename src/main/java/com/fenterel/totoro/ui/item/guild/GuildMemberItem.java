/*
 * Shows one guild member row with avatar, nick name and formatted weekly amount, and for admins an
 * option to remove the member. onFinishInflate caches the child views and has to run before bind.
 * Removal goes through a confirm dialog and then checkTeamMember with KICK. On an OK response,
 * MEMBER_REFRESH is posted on the default EventBus so the member list can reload.
 */
package com.fenterel.totoro.ui.item.guild;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.MemberList;
import com.fenterel.totoro.data.net.model.request.ApplyOperation;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.ui.widget.ConfirmDialog;
import com.fenterel.totoro.utils.ConfirmDialogHelper;
import com.fenterel.totoro.utils.GlideImageHelper;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.ui.util.ClickBinder;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class GuildMemberItem extends RelativeLayout {

  private TextView nameView;
  private TextView amountView;
  private ImageView iconView;
  private TextView optionView;

  public GuildMemberItem(Context context) {
    super(context);
  }

  public GuildMemberItem(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public GuildMemberItem(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    nameView = (TextView) findViewById(R.id.name_tv);
    amountView = (TextView) findViewById(R.id.amount_tv);
    iconView = (ImageView) findViewById(R.id.icon_iv);
    optionView = (TextView) findViewById(R.id.option_tv);
  }

  /**
   * isAdmin is not stored; it only decides, for this call, whether the remove option is shown and
   * bound.
   */
  public void bind(final Activity activity, boolean isAdmin, final MemberList.OnlineList member) {
    nameView.setText(member.nick_name);
    GlideImageHelper.loadImageWithoutFade(getContext(), member.headimg_url, iconView);
    amountView.setText(getResources().getString(R.string.week_amount, MoneyFormatter.formatAmount(member.week_amount)));

    // The remove option is only offered for members with role 0
    if (isAdmin && member.role == 0) {
      // Visibility is set in both branches because the same view can be bound again for another
      // member; without the reset, the previous member's option state would carry over.
      optionView.setVisibility(VISIBLE);

      ClickBinder.bindClick(optionView, new Action1<View>() {
        @Override
        public void call(View view) {
          ConfirmDialogHelper.showConfirmDialog(activity, ConfirmDialog.Status.FAIL, getResources().getString(R.string.shot_off_member, member.nick_name), new ConfirmDialog.OnOptionClickListener() {
            @Override
            public void onClick(ConfirmDialog dialog) {
              // The dialog closes before the request starts. subscribeWithContext gets this view's
              // context, unlike the plain subscribe used for audits.
              dialog.dismiss();
              // The int uid widens to the request's long id; guild id is not passed here.
              SubscriptionHelper.subscribeWithContext(getContext(), RemoteDataApi.checkTeamMember(member.uid, ApplyOperation.KICK), new Action1<BaseResponse>() {
                @Override
                public void call(BaseResponse response) {
                  // A failed response posts no event, so the member stays listed.
                  if (ResponseUtils.checkResponseOk(response)) {
                    EventBus.getDefault().post(BaseEvent.GuildEvent.MEMBER_REFRESH);
                  }
                }
              });
            }
          });
        }
      });
    } else {
      // Any click binding from an earlier bind stays on the view, but a view that is gone receives
      // no taps.
      optionView.setVisibility(GONE);
    }
  }
}
