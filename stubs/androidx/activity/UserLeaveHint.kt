// Stand-in for androidx.activity 1.9's ComponentActivity.addOnUserLeaveHintListener/
// removeOnUserLeaveHintListener (OnUserLeaveHintProvider), absent from the activity 1.2.4 in the
// pom (newer versions need a core above what Debian's aapt compiles). The listeners are kept per
// activity; an activity's onUserLeaveHint() runs them through dispatchUserLeaveHint(), as the
// newer ComponentActivity does itself.
package androidx.activity

import java.util.WeakHashMap

private val userLeaveHintListeners = WeakHashMap<ComponentActivity, MutableList<Runnable>>()

fun ComponentActivity.addOnUserLeaveHintListener(listener: Runnable) {
    userLeaveHintListeners.getOrPut(this) { mutableListOf() }.add(listener)
}

fun ComponentActivity.removeOnUserLeaveHintListener(listener: Runnable) {
    userLeaveHintListeners[this]?.remove(listener)
}

fun ComponentActivity.dispatchUserLeaveHint() {
    userLeaveHintListeners[this]?.toList()?.forEach { it.run() }
}
