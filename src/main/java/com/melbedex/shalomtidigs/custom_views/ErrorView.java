package com.melbedex.shalomtidigs.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.melbedex.shalomtidigs.R;

/**
 * Shown in place of a screen's content when it could not be loaded: a message and a Retry button
 * that calls the RetryListener.
 */
public class ErrorView extends LinearLayout {

    public interface RetryListener {
        void onRetry();
    }

    private RetryListener mRetryListener;

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.view_error, this, true);
        findViewById(R.id.error_view_retry).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRetryListener != null) {
                    mRetryListener.onRetry();
                }
            }
        });
    }

    public void setRetryListener(RetryListener retryListener) {
        mRetryListener = retryListener;
    }
}
