// Stand-in for the native UI engine's CYIActivity (You.i Engine, proprietary, native library not
// available): the activity the engine draws into. It lays out the engine's texture view in a main
// layout and pauses/resumes the engine queue with the activity; it runs no native engine.
package tv.youi.youiengine;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class CYIActivity extends Activity {
    private RelativeLayout mMainLayout;
    private CYITextureView mTextureView;
    private boolean mKeyboardShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMainLayout = new RelativeLayout(this);
        mTextureView = new CYITextureView(this);
        mMainLayout.addView(mTextureView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(mMainLayout);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CYITextureView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CYITextureView.resume();
    }

    public RelativeLayout getMainLayout() {
        return mMainLayout;
    }

    public CYITextureView getTextureView() {
        return mTextureView;
    }

    public void onKeyboardShown() {
        mKeyboardShown = true;
    }

    public void onKeyboardHidden() {
        mKeyboardShown = false;
    }

    public boolean isKeyboardShown() {
        return mKeyboardShown;
    }
}
