/*
 * Checks the sedex id builders and the inputs they reject.
 */
package brisaren.commons.sedex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class UtilsTest {

    @Test
    void buildsSedexIds() {
        // The code is zero-padded to three digits ("106"), the second value to three ("012"), and
        // both go between "6-" and "-1".
        assertEquals("6-106012-1", Utils.computeSedexId("106", "12"));
        // A second value that is null, not digits or longer than three is replaced by "000".
        assertEquals("6-001000-1", Utils.computeSedexId("1", null));
        assertEquals("6-001000-1", Utils.computeSedexId("1", "1a"));
        assertEquals("6-001000-1", Utils.computeSedexId("1", "1234"));
        // The canton code is trimmed and upper-cased.
        assertEquals("2-VD-5", Utils.computeFiscSedexId(" vd "));
    }

    @Test
    void rejectsBadCodes() {
        assertThrows(NullPointerException.class, () -> Utils.computeSedexId(null, "1"));
        assertThrows(IllegalArgumentException.class, () -> Utils.computeSedexId("1234", "1"));
        assertThrows(IllegalArgumentException.class, () -> Utils.computeSedexId("1a", "1"));
        assertThrows(NullPointerException.class, () -> Utils.computeFiscSedexId(null));
        assertThrows(IllegalArgumentException.class, () -> Utils.computeFiscSedexId("vda"));
    }
}
