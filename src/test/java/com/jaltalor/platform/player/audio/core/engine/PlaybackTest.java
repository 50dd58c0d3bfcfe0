/*
 * Robolectric tests of PlayerEngineImpl playing a generated one-second WAV file. setUp writes the
 * file and attaches listeners that log each engine callback into events as text. runUntil polls a
 * condition while advancing the main looper, and fails with the event log. The tests cover a URL
 * given by a loader, a refused load, seeking while buffering, speed and volume, resuming
 * PlayerManager's player and SoundPool sounds.
 */
package com.jaltalor.platform.player.audio.core.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.SoundPool;
import android.os.Looper;

import com.dradetix.android.helper.AppHelper;
import com.dradetix.android.helper.player.PlayerManager;
import com.jaltalor.platform.player.audio.core.source.SourceFactory;
import com.jaltalor.platform.player.audio.entity.Playable;

import java.io.File;
import java.io.FileDescriptor;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    private final List<String> events = new ArrayList<>();
    private File wav;
    private PlayerEngineImpl engine;

    /** Keeps the last SoundPool that loaded a sound, and registers a descriptor's load under the path "fd". */
    @Implements(SoundPool.class)
    public static class ShadowLoadingSoundPool extends ShadowSoundPool {
        /**
         * Set by whichever load ran last, so a test reaches the pool that AppHelper created
         * without holding it.
         */
        static ShadowLoadingSoundPool last;

        @Implementation
        protected int load(FileDescriptor fd, long offset, long length, int priority) {
            last = this;
            // Records a descriptor load under the fixed path "fd", so the test can mark it loaded
            // and check that it was played.
            return load("fd", priority);
        }

        @Implementation
        @Override
        protected int load(Context context, int resId, int priority) {
            last = this;
            return super.load(context, resId, priority);
        }
    }

    @Before
    public void setUp() throws Exception {
        // one second of 8 kHz 16-bit mono silence
        ByteBuffer bytes = ByteBuffer.allocate(44 + 16000).order(ByteOrder.LITTLE_ENDIAN);
        // A 44-byte PCM header: format 1, one channel, 8000 samples a second at 2 bytes each
        // giving 16000 bytes a second, then a 16000-byte data chunk, and RIFF size 36 + 16000.
        bytes.put("RIFF".getBytes()).putInt(36 + 16000).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(16000);
        wav = File.createTempFile("second", ".wav");
        Files.write(wav.toPath(), bytes.array());
        engine = listenTo(new PlayerEngineImpl(RuntimeEnvironment.getApplication(), new SourceFactory()));
    }

    private PlayerEngineImpl listenTo(PlayerEngineImpl player) {
        player.setOnPreparedListener(mp -> events.add("prepared"));
        player.setOnCompletionListener(mp -> events.add("completed"));
        player.setOnErrorListener((mp, what, extra) -> events.add("error " + what + " " + extra));
        player.setOnBufferingUpdateListener((mp, percent) -> events.add("buffered " + percent));
        return player;
    }

    private static Playable playable(String url) {
        Playable playable = new Playable();
        playable.setUrl(url);
        return playable;
    }

    private void runUntil(BooleanSupplier done) throws Exception {
        // Up to 400 rounds of 5 ms sleep and 25 ms of looper time, roughly 2 s real and 10 s
        // looper time, before the final check.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        assertTrue(events.toString(), done.getAsBoolean());
    }

    @Test
    public void playsTheUrlThatTheLoaderGivesToTheEnd() throws Exception {
        engine.setPlayable(playable("channel:3"));
        // The playable only holds a channel name; the loader swaps in the file path through
        // onContinue.
        engine.setPlayableLoader((playable, callback) -> callback.onContinue(playable(wav.getPath())));
        assertEquals(0, engine.updateBufferPercent());
        engine.prepareAsync();
        runUntil(() -> events.contains("prepared"));
        // 16000 data bytes at 16000 bytes a second give 1000 ms.
        assertEquals(1000, engine.getDuration());
        runUntil(() -> engine.updateBufferPercent() == 100);
        // The extra call and the count show the buffered callback fires only once across all
        // calls, not again after reaching 100.
        engine.updateBufferPercent();
        assertEquals(1, events.stream().filter(e -> e.startsWith("buffered")).count());

        engine.start();
        assertTrue(engine.isPlaying());
        runUntil(() -> events.contains("completed"));
        assertFalse(engine.isPlaying());
        engine.release();
        assertFalse(engine.isPlaying());
    }

    @Test
    public void refusedLoadIsReportedAsInterrupted() {
        engine.setPlayable(playable(wav.getPath()));
        engine.setPlayableLoader((playable, callback) -> callback.onInterrupt(403));
        engine.prepareAsync();
        // The refusal reaches the error listener before prepareAsync returns, as what -202002 with
        // the loader's 403 as extra.
        assertEquals("[error -202002 403]", events.toString());
        assertTrue(engine.isInterrupted());
    }

    @Test
    public void seekWhileBufferingWaitsForStartAndSpeedAndVolumeApply() {
        engine.setBuffering(true);
        // While buffering the seek is held: the position stays 0 until start applies the 500.
        engine.seekTo(500);
        assertEquals(0, engine.getCurrentPosition());
        engine.setBuffering(false);
        engine.start();
        assertEquals(500, engine.getCurrentPosition());

        engine.setSpeed(1.5F);
        assertEquals(1.5F, engine.getSpeed(), 0F);
        engine.setVolume(1F, 0.5F);
        // Left 1 and right 0.5 reach the underlying player as their mean, 0.75.
        assertEquals(0.75F, engine.player.getVolume(), 0F);
    }

    @Test
    public void resumePlaybackStartsThePausedChannelPlayer() throws Exception {
        PlayerEngineImpl channelPlayer = listenTo(PlayerManager.getInstance().getPlayer());
        channelPlayer.setPlayable(playable(wav.getPath()));
        channelPlayer.prepareAsync();
        runUntil(() -> events.contains("prepared"));
        channelPlayer.pause();
        assertFalse(channelPlayer.isPlaying());
        AppHelper.resumePlayback();
        assertTrue(channelPlayer.isPlaying());
    }

    @Test
    @Config(shadows = ShadowLoadingSoundPool.class)
    public void soundsPlayOnceLoaded() {
        AppHelper.playSoundFile(wav.getPath());
        // The file is loaded by descriptor, so the shadow records it under "fd"; playback is
        // checked after that load is marked done.
        ShadowLoadingSoundPool.last.notifyPathLoaded("fd", true);
        assertTrue(ShadowLoadingSoundPool.last.wasPathPlayed("fd"));

        AppHelper.playSoundResource(42);
        // The resource is played only after its load is reported complete, not before.
        assertFalse(ShadowLoadingSoundPool.last.wasResourcePlayed(42));
        ShadowLoadingSoundPool.last.notifyResourceLoaded(42, true);
        assertTrue(ShadowLoadingSoundPool.last.wasResourcePlayed(42));
    }
}
