/*
 * A row for one customer-service contact that shows a circular head image, the nickname and an
 * optional class label. When the label is requested, it is picked from status: 0 shows
 * product_proposal and 1 shows task_consult. On every bind, the row's click is bound to a new
 * ServiceListAction carrying the current list.
 */
package com.fenterel.totoro.ui.item;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.ServiceList;
import com.fenterel.totoro.utils.GlideImageHelper;
import com.fenterel.ui.util.ClickBinder;

public class ServiceListItem extends LinearLayout {
    private TextView classView, nameView;
    private ImageView headImage;
    private RelativeLayout serviceRow;

    public ServiceListItem(Context context) {
        super(context);
    }

    public ServiceListItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ServiceListItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        classView = (TextView) findViewById(R.id.class_tv);
        nameView = (TextView) findViewById(R.id.name_tv);
        headImage = (ImageView) findViewById(R.id.head_iv);
        serviceRow = (RelativeLayout) findViewById(R.id.service_rl);
    }

    /**
     * needClassTxt only controls whether the class label is shown. The head image, name and click
     * binding are applied on every call.
     */
    public void bind(boolean needClassTxt, final ServiceList list) {
        GlideImageHelper.loadCircleImage(getContext(), list.head_url, headImage);
        nameView.setText(list.nick_name);
        if (needClassTxt) {
            classView.setVisibility(VISIBLE);
            // A status other than 0 or 1 leaves classView with whatever text it already had,
            // possibly the text from an earlier bind of a recycled row.
            switch (list.status) {
                case 0:
                    classView.setText(R.string.product_proposal);
                    break;
                case 1:
                    classView.setText(R.string.task_consult);
                    break;
            }
        } else {
            classView.setVisibility(GONE);
        }
        // A new action is bound on each bind, so a tap always opens the contact most recently
        // bound to this row.
        ClickBinder.bindClick(serviceRow, ServiceListAction.create(this, list));
    }
}
