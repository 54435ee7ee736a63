package com.valdano.cnvideoapp;

import androidx.fragment.app.FragmentActivity;

/**
 * The TV-provider picker's help screen of the first phone generation (TVEAuthBaseActivity hands
 * it to the picker as its help). Its callers name only the class, so it holds nothing of its own.
 */
public class PickerHelpActivity extends FragmentActivity
{
}
