/*
 * Renders one app entry in the check-in list: icon, title, description and a formatted amount,
 * plus an action button whose behaviour depends on the checkin flag. When checkin is true, the
 * button shows the check-in text and opens LaunchTaskFragment. Otherwise, the entry is copied into
 * a new AppPackage and handed to AppPackageButton.bindPackage, which sets up the button. Views are
 * looked up in onFinishInflate, and bindData depends on them.
 */
package com.fenterel.totoro.ui.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.base.utils.TextViewUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.AppChannelPackages;
import com.fenterel.totoro.data.net.model.AppPackage;
import com.fenterel.totoro.fragment.detail.LaunchTaskFragment;
import com.fenterel.totoro.ui.view.AppPackageButton;
import com.fenterel.totoro.utils.FragmentNavigator;
import com.fenterel.totoro.utils.GlideImageHelper;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.ui.util.ClickBinder;

import rx.functions.Action1;

/**
 * 签到item
 */

public class CheckInAppItemView extends RelativeLayout {

    private ImageView icon;
    private AppPackageButton optionButton;
    private TextView name;
    private TextView amount;
    private TextView desc;

    public CheckInAppItemView(Context context) {
        super(context);
    }

    public CheckInAppItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckInAppItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        icon = (ImageView) findViewById(R.id.icon_iv);
        optionButton = (AppPackageButton) findViewById(R.id.option_tv);
        name = (TextView) findViewById(R.id.name_tv);
        amount = (TextView) findViewById(R.id.amount_tv);
        desc = (TextView) findViewById(R.id.desc_tv);
    }

    public void bindData(AppChannelPackages appChannelPackages) {

        GlideImageHelper.loadImageWithoutFade(getContext(), appChannelPackages.icon, icon);

        name.setText(appChannelPackages.title);
        TextViewUtils.setText(desc, appChannelPackages.desc);

        // MoneyFormatter turns the amount into text, and the plus_money resource supplies the
        // surrounding text.
        amount.setText(getContext().getString(R.string.plus_money, MoneyFormatter.format(appChannelPackages.amount)));

        // Both branches use the same button, so each one sets that button's text and behaviour
        // itself.
        if (appChannelPackages.checkin) {
            optionButton.setText(R.string.check_in_string);
            ClickBinder.bindClick(optionButton, new Action1() {
                @Override
                public void call(Object o) {
                    onClick((View) o);
                }

                public void onClick(View view) {
                    FragmentNavigator.startFragment(CheckInAppItemView.this.getContext(),
                            new LaunchTaskFragment());
                }
            });
        } else {
            // The field names differ between the two models. title becomes name, name becomes
            // packageName, and id becomes id_pass_back. Each bind builds a fresh AppPackage.
            AppPackage app = new AppPackage();
            app.name = appChannelPackages.title;
            app.packageName = appChannelPackages.name;
            app.desc = appChannelPackages.desc;
            app.downloadUrl = appChannelPackages.download_url;
            app.runningTime = appChannelPackages.running_time;
            app.amount = appChannelPackages.amount;
            app.versionName = appChannelPackages.version;
            app.iconUrl = appChannelPackages.icon;
            app.channel = appChannelPackages.channel;
            app.id_pass_back = appChannelPackages.id;
            // The button is passed both as the receiver and as an argument, with the download
            // label as its text.
            optionButton.bindPackage(app, getResources().getString(R.string.check_in_download_string), optionButton);
        }
    }
}
