package com.cyvirix.analytics.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.cyvirix.analytics.common.NavigationBackSatck;

/**
 * Actividad base que agrega su nombre al historial de navegacion al crearse y lo quita al
 * destruirse, como pide {@link NavigationBackSatck}.
 */
public abstract class AnalyticsAppCompatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NavigationBackSatck.addItem(getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        NavigationBackSatck.removeItem(getClass().getSimpleName());
        super.onDestroy();
    }
}
