/*
 * Shows video from a native player on a SurfaceView and turns player calls into listener
 * callbacks. The surface callbacks attach the holder's surface to the VideoCore when the opened
 * media has a video stream, and detach it when the surface is destroyed. Callers must call open
 * before play. Play, seek and startRefreshPlayProgress start a Handler loop that polls the
 * position once a second and reports progress or the end to the PlayStateListener. Screenshots of
 * the current frame are written under a folder on external storage.
 */
package com.obralix.player.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obralix.player.activities.PlayStateListener;
import com.obralix.player.activities.SettingManager;
import com.obralix.player.utils.FileSystemUtil;
import com.obralix.player.utils.ImageUtil;
import com.obralix.player.utils.Log;
import com.obralix.player.utils.StorageUtil;

import java.io.File;
import java.io.IOException;

public class NativePlayerSurface extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Obtained in the constructor, which registers this view as its callback.
     */
    private final SurfaceHolder mSurfaceHolder;

    /**
     * Created in the single-argument constructor, which the other constructors call, so it exists
     * before any surface callback arrives.
     */
    private VideoCore mPlayer = null;

    private final String TAG = NativePlayerSurface.class.getSimpleName();

    private PlayStateListener mPlayStateListener;

    /**
     * Set by open even when opening fails; play only checks that it is not null.
     */
    private File mCurrentPlayFile;

    private SurfaceHolder mHolder;

    /**
     * Ends with a slash so a file name can be appended directly.
     */
    private static final String PATH_SCREEN_SHOT = StorageUtil.getExternalStorageDirectory() + "/VPlayer Pro/Screenshot/";

    private static final int REFRESH_DELAY_TIME = 1000;

    private static final int MSG_REFRESH_PLAY_PROGRESS = 0;

    /**
     * Reposts itself after each tick, so progress polling runs until playback reaches the end or
     * stopRrefreshProgress removes the message.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_REFRESH_PLAY_PROGRESS) {
                // Both values are truncated to int before comparing. At 119.6 of 120.4 seconds
                // they become 119 and 120, a gap of 1, which counts as the end.
                int currentTime = (int) mPlayer.getCurrentTime();
                int duration = (int) mPlayer.getDuration();
                int diffTime = Math.abs(currentTime - duration);
                if (diffTime <= 1) {
                    mPlayer.setPlaying(false);
                    if (mPlayStateListener != null) {
                        mPlayStateListener.onPlayStop(mCurrentPlayFile);
                    }
                    // Polling ends with the stop, so onPlayStop fires once; play or seek starts it
                    // again.
                    return;
                } else {
                    // Keeps the player's Java-side playing flag true on every tick before the end.
                    mPlayer.setPlaying(true);
                    if (mPlayStateListener != null) {
                        mPlayStateListener.onPlaying(currentTime, duration);
                    }
                }
                sendEmptyMessageDelayed(MSG_REFRESH_PLAY_PROGRESS, REFRESH_DELAY_TIME);
            }
        }
    };

    /**
     * Constructing the player runs VideoCore's static block, which loads the native libraries on
     * first use.
     */
    public NativePlayerSurface(Context context) {
        super(context);
        mSurfaceHolder = getHolder();
        mSurfaceHolder.addCallback(this);
        if (mPlayer == null) {
            mPlayer = new VideoCore();
        }
        ensureScreenshotFolder();
    }

    /**
     * Creates the screenshot folder and its parents only when external storage is mounted. If the
     * folder still does not exist later, createNewFile in saveCurrentScreenShot throws and that
     * method returns "".
     */
    private void ensureScreenshotFolder() {
        if (isSdcardAvailable()) {
            File screenShotFile = new File(PATH_SCREEN_SHOT);
            if (!screenShotFile.exists()) {
                screenShotFile.mkdirs();
            }
        }
    }

    /**
     * Compares the storage state to MEDIA_MOUNTED ignoring case; any other state, read-only
     * included, counts as unavailable.
     */
    private boolean isSdcardAvailable() {
        return (Environment.MEDIA_MOUNTED.equalsIgnoreCase(StorageUtil.getExternalStorageState()));
    }

    public NativePlayerSurface(Context context, AttributeSet attrs, int defStyle) {
        this(context);

    }

    public NativePlayerSurface(Context context, AttributeSet attrs) {
        this(context);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        Log.d(TAG, "surfaceChanged");
        // Reattaches on every change, so the buffer size follows the video's dimensions again.
        attachSurface(holder);
    }

    /**
     * attach surface
     * 
     * @param holder
     */
    private void attachSurface(SurfaceHolder holder) {
        // Audio-only media has no video stream, so the surface is neither sized nor attached.
        if (mPlayer.getVideoStreamCount() > 0) {
            int videoWidth = mPlayer.getVideoWidth();
            int videoHeight = mPlayer.getVideoHeight();
            Log.d(TAG, "videoWidth=" + videoWidth + ";videoHeight=" + videoHeight);
            // Sizes the surface buffer to the decoded frame, for example 1280 by 720, and the view
            // scales that buffer to its own bounds.
            holder.setFixedSize(videoWidth, videoHeight);
            mPlayer.attach(holder.getSurface());
        }
    }

    public boolean isVideo() {
        return mPlayer.getVideoStreamCount() > 0;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d(TAG, "surfaceDestroyed");
        // Releases the native output; surfaceCreated attaches again when a new surface appears.
        mPlayer.detach();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d(TAG, "surfaceCreated");
        attachSurface(holder);
        mHolder = holder;
    }

    /**
     * 打开一个视频，一次只能打开一个视频，如需要打开下一个视频，请先调用close()方法
     * 
     * @param file 视频路径
     * @return true打开成功，false表示打开失败
     */
    public boolean open(String file) {
        boolean openResult = false;
        // A null or empty path returns false at once, with no listener callback and
        // mCurrentPlayFile left as it was.
        if (!TextUtils.isEmpty(file)) {
            File currentFile = new File(file);
            boolean audio = true;
            boolean decodeVideo = true;
            SettingManager settingManager = new SettingManager(getContext());
            // 判断是否需要显示字幕
            boolean decodeSubTitle = settingManager.isShowSubtitle();
            // Audio and video are always enabled; only subtitle decoding follows the setting. A
            // handle of 0 means the open failed.
            int fileHandle = mPlayer.open(file, audio, decodeVideo, decodeSubTitle);
            openResult = fileHandle != 0;
            if (mPlayStateListener != null) {
                if (fileHandle != 0) {
                    mPlayStateListener.onOpenSuccess(currentFile);
                } else {
                    mPlayStateListener.onOpenFail(currentFile);
                }
            }
            mCurrentPlayFile = currentFile;
        }
        return openResult;
    }

    /**
     * 关闭视频，释放资源
     */
    public void close() {
        // Also removes any pending progress tick, so polling ends along with the file.
        mPlayer.close();
        stopRrefreshProgress();
    }

    /**
     * 播放打开的视频
     * 
     * @return true播放成功，false表示播放失败
     */
    public boolean play() {
        boolean playResult = true;
        if (mCurrentPlayFile == null) {
            // Open must come first; without it play throws instead of returning false.
            throw new IllegalStateException("Please invoke open(String file) first");
        }
        int state = mPlayer.play();
        // Codes other than 0 and -1 leave the result true. Polling and onPlayStart follow only a
        // successful play.
        if (state == 0) {
            playResult = true;
        } else if (state == -1) {
            playResult = false;
        }
        if (playResult) {
            startRefreshPlayProgress();
        }

        return playResult;
    }

    /**
     * 通知更新播放时间和总时间
     */
    public void startRefreshPlayProgress() {
        // Fires onPlayStart each time polling starts, so the listener also receives it after every
        // seek.
        if (mPlayStateListener != null) {
            mPlayStateListener.onPlayStart(mCurrentPlayFile);
        }
        // Each call posts another message, so calling this while polling already runs starts a
        // second loop; seek avoids that by stopping first.
        mHandler.sendEmptyMessageDelayed(MSG_REFRESH_PLAY_PROGRESS, REFRESH_DELAY_TIME);
    }

    /**
     * 暂停
     */
    public void pause() {
        // Polling is not stopped here, so ticks keep reporting onPlaying while the player is
        // paused.
        mPlayer.pause();
        if (mPlayStateListener != null) {
            mPlayStateListener.onPlayPause(mCurrentPlayFile);
        }
    }

    /**
     * 继续
     */
    public void resume() {
        mPlayer.resume();
        if (mPlayStateListener != null) {
            mPlayStateListener.onPlayResume(mCurrentPlayFile);
        }
    }

    /**
     * 跳转到播放位置,时间基本单位为秒
     */
    public void seek(double seconds) {
        // Removing the pending tick before seeking leaves a single polling loop afterwards. It
        // also restarts polling that had ended when playback reached the end.
        stopRrefreshProgress();
        mPlayer.seek(seconds);
        startRefreshPlayProgress();
    }

    /**
     * 停止刷新播放进度
     */
    public void stopRrefreshProgress() {
        mHandler.removeMessages(MSG_REFRESH_PLAY_PROGRESS);
    }

    /**
     * 获取当前播放的时间
     */
    public double getCurrentTime() {
        return mPlayer.getCurrentTime();
    }

    /**
     * 获取当前播放视频的总时间
     */
    public double getDuration() {
        return mPlayer.getDuration();
    }

    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    public boolean isPause() {
        return mPlayer.isPause();
    }

    public void setPlayStateListener(PlayStateListener playStateListener) {
        this.mPlayStateListener = playStateListener;
    }

    public boolean isNativePlaying() {
        return mPlayer.isNativePlaying();
    }

    /**
     * 获取当前画面的截图
     */
    public Bitmap getCurrentScreenShot() {
        return mPlayer.getCurrentScreenShot();
    }

    /**
     * 保存当前画面截图,并返回保存路径
     * 
     * @return 返回截图保存的路径
     */
    public String saveCurrentScreenShot() {
        String saveTo = "";

        Bitmap screenShot = getCurrentScreenShot();
        if (screenShot != null && isSdcardAvailable()) {
            // The current time in milliseconds names the file, so each capture gets its own file
            // unless two land in the same millisecond.
            File file = new File(PATH_SCREEN_SHOT + System.currentTimeMillis() + ".jpg");
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return saveTo;
            }
            byte[] bitmapdata = ImageUtil.bitmapToBytes(screenShot);
            FileSystemUtil.writeDataToFile(file, bitmapdata);

            // The result is "" when there is no frame, no mounted storage or the file can't be
            // created.
            saveTo = file.getAbsolutePath();
        }

        return saveTo;
    }

    public int getVideoWidth() {
        return mPlayer.getVideoWidth();
    }

    public int getVideoHeight() {
        return mPlayer.getVideoHeight();
    }
}
