/*
 * Builds sedex identifier strings, either from a canton code or from a caisse and agence number,
 * and throws on invalid input; the private constructor keeps the class static-only.
 */
package brisaren.commons.sedex;

import brisaren.jade.client.util.JadeStringUtil;

public final class Utils {

    public static String computeFiscSedexId(String cantonCode) {
        if (cantonCode == null) {
            throw new NullPointerException(Utils.class.getName() + ".computeSedexId() received a null 'cantonCode' parameter.");
        }

        // Spaces are trimmed before the length check, so " vd " is accepted and yields "2-VD-5";
        // the error message still shows the untrimmed input.
        String cleanCantonCode = cantonCode.trim();
        if (cleanCantonCode.length() != 2) {
            throw new IllegalArgumentException(Utils.class.getName() + ".computeSedexId() received [" + cantonCode
                    + "] as parameter. It should have a trimmed length of 2.");
        }

        return "2-" + cleanCantonCode.toUpperCase() + "-5";
    }

    public static String computeSedexId(String noCaisse, String noAgence) {
        if (noCaisse == null) {
            throw new NullPointerException(Utils.class.getName() + ".computeSedexId() received a null 'noCaisse' parameter");
        }
        // The caisse number must be 1 to 3 digits; empty, longer or non-digit input throws instead
        // of being padded.
        if ((noCaisse.length() < 1) || (noCaisse.length() > 3) || (!JadeStringUtil.isDigit(noCaisse))) {
            throw new IllegalArgumentException(Utils.class.getName() + ".computeSedexId() received " + noCaisse
                    + " as 'noCaisse' parameter.");
        }

        String fullNoCaisse = JadeStringUtil.rightJustifyInteger(noCaisse, 3);

        // Unlike the caisse, a null, empty, over-long or non-digit agence silently falls back to
        // "000", so noAgence "1234" gives the same identifier as no agence at all.
        String fullNoAgence = "000";
        if ((noAgence != null) && (noAgence.length() > 0) && (noAgence.length() < 4) && (JadeStringUtil.isDigit(noAgence))) {
            fullNoAgence = JadeStringUtil.rightJustifyInteger(noAgence, 3);
        }

        return "6-" + fullNoCaisse + fullNoAgence + "-1";
    }

    private Utils() {
    }

}
