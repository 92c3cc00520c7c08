package notifier;

/**
 * Listener a DrawController owner can attach (DrawController.setListener); the controller only
 * stores it.
 */
public interface Notifier {
}
