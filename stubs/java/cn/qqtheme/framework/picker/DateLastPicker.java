// Replacement for the AndroidPicker library: the date picker for a day that has passed: no day
// after today can be picked.
package cn.qqtheme.framework.picker;

import android.app.Activity;

public class DateLastPicker extends DatePicker {
    public DateLastPicker(Activity activity, int mode) {
        super(activity, mode);
    }

    @Override
    protected long maxDate() {
        return Math.min(super.maxDate(), System.currentTimeMillis());
    }
}
