package com.valdano.cnvideoapp;

import androidx.fragment.app.FragmentActivity;

/**
 * The TV-provider picker's intro screen of the first phone generation (TVEAuthBaseActivity
 * hands it to the picker as its intro). Its callers name only the class, so it holds nothing of
 * its own; closed, it returns "cancelled" and the picker is not opened.
 */
public class PickerGetStartedActivity extends FragmentActivity
{
}
