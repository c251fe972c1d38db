package com.obralix.player.bean;

/**
 * One row of the grid: up to two videos, and whether the row starts a group under a header.
 */
public class GridVideoItem {
	private VideoItem mVideoItemOne;
	private VideoItem mVideoItemTwo;
	private boolean shouldShowTitle;

	public VideoItem getmVideoItemOne() {
		return mVideoItemOne;
	}

	public void setmVideoItemOne(VideoItem videoItemOne) {
		this.mVideoItemOne = videoItemOne;
	}

	public VideoItem getmVideoItemTwo() {
		return mVideoItemTwo;
	}

	public void setmVideoItemTwo(VideoItem videoItemTwo) {
		this.mVideoItemTwo = videoItemTwo;
	}

	public boolean isShouldShowTitle() {
		return shouldShowTitle;
	}

	public void setShouldShowTitle(boolean shouldShowTitle) {
		this.shouldShowTitle = shouldShowTitle;
	}
}
