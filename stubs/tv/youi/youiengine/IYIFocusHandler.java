// Stand-in for the native UI engine's IYIFocusHandler (You.i Engine): marks a platform view that
// keeps input focus away from the engine's texture view.
package tv.youi.youiengine;

public interface IYIFocusHandler {
}
