/*
 * Plays a playlist of Song items inside an Android service that can be bound and started, driving
 * one MediaPlayer and tracking its progress in the public playerState field. Clients set playlist
 * and songIndex and call playSong, which prepares the player asynchronously. onPrepared then
 * starts the sound and posts the foreground notification, and onCompletion picks the next index
 * according to playbackMode. Notification buttons and the sleep-timer alarm both send the same
 * action strings back through onStartCommand, so every remote control ends in the same pause,
 * resume, stop, next or previous methods. Phone ringing, headset plug events and audio-focus
 * changes reach those same paths, and volume fades run on timer threads through adjustVolume.
 */
package com.obsalio.bbclearningenglish.services;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.elearning.bbclearningenglish.R;
import com.google.firebase.crash.FirebaseCrash;
import com.obsalio.bbclearningenglish.AnalyticsTracker;
import com.obsalio.bbclearningenglish.activity.MainActivity;
import com.obsalio.bbclearningenglish.audio.AudioFocusHelper;
import com.obsalio.bbclearningenglish.audio.AudioFocusListener;
import com.obsalio.bbclearningenglish.data.DownloadStore;
import com.obsalio.bbclearningenglish.model.Song;
import com.obsalio.bbclearningenglish.data.Preferences;
import com.obsalio.bbclearningenglish.utils.GlideApp;
import com.obsalio.bbclearningenglish.utils.MessageUtils;
import com.obsalio.bbclearningenglish.utils.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registers itself with its own MediaPlayer for prepare, completion and error callbacks, and with
 * AudioFocusHelper for focus changes.
 */
public class MusicService extends Service implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, AudioFocusListener {

    /**
     * onBind hands this to in-process clients. Its getService returns this instance, which clients
     * use to call the public methods and to read fields such as playlist and songIndex.
     */
    private final IBinder binder = new LocalBinder();
    /**
     * These five strings are the intent actions that onStartCommand matches case-insensitively,
     * and also the actions set on the notification button intents. Changing only one side breaks
     * that button.
     */
    private final String actionPlay = "Play";
    private final String actionPause = "Pause";
    private final String actionStop = "Stop";
    private final String actionNext = "Next";
    private final String actionPrev = "Prev";

    // Media player
    private MediaPlayer mediaPlayer;

    // Player state
    public int playerState;

    /**
     * Holds the status last passed to updateNotification, which is the action the play/pause
     * button currently sends.
     */
    private String lastAction;
    // Media player state
    public static final class PlayerState
    {
        /**
         * PREPARING lasts from setDataSource until onPrepared. COMPLETED is set only when
         * NEXT_SONG mode finds an empty list. ERROR comes from onError or a failed prepareAsync.
         */
        public static final int IDLE = 1;
        public static final int PREPARING = 2;
        public static final int PLAYING = 3;
        public static final int PAUSED = 4;
        public static final int STOPPED = 5;
        public static final int COMPLETED = 6;
        public static final int ERROR = 7;

        private static final int[] allStates = {
                IDLE, PREPARING, PLAYING, PAUSED, STOPPED, COMPLETED, ERROR
        };
    }

    // Playlist
    public ArrayList<Song> playlist;
    /**
     * playNext and playPrevious keep this inside the list without wrapping. In NEXT_SONG mode,
     * onCompletion wraps it back to 0 after the last song.
     */
    public int songIndex;
    /**
     * onCreate sets this to REPEAT_SONG, so a finished song replays until a client changes the
     * mode.
     */
    public int playbackMode;

    // Playback repeat mode
    public static final class RepeatMode
    {
        public static final int NEXT_SONG = 1;
        public static final int REPEAT_SONG = 2;

        private static final int[] allModes = {
                NEXT_SONG, REPEAT_SONG
        };

        /**
         * Returns a copy, so callers cannot alter the mode table held here.
         */
        public static int[] getValues() {
            return allModes.clone();
        }
    }

