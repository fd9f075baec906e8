/*
 * Builds a toast whose view is a centred TextView on a rounded GradientDrawable. The Builder only
 * collects values. build hands it to the private constructor, which creates the view and the Toast
 * at once, so later Builder changes do not reach an already built toast. show then displays it.
 * Colours left unset stay 0, which is fully transparent.
 */
package com.melbedex.shalomtidigs.custom_views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.melbedex.shalomtidigs.utils.Utils;

/**
 * A Toast whose text sits on a rounded background of a chosen colour, with a stroke in the text
 * colour. Made with StyleableToast.Builder.
 */
public class StyleableToast {

    /**
     * Created once in the constructor and shown again by every call to show.
     */
    private final Toast mToast;

    private StyleableToast(Builder builder) {
        Context context = builder.mContext;
        TextView textView = new TextView(context);
        textView.setText(builder.mText);
        textView.setTextColor(builder.mTextColor);
        textView.setGravity(Gravity.CENTER);
        if (builder.mTypeface != null) {
            textView.setTypeface(builder.mTypeface);
        }
        int padding = Utils.dpToPx(12, context.getResources());
        // Horizontal padding is twice the vertical padding: 24 dp at the sides and 12 dp above and
        // below.
        textView.setPadding(padding * 2, padding, padding * 2, padding);

        GradientDrawable background = new GradientDrawable();
        background.setColor(builder.mBackgroundColor);
        background.setCornerRadius(Utils.dpToPx(24, context.getResources()));
        // The stroke width is given in dp and converted here. Its colour is the text colour, so
        // the outline always matches the text.
        background.setStroke(Utils.dpToPx(builder.mStrokeWidth, context.getResources()), builder.mTextColor);
        textView.setBackground(background);

        mToast = new Toast(context);
        mToast.setDuration(builder.mDuration);
        mToast.setView(textView);
    }

    public void show() {
        mToast.show();
    }

    public static class Builder {

        private final Context mContext;
        /**
         * Stays a short toast when duration is never called.
         */
        private int mDuration = Toast.LENGTH_SHORT;
        private String mText;
        private int mTextColor;
        private int mStrokeWidth;
        /**
         * Null keeps the TextView's default typeface.
         */
        private Typeface mTypeface;
        private int mBackgroundColor;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder duration(int duration) {
            mDuration = duration;
            return this;
        }

        public Builder text(String text) {
            mText = text;
            return this;
        }

        public Builder textColor(int textColor) {
            mTextColor = textColor;
            return this;
        }

        public Builder strokeWidth(int strokeWidth) {
            mStrokeWidth = strokeWidth;
            return this;
        }

        public Builder typeface(Typeface typeface) {
            mTypeface = typeface;
            return this;
        }

        public Builder backgroundColor(int backgroundColor) {
            mBackgroundColor = backgroundColor;
            return this;
        }

        /**
         * Each call builds a new toast from the current values, so one Builder can produce several
         * toasts that differ.
         */
        public StyleableToast build() {
            return new StyleableToast(this);
        }
    }
}
