/*
 * An activity that only inflates the activity_auth_proxy layout when created and holds no logic of
 * its own.
 */
package com.valdano.cnvideoapp.tv.main.auth

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.valdano.cnvideoapp.tv.R

class AuthProxyActivity : AppCompatActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth_proxy)
    }
}
