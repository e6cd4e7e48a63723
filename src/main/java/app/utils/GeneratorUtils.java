/*
 * Builds random strings of a given length from the 52 ASCII letters or from the ten digits,
 * drawing each character independently from one shared SecureRandom.
 */
package app.utils;

import java.security.SecureRandom;

public class GeneratorUtils {
    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final String DIGITS = "0123456789";
    private static final SecureRandom random = new SecureRandom();

    /** n random letters. */
    public static String letterCreator(int n) {
        return create(LETTERS, n);
    }

    /** n random digits. */
    public static String numberCreator(int n) {
        return create(DIGITS, n);
    }

    /**
     * An n of 0 yields an empty string; a negative n makes the StringBuilder constructor throw.
     */
    private static String create(String chars, int n) {
        StringBuilder sb = new StringBuilder(n);
        for (int i = 0; i < n; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
