/*
 * Integer resource identifiers for icon size and padding, held as constants in a class that cannot
 * be instantiated.
 */
package app.resources;

public final class ResourceIds {
    public static final int iconPadding = 2131165344;
    public static final int iconSize = 2131165343;

    private ResourceIds() {
    }
}
