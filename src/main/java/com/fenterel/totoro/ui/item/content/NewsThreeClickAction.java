/*
 * Click handler for a three-image news row; it starts the in-app web view screen on the entry's
 * news_url with the row's Context.
 */
package com.fenterel.totoro.ui.item.content;

import com.fenterel.totoro.activity.area.content.ContentWebViewActivity_;
import com.fenterel.totoro.data.net.model.NewsList;

import rx.functions.Action1;

final class NewsThreeClickAction implements Action1{

    private final NewsThreeItem item;
    private final NewsList list;

    private NewsThreeClickAction(NewsThreeItem item, NewsList list) {
        this.item = item;
        this.list = list;
    }

    public static Action1 create(NewsThreeItem item, NewsList list) {
        return new NewsThreeClickAction(item, list);
    }

    @Override
    public void call(Object o) {
        // The argument o is unused; the URL comes from the entry captured when the row was bound.
        ContentWebViewActivity_.intentBuilder(item.getContext()).setUrl(list.news_url).start();
    }
}
