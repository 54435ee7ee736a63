/*
 * Shows an offline screen whose retry button dismisses it through the activity, and only once
 * connectivity is back.
 */
package com.valdano.cnvideoapp.fragments;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valdano.cnvideoapp.CNVideoApplication;
import com.valdano.cnvideoapp.R;

public class NoInternetFragment extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View noInternetFragmentView = inflater.inflate(R.layout.fragment_no_internet, container, false);

        View retryBtn = noInternetFragmentView.findViewById(R.id.btn_retry);
        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If still offline, the tap does nothing and this screen stays up.
                if (CNVideoApplication.getCNVideoActivity().hasInternet()) {
                    CNVideoApplication.getCNVideoActivity().dismissNoInternetFragment();
                }
            }
        });

        return noInternetFragmentView;
    }
}
