package record;

/**
 * Voice-change window message payload: file path and pop-back flag.
 */
public class WindowRequest {
    public String filePath;
    public boolean popBackAfterPushIn = false;
}