    // Playback speed
    private float playbackSpeed = 1.0f;

    // Alarm manager and sleep timer params
    public AlarmManager alarmManager;
    /**
     * Together with sleepMinutes, this lets callers work out when playback stops: a 30-minute
     * timer started at time T fires at T plus 1,800,000 ms.
     */
    public long sleepTimerStart;
    public int sleepMinutes;
    /**
     * Fires a service intent with the Stop action, which onStartCommand turns into stopPlayback.
     * The sleep-timer alarm is scheduled with this PendingIntent.
     */
    public PendingIntent stopPendingIntent;

    // Volume level
    private int volumePercent;

    // Preferences
    public Preferences preferences;

    // Downloaded songs store
    private DownloadStore downloadStore;

    // Phone call listener
    private PhoneStateListener phoneStateListener;
    /**
     * Obtained in initPlayer. Both phone-listener helpers skip their work when it is null.
     */
    private TelephonyManager telephonyManager;

    // Headphones event receiver
    private HeadsetReceiver headsetReceiver;

    // Audio focus management
    static final class FocusState
    {
        /**
         * requestAudioFocus asks the system again unless the stored state is FOCUSED.
         */
        public static final int UNFOCUSED = 1;
        public static final int DUCKED = 2;
        public static final int FOCUSED = 3;

        private static final int[] allFocusStates = {
                UNFOCUSED, DUCKED, FOCUSED
        };
    }

    private int focusState = FocusState.UNFOCUSED;
    /**
     * onAudioFocusLoss sets this to false when music was playing at the moment focus went, and
     * onAudioFocusGain then resumes with a fade.
     */
    private boolean canResumeOnFocus = true;

    /**
     * Built with this service as its listener, so the focus changes it reports reach
     * onAudioFocusGain and onAudioFocusLoss.
     */
    private AudioFocusHelper audioFocusHelper;

    // BBC feature id
    public int featureId;

    /**
     * featureId and year are copied, together with songIndex, into the extras of the
     * notification's activity intent.
     */
    public int year;
    @Override
    public void onCreate() {
        //create the service
        super.onCreate();

        songIndex = 0;
        mediaPlayer = new MediaPlayer();

        playbackMode = RepeatMode.REPEAT_SONG;

        downloadStore = DownloadStore.getInstance(getApplicationContext());

        initPlayer();

        preferences = Preferences.getInstance(this);

        // Built once and kept. Every startSleepTimer call therefore schedules the same
        // PendingIntent, and each new alarm replaces the previous one instead of adding another.
        Intent stopIntent = new Intent(this, MusicService.class);
        stopIntent.setAction(actionStop);
        stopPendingIntent = PendingIntent.getService(this, 0, stopIntent, 0);

        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // A 30-minute sleep timer is armed as soon as the service is created. This call must come
        // after preferences and alarmManager are assigned, because startSleepTimer uses both.
        startSleepTimer(30);

        preferences.setSleepTimerOn(true);

        headsetReceiver = new HeadsetReceiver();
        // The receiver stays registered for the service's whole life and is removed in onDestroy.
        registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
    }

    @Override
    public int onStartCommand(Intent intent,int flags, int startId){
        // A null intent, or one with no action or an unknown action, changes nothing and only
        // returns the start mode.
        String intentAction = null;

        if (intent != null) {
            intentAction = intent.getAction();
        }

        if (intentAction != null) {
            if (intentAction.equalsIgnoreCase(actionPlay)) {
                resumePlayback(false);
            } else if (intentAction.equalsIgnoreCase(actionPause)) {
                pauseWithFade(false);
            } else if (intentAction.equalsIgnoreCase(actionStop)) {
                stopPlayback();
            }else if (intentAction.equalsIgnoreCase(actionNext)) {
                playNext();
            }else if (intentAction.equalsIgnoreCase(actionPrev)) {
                playPrevious();
            }
        }

        // START_NOT_STICKY tells the system not to recreate the service after killing it.
        return START_NOT_STICKY;
    }

