/*
 * Full-screen dialog for TV provider sign-in. It shows a provider list headed STEP 1, then a web
 * view headed STEP 2, and the help page opens in that same web view. The constructors inflate the
 * layout and look up every view. onCreate checks that a provider list was supplied unless the
 * dialog was built with a URL, and setupDialog wires whichever view that mode needs. As a
 * TVEProviderLoginListener, the dialog can be driven through showWebView, navigateToUrl and
 * hideWebView.
 */
package com.valdano.cnvideoapp.tve;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valdano.android.adobe.Provider;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.adapters.ProviderListViewAdapter;
import com.valdano.cnvideoapp.data.Config;

import java.util.ArrayList;

public class TVEAuthenticationDialogOld extends Dialog implements TVEProviderLoginListener {
    private static final String TAG = "TVEAuthenticationDialog";
    private Button mHelpButton;
    private View mProgressView, mListViewContainer, mWebViewContainer;
    private TextView mHeaderTextView;
    private ListView mProviderListView;
    private WebView mProviderWebView;
    private ArrayList<Provider> mProviderList;
    private TVEDialogDismissListener mDismissListener;
    /**
     * True only after back was pressed with no help page showing; dismiss() passes it on, so the
     * listener can tell a user cancel from a close caused by hideWebView.
     */
    private boolean mUserDidDismiss = false;
    /**
     * While true, back returns from the help page to the STEP 1 state instead of closing the
     * dialog.
     */
    private boolean mHelpShowing = false;
    /**
     * Set only by the URL constructor: the provider list is then optional and never shown, and
     * mWebViewUrl loads as soon as the dialog is created.
     */
    private boolean mWebViewOnly = false;
    private String mWebViewUrl = "";

    public TVEAuthenticationDialogOld(Context context, TVEDialogDismissListener dismissListener) {
        // Views are looked up here rather than in onCreate, so getProviderWebView() already
        // returns the view before show().
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        setContentView(R.layout.dialog_tve_authentication);

        mHelpButton = (Button) findViewById(R.id.help_btn);
        mProgressView = findViewById(R.id.full_screen_progress);
        mHeaderTextView = (TextView) findViewById(R.id.header_text);
        mListViewContainer = findViewById(R.id.provider_list_view_container);
        mWebViewContainer = findViewById(R.id.provider_web_view_container);
        mProviderListView = (ListView) findViewById(R.id.provider_list_view);
        mProviderWebView = (WebView) findViewById(R.id.provider_web_view);

        mDismissListener = dismissListener;
    }

    public TVEAuthenticationDialogOld(Context context, TVEDialogDismissListener dismissListener, String url) {
        this(context, dismissListener);
        mWebViewOnly = true;
        mWebViewUrl = url;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Precondition for list mode: setProviderList must be called before show(), because
        // setupDialog hands the list straight to the adapter.
        if(mProviderList == null && !mWebViewOnly) {
            throw new IllegalStateException("Set provider list before showing this dialog.");
        }

        setupDialog();
    }

    @Override
    public void onBackPressed() {
        if(mHelpShowing) {
            mHeaderTextView.setText("STEP 1");
            mHelpButton.setVisibility(View.VISIBLE);
            mWebViewContainer.setVisibility(View.GONE);
            mProviderWebView.loadUrl("");
            mHelpShowing = false;
        } else {
            // Set before super.onBackPressed(), which cancels and then dismisses the dialog, so
            // the dismiss() override already sees true.
            mUserDidDismiss = true;
            super.onBackPressed();
        }
    }

    @Override
    public void dismiss() {
        if(mDismissListener != null) {
            mDismissListener.onDialogDissmissed(mUserDidDismiss);
        }

        // Clearing the listener after the first notice means a second dismiss() call reports
        // nothing.
        mDismissListener = null;
        super.dismiss();
    }

    public WebView getProviderWebView() {
        return mProviderWebView;
    }

    public void setProviderList(ArrayList<Provider> providerList) {
        mProviderList = providerList;
    }

    private void setupDialog() {
        mHeaderTextView.setText("STEP 1");
        mHelpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHeaderTextView.setText("HELP");
                mHelpButton.setVisibility(View.GONE);
                mWebViewContainer.setVisibility(View.VISIBLE);
                mProviderWebView.loadUrl(Config.getHelpUrl());
                mHelpShowing = true;
            }
        });

        if(mWebViewOnly) {
            showWebView();
            navigateToUrl(mWebViewUrl);
        } else {
            mProviderListView.setAdapter(new ProviderListViewAdapter(getContext(), mProviderList));
            mProviderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                    // A tap only shows the progress overlay; showWebView() hides it again.
                    mProgressView.setVisibility(View.VISIBLE);
                }
            });
        }
    }


    @Override
    public void showWebView() {
        mHeaderTextView.setText("STEP 2");
        mHelpButton.setVisibility(View.GONE);
        mListViewContainer.setVisibility(View.GONE);
        mWebViewContainer.setVisibility(View.VISIBLE);
        mProgressView.setVisibility(View.GONE);
    }

    @Override
    public void navigateToUrl(String url) {
        getProviderWebView().loadUrl(url);
    }

    @Override
    public void hideWebView() {
        // Hiding the web view closes the whole dialog; unless back was pressed first, the dismiss
        // listener receives false.
        dismiss();
    }
}
