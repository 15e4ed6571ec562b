/*
 * Builds an OkDlg through a chained Builder: each setter stores a text or a listener and returns
 * the builder. create() inflates dialog_ok into a dialogStyle OkDlg, sets the yes button's text
 * and wraps its listener, shows the message in lab_message, and returns the dialog without showing
 * it. Setters take either a String or a string resource id, which is resolved through the
 * builder's Context at the time the setter is called.
 */
package com.jallalor.mtb.dialog;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.utils.CommonUtils;

public class OkDlg extends Dialog {
    public OkDlg(Context context) {
        super(context);
    }

    public OkDlg(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        /**
         * The texts default to empty strings instead of null, so the null checks in create only
         * fail when a setter was given null.
         */
        private String title = "", message = "", yesBtnText = "", noBtnText = "";
        private DialogInterface.OnClickListener yesButtonClickListener;
        private DialogInterface.OnClickListener noButtonClickListener;
        private View contentView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * getText returns a CharSequence. It is converted to a plain String, so styling markup is
         * dropped.
         */
        public Builder setMessage(int message) {
            this.message = context.getText(message).toString();
            return this;
        }

        /**
         * Like setMessage(int), the resource is resolved right away, so the Context must be valid
         * when this is called.
         */
        public Builder setTitle(int title) {
            this.title = context.getText(title).toString();
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * Stores the text and the listener together; a later call replaces both.
         */
        public Builder setNoButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
            this.noBtnText = context.getText(negativeButtonText).toString();
            this.noButtonClickListener = listener;
            return this;
        }

        public Builder setNoButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.noBtnText = negativeButtonText;
            this.noButtonClickListener = listener;
            return this;
        }

        /**
         * The listener is called only through the wrapper that create installs, and create
         * installs it only when the listener is non-null at that time.
         */
        public Builder setYesButton(int nText, DialogInterface.OnClickListener listener) {
            this.yesBtnText = context.getText(nText).toString();
            this.yesButtonClickListener = listener;
            return this;
        }

        public Builder setYesButton(String strText, DialogInterface.OnClickListener listener) {
            this.yesBtnText = strText;
            this.yesButtonClickListener = listener;
            return this;
        }

        /**
         * Every setter call must come before create, because create reads the fields only once.
         */
        public OkDlg create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final OkDlg dialog = new OkDlg(context, R.style.dialogStyle);
            View layout = inflater.inflate(R.layout.dialog_ok, null);

            // The layout is added full width and wrap-content height.
            dialog.addContentView(layout, new ActionBar.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Passes 0.8 and 0.3 for this dialog to CommonUtils.setDialogHeightAndWidth before the
            // content is set.
            CommonUtils.setDialogHeightAndWidth(dialog, context, 0.8, 0.3);
            // If a yes text is given without a listener, the button shows the text but has no
            // click handler, so tapping it does nothing.
            if (yesBtnText != null) {
                ((Button) layout.findViewById(R.id.btn_ok_yes)).setText(yesBtnText);
                if (yesButtonClickListener != null) {
                    ((Button) layout.findViewById(R.id.btn_ok_yes)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener always receives DialogInterface.BUTTON_POSITIVE as which.
                            Builder.this.yesButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {

                // if no confirm button just set the visibility to GONE
                layout.findViewById(R.id.btn_ok_yes).setVisibility(View.GONE);
            }


            // A null message leaves lab_message as the layout defines it.
            if (message != null) {
                // A separator at index 0 does not count. When both separators appear, each gets a
                // line break, so "a:b;c" becomes "a:\nb;\nc". The result is shown in lab_message.
                if (message.indexOf(":") > 0 && message.indexOf(";") > 0) {
                    message = message.replace(":", ":\n");
                    message = message.replace(";", ";\n");
                    layout.findViewById(R.id.lab_message).setVisibility(View.VISIBLE);
                    ((TextView) layout.findViewById(R.id.lab_message)).setText(message);
                } else {
                    // Any other message is shown as is. For example, "a:b" has no ';' and so gets
                    // no line breaks.
                    layout.findViewById(R.id.lab_message).setVisibility(View.VISIBLE);
                    ((TextView) layout.findViewById(R.id.lab_message)).setText(message);
                }
            }

            // The dialog is returned without being shown, so the caller must call show() on it.
            dialog.setContentView(layout);
            return dialog;
        }


    }
}
