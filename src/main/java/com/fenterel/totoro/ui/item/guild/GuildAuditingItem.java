/*
 * Shows one pending guild application as a row and lets the viewer accept or reject it.
 * onFinishInflate caches the child views, so it has to run before bind, which fills the avatar,
 * nick name and formatted total amount and wires the agree and refuse buttons. Each button opens a
 * confirm dialog. Confirming sends the applicant's uid, the guild id and PASS or REJECT through
 * requestAudit. When the server answers OK, auditListener posts AUDITING_REFRESH on the default
 * EventBus, and whoever subscribes does the reload.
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
import com.fenterel.totoro.data.net.model.ApplyList;
import com.fenterel.totoro.data.net.model.BaseResponse;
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

public class GuildAuditingItem extends RelativeLayout {

  private TextView nameView;
  private TextView amountView;
  private TextView agreeView;
  private TextView refuseView;
  private ImageView iconView;

  public GuildAuditingItem(Context context) {
    super(context);
  }

  public GuildAuditingItem(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public GuildAuditingItem(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    nameView = (TextView) findViewById(R.id.name_tv);
    amountView = (TextView) findViewById(R.id.amount_tv);
    agreeView = (TextView) findViewById(R.id.agree_tv);
    refuseView = (TextView) findViewById(R.id.refuse_tv);
    iconView = (ImageView) findViewById(R.id.icon_iv);
  }

  /**
   * The activity hosts the confirm dialogs. Both click handlers capture guildId, so a later
   * decision applies to the guild given at bind time.
   */
  public void bind(final Activity activity, final int guildId, final ApplyList apply) {
    GlideImageHelper.loadImageWithoutFade(getContext(), apply.headimg_url, iconView);
    nameView.setText(apply.nick_name);
    // total_amount is run through MoneyFormatter before it fills the placeholder in the
    // total_amount string resource.
    amountView.setText(
        getResources().getString(R.string.total_amount, MoneyFormatter.formatAmount(apply.total_amount)));

    ClickBinder.bindClick(refuseView, new Action1<View>() {
      @Override
      public void call(View view) {
        ConfirmDialogHelper.showConfirmDialog(activity, ConfirmDialog.Status.FAIL, getResources().getString(R.string.refuse_apply, apply.nick_name), new ConfirmDialog.OnOptionClickListener() {
          @Override
          public void onClick(ConfirmDialog dialog) {
            // The dialog is dismissed first, so it closes before the request is sent and does not
            // wait on the result.
            dialog.dismiss();
            requestAudit(apply.uid, guildId, ApplyOperation.REJECT);
          }
        });
      }
    });

    ClickBinder.bindClick(agreeView, new Action1<View>() {
      @Override
      public void call(View view) {
        ConfirmDialogHelper.showConfirmDialog(activity, ConfirmDialog.Status.SUCCESS, getResources().getString(R.string.pass_apply, apply.nick_name), new ConfirmDialog.OnOptionClickListener() {
          @Override
          public void onClick(ConfirmDialog dialog) {
            dialog.dismiss();
            requestAudit(apply.uid, guildId, ApplyOperation.PASS);
          }
        });
      }
    });
  }

  /**
   * Both buttons share this method; only the operation constant differs, and every response goes
   * to the single auditListener.
   */
  private void requestAudit(long uid, int guildId, int operation) {
    SubscriptionHelper.subscribeSimple(RemoteDataApi.checkTeamApply(uid, guildId, operation), auditListener);
  }

  // Reloads the pending application list once the server accepted the decision
  private Action1<BaseResponse> auditListener = new Action1<BaseResponse>() {
    @Override
    public void call(BaseResponse response) {
      // A response that fails the check posts nothing, so the list keeps showing this application.
      if (ResponseUtils.checkResponseOk(response)) {
        EventBus.getDefault().post(BaseEvent.GuildEvent.AUDITING_REFRESH);
      }
    }
  };
}
