// Replacement for the AndroidPicker library: the date picker for a day to come: no day before today
// can be picked.
package cn.qqtheme.framework.picker;

import android.app.Activity;

public class DateFuturePicker extends DatePicker {
    public DateFuturePicker(Activity activity, int mode) {
        super(activity, mode);
    }

    @Override
    protected long minDate() {
        return Math.max(super.minDate(), System.currentTimeMillis() - 1000);
    }
}
