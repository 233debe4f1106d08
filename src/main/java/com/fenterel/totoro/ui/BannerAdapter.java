/*
 * Builds a full-size, stretched ImageView for each banner and loads the banner's image into it. A
 * tap copies the banner's event_type, event_value, desc and title into a JumpBean and hands it to
 * JumpHelper. getCount reports zero for a null list.
 */
package com.fenterel.totoro.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenterel.totoro.data.net.model.IndexListBean;
import com.fenterel.totoro.data.net.model.JumpBean;
import com.fenterel.totoro.utils.GlideImageHelper;
import com.fenterel.totoro.utils.JumpHelper;
import com.fenterel.ui.util.ClickBinder;

import java.util.List;

import rx.functions.Action1;

public class BannerAdapter extends com.jude.rollviewpager.a.c {


    private List<IndexListBean.Banners> banners;

    private Context context;

    public BannerAdapter(List<IndexListBean.Banners> banners, Context context) {
        this.banners = banners;
        this.context = context;
    }

    /**
     * position must be below getCount, since it indexes banners directly.
     */
    @Override
    public View a(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        image.setScaleType(ImageView.ScaleType.FIT_XY);

        final IndexListBean.Banners banner = banners.get(position);

        GlideImageHelper.loadImageWithoutFade(context, banner.image, image);

        // Built once per view, so each click sends the values the banner had when its view was
        // made.
        final JumpBean jump = new JumpBean();

        jump.type = banner.event_type;

        jump.value = banner.event_value;

        jump.desc = banner.desc;

        jump.title = banner.title;

        ClickBinder.bind(image, new Action1<View>() {
            @Override
            public void call(View v) {
                JumpHelper.jump(context, jump);
            }
        });

        return image;
    }

    @Override
    public int getCount() {
        return banners == null ? 0 : banners.size();
    }
}
