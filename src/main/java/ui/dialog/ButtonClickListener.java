package ui.dialog;

/**
 * Receives clicks from every button that CommonDialog adds.
 */
public interface ButtonClickListener {
    /**
     * @param buttonId id of the clicked button
     * @return true: dialog keep showing, false: dialog dismiss
     */
    boolean onButtonClick(int buttonId);
}
