/*
 * A row for one protege that shows a head image loaded through Glide, the nickname, and the amount
 * formatted by MoneyFormatter. Views are looked up once in onFinishInflate, and bind fills them.
 */
package com.fenterel.totoro.ui.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.Protege;
import com.fenterel.totoro.utils.GlideImageHelper;
import com.fenterel.totoro.utils.MoneyFormatter;

public class ProtegeItem extends RelativeLayout {
    private ImageView headImage;
    private TextView nicknameView, amountView;

    public ProtegeItem(Context context) {
        super(context);
    }

    public ProtegeItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProtegeItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These calls assign without a cast, which relies on the generic findViewById that infers
        // the target view type.
        headImage = findViewById(R.id.head_iv);
        nicknameView = findViewById(R.id.nickname_tv);
        amountView = findViewById(R.id.amount_tv);
    }

    public void bind(Protege protege) {
        GlideImageHelper.loadImageWithoutFade(getContext(), protege.head_img_url, headImage);
        nicknameView.setText(protege.nick_name);
        // The amount is formatted first and then inserted into the good_amount_util_string
        // resource as its format argument.
        amountView.setText(getResources().getString(R.string.good_amount_util_string, MoneyFormatter.formatAmount(protege.amount)));
    }

}
