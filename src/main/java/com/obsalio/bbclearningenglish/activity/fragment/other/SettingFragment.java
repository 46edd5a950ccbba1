/*
 * Binds two switches to stored settings. Headset control is written to Preferences. Each change of
 * the reminder switch updates AlarmScheduler's flag, its preference key and the alarm itself. Both
 * switches get their starting state before the listeners are attached, so that first setChecked
 * saves nothing.
 */
package com.obsalio.bbclearningenglish.activity.fragment.other;

import android.app.AlarmManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.elearning.bbclearningenglish.R;
import com.obsalio.bbclearningenglish.activity.MainActivity;
import com.obsalio.bbclearningenglish.core.category.Categories;
import com.obsalio.bbclearningenglish.data.Preferences;
import com.obsalio.bbclearningenglish.utils.alarm.AlarmScheduler;

/**
 * Headset control and the daily reminder.
 */
public class SettingFragment extends Fragment {
	public static SettingFragment newInstance() {
		return new SettingFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_setting, container, false);
		final Preferences preferences = Preferences.getInstance(getActivity());
		final AlarmScheduler scheduler = AlarmScheduler.getInstance(getActivity());

		Switch switchHeadset = (Switch) view.findViewById(R.id.switch_headset);
		switchHeadset.setChecked(preferences.isHeadsetControlEnabled());
		switchHeadset.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				preferences.setHeadsetControlEnabled(isChecked);
			}
		});

		Switch switchReminder = (Switch) view.findViewById(R.id.switch_reminder);
		switchReminder.setChecked(scheduler.alarmEnabled);
		switchReminder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				scheduler.alarmEnabled = isChecked;
				// Saved with apply, so the write finishes in the background and the switch
				// responds at once.
				AlarmScheduler.getPreferences(scheduler.context).edit().putBoolean("PROPERTY_ALARM_ENABLED", isChecked).apply();
				AlarmManager alarmManager = scheduler.getAlarmManager();
				// Any existing alarm is cancelled first, so switching on twice never leaves two
				// alarms, and switching off stops it.
				scheduler.cancelAlarm(alarmManager);
				if (isChecked) {
					// 1000L makes the product a long, so large second counts do not overflow int.
					// For example, intervalSeconds 3600 gives 3,600,000 ms: the first firing is
					// one interval from now, then it repeats at that interval.
					long interval = 1000L * scheduler.intervalSeconds;
					scheduler.setRepeatingAlarm(alarmManager, System.currentTimeMillis() + interval, interval);
				}
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		((MainActivity) getActivity()).logScreen(Categories.getName(9994));
	}
}
