package brisaren.jade.client.util;

/**
 * Null-safe string helpers.
 */
public final class JadeStringUtil {

    public static boolean endsWith(String text, String suffix) {
        return (text != null) && text.endsWith(suffix);
    }

    public static boolean isBlank(String text) {
        return (text == null) || (text.trim().length() == 0);
    }

    /** True when every character is one of 0 to 9; an empty or null text is not a number. */
    public static boolean isDigit(String text) {
        if (isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if ((text.charAt(i) < '0') || (text.charAt(i) > '9')) {
                return false;
            }
        }
        return true;
    }

    public static boolean isEmpty(String text) {
        return (text == null) || (text.length() == 0);
    }

    public static String removeChar(String text, char c) {
        return text.replace(String.valueOf(c), "");
    }

    /** Pads the number with zeros on the left up to the length, e.g. "1" to 3 gives "001". */
    public static String rightJustifyInteger(String number, int length) {
        StringBuilder buf = new StringBuilder(number);
        while (buf.length() < length) {
            buf.insert(0, '0');
        }
        return buf.toString();
    }

    public static boolean startsWith(String text, String prefix) {
        return (text != null) && text.startsWith(prefix);
    }

    private JadeStringUtil() {
    }
}
