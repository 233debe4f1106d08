/*
 * Renders one square post: avatar, nickname, relative time, text, a three-column image grid and,
 * for a post that replies to another, a nested block with the replied post's text and images.
 * bindPost stores the image click listener, attaches the share and avatar click actions, then
 * fills the views. bindPostForUser and bindPostForTopic first record a user or topic id, which
 * switches the text to HTML rendering with that id as context. The child fields are assigned by
 * SquarePostView_ after inflation, so binding needs that to have happened.
 */
package com.fenterel.totoro.ui.view;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.totoro.activity.square.SquareUserHomeActivity_;
import com.fenterel.totoro.data.net.model.square.IntentType;
import com.fenterel.totoro.data.net.model.square.SquarePostBean;
import com.fenterel.totoro.ui.HtmlTextView;
import com.fenterel.totoro.ui.PostImageAdapter;
import com.fenterel.totoro.ui.SquareImgRecyclerView;
import com.fenterel.totoro.ui.widget.ShareDialog;
import com.fenterel.totoro.utils.TimeAgoUtils;
import com.fenterel.ui.util.ClickBinder;

import java.util.List;

import rx.functions.Action1;

public class SquarePostView extends LinearLayout{

    SimpleDraweeView avatarView;

    TextView nickNameLabel;

    TextView timeLabel;

    HtmlTextView contentView;

    SquareImgRecyclerView imageList;

    LinearLayout replyContainer;

    HtmlTextView replyContentView;

    SquareImgRecyclerView replyImageList;

    ImageView operationIcon;

    RelativeLayout userInfoContainer;

    /**
     * bindContent tests userFilterId before topicFilterId, so when both are set the user id wins.
     */
    private Long userFilterId;
    private Long topicFilterId;

    private ImageClickListener listener;

    public SquarePostView(Context context) {
        super(context);
    }

    public SquarePostView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SquarePostView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 绑定动态Bean进行渲染
     */
    public void bindPost(final SquarePostBean bean, ImageClickListener imageClickListener) {
        // Stored before bindContent, because the PostImageAdapter instances built there take this
        // listener.
        listener = imageClickListener;
        bindActions(bean);
        bindContent(bean);
    }

    /**
     * 绑定在个人动态页面展示的数据
     */
    public void bindPostForUser(final SquarePostBean bean, Long userId, ImageClickListener imageClickListener) {
        userFilterId = userId;
        bindPost(bean, imageClickListener);
    }

    /**
     * 绑定在话题汇总展示的数据
     */
    public void bindPostForTopic(final SquarePostBean bean, Long topicId, ImageClickListener imageClickListener) {
        topicFilterId = topicId;
        bindPost(bean, imageClickListener);
    }

    /**
     * 非当前可见动态需释放长文展开
     */
    public void releaseContent() {
        contentView.limitToFourLines();
        replyContentView.limitToFourLines();
    }

    private void bindActions(final SquarePostBean bean) {
        // Turning off nested scrolling keeps the image grids out of the enclosing scrolling
        // parent's nested scroll handling.
        imageList.setNestedScrollingEnabled(false);
        replyImageList.setNestedScrollingEnabled(false);

        // bind action to each interaction icons
        ClickBinder.bindClick(operationIcon, new Action1<View>() {
            @Override
            public void call(View view) {
                if(bean != null){
                    new ShareDialog(getContext()).share(1, bean.id, bean.content, bean.uid);
                }
            }
        });

        ClickBinder.bindClick(avatarView, new Action1<View>() {
            @Override
            public void call(View view) {
                // filter current user
                if (userFilterId == null || bean.uid != userFilterId) {
                    SquareUserHomeActivity_
                            .builder(getContext())
                            .homeUid(bean.uid)
                            .start();
                }
            }
        });
    }

    private void bindContent(SquarePostBean bean) {
        // render the header data
        avatarView.setImageURI(Uri.parse(TextUtils.isEmpty(bean.head_img) ? "" : bean.head_img));
        nickNameLabel.setText(bean.nick_name);
        timeLabel.setText(TimeAgoUtils.formatTimeAgo(bean.time));
        // With a user filter, the text is rendered as HTML with a type-2 IntentType carrying that
        // user id. With a topic filter, it uses type 1 carrying the topic id. Otherwise it is set
        // as plain text.
        if (userFilterId != null) {
            IntentType intentType = new IntentType();
            intentType.type = 2;
            intentType.id = userFilterId;
            contentView.setHtmlWithIntent(bean.content, intentType);
        }else if (topicFilterId != null) {
            IntentType intentType = new IntentType();
            intentType.type = 1;
            intentType.id = topicFilterId;
            contentView.setHtmlWithIntent(bean.content, intentType);
        }else {
            contentView.setText(bean.content);
        }

        // image list
        List<String> imgUrls = bean.img_url;
        // The image grid appears only for an original post (r_id == 0) with at least one URL; a
        // reply post's own img_url is not shown, only the replied post's images in the block
        // below.
        if (bean.r_id == 0 && !CollectionUtils.isEmpty(imgUrls)) {
            // no nested display, just render out the img list
            imageList.setLayoutManager(new GridLayoutManager(getContext(), 3));
            imageList.setAdapter(new PostImageAdapter(getContext(), imgUrls, listener));
            imageList.setVisibility(VISIBLE);
        } else {
            imageList.setVisibility(GONE);
        }

        // replied posts
        if (bean.r_id != 0) {
            replyContainer.setVisibility(VISIBLE);
            // r_post is read without a null check, so a post with a non-zero r_id needs r_post
            // set.
            SquarePostBean.RPost rPost = bean.r_post;

            // prepend the original poster's user info to the replied content
            IntentType intentType = new IntentType();
            intentType.type = 2;
            intentType.id = bean.r_post.uid;
            intentType.desc = bean.r_post.nick_name;

            if (userFilterId != null) {
                IntentType uidType = new IntentType();
                uidType.type = 2;
                uidType.id = userFilterId;
                replyContentView.setHtmlWithIntent(JSON.toJSONString(intentType) + ":" + rPost.content, uidType);
            }else if (topicFilterId != null) {
                IntentType tidType = new IntentType();
                tidType.type = 1;
                tidType.id = topicFilterId;
                replyContentView.setHtmlWithIntent(JSON.toJSONString(intentType) + ":" + rPost.content, tidType);
            } else {
                replyContentView.setText(JSON.toJSONString(intentType) + ":" + rPost.content);
            }

            // Reply images use the same three-column grid and image listener; an empty or missing
            // list hides the grid, so images from an earlier bind are not left showing.
            if (CollectionUtils.isEmpty(rPost.img_url)) {
                replyImageList.setVisibility(View.GONE);
            } else {
                replyImageList.setLayoutManager(new GridLayoutManager(getContext(), 3));
                replyImageList.setAdapter(new PostImageAdapter(getContext(), rPost.img_url, listener));
                replyImageList.setVisibility(View.VISIBLE);
            }
        } else {
            replyContainer.setVisibility(GONE);
        }
    }

    /**
     * 个人信息头的隐藏
     */
    public void hideUserInfo() {
        userInfoContainer.setVisibility(GONE);
    }

    public interface ImageClickListener{
        public void onImageClick(List<String> imgs, int position);
    }
}
