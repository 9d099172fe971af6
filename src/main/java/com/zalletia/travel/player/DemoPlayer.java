package com.zalletia.travel.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.TimedText;
import android.net.Uri;
import android.view.Surface;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.metadata.id3.Id3Frame;
import com.google.android.exoplayer.text.Cue;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The video screens' player, over Android's MediaPlayer. The RendererBuilder says what to open
 * (address and request headers); prepare() opens it, and the listeners hear the playback state in
 * ExoPlayer's terms: PREPARING while opening, BUFFERING while waiting for data or a seek, READY,
 * ENDED at the end, and IDLE after an error (reported with onError first). A state is reported
 * only when it or playWhenReady changes. Create, use and release it on the main thread.
 */
public class DemoPlayer {

    /** Says what the player opens: builders carry the address and the user agent. */
    public interface RendererBuilder {
        Context getContext();

        Uri getUri();

        /** Request headers for network addresses. */
        Map<String, String> getHeaders();
    }

    public interface Listener {
        void onStateChanged(boolean playWhenReady, int playbackState);

        void onError(Exception e);

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                                float pixelWidthHeightRatio);
    }

    /** Captions of the selected timed-text track. */
    public interface CaptionListener {
        void onCues(List<Cue> cues);
    }

    /**
     * ID3 metadata of the stream. MediaPlayer hands timed metadata over as raw bytes only, so this
     * player has no frames to deliver and never calls it.
     */
    public interface Id3MetadataListener {
        void onId3Metadata(List<Id3Frame> id3Frames);
    }

    /** MediaPlayer's info events (MediaPlayer.MEDIA_INFO_*), for logging. */
    public interface InfoListener {
        void onInfo(int what, int extra);
    }

    /** MediaPlayer's error codes, for logging, before the error reaches the Listeners. */
    public interface InternalErrorListener {
        void onPlayerError(int what, int extra);
    }

    public static final int STATE_IDLE = ExoPlayer.STATE_IDLE;
    public static final int STATE_PREPARING = ExoPlayer.STATE_PREPARING;
    public static final int STATE_BUFFERING = ExoPlayer.STATE_BUFFERING;
    public static final int STATE_READY = ExoPlayer.STATE_READY;
    public static final int STATE_ENDED = ExoPlayer.STATE_ENDED;

    /** Duration while nothing is prepared. */
    private static final long UNKNOWN_TIME = -1;

    private final RendererBuilder rendererBuilder;
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private final PlayerControl playerControl = new PlayerControl();

    private CaptionListener captionListener;
    private Id3MetadataListener id3MetadataListener;
    private InfoListener infoListener;
    private InternalErrorListener internalErrorListener;

    private MediaPlayer player;
    private Surface surface;
    private boolean backgrounded;
    private boolean prepared;
    private boolean seeking;
    private boolean buffering;
    private boolean playWhenReady;
    /** Position asked for before the media was prepared, applied once it is. */
    private long pendingSeekMs;
    private int state = STATE_IDLE;
    private int lastReportedState = STATE_IDLE;
    private boolean lastReportedPlayWhenReady;
    private boolean reporting;

    public DemoPlayer(RendererBuilder rendererBuilder) {
        this.rendererBuilder = rendererBuilder;
    }

    public PlayerControl getPlayerControl() {
        return playerControl;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void setCaptionListener(CaptionListener listener) {
        captionListener = listener;
    }

    public void setMetadataListener(Id3MetadataListener listener) {
        id3MetadataListener = listener;
    }

    public void setInfoListener(InfoListener listener) {
        infoListener = listener;
    }

    public void setInternalErrorListener(InternalErrorListener listener) {
        internalErrorListener = listener;
    }

    /**
     * The surface video is drawn on. While backgrounded it is kept but not used; a surface that is
     * not created yet (a SurfaceView's, before surfaceCreated) is attached once the media is
     * prepared.
     */
    public void setSurface(Surface surface) {
        this.surface = surface;
        attachSurface();
    }

    /** A backgrounded player keeps playing its sound but draws no video. */
    public void setBackgrounded(boolean backgrounded) {
        if (this.backgrounded == backgrounded) {
            return;
        }
        this.backgrounded = backgrounded;
        attachSurface();
    }

    private void attachSurface() {
        if (player == null) {
            return;
        }
        if (backgrounded || surface == null) {
            player.setSurface(null);
        } else if (surface.isValid()) {
            player.setSurface(surface);
        }
    }

    /**
     * Opens the builder's address from the start, asynchronously; a player already open is closed
     * first. The position asked for with seekTo, if any, is applied once prepared.
     */
    public void prepare() {
        if (player != null) {
            if (prepared) {
                pendingSeekMs = 0;
            }
            releaseMediaPlayer();
        }
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(mediaListener);
        player.setOnCompletionListener(mediaListener);
        player.setOnErrorListener(mediaListener);
        player.setOnInfoListener(mediaListener);
        player.setOnSeekCompleteListener(mediaListener);
        player.setOnVideoSizeChangedListener(mediaListener);
        player.setOnTimedTextListener(mediaListener);
        attachSurface();
        setState(STATE_PREPARING);
        try {
            player.setDataSource(rendererBuilder.getContext(), rendererBuilder.getUri(),
                    rendererBuilder.getHeaders());
            player.prepareAsync();
        } catch (Exception e) {
            // IOException for an unreadable source, IllegalArgumentException/SecurityException for
            // an address MediaPlayer cannot open.
            onPlaybackError(new ExoPlaybackException(e));
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (prepared && !seeking) {
            applyPlayWhenReady();
        }
        reportState();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void seekTo(long positionMs) {
        if (prepared) {
            seeking = true;
            player.seekTo((int) positionMs);
            setState(STATE_BUFFERING);
        } else {
            pendingSeekMs = positionMs;
        }
    }

    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : pendingSeekMs;
    }

    public long getDuration() {
        return prepared ? player.getDuration() : UNKNOWN_TIME;
    }

    /** Frees the MediaPlayer. Nothing more is reported; the player cannot be used again. */
    public void release() {
        releaseMediaPlayer();
        surface = null;
        state = STATE_IDLE;
        listeners.clear();
    }

    private void releaseMediaPlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        seeking = false;
        buffering = false;
    }

    private void applyPlayWhenReady() {
        if (playWhenReady && state != STATE_ENDED) {
            if (!player.isPlaying()) {
                player.start();
            }
        } else if (player.isPlaying()) {
            player.pause();
        }
    }

    private void setState(int state) {
        this.state = state;
        reportState();
    }

    /**
     * A listener that changes the state from inside onStateChanged (seekTo and pause on ENDED) does
     * not get a nested report: the loop reports the newest state once the current report is done.
     */
    private void reportState() {
        if (reporting) {
            return;
        }
        reporting = true;
        try {
            while (lastReportedState != state || lastReportedPlayWhenReady != playWhenReady) {
                int reportedState = state;
                boolean reportedPlayWhenReady = playWhenReady;
                lastReportedState = reportedState;
                lastReportedPlayWhenReady = reportedPlayWhenReady;
                for (Listener listener : listeners) {
                    listener.onStateChanged(reportedPlayWhenReady, reportedState);
                }
            }
        } finally {
            reporting = false;
        }
    }

    private void onPlaybackError(Exception e) {
        releaseMediaPlayer();
        for (Listener listener : listeners) {
            listener.onError(e);
        }
        setState(STATE_IDLE);
    }

    private final MediaListener mediaListener = new MediaListener();

    private final class MediaListener implements MediaPlayer.OnPreparedListener,
            MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
            MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener,
            MediaPlayer.OnTimedTextListener {

        @Override
        public void onPrepared(MediaPlayer mp) {
            if (mp != player) {
                return;
            }
            prepared = true;
            attachSurface();
            if (pendingSeekMs > 0) {
                long position = pendingSeekMs;
                pendingSeekMs = 0;
                seekTo(position);
            } else {
                pendingSeekMs = 0;
                applyPlayWhenReady();
                setState(STATE_READY);
            }
        }

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            if (mp != player) {
                return;
            }
            seeking = false;
            applyPlayWhenReady();
            setState(buffering ? STATE_BUFFERING : STATE_READY);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            if (mp != player) {
                return;
            }
            setState(STATE_ENDED);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            if (mp != player) {
                return true;
            }
            if (internalErrorListener != null) {
                internalErrorListener.onPlayerError(what, extra);
            }
            onPlaybackError(new ExoPlaybackException("MediaPlayer error " + what + ", " + extra));
            // Handled: MediaPlayer must not go on to report completion.
            return true;
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (mp != player) {
                return false;
            }
            if (infoListener != null) {
                infoListener.onInfo(what, extra);
            }
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                buffering = true;
                if (!seeking) {
                    setState(STATE_BUFFERING);
                }
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                buffering = false;
                if (!seeking && state == STATE_BUFFERING) {
                    setState(STATE_READY);
                }
            }
            return true;
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            if (mp != player) {
                return;
            }
            // MediaPlayer applies the rotation and reports square-pixel sizes itself.
            for (Listener listener : listeners) {
                listener.onVideoSizeChanged(width, height, 0, 1f);
            }
        }

        @Override
        public void onTimedText(MediaPlayer mp, TimedText text) {
            if (mp != player || captionListener == null) {
                return;
            }
            List<Cue> cues = (text == null || text.getText() == null)
                    ? Collections.<Cue>emptyList()
                    : Collections.singletonList(new Cue(text.getText()));
            captionListener.onCues(cues);
        }
    }

    /** start() and pause() as a media controller would call them. */
    public class PlayerControl {

        public void start() {
            setPlayWhenReady(true);
        }

        public void pause() {
            setPlayWhenReady(false);
        }
    }
}
