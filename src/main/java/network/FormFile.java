/*
 * Describes one upload: local file path, part filename and MIME type.
 */
package network;

public class FormFile {
    public String path;
    public String key;
    public String mediaType;
}
