/*
 * Two public, non-final static strings that any class may read or reassign.
 */
package unnamed;

/**
 * The text that ShowActivity's share sends with the file.
 */
public class ShareInfo {

    public static String message = "A photo repeating into itself. ";
    public static String author = "torlerio";
}
