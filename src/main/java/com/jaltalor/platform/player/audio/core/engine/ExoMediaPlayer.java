/*
 * Wraps an ExoPlayer instance behind the call pattern and listener types of Android's MediaPlayer:
 * callers set a URL with setDataSource, call prepareAsync, wait for onPrepared, then call start.
 * The constructor builds the player at once and registers eventListener. That listener turns
 * ExoPlayer state changes into completion, buffering and prepared callbacks, using the preparing
 * flag and the last state it cached. Errors go to the error listener, except when a live stream
 * falls behind its window; that case is recovered by preparing the same source again. After
 * release the player is null, and methods that check for that return early or return defaults.
 */
package com.jaltalor.platform.player.audio.core.engine;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.jaltalor.platform.player.audio.util.AudioLog;
import com.jaltalor.platform.player.audio.util.AudioVolumeHelper;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

public class ExoMediaPlayer {
    protected SimpleExoPlayer player;
    protected MediaPlayer.OnBufferingUpdateListener bufferingListener;
    private Context context;
    private PlaybackParameters playbackParameters;
    private DataSource.Factory dataSourceFactory;
    private MediaSource mediaSource;
    private boolean preparing;
    private boolean playWhenReady;
    private int playbackState;
    private String url;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnErrorListener errorListener;
    private Player.EventListener eventListener = new Player.EventListener() {
        @Override
        public void onPlayerError(ExoPlaybackException error) {
            AudioLog.info("ExoTAG", "onPlayerError()", error);
            // A BehindLiveWindowException is handled by jumping to the default position and
            // preparing the current mediaSource again, and the error listener is not told.
            if (isBehindLiveWindow(error) && mediaSource != null) {
                player.seekToDefaultPosition();
                player.prepare(mediaSource);
            } else if (errorListener != null) {
                // The listener receives the fixed code -202002 with extra -1, and getMediaPlayer's
                // value as the player argument.
                errorListener.onError(getMediaPlayer(), -202002, -1);
            }
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            AudioLog.debug("ExoTAG", "onPlayerStateChanged()", playWhenReady, playbackState, preparing);
            // Callbacks fire only when playWhenReady or the state differs from the values cached
            // at the end of the previous call, so a repeated report of the same pair is ignored.
            if (ExoMediaPlayer.this.playWhenReady != playWhenReady || ExoMediaPlayer.this.playbackState != playbackState) {
                switch (playbackState) {
                    case Player.STATE_ENDED:
                        if (completionListener != null)
                            completionListener.onCompletion(getMediaPlayer());
                        break;
                    case Player.STATE_BUFFERING:
                        // Buffering during preparation is not reported. After prepareAsync,
                        // BUFFERING then READY produces only onPrepared; a later BUFFERING
                        // produces a buffering update with ExoPlayer's buffered percentage.
                        if (!preparing) {
                            if (bufferingListener != null)
                                bufferingListener.onBufferingUpdate(getMediaPlayer(), player.getBufferedPercentage());
                        }
                        break;
                    case Player.STATE_READY:
                        if (preparing) {
                            if (preparedListener != null)
                                preparedListener.onPrepared(getMediaPlayer());
                            // Clearing the flag makes onPrepared fire once per prepareAsync, even
                            // if the player later returns to READY.
                            preparing = false;
                        }
                        break;
                }
            }
            // Cached after the switch so that the comparison above always uses the previous
            // report.
            ExoMediaPlayer.this.playWhenReady = playWhenReady;
            ExoMediaPlayer.this.playbackState = playbackState;
        }
    };

    public ExoMediaPlayer(Context context) {
        // Only the application context is kept, so the player holds no reference to the caller's
        // context.
        this.context = context.getApplicationContext();
        // Matches the idle state ExoPlayer starts in, so the first real state report counts as a
        // change.
        playbackState = Player.STATE_IDLE;
        initPlayer();
    }

    private void initPlayer() {
        ExoTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        TrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        player = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build();
        AudioAttributes audioAttributes = new AudioAttributes.Builder().setContentType(C.CONTENT_TYPE_MUSIC).setUsage(C.USAGE_MEDIA).build();
        // The false argument tells ExoPlayer not to manage audio focus itself.
        player.setAudioAttributes(audioAttributes, false);
        player.addListener(eventListener);
    }

    private MediaSource buildMediaSource() {
        Uri uri = Uri.parse(url);
        // The type comes from the URI path, so a query string does not affect it. Only HLS gets
        // its own source; every other type, including DASH and unknown, is played as a progressive
        // stream.
        int type = Util.inferContentType(uri.getPath());
        // 如果是 hls需要做兼容
        if (type != C.TYPE_HLS) {
            return new ProgressiveMediaSource.Factory(buildDataSourceFactory()).createMediaSource(uri);
        }
        return new HlsMediaSource.Factory(buildDataSourceFactory()).createMediaSource(uri);
    }

