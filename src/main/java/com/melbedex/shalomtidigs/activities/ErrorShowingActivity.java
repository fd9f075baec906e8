/*
 * Builds the crash screen from a CrashConfig read out of the launching Intent by
 * CrashReportingClass. The config decides whether the main button restarts the app into the
 * configured activity or closes it, whether a details button opens a dialog with the full error
 * text, and which drawable is shown. The same intent is read again each time details are shown or
 * copied, so the dialog and the clipboard copy always carry identical text.
 */
package com.melbedex.shalomtidigs.activities;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.custom_views.CrashReportingClass;
import com.melbedex.shalomtidigs.utils.CrashConfig;
import com.melbedex.shalomtidigs.utils.Utils;

/**
 * Shows the crash screen with options to restart or close the app and to view the error details.
 */
public class ErrorShowingActivity extends AppCompatActivity {

    /**
     * Error description label; in this class it only receives the Poppins typeface at the end of
     * onCreate.
     */
    TextView descError;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fall back to an AppCompat theme when the current theme lacks the checked AppCompat attribute
        TypedArray ta = obtainStyledAttributes(R.styleable.AppCompatTheme);
        if (!ta.hasValue(117)) {
            setTheme(R.style.Theme_AppCompat_Light_DarkActionBar);
        }
        // setTheme has to run before setContentView for the fallback theme to apply to the
        // inflated layout.
        ta.recycle();
        setContentView(R.layout.activity_error_showing);
        // Either branch requests portrait, so the crash screen stays portrait on every device
        // size.
        if (Utils.isLargeDevice(getBaseContext())){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        Button restartButton = findViewById(R.id.crashReportingClass_restart_button);
        restartButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-Regular.ttf"));

        // A null config means the intent carried none; then neither button below gets a click
        // listener and the image keeps its layout default.
        final CrashConfig config = CrashReportingClass.getConfigFromIntent(getIntent());
        if (config != null) {
            // Restart is offered only when the config enables it and names an activity to restart
            // into; otherwise the button keeps its layout text and closes the app instead.
            if (config.isShowRestartButton() && config.getRestartActivityClass() != null) {
                restartButton.setText(R.string.crashReportingClass_restart_app);
                restartButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CrashReportingClass.restartApplication(ErrorShowingActivity.this, config);
                    }
                });
            } else {
                restartButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CrashReportingClass.closeApplication(ErrorShowingActivity.this, config);
                    }
                });
            }
        }

        Button moreInfoButton = (Button) findViewById(R.id.crashReportingClass_more_info_button);
        if (config != null) {
            if (config.isShowErrorDetails()) {
                moreInfoButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The dialog is built afresh on each click; the positive button's null
                        // listener just dismisses it.
                        final AlertDialog dialog = new AlertDialog.Builder(ErrorShowingActivity.this)
                                .setTitle(R.string.crashReportingClass_error_details_title)
                                .setMessage(CrashReportingClass.getAllErrorDetailsFromIntent(ErrorShowingActivity.this, getIntent()))
                                .setPositiveButton(R.string.crashReportingClass_error_details_close, null)
                                .setNeutralButton(R.string.crashReportingClass_error_details_copy, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        copyErrorToClipboard();
                                        Toast.makeText(ErrorShowingActivity.this, R.string.crashReportingClass_error_details_copied, Toast.LENGTH_SHORT).show();
                                    }
                                })
                                .show();

                        // Resize the message text of the dialog
                        TextView textView = dialog.findViewById(android.R.id.message);
                        // The message view can only be found after show() has created the dialog,
                        // hence the order; the dimension is already in pixels, so it is applied
                        // with COMPLEX_UNIT_PX.
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.crashReportingClass_error_details_text_size));

                    }

                });
            } else {
                // With error details disabled the button is removed from the layout, not just made
                // invisible.
                moreInfoButton.setVisibility(View.GONE);
            }
        }

        Integer drawableResId = null;
        if (config != null) {
            // The boxed Integer lets null mean keep the image defined in the layout.
            drawableResId = config.getErrorDrawable();
        }

        ImageView imageView = findViewById(R.id.crashReportingClass_image);
        if (drawableResId != null) {
            imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), drawableResId, getTheme()));
        }


        descError = findViewById(R.id.descError);
        descError.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-Regular.ttf"));
    }

    /**
     * Copies the dialog's error text as plain text under a labelled clip; if the clipboard service
     * is unavailable nothing is copied, though the caller still shows the copied toast.
     */
    private void copyErrorToClipboard() {
        String errorInformation = CrashReportingClass.getAllErrorDetailsFromIntent(ErrorShowingActivity.this, getIntent());
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            ClipData clip = ClipData.newPlainText(getString(R.string.crashReportingClass_error_details_clipboard_label), errorInformation);
            clipboard.setPrimaryClip(clip);
        }
    }

}
