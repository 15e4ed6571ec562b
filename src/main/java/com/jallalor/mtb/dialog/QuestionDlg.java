/*
 * Provides a yes/no question dialog assembled through a nested builder. The builder collects the
 * message, button texts and DialogInterface click listeners. create then inflates dialog_question
 * in the dialogStyle theme and sizes it through CommonUtils. It wires each button to forward
 * clicks with the dialog and BUTTON_NEGATIVE or BUTTON_POSITIVE, and puts the message in
 * lab_message. create returns the dialog without showing it, so the caller must call show.
 */
package com.jallalor.mtb.dialog;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.utils.CommonUtils;

public class QuestionDlg extends Dialog {

    public QuestionDlg(Context context) {
        super(context);
    }

    public QuestionDlg(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Every string field starts as an empty string, so the null checks in create hide a button or
     * skip the message only when a caller explicitly passes null to a String setter.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String yesBtnText;
        private String noBtnText;
        private OnClickListener yesButtonClickListener;
        private OnClickListener noButtonClickListener;
        private View contentView;
        public Builder(Context context) {
            this.context = context;
            title = "";
            message = "";
            yesBtnText = "";
            noBtnText = "";
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Resolves the string resource at once through context.getText; an unknown id throws
         * Resources.NotFoundException.
         */
        public Builder setMessage(int message) {
            this.message = context.getText(message).toString();
            return this;
        }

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
         * Text and listener are stored together; a later call to either overload replaces both.
         */
        public Builder setNoButton(int negativeButtonText, OnClickListener listener) {
            this.noBtnText = context.getText(negativeButtonText).toString();
            this.noButtonClickListener = listener;
            return this;
        }

        public Builder setNoButton(String negativeButtonText, OnClickListener listener) {
            this.noBtnText = negativeButtonText;
            this.noButtonClickListener = listener;
            return this;
        }
        
        public Builder setYesButton(int nText, OnClickListener listener) {
            this.yesBtnText = context.getText(nText).toString();
            this.yesButtonClickListener = listener;
            return this;
        }

        public Builder setYesButton(String strText, OnClickListener listener) {
            this.yesBtnText = strText;
            this.yesButtonClickListener = listener;
            return this;
        }

        @SuppressWarnings("deprecation") 
        public QuestionDlg create() {
        	LayoutInflater inflater = (LayoutInflater) context
        			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	
           final QuestionDlg dialog = new QuestionDlg(context, R.style.dialogStyle);
           View layout = inflater.inflate(R.layout.dialog_question, null);
            // The layout is added with full width and wrapped height; FILL_PARENT is the
            // deprecated constant that the method's suppression covers.
            dialog.addContentView(layout, new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));

            // Sizes the dialog through CommonUtils with the fractions 0.8 and 0.3, before the
            // button and message contents are filled.
            CommonUtils.setDialogHeightAndWidth(dialog, context, 0.8, 0.3);
            // set the no button
            
            if (noBtnText != null) {
                ((Button) layout.findViewById(R.id.btn_no))
                        .setText(noBtnText);
                // Without a listener the button is still shown with its text, but it gets no click
                // handler here.
                if (noButtonClickListener != null) {
                    ((Button) layout.findViewById(R.id.btn_no))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // Clicking does not dismiss the dialog; the listener receives
                                    // the dialog so that it can call dismiss itself.
                                    noButtonClickListener.onClick(
                                            dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                // 如果不设置取消按钮，则去掉按钮
                layout.findViewById(R.id.btn_no).setVisibility(View.GONE);
            }

            // Same rules as the no button, but clicks are reported as BUTTON_POSITIVE.
            if (yesBtnText != null) {
                ((Button) layout.findViewById(R.id.btn_yes))
                        .setText(yesBtnText);
                if (yesButtonClickListener != null) {
                    ((Button) layout.findViewById(R.id.btn_yes))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    yesButtonClickListener
                                            .onClick(
                                                    dialog,
                                                    DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.btn_yes).setVisibility(
                        View.GONE);
            }
            // set the content message
            if (message != null) {
            	
            	// Reformatting applies only when both a colon and a semicolon occur after the
            	// first character, since indexOf must exceed 0; ":a;b" or a message with no
            	// semicolon takes the plain branch.
            	if(message.indexOf(":")>0 && message.indexOf(";")>0)
            	{
            		// For example "a:1;b:2" becomes "a:\n1;\nb:\n2". The result is stored back
            		// into the builder field and shown in the message label.
            		message = message.replace(":", ":\n");
                	message = message.replace(";", ";\n");
                	layout.findViewById(R.id.lab_message).setVisibility(
                        						View.VISIBLE);
                	((TextView) layout.findViewById(R.id.lab_message)).setText(message);
            	}
            	else
            	{
            		// Both branches make lab_message visible; they differ only in the text.
            		layout.findViewById(R.id.lab_message).setVisibility(
            				View.VISIBLE);

            		((TextView) layout.findViewById(R.id.lab_message)).setText(message);
                   }
                
            }
            // The same inflated layout, with its texts and listeners, becomes the window content;
            // the dialog is returned unshown.
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
