// Stand-in for the PtrDefRecyclerView pull-to-refresh library (com.pulltorefresh.tyk), not served by any registry: only the members this app calls (obfuscated names as the callers write them).
package com.pulltorefresh.tyk.library.a;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.pulltorefresh.tyk.library.a.a.a_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Base list adapter keeping its items: subclasses create holders in b(ViewGroup, int), give the
 * view type in b(int) and bind an item in a(holder, item, position). a() is the context of the
 * RecyclerView the adapter is attached to.
 */
public abstract class b extends RecyclerView.Adapter<a_2> {

    private final List<Object> items = new ArrayList<>();
    private Context context;

    /** onCreateViewHolder */
    public abstract a_2 b(ViewGroup parent, int viewType);

    /** getItemViewType */
    public abstract int b(int position);

    /** onBindViewHolder */
    public abstract void a(a_2 holder, Object data, int position);

    /** getContext */
    public Context a() {
        return context;
    }

    /** getItem */
    public Object a(int position) {
        return items.get(position);
    }

    public List<Object> getItems() {
        return items;
    }

    public void addItem(Object item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        context = recyclerView.getContext();
    }

    @Override
    public a_2 onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return b(parent, viewType);
    }

    @Override
    public void onBindViewHolder(a_2 holder, int position) {
        a(holder, items.get(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        return b(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
