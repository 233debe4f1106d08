/*
 * Shows a post's images in a RecyclerView, one row per URL in imageUrls, each loaded through
 * GlideImageHelper. A tap on an image passes the whole URL list and that image's position to the
 * ImageClickListener the caller supplied. The create and bind callbacks delegate to createHolder
 * and bindHolder.
 */
package com.fenterel.totoro.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.ui.view.SquarePostView;
import com.fenterel.totoro.utils.GlideImageHelper;
import com.fenterel.ui.util.ClickBinder;

import java.util.List;

import rx.functions.Action1;

public class PostImageAdapter extends RecyclerView.Adapter<PostImageAdapter.PostImageHolder>{

    private Context context;
    private List<String> imageUrls;
    /**
     * This is called on every image tap without a null check, so the caller must pass a listener.
     */
    private SquarePostView.ImageClickListener clickListener;

    @Override
    public void onBindViewHolder(PostImageHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public PostImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public PostImageAdapter(Context context, List<String> imageUrls, SquarePostView.ImageClickListener clickListener) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.clickListener = clickListener;
    }

    public PostImageHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_square_post_img, parent, false);
        return new PostImageHolder(itemView);
    }

    public void bindHolder(PostImageHolder holder, int position) {
        holder.bindImage(position);
    }

    @Override
    public int getItemCount() {
        // Counts zero when CollectionUtils.isEmpty reports the list empty; otherwise the count is
        // the list size.
        return CollectionUtils.isEmpty(imageUrls) ? 0 : imageUrls.size();
    }

    class PostImageHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        public PostImageHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.square_post_img);
        }

        /**
         * The action captures the position of this bind. It matches imageUrls only while the list
         * is not reordered or changed without a rebind.
         */
        private void bindImage(final int position) {
            GlideImageHelper.loadImageWithoutFade(context, imageUrls.get(position), imageView);
            ClickBinder.bindClick(imageView, new Action1<View>() {
                @Override
                public void call(View view) {
                    // The listener receives the list itself, not a copy, so it must not change the
                    // list the adapter reads.
                    clickListener.onImageClick(imageUrls, position);
                }
            });

        }
    }

}
