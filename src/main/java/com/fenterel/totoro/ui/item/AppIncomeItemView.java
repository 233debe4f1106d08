/*
 * Shows one income entry as a fixed-height row. onFinishInflate looks up the icon, description and
 * picture views and sets the row's own layout height. bindData then fills those views from an
 * AppIncomeModel and installs a click handler on the row. Both images load through
 * GlideImageHelper, with the avatar drawn as a circle. bindData needs onFinishInflate to have run
 * first, because it writes into the views found there.
 */
package com.fenterel.totoro.ui.item;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.AppIncome;
import com.fenterel.totoro.utils.GlideImageHelper;
import com.fenterel.ui.util.ClickBinder;

import java.util.List;

import rx.functions.Action1;

public class AppIncomeItemView extends RelativeLayout {

    private ImageView icon;
    private TextView desc;
    private ImageView pic;

    public AppIncomeItemView(Context context) {
        super(context);
    }

    public AppIncomeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppIncomeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        icon = (ImageView) findViewById(R.id.income_item_icon);
        desc = (TextView) findViewById(R.id.income_item_desc);
        pic = (ImageView) findViewById(R.id.income_item_pic);
        float padding = getResources().getDimension(R.dimen.dp_4);
        float imageWidth =  getResources().getDisplayMetrics().widthPixels - padding * 3;
        // fixed item height of 228dp
        int imageHeight = getResources().getDimensionPixelSize(R.dimen.dp_1) * 228;
        // Replaces any layout params from the parent or XML, so the row is full width with the
        // fixed height. For example, if dp_1 resolves to 3 pixels, the height is 3 * 228 = 684
        // pixels.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight));
    }

    public void bindData(final AppIncome.AppIncomeModel appIncomeModel, int position, List<AppIncome.AppIncomeModel> list){
        // A null model returns early and leaves the views showing whatever an earlier bind put
        // there.
        if (appIncomeModel == null) {
            return;
        }

        GlideImageHelper.loadImage(getContext(), appIncomeModel.image, pic);
        GlideImageHelper.loadCircleImage(getContext(), appIncomeModel.avatar, icon);

        // An empty or null nick keeps the previous text, so a reused row can still show an older
        // name.
        if (!TextUtils.isEmpty(appIncomeModel.nick)) {
            desc.setText(appIncomeModel.nick);
        }

        ClickBinder.bindClick(this, new Action1() {
            @Override
            public void call(Object o) {
                onClick((View) o);
            }

            public void onClick(View view) {
                final Context context = getContext();
                if (context instanceof Activity) {
                }
            }
        });
    }

}
