/*
 * Checked exception the patch manager throws when a patch cannot be verified, read or copied.
 */
package cn.dalderel.nuwa;

/**
 * A patch could not be installed; the message says why.
 */
public class NuwaException extends Exception {

    public NuwaException(String message) {
        super(message);
    }

    public NuwaException(String message, Throwable cause) {
        super(message, cause);
    }
}
