/*
 * Lets the user pick a date and a 24-hour time, then posts them as a DateTime under
 * Const.EVENT_TAG_CHOOSE_DATE_TIME and closes. The DateTime value is text of the form year-MM-dd
 * HH:mm:00.
 */
package com.draviria.kiwi.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.draviria.kiwi.R;
import com.draviria.kiwi.models.DateTime;
import com.draviria.kiwi.utils.Const;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.simple.eventbus.EventBus;

public class ChooseDateTimeActivity extends BaseActivity {

    @ViewInject(R.id.tvTitle)
    private TextView mTvTitle;
    @ViewInject(R.id.tvRight)
    private TextView mTvRight;

    @ViewInject(R.id.datePicker)
    private DatePicker mDatePicker;
    @ViewInject(R.id.timePicker)
    private TimePicker mTimePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_datetime);
        ViewUtils.inject(this);

        mTvTitle.setText(R.string.choose_datetime);
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.save);
        mTimePicker.setIs24HourView(true);
    }

    @OnClick(R.id.ivLeftIcon) private void eventBack(View v) {
        finish();
    }

    @OnClick(R.id.tvRight) private void eventClickSave(View v) {
        DateTime _dt = new DateTime();
        String _month = "";
        // DatePicker months are 0-based, so month+1 is written, and the test month+2 > 10 equals
        // month+1 > 9. For example, getMonth() 8 gives 10, which is not above 10, so "09";
        // getMonth() 9 gives 11, so "10".
        if ( mDatePicker.getMonth() + 2 > 10) {
            _month = String.valueOf(mDatePicker.getMonth() + 1);
        } else {
            _month = "0" + String.valueOf(mDatePicker.getMonth() + 1);
        }
        String _day = "";
        // Day, hour and minute get the same zero padding below 10; for example, day 7 becomes "07"
        // and minute 5 becomes "05".
        if ( mDatePicker.getDayOfMonth() > 9) {
            _day = String.valueOf(mDatePicker.getDayOfMonth());
        } else {
            _day = "0" + String.valueOf(mDatePicker.getDayOfMonth());
        }
        String _hour = "";
        if ( mTimePicker.getCurrentHour() > 9 ) {
            _hour = String.valueOf(mTimePicker.getCurrentHour());
        } else {
            _hour = "0" + mTimePicker.getCurrentHour();
        }
        String _minute = "";
        if ( mTimePicker.getCurrentMinute() > 9 ) {
            _minute = String.valueOf(mTimePicker.getCurrentMinute());
        } else {
            _minute = "0" + mTimePicker.getCurrentMinute();
        }
        // The year is written unpadded and the seconds are fixed at 00. Month index 2, day 7 and
        // 9:05 give the year followed by -03-07 09:05:00.
        _dt.setValue(mDatePicker.getYear()+"-"+_month+"-"+_day+" "+_hour+":"+_minute + ":00");

        EventBus.getDefault().post(_dt, Const.EVENT_TAG_CHOOSE_DATE_TIME);
        finish();
    }
}
