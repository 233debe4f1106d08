/*
 * Lists groups in a RecyclerView. Each row shows the group's title and picture, and a description
 * line whose first three characters are coloured. The create and bind callbacks delegate to
 * createHolder and bindHolder. A tap on the description line opens the detail screen with the
 * group's id.
 */
package com.fenterel.totoro.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.square.SquareDetailActivity_;
import com.fenterel.totoro.data.net.model.square.SquareMineSquareBean;
import com.fenterel.totoro.utils.GlideImageHelper;
import com.fenterel.ui.util.ClickBinder;

import java.util.List;

import rx.functions.Action1;

public class SquareGroupAdapter extends RecyclerView.Adapter<SquareGroupAdapter.SquareGroupHolder> {

    private Context context;
    /**
     * The list is held by reference; the count and every bind read it directly.
     */
    private List<SquareMineSquareBean.SquareGroup> groups;

    @Override
    public void onBindViewHolder(SquareGroupHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public SquareGroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public SquareGroupAdapter(Context context, List<SquareMineSquareBean.SquareGroup> groups) {
        this.groups = groups;
        this.context = context;
    }

    public SquareGroupHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_home_user_group, parent, false);
        return new SquareGroupHolder(itemView);
    }

    public void bindHolder(SquareGroupHolder holder, int position) {
        holder.bindData(groups.get(position));
    }

    @Override
    public int getItemCount() {
        // Counts zero when CollectionUtils.isEmpty reports the list empty; otherwise the count is
        // the list size.
        return CollectionUtils.isEmpty(groups) ? 0 : groups.size();
    }

    class SquareGroupHolder extends RecyclerView.ViewHolder {

        private ImageView picView;
        private TextView titleView;
        private TextView descView;

        public SquareGroupHolder(View itemView) {
            super(itemView);
            picView = (ImageView) itemView.findViewById(R.id.pic_square_iv);
            titleView = (TextView) itemView.findViewById(R.id.title_square_tv);
            descView = (TextView) itemView.findViewById(R.id.content_square_tv);
        }

        /**
         * This runs on each bind of a possibly recycled holder, so the text, span, picture and
         * click action are all set again.
         */
        private void bindData(final SquareMineSquareBean.SquareGroup group) {
            titleView.setText(group.title);
            GlideImageHelper.loadImageWithoutFade(context, group.pic, picView);
            // group.desc is formatted into a string resource, and the span below is applied to the
            // formatted result, not to desc alone.
            String joinNumStr = context.getString(R.string.square_user_grooup_desc, group.desc);
            SpannableString ss = new SpannableString(joinNumStr);
            // This colours characters 0 to 3 of the formatted string, whatever they are. With
            // fewer than three characters setSpan throws IndexOutOfBoundsException.
            // EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at its edges.
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_4776AA)), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            descView.setText(ss);
            // Text that runs past the space the layout allows is cut at the end with an ellipsis.
            descView.setEllipsize(TextUtils.TruncateAt.END);

            // Only the description line opens the detail screen; the title and picture get no
            // handler.
            ClickBinder.bindClick(descView, new Action1<View>() {
                @Override
                public void call(View view) {
                    SquareDetailActivity_.builder(context).sid(group.id).start();
                }
            });

        }
    }
}
