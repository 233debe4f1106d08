/*
 * Minimal contract CoverFlowView relies on: it reads the count, then creates and binds one holder
 * per position, always with view type 0.
 */
package com.fenterel.totoro.ui;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the items of a {@link CoverFlowView}: one view holder per item, created and bound
 * when the adapter is set.
 */
public abstract class CoverFlowAdapter {

    public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(ViewHolder holder, int position);

    public abstract int getItemCount();

    /**
     * Wraps the item view that CoverFlowView adds as its child and transforms.
     */
    public static class ViewHolder {

        private final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public View getItemView() {
            return itemView;
        }
    }
}
