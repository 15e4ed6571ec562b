/*
 * A Toolbar that shows its title in a centred, single-line child view instead of the built-in
 * title. setTitle creates or reuses that view and copies the title appearance and colour from the
 * superclass's private fields by reflection. It then writes the private title field directly, so
 * super.setTitle is never called. setTitleView installs any view as the centred title, and
 * setVisibility tells an optional listener only about real changes.
 */
package com.jallalor.uilibrary.widget.support;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.jallalor.utils.reflect.FieldUtils;

/**
 * Description : 标题居中显示的Toolbar，mTitleText 通过反射赋值
 */
public class CustomToolBar extends Toolbar {

    private OnVisibilityChangeListener onVisibilityChangeListener;
    /**
     * The current centred title child. It stays null until the first non-empty title or an
     * explicit setTitleView call.
     */
    private View titleView;

    public CustomToolBar(Context context) {
        super(context);
        init(context);
    }

    public CustomToolBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called from every constructor and empty here, so subclasses can override it as a setup hook.
     */
    protected void init(Context context) {
    }

    @Override
    public void setTitle(CharSequence title) {
        // TextUtils.isEmpty treats both null and "" as empty, and both take the removal branch.
        if (!TextUtils.isEmpty(title)) {
            if (titleView != null && titleView instanceof TextView) {
                // A view removed by an earlier empty title keeps its reference but has no parent,
                // so it is attached again before its text is set.
                if (titleView.getParent() == null) {
                    setTitleView(titleView);
                }
                ((TextView) titleView).setText(title);
            } else {
                // Reached on the first title, or when the view given to setTitleView is not a
                // TextView; in that case a new TextView replaces it.
                Context context = getContext();
                TextView titleTextView = new AppCompatTextView(context);
                titleTextView.setSingleLine();
                titleTextView.setEllipsize(TextUtils.TruncateAt.END);
                titleTextView.setGravity(Gravity.CENTER);
                try {
                    int titleTextAppearance = (int) FieldUtils.readField(this, "mTitleTextAppearance");
                    int titleTextColor = (int) FieldUtils.readField(this, "mTitleTextColor");
                    // A zero value means no appearance or colour was configured, so the new
                    // TextView keeps its own defaults.
                    if (titleTextAppearance != 0) {
                        titleTextView.setTextAppearance(context, titleTextAppearance);
                    }
                    if (titleTextColor != 0) {
                        titleTextView.setTextColor(titleTextColor);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

                setTitleView(titleTextView);
            }
        } else {
            // Only detaches the view; the reference is kept, so a later non-empty title
            // re-attaches the same view.
            if (titleView != null) {
                removeView(titleView);
            }
        }
        // Also runs for empty titles, so the stored field always holds the last value passed here,
        // null included.
        try {
            //用反射直接给mTitleText赋值，不经过父类的setTitle
            FieldUtils.writeField(this, "mTitleText", title);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void setTitleView(View view) {
        // Removing the previous view first keeps at most one custom title child in the bar.
        if (titleView != null) {
            removeView(titleView);
        }
        Toolbar.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Gravity CENTER on Toolbar.LayoutParams is what centres the custom view in the bar.
        layoutParams.gravity = Gravity.CENTER;
        view.setLayoutParams(layoutParams);
        addView(view);
        titleView = view;
    }

    @Override
    public void setVisibility(int visibility) {
        // Read before the super call so the two values can be compared. VISIBLE to GONE notifies
        // with GONE, while GONE to GONE notifies nothing.
        int old = getVisibility();
        super.setVisibility(visibility);
        if (old != visibility && onVisibilityChangeListener != null) {
            onVisibilityChangeListener.onVisibilityChange(visibility);
        }
    }

    public static interface OnVisibilityChangeListener {

        void onVisibilityChange(int visibility);
    }

    public OnVisibilityChangeListener getOnVisibilityChangeListener() {
        return this.onVisibilityChangeListener;
    }

    public void setOnVisibilityChangeListener(OnVisibilityChangeListener onVisibilityChangeListener) {
        this.onVisibilityChangeListener = onVisibilityChangeListener;
    }

}
