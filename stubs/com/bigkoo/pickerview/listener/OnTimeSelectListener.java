// Stand-in for Android-PickerView's OnTimeSelectListener (not served by Maven Central): the picked date and the view tapped.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
