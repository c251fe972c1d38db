/*
 * Picks one of seven "played" drawables for an ImageView from the ratio of played time to
 * duration.
 */
package com.obralix.player.filelist.utils;

import android.widget.ImageView;

import video.player.video.movie.mongo.R;

public class PlayedPercentageHealper {
	
	/**
	 * Band edges sit at k/7; each band is open below and closed above, so exactly 1/7 still
	 * selects ic_played_1.
	 */
	private final static double PERCENT_ONE =  1.0 / 7.0 ;
	private final static double PERCENT_TWO =  2.0 / 7.0 ;
	private final static double PERCENT_THREE = 3.0/ 7.0 ;
	private final static double PERCENT_FOUR = 4.0 / 7.0 ;
	private final static double PERCENT_FIVE =  5.0 / 7.0;
	private final static double PERCENT_SIX = 6.0 / 7.0 ;
	
	public static void initViewBacgroundByPlayedPercentage(ImageView aImageView,double playedTime,double duration){
		
		// A zero duration gives NaN or Infinity, and neither matches any range, so both fall
		// through to ic_played_7. For example, 35 of 70 seconds is 0.5, which lies in (3/7, 4/7]
		// and selects ic_played_4.
		double percentage = playedTime / duration ;
		
		// An unplayed video shows the same ic_played_7 drawable as the last band.
		if(percentage == 0.0){
			//Not played
			aImageView.setBackgroundResource(R.drawable.ic_played_7);
		}else if(0.0< percentage && percentage <= PERCENT_ONE){
			aImageView.setBackgroundResource(R.drawable.ic_played_1);
		}else if(PERCENT_ONE < percentage && percentage <= PERCENT_TWO){
			aImageView.setBackgroundResource(R.drawable.ic_played_2);
		}else if(PERCENT_TWO< percentage &&  percentage<=PERCENT_THREE){
			aImageView.setBackgroundResource(R.drawable.ic_played_3);
		}else if(PERCENT_THREE < percentage && percentage <=  PERCENT_FOUR){
			aImageView.setBackgroundResource(R.drawable.ic_played_4);
		}else if(PERCENT_FOUR< percentage && percentage<= PERCENT_FIVE){
			aImageView.setBackgroundResource(R.drawable.ic_played_5);
		}else if(PERCENT_FIVE< percentage && percentage<=  PERCENT_SIX){
			aImageView.setBackgroundResource(R.drawable.ic_played_6);
		}else{
			aImageView.setBackgroundResource(R.drawable.ic_played_7);
		}
	}

}
