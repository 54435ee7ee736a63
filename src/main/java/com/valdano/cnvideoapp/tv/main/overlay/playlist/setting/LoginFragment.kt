/*
 * Shows the sign-in panel of the settings overlay and makes its one button switch between login
 * and logout. The view models are fetched in onActivityCreated, which runs after onCreateView, so
 * the click listener set in onCreateView depends on them being set before the first click.
 * LiveData observers on the auth view model then drive the provider logo, the info title and the
 * button label. A selected provider shows its cobrand image in place of the title; a null provider
 * hides the logo and shows the title again.
 */
package com.valdano.cnvideoapp.tv.main.overlay.playlist.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.valdano.cnvideoapp.common.base.setFontRes
import com.valdano.cnvideoapp.common.base.setImageUrl
import com.valdano.cnvideoapp.tv.R
import com.valdano.cnvideoapp.tv.base.BaseFragment
import com.valdano.cnvideoapp.tv.main.MainViewModel
import com.valdano.cnvideoapp.tv.main.auth.AuthViewModel
import io.reactivex.functions.Consumer

class LoginFragment : BaseFragment() {
    /**
     * Taken from the activity's ViewModelProvider, so other fragments of the same activity get
     * this same instance.
     */
    lateinit var mainViewModel: MainViewModel
    lateinit var authViewModel: AuthViewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Skipped when no activity is attached, and then both lateinit properties stay unset.
        activity?.also { activity ->
            mainViewModel = ViewModelProviders.of(activity).get(MainViewModel::class.java)
            authViewModel = ViewModelProviders.of(activity).get(AuthViewModel::class.java)

            // Logo and title visibility are always set as a pair, so exactly one of them is
            // visible after each update.
            authViewModel.selectedProviderData.observe(this, Observer {
                if (it != null) {
                    view!!.findViewById<SimpleDraweeView>(R.id.providerLogo)?.isVisible = true
                    view!!.findViewById<TextView>(R.id.authInfoTitle)?.isVisible = false
                    setImageUrl(view!!.findViewById<SimpleDraweeView>(R.id.providerLogo), it.cobrandImage, scaleType = ScalingUtils.ScaleType.FIT_CENTER)
                } else {
                    view!!.findViewById<SimpleDraweeView>(R.id.providerLogo)?.isVisible = false
                    view!!.findViewById<TextView>(R.id.authInfoTitle)?.isVisible = true
                }
            })

            authViewModel.authInfoLabelData.observe(this, Observer {
                // orEmpty maps a null label to an empty string, which clears the title instead of
                // keeping old text.
                view!!.findViewById<TextView>(R.id.authInfoTitle)?.text = it.orEmpty()
            })

            authViewModel.loginBtnLabelData.observe(this, Observer {
                view!!.findViewById<TextView>(R.id.signButton)?.text = it.orEmpty()
            })
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_login, container, false)

        setFontRes(view.findViewById<TextView>(R.id.authInfoTitle), "lubalin")
        setFontRes(view.findViewById<TextView>(R.id.signButton), "avenir_med")
        // When the user is logged in, a click logs out and calls authChanged only once the logout
        // callback fires; otherwise it starts login and does not call authChanged.
        view.findViewById<TextView>(R.id.signButton).setOnClickListener {
            if (authViewModel.isLoggedIn()) {
                authViewModel.logout(Consumer {
                    mainViewModel.authChanged()
                })
            } else {
                authViewModel.login()
            }
        }

        return view
    }
}
