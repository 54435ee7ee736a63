package com.valdano.cnvideoapp.fragments;

import androidx.fragment.app.Fragment;

/**
 * The first phone generation's "About" screen, which the More menu pushes. Its caller names only
 * the class, so it holds nothing of its own.
 */
public class AboutFragment extends Fragment
{
}
