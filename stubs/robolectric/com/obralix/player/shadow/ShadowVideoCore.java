/*
 * Stand-in for the native ffmpeg decoder behind VideoCore, which can't be had here: a Robolectric
 * shadow of VideoCore's native methods. It reads an MP4/3GP/MOV file's boxes (the duration from
 * mvhd, a video stream per 'vide' track with the size from its tkhd, an audio stream per 'soun'
 * track) and answers handle 0 for any other file. The play position runs on the looper's clock
 * (SystemClock.uptimeMillis) from play or resume, stops on pause and moves on seek; a frame is one
 * solid colour of the video's size.
 */
package com.obralix.player.shadow;

import android.os.SystemClock;
import android.view.Surface;

import com.obralix.player.core.VideoCore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

@Implements(VideoCore.class)
public class ShadowVideoCore {
    private static final int FRAME_COLOR = 0xFF3366CC;
    private static final AtomicInteger sNextHandle = new AtomicInteger(1);

    private int mHandle;
    private boolean mHasMovieHeader;
    private double mDuration;
    private int mVideoStreams;
    private int mAudioStreams;
    private int mWidth;
    private int mHeight;
    private int mTrackWidth;
    private int mTrackHeight;
    /** Position in seconds at mStartedAt, or the whole position while stopped. */
    private double mPosition;
    /** Uptime in milliseconds when the clock last started, -1 while it stands. */
    private long mStartedAt = -1;

    @Implementation
    protected int open(String file, int enableAudio, int enableVideo, int decodeSubtitle) {
        mHandle = 0;
        mHasMovieHeader = false;
        mDuration = 0;
        mVideoStreams = mAudioStreams = mWidth = mHeight = 0;
        mPosition = 0;
        mStartedAt = -1;
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            readBoxes(in, 0, in.length());
        } catch (IOException e) {
            return 0;
        }
        if (!mHasMovieHeader) {
            return 0;
        }
        mHandle = sNextHandle.getAndIncrement();
        return mHandle;
    }

    private void readBoxes(RandomAccessFile in, long start, long end) throws IOException {
        long pos = start;
        while (pos + 8 <= end) {
            in.seek(pos);
            long size = in.readInt() & 0xFFFFFFFFL;
            String type = readType(in);
            long header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            } else if (size == 0) {
                size = end - pos;
            }
            if (size < header || pos + size > end) {
                throw new IOException("bad box " + type + " at " + pos);
            }
            long body = pos + header;
            if (type.equals("moov") || type.equals("trak") || type.equals("mdia")) {
                readBoxes(in, body, pos + size);
            } else if (type.equals("mvhd")) {
                int version = in.readUnsignedByte();
                in.skipBytes(3 + (version == 1 ? 16 : 8));
                long timescale = in.readInt() & 0xFFFFFFFFL;
                long duration = version == 1 ? in.readLong() : in.readInt() & 0xFFFFFFFFL;
                mDuration = timescale == 0 ? 0 : (double) duration / timescale;
                mHasMovieHeader = true;
            } else if (type.equals("tkhd")) {
                int version = in.readUnsignedByte();
                in.skipBytes(3 + (version == 1 ? 32 : 20) + 52);
                mTrackWidth = in.readInt() >>> 16;
                mTrackHeight = in.readInt() >>> 16;
            } else if (type.equals("hdlr")) {
                in.skipBytes(8);
                String handler = readType(in);
                if (handler.equals("vide")) {
                    mVideoStreams++;
                    mWidth = mTrackWidth;
                    mHeight = mTrackHeight;
                } else if (handler.equals("soun")) {
                    mAudioStreams++;
                }
            }
            pos += size;
        }
    }

    private static String readType(RandomAccessFile in) throws IOException {
        byte[] type = new byte[4];
        in.readFully(type);
        return new String(type, "ISO-8859-1");
    }

    private boolean isOpen(int fileHandle) {
        return fileHandle != 0 && fileHandle == mHandle;
    }

    private double position() {
        double position = mPosition;
        if (mStartedAt >= 0) {
            position += (SystemClock.uptimeMillis() - mStartedAt) / 1000.0;
        }
        return Math.min(position, mDuration);
    }

    @Implementation
    protected int attach(int fileHandle, Surface surface) {
        return isOpen(fileHandle) ? 0 : -1;
    }

    @Implementation
    protected void detach(int fileHandle) {
    }

    @Implementation
    protected void close(int fileHandle) {
        if (isOpen(fileHandle)) {
            mHandle = 0;
            mStartedAt = -1;
        }
    }

    @Implementation
    protected int play(int fileHandle) {
        if (!isOpen(fileHandle)) {
            return -1;
        }
        mStartedAt = SystemClock.uptimeMillis();
        return 0;
    }

    @Implementation
    protected void pause(int fileHandle) {
        if (isOpen(fileHandle) && mStartedAt >= 0) {
            mPosition = position();
            mStartedAt = -1;
        }
    }

    @Implementation
    protected void resume(int fileHandle) {
        if (isOpen(fileHandle) && mStartedAt < 0) {
            mStartedAt = SystemClock.uptimeMillis();
        }
    }

    /** Moves to the time in seconds and plays on from there. */
    @Implementation
    protected int seek(int fileHandle, double time) {
        if (!isOpen(fileHandle)) {
            return -1;
        }
        mPosition = Math.max(0, Math.min(time, mDuration));
        mStartedAt = SystemClock.uptimeMillis();
        return 0;
    }

    @Implementation
    protected boolean isPlaying(int fileHandle) {
        return isOpen(fileHandle) && mStartedAt >= 0 && position() < mDuration;
    }

    @Implementation
    protected int getVideoWidth(int fileHandle) {
        return isOpen(fileHandle) ? mWidth : 0;
    }

    @Implementation
    protected int getVideoHeight(int fileHandle) {
        return isOpen(fileHandle) ? mHeight : 0;
    }

    @Implementation
    protected int getAudioStreamCount(int fileHandle) {
        return isOpen(fileHandle) ? mAudioStreams : 0;
    }

    @Implementation
    protected int getVideoStreamCount(int fileHandle) {
        return isOpen(fileHandle) ? mVideoStreams : 0;
    }

    @Implementation
    protected int getSubtitleStreamCount(int fileHandle) {
        return 0;
    }

    @Implementation
    protected double getDuration(int fileHandle) {
        return isOpen(fileHandle) ? mDuration : 0;
    }

    @Implementation
    protected double getCurrentTime(int fileHandle) {
        return isOpen(fileHandle) ? position() : 0;
    }

    @Implementation
    protected int setVideoMode(int fileHandle, int type) {
        return isOpen(fileHandle) ? 0 : -1;
    }

    @Implementation
    protected int[] getCurrentFrameBitmap(int fileHandle) {
        if (!isOpen(fileHandle) || mVideoStreams == 0) {
            return null;
        }
        int[] pixels = new int[mWidth * mHeight];
        Arrays.fill(pixels, FRAME_COLOR);
        return pixels;
    }
}
