/*
 * Shows a title, a message and up to two buttons in a dialog described by a Builder. The Builder
 * only collects values; onCreate reads them when the dialog is first shown and sets visibility,
 * texts and cancel rules. A button click runs its listener and then dismisses, and dismissal runs
 * the builder's dismiss callback when one is set.
 */
package com.rendanex.base.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.TextView;

import com.rendanex.callcolor.R;

public class MessageDialog extends BaseDialog implements View.OnClickListener {
    /**
     * The same Builder object that built the dialog, so changes made to it before onCreate runs
     * still take effect.
     */
    private final Builder builder;

    /**
     * Setters return the Builder for chaining; the int overloads resolve string resources through
     * the Builder's context right away.
     */
    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private ClickListener positiveListener;
        private ClickListener negativeListener;
        private DismissCallback dismissListener;
        /**
         * Defaults: the back key cancels, touching outside does not.
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = false;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int res) {
            return setTitle(this.context.getString(res));
        }

        public Builder setPositiveButton(int res, ClickListener listener) {
            return setPositiveButton(this.context.getString(res), listener);
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(String text, ClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Each call creates a new dialog around this same Builder.
         */
        public MessageDialog build() {
            return new MessageDialog(context, this);
        }

        public Builder setMessage(int res) {
            return setMessage(this.context.getString(res));
        }

        public Builder setNegativeButton(int res, ClickListener listener) {
            return setNegativeButton(this.context.getString(res), listener);
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeButton(String text, ClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }
    }

    public MessageDialog(Context context, Builder builder) {
        super(context);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_all);
        setupWindow();

        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);

        TextView tvTitle = findViewById(R.id.mTvTitle);
        TextView tvMsg = findViewById(R.id.mTvMessage);
        AppCompatButton btnPositive = findViewById(R.id.mBtnPositive);
        AppCompatButton btnNegative = findViewById(R.id.mBtnNegative);

        // A null title or message hides its view; an empty string still shows it.
        if (builder.title == null) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(builder.title);
        }

        if (builder.message == null) {
            tvMsg.setVisibility(View.GONE);
        } else {
            tvMsg.setVisibility(View.VISIBLE);
            tvMsg.setText(builder.message);
        }

        // The positive button is always shown, falling back to the platform OK text.
        btnPositive.setText(builder.positiveText == null ? getContext().getString(android.R.string.ok) : builder.positiveText);

        // The negative button appears only when text was given; a listener alone does not show it.
        if (builder.negativeText == null) {
            btnNegative.setVisibility(View.GONE);
        } else {
            btnNegative.setVisibility(View.VISIBLE);
            btnNegative.setText(builder.negativeText);
        }

        btnPositive.setOnClickListener(this);
        btnNegative.setOnClickListener(this);

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (builder.dismissListener != null) {
                    builder.dismissListener.onDismiss();
                }
            }
        });

    }

    /**
     * The listener runs before dismiss, and dismissal happens even when no listener is set.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBtnPositive:
                if (builder.positiveListener != null)
                    builder.positiveListener.onClick(v);
                dismiss();
                break;
            case R.id.mBtnNegative:
                if (builder.negativeListener != null)
                    builder.negativeListener.onClick(v);
                dismiss();
                break;
        }
    }

    /**
     * Click callback for either button, given the clicked view.
     */
    public interface ClickListener {
        void onClick(View v);
    }

    public interface DismissCallback {
        void onDismiss();
    }

}
