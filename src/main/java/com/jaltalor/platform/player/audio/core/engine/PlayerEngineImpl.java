/*
 * Builds on the ExoPlayer wrapper to make the PlaybackControl engine that plays a Playable.
 * prepareAsync first runs the optional PlayableLoader, which either continues with a playable or
 * interrupts; the URL is then mapped through SourceFactory and the player is prepared on the main
 * looper. Seeks requested while the buffering flag is set are stored in pendingSeek and handed
 * back to seekTo when start runs. The flags buffering, started and looping are only stored here,
 * for callers to set and read. The error listener is also kept in this class, so load failures and
 * interruptions use the same code as player errors.
 */
package com.jaltalor.platform.player.audio.core.engine;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.jaltalor.platform.player.audio.PlayableCallbacks.PlayableLoadCallback;
import com.jaltalor.platform.player.audio.PlayableLoader;
import com.jaltalor.platform.player.audio.core.local.PlaybackControl;
import com.jaltalor.platform.player.audio.core.source.SourceFactory;
import com.jaltalor.platform.player.audio.entity.Playable;
import com.jaltalor.platform.player.audio.util.AudioLog;

/**
 * 播放器引擎实现
 */
public class PlayerEngineImpl extends ExoMediaPlayer implements PlaybackControl {
    /**
     * 播放媒体信息
     */
    public Playable playable;
    public boolean buffering = false;
    public boolean started = false;
    public boolean looping = false;
    /**
     * 当前媒体播放器缓冲进度(0~100)
     */
    public int bufferPercent = 0;
    /**
     * 调用start()后待seek的位置
     */
    public int pendingSeek = 0;
    private final SourceFactory sourceFactory;// 媒体源工厂
    private PlayableLoader playableLoader;

    /**
     * Separate from the base class's private field, which this class cannot read;
     * setOnErrorListener fills both.
     */
    private MediaPlayer.OnErrorListener errorListener;
    /**
     * Reset by each prepareAsync and set when the loader interrupts, so it describes only the
     * latest preparation.
     */
    private boolean interrupted = false;// 播放器是否被中断
    /**
     * Bound to the main looper, so preparation runs there whichever thread the loader answers on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public PlayerEngineImpl(Context context, SourceFactory sourceFactory) {
        super(context);
        this.sourceFactory = sourceFactory;
    }

    @Override
    public Playable getPlayable() {
        return playable;
    }

    @Override
    public void setPlayableLoader(PlayableLoader playableLoader) {
        this.playableLoader = playableLoader;
    }

    @Override
    public void setPlayable(Playable playable) {
        this.playable = playable;
    }

    @Override
    public void setBuffering(boolean buffering) {
        this.buffering = buffering;
    }

    @Override
    public void setStarted(boolean started) {
        this.started = started;
    }

    @Override
    public boolean isBuffering() {
        return buffering;
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    /**
     * Ignores its argument; bufferPercent changes only in updateBufferPercent, seekTo and release.
     */
    @Override
    public void setBufferPercent(int percent) {
    }

    @Override
    public int updateBufferPercent() {
        long duration = player.getDuration();
        long bufferedPosition = player.getBufferedPosition();
        int bufferedPercent;
        // A duration that is zero, negative or unknown, or a buffered position past the duration,
        // gives 0.
        if (duration <= 0 || bufferedPosition > duration) {
            bufferedPercent = 0;
        } else {
            // For example, 30000 ms buffered of 120000 ms gives 25.
            bufferedPercent = (int) ((double) bufferedPosition / (double) duration * 100.0);
        }
        // The listener is told only when the percentage differs from the last call, and it
        // receives ExoPlayer's getBufferedPercentage rather than the value computed here.
        if (bufferedPercent != bufferPercent && bufferingListener != null) {
            bufferingListener.onBufferingUpdate(getMediaPlayer(), player.getBufferedPercentage());
        }
        bufferPercent = bufferedPercent;
        return bufferedPercent;
    }

    @Override
    public boolean isInterrupted() {
        return interrupted;
    }

    @Override
    public void prepareAsync() {
        interrupted = false;
        if (playableLoader != null) {
            try {
                // The loader may answer with a different Playable, and that instance's URL is the
                // one used.
                playableLoader.load(playable, new PlayableLoadCallback() {
                    @Override
                    public void onContinue(Playable playable) {
                        try {
                            AudioLog.info("PlayerEngineImpl", "prepareAsync() onContinue()", playable.getUrl());
                            // The data source is set on the thread the loader calls back on; only
                            // the prepare step is posted.
                            setDataSource(sourceFactory.getSourceUrl(playable.getUrl()));
                            // Preparing is moved to the main looper, and skipped when the player
                            // is null, which release() sets, so a load finishing after release
                            // does not prepare a released player.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (player != null)
                                        PlayerEngineImpl.super.prepareAsync();
                                }
                            });
                        } catch (Exception e) {
                            // Any failure while building the source is reported as an error with
                            // extra -1 instead of being thrown back to the loader.
                            AudioLog.info("PlayerEngineImpl", "prepareAsync() onContinue()", e);
                            if (errorListener != null)
                                errorListener.onError(getMediaPlayer(), -202002, -1);
                        }
                    }

                    @Override
                    public void onInterrupt(int errorCode) {
                        // Marks the item as refused so isInterrupted can tell it apart from a
                        // playback error; the loader's error code is passed as the extra.
                        interrupted = true;
                        AudioLog.info("PlayerEngineImpl", "prepareAsync() onInterrupt()", errorCode, errorListener);
                        if (errorListener != null)
                            errorListener.onError(getMediaPlayer(), -202002, errorCode);

                    }

                    @Override
                    public void onStart() {

                    }
                });
            } catch (RemoteException e) {
                // Thrown by the loader call itself, and reported like other load failures.
                AudioLog.info("PlayerEngineImpl", "prepareAsync()", e);
                if (errorListener != null)
                    errorListener.onError(getMediaPlayer(), -202002, -1);
            }
        } else {
            // Without a loader, the playable's own URL is used, and both building the source and
            // preparing run on the main looper.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    setDataSource(sourceFactory.getSourceUrl(playable.getUrl()));
                    PlayerEngineImpl.super.prepareAsync();
                }
            });
        }
    }

    @Override
    public void release() {
        bufferPercent = 0;
        buffering = false;
        // Dropping the listener before super.release means load callbacks that arrive later report
        // nothing.
        errorListener = null;
        super.release();
    }

    @Override
    public void seekTo(int msec) {
        // Any seek resets the cached buffer percentage, so the next updateBufferPercent reports a
        // fresh value.
        bufferPercent = 0;
        // While buffering, the position is only stored, and a later call replaces an earlier one.
        if (buffering)
            pendingSeek = msec;
        else
            super.seekTo(msec);
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        // Stored both here and in the base class, so player errors and load errors reach the same
        // listener.
        super.setOnErrorListener(this.errorListener = listener);
    }

    @Override
    public void start() {
        super.start();
        // Zero means no pending seek, so a deferred seek to 0 is not replayed; the value is
        // cleared after it is handed to seekTo.
        if (pendingSeek > 0) {
            seekTo(pendingSeek);
            pendingSeek = 0;
        }
    }
}
