package com.valdano.cnvideoapp.startup.retry

import android.app.Activity
import android.os.Bundle

import com.amazon.android.Kiwi
import com.valdano.cnvideoapp.base.DiActivity
import com.valdano.cnvideoapp.base.ViewUtils
import com.valdano.cnvideoapp.databinding.MetaInfoBinding

/**
 * Activity for showing the retry dialog
 */
class RetryDialog : DiActivity() {

    /**
     * [Activity] onCreate
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs ahead of super.onCreate, so it precedes DiActivity's own setup.
        Kiwi.onCreate(this, true)
        super.onCreate(savedInstanceState)
        val retry = MetaInfoBinding.inflate(layoutInflater)
        setContentView(retry.root)


        // style our fonts
        ViewUtils.setFontRes(retry.titleView, "tt_norms")
        ViewUtils.setFontRes(retry.subtitleView, "avenir_med")
        ViewUtils.setFontRes(retry.detailView, "avenir_med")

        // click action
        retry.detailView.setOnClickListener {
            // Back is ignored, so this tap is the only exit and always reports RESULT_OK.
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }


    /**
     * Block the back button from exiting the dialog
     */
    override fun onBackPressed() {
        //noop
    }
}
