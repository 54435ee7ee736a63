/*
 * Carries one public, mutable boolean option that starts out false.
 */
package com.moat.analytics.mobile.trn;

public class MoatOptions {
    public boolean disableAdIdCollection = false;
}
