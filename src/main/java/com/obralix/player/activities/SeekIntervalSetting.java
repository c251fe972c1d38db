/*
 * Shows the stored seek step, lets the user change it with the slider and saves it only on
 * confirm. initContentView reads the interval from SettingManager and sets the label and slider;
 * after that each slider change rewrites the label. Confirm stores the slider's progress,
 * broadcasts the change and closes, while cancel closes without storing.
 */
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
 * Picks the seek step; the slider runs in whole seconds from 0 to
 * SettingManager.MAX_SEEK_INTERVAL.
 */
public class SeekIntervalSetting extends Activity implements View.OnClickListener {
    private SeekBar mIntervalChoser;
    private TextView mIntervalValue;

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
        mIntervalChoser.setMax(SettingManager.MAX_SEEK_INTERVAL);
        mIntervalChoser.setOnSeekBarChangeListener(mSeekBarChangeListener);
        mIntervalValue = (TextView) findViewById(R.id.interval_value);

        // The label is set here as well because setProgress fires onProgressChanged only when the
        // progress actually changes, e.g. a stored 0 on a slider that already sits at 0.
        mIntervalValue.setText(getString(R.string.intervalue_value,
                TimeFormater.formatIntervalSecond(seekInter)));

        // Values above MAX_SEEK_INTERVAL are clamped by the SeekBar, so a stored 400 shows, and is
        // saved on confirm, as 300.
        mIntervalChoser.setProgress(seekInter);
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
            mIntervalValue.setText(getString(R.string.intervalue_value,
                    TimeFormater.formatIntervalSecond(progress)));
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                // The base context has the same package name as the activity, so this reaches the
                // same preferences file that initContentView read.
                SettingManager settingManager = new SettingManager(getBaseContext());
                settingManager.setSeekInterval(mIntervalChoser.getProgress());
                Intent intent = new Intent();
                intent.setAction("intent.core.seekinterval.change");
                // Sent after commit has returned, so a receiver that rereads the seek interval
                // gets the new value.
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
