/*
 * Turns a poster into a shareable image and claims the share reward. A click on shareButton loads
 * the poster from posterUrl, draws a QR code for qrCodeUrl onto it and shares it to the timeline.
 * A later local broadcast with action share_result sends the trimmed text of aliPayInput to the
 * server and shows a success or fail dialog. Either dialog's button finishes every activity in
 * FragmentNavigator.fragmentActivityStack and then the host activity. ShareAndGetFragment_ fills
 * the view fields and URLs and calls bindViews once the view exists.
 */
package com.fenterel.totoro.fragment.red;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.zxing.WriterException;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.fragment.base.BaseFragment;
import com.fenterel.totoro.ui.widget.StatusDialog;
import com.fenterel.totoro.utils.GlideImageHelper;
import com.fenterel.totoro.utils.FragmentNavigator;
import com.fenterel.totoro.utils.QrCodeUtils;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.totoro.utils.ShareHelper2;
import com.fenterel.ui.util.ClickBinder;

import rx.Observable;
import rx.functions.Action1;

public class ShareAndGetFragment
        extends BaseFragment
{

    /**
     * Set by ShareAndGetFragment_ when the view is created and nulled again in its onDestroyView.
     */
    ImageButton shareButton;

    EditText aliPayInput;

    String posterUrl;

    String qrCodeUrl;


    /**
     * Ignores the intent's extras: any share_result broadcast triggers the request, reading
     * aliPayInput at that moment rather than when the share began.
     */
    BroadcastReceiver shareResultReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            SubscriptionHelper.subscribeSimple(RemoteDataApi.shareRedPackage(aliPayInput.getText().toString().trim()), new Action1<BaseResponse>()
            {
                @Override
                public void call(BaseResponse response)
                {
                    // Both branches show the server's message as the dialog subtitle; only the
                    // title and status differ.
                    if(ResponseUtils.isSuccess(response))
                    {
                        showSuccessDialog(response.message);
                    }
                    else
                    {
                        showFailDialog(response.message);
                    }
                }
            });
        }
    };

    /**
     * Called each time the view is bound; any earlier registration is removed before the receiver
     * is registered again, so it stays registered once until onDestroy.
     */
    void bindViews()
    {
        // On the first call there is nothing to remove, and LocalBroadcastManager ignores a
        // receiver it does not hold.
        unregisterShareReceiver();
        registerShareReceiver();
        ClickBinder.bindClick(shareButton, new Action1<View>()
        {
            @Override
            public void call(View view)
            {
                savePosterImage();
            }
        });
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        unregisterShareReceiver();
    }

    void savePosterImage()
    {
        // The poster is fetched asynchronously and the bitmap arrives in call once loading
        // finishes, so each click starts its own load and share.
        Observable<Bitmap> posterBitmapObservable = GlideImageHelper.loadBitmap(getContext(), posterUrl);
        SubscriptionHelper.subscribeWithContext(getContext(), posterBitmapObservable, new Action1<Bitmap>()
        {
            @Override
            public void call(Bitmap bitmap)
            {
                renderBitmap(bitmap);
            }

            private void renderBitmap(Bitmap bitmap)
            {
                try
                {
                    Bitmap qrCode = QrCodeUtils.encodeQrCode(qrCodeUrl, R.color.black, 0);
                    // The QR code is drawn straight into the loaded bitmap, which Canvas requires
                    // to be mutable, so the shared image is the modified poster itself.
                    Canvas canvas = new Canvas(bitmap);
                    drawQrCode(canvas, qrCode);
                    ShareHelper2.shareBitmapToTimeline(bitmap, "share_red_poster", getContext());
                } catch (WriterException e)
                {
                    e.printStackTrace();
                }
            }

        });
    }

    private void registerShareReceiver()
    {
        // Registration is in-process only, so broadcasts from other apps cannot reach this
        // receiver.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(shareResultReceiver, new IntentFilter("share_result"));
    }

    private void unregisterShareReceiver()
    {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(shareResultReceiver);
    }

    // Places the QR code at fixed proportions of the poster.
    private void drawQrCode(Canvas canvas, Bitmap qrCode)
    {
        // Example: a 1000 by 1600 poster gives left 317, top 1051 and size 371, so the QR fills
        // the square from 317,1051 to 688,1422; size follows width alone, which keeps the code
        // square.
        int left = (int) (0.317 * canvas.getWidth());
        int top = (int)(0.657 * canvas.getHeight());
        int size = (int)(0.371 * canvas.getWidth());
        // A null source rect scales the whole QR bitmap into the target square, and a null paint
        // uses default drawing.
        canvas.drawBitmap(qrCode, null, new Rect(left,top,left + size, top + size), null);
    }

    private void showFailDialog(String message)
    {
        StatusDialog.Builder builder = new StatusDialog.Builder(getContext());
        builder.setTitle(getString(R.string.task_status_fail_title))
                .setStatus(StatusDialog.Status.FAIL)
                .setSubtitle(message);
        builder.setOption(getString(R.string.ok_str), new StatusDialog.OnOptionClickListener()
        {
            @Override
            public void onOptionClick(StatusDialog dialog)
            {
                dialog.dismiss();
                // Failure also closes the whole flow, just as success does.
                finishAllActivities();
            }
        });
        builder.build().show();
    }

    private void showSuccessDialog(String message)
    {
        StatusDialog.Builder builder = new StatusDialog.Builder(getContext());
        builder.setTitle(getString(R.string.task_status_success_title))
                .setStatus(StatusDialog.Status.SUCCESS)
                .setSubtitle(message);
        builder.setOption(getString(R.string.ok_str), new StatusDialog.OnOptionClickListener()
        {
            @Override
            public void onOptionClick(StatusDialog dialog)
            {
                dialog.dismiss();
                finishAllActivities();
            }
        });
        builder.build().show();
    }

    private void finishAllActivities()
    {
        // Finishes each stacked activity, then clears the shared stack so the same instances are
        // not finished or retained again; the host is finished separately, and only while the
        // fragment is still attached.
        for(Activity activity : FragmentNavigator.fragmentActivityStack){
            activity.finish();
        }
        FragmentNavigator.fragmentActivityStack.clear();
        if(getActivity() != null)
        {
            getActivity().finish();
        }
    }
}
