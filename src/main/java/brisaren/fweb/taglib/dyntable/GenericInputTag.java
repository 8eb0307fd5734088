/*
 * Base tag holding an input field's name and value attributes for the tags that extend it; name
 * starts as null, value as an empty string.
 */
package brisaren.fweb.taglib.dyntable;

import javax.servlet.jsp.tagext.TagSupport;

/**
 * Base of the input tags: the field's name and value.
 */
public class GenericInputTag extends TagSupport {

    private static final long serialVersionUID = 1L;

    private String name;

    private String value = "";

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setName(String newName) {
        name = newName;
    }

    public void setValue(String newValue) {
        value = newValue;
    }
}
