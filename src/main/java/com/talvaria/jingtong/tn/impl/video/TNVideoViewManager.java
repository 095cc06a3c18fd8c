/*
 * Turns a template node into a native video view and keeps the two in step: createViewInstance
 * builds the view with its player and holders, updateProperties copies each props update into
 * them, receiveCommand runs the template's calls, and destroy releases the player. The view's
 * fields are shared with the player listener and the release, and updateProperties relies on the
 * holders built in createViewInstance.
 */
package com.talvaria.jingtong.tn.impl.video;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;

import com.jd.silk.base.manager.TNCustomViewManager;
import com.jd.taronative.base.TNContext;
import com.talvaria.jingtong.tn.impl.video.bean.VideoAttrs;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's video component for templates ("tnVideo"), registered with
 * TaroNative.registerCustomViewManager: a TNVideoView around an ExoPlayer and a PlayerView, whose
 * playback follows the node's props and whose state goes back to the template as events.
 */
@UnstableApi
public class TNVideoViewManager extends TNCustomViewManager<TNVideoView, VideoProperty> {

    public static final String CUSTOM_CODE = "tnVideo";

    @Override
    public String getCustomCode() {
        return CUSTOM_CODE;
    }

    @Override
    public VideoProperty parseData(TNContext env, JSONObject data) {
        VideoProperty property = new VideoProperty(data);
        property.parseProperty(env);
        return property;
    }

    @NonNull
    @Override
    public TNVideoView createViewInstance(@NonNull TNContext env, @Nullable VideoProperty props) {
        Context context = env.getContext();
        TNVideoView view = new TNVideoView(context);
        view.player = new ExoPlayer.Builder(context).build();
        view.playerView = new PlayerView(context);
        // No built-in controls; only props and commands drive playback.
        view.playerView.setUseController(false);
        view.playerView.setPlayer(view.player);
        view.addView(view.playerView);
        view.stateHolder = new VideoStateHolder();
        view.mediaState = new VideoMediaState();
        view.eventBinding = new VideoEventBinding(view, view.mediaState, env::postEventWithParam);
        // Only a context that is a LifecycleOwner registers the view as its lifecycle observer.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(view);
        }
        return view;
    }

    @Override
    public void updateProperties(TNContext env, @NonNull TNVideoView view, @NonNull VideoProperty props, boolean forceRefresh) {
        VideoAttributes attributes = props.getAttributes();
        // Skips nodes without attributes, and views whose player was released and set to null.
        if (attributes == null || view.player == null) {
            return;
        }
        VideoAttrs attrs = attributes.video;
        view.styles = props.getStyles();
        view.stateHolder.attrs = attrs;
        view.mediaState.stateEventId = attrs.onPlayerPreparedEvent;
        view.mediaState.progressEventId = attrs.onProgressEvent;
        view.progressIntervalMs = attrs.progressInterval;
        view.layoutConfig = new VideoLayoutConfig(attrs.aspectRatio);
        if (view.playerView != null) {
            // "fit" letterboxes and "match" stretches; anything else, including the parser's
            // default "fill" or null, crops by zooming.
            view.playerView.setResizeMode("fit".equals(attrs.aspectRatio)
                    ? AspectRatioFrameLayout.RESIZE_MODE_FIT
                    : "match".equals(attrs.aspectRatio) ? AspectRatioFrameLayout.RESIZE_MODE_FILL
                    : AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        }
        view.player.setRepeatMode(attrs.isLoop ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
        // The parser's -1 for a missing volume keeps the current one; 0 is passed on.
        if (attrs.volume >= 0) {
            view.setVolume(attrs.volume);
        }
        // Reloads only on a new url, so a repeated url doesn't restart playback; a null url keeps
        // the current media.
        if (attrs.url != null && !attrs.url.equals(view.videoUrl)) {
            view.videoUrl = attrs.url;
            // Reset so the listener reports PREPARED again when the new media reaches READY.
            view.isPrepared = false;
            view.player.setMediaItem(MediaItem.fromUri(attrs.url));
            view.player.prepare();
            TNVideoView.notifyPlaybackState(view, TNVideoView.PlaybackState.INITIALIZED);
        }
        // Set on every update, so each props update puts play-when-ready back to autoPlay, even
        // after a play command.
        view.player.setPlayWhenReady(attrs.autoPlay);
    }

    /**
     * The view takes position first, then size, then padding, so the arguments are reordered.
     */
    @Override
    public void updateSize(TNContext env, @NonNull TNVideoView view, int width, int height, int left, int top,
                           int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        // The managers receive the size before the position.
        view.updateSize(left, top, width, height, paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * play, pause, seek [ms], setVolume [0..1].
     */
    @Override
    public void receiveCommand(@NonNull TNVideoView view, String commandId, @NonNull TNContext env, JSONArray args) {
        if (view.player == null || commandId == null) {
            return;
        }
        switch (commandId) {
            case "play":
                view.player.play();
                break;
            case "pause":
                view.player.pause();
                break;
            case "seek":
                // A missing first argument, or no arguments at all, seeks to 0.
                view.player.seekTo(args != null ? args.optLong(0, 0) : 0);
                break;
            case "setVolume":
                view.setVolume(args != null ? (float) args.optDouble(0, 1) : 1f);
                break;
            default:
                break;
        }
    }

    @Override
    public void destroy(TNVideoView view) {
        // Runs the release on the calling thread rather than posting it; the view's released flag
        // makes a second destroy do nothing.
        new VideoRunnable(view, 0).run();
    }
}
