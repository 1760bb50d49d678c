// Stand-in for the unserved Android-PickerView library (com.bigkoo.pickerview): a date picker shown
// through Android's DatePickerDialog; the picked day is reported as a Date.
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private final DatePickerDialog mDialog;

    public TimePickerView(Context context, final OnTimeSelectListener listener, boolean outSideCancelable,
                          Calendar date, Calendar start, Calendar end) {
        final Calendar c = date != null ? (Calendar) date.clone() : Calendar.getInstance();
        mDialog = new DatePickerDialog(context, (view, year, month, day) -> {
            c.set(year, month, day);
            // The view passed is the DatePicker, unlike the library, which passes the view given
            // to its show call.
            if (listener != null) listener.onTimeSelect(c.getTime(), view);
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        if (start != null) mDialog.getDatePicker().setMinDate(start.getTimeInMillis());
        if (end != null) mDialog.getDatePicker().setMaxDate(end.getTimeInMillis());
        mDialog.setCanceledOnTouchOutside(outSideCancelable);
    }

    public void show() {
        mDialog.show();
    }
}
