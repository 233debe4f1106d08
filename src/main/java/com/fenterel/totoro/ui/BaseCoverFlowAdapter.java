/*
 * Bridges the untyped CoverFlowAdapter hooks to typed create and bind methods, so the cast to VH
 * happens once, in onBindViewHolder.
 */
package com.fenterel.totoro.ui;

import android.view.ViewGroup;

/**
 * {@link CoverFlowAdapter} typed by its view holder: subclasses create and bind their own holder
 * class and need no casts.
 */
public abstract class BaseCoverFlowAdapter<VH extends CoverFlowAdapter.ViewHolder> extends CoverFlowAdapter {

    public abstract VH createPosterViewHolder(ViewGroup parent, int viewType);

    public abstract void bindPosterViewHolder(VH holder, int position);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPosterViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The cast is unchecked. It holds because CoverFlowView binds each holder right after
        // getting it from this adapter's onCreateViewHolder.
        bindPosterViewHolder((VH) holder, position);
    }
}
