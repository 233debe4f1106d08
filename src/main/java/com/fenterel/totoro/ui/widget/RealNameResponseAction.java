/*
 * Handles the reply to a real-name submission for a RealNameDialog. On success it closes the
 * dialog and shows a toast whose custom view is a centred success image on a transparent
 * LinearLayout. Otherwise the dialog stays open and shows the server message in its failure text
 * view.
 */
package com.fenterel.totoro.ui.widget;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.utils.ResponseUtils;

import rx.functions.Action1;

final class RealNameResponseAction implements Action1 {

    private final RealNameDialog dialog;

    private RealNameResponseAction(RealNameDialog dialog) {
        this.dialog = dialog;
    }

    public static Action1 of(RealNameDialog dialog) {
        return new RealNameResponseAction(dialog);
    }

    @Override
    public void call(Object o) {
        // Throws ClassCastException if the emitted value is not a BaseResponse.
        BaseResponse response = (BaseResponse) o;
        if (ResponseUtils.isSuccess(response)) {
            dialog.dismiss();
            Toast toast = new Toast(dialog.getContext());
            LinearLayout linearLayout = new LinearLayout(dialog.getContext());
            DisplayMetrics outMetrics = new DisplayMetrics();
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(outMetrics.widthPixels, outMetrics.heightPixels));
            linearLayout.setBackgroundColor(dialog.getContext().getResources().getColor(R.color.transparent_color));

            ImageView imageView = new ImageView(dialog.getContext());
            imageView.setImageResource(R.drawable.real_name_success_iv);
            linearLayout.setGravity(Gravity.CENTER);
            linearLayout.addView(imageView);
            toast.setView(linearLayout);
            // With Gravity.FILL and zero offsets the toast fills the window, and the layout's
            // CENTER gravity puts the image in its middle.
            toast.setGravity(Gravity.FILL, 0, 0);
            toast.show();
        } else {
            // The dialog stays open so the user can correct the fields; the next edit hides this
            // message again.
            dialog.failTextView.setVisibility(View.VISIBLE);
            dialog.failTextView.setText(response.message);
        }
    }
}
