/*
 * Checks the NSS number helpers: dotted forms for 13-digit new and 11-digit old numbers whatever
 * dots the input already has, the form without the 756 prefix, unformatting and the check digit.
 */
package brisaren.commons.nss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class NSUtilTest {

    @Test
    void formatsAndUnformatsNumbers() {
        assertEquals("756.1234.5678.97", NSUtil.formatAVSNew("7561234567897", true));
        assertEquals("123.45.678.901", NSUtil.formatAVSNew("12345678901", false));
        assertEquals("756.1234.5678.97", NSUtil.formatAVSNewNum("756.1234567897"));
        // formatAVSUnknown chooses the pattern itself: 13 digits give the new form, and 11 digits
        // with stray dots give the old one.
        assertEquals("756.1234.5678.97", NSUtil.formatAVSUnknown("7561234567897"));
        assertEquals("123.45.678.901", NSUtil.formatAVSUnknown("123.45678901"));
        assertEquals("1234.5678.97", NSUtil.formatWithoutPrefixe("756.1234.5678.97", true));
        assertEquals("123.45.678.901", NSUtil.formatWithoutPrefixe("12345678901", false));
        assertEquals("7561234567897", NSUtil.unFormatAVS("756.1234.5678.97"));
        assertNull(NSUtil.unFormatAVS(null));
    }

    @Test
    void formatsAShortNumberWithoutTrailingDots() {
        // Five digits fill only the first groups, and no dots follow the last digit.
        assertEquals("756.12", NSUtil.formatAVSNewNum("75612"));
    }

    @Test
    void checksTheControlDigit() {
        assertTrue(NSUtil.nssCheckDigit("756.1234.5678.97"));
        assertFalse(NSUtil.nssCheckDigit("756.1234.5678.98"));
        // Both a wrong last digit and a 12-digit number fail the check.
        assertFalse(NSUtil.nssCheckDigit("756.1234.5678.9"));
    }
}
