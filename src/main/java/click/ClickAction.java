package click;

/**
 * Retry action of the no-network dialog.
 */
public interface ClickAction {
    /**
     * Runs when the dialog's retry is chosen.
     */
    void onClick();
}
