package com.dorvanix.unicornradio;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.dorvanix.unicornradio.dataclass.Channel;

//============= plays the chosen channel's stream and broadcasts the player's state as "buffering"
public class RadioService extends Service {
    /**
     * Every action and the broadcast name share this prefix, and senders and receivers must use
     * these constants.
     */
    private static final String ACTION_PREFIX = "com.dorvanix.dorvanix.RadioService.";
    public static final String ACTION_PLAY = ACTION_PREFIX + "PLAY";
    public static final String ACTION_STOP = ACTION_PREFIX + "STOP";
    public static final String ACTION_SERVICE_IS_PLAY = ACTION_PREFIX + "SERVICE_IS_PLAY";
    public static final String BROADCAST_BUFFER = ACTION_PREFIX + "broadcastbuffer";
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_STOPPED = 3;
    public static final int STATE_ERROR = 4;

    private MediaPlayer mediaPlayer;
    private int state = STATE_STOPPED;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a null action falls through to the last branch.
        String action = intent == null ? null : intent.getAction();
        if (ACTION_PLAY.equals(action)) {
            play();
        } else if (ACTION_STOP.equals(action)) {
            // The player is released before STOPPED is broadcast, so receivers that read audiID
            // then see -1.
            releasePlayer();
            broadcast(STATE_STOPPED);
            stopSelf();
        } else {
            // SERVICE_IS_PLAY: only tells the current state.
            broadcast(state);
        }
        // After the process is killed the service is not recreated, so playback does not restart
        // on its own.
        return START_NOT_STICKY;
    }

    private void play() {
        // Only one MediaPlayer exists at a time, because any earlier one is released first.
        releasePlayer();
        try {
            // If lastSaveIndex is -1, out of range or has no "stream_url", this throws, and the
            // catch broadcasts STATE_ERROR.
            String streamUrl = Channel.getJsonArray(Channel.getPreference()).getJSONObject(RadioPlayer.lastSaveIndex).getString("stream_url");
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    player.start();
                    // The audio session id is published only once the stream is actually playing.
                    RadioPlayer.audiID = player.getAudioSessionId();
                    broadcast(STATE_PLAYING);
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer player, int what, int extra) {
                    releasePlayer();
                    broadcast(STATE_ERROR);
                    // Returning true marks the error as handled, so no completion callback
                    // follows.
                    return true;
                }
            });
            mediaPlayer.setDataSource(streamUrl);
            // prepareAsync returns at once. PREPARING goes out now and PLAYING follows when
            // onPrepared runs later.
            mediaPlayer.prepareAsync();
            broadcast(STATE_PREPARING);
        } catch (Exception e) {
            e.printStackTrace();
            releasePlayer();
            broadcast(STATE_ERROR);
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        RadioPlayer.audiID = -1;
    }

    private void broadcast(int newState) {
        // The state is recorded first so that SERVICE_IS_PLAY can report the last one sent. The
        // "buffering" extra carries a state, not a flag.
        state = newState;
        Intent intent = new Intent(BROADCAST_BUFFER);
        intent.putExtra("buffering", newState);
        sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service only accepts start commands and cannot be bound.
        return null;
    }
}
