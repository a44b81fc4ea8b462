package com.cyvirix.analytics.fragments;

import android.support.v4.app.Fragment;

import com.cyvirix.analytics.common.NavigationBackSatck;

/**
 * Fragment base que reporta su nombre en la navegacion cada vez que se muestra, sin guardarlo en
 * el historial.
 */
public abstract class AnalyticsCompatFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        NavigationBackSatck.reportItem(getClass().getSimpleName());
    }
}
