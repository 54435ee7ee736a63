/*
 * Reads consent values from the app's default shared preferences. The key is chosen by the TCF
 * version in the optional config, or by TCF_VERSION_DEFAULT when the config is null. The
 * one-argument overloads pass a null config.
 */
package com.valdano.top.player.utils

import android.content.Context
import androidx.preference.PreferenceManager
import com.valdano.top.player.config.GDPRConfig

public object GDPRConsentUtils {
    public fun consentString(context: Context): String? = consentString(context, null)
    public fun subjectToGDPR(context: Context): String? = subjectToGDPR(context, null)

    public fun consentString(context: Context, config: GDPRConfig?): String? {
        val key: String = when (config?.consentFrameworkVersion ?: TCF_VERSION_DEFAULT) {
            TCFVersion.V1 -> GDPRConsentKeys.CONSENT_STRING_KEY.value
            TCFVersion.V2 -> GDPRConsentKeys.CONSENT_STRING_KEY_V2.value
        }

        // Returns null when nothing is stored under the chosen key.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null)
    }

    public fun subjectToGDPR(context: Context, config: GDPRConfig?): String? {
        return when (config?.consentFrameworkVersion ?: TCF_VERSION_DEFAULT) {
            TCFVersion.V1 ->
                PreferenceManager.getDefaultSharedPreferences(context)
                    .getString(GDPRConsentKeys.SUBJECT_TO_GDPR.value, SubjectToGDPROptions.UNKNOWN.value)
            TCFVersion.V2 -> {
                // V2 stores an int, and -1 marks it absent. Its text form is returned only if
                // SubjectToGDPROptions has a matching value; otherwise null comes back.
                val int = PreferenceManager.getDefaultSharedPreferences(context)
                    .getInt(GDPRConsentKeys.SUBJECT_TO_GDPR_V2.value, -1)
                val value = int.toString()
                val options = SubjectToGDPROptions.findByValue(value)
                options?.value
            }
        }
    }
}
