/*
 * Streams 16 kHz mono 16-bit PCM chunks through one AudioTrack. Callers enqueue byte arrays, and a
 * thread started in the constructor polls the queue. That thread starts playback when data
 * arrives, writes each chunk and records the write time. release stops the loop, drops queued
 * chunks, stops the track and clears the singleton, so the next getInstance builds a fresh player
 * with a new thread.
 */
package com.fenterel.totoro.utils.speech;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.concurrent.LinkedBlockingQueue;

public class AudioPlayer {

    private final int sampleRate = 16000;
    private static volatile AudioPlayer instance;
    private AudioTrack audioTrack;
    private int minBufferSize;
    /**
     * Loop condition for the play thread; release sets it false so the thread exits after its
     * current step.
     */
    public boolean playing = false;
    private LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<>();
    private Thread playThread;

    private byte[] currentChunk;

    /**
     * Wall-clock millis of the last write to the track; reset to 0 by release.
     */
    public long lastWriteTime;

    /**
     * Double-checked locking on the volatile field, so at most one player is built even when
     * threads race.
     */
    public static AudioPlayer getInstance() {
        if (instance == null) {
            synchronized (AudioPlayer.class) {
                if (instance == null) {
                    instance = new AudioPlayer();
                }
            }
        }
        return instance;
    }

    public void enqueue(byte[] chunk) {
        queue.offer(chunk);
    }

    public void release() {
        playing = false;
        queue.clear();
        audioTrack.flush();
        audioTrack.pause();
        audioTrack.stop();
        // After this, getInstance creates a new AudioTrack and play thread instead of returning
        // this stopped one.
        instance = null;
        lastWriteTime = 0;
    }

    AudioPlayer() {
        minBufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // The stream buffer is ten times the platform minimum, to hold more queued audio.
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize * 10, AudioTrack.MODE_STREAM);
        playing = true;

        //播放线程：不断从队列取出PCM数据写入AudioTrack，队列为空时等待20ms
        playThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (playing) {
                    // poll does not block; an empty queue leads to a 20 ms sleep before checking
                    // again.
                    currentChunk = queue.poll();
                    if (currentChunk == null) {
                        try {
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }
                    // Restarts playback on the first chunk and after any pause or stop.
                    if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                        audioTrack.play();
                    }
                    // In stream mode this write blocks until the chunk is taken, which paces the
                    // loop to playback speed.
                    audioTrack.write(currentChunk, 0, currentChunk.length);
                    lastWriteTime = System.currentTimeMillis();
                }
            }
        });
        playThread.start();
    }

}
