/*
 * Base for adapters that build rows through typed ViewHolders. getView reuses a recycled view's
 * holder when its type matches. Otherwise it creates a holder with createView, tags the holder's
 * view with it, and then binds it with bindView. Observers can be registered on an internal
 * DataSetObservable.
 */
package com.fenterel.totoro.ui;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewHolderAdapter<T extends ViewHolderAdapter.ViewHolder> {

    private final DataSetObservable observable = new DataSetObservable();

    public void registerObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    public abstract int getViewTypeCount();

    protected View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        if (convertView != null) {
            // The tag must be a T that this method set. holder.position keeps the position the
            // holder was created at, and that position's type is compared with the requested one.
            T holder = (T) convertView.getTag();
            if (getItemViewType(holder.position) == viewType) {
                bindView(holder, position);
                return holder.getView();
            }
        }
        T holder = createView(parent, viewType);
        holder.position = position;
        holder.getView().setTag(holder);
        bindView(holder, position);
        return holder.getView();
    }

    /**
     * By default there is one type, so any recycled view is reused.
     */
    public int getItemViewType(int position) {
        return 0;
    }

    public abstract T createView(ViewGroup viewGroup, int viewType);

    public abstract void bindView(T holder, int position);

    public static class ViewHolder {

        int position;

        private View view;

        public ViewHolder(View v) {
            view = v;
        }

        public View getView() {
            return view;
        }

    }
}
