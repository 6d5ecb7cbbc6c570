// Stands in for a library listener that DispatchHandler implements (unidentified): told when a
// numbered state starts and stops.
package widget;

public interface StateListener {
    void onStarted(int value);

    void onStopped(int value);
}
