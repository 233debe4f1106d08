// Stand-in for Album (com.yanzhenjie.album, the app uses a fork with AlbumFile.isFailregulation), not served by any registry: only the members this app calls.
package com.yanzhenjie.album;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.yanzhenjie.album.api.camera.AlbumCamera;
import com.yanzhenjie.album.api.choice.AlbumChoice;

/**
 * Entry point: album(...) picks images through the system picker, camera(...) takes a photo with
 * the system camera. The results come back to the Action given to onResult.
 */
public final class Album {

    private Album() {
    }

    public static AlbumChoice album(Context context) {
        return new AlbumChoice(context);
    }

    public static AlbumChoice album(Fragment fragment) {
        return new AlbumChoice(fragment.getActivity());
    }

    public static AlbumCamera camera(Context context) {
        return new AlbumCamera(context);
    }

    public static AlbumCamera camera(Fragment fragment) {
        return new AlbumCamera(fragment.getActivity());
    }
}
