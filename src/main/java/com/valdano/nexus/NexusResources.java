/*
 * Holds one raw resource id as a constant in a nested class; neither class can be instantiated.
 */
package com.valdano.nexus;

public final class NexusResources {
    private NexusResources() {
    }

    public static final class raw {
        public static final int nexus = 2131886096;

        private raw() {
        }
    }
}
