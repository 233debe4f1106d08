// Stand-in for Album (com.yanzhenjie.album, the app uses a fork with AlbumFile.isFailregulation), not served by any registry: only the members this app calls.
package com.yanzhenjie.album.api.choice;

import android.content.Context;

import com.yanzhenjie.album.api.AlbumMultipleWrapper;

public class AlbumChoice {

    private final Context context;

    public AlbumChoice(Context context) {
        this.context = context;
    }

    public AlbumMultipleWrapper multipleChoice() {
        return new AlbumMultipleWrapper(context);
    }
}
