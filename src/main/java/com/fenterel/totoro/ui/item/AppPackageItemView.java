/*
 * Shows one app package in a list. After inflation the row finds its icon and award text children,
 * and bindAppPackage later fills them from an AppPackage and sets a click listener that receives
 * this view. bindAppPackage relies on the views found in onFinishInflate, so it must only be
 * called after inflation.
 */
package com.fenterel.totoro.ui.item;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dalderel.nuwa.Hack;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.AppPackage;
import com.fenterel.totoro.utils.MoneyFormatter;

public class AppPackageItemView extends RelativeLayout{

    private SimpleDraweeView iconView;
    private TextView awardTextView;

    AppPackage appPackage;

    static {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public AppPackageItemView(Context context) {
        // The one- and two-argument constructors fall through to the three-argument one, with null
        // attributes and a zero default style.
        this(context, null);
    }

    public AppPackageItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppPackageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        iconView = (SimpleDraweeView) findViewById(R.id.icon);
        awardTextView = (TextView) findViewById(R.id.award_text);
    }

    public void bindAppPackage(AppPackage appPackage) {

        // A null package returns at once, so the view keeps the stored package, icon, text and
        // listener from the last bind.
        if (appPackage == null) return;
        this.appPackage = appPackage;

        iconView.setImageURI(Uri.parse(this.appPackage.iconUrl));

        // The amount goes through MoneyFormatter and is inserted into the award string resource as
        // its only argument.
        awardTextView.setText(getContext().getString(R.string.item_app_package_main_award_text, MoneyFormatter.formatMoney(getContext(), appPackage.amount)));

        // 设置点击事件
        setOnClickListener(new PackageClickListener(this));
    }
}
