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
 * Picks how long the control panel stays shown; the slider runs 0 to MAX and maps onto 0 to
 * MAX_SHOW_TIME seconds.
 */
public class ShowTimeSetting extends Activity implements View.OnClickListener {
    private SeekBar mIntervalChoser;
    private TextView mIntervalValue;
    private static final int MAX = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the seek-interval layout, so it needs the same view ids.
        setContentView(R.layout.seek_interval_setting);
        initContentView();
    }

    private void initContentView() {
        SettingManager settingManager = new SettingManager(this);
        int showTime = settingManager.getControlPanelShowTime();
        mIntervalChoser = (SeekBar) findViewById(R.id.interval_choser);
        mIntervalChoser.setMax(MAX);
        mIntervalChoser.setOnSeekBarChangeListener(mSeekBarChangeListener);
        mIntervalValue = (TextView) findViewById(R.id.interval_value);

        // Integer scaling; the default 5 seconds gives 5 * 100 / 300 = 1.
        int progress = showTime * MAX / SettingManager.MAX_SHOW_TIME;
        mIntervalChoser.setProgress(progress);

        mIntervalValue.setText(getString(R.string.panel_show_time, TimeFormater.formatIntervalSecond(showTime)));
    }

    private final SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            int newProgress = getInterval(progress);
            mIntervalValue.setText(getString(R.string.panel_show_time,
                    TimeFormater.formatIntervalSecond(newProgress)));
        }
    };

    private int getInterval(int progress) {
        // Returns multiples of 3 seconds only; progress 1 gives 3, so a default of 5 is saved as 3
        // on confirm.
        return (progress * SettingManager.MAX_SHOW_TIME) / mIntervalChoser.getMax();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                SettingManager settingManager = new SettingManager(getBaseContext());
                // A progress of 0 stores a show time of 0 seconds.
                settingManager.setControlPanelShowTime(getInterval(mIntervalChoser.getProgress()));
                Intent intent = new Intent();
                intent.setAction("intent.core.showtime.change");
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
