/*
 * Binds Java to a native media player and loads the native libraries it needs. The static block
 * chooses libraries from NEON support, a device check and the SDK level. The public wrappers then
 * pass the handle stored by open to the matching native method. isPlaying and isPause are
 * Java-side flags set by play, pause, resume, seek and setPlaying, while isNativePlaying asks the
 * native side. The frame methods turn the native pixel array into an RGB_565 Bitmap.
 */
package com.obralix.player.core;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import com.obralix.player.utils.SysInfo;

public class VideoCore {
    private final String TAG = VideoCore.class.getSimpleName();

    static {
        // NEON support picks the ffmpeg build loaded first: ffmpeg_arm7 with it, ffmpeg_arm5
        // without.
        boolean isSupportNeon = SysInfo.supportNeon();
        if (isSupportNeon) {
            System.loadLibrary("ffmpeg_arm7");
        } else {
            System.loadLibrary("ffmpeg_arm5");
        }
        // Build.VERSION.SDK is the API level as a string; a value that is not a number makes
        // parseInt throw during class initialization.
        int sdkLevel = Integer.parseInt(Build.VERSION.SDK);
        // This device check takes priority and loads VideoCore-X whatever the SDK level.
        if (SysInfo.isDroidXDroid2()) {
            System.loadLibrary("VideoCore-X");
        } else if (sdkLevel < 8) {
            if (isSupportNeon) {
                try {
                    System.loadLibrary("VideoCore-4");
                } catch (java.lang.UnsatisfiedLinkError e) {
                    System.loadLibrary("ffmpeg_arm5");
                    System.loadLibrary("VideoCore-4_jni");
                }
            } else {
                System.loadLibrary("VideoCore-4_arm5");
            }
        } else if (sdkLevel == 8) {
            if (isSupportNeon) {
                try {
                    System.loadLibrary("VideoCore-8");
                } catch (java.lang.UnsatisfiedLinkError e) {
                    System.loadLibrary("ffmpeg_arm5");
                    System.loadLibrary("VideoCore-8_jni");
                }
            } else {
                System.loadLibrary("VideoCore-8_arm5");
            }
        } else {
            if (isSupportNeon) {
                try {
                    System.loadLibrary("VideoCore-10");
                } catch (java.lang.UnsatisfiedLinkError e) {
                    System.loadLibrary("ffmpeg_arm5");
                    System.loadLibrary("VideoCore-10_jni");
                }
            } else {
                System.loadLibrary("VideoCore-10_arm5");
            }
        }
    }

    /**
     * 打开一个VideoCore对象
     * 
     * @param file 视频文件路径
     * @param enableAudio 是否使用音频
     * @param enableVideo 是否使用视频
     * @param decodeSubtitle 是否解码字幕
     * @return 文件句柄, 0表示打开失败
     */
    public int open(String file, boolean enableAudio, boolean enableVideo, boolean decodeSubtitle) {
        // Each flag maps to 0 when enabled and -1 when disabled, so open(path, true, true, false)
        // passes 0, 0, -1.
        int withAudio = -1;
        int withVideo = -1;
        int withSubTitle = -1;
        if (enableAudio) {
            withAudio = 0;
        }
        if (enableVideo) {
            withVideo = 0;
        }
        if (decodeSubtitle) {
            withSubTitle = 0;
        }
        // The handle is kept for every later call and replaced on the next open; 0 means the open
        // failed.
        fileHandle = open(file, withAudio, withVideo, withSubTitle);
        return fileHandle;
    }

    /**
     * 关闭VideoCore
     */
    public void close() {
        close(fileHandle);
    }

    /**
     * 开始播放
     */
    public int play() {
        int result = play(fileHandle);
        Log.d(TAG, "playResult=" + result);
        // Set to true whatever code play returned.
        isPlaying = true;
        return result;
    }

    /**
     * 暂停播放
     */
    public void pause() {
        pause(fileHandle);
        // Set after the native call without asking the native side; resume and seek clear it.
        isPause = true;
    }