    // ================ Initialization ====================

    private void initPlayer()
    {
        // Method for initializing the player and related objects
        mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        // The partial wake lock set just above keeps the CPU running while audio plays with the
        // screen off. Looping stays off so that every finished song reaches onCompletion, which
        // applies playbackMode itself.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setLooping(false);

        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);

        playerState = PlayerState.IDLE;

        // Acts only on the ringing state: the song pauses at once without a fade, and nothing here
        // resumes it when the call ends.
        phoneStateListener = new PhoneStateListener(){
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    //incoming call: Pause music
                    try {
                        pauseWithFade(false);
                    } catch (Exception e) {
                        AnalyticsTracker.logException(e);
                    }
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        // The listener built above is attached only when registerPhoneListener runs from playSong
        // or resumePlayback.
        telephonyManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);

        audioFocusHelper = new AudioFocusHelper(this, this);

        requestAudioFocus();
    }

    // Audio focus is requested when the player is initialised, and again by playSong after
    // stopPlayback gave it up.
    private void requestAudioFocus() {
        if (focusState != FocusState.FOCUSED) {
            // A denied request leaves focusState unchanged, so the next playSong asks again.
            // Playback goes ahead either way.
            if (audioFocusHelper.audioManager.requestAudioFocus(audioFocusHelper,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                focusState = FocusState.FOCUSED;
            }
        }
    }

    @Override
    public final void onAudioFocusGain() {
        if (!canResumeOnFocus) {
            resumePlayback(true);
        }
    }

    @Override
    public final void onAudioFocusLoss() {
        // Must be read before pauseWithFade runs: if music was playing, the flag becomes false,
        // and the next focus gain resumes playback.
        canResumeOnFocus = !mediaPlayer.isPlaying();
        pauseWithFade(true);
    }

    // ================ Playback speed ====================

    /**
     * Changes the playback speed.
     *
     * @param newSpeed New playback speed.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public final boolean setPlaybackSpeed(float newSpeed) {
        // Succeeds only on API 23 or later while PLAYING or PAUSED. Otherwise, or if the player
        // throws, it returns false and playbackSpeed keeps its old value.
        boolean success = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                if (playerState == PlayerState.PLAYING || playerState == PlayerState.PAUSED) {
                    PlaybackParams params = mediaPlayer.getPlaybackParams();
                    params.setSpeed(newSpeed);
                    mediaPlayer.setPlaybackParams(params);
                    // Stored so that onPrepared can apply it to each new song. For example, after
                    // setting 1.5 the next track also starts at 1.5.
                    playbackSpeed = newSpeed;
                    success = true;
                }
            } catch (Exception e) {
                // speed change not supported
            }
        }

        return success;
    }

    /**
     * Returns player's current playback speed.
     */
    public final float getPlaybackSpeed() {
        // Reads the live speed from the player rather than the stored field. It falls back to 1.0
        // below API 23, outside PLAYING or PAUSED, or on failure.
        float speed = 1.0f;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                if (playerState == PlayerState.PLAYING || playerState == PlayerState.PAUSED) {
                    speed = mediaPlayer.getPlaybackParams().getSpeed();
                }
            } catch (Exception e) {
                // speed change not supported
            }
        }

        return speed;
    }

    // ================ Sleep timer ====================

    /**
     * Starts the sleep timer.
     *
     * @param minutes Number of minutes to sleep.
     */
    public final void startSleepTimer(int minutes) {
        // Get current time
        Calendar calendar = Calendar.getInstance();
        // The calendar only adds minutes to wall-clock time. For example, minutes = 30 places the
        // alarm 30 minutes from now.
        calendar.setTimeInMillis(System.currentTimeMillis());

        // Set the alarm to start at the set time
        calendar.add(Calendar.MINUTE, minutes);
        sleepMinutes = minutes;
        sleepTimerStart = System.currentTimeMillis();
        // RTC_WAKEUP wakes the device at that time, and the alarm sends the Stop intent, which
        // ends in stopPlayback.
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), stopPendingIntent);

        preferences.setSleepTimerOn(true);
    }

    // ================ Playback control ====================

    /**
     * Returns the currently playing song.
     */
    public final Song getCurrentSong() {
        // Returns null when no playlist is set or songIndex is past its end.
        return playlist != null && playlist.size() > songIndex
                ? playlist.get(songIndex)
                : null;
    }

    /**
     * Plays the song that is currently at songIndex in the playlist.
     */
    public final void playSong() {
        // reset returns the player to idle from any state so that a new data source can be set.
        // The phone listener and audio focus are taken again because stopPlayback drops both.
        mediaPlayer.reset();
        registerPhoneListener();
        requestAudioFocus();

        // reset has already run before this check, so without a playlist the player sits idle and
        // playerState is left untouched.
        if (playlist == null) {
            return;
        }

        try {
            playerState = PlayerState.PREPARING;
            mediaPlayer.setDataSource(getAudioSource());

        } catch (Exception e) {
            MessageUtils.showMessage(this, "Error setting data source!");
            FirebaseCrash.report(e);
        }

        // Playback starts in onPrepared, not here. If setting the data source failed, prepareAsync
        // throws IllegalStateException, which is caught and sets the ERROR state, so a resume
        // tries the song again.
        try {
            mediaPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            playerState = PlayerState.ERROR;
        }
    }

    /**
     * Gets current song audio source.
     */
    private String getAudioSource() {
        // Guards the list lookup below when there is no playlist or the index is out of range.
        if (playlist == null || songIndex < 0 || songIndex >= playlist.size()) {
            return "";
        }

        Song song = playlist.get(songIndex);
        String audioSource = song.getAudio_link();
        // The download store decides whether the song is served from local storage instead of its
        // remote link.
        boolean isDownloaded = downloadStore.isDownloaded(song);

        // Downloaded songs are played from the local file
        if (isDownloaded) {
            // The local file name is the last path segment of the audio link. For example,
            // ".../audio/ep1.mp3" gives "ep1.mp3". The local path is used whenever the song is
            // downloaded, with or without a network; otherwise the remote link is returned.
            String[] parts = song.getAudio_link().split("/");
            String fileName = parts[parts.length - 1];
            audioSource = "file:///" + downloadStore.storage.getPath() + File.separator + fileName;
        }

        return audioSource;
    }

    /**
     * Gets player's current position within the song.
     */
    public final int getCurrentPosition() {
        // Returns 0 while paused, preparing or stopped, because only the PLAYING state reads the
        // player.
        if (playerState != PlayerState.PLAYING) {
            return 0;
        }
        int position = 0;
        try {
            position = mediaPlayer.getCurrentPosition();
        } catch (Exception e) {
            AnalyticsTracker.logException(e);
        }
        return position;
    }

    /**
     * Gets duration of the current song.
     */
    public final int getDuration() {
        // As with the position, the duration reads 0 in every state except PLAYING.
        if (playerState != PlayerState.PLAYING) {
            return 0;
        }

        int duration = 0;
        try {
            duration = mediaPlayer.getDuration();
        } catch (Exception e) {
            AnalyticsTracker.logException(e);
        }
        return duration;
    }

    /**
     * Seeks to the specified position within the song.
     *
     * @param position Position to seek to.
     */
    public final void seekTo(int position) {
        // Seeks are dropped unless the state is PLAYING, so a paused song cannot be moved.
        if (playerState != PlayerState.PLAYING) {
            return;
        }

        if (mediaPlayer == null) {
            return;
        }

        mediaPlayer.seekTo(position);
    }

    /**
     * Pauses the player.
     */
    public final void pauseWithFade(boolean hasFade) {
        if (playerState != PlayerState.PLAYING) {
            return;
        }

        if (mediaPlayer == null) {
            return;
        }

        if (hasFade) {
            volumePercent = 100;
        } else {
            volumePercent = 0;
        }

        // The fade restores full volume first, then a daemon timer lowers it one percent every 3
        // ms. That is 100 steps, about 300 ms, before the pause.
        if (hasFade) {
            // Set timer to fade out and pause
            adjustVolume(0);
            final Timer timer = new Timer(true);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    adjustVolume(-1);
                    if (volumePercent == 0) {
                        // The pause is skipped if the player has already stopped playing, but the
                        // timer is cancelled either way so it does not keep running at zero
                        // volume.
                        if (mediaPlayer.isPlaying()) {
                            playerState = PlayerState.PAUSED;
                            mediaPlayer.pause();
                        }
                        timer.cancel();
                        timer.purge();
                    }
                }
            }, 3, 3);
        } else {
            if (mediaPlayer.isPlaying()) {
                playerState = PlayerState.PAUSED;
                mediaPlayer.pause();
            }
        }
        // Switches the notification to show the play icon, so its button now sends Play. This
        // happens at once, even while a fade is still running.
        updateNotification(actionPlay);
    }

    /**
     * Resumes playback (if it was stopped previously) by preparing and starting.
     */
    public final void resumePlayback(boolean hasFade) {
        if (mediaPlayer == null) {
            initPlayer();
        }

        // Chooses what to do from playerState. ERROR and STOPPED restart the current index through
        // playSong. IDLE, PREPARING and COMPLETED do nothing. PAUSED and PLAYING continue below.
        if (playerState == PlayerState.ERROR) {
            playSong();
            return;
        }

        if (playerState == PlayerState.IDLE ||
                playerState == PlayerState.PREPARING ||
                playerState == PlayerState.COMPLETED) {
            // Nothing to do here
            return;
        } else if (playerState == PlayerState.STOPPED) {
            // Cannot resume from stopped -> play from start
            playSong();
            return;
        }

        // fadeIn starts the player only if it is not already playing, so calling this while
        // PLAYING just restarts the volume ramp.
        playerState = PlayerState.PLAYING;
        // Start playback (with or without fade-in)
        if (hasFade) {
            // A fade time of 300 ms rises in 100 steps of 3 ms each.
            fadeIn(300);
        } else {
            fadeIn(0);
        }

        updateNotification(actionPause);
        // The phone listener is attached again in case stopPlayback detached it.
        registerPhoneListener();
    }

    /**
     * Stops player and unregisters all event listeners.
     */
    public final void stopPlayback() {
        // The state is set before the null check, so a later resume always goes through playSong.
        playerState = PlayerState.STOPPED;
        // Passing true also removes the notification posted by updateNotification.
        stopForeground(true);
            if (mediaPlayer == null) {
            return;
        }

        mediaPlayer.stop();
        unregisterPhoneListener();
        if (audioFocusHelper != null) {
            // playSong asks for focus again.
            audioFocusHelper.audioManager.abandonAudioFocus(audioFocusHelper);
            // Resetting the state lets requestAudioFocus ask for focus again on the next playSong.
            focusState = FocusState.UNFOCUSED;
        }
    }

    /**
     * Skips to the previous song if possible.
     *
     * @return true if successfull, false otherwise
     */
    public final boolean playPrevious() {
        // Does not wrap: at index 0, or with no playlist, it returns false and nothing changes.
        if (playlist != null && songIndex > 0) {
            songIndex--;
            playSong();
            updateNotification(actionPause);
            return true;
        }
        return false;
    }

    /**
     * Skips to the next song if possible.
     *
     * @return true if successfull, false otherwise
     */
    public final boolean playNext() {
        // Does not wrap: with 3 songs and songIndex 2, it returns false.
        if (playlist != null && songIndex < playlist.size() - 1) {
            songIndex++;
            // The index has already moved, so the notification shows the new song's name with the
            // pause icon before preparation ends. onPrepared posts the notification again.
            updateNotification(actionPause);
            playSong();
            return true;
        }
        return false;
    }

    public final class LocalBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    // ================ Event handling ====================

    /**
     * Receiver for processing headset plug/unplug events.
     */
    public final class HeadsetReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only handle headphone plug/unplug events if app preference is set
            Preferences pref = Preferences.getInstance(context);
            // The preference is read on every broadcast, so switching it on or off takes effect
            // without registering the receiver again.
            if (!pref.isHeadsetControlEnabled()) {
                return;
            }

            String action = intent.getAction();
            if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
                // The state extra is 0 for unplugged and 1 for plugged. A missing extra gives -1,
                // which falls to the default branch.
                int state = intent.getIntExtra("state", -1);
                switch (state) {
                    case 0:
                        // Headset is unplugged -> pause player
                        pauseWithFade(false);
                        break;
                    case 1:
                        // Headset is plugged -> resume playback
                        resumePlayback(true);
                        break;
                    default:
                        // Ignore
                }
            }
        }
    }

    /**
     * Starts playback once the song is prepared.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        //start playback
        playerState = PlayerState.PLAYING;
        // Starts immediately with no fade, and the stored speed is then applied to the newly
        // prepared stream.
        fadeIn(0);

        setPlaybackSpeed(playbackSpeed);
        updateNotification(actionPause);
    }

    /**
     * status is the action the play/pause button will send, and it also selects the icon: Play
     * shows the play icon and Pause shows the pause icon.
     */
    private void updateNotification(String status){
        lastAction = status;
        Intent intentActivity = new Intent(this, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("feature_id", featureId);
        bundle.putInt("year", year);
        bundle.putInt("position", songIndex);
        bundle.putInt("type_notify", 1001);
        intentActivity.putExtras(bundle);
        intentActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_CANCEL_CURRENT replaces any earlier activity PendingIntent, so tapping the
        // notification carries the current extras such as songIndex.
        PendingIntent pendingIntentActivity = PendingIntent.getActivity(this, 0, intentActivity, PendingIntent.FLAG_CANCEL_CURRENT);

        Intent intentService = new Intent(this, MusicService.class);
        intentService.setAction(status);
        // Every service PendingIntent uses request code 0, but their intents differ by action, so
        // the system keeps them as separate PendingIntents.
        PendingIntent pendingIntService = PendingIntent.getService(this, 0, intentService, 0);

        Intent intentStop = new Intent(this, MusicService.class);
        intentStop.setAction(actionStop);
        PendingIntent pendingNotifiStop = PendingIntent.getService(this, 0, intentStop, 0);

        Intent intentNext = new Intent(this, MusicService.class);
        intentNext.setAction(actionNext);
        PendingIntent pendingNext = PendingIntent.getService(this, 0, intentNext, 0);

        Intent intentPrev = new Intent(this, MusicService.class);
        intentPrev.setAction(actionPrev);
        PendingIntent pendingPrev = PendingIntent.getService(this, 0, intentPrev, 0);

        // Notification channels exist from API 26. Creating the same id again does not add a
        // second channel.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            try {
                NotificationChannel notificationChannel = new NotificationChannel("channel_bbc", "English Listening", NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(notificationChannel);
            } catch (Exception e) {
                AnalyticsTracker.logException(e);
            }
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "channel_bbc");
        mBuilder.setContentIntent(pendingIntentActivity);
        mBuilder.setOnlyAlertOnce(true);
        mBuilder.setTicker(getResources().getString(R.string.app_name));
        // Uses ic_music as the small icon on API 21, 22 and 25, and app_icon on every other level.
        mBuilder.setSmallIcon((Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP_MR1 &&  Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1) ? R.mipmap.app_icon : R.drawable.ic_music);
        mBuilder.setAutoCancel(false);
        Notification notification = mBuilder.build();

        // The collapsed layout wires stop, play/pause and next. Only the expanded layout below
        // also has a previous button.
        final RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.player_notification);
        remoteViews.setTextViewText(R.id.txt_not_title_book, getCurrentSong().getName());
        remoteViews.setOnClickPendingIntent(R.id.ic_not_stop, pendingNotifiStop);
        remoteViews.setOnClickPendingIntent(R.id.ic_not_play_pause, pendingIntService);
        remoteViews.setOnClickPendingIntent(R.id.ic_not_next, pendingNext);

        if(status.equalsIgnoreCase(actionPlay))
            remoteViews.setImageViewResource(R.id.ic_not_play_pause, R.drawable.ic_notif_play);
        else if(status.equalsIgnoreCase(actionPause))
            remoteViews.setImageViewResource(R.id.ic_not_play_pause, R.drawable.ic_notif_pause);

        // Glide delivers the bitmap asynchronously and writes it into this same RemoteViews
        // object. The notification itself is posted by startForeground at the end of this method.
        GlideApp.with(this)
            .asBitmap()
            .load(getCurrentSong().getImage_link())
            .into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                    remoteViews.setImageViewBitmap(R.id.player_notification_img_bg, resource);
                }
            });

        // From API 16, bigContentView supplies the expanded layout with its own title, buttons and
        // image.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            final RemoteViews expandedViews = new RemoteViews(getPackageName(), R.layout.player_notification_expand);
            notification.bigContentView = expandedViews;
            expandedViews.setTextViewText(R.id.txt_not_title_book, getCurrentSong().getName());
            expandedViews.setOnClickPendingIntent(R.id.ic_not_stop, pendingNotifiStop);
            expandedViews.setOnClickPendingIntent(R.id.ic_not_play_pause, pendingIntService);
            expandedViews.setOnClickPendingIntent(R.id.ic_not_next, pendingNext);
            expandedViews.setOnClickPendingIntent(R.id.ic_not_prev, pendingPrev);

            if(status.equalsIgnoreCase(actionPlay))
                expandedViews.setImageViewResource(R.id.ic_not_play_pause, R.drawable.ic_notif_play);
            else if(status.equalsIgnoreCase(actionPause))
                expandedViews.setImageViewResource(R.id.ic_not_play_pause, R.drawable.ic_notif_pause);


            GlideApp.with(this)
                .asBitmap()
                .load(getCurrentSong().getImage_link())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                        expandedViews.setImageViewBitmap(R.id.img_not_book_exp, resource);
                    }
                });
        }

        notification.contentView = remoteViews;
        // The fixed id 100 means each call replaces the one ongoing notification and keeps the
        // service in the foreground until stopForeground is called.
        startForeground(100, notification);
    }

    /**
     * Called when a song finished playing. Sets up the starting of the next.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Because onError returns false, MediaPlayer goes on to call this method, and this check
        // stops the error from advancing to or replaying a song.
        if (playerState == PlayerState.ERROR) {
            return;
        }

        switch (playbackMode) {
            case RepeatMode.NEXT_SONG:
                // Starts the next song in the list (or circles around back to the beginning)
                if (playlist.size() > 0) {
                    // Wraps around: with 3 songs and songIndex 2, the next index is (2 + 1) % 3 =
                    // 0.
                    songIndex = (songIndex + 1) % playlist.size();
                    playSong();
                } else {
                    playerState = PlayerState.COMPLETED;
                }
                break;
            case RepeatMode.REPEAT_SONG:
                // Stays at the same song
                if (playlist.size() > 0) {
                    // Replays the same index from the start through a fresh reset and prepare.
                    playSong();
                }
                break;
        }
    }

    /**
     * Processes player errors.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        playerState = PlayerState.ERROR;
        // Logs every error except the single pair of MEDIA_ERROR_UNKNOWN with extra -1005, and
        // includes the source that failed.
        if (what != MediaPlayer.MEDIA_ERROR_UNKNOWN || extra != -1005) {
            String errorMsg = "Media_error: " + what + "  " + extra + ":" + getAudioSource();
            FirebaseCrash.log(errorMsg);
        }

        // MediaPlayer needs to be reset after an error to be used again
        mediaPlayer.reset();

        // Returning false makes MediaPlayer call onCompletion, which exits early on ERROR. A later
        // resumePlayback then retries the song through playSong.
        return false;
    }

    // ================ Helper functions ====================


    /**
     * Fades volume in the specified time.
     *
     * @param fadeTime A time in ms that the fade-in should last.
     */
    private void fadeIn(int fadeTime)
    {
        // A positive fade time starts from silence. Zero marks the volume as full and applies no
        // ramp.
        if (fadeTime > 0)
            volumePercent = 0;
        else
            volumePercent = 100;

        // Starts the player only if it is stopped, so resuming a song that is already playing does
        // not restart it.
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }

        // Fade in
        if (fadeTime > 0) {
            adjustVolume(0);
            final Timer timer = new Timer(true);
            TimerTask timerTask = new TimerTask()
            {
                @Override
                public void run()
                {
                    adjustVolume(1);
                    if (volumePercent == 100) {
                        timer.cancel();
                        timer.purge();
                    }
                }
            };

            // Each 1 percent step takes fadeTime / 100 ms, so 300 gives 3 ms per step. Fade times
            // under 100 round down to 0 and are raised to 1, because Timer rejects a period of 0.
            int sleepTime = fadeTime / 100;
            if (sleepTime == 0) sleepTime = 1;
            timer.schedule(timerTask, sleepTime, sleepTime);
        }
    }

    /**
     * Internally adjusts volume.
     *
     * @param delta Delta value to change volume by.
     */
    private void adjustVolume(int delta)
    {
        // Clamps the percentage to the range 0 to 100 before converting it.
        volumePercent += delta;
        if (volumePercent < 0) {
            volumePercent = 0;
        } else if(volumePercent > 100) {
            volumePercent = 100;
        }

        // Maps the percentage to a logarithmic gain: 0 gives 0, 50 gives 1 - ln 50 / ln 100 ≈
        // 0.15, and 99 gives 1. At 100, log(0) is negative infinity and makes the result infinite,
        // which the clamp below turns into 1.0.
        float logLevel = 1 - (float) Math.log(100 - volumePercent) / (float) Math.log(100);
        if (logLevel < 0.0f) {
            logLevel = 0;
        } else if (logLevel > 1.0f) {
            logLevel = 1.0f;
        }

        // Both stereo channels get the same level.
        mediaPlayer.setVolume(logLevel, logLevel);
    }

    @Override
    public boolean onUnbind(Intent intent){
        // Returning false means onRebind is not called when clients bind again later.
        return false;
    }

    @Override
    public void onDestroy() {
        //stop foreground
        stopForeground(true);

        // Setting the player to null makes the null checks in seekTo, pauseWithFade and
        // stopPlayback return early after destruction.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        unregisterPhoneListener();
        // Matches the registration made in onCreate.
        unregisterReceiver(headsetReceiver);
    }

    private void registerPhoneListener() {
        if (telephonyManager != null) {
            // Subscribes to call-state changes, which deliver the ringing event to the listener
            // built in initPlayer.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    private void unregisterPhoneListener() {
        if (telephonyManager != null) {
            try {
                // LISTEN_NONE detaches the listener. Failures are logged rather than thrown, so
                // stopPlayback and onDestroy can finish.
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            } catch (Exception e) {
                AnalyticsTracker.logException(e);
            }
        }
    }
}
