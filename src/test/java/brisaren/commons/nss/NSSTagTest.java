/*
 * Renders the NSS input tag against mock JSP objects and checks fragments of the HTML it writes:
 * the fixed "756." prefix field, the PopupTag script call built from the attributes, the hidden
 * fields, and the nssCheckChar call. Its first argument is 43 by default and 45 when the newnss
 * attribute or the posted nssNNSS field is "false". Other tests check escaping of a posted value
 * and that a reused handler starts afresh.
 */
package brisaren.commons.nss;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

class NSSTagTest {

    /**
     * Runs the start and end of the tag as a container would, then reads what reached the mock
     * response.
     */
    private static String render(NSSTag tag, MockHttpServletRequest request) throws Exception {
        MockPageContext page = new MockPageContext(new MockServletContext(), request);
        tag.setPageContext(page);
        tag.doStartTag();
        tag.doEndTag();
        // The page writer buffers its output, so without the flush the response could still be
        // empty when read.
        page.getOut().flush();
        return ((MockHttpServletResponse) page.getResponse()).getContentAsString();
    }

    private static NSSTag tag(String name) {
        NSSTag tag = new NSSTag();
        tag.setName(name);
        return tag;
    }

    @Test
    void rendersTheFieldsAndTheSuggestionScript() throws Exception {
        NSSTag tag = tag("nss");
        tag.setJspName("suggest.jsp");
        tag.setParams("&x=1");
        tag.setAvsAutoNbrDigit(8);
        tag.setNssAutoNbrDigit(4);
        tag.setNssMinNbrDigit(2);
        String html = render(tag, new MockHttpServletRequest());
        assertTrue(html.contains("name='nssNssPrefixe' class='' value='756.'"));
        // The suggestion URL is the jspName followed by "?like=", params pass through unchanged,
        // and the hidden partial field is named "partial" plus the tag name.
        assertTrue(html.contains(
                "new PopupTag(null,null,null,8,8,false,false,'suggest.jsp?like=','&x=1',true,'partialnss', null, 4, 2);"));
        assertTrue(html.contains("name=\"partialnss\" class=\"\" value=\"\""));
        assertTrue(html.contains("<input type='hidden' name='nssNNSS' value='true'><input type='hidden' name='nss' >"));
        assertTrue(html.contains("nssCheckChar(43, 'nss')"));
    }

    @Test
    void showsTheOldNumberByAttribute() throws Exception {
        NSSTag tag = tag("nss");
        tag.setNewnss("false");
        assertTrue(render(tag, new MockHttpServletRequest()).contains("nssCheckChar(45, 'nss')"));
    }

    @Test
    void startsTheScriptOnTheInputOfAGivenId() throws Exception {
        NSSTag tag = tag("nss");
        tag.setId("numeroSaisie");
        String html = render(tag, new MockHttpServletRequest());
        // Setting an id adds it to the visible input and makes the script initialise on that
        // element.
        assertTrue(html.contains(" id= \"numeroSaisie\" "));
        assertTrue(html.contains("partialnssPopupTag.init(document.getElementById('numeroSaisie'));"));
    }

    @Test
    void redisplaysAPostedFormEscaped() throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setParameter("partialnss", "12\"3'<");
        request.setParameter("nssNNSS", "false");
        String html = render(tag("nss"), request);
        // The posted characters " ' < come back as &quot; &#39; &lt; inside the value attribute.
        assertTrue(html.contains("value=\"12&quot;3&#39;&lt;\""));
        assertTrue(html.contains("nssCheckChar(45, 'nss')"));
    }

    @Test
    void startsAfreshWhenTheHandlerIsReused() throws Exception {
        NSSTag tag = tag("nss");
        tag.setAvsMinNbrDigit(10);
        tag.setAvsAutoNbrDigit(8);
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setParameter("partialnss", "123.45");
        request.setParameter("nssNNSS", "false");
        render(tag, request);
        tag.setName("other");
        String html = render(tag, new MockHttpServletRequest());
        // The digit settings of 10 and 8 made before the first render are no longer in effect: the
        // second render shows -1 for them, an empty value and 43, and no trace of the old name.
        assertTrue(html.contains("new PopupTag(null,null,null,-1,-1,"));
        assertTrue(html.contains("'partialother', null, -1, -1);"));
        assertTrue(html.contains("name=\"partialother\" class=\"\" value=\"\""));
        assertTrue(html.contains("nssCheckChar(43, 'other')"));
        assertFalse(html.contains("nss'"));
    }
}
