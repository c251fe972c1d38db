/*
 * Runs a full-screen video player screen. onCreate loads the playlist from the video database and
 * works out from the launching intent which file and which list index to play. It then binds the
 * control views and opens the file on a NativePlayerSurface placed at the back of the main frame.
 * Player-state callbacks, seek bar listeners and a main-thread Handler keep the control panel, the
 * time labels and the panel's auto-hide timer in step with playback. Every switch to another
 * video, by the back or forward buttons or by the list screen's result, first saves the position
 * and tears down the current surface, then has playSelectedVideo build a new one; onDestroy saves
 * the last play point and releases everything.
 */
package com.obralix.player.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.obralix.player.bean.VideoItem;
import com.obralix.player.core.NativePlayerSurface;
import com.obralix.player.database.VideoDatabaseManger;
import com.obralix.player.scanner.VideoScanner;
import com.obralix.player.utils.BrightnessUtil;
import com.obralix.player.utils.Calculagraph;
import com.obralix.player.utils.LastWatchedVideoUtil;
import com.obralix.player.utils.Log;
import com.obralix.player.utils.TimeFormater;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import video.player.video.movie.mongo.R;

public class PlayerActivity extends Activity implements OnClickListener,
        OnTouchListener {

    /**
     * Request code for the list screen opened from the playlist button; onActivityResult does not
     * check it and acts only on the result code.
     */
    public static final int CODE_NEXT_PLAY_VIDEO_POSITION = 0;
    /**
     * Action of the broadcast that makes mBatInfoReceiver reload mPlayList from the database.
     */
    public static final String ACTION_UPDATE_PLAYLIST = "update_playlist";
    /**
     * Extra key under which currentPlayVideo is handed to the list screen so it can tell which
     * entry is playing.
     */
    public static final String CURRENT_VIDEO_POSITION = "current_video_position";
    /**
     * Extra key read from the list screen's result; the default of -1 means no entry was chosen
     * and nothing changes.
     */
    public static final String GO_TO_PLAY_VIDEO_POSITION = "gotoplayvideoposition";
    /**
     * Index into mPlayList of the file now playing. It is -1 when the file is not tied to a list
     * entry (it came from an intent URI, its path matches none, or it left the reloaded list), which
     * turns off back/forward and skips the database save in onDestroy.
     */
    private int currentPlayVideo = 0;
    /**
     * Set just before the list screen opens so that onPause leaves playback running behind it;
     * onResume clears it again.
     */
    private boolean isPauseByGotoPlaylistPage = false;
    /**
     * The what codes for mHandler. Dialogs, panel hiding and screenshot toasts are routed through
     * it so the UI work runs on the main thread, including results posted from the screenshot
     * worker thread.
     */
    private static final int MSG_SHOW_PLAY_ERROR_DIALOG = 0;
    private static final int MSG_FILE_NOT_FOUND_DIALOG = 1;
    private static final int MSG_DISMISS_PLAY_PANEL = 2;
    private static final int MSG_SCREEN_SHOT_SECCESSFUL = 3;
    private static final int MSG_SCREEN_SHOT_FIALED = 4;

    private String mFilePath;

    PopupWindow mPopupWindow;
    GestureDetector mDetector;
    Animation mAnimation;

    private static final int DISPLAY_MODE_KEEP_RATIO = 0;
    private static final int DISPLAY_MODE_FULL_SCREEN = 1;
    private static final int DISPLAY_MODE_ORIGINAL_SIZE = 2;

    /**
     * Resolution of the playback seek bar: progress 0..1000 maps linearly onto 0..duration
     * seconds. Example: a 200 s video at 50 s shows progress 50 * 1000 / 200 = 250.
     */
    private static final int PROGRESS_MAX = 1000;

    private List<VideoItem> mPlayList;
    private FrameLayout mMainFrame; // MainFrame 用于添加Surface
    private View mPlayerButtonFrame; // 用于显示/关闭 ControlPanel
    private View mInfoFrame;

    private NativePlayerSurface mPlayer;

    private SeekBar mPlayProgressBar;
    private TextView mCurrentTime;
    private TextView mTotalTime;
    private Button mBtnPlayPause;
    private TextView mTimeView;
    private TextView mVideoName;
    private Button mDisplayModeBtn;
    private ImageView mBatteryState;
    private SeekBar mVoiceprogressBar;
    private Button mVoiceControl;
    private TextView mVideoTimeAndVoiceInfo;
    private TextView mBrightnessInfo;
    private Button mBrightness;
    private ImageView imgPlayListControl;
    /**
     * Drives the clock shown in mTimeView through mOnTimeChangedListener; a new one is started on
     * every playSelectedVideo call and stopped on teardown.
     */
    private Calculagraph calculagraph;
    private SettingManager mSettingManager;
    AudioManager audio;
    VideoDatabaseManger databaseManger;
    private String screenShotPath;

    /**
     * Uses post so the text is set on the view's UI thread, whatever thread the Calculagraph
     * delivers the tick on.
     */
    private final Calculagraph.TimeChangeListener mOnTimeChangedListener = new Calculagraph.TimeChangeListener() {

        @Override
        public void onTimeChange(final long timeMills) {

            mTimeView.post(new Runnable() {

                @Override
                public void run() {
                    // mDateFormat is declared further down but is a field initializer, so it
                    // already exists before any tick can arrive.
                    mTimeView.setText(mDateFormat.format(new Date(timeMills)));
                }
            });
        }
    };

    /**
     * Created without an explicit Looper, so it binds to the thread that builds the activity, the
     * main thread, and handleMessage always runs there.
     */
    private final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_PLAY_ERROR_DIALOG:
                    showPlayErrorDialog();
                    break;

                case MSG_FILE_NOT_FOUND_DIALOG:
                    showFileNotFoundDialog();
                    break;

                case MSG_DISMISS_PLAY_PANEL:
                    dismissControlPanel();
                    break;

                // screenShotPath is written by the screenshot worker before it sends this message,
                // so the toast reads the new path.
                case MSG_SCREEN_SHOT_SECCESSFUL:
                    Toast.makeText(
                            getBaseContext(),
                            getString(R.string.screenshot_success,
                                    screenShotPath), Toast.LENGTH_LONG).show();
                    break;

                case MSG_SCREEN_SHOT_FIALED:
                    Toast.makeText(getBaseContext(),
                            getString(R.string.screenshot_fail),
                            Toast.LENGTH_LONG).show();
                    break;
            }
        }

    };

    private final SimpleDateFormat mDateFormat = new SimpleDateFormat(
            "HH:mm:ss");
    /**
     * Flags passed with every volume change made from the voice seek bar.
     */
    final int setVolFlags = AudioManager.FLAG_PLAY_SOUND
            | AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE
            | AudioManager.FLAG_VIBRATE;

    /**
     * Handles the volume bar; the seekBar check keeps volume changes limited to mVoiceprogressBar.
     */
    private final OnSeekBarChangeListener mVoiceBarChangeListener = new OnSeekBarChangeListener() {

        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            if (seekBar == mVoiceprogressBar) {

                if (mVideoTimeAndVoiceInfo.getVisibility() == View.VISIBLE) {
                    // Integer percentage of the bar. Example: max 15, progress 6 gives 6 * 100 /
                    // 15 = 40, shown as "40%".
                    showControlInfo(seekBar.getProgress() * 100
                            / seekBar.getMax() + "%");
                }
                // Swaps the speaker icon to the muted one exactly when the bar reaches 0.
                if (progress == 0) {
                    mVoiceControl
                            .setBackgroundResource(R.drawable.btn_voice_silent);
                } else {
                    mVoiceControl.setBackgroundResource(R.drawable.btn_voice);
                }
                // showVoiceState sets the bar's max to the stream's max volume, so progress maps
                // one to one onto the volume index.
                audio.setStreamVolume(AudioManager.STREAM_MUSIC,
                        seekBar.getProgress(), setVolFlags);
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            showControlInfo(seekBar.getProgress() * 100 / seekBar.getMax()
                    + "%");
            // Cancels the pending auto-hide so the panel stays up while the thumb is dragged;
            // onStopTrackingTouch arms it again.
            mHandler.removeMessages(MSG_DISMISS_PLAY_PANEL);
            isSeekOnTouched = true;
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            isSeekOnTouched = false;
            dismissControlInfo();
            // The control panel show time from the settings is in seconds; multiplying by 1000
            // gives the delay in milliseconds for the hide message.
            mHandler.sendEmptyMessageDelayed(MSG_DISMISS_PLAY_PANEL,
                    mSettingManager.getControlPanelShowTime() * 1000);
        }

    };

    /**
     * Handles the playback bar: dragging only previews the target time, and the actual seek
     * happens once, when the drag ends.
     */
    private final OnSeekBarChangeListener mOnSeekBarChangeListener = new OnSeekBarChangeListener() {

        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Only user drags show the preview; the programmatic setProgress calls from onPlaying
            // pass fromUser false and leave the info label alone.
            if (fromUser) {
                // Example: progress 500 of 1000 on a 120 s video gives percent 0.5 and a preview
                // of 60 s.
                float percent = progress
                        / (float) seekBar.getMax();
                double seekToSec = percent * mPlayer.getDuration();
                String timeText = TimeFormater.getDisplayTimeAtSecond(seekToSec);
                mCurrentTime.setText(timeText);
                showControlInfo(timeText);

            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            Log.d(TAG, "onStartTrackingTouch");
            // Called at drag start, before the preview, on the same player that
            // onStopTrackingTouch later seeks.
            mPlayer.stopRrefreshProgress();
            float percent = seekBar.getProgress()
                    / (float) seekBar.getMax();
            double seekToSec = percent * mPlayer.getDuration();
            showControlInfo(TimeFormater.getDisplayTimeAtSecond(seekToSec));
            mHandler.removeMessages(MSG_DISMISS_PLAY_PANEL);
            isSeekOnTouched = true;
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            isSeekOnTouched = false;
            Log.d(TAG, "onStopTrackingTouch");
            // A paused player is resumed before the seek, so dragging the bar also ends a pause.
            if (mPlayer.isPause()) {
                // 恢复播放
                mPlayer.resume();
            }
            dismissControlInfo();
            // seek
            int progress = seekBar.getProgress();
            int max = seekBar.getMax();
            float percent = progress / (float) max;
            // Same mapping as the preview, so the seek lands on the time the user last saw. The
            // value passed to seek is in seconds.
            double seekToSec = percent * mPlayer.getDuration();
            Log.d(TAG, "seek to:" + seekToSec);
            mPlayer.seek(seekToSec);
            mHandler.sendEmptyMessageDelayed(MSG_DISMISS_PLAY_PANEL,
                    mSettingManager.getControlPanelShowTime() * 1000);
        }
    };

    /**
     * Callbacks from the player surface that keep the play/pause icon, the time labels and the
     * progress bar in step with playback.
     */
    private final PlayStateListener mPlayStateListener = new PlayStateListener() {

        @Override
        public void onOpenSuccess(File file) {
            Log.d(TAG, "onOpenSuccess:" + file.getName());
        }

        @Override
        public void onOpenFail(File file) {
            Log.d(TAG, "onOpenFail:" + file.getName());
        }

        @Override
        public void onPlayStart(File file) {
            mBtnPlayPause.setBackgroundResource(R.drawable.btn_pause);
        }

        @Override
        public void onPlaying(double currentTime, double duration) {
            mCurrentTime.setText(TimeFormater
                    .getDisplayTimeAtSecond(currentTime));
            mTotalTime.setText(TimeFormater.getDisplayTimeAtSecond(duration));
            // Skips the bar update while the duration is 0, since the progress is computed by
            // dividing by it.
            if (duration != 0) {
                // Example: 30 s into a 120 s video gives (int) (30 * 1000 / 120) = 250.
                mPlayProgressBar.setProgress((int) (currentTime * PROGRESS_MAX / duration));
            }
        }

        @Override
        public void onPlayPause(File file) {
            mBtnPlayPause.setBackgroundResource(R.drawable.btn_play);
        }

        @Override
        public void onPlayStop(File file) {
            // Tells any listener for this action that playback has finished, then the screen shows
            // the final times and closes.
            sendBroadcast(new Intent().setAction("intent.action.finish.playlist"));
            mBtnPlayPause.setBackgroundResource(R.drawable.btn_play);
            double duration = mPlayer.getDuration();
            double currentTime = mPlayer.getCurrentTime();
            mCurrentTime.setText(TimeFormater
                    .getDisplayTimeAtSecond(currentTime));
            mTotalTime.setText(TimeFormater.getDisplayTimeAtSecond(duration));
            if (duration != 0) {
                // Playback reached its end, so the bar is pinned at full rather than computed from
                // the times.
                mPlayProgressBar.setProgress(PROGRESS_MAX);
            }
            // finish leads to onDestroy, which saves the play point; a position within 1 s of the
            // end is stored as 0 there, so the next open starts from the beginning.
            finish();
        }

        @Override
        public void onPlayError(File file) {
            Log.d(TAG, "onPlayError:" + file.getName());
        }

        @Override
        public void onPlayResume(File file) {
            mBtnPlayPause.setBackgroundResource(R.drawable.btn_pause);
        }

    };
    private final String TAG = PlayerActivity.class.getSimpleName();
    /**
     * Set while a seek bar thumb is being dragged and cleared when the drag ends.
     */
    private boolean isSeekOnTouched = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before setContentView, which is why it comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.player);
        // Order matters: the playlist must exist before doWithVideoResouce looks up the index, the
        // setting and audio objects and the views must exist before playSelectedVideo shows the
        // panel, and the player must exist before showVoiceState and the receivers.
        mPlayList = loadPlayList();
        initUtilObjects();
        doWithVideoResouce();
        initContentView();
        playSelectedVideo();
        showVoiceState();
        // Both register methods add the same receiver object, each with its own filter.
        registerUpdatePlaylistReceiver();
        registerBatteryStateReceiver();
    }

    /**
     * Fills mFilePath and currentPlayVideo from the launching intent. Only ACTION_VIEW is handled;
     * any other action leaves mFilePath null, and playSelectedVideo then shows the file-not-found
     * dialog.
     */
    private void doWithVideoResouce() {
        Intent intent = getIntent();
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            // Despite the key name, this extra is read as a file path and is matched against the
            // playlist paths below.
            mFilePath = intent.getStringExtra("played_video_position");
            // With no path extra or an empty playlist, the intent's data URI path is played
            // instead and the index is set to -1 to mark it as outside the list.
            if (mFilePath == null || mPlayList.size() == 0) {
                Uri uri = intent.getData();
                if (uri != null) {
                    mFilePath = uri.getPath();
                    currentPlayVideo = -1;
                }
            } else {
                // Linear search by exact path. When nothing matches, currentPlayVideo stays -1, as
                // for a URI-launched file, so no list entry takes this file's play point.
                currentPlayVideo = -1;
                for (int i = 0; i < mPlayList.size(); i++) {
                    VideoItem item = mPlayList.get(i);
                    if (item.getPath().equals(mFilePath)) {
                        currentPlayVideo = i;
                        break;
                    }
                }
            }
        }
    }

    private void initUtilObjects() {
        mSettingManager = new SettingManager(this);
        audio = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        databaseManger = VideoDatabaseManger.getInstance(this);
    }

    /**
     * Starts a fresh clock and builds a new player surface for mFilePath, then opens it. Callers
     * that switch videos must call prepareToPlayAnotherVideo first, so only one surface stays in
     * the frame.
     */
    private void playSelectedVideo() {
        startCalculagraph();
        // isEmpty is true for both null and "", so an unresolved path goes straight to the
        // file-not-found dialog.
        if (!TextUtils.isEmpty(mFilePath) && new File(mFilePath).exists()) {
            mPlayer = new NativePlayerSurface(this);
            mPlayer.setPlayStateListener(mPlayStateListener);
            mPlayer.setLayoutParams(new FrameLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
            mPlayer.setOnTouchListener(this);
            // Index 0 puts the surface behind the other children of mMainFrame, so the controls
            // are drawn on top of the video.
            mMainFrame.addView(mPlayer, 0);
            // On success, playback starts, resuming from the saved point if there is one; on
            // failure, a dialog is queued whose confirm button finishes the screen.
            boolean success = mPlayer.open(mFilePath);
            if (success) {
                seekToLastPlayPoint(mFilePath);
            } else {
                mHandler.sendEmptyMessage(MSG_SHOW_PLAY_ERROR_DIALOG);
            }
            mVideoName.setText(new File(mFilePath).getName());
            // Layout sizing is skipped while the height is 0, because the keep-ratio mode divides
            // by it.
            if (mPlayer.getVideoHeight() != 0) {
                switchDisplayMode(mCurrentDisplayMode);
                // The button icon shows the mode the next tap would switch to, not the current
                // one.
                setDisplayModeIcon(getNextPlayMode());
            }
        } else {
            mHandler.sendEmptyMessage(MSG_FILE_NOT_FOUND_DIALOG);
        }
        // The panel is shown in every case, including when an error dialog has been queued.
        showControlPanel();
    }

    @Override
    protected void onPause() {
        // 如果正在播放则暂停         
        if (mPlayer != null) {
            // Pauses only when the pause is not caused by opening the list screen, so playback
            // carries on behind the list.
            if (!isPauseByGotoPlaylistPage) {
                if (mPlayer.isPlaying() && !mPlayer.isPause()) {
                    mPlayer.pause();
                }
            }
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        isPauseByGotoPlaylistPage = false;
        if (mPlayer != null) {
            // Resumes whether the player was paused by onPause or has stopped playing.
            if (mPlayer.isPause() || !mPlayer.isPlaying()) {
                // 恢复播放
                mPlayer.resume();
            }
        }
        showControlPanel();
        super.onResume();
    }

    /**
     * One receiver for battery level, low battery, screen events and the playlist-update action.
     * It is registered twice with different filters and unregistered in onDestroy.
     */
    private final BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                // Maps the level to an icon: 1-5 empty, 6-10, 11-30, 31-50, 51-70, 71-90, and
                // every other value the full icon. Example: level 45 falls in 31-50 and shows
                // ic_battery_40.
                int intLevel = intent.getIntExtra("level", 0);
                Log.d("TT", "onReceive" + intLevel);
                if (0 < intLevel && intLevel <= 5) {
                    mBatteryState
                            .setBackgroundResource(R.drawable.ic_battery_0);
                } else if (5 < intLevel && intLevel <= 10) {
                    mBatteryState
                            .setBackgroundResource(R.drawable.ic_battery_10);
                } else if (10 < intLevel && intLevel <= 30) {
                    mBatteryState
                            .setBackgroundResource(R.drawable.ic_battery_20);
                } else if (30 < intLevel && intLevel <= 50) {
                    mBatteryState
                            .setBackgroundResource(R.drawable.ic_battery_40);
                } else if (50 < intLevel && intLevel <= 70) {
                    mBatteryState
                            .setBackgroundResource(R.drawable.ic_battery_60);
                } else if (70 < intLevel && intLevel <= 90) {
                    mBatteryState
                            .setBackgroundResource(R.drawable.ic_battery_80);
                } else {
                    mBatteryState
                            .setBackgroundResource(R.drawable.ic_battery_100);
                }

            } else if (Intent.ACTION_BATTERY_LOW.equals(action)) {
                // 显示提示，电池电量较低，建议充电
                mBatteryState.setBackgroundResource(R.drawable.ic_battery_0);
                // Along with the empty icon, shows a long toast with the low-battery warning.
                Toast.makeText(context, R.string.battery_low_warning,
                        Toast.LENGTH_LONG).show();

            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                Log.d(TAG, "screen is on...");
            } else if (ACTION_UPDATE_PLAYLIST.equals(action)) {
                // Reloads the list so later back/forward moves and list-screen results index into
                // the updated list, and finds the playing entry again by its id (-1 if it is gone).
                VideoItem playing = currentPlayVideo != -1 ? mPlayList.get(currentPlayVideo) : null;
                mPlayList = loadPlayList();
                if (playing != null) {
                    currentPlayVideo = mPlayList.indexOf(playing);
                }
            }
        }
    };

    /**
     * Listens for battery and screen changes, which are all handled by the shared receiver.
     */
    private void registerBatteryStateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_BATTERY_LOW);
        filter.addAction(Intent.ACTION_BATTERY_OKAY);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(mBatInfoReceiver, filter);
    }

    /**
     * Listens for the playlist-update broadcast with its own filter, handled by the same receiver.
     */
    private void registerUpdatePlaylistReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_UPDATE_PLAYLIST);
        registerReceiver(mBatInfoReceiver, filter);
    }

    /**
     * The single unregister call for the shared receiver, made from onDestroy.
     */
    private void unretisterBatteryStateReceiver() {
        unregisterReceiver(mBatInfoReceiver);
    }

    /**
     * A new Calculagraph is made on each call; the previous one has already been stopped by
     * prepareToPlayAnotherVideo.
     */
    private void startCalculagraph() {
        calculagraph = new Calculagraph();
        calculagraph.setTimeChangeListener(mOnTimeChangedListener);
        calculagraph.start();
    }

    /**
     * Looks up the file's database record by path. A nonzero saved time means play and then seek
     * to it; a missing record or a saved 0 plays from the start. play is always called before
     * seek.
     */
    private void seekToLastPlayPoint(String filePath) {
        VideoDatabaseManger databaseManger = VideoDatabaseManger.getInstance(this);
        VideoItem videoItem = databaseManger.queryVideoItem(filePath);
        if (videoItem != null) {
            double lastPlayTime = videoItem.getTimeLastPlay();
            if (lastPlayTime != 0) {
                mPlayer.play();
                mPlayer.seek(lastPlayTime);
            } else {
                mPlayer.play();
            }
        } else {
            mPlayer.play();
        }
    }

    /**
     * The dialog is not cancelable, so its confirm button, which finishes the activity, is the
     * only way to close it.
     */
    private void showPlayErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.notice);
        builder.setMessage(getText(R.string.msg_play_error));
        builder.setPositiveButton(R.string.confirm,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Same structure as the play error dialog: it cannot be cancelled and confirming finishes the
     * screen.
     */
    private void showFileNotFoundDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.notice);
        builder.setMessage(getText(R.string.file_not_found));
        builder.setPositiveButton(R.string.confirm,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        builder.setCancelable(false);
        builder.show();
    }


    /**
     * Hides the playlist button, the button bar and the info bar, and closes the brightness popup
     * if it is open.
     */
    private void dismissControlPanel() {
        imgPlayListControl.setVisibility(View.GONE);
        mPlayerButtonFrame.setVisibility(View.GONE);
        mInfoFrame.setVisibility(View.GONE);
        dismissBrightnessPopwindow();
    }

    /**
     * Refreshes the volume bar from the system volume, shows the panel, and replaces any pending
     * hide message with a new one, so at most one auto-hide is queued.
     */
    private void showControlPanel() {
        showVoiceState();
        imgPlayListControl.setVisibility(View.VISIBLE);
        mHandler.removeMessages(MSG_DISMISS_PLAY_PANEL);
        mPlayerButtonFrame.setVisibility(View.VISIBLE);
        mInfoFrame.setVisibility(View.VISIBLE);
        mHandler.sendEmptyMessageDelayed(MSG_DISMISS_PLAY_PANEL,
                mSettingManager.getControlPanelShowTime() * 1000);
    }

    /**
     * Binds the views and listeners. It must run before playSelectedVideo, which uses mMainFrame,
     * mVideoName and the panel views.
     */
    private void initContentView() {
        mMainFrame = (FrameLayout) findViewById(R.id.frame);
        mPlayProgressBar = (SeekBar) findViewById(R.id.PlaybackProgressBar);
        mPlayProgressBar.setMax(PROGRESS_MAX);
        // The secondary track is filled to full so the bar shows no buffering gap.
        mPlayProgressBar.setSecondaryProgress(PROGRESS_MAX);
        mPlayProgressBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        mCurrentTime = (TextView) findViewById(R.id.current_time);
        mTotalTime = (TextView) findViewById(R.id.total_time);
        mBtnPlayPause = (Button) findViewById(R.id.btn_play_pause);
        mTimeView = (TextView) findViewById(R.id.last_modify);
        mVideoName = (TextView) findViewById(R.id.video_name);
        mInfoFrame = findViewById(R.id.info_frame);
        mPlayerButtonFrame = findViewById(R.id.play_button_layout);
        mDisplayModeBtn = (Button) findViewById(R.id.diaplay_mode);
        mBatteryState = (ImageView) findViewById(R.id.battery_state);
        mVoiceprogressBar = (SeekBar) findViewById(R.id.VioceProgressBar);
        mVoiceControl = (Button) findViewById(R.id.btn_voice);
        mVoiceControl.setOnClickListener(this);
        mVoiceprogressBar
                .setOnSeekBarChangeListener(mVoiceBarChangeListener);
        mBrightness = (Button) findViewById(R.id.btn_brightness);
        mBrightness.setOnClickListener(this);
        mVideoTimeAndVoiceInfo = (TextView) findViewById(R.id.controlPercent);
        mBrightnessInfo = (TextView) findViewById(R.id.brightnessInfo);
        imgPlayListControl = (ImageView) findViewById(R.id.playListControl);
        imgPlayListControl.setOnClickListener(this);

    }

    /**
     * Shows the centred info label used for seek times and volume percentages.
     */
    private void showControlInfo(String textInfo) {
        mVideoTimeAndVoiceInfo.setVisibility(View.VISIBLE);
        mVideoTimeAndVoiceInfo.setText(textInfo);
    }

    /**
     * Hides the info label after a drag ends; it is only changed when not already GONE.
     */
    private void dismissControlInfo() {
        if (mVideoTimeAndVoiceInfo.getVisibility() != View.GONE) {
            mVideoTimeAndVoiceInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the brightness percentage label while the brightness bar is dragged.
     */
    private void showBrightnessInfo(String textInfo) {
        mBrightnessInfo.setVisibility(View.VISIBLE);
        mBrightnessInfo.setText(textInfo);
    }

    private void dismissBrightnessInfo() {
        if (mBrightnessInfo.getVisibility() != View.GONE) {
            mBrightnessInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the play point and play date for a list entry. Positions within 1 s of the end are
     * stored as 0. Example: current 119.6 and duration 120.4 truncate to 119 and 120, a difference
     * of 1, so 0 is saved. When there is no record, the file is handed to the scanner if its type
     * is supported.
     */
    private void savePlayedVideoPlayTime(VideoItem videoItem) {
        if (videoItem != null) {
            if (Math.abs(((int) mPlayer.getCurrentTime() - (int) mPlayer.getDuration())) <= 1) {
                videoItem.setTimeLastPlay(0);
            } else {
                videoItem.setTimeLastPlay(mPlayer.getCurrentTime());
            }
            videoItem.setDateLastPlay(System.currentTimeMillis());
            // Updates the stored record, then adds it to the playlist table with the new time and
            // date.
            databaseManger.updateVideoItem(videoItem);
            databaseManger.insertVideoToPlaylist(videoItem);
        } else {
            VideoScanner videoScanner = VideoScanner.getInstance(this);
            File file = new File(mFilePath);
            if (videoScanner.isFileSupported(file)) {
                videoScanner.scanFile(file);
            }
        }
    }

    /**
     * Saves progress and the last-watched path only for list-backed files, closes the player, then
     * stops the clock and unregisters the receiver.
     */
    @Override
    public void onDestroy() {
        if (mPlayer != null) {
            // Files with no list entry (index -1) get nothing saved for them.
            if (!TextUtils.isEmpty(mFilePath) && currentPlayVideo != -1) {
                VideoItem videoItem = mPlayList.get(currentPlayVideo);
                savePlayedVideoPlayTime(videoItem);
                LastWatchedVideoUtil.saveLastWatchVideoPath(this, mFilePath);
                // Broadcast sent after saving so listeners can refresh their lists.
                sendBroadcast(new Intent().setAction("com.action.refresh.list"));
            }
            mPlayer.close();
        }
        calculagraph.stop();
        unretisterBatteryStateReceiver();
        super.onDestroy();
    }

    /**
     * Sets the bar's max to the stream max before its progress, so the current volume always fits
     * in the range.
     */
    private void showVoiceState() {
        mVoiceprogressBar.setMax(audio
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        mVoiceprogressBar.setProgress(audio
                .getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /**
     * Refreshes the popup built by initBrightnessPopWindow; it must be called after that method,
     * which creates mPopupWindow.
     */
    private void showBrightnessState() {
        mPopupWindow.update();
        mPopupWindow.setOutsideTouchable(true);
    }

    /**
     * Builds and shows a new brightness popup on every tap. The checkbox switches automatic
     * brightness, and the bar sets a manual level from 0 to 255.
     */
    private void initBrightnessPopWindow() {
        LinearLayout popupView = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.brightness_window, null);
        CheckBox autoBrightness = (CheckBox) popupView
                .findViewById(R.id.autoBrightness);
        final SeekBar brightnessBar = (SeekBar) popupView
                .findViewById(R.id.BrightnessProgressBar);
        // A range of 0-255, matching the values passed to and read from BrightnessUtil.
        brightnessBar.setMax(255);

        if (BrightnessUtil.isAutoBrightness(getContentResolver())) {
            autoBrightness.setChecked(true);
            // While automatic brightness is on, the manual bar is disabled.
            brightnessBar.setEnabled(false);
        } else {
            autoBrightness.setChecked(false);
            brightnessBar.setEnabled(true);
        }
        // A stored brightness of 1 is shown as 0 on the bar; onStopTrackingTouch maps 0 back to 1,
        // so the bar's 0 always stands for a stored 1.
        if (BrightnessUtil.getScreenBrightness(this) == 1) {
            brightnessBar.setProgress(0);
        } else {
            brightnessBar.setProgress(BrightnessUtil.getScreenBrightness(this));
        }

        autoBrightness
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // Turning auto on also closes the popup; turning it off re-enables the
                        // manual bar.
                        if (isChecked) {
                            brightnessBar.setEnabled(false);
                            dismissBrightnessPopwindow();
                            BrightnessUtil.startAutoBrightness(PlayerActivity.this);
                        } else {
                            BrightnessUtil.stopAutoBrightness(PlayerActivity.this);
                            brightnessBar.setEnabled(true);
                        }
                    }
                });

        brightnessBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(
                    SeekBar seekBar) {//保存亮度
                // The value is written through the content resolver only at the end of the drag,
                // with 0 saved as 1.
                if (seekBar.getProgress() != 0) {
                    BrightnessUtil.saveBrightness(getContentResolver(),
                            seekBar.getProgress());
                } else {
                    BrightnessUtil.saveBrightness(getContentResolver(), 1);
                }
                dismissBrightnessPopwindow();
                dismissBrightnessInfo();
                // Re-arms the panel auto-hide that onStartTrackingTouch cancelled.
                mHandler.sendEmptyMessageDelayed(MSG_DISMISS_PLAY_PANEL,
                        mSettingManager.getControlPanelShowTime() * 1000);
            }

            @Override
            public void onStartTrackingTouch(
                    SeekBar seekBar) {
                showBrightnessInfo(seekBar.getProgress() * 100
                        / seekBar.getMax() + "%");
                // Keeps the panel up while the brightness is being adjusted.
                mHandler.removeMessages(MSG_DISMISS_PLAY_PANEL);
                isSeekOnTouched = true;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar,
                                          int progress, boolean fromUser) {//调整亮度
                isSeekOnTouched = false;
                // Updates the percentage label on every progress change. Example: progress 128 of
                // 255 gives 50%.
                showBrightnessInfo(seekBar.getProgress() * 100
                        / seekBar.getMax() + "%");
                // Passes each progress to BrightnessUtil.setBrightness while dragging, separately
                // from the save at drag end; 0 is applied as 1, the level it is saved as.
                if (progress != 0) {
                    BrightnessUtil.setBrightness(PlayerActivity.this, progress);
                } else {
                    BrightnessUtil.setBrightness(PlayerActivity.this, 1);
                    seekBar.setProgress(0);
                }

            }

        });
        // The last argument makes the popup focusable, so it takes input while it is shown.
        mPopupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, true);
        // Shown centred in the window that mBrightness belongs to.
        mPopupWindow.showAtLocation(mBrightness, Gravity.CENTER, 0, 0);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // The interceptor only logs and returns false, so touches go on to the popup's own views.
        mPopupWindow.setTouchInterceptor(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.e(TAG, "setTouchInterceptor  onTouch ");
                return false;
            }
        });

    }

    /**
     * Dismisses only a popup that exists and is showing; exceptions from dismiss are swallowed.
     */
    private void dismissBrightnessPopwindow() {
        if ((mPopupWindow != null) && mPopupWindow.isShowing()) {
            try {
                mPopupWindow.dismiss();
            } catch (Exception e) {
                // The activity hosting the popup window may no longer be valid
            }
        }
    }

    /**
     * Handles all panel buttons. Every branch but the playlist one falls through to the end, where
     * the auto-hide timer is restarted.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.diaplay_mode:
                if (mPlayer != null && mPlayer.isVideo()) {
                    if (mPlayer.getVideoHeight() != 0) {
                        // Applies the next mode in the DISPLAY_MODES cycle and records it.
                        // Example: from full screen, a tap switches to keep-ratio and the icon
                        // then offers original size.
                        int displayMode = getNextPlayMode();
                        switchDisplayMode(displayMode);
                        mCurrentDisplayMode = displayMode;
                        setDisplayModeIcon(getNextPlayMode());
                    }
                }

                break;

            case R.id.btn_back:
                // URI-launched files have no list position, so back does nothing.
                if (currentPlayVideo == -1) {
                    break;
                } else if (currentPlayVideo > 0) {
                    // Saves and tears down the outgoing video while currentPlayVideo still points
                    // at it, then steps back one entry.
                    prepareToPlayAnotherVideo();
                    --currentPlayVideo;
                    mFilePath = mPlayList.get(currentPlayVideo).getPath();
                    playSelectedVideo();
                    break;
                } else {
                    // Already at index 0, so only a toast is shown.
                    Toast.makeText(this, getString(R.string.play_is_first), Toast.LENGTH_SHORT).show();
                    break;
                }

            case R.id.btn_forward:
                if (currentPlayVideo == -1) {
                    break;
                } else if (currentPlayVideo < mPlayList.size() - 1) {
                    prepareToPlayAnotherVideo();
                    ++currentPlayVideo;
                    mFilePath = mPlayList.get(currentPlayVideo).getPath();
                    playSelectedVideo();
                    break;
                } else {
                    Toast.makeText(this, getString(R.string.play_is_last), Toast.LENGTH_SHORT).show();
                    break;
                }

            case R.id.btn_play_pause:
                Log.d(TAG, "Player is playing = " + mPlayer.isNativePlaying());
                // A paused player is resumed and a playing one is paused; one that is no longer
                // playing restarts with a seek to 0.
                if (mPlayer.isPlaying()) {
                    if (mPlayer.isPause()) {
                        mPlayer.resume();
                    } else {
                        mPlayer.pause();
                    }
                } else {
                    // 重新播放
                    mPlayer.seek(0);
                }
                break;

            case R.id.btn_voice:
                showVoiceState();
                break;

            case R.id.btn_brightness:
                // Builds a new popup on each tap, then refreshes it.
                initBrightnessPopWindow();
                showBrightnessState();
                break;

            case R.id.playListControl:
                dismissControlPanel();
                // Set before starting the list screen so the onPause that follows does not pause
                // playback.
                isPauseByGotoPlaylistPage = true;
                startActivityForResult(new Intent(this, AllVideoListActivity.class)
                                .putExtra(CURRENT_VIDEO_POSITION, currentPlayVideo),
                        CODE_NEXT_PLAY_VIDEO_POSITION);
                // Returns early so the hide timer is not re-armed for a panel that was just
                // hidden.
                return;
        }
        mHandler.removeMessages(MSG_DISMISS_PLAY_PANEL);
        mHandler.sendEmptyMessageDelayed(MSG_DISMISS_PLAY_PANEL,
                mSettingManager.getControlPanelShowTime() * 1000);
    }

    /**
     * Stops the clock, saves the play point under the current index (nothing for a URI-launched
     * file, as in onDestroy), then closes the player and removes its surface. It must run before
     * currentPlayVideo or mFilePath change.
     */
    private void prepareToPlayAnotherVideo() {
        if (mPlayer != null) {
            calculagraph.stop();
            if (currentPlayVideo != -1) {
                savePlayedVideoPlayTime(mPlayList.get(currentPlayVideo));
            }
            mPlayer.close();
            mMainFrame.removeView(mPlayer);
        }
    }

    /**
     * After a configuration change the screen size may differ, so a video with known dimensions is
     * reset to keep-ratio and resized with the new metrics.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (mPlayer != null) {
            if (mPlayer.getVideoWidth() != 0 && mPlayer.getVideoHeight() != 0) {
                mCurrentDisplayMode = DISPLAY_MODE_KEEP_RATIO;
                setDisplayModeIcon(getNextPlayMode());
                switchDisplayMode(mCurrentDisplayMode);
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Order in which the display mode button cycles: full screen, keep ratio, original size, then
     * back to full screen.
     */
    private final int[] DISPLAY_MODES = new int[]{DISPLAY_MODE_FULL_SCREEN,
            DISPLAY_MODE_KEEP_RATIO, DISPLAY_MODE_ORIGINAL_SIZE};

    /**
     * Starts in full screen and is updated by onClick and onConfigurationChanged.
     */
    private int mCurrentDisplayMode = DISPLAY_MODE_FULL_SCREEN;

    /**
     * Finds the current mode in DISPLAY_MODES and returns the entry after it, wrapping around.
     * Example: KEEP_RATIO is at index 1, so (3 + 1 + 1) % 3 = 2 gives ORIGINAL_SIZE. An unknown
     * mode gives index 0.
     */
    private int getNextPlayMode() {
        int nextIndex = 0;
        for (int i = 0; i < DISPLAY_MODES.length; i++) {
            if (DISPLAY_MODES[i] == mCurrentDisplayMode) {
                nextIndex = (DISPLAY_MODES.length + i + 1) % DISPLAY_MODES.length;
                break;
            }
        }
        return DISPLAY_MODES[nextIndex];
    }

    private void setDisplayModeIcon(int displayMode) {
        if (displayMode == DISPLAY_MODE_FULL_SCREEN) {
            mDisplayModeBtn.setBackgroundResource(R.drawable.btn_full_screen);
        } else if (displayMode == DISPLAY_MODE_KEEP_RATIO) {
            mDisplayModeBtn.setBackgroundResource(R.drawable.btn_keep_ratio);
        } else if (displayMode == DISPLAY_MODE_ORIGINAL_SIZE) {
            mDisplayModeBtn.setBackgroundResource(R.drawable.btn_original_size);
        }
    }

    /**
     * Resizes the player surface inside the frame for the chosen mode. Keep-ratio divides by the
     * video's height, and by its width only when the fitted width is too wide, which a zero width
     * never is, so callers only call it once the height is nonzero.
     */
    private void switchDisplayMode(int targetMode) {
        // 获取当前播放的视频的高度、宽度
        if (targetMode == DISPLAY_MODE_FULL_SCREEN) {
            // 设置全屏，
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            mPlayer.setLayoutParams(layoutParams);
            mPlayer.requestLayout();
        } else if (targetMode == DISPLAY_MODE_KEEP_RATIO) {
            // 设置等比例显示
            int videoWidth = mPlayer.getVideoWidth();
            int videoHeigh = mPlayer.getVideoHeight();

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);

            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;

            // First fits the video to the screen height; if that is too wide, it fits the width
            // instead. Example: 1280x720 on a 1080x1920 screen gives scaledWidth 1280 * 1920 / 720 =
            // 3413 > 1080, so the frame is 1080 x 1080 * 720 / 1280 = 607.
            int scaledWidth = videoWidth * screenHeight / videoHeigh;
            int frameWidth = 0;
            int frameHeight = 0;
            if (scaledWidth > screenWidth) {
                frameWidth = screenWidth;
                frameHeight = screenWidth * videoHeigh / videoWidth;
            } else {
                frameWidth = scaledWidth;
                frameHeight = screenHeight;
            }

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    frameWidth, frameHeight);
            layoutParams.gravity = Gravity.CENTER;
            mPlayer.setLayoutParams(layoutParams);
            mPlayer.requestLayout();
        } else if (targetMode == DISPLAY_MODE_ORIGINAL_SIZE) {
            // 设置原始大小，如果屏幕长和宽不够的话，全屏显示
            int videoWidth = mPlayer.getVideoWidth();
            int videoHeigh = mPlayer.getVideoHeight();
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);

            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;

            FrameLayout.LayoutParams layoutParams;
            // Shows the video at its own pixel size only when it fits on both axes; otherwise it
            // fills the frame.
            if (videoWidth <= screenWidth && videoHeigh <= screenHeight) {
                layoutParams = new FrameLayout.LayoutParams(mPlayer.getVideoWidth(),
                        mPlayer.getVideoHeight());
            } else {
                layoutParams = new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
            layoutParams.gravity = Gravity.CENTER;
            mPlayer.setLayoutParams(layoutParams);
            mPlayer.requestLayout();
        }
    }


    /**
     * The screenshot item is added only when the player reports a video.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        if (mPlayer.isVideo()) {
            menu.add(0, MENU_INDEX_SCREEN_SHOT, 0, R.string.screen_shot).setIcon(R.drawable.ic_menu_screenshot);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Menu item id of the screenshot entry, checked in onOptionsItemSelected.
     */
    private final int MENU_INDEX_SCREEN_SHOT = 0;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == MENU_INDEX_SCREEN_SHOT) {
            // The screenshot is taken on a worker thread, and the outcome goes back through
            // mHandler so the toast is shown on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    screenShotPath = mPlayer.saveCurrentScreenShot();
                    if (!TextUtils.isEmpty(screenShotPath)) {
                        mHandler.sendEmptyMessage(MSG_SCREEN_SHOT_SECCESSFUL);
                    } else {
                        mHandler.sendEmptyMessage(MSG_SCREEN_SHOT_FIALED);
                    }

                }
            }).start();
        }
        // Returns false whether or not the screenshot item was chosen.
        return false;
    }

    /**
     * Reads every stored video item. The list order gives the indices used by currentPlayVideo and
     * the list screen.
     */
    private List<VideoItem> loadPlayList() {
        VideoDatabaseManger videoDatabaseManger = VideoDatabaseManger.getInstance(this);
        return videoDatabaseManger.queryAllVideoItem();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Only result code 0, the value of Activity.RESULT_CANCELED, is acted on, and only when
        // data carries a chosen position.
        if (resultCode == RESULT_CANCELED) {
            if (data != null) {
                int nextPlayedVideo = data.getIntExtra(GO_TO_PLAY_VIDEO_POSITION, -1);
                if (nextPlayedVideo != -1) {
                    // Same order as the back/forward buttons: save and tear down the current video
                    // before switching the index and path.
                    prepareToPlayAnotherVideo();
                    currentPlayVideo = nextPlayedVideo;
                    mFilePath = mPlayList.get(currentPlayVideo).getPath();
                    playSelectedVideo();
                }
            }
        }
    }

    /**
     * Any touch on the player surface toggles the control panel: it is shown only when both bars
     * are hidden, otherwise hidden.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if ((mPlayerButtonFrame.getVisibility() != View.VISIBLE) && (mInfoFrame.getVisibility() != View.VISIBLE)) {
            showControlPanel();
        } else {
            dismissControlPanel();
        }

        // Returns the activity's default touch handling result.
        return super.onTouchEvent(event);
    }


}
