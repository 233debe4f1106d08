/*
 * Adapts a list of title/content pairs to rows of one shared layout that has an arrow. Each item's
 * itemType decides whether the arrow shows and whether the row is clickable. createHolder applies
 * the type to the inflated view. bindViewHolder fills the two texts and attaches the click
 * listener for type 0 only. Null entries are treated as type 1 and shown with empty texts.
 */
package com.fenterel.totoro.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenterel.totoro.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 类列表的RecyclerViewAdapter,适用其布局为[Title__content===arrow]的布局，注意：必须配套使用
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter{
    public interface OnItemClickListener{
        void onItemClick(int position, View view);
    }

    /**
     * Held by reference from the constructor; getItemCount treats null as an empty list.
     */
    private List<DetailItem> items;
    private OnItemClickListener itemClickListener;

    /**
     * itemType 0 shows the arrow and makes the row clickable, 1 removes the arrow and the click,
     * and 2 hides the arrow but keeps its space, without the click.
     */
    public static class DetailItem implements Serializable{
        public String title;
        public String content;
        public int itemType;

        /**
         * Defaults to type 0, the clickable row with an arrow.
         */
        public DetailItem(String title, String content){
            this(title, content, 0);
        }

        public DetailItem(String title, String content, int itemType){
            this.title = title;
            this.content = content;
            this.itemType = itemType;
        }
    }

    public RecyclerViewAdapter(ArrayList<DetailItem> items){
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup vg,int viewType) {
        return createHolder(vg, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int i) {
        // Every holder comes from createHolder, so this cast holds.
        bindViewHolder((BaseViewHolder) baseViewHolder, i);
    }

    class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * viewType is the item's itemType via getItemViewType; values other than 0, 1 or 2 keep the
     * layout's own arrow visibility and clickability.
     */
    public BaseViewHolder createHolder(ViewGroup vg,int viewType){
        View view = LayoutInflater.from(vg.getContext()).inflate(
                R.layout.item_detail_with_arrow, vg, false);

        View arrow = view.findViewById(R.id.item_arrow);
        switch (viewType){
            case 0:
                arrow.setVisibility(View.VISIBLE);
                view.setClickable(true);
                break;
            case 1:
                arrow.setVisibility(View.GONE);
                view.setClickable(false);
                break;
            case 2:
                arrow.setVisibility(View.INVISIBLE);
                view.setClickable(false);
                break;
        }

        return new ViewHolder(view);
    }

    public void bindViewHolder(final BaseViewHolder baseHolder, final int position){


        // The click listener is attached only if one is already set when the row is bound and the
        // row is type 0; a listener set later reaches only rows bound after that. The click
        // reports the position captured at bind time.
        if (itemClickListener != null && getItemViewType(position) == 0) {
            baseHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != itemClickListener)
                        itemClickListener.onItemClick(position, baseHolder.itemView);
                }
            });
        }

        // createHolder always returns a ViewHolder, so this cast holds.
        ViewHolder holder = (ViewHolder) baseHolder;
        DetailItem item = items.get(position);
        holder.tvTitle.setText(item == null ? null : item.title);
        holder.tvContent.setText(item == null ? null : item.content);

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry reports type 1, so it gets no arrow and no click.
        if (items != null && items.get(position) != null)
            return items.get(position).itemType;
        return 1;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    class ViewHolder extends BaseViewHolder{
        @Bind(R.id.item_title)
        TextView tvTitle;
        @Bind(R.id.item_content)
        TextView tvContent;
        @Bind(R.id.item_arrow)
        ImageView imgArrow;
        @Bind(R.id.item_divider)
        View itemLinear;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
