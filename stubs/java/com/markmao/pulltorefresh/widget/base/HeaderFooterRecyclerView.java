// Stand-in for the markmao pull-to-refresh widgets (com.markmao.pulltorefresh), not served by any registry: only the members this app calls (obfuscated names as the callers write them).
package com.markmao.pulltorefresh.widget.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with header views above and footer views below the adapter's items. The adapter
 * given to setAdapter is wrapped; getAdapter returns it unwrapped, and its change notifications
 * are passed on with the header offset.
 */
public class HeaderFooterRecyclerView extends RecyclerView {

    private static final int HEADER_TYPE_BASE = Integer.MIN_VALUE;
    private static final int FOOTER_TYPE_BASE = Integer.MIN_VALUE / 2;

    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private Adapter innerAdapter;
    private WrapperAdapter wrapper;

    public HeaderFooterRecyclerView(Context context) {
        super(context);
    }

    public HeaderFooterRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderFooterRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View header) {
        headers.add(header);
        if (wrapper != null) {
            wrapper.notifyItemInserted(headers.size() - 1);
        }
    }

    public void addFooterView(View footer) {
        footers.add(footer);
        if (wrapper != null) {
            wrapper.notifyItemInserted(wrapper.getItemCount() - 1);
        }
    }

    public int getFooterViewsCount() {
        return footers.size();
    }

    public void removeFooterViews() {
        int count = footers.size();
        footers.clear();
        if (wrapper != null && count > 0) {
            wrapper.notifyItemRangeRemoved(wrapper.getItemCount(), count);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (innerAdapter != null && wrapper != null) {
            innerAdapter.unregisterAdapterDataObserver(wrapper.observer);
        }
        innerAdapter = adapter;
        wrapper = adapter == null ? null : new WrapperAdapter(adapter);
        super.setAdapter(wrapper);
    }

    /**
     * The adapter given to setAdapter (without the header and footer rows).
     */
    @Override
    public Adapter getAdapter() {
        return innerAdapter;
    }

    private static class FixedViewHolder extends ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class WrapperAdapter extends Adapter<ViewHolder> {

        private final Adapter inner;

        final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + headers.size(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        };

        WrapperAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(observer);
        }

        @Override
        public int getItemCount() {
            return headers.size() + inner.getItemCount() + footers.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) {
                return HEADER_TYPE_BASE + position;
            }
            int innerPosition = position - headers.size();
            if (innerPosition < inner.getItemCount()) {
                return inner.getItemViewType(innerPosition);
            }
            return FOOTER_TYPE_BASE + innerPosition - inner.getItemCount();
        }

        @Override
        public long getItemId(int position) {
            int innerPosition = position - headers.size();
            if (innerPosition >= 0 && innerPosition < inner.getItemCount()) {
                return inner.getItemId(innerPosition);
            }
            return NO_ID;
        }

        /** The header or footer out of its former parent; one inflated without a parent spans the list's width. */
        private View detached(View view) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            return view;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType >= HEADER_TYPE_BASE && viewType < HEADER_TYPE_BASE + headers.size()) {
                return new FixedViewHolder(detached(headers.get(viewType - HEADER_TYPE_BASE)));
            }
            if (viewType >= FOOTER_TYPE_BASE && viewType < FOOTER_TYPE_BASE + footers.size()) {
                return new FixedViewHolder(detached(footers.get(viewType - FOOTER_TYPE_BASE)));
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (holder instanceof FixedViewHolder) {
                return;
            }
            inner.onBindViewHolder(holder, position - headers.size());
        }
    }
}
