// Stand-in for Album (com.yanzhenjie.album, the app uses a fork with AlbumFile.isFailregulation), not served by any registry: only the members this app calls.
package com.yanzhenjie.album;

/**
 * A picked image file. "Failregulation" marks an image that fails the app's size rules.
 */
public class AlbumFile {

    private String path;
    private boolean failregulation;

    public AlbumFile() {
    }

    public AlbumFile(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isFailregulation() {
        return failregulation;
    }

    public void setFailregulation(boolean failregulation) {
        this.failregulation = failregulation;
    }
}
