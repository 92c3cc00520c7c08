/*
 * Carries one permission answer: its request code, the permissions asked for and a grant result
 * for each.
 */
package permission;

public class PermissionResult {
    public int requestCode;
    public String[] permissions;
    public int[] grantResults;
}
