package brisaren.commons.nss;

import brisaren.commons.nss.db.NSSinfo;
import brisaren.commons.nss.db.NSSinfoManager;
import brisaren.globall.db.BSession;
import brisaren.globall.util.JAStringFormatter;
import brisaren.jade.client.util.JadeStringUtil;
import brisaren.jade.log.JadeLogger;

/**
 * Static helpers to format, unformat, check and look up AVS and NSS numbers. The private
 * constructor prevents instances.
 */
public class NSUtil {

    public static String formatAVSNew(String avs, boolean nouveau) {
        if (!nouveau) {
            return JAStringFormatter.formatAVS(avs);
        } else {
            return formatAVSNewNum(avs);
        }
    }

    public static String formatAVSNewNum(String avs) {
        return JAStringFormatter.format(unFormatAVS(avs), "   .    .    .", ".");
    }

    public static String formatAVSUnknown(String avs) {
        // Exactly 13 characters once dots are removed is treated as an NSS. Anything else gets the
        // old AVS format. avs must not be null, since it is trimmed first.
        if (unFormatAVS(avs.trim()).length() == 13) {
            return formatAVSNewNum(avs);
        } else {
            return formatAVSNew(avs, false);
        }
    }

    public static String formatWithoutPrefixe(String avs, boolean isNNSS) {
        String avsToParse = unFormatAVS(avs);
        // The first three characters are dropped only for NSS numbers with at least three
        // characters. For example, "756.1234.5678.97" is formatted from "1234567897".
        if (isNNSS && avsToParse.length() > 2) {
            avsToParse = avsToParse.substring(3);
            return JAStringFormatter.format(avsToParse, "    .    .  ", ".");
        } else {
            return JAStringFormatter.formatAVS(avsToParse);
        }
    }

    public static NSSinfo getLineAVS(BSession newSession, String numAVS) {

        try {

            if (numAVS != null) {

                // Broker Manager
                NSSinfoManager nssMan = new NSSinfoManager();
                nssMan.setSession(newSession);

                nssMan.setForNAVS(numAVS);
                // Only the first match is used. The search tries validity "1" first and falls back
                // to "0" only when nothing is found. Mutation code "0" applies to both searches.
                nssMan.changeManagerSize(1);
                nssMan.setForCodeMutation("0");
                nssMan.setForValidite("1");

                // Recherche
                nssMan.find();

                // On récupére le NSS du manager s'il en ramenée qu'un seul
                if (nssMan.size() > 0) {
                    return nssMan.getFirstEntity();
                }

                // The same manager is reused with its other filters unchanged; only validity
                // changes.
                nssMan.setForValidite("0");

                // Recherche
                nssMan.find();

                // On récupére le NSS du manager s'il en ramenée qu'un seul
                if (nssMan.size() > 0) {
                    return nssMan.getFirstEntity();
                }

                return null;
            }
        } catch (Exception e) {
            // Any lookup failure is logged as a warning and reported as null, the same result as
            // no match or a null number.
            JadeLogger.warn(NSUtil.class, e.toString());
            return null;
        }
        return null;
    }

    public static void main(String[] args) {
    }

    /******
     * Procédure utilisé pour vérifier la clef de contrôle d'un numero nss
     * 
     * <pre>
     * 
     *         1 - Former la somme des positions 2,4,6,8,10,12
     * 
     *         2 - Multiplier le résultat de l'étape 1 par 3
     * 
     *         3 - Former la somme des positions 1,3,5,7,9,11
     * 
     *         4 - Additionner 3 et 2
     * 
     *         5 - Soustraire de la somme obtenue le plus grand multiple de 10
     * </pre>
     * 
     * @return <code>true</code> si le numero nss est valide
     */
    public static boolean nssCheckDigit(String nss) {

        int sum_step1 = 0;
        int sum_step3 = 0;
        int sum_step4 = 0;

        boolean result = false;

        // Only dots are removed, so a number containing spaces or dashes fails the length check.
        String unformattedNss = unFormatAVS(nss);

        // le numéro nss doit compter 13 chiffres
        if (unformattedNss.length() != 13) {
            return false;
        }

        // new tab of number
        int[] digit = new int[unformattedNss.length()];

        // filling the tab with the unformatted nss
        for (int i = 0; i < unformattedNss.length(); i++) {
            digit[i] = Character.getNumericValue(unformattedNss.charAt(i));
        }

        // Odd indices (positions 2 to 12) are weighted 3, and even indices 0 to 12 are weighted 1.
        // Index 12, the check digit itself, falls in the second sum, so a valid number totals a
        // multiple of 10. For "7561234567897": 5+1+3+5+7+9=30, times 3 gives 90; 7+6+2+4+6+8+7=40;
        // the total 130 is valid.
        for (int i = 1; i < digit.length; i = i + 2) {
            sum_step1 += digit[i];

        }
        sum_step1 *= 3;

        for (int i = 0; i < digit.length; i = i + 2) {
            sum_step3 += digit[i];
        }

        sum_step4 = sum_step3 + sum_step1;

        if (sum_step4 % 10 == 0) {
            result = true;
        }

        return result;
    }

    /**
     * Retourne le NNSS correspondant à partir de la BD
     * 
     * @param AVS String
     * @return String
     */
    public static String returnNNSS(BSession newSession, String AVS) {

        try {

            if (AVS != null) {

                // Broker Manager
                NSSinfoManager nssMan = new NSSinfoManager();
                nssMan.setSession(newSession);

                nssMan.setForNAVS(AVS);
                nssMan.setForCodeMutation("0");
                nssMan.setForValidite("1");
                // This uses the same two-step search as getLineAVS, validity "1" first and then
                // "0". Only the NNSS of the first entity is returned.
                nssMan.changeManagerSize(1);

                // Recherche
                nssMan.find();

                // On récupére le NNSS du manager s'il en ramenée qu'un seul
                if (nssMan.size() > 0) {
                    return nssMan.getFirstEntity().getNNSS();
                }

                nssMan.setForValidite("0");
                // Recherche
                nssMan.find();

                // On récupére le NNSS du manager s'il en ramenée qu'un seul
                if (nssMan.size() > 0) {
                    return nssMan.getFirstEntity().getNNSS();
                }

                return null;
            }
        } catch (Exception e) {
            JadeLogger.warn(NSUtil.class, e.toString());
            return null;
        }
        return null;
    }

    public static String unFormatAVS(String avs) {
        // Blank input, null included, is returned unchanged.
        if (!JadeStringUtil.isBlank(avs)) {
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < avs.length(); ++i) {
                if (avs.charAt(i) != '.') {
                    buf.append(avs.charAt(i));
                }
            }
            return buf.toString();
        } else {
            return avs;
        }
    }

    private NSUtil() {
    }
}
