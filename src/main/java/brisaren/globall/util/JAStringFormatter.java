package brisaren.globall.util;

import brisaren.jade.client.util.JadeStringUtil;

/**
 * Formats a value through a mask.
 */
public final class JAStringFormatter {

    /**
     * Each blank of the mask takes the next character of the value, a mask character found in
     * literals is written as it is, and the rest of the value follows once the mask is used up.
     * "7561234567897" with "   .    .    ." gives "756.1234.5678.97".
     */
    public static String format(String value, String mask, String literals) {
        StringBuilder buf = new StringBuilder();
        int next = 0;
        for (int i = 0; (i < mask.length()) && (next < value.length()); i++) {
            char c = mask.charAt(i);
            buf.append(literals.indexOf(c) >= 0 ? c : value.charAt(next++));
        }
        return buf.append(value.substring(next)).toString();
    }

    /** An old 11-digit AVS number, with or without dots, as 123.45.678.901. */
    public static String formatAVS(String avs) {
        return format(JadeStringUtil.removeChar(avs, '.'), "   .  .   .", ".");
    }

    private JAStringFormatter() {
    }
}
