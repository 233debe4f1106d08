/*
 * Click handler for a video row: it copies the row's data into a BdVideoInfo and opens the video
 * screen with it.
 */
package com.fenterel.totoro.ui.item.content;

import com.fenterel.totoro.activity.area.content.BdVideoActivity_;
import com.fenterel.totoro.data.net.model.BdVideoInfo;
import com.fenterel.totoro.data.net.model.BdVideoList;

import rx.functions.Action1;

final class BdVideoClickAction implements Action1{

    private final BdVideoItem item;
    private final BdVideoList list;

    private BdVideoClickAction(BdVideoItem item, BdVideoList list) {
        this.item = item;
        this.list = list;
    }

    public static Action1 create(BdVideoItem item, BdVideoList list) {
        return new BdVideoClickAction(item, list);
    }

    @Override
    public void call(Object o) {
        // The argument o is ignored; every field comes from the list entry captured at bind time,
        // with id becoming vid and commit_time becoming time.
        BdVideoInfo info = new BdVideoInfo();
        info.url = list.video_url;
        info.vid = list.id;
        info.time = list.commit_time;
        BdVideoActivity_.builder(item.getContext()).info(info).start();
    }
}
