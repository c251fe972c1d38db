/*
 * Shows the stored control-panel display time, lets the user move the slider and saves the value
 * only on confirm. It reuses the seek-interval layout but caps the slider at MAX_SHOW_TIME and
 * labels the value with its own format string. Confirm stores the progress through SettingManager,
 * broadcasts the change and closes, and cancel just closes.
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
 * Picks how long the control panel stays shown; the slider runs in whole seconds from 0 to
 * MAX_SHOW_TIME.
 */
public class ShowTimeSetting extends Activity implements View.OnClickListener {
    private SeekBar mIntervalChoser;
    private TextView mIntervalValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same layout as SeekIntervalSetting, so the slider, label and buttons are found by the
        // same ids.
        setContentView(R.layout.seek_interval_setting);
        initContentView();
    }

    private void initContentView() {
        SettingManager settingManager = new SettingManager(this);
        int showTime = settingManager.getControlPanelShowTime();
        mIntervalChoser = (SeekBar) findViewById(R.id.interval_choser);
        mIntervalChoser.setMax(SettingManager.MAX_SHOW_TIME);
        mIntervalChoser.setOnSeekBarChangeListener(mSeekBarChangeListener);
        mIntervalValue = (TextView) findViewById(R.id.interval_value);

        // Values above MAX_SHOW_TIME are clamped, so a stored 600 shows as 300; the explicit
        // setText below covers the case where the progress is unchanged and the listener stays
        // silent.
        mIntervalChoser.setProgress(showTime);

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
            // The label follows every move, but nothing is stored until confirm.
            mIntervalValue.setText(getString(R.string.panel_show_time,
                    TimeFormater.formatIntervalSecond(progress)));
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                // The base context has the same package name, so this writes to the same
                // preferences file read in initContentView.
                SettingManager settingManager = new SettingManager(getBaseContext());
                settingManager.setControlPanelShowTime(mIntervalChoser.getProgress());
                Intent intent = new Intent();
                intent.setAction("intent.core.showtime.change");
                // Sent after commit has returned, so a receiver that rereads the show time gets
                // the new value.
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
