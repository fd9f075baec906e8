package com.melbedex.shalomtidigs.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.melbedex.shalomtidigs.R;

/**
 * Only inflates its layout, and no data is read from the intent.
 */
public class RelatedArticlesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_related_articles);
    }
}
