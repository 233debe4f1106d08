/*
 * Click handler for a single-image news row that opens the entry's news_url in the in-app web view
 * screen, using the row's Context.
 */
package com.fenterel.totoro.ui.item.content;

import com.fenterel.totoro.activity.area.content.ContentWebViewActivity_;
import com.fenterel.totoro.data.net.model.NewsList;

import rx.functions.Action1;

final class NewsOneClickAction implements Action1{

    private final NewsOneItem item;
    private final NewsList list;

    private NewsOneClickAction(NewsOneItem item, NewsList list) {
        this.item = item;
        this.list = list;
    }

    public static Action1 create(NewsOneItem item, NewsList list) {
        return new NewsOneClickAction(item, list);
    }

    @Override
    public void call(Object o) {
        // The click argument is ignored; only the captured entry matters.
        ContentWebViewActivity_.intentBuilder(item.getContext()).setUrl(list.news_url).start();
    }
}