    /**
     * Called by the surface's polling loop to mark the end of playback or to keep the flag true.
     */
    public void setPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    public boolean isPause() {
        return isPause;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * 恢复播放
     */
    public void resume() {
        resume(fileHandle);
        isPause = false;
    }

    /**
     * 跳转播放
     * 
     * @param time 时间节点
     */
    public int seek(double time) {
        int result = seek(fileHandle, time);
        // A seek clears the pause flag and marks playback as running, even if the player was
        // paused.
        isPause = false;
        isPlaying = true;
        return result;
    }

    /**
     * 是否正在播放中
     */
    public boolean isNativePlaying() {
        // Asks the native player, unlike isPlaying, which returns the Java-side flag.
        return isPlaying(fileHandle);
    }

    /**
     * 获取所有的音频流数
     */
    public int getAudioStreamCount() {
        return getAudioStreamCount(fileHandle);
    }

    /**
     * 获取所有的视频流数
     */
    public int getVideoStreamCount() {
        return getVideoStreamCount(fileHandle);
    }

    /**
     * 获取所有的字幕流数
     */
    public int getSubtitleStreamCount() {
        return getSubtitleStreamCount(fileHandle);
    }

    /**
     * 设置视频显示模式
     */
    public int setVideoMode(int type) {
        return setVideoMode(fileHandle, type);
    }

    /**
     * 获取视频宽度
     */
    public int getVideoWidth() {
        return getVideoWidth(fileHandle);
    }

    /**
     * 获取视频高度
     */
    public int getVideoHeight() {
        return getVideoHeight(fileHandle);
    }

    /**
     * 获取视频总时间
     */
    public double getDuration() {
        return getDuration(fileHandle);
    }

    /**
     * 获取当前播放时间
     */
    public double getCurrentTime() {
        return getCurrentTime(fileHandle);
    }

    /**
     * 绑定视频图像显示的Surface，绑定后即可输出视频图像
     * 
     * @param surface
     */
    public int attach(Surface surface) {
        return attach(fileHandle, surface);
    }

    /**
     * 解除视频图像显示的Surface
     */
    public void detach() {
        detach(fileHandle);
    }

    /**
     * 获取视频中间帧截图
     */
    public Bitmap getVideoFrame(String url) {
        // Seeking to the middle also sets isPlaying true and clears isPause; a 120-second video is
        // sought to 60.
        double duration = getDuration();
        Log.d(TAG, "get video frame,seek to =" + (duration / 2));
        seek(duration / 2);
        Bitmap aBitmap = null;
        try {
            int[] pixels = getCurrentFrameBitmap(fileHandle);
            int bitMapWidth = getVideoWidth(fileHandle);
            int bitMapHeight = getVideoHeight(fileHandle);
            // createBitmap needs width times height pixels; a null or short array throws, and the
            // catch below returns null.
            aBitmap = Bitmap.createBitmap(pixels, bitMapWidth, bitMapHeight, Bitmap.Config.RGB_565);

            // Frames larger than 800 by 640 are scaled by the smaller of the two ratios to keep
            // the aspect ratio. For 1600 by 900 the ratios are 0.5 and about 0.71, so the result
            // is 800 by 450.
            if (bitMapWidth > 800 || bitMapHeight > 640) {
                double bitMapWidthRate = (double) 800 / bitMapWidth;
                double bitMapHeightRate = (double) 640 / bitMapHeight;
                if (bitMapHeightRate < bitMapWidthRate) {
                    bitMapWidthRate = bitMapHeightRate;
                }
                bitMapWidth = (int) (bitMapWidth * bitMapWidthRate);
                bitMapHeight = (int) (bitMapHeight * bitMapWidthRate);
                Bitmap unscaledBitmap = aBitmap;
                aBitmap = Bitmap.createScaledBitmap(unscaledBitmap, bitMapWidth, bitMapHeight, true);
                // Recycling the full-size bitmap releases its memory once the scaled copy exists.
                unscaledBitmap.recycle();
            }
        } catch (Exception e) {
            // Any exception leaves aBitmap null, or unscaled if only the scaling failed.
            Log.e(TAG, "get video frame failed", e);
        }
        return aBitmap;
    }

    public int getFileHandle() {
        return this.fileHandle;
    }

    /**
     * Stays 0 until open succeeds; every wrapper passes this value to the native side.
     */
    private int fileHandle;

    private boolean isPlaying = false;

    private boolean isPause;

    /**
     * open a media file
     * 
     * @param file the file to open
     * @param enableAudio enable audio stream
     * @param enableVideo enable video stream
     * @param decodeSubtitle decode subtitle stream
     * @return file handle
     */
    public native int open(String file, int enableAudio, int enableVideo, int decodeSubtitle);

    public native int attach(int fileHandle, Surface surface);

    public native void detach(int fileHandle);

    public native void close(int fileHandle);

    public native int play(int fileHandle);

    public native int getVideoWidth(int fileHandle);

    public native int getVideoHeight(int fileHandle);

    public native int seek(int fileHandle, double time);

    public native void pause(int fileHandle);

    public native boolean isPlaying(int fileHandle);

    public native void resume(int fileHandle);

    public native int getAudioStreamCount(int fileHandle);

    public native int getVideoStreamCount(int fileHandle);

    public native int getSubtitleStreamCount(int fileHandle);

    public native double getDuration(int fileHandle);

    public native double getCurrentTime(int fileHandle);

    public native int setVideoMode(int fileHandle, int type);

    /**
     * get current video frame
     * 
     * @param fileHandle
     */
    public native int[] getCurrentFrameBitmap(int fileHandle);

    /**
     * 获取当前画面的截图, 未打开视频时返回null
     */
    public Bitmap getCurrentScreenShot() {
        Bitmap screenShot = null;
        // Unlike getVideoFrame, this does not seek, scale or catch exceptions, and it returns null
        // when the native side gives no pixels.
        if (fileHandle != 0) {
            int[] pixels = getCurrentFrameBitmap(fileHandle);

            if (pixels != null) {
                int bitMapWidth = getVideoWidth(fileHandle);
                int bitMapHeight = getVideoHeight(fileHandle);
                screenShot = Bitmap.createBitmap(pixels, bitMapWidth, bitMapHeight, Bitmap.Config.RGB_565);
            }
        }
        return screenShot;
    }

}
