/*
 * Joins several MP4 files end to end into one file. Each source path is parsed into a Movie, and
 * its sound and video tracks are gathered in list order. Each kind of track is joined into one
 * AppendTrack, and the result is built with DefaultMp4Builder and written to outputFilePath. Read
 * and write failures are printed and swallowed, so the caller gets no sign that the merge failed.
 */
package com.fenterel.totoro.utils.video;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 视频合成类
 */

public class VideoMerger {

    /**
     * 将多个视频文件合并到指定目录下
     *
     * @param outputFilePath 输出路径
     * @param sourceFileList 待合成视频列表
     */
    public static void mergeVideos(String outputFilePath, ArrayList<String> sourceFileList) {

        // All sources are parsed before any track is gathered, so one unreadable file stops the
        // merge before anything is written.
        int size = sourceFileList.size();
        try {
            Movie[] inMovies = new Movie[size];
            for (int i = 0; i < size; i++) {
                inMovies[i] = MovieCreator.build(sourceFileList.get(i));
            }

            List<Track> videoTracks = new LinkedList<Track>();
            List<Track> audioTracks = new LinkedList<Track>();
            for (Movie m : inMovies) {
                for (Track t : m.getTracks()) {
                    // Tracks are chosen by handler type; a track whose handler is neither "soun"
                    // nor "vide" is not added to the output.
                    if (t.getHandler().equals("soun")) {
                        audioTracks.add(t);
                    }
                    if (t.getHandler().equals("vide")) {
                        videoTracks.add(t);
                    }
                    if (t.getHandler().equals("")) {
                    }
                }
            }

            Movie result = new Movie();

            // AppendTrack plays its tracks in array order, so the output follows the order of
            // sourceFileList. A kind that no source has is left out rather than added empty.
            if (audioTracks.size() > 0) {
                result.addTrack(new AppendTrack(audioTracks.toArray(new Track[audioTracks.size()])));
            }
            if (videoTracks.size() > 0) {
                result.addTrack(new AppendTrack(videoTracks.toArray(new Track[videoTracks.size()])));
            }

            // Builds the whole MP4 box structure in memory; writeContainer then streams it into
            // the file channel.
            Container out = new DefaultMp4Builder().build(result);

            FileOutputStream stream = new FileOutputStream(new File(outputFilePath));
            FileChannel fc = stream.getChannel();
            out.writeContainer(fc);
            fc.close();
            stream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
