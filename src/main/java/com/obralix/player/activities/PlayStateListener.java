package com.obralix.player.activities;

import java.io.File;

/**
 * What NativePlayerSurface tells its screen about the file it opens and plays.
 */
public interface PlayStateListener {

	void onOpenSuccess(File file);

	void onOpenFail(File file);

	void onPlayStart(File file);

	void onPlaying(double currentTime, double duration);

	void onPlayPause(File file);

	void onPlayStop(File file);

	void onPlayError(File file);

	void onPlayResume(File file);
}
