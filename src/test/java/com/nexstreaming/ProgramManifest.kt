package com.nexstreaming

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.w3c.dom.Element
import java.io.File
import javax.xml.parsers.DocumentBuilderFactory

/**
 * A program's own manifest (src/main/<program>/AndroidManifest.xml, beside the phone app's): its
 * launcher activity and theme, so that a start can open the program as its launcher would,
 * without Robolectric's manifest setting.
 */
class ProgramManifest(path: String) {
    private val root: Element = DocumentBuilderFactory.newInstance().apply { isNamespaceAware = true }
        .newDocumentBuilder().parse(File(path)).documentElement
    private val app = root.getElementsByTagName("application").item(0) as Element

    val launcher: String = (0 until app.getElementsByTagName("activity").length)
        .map { app.getElementsByTagName("activity").item(it) as Element }
        .first { a -> (0 until a.getElementsByTagName("category").length).any {
            (a.getElementsByTagName("category").item(it) as Element).getAttributeNS(NS, "name") == "android.intent.category.LAUNCHER" } }
        .getAttributeNS(NS, "name")

    /** The resource id of the application's theme (0 if none). */
    val theme: Int get() {
        val ref = app.getAttributeNS(NS, "theme").removePrefix("@")
        if (ref.isEmpty()) return 0
        val (qualifiedType, name) = ref.split("/", limit = 2)
        val pkg = if (qualifiedType.contains(":")) qualifiedType.substringBefore(":") else RuntimeEnvironment.getApplication().packageName
        return RuntimeEnvironment.getApplication().resources.getIdentifier(name, qualifiedType.substringAfter(":"), pkg)
    }

    fun launchIntent(): Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setComponent(ComponentName(RuntimeEnvironment.getApplication(), launcher))

    /** Builds and sets up the activity an intent names, in this program's theme, and lets its looper run. */
    fun <T : Activity> open(intent: Intent): ActivityController<T> {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<T>
        val controller = Robolectric.buildActivity(type, intent)
        if (theme != 0) controller.get().setTheme(theme)
        controller.setup()
        idle()
        return controller
    }

    companion object {
        const val NS = "http://schemas.android.com/apk/res/android"

        fun idle() = repeat(8) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250)) }
    }
}
