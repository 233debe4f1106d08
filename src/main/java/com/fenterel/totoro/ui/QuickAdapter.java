/*
 * RecyclerView adapter that shows each quick entry's icon, title and description.
 * onCreateViewHolder and onBindViewHolder hand off to inflateHolder and bindHolder. bindHolder
 * stores the bound position in the holder. The holder's click handler, set once when the holder is
 * created, reads the entry at that position when tapped and sends its event type, value, desc and
 * title to JumpHelper. Because the lookup happens at click time, the tap uses whatever quicks
 * holds at that index then.
 */
package com.fenterel.totoro.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.IndexListBean;
import com.fenterel.totoro.data.net.model.JumpBean;
import com.fenterel.totoro.utils.GlideImageHelper;
import com.fenterel.totoro.utils.JumpHelper;
import com.fenterel.ui.util.ClickBinder;

import java.util.List;

import rx.functions.Action1;

public class QuickAdapter extends RecyclerView.Adapter {

    private List<IndexListBean.Quicks> quicks;

    private Context context;

    public QuickAdapter(Context context, List<IndexListBean.Quicks> quicks) {
        this.quicks = quicks;
        this.context = context;
    }

    public QuickHolder inflateHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated against parent without attaching it, so the layout params fit the parent while
        // RecyclerView adds the view itself.
        View quickView = inflater.inflate(R.layout.item_home_quicks, parent, false);
        QuickHolder holder = new QuickHolder(quickView);
        return holder;
    }

    public void bindHolder(QuickHolder holder, int position) {
        // The click handler is set once per holder, so it relies on this field to know which entry
        // the holder shows now; a holder never bound here would always jump with entry 0.
        holder.position = position;
        IndexListBean.Quicks quick = quicks.get(position);

        holder.titleView.setText(quick.title);

        GlideImageHelper.loadImageWithoutFade(context, quick.image, holder.icon);

        holder.descView.setText(quick.desc);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((QuickHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // No items when CollectionUtils.isEmpty reports the list empty.
        return CollectionUtils.isEmpty(quicks) ? 0 : quicks.size();
    }

    /**
     * Inner class, so its click handler can read the adapter's quicks and context.
     */
    class QuickHolder extends RecyclerView.ViewHolder {

        private ImageView icon;

        private TextView titleView;

        private TextView descView;

        private int position;

        public QuickHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.quicks_iv);
            titleView = (TextView) itemView.findViewById(R.id.quicks_title_tv);
            descView = (TextView) itemView.findViewById(R.id.quick_desc_tv);

            ClickBinder.bind(itemView, new Action1<View>() {
                @Override
                public void call(View v) {

                    JumpBean jump = new JumpBean();
                    jump.type = quicks.get(position).event_type;
                    jump.value = quicks.get(position).event_value;
                    jump.desc = quicks.get(position).desc;
                    jump.title = quicks.get(position).title;

                    JumpHelper.jump(context, jump);

                }
            });
        }
    }
}
