/*
 * Shows the user's share bonus and opens the related screens. refresh first shows a reward dialog
 * when isShareRewarded is true, then loads the bonus from the server and displays it in bonusText.
 * When the loaded bonus has grown past the value saved in AppPrefs, it announces the increase and
 * saves the new value. shareRedBonus opens the poster screen with posterUrl and qrCodeUrl and logs
 * an analytics click; showBonusFragment opens the bonus screen with the last loaded amount.
 */
package com.fenterel.totoro.fragment.red;

import android.content.Context;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.fragment.base.BaseFragment;
import com.fenterel.totoro.ui.widget.StatusDialog;
import com.fenterel.totoro.utils.AnalyticsEvents;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.FragmentNavigator;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.totoro.utils.ResponseUtils;

import rx.functions.Action1;

public class ShareShareRedFragment
        extends BaseFragment
{

    TextView bonusText;

    String posterUrl;

    String qrCodeUrl;

    /**
     * When true, refresh shows the share-success dialog, and loadBonus skips the increase dialog
     * and the AppPrefs update.
     */
    Boolean isShareRewarded;

    /**
     * Last amount from the server; null until a load succeeds, and passed as is to
     * ShareRedBonusFragment_.
     */
    Double bonusAmount;

    void refresh()
    {
        showShareRewardIfNeeded();
        loadBonus();
    }

    private void loadBonus()
    {
        // The request is keyed by the union id saved in AppPrefs; failed responses are ignored and
        // change nothing.
        SubscriptionHelper.subscribeWithContext(getContext(), RemoteDataApi.fetchShareAmount(AppPrefs.getUnionId()), new Action1<BaseResponse<Double>>()
        {
            @Override
            public void call(BaseResponse<Double> response)
            {
                if (ResponseUtils.isSuccess(response))
                {
                    // Stored before the bonusText check, so the amount is kept for
                    // showBonusFragment even when no label exists.
                    bonusAmount = response.result;
                    if (bonusText == null)
                    {
                        return;
                    }
                    bonusText.setText(MoneyFormatter.formatMoneyDouble(getContext(), bonusAmount));
                    // Example: a saved 1.5 and a loaded 2.0 show a dialog for 0.5 and save 2.0, so
                    // the next refresh at 2.0 shows nothing; a lower loaded value neither shows a
                    // dialog nor lowers the saved one.
                    if (bonusAmount > AppPrefs.getBonus() && !isShareRewarded)
                    {
                        showBonusDialog(bonusAmount - AppPrefs.getBonus());
                        AppPrefs.setBonus(bonusAmount);
                    }

                }
            }
        });
    }

    private void showShareRewardIfNeeded()
    {
        if (isShareRewarded)
        {
            showShareSuccessDialog();
        }
    }

    void shareRedBonus()
    {
        showPosterFragment();
        // The analytics event is logged after the poster screen is started.
        AnalyticsEvents.onClickShareRedPackage(getContext());
    }

    void showBonusFragment()
    {
        Context context = getContext();
        new ShareRedBonusFragment_();
        FragmentNavigator.startFragment(context, ShareRedBonusFragment_.builder().setAmount(bonusAmount).build());
    }

    private void showShareSuccessDialog()
    {
        StatusDialog.Builder builder = new StatusDialog.Builder(getContext());
        builder.setTitle(getString(R.string.dialog_get_share_red_title))
                .setStatus(StatusDialog.Status.SUCCESS)
                .setSubtitle(getString(R.string.dialog_continue_to_share));
        builder.setOption(getString(R.string.i_know), new StatusDialog.OnOptionClickListener()
        {
            @Override
            public void onOptionClick(StatusDialog dialog)
            {
                dialog.dismiss();
            }
        });
        builder.build().show();
    }

    private void showBonusDialog(Double amount)
    {
        StatusDialog.Builder builder = new StatusDialog.Builder(getContext());
        builder.setTitle(String.format(getString(R.string.dialog_get_bonus_title), MoneyFormatter.formatMoneyDouble(getContext(), amount)))
                .setStatus(StatusDialog.Status.SUCCESS)
                .setSubtitle(getString(R.string.dialog_continue_to_share));
        builder.setOption(getString(R.string.i_know), new StatusDialog.OnOptionClickListener()
        {
            @Override
            public void onOptionClick(StatusDialog dialog)
            {
                dialog.dismiss();
            }
        });
        builder.build().show();
    }

    private void showPosterFragment()
    {
        Context context = getContext();
        new ShareShareRedImageFragment_();
        FragmentNavigator.startFragment(context, ShareShareRedImageFragment_.builder()
                .setPosterUrl(posterUrl)
                .setQrCodeUrl(qrCodeUrl)
                .build());
    }
}
