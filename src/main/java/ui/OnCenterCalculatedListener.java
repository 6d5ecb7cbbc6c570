package ui;

/**
 * Listener for the centre of the face oval once it has been laid out.
 */
public interface OnCenterCalculatedListener {
}
