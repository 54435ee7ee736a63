package com.valdano.top.player.helpers

class CollectionHelpers {
    companion object {
        /**
         * A helper that handles path based object navigation in a map.
         * i.e. `getNestedObject(someMap, "someMapProperty.childObject.childObjectName")`
         */
        fun getNestedObject(map: Map<*, *>, path: String): Any? {
            val pKeys = path.split(".")
            // Each dot-separated segment descends one map level; a missing or null intermediate
            // value ends the walk with null.
            return if (pKeys.size > 1) {
                (map[pKeys[0]]
                    ?: return null).let {
                    getNestedObject(
                        map[pKeys[0]] as Map<*, *>,
                        path.substringAfter(".")
                    )
                }
            } else {
                // Path without dots is a plain key lookup.
                map[pKeys[0]]
            }
        }
    }
}
