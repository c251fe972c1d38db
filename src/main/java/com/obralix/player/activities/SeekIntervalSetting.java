package com.obralix.player.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obralix.player.utils.TimeFormater;

import video.player.video.movie.mongo.R;

/**
 * Picks the seek step; the slider runs 0 to MAX and maps linearly onto 0 to
 * SettingManager.MAX_SEEK_INTERVAL seconds.
 */
public class SeekIntervalSetting extends Activity implements View.OnClickListener {
    private SeekBar mIntervalChoser;
    private TextView mIntervalValue;
    private static final int MAX = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seek_interval_setting);
        initContentView();
    }

    private void initContentView() {
        SettingManager settingManager = new SettingManager(this);
        int seekInter = settingManager.getSeekInterval();

        mIntervalChoser = (SeekBar) findViewById(R.id.interval_choser);
        mIntervalChoser.setMax(MAX);
        mIntervalChoser.setOnSeekBarChangeListener(mSeekBarChangeListener);
        mIntervalValue = (TextView) findViewById(R.id.interval_value);

        mIntervalValue.setText(getString(R.string.intervalue_value,
                TimeFormater.formatIntervalSecond(seekInter)));

        // Integer scaling truncates; with a stored 10 the bar shows 10 * 100 / 300 = 3.
        int progress = seekInter * MAX
                / SettingManager.MAX_SEEK_INTERVAL;
        mIntervalChoser.setProgress(progress);
    }

    private final SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Progress is turned back into seconds, so 3 shows 3 * 300 / 100 = 9, not the stored
            // 10.
            int newProgress = getInterval(progress);
            mIntervalValue.setText(getString(R.string.intervalue_value,
                    TimeFormater.formatIntervalSecond(newProgress)));
        }
    };

    private int getInterval(int progress) {
        // Only multiples of 3 seconds come back from the 0..100 bar, for example 50 gives 150.
        int newProgress = (progress * SettingManager.MAX_SEEK_INTERVAL)
                / mIntervalChoser.getMax();
        return newProgress;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                SettingManager settingManager = new SettingManager(getBaseContext());
                // The saved value is recomputed from the bar, so opening and confirming without
                // moving it can shift a stored value down to a multiple of 3.
                settingManager.setSeekInterval(getInterval(mIntervalChoser.getProgress()));
                Intent intent = new Intent();
                // Broadcast after the value is committed, so receivers read the new value.
                intent.setAction("intent.core.seekinterval.change");
                sendBroadcast(intent);
                finish();
                break;
            case R.id.cancel:
                finish();
                break;
            default:
                break;
        }
    }
}
