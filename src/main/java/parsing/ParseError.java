/*
 * Checked exception for malformed input; malformed is a factory that passes message and cause to
 * the constructor.
 */
package parsing;

public class ParseError extends Exception {
    public ParseError(String message, Throwable cause) {
        super(message, cause);
    }

    public static ParseError malformed(String message, Throwable cause) {
        return new ParseError(message, cause);
    }
}