    private static boolean isBehindLiveWindow(ExoPlaybackException e) {
        // Only source errors are examined, and the whole cause chain is walked because the
        // exception may be wrapped.
        if (e.type != ExoPlaybackException.TYPE_SOURCE) {
            return false;
        }
        Throwable cause = e.getSourceException();
        while (cause != null) {
            if (cause instanceof BehindLiveWindowException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }

    private DataSource.Factory buildDataSourceFactory() {
        // Created on first use and reused for every later source.
        if (dataSourceFactory == null) {
            // Uses user agent audio/mpeg, 15000 ms connect and read timeouts, and allows redirects
            // between http and https. DefaultDataSourceFactory wraps it and adds support for local
            // files, assets and content URIs.
            DataSource.Factory httpFactory = new DefaultHttpDataSourceFactory("audio/mpeg", 15000, 15000, true);
            dataSourceFactory = new DefaultDataSourceFactory(context, httpFactory);
        }
        return dataSourceFactory;
    }

    public void setSpeed(float speed) {
        if (player != null) {
            // The parameters are kept so prepareAsync can apply them again, and the same speed is
            // copied to AudioVolumeHelper.
            player.setPlaybackParameters(playbackParameters = new PlaybackParameters(speed));
            AudioVolumeHelper.getInstance(context).setSpeed(speed);
        }
    }

    public void setDataSource(String urlpath) {
        url = urlpath;
        mediaSource = buildMediaSource();
    }

    public float getSpeed() {
        // When the helper's speed feature is on, its stored speed wins over the player's, and a
        // player speed of 0 is reported as 1.
        if (AudioVolumeHelper.isSpeedEnabled()) {
            return AudioVolumeHelper.getInstance(context).getSpeed();
        }
        if (player != null) {
            PlaybackParameters parameters = player.getPlaybackParameters();
            if (parameters != null && parameters.speed == 0F)
                return 1F;
            if (parameters != null)
                return parameters.speed;
        }
        return 1F;
    }

    /**
     * Returns null here, so every listener callback from this class gets null as its MediaPlayer
     * argument unless a subclass overrides this method.
     */
    protected MediaPlayer getMediaPlayer() {
        return null;
    }

    public int getAudioSessionId() {
        return player == null ? 0 : player.getAudioSessionId();
    }

    public int getCurrentPosition() {
        // ExoPlayer gives positions as long milliseconds; narrowing to int wraps past
        // Integer.MAX_VALUE ms.
        return player == null ? 0 : (int) player.getCurrentPosition();
    }

    public int getDuration() {
        return player == null ? 0 : (int) player.getDuration();
    }

    public boolean isPlaying() {
        if (player == null) {
            return false;
        }

        int playbackState = player.getPlaybackState();
        // Counts as playing only while buffering or ready with playWhenReady set, so a player that
        // is paused but ready reports false.
        switch (playbackState) {
            case Player.STATE_BUFFERING:
            case Player.STATE_READY:
                return player.getPlayWhenReady();
            case Player.STATE_IDLE:
            case Player.STATE_ENDED:
            default:
                return false;
        }
    }

    public void pause() {
        if (player == null) {
            return;
        }
        player.setPlayWhenReady(false);
    }

    public void prepareAsync() {
        if (mediaSource == null) {
            return;
        }
        // A speed set before the source existed is applied again here.
        if (playbackParameters != null) {
            player.setPlaybackParameters(playbackParameters);
        }
        // Set before prepare so that the READY report that follows is taken as the end of
        // preparation.
        preparing = true;
        player.prepare(mediaSource);
    }

    public void release() {
        if (player != null) {
            // The player is released before the listener is removed, and then the reference is
            // dropped; nothing in this class builds a new player afterwards.
            player.release();
            player.removeListener(eventListener);
            player = null;
        }
        url = null;
        // The cached fields go back to their constructor values, so a leftover preparing flag
        // cannot fire onPrepared.
        preparing = false;
        playbackState = Player.STATE_IDLE;
        playWhenReady = false;
        playbackParameters = null;
    }

    public void seekTo(int position) {
        if (player == null) {
            return;
        }
        player.seekTo(position);
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener) {
        bufferingListener = bufferingUpdateListener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    public void setVolume(float left, float right) {
        if (player != null) {
            // ExoPlayer has a single volume, so the two channels are averaged; left 0.2 and right
            // 0.6 give 0.4.
            float volume = (left + right) / 2;
            player.setVolume(volume);
        }
    }

    public void start() {
        if (player == null) {
            return;
        }
        // A finished track is rewound to 0 so that start replays it instead of staying ended.
        if (player.getPlaybackState() == Player.STATE_ENDED) {
            seekTo(0);
        }
        player.setPlayWhenReady(true);
    }

    public void stop() {
        if (player == null) {
            return;
        }
        player.stop();
    }
}
