/*
 * Lets the user switch the device's screen-off timeout on or off and pick it in seconds with a
 * slider. On creation it reads the current system value through SettingManager, where -1 means
 * never, and sets the checkbox, slider and label from it. The checkbox shows or hides the slider
 * panel, and the slider rewrites the label as it moves. Confirm writes the chosen seconds, or -1
 * when unchecked, back to the system setting, broadcasts the change and closes; cancel closes
 * without writing.
 */
package com.obralix.player.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obralix.player.utils.TimeFormater;

import video.player.video.movie.mongo.R;

public class ScreenLockSetting extends Activity implements View.OnClickListener {
    private View mScreenLockIntervalPanel;
    private CheckBox mScreenLockSwitcher;
    private SeekBar mIntervalChoser;
    private TextView mIntervalValue;

    /**
     * Seekbar upper bound; progress is the interval in seconds, so the slider spans 0 to 30 minutes.
     */
    private static final int MAX = 1800;//s
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_lock_setting);
        initContentView();
    }
    private void initContentView(){
        SettingManager settingManager = new SettingManager(this);
        mScreenLockSwitcher = (CheckBox) findViewById(R.id.screen_lock_switcher);
        mScreenLockIntervalPanel = findViewById(R.id.screen_lock_interval);
        mIntervalChoser = (SeekBar) findViewById(R.id.interval_choser);
        mIntervalChoser.setMax(MAX);
        mIntervalChoser.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        mIntervalValue = (TextView) findViewById(R.id.interval_value);
        // The checked-change listener is attached before setChecked below, so a change of state
        // there also shows or hides the interval panel.
        mScreenLockSwitcher.setOnCheckedChangeListener(mOnCheckedChangeListener);

        int screenLockIntervalInSecond = settingManager.getScreenLockInterval();
        if(screenLockIntervalInSecond == -1){
            mScreenLockSwitcher.setChecked(false);
        }else{
            mScreenLockSwitcher.setChecked(true);
            // setProgress fires onProgressChanged, which already sets the label. The SeekBar
            // clamps to MAX, so a system timeout of 3600 s shows, and is saved on confirm, as
            // 1800.
            mIntervalChoser.setProgress(screenLockIntervalInSecond);
        }
        // When the lock is off the slider keeps its initial position and the label reads never
        // instead of a time.
        if(screenLockIntervalInSecond == -1){
            mIntervalValue.setText(R.string.never);
        }else{
            mIntervalValue.setText(TimeFormater.formatIntervalSecond(screenLockIntervalInSecond));
        }
    }

    private final SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Fires for user drags and for setProgress calls alike, so the label tracks the slider
            // however it moves; nothing is saved until confirm.
            mIntervalValue.setText(TimeFormater.formatIntervalSecond(progress));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    private final CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked){
                mScreenLockIntervalPanel.setVisibility(View.VISIBLE);
            }else{
                // GONE also removes the panel from the layout; the slider keeps its progress while
                // hidden, so re-checking restores the earlier choice.
                mScreenLockIntervalPanel.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.confirm){
            SettingManager settingManager = new SettingManager(this);
            // Only confirm writes. Unchecked writes -1, the value this code uses for never, while
            // a progress of 0 is written as 0 seconds, which is distinct from never.
            if(mScreenLockSwitcher.isChecked()){
                settingManager.setScreenLockInterval(mIntervalChoser.getProgress());
            }else{
                settingManager.setScreenLockInterval(-1);
            }
            // The broadcast is sent after the write has returned, so anything that rereads the
            // setting on receipt sees the new value.
            Intent intent = new Intent("intent.core.screen.lock.interval.change");
            sendBroadcast(intent);
            finish();
        }else if(v.getId() == R.id.cancel){
            finish();
        }
    }
}
