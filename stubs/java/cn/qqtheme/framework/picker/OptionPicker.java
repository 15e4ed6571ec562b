// Replacement for the AndroidPicker library: a dialog at the bottom of the screen that lists the
// options; tapping one closes it and hands the option to the listener.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;

import java.util.List;

public class OptionPicker {
    public interface OnOptionPickListener {
        void onOptionPicked(String option);
    }

    private final Activity activity;
    private final String[] options;
    private int width, height;
    private int offset;
    private OnOptionPickListener listener;

    public OptionPicker(Activity activity, List<String> options) {
        this.activity = activity;
        this.options = options.toArray(new String[0]);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Kept for the wheel it stands for; the list shows as many rows as its height holds. */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        AlertDialog dialog = new AlertDialog.Builder(activity).setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) listener.onOptionPicked(options[which]);
            }
        }).setNegativeButton("取消", null).show();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        if (width > 0 && height > 0) dialog.getWindow().setLayout(width, height);
    }
}
