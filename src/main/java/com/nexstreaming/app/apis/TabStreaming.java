/*
 * Builds, in code, a text field and a Play button stacked vertically; pressing Play starts the
 * subtitle player with whatever was typed.
 */
package com.nexstreaming.app.apis;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

/** The streaming tab: plays the URL typed in (SubtitleChangeActivity, "theSimpleUrl"). */
public class TabStreaming extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText url = new EditText(getActivity());
        // The hint only shows while the field is empty and is never part of getText, so an
        // untouched field sends an empty string.
        url.setHint("http://");
        Button play = new Button(getActivity());
        play.setText("Play");
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SubtitleChangeActivity.class);
                // The text is read when Play is clicked, not when the view is built, and it is
                // passed on exactly as typed.
                intent.putExtra("theSimpleUrl", url.getText().toString());
                startActivity(intent);
            }
        });
        layout.addView(url);
        layout.addView(play);
        return layout;
    }
}
