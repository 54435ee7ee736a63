/*
 * Base for login prompts. Subclasses build their layout in createUI, and init then finds the login
 * button in it so callers can attach a click listener.
 */
package com.valdano.cnvideoapp.apps.go.common.video.auth;

import android.content.Context;
import android.view.View;

import com.jalsator.widget.UIComponent;
import com.valdano.cnvideoapp.R;

public abstract class AbstractUIVideoAuthenticate extends UIComponent {

    protected View m_uiLoginBtn;

    public AbstractUIVideoAuthenticate(Context context){
        super(context);
    }


    public void setLoginOnClickListener(OnClickListener value){
        m_uiLoginBtn.setOnClickListener(value);
    }

    protected abstract void createUI();


    @Override
    protected void init(){
        super.init();
        // Must run before the lookup, which expects the subclass layout to contain loginBtn.
        createUI();
        m_uiLoginBtn = findViewById(R.id.loginBtn);
    }



}
