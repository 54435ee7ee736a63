/*
 * Turns an activity's view tree into text lines and prints them. print writes a header with the
 * class name and a finishing mark, then the lines that describe builds from the decor view.
 * describe walks depth first and skips any view that is not VISIBLE, along with its whole subtree.
 * It adds one line per view it can name, indented two spaces per level, with the id's entry name
 * in brackets when it resolves.
 */
package com.valdano.cnvideoapp

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

/** Prints what an activity's screen shows: its texts and controls, one a line, indented by depth. */
object ScreenPrinter {
    fun print(activity: Activity) {
        println("== ${activity.javaClass.name}${if (activity.isFinishing) " (finishing)" else ""}")
        describe(activity.window.decorView).forEach { println(it) }
    }

    fun describe(view: View, depth: Int = 0, out: MutableList<String> = mutableListOf()): List<String> {
        if (view.visibility != View.VISIBLE) return out
        // getResourceEntryName throws for an id not found in resources; runCatching turns that
        // into a line without a bracket.
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        // EditText and Button are TextViews, so they must be matched before the TextView branch.
        // An empty text, a non-clickable image or another non-clickable view gives null and no
        // line, but its children are still visited.
        val what = when (view) {
            is EditText -> "input \"${view.text}\""
            is Button, is CompoundButton -> "button \"${(view as TextView).text}\""
            is TextView -> if (view.text.isNotEmpty()) "text \"${view.text}\"" else null
            is ImageView -> if (view.isClickable) "image button" else null
            else -> if (view.isClickable) "control ${view.javaClass.simpleName}" else null
        }
        // At depth 2 a button with id "ok" prints as four spaces, button "text" [ok].
        if (what != null) out += "  ".repeat(depth) + what + (id?.let { " [$it]" } ?: "")
        if (view is ViewGroup) for (i in 0 until view.childCount) describe(view.getChildAt(i), depth + 1, out)
        return out
    }
}
