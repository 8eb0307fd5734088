/*
 * Renders a Swiss social-security-number input as a JSP tag: a read-only country-prefix box, a
 * script that defines change and failure callbacks and a PopupTag object, the editable
 * partial-number field wired to that object and to page-level nss* functions, hidden fields for
 * the new-format flag and the full number, and a closing script that picks the old or new layout.
 * Attributes arrive through the public setters before doEndTag, which can first overwrite the
 * value and format flag from the previous request's "partial<name>" and "<name>NNSS" parameters.
 * All output happens in doEndTag, which then restores every field to its default so the next use
 * of the same handler instance starts clean.
 */
package brisaren.commons.nss;

import brisaren.fweb.taglib.dyntable.GenericInputTag;
import brisaren.globall.api.BrisarenSystem;
import brisaren.jade.client.util.JadeStringUtil;

import java.rmi.RemoteException;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;

public class NSSTag extends GenericInputTag {

    private static final long serialVersionUID = 1L;

    /**
     * Shown before the partial field, followed by a dot, in the read-only prefix box;
     * setPrefixePays refuses empty input, so this default stays unless a non-empty prefix is
     * given.
     */
    private String prefixePays = "756";

    private String anchor;

    private String jspName = "";

    private boolean forceSelection = false;

    private String cssclass = "";

    private String params = "";

    private String onChange = "";

    private boolean useUpDownKeys = true;

    /**
     * A value of -1 means unset; doEndTag derives avsMinNbrDigit from avsAutoNbrDigit when that
     * one is set.
     */
    private int avsMinNbrDigit = -1;

    private int avsAutoNbrDigit = -1;

    private int nssMinNbrDigit = -1;

    private int nssAutoNbrDigit = -1;

    private boolean validateOnChange = false;

    private String onFailure = "";

    private String tabindex = "";

    private String id = "";

    /**
     * Only the exact strings "true" and "false" are decisive in isOldAvs; anything else, including
     * empty or null, defers to the application property.
     */
    private String newnss = "";

    /** flag pour indiquer si l'on doit charger les valeurs depuis la page ou non */
    boolean loadValuesFromRequest = true;

    private String getAnchor() {
        return anchor;
    }

    private int getAvsAutoNbrDigit() {
        return avsAutoNbrDigit;
    }

    private int getAvsMinNbrDigit() {
        return avsMinNbrDigit;
    }

    private String getClassName() {
        return cssclass;
    }

    private String getJspName() {
        return jspName;
    }

    private String getNewnss() {
        return newnss;
    }

    private int getNssAutoNbrDigit() {
        return nssAutoNbrDigit;
    }

    private int getNssMinNbrDigit() {
        return nssMinNbrDigit;
    }

    private String getOnChange() {
        return onChange;
    }

    private String getOnFailure() {
        return onFailure;
    }

    private String getParams() {
        return params;
    }

    private String getTabindex() {
        return tabindex;
    }

    private boolean isForceSelection() {
        return forceSelection;
    }

    private boolean isLoadValuesFromRequest() {
        return loadValuesFromRequest;
    }

    /**
     * Check the newnss value and default jade property and returns a boolean that indicates if we want to
     * display the old avs or the new one.
     * 
     * @return true if we want to display the old avs
     */
    private boolean isOldAvs() {
        // Precedence: the tag's own newnss value first, then the FRAMEWORK property
        // "nsstag.defaultdisplay.newnss", and finally the old layout. For example, newnss "" with
        // the property "true" gives false, while a missing property or any exception while reading
        // it gives true.
        String appValue = getNewnss();
        if ("false".equals(appValue)) {
            return true;
        } else if ("true".equals(appValue)) {
            return false;
        } else {
            try {
                // il n'y a pas eu de valeur
                appValue = BrisarenSystem.getApplication("FRAMEWORK").getProperty("nsstag.defaultdisplay.newnss");
                if ("false".equals(appValue)) {
                    return true;
                } else if ("true".equals(appValue)) {
                    return false;
                } else {
                    // on ne trouve pas de bonne valeur, on choisit l'ancienne
                    // par defaut.
                    return true;
                }
            } catch (RemoteException e) {
                return true;
            } catch (Exception e) {
                return true;
            }
        }
    }

    private boolean isUseUpDownKeys() {
        return useUpDownKeys;
    }

    private boolean isValidateOnChange() {
        return validateOnChange;
    }

    // doit reinitialiser toutes les valeurs de la tag
    private void resetAllValues() {
        // Each field goes back to the same value its declaration gives, so a reused handler
        // behaves like a new one; a field added to the tag must also be reset here.
        prefixePays = "756";
        anchor = null;
        jspName = "";
        forceSelection = false;
        cssclass = "";
        params = "";
        onChange = "";
        useUpDownKeys = true;
        avsMinNbrDigit = -1;
        avsAutoNbrDigit = -1;
        nssMinNbrDigit = -1;
        nssAutoNbrDigit = -1;
        validateOnChange = false;
        onFailure = "";
        tabindex = "";
        id = "";
        newnss = "";
        loadValuesFromRequest = true;
        // Goes through the overriding setValue, which accepts "" (it filters only null and
        // "null"), so the inherited value really is cleared.
        setValue("");
    }

    private void setAnchor(String newAnchor) {
        anchor = newAnchor;
    }

    private void setValuesFromRequest() {
        // These parameter names match what doEndTag emits: the partial field is "partial" plus the
        // name, and the hidden flag is the name plus "NNSS".
        String oldNewStatusName = getName() + "NNSS";
        String partialValueName = "partial" + getName();
        ServletRequest req = pageContext.getRequest();
        String oldNewStatus = req.getParameter(oldNewStatusName);

        String partialValue = req.getParameter(partialValueName);

        // With no partial value in the request, nothing is taken from it, not even the format
        // flag, so the tag attributes stay in force.
        if (JadeStringUtil.isBlank(partialValue)) {
            return;
        }

        // When the request comes from a form this tag rendered, this parameter is the hidden field
        // whose value is 'true', so isOldAvs then chooses the new layout; a null here leads
        // isOldAvs to the application property.
        setNewnss(oldNewStatus);
        setValue(partialValue);
    }

    // echappe les caracteres speciaux HTML d'une valeur placee dans un attribut
    private static String escapeHtml(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder buf = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&':
                    buf.append("&amp;");
                    break;
                case '<':
                    buf.append("&lt;");
                    break;
                case '>':
                    buf.append("&gt;");
                    break;
                case '"':
                    buf.append("&quot;");
                    break;
                case '\'':
                    buf.append("&#39;");
                    break;
                default:
                    buf.append(c);
            }
        }
        return buf.toString();
    }

    /**
     * @see javax.servlet.jsp.tagext.Tag#doEndTag()
     */
    public int doEndTag() throws JspException {
        // Runs before any output, so a non-blank partial value from the request replaces any value
        // set through the tag attribute.
        if (isLoadValuesFromRequest()) {
            setValuesFromRequest();
        }

        try {
            String NNSSTagName = getName() + "NNSS";
            String partialNNSSTagName = "partial" + getName();

            // When no anchor is given, it defaults to the partial field's name; it is printed with
            // dots removed, like the other generated JavaScript names.
            if ((getAnchor() == null) || getAnchor().equals("")) {

                setAnchor(partialNNSSTagName);

            }

            // Keeps the minimum digit count no larger than the auto count, e.g. auto 5 and minimum
            // 8 give a minimum of 5; an auto count of -1 leaves the minimum as it is.
            if ((getAvsAutoNbrDigit() != -1) && (getAvsMinNbrDigit() > getAvsAutoNbrDigit())) {

                setAvsMinNbrDigit(getAvsAutoNbrDigit());

            }

            // An unset minimum (-1) takes the auto count, e.g. minimum -1 and auto 6 give 6, so
            // both arguments passed to PopupTag are real counts whenever auto is set.
            if ((getAvsMinNbrDigit() == -1) && (getAvsAutoNbrDigit() != -1)) {

                setAvsMinNbrDigit(getAvsAutoNbrDigit());

            }

            // The prefix box is disabled, and under HTML form rules disabled fields are not
            // submitted, so only the partial and hidden fields reach the request.
            pageContext
                    .getOut()
                    .print(
                            "<input tabindex='-1' type='text' size='3' maxLength='3' style='text-align: right'  name='"
                                    + getName()
                                    + "NssPrefixe' class='"
                                    + getClassName()
                                    + "' value='"
                                    + getPrefixePays()
                                    + ".' readonly='readonly' disabled='disabled' title='Préfixe NSS'>");

            // Dots are removed from the partial name to form JavaScript identifiers, e.g. a name
            // "t.nss" gives partial "partialt.nss" and the variable partialtnssPopupTag; the
            // callbacks and the PopupTag variable must use the same stripped prefix, because the
            // input's event handlers call them by that name.
            pageContext
                    .getOut()
                    .print(
                            "<script>function "
                                    + JadeStringUtil.removeChar(partialNNSSTagName, '.')
                                    + "PopupTagOnChange(tag){"
                                    + "nssOnKeyUp('"
                                    + getName()
                                    + "');"
                                    + getOnChange()
                                    + "}"
                                    + "function "
                                    + JadeStringUtil.removeChar(partialNNSSTagName, '.')
                                    + "PopupTagOnFailure(tag){"
                                    + getOnFailure()
                                    + ";nssAction('"
                                    + getName()
                                    + "');"
                                    + "};"
                                    + "var "
                                    + JadeStringUtil.removeChar(partialNNSSTagName, '.')
                                    + "PopupTag = new PopupTag(null,null,null,"
                                    + getAvsAutoNbrDigit()
                                    + ","
                                    + getAvsMinNbrDigit()
                                    + ","
                                    + isForceSelection()
                                    + ","
                                    + isValidateOnChange()
                                    + ","
                                    + "'"
                                    + getJspName()
                                    + ""
                                    + "?"
                                    + "like='"
                                    + ","
                                    + "'"
                                    + getParams()
                                    + "',"
                                    + isUseUpDownKeys()
                                    + ","
                                    + "'"
                                    + JadeStringUtil.removeChar(getAnchor(), '.')
                                    + "'"
                                    + ", null, "
                                    + getNssAutoNbrDigit()
                                    + ", "
                                    + getNssMinNbrDigit()
                                    + ");"
                                    + "</script>"
                                    + "<input type=\"text\" "
                                    + "title=\"Numéro NSS\""
                                    + " name=\""
                                    + partialNNSSTagName
                                    + "\" class=\""
                                    + getClassName()
                                    + "\" value=\""
                                    + escapeHtml(getValue())
                                    + "\"" // 756.xxxx.xxxx.xx
                                    + " onBlur=\"return "
                                    + JadeStringUtil.removeChar(partialNNSSTagName, '.')
                                    + "PopupTag.onBlur();\""
                                    + " onkeypress=\"nssCheckTouche(window.event, '"
                                    + getName()
                                    + "');return filterCharForPositivFloat(window.event);\""
                                    + " onchange=\"nssAction('"
                                    + getName()
                                    + "');\""
                                    + " onKeyUp=\"nssOnKeyUp('"
                                    + getName()
                                    + "');"
                                    + JadeStringUtil.removeChar(partialNNSSTagName, '.')
                                    + "PopupTag.onKeyUp()\""
                                    + " onkeydown=\"return "
                                    + JadeStringUtil.removeChar(partialNNSSTagName, '.')
                                    + "PopupTag.onKeyDown();\""
                                    + " id= \""
                                    + (getId().equals("") ? partialNNSSTagName : getId())
                                    + "\" "
                                    + " size= \"15\" "
                                    + (getTabindex().equals("") ? "" : " tabindex= \"" + getTabindex() + "\" ") + ">"
                                    + "<script>"
                                    + JadeStringUtil.removeChar(partialNNSSTagName, '.')
                                    + "PopupTag.init(document.getElementById('"
                                    + (getId().equals("") ? partialNNSSTagName : getId())
                                    + "'));"
                                    + "</script>"
                                    + "<input type='hidden' name='"
                                    + NNSSTagName
                                    + "' value='true'>");

            // Placement de champ complete pour la NNSS
            pageContext.getOut().print("<input type='hidden' name='" + getName() + "' >");

            // The same three script calls are emitted in both branches; only the first argument of
            // nssCheckChar differs, 45 for the old layout and 43 for the new one.
            if (isOldAvs()) {
                pageContext.getOut().print(
                        "<script>nssCheckChar(45, '" + getName() + "');nssAction('" + getName()
                                + "');concatPrefixAndPartial('" + getName() + "');</script>");
            } else {
                pageContext.getOut().print(
                        "<script>nssCheckChar(43, '" + getName() + "');nssAction('" + getName()
                                + "');concatPrefixAndPartial('" + getName() + "');</script>");
            }

        } catch (Exception ex) {
            // Any failure, including a write error on the page output, becomes a JspTagException;
            // since the throw comes first, resetAllValues then does not run for this use.
            throw new JspTagException("FWPopupList: " + ex.getMessage());
        }

        // Must follow all output, because the fields above are still needed while rendering.
        resetAllValues();

        return EVAL_PAGE;
    }

    /**
     * @see javax.servlet.jsp.tagext.Tag#doStartTag()
     */
    public int doStartTag() throws JspException {
        // The tag body is included as is; the tag's own markup is written only in doEndTag, so it
        // appears after any body content.
        return EVAL_BODY_INCLUDE;
    }

    /**
     * An empty id makes doEndTag use the partial field's name both as the element id and in the
     * PopupTag.init lookup.
     */
    public String getId() {
        return id;
    }

    public void setAvsAutoNbrDigit(int newNbrDigit) {

        avsAutoNbrDigit = newNbrDigit;

    }

    public void setAvsMinNbrDigit(int newMinNbrDigit) {

        avsMinNbrDigit = newMinNbrDigit;

    }

    public void setCssclass(String newClassName) {

        cssclass = newClassName;

    }

    public void setForceSelection(boolean newForceSelection) {

        forceSelection = newForceSelection;

    }

    public void setId(String newId) {
        id = newId;
    }

    public void setJspName(String newJspName) {

        jspName = newJspName;

    }

    /**
     * Permet de definir si la tag doit charger les valeurs de la tag depuis l'objet request ou non
     */
    public void setLoadValuesFromRequest(boolean newLoadValuesFromRequest) {
        // With false, doEndTag skips the request parameters and renders only the values set
        // through the tag attributes.
        loadValuesFromRequest = newLoadValuesFromRequest;
    }

    /**
     * Set the newnss property which defines either we want to display the old AVS number or the new one.
     * 
     * @param newNewnss
     */
    public void setNewnss(String newNewnss) {
        newnss = newNewnss;
    }

    public void setNssAutoNbrDigit(int newNbrDigit) {

        nssAutoNbrDigit = newNbrDigit;

    }

    public void setNssMinNbrDigit(int newNbrDigit) {

        nssMinNbrDigit = newNbrDigit;

    }

    public void setOnChange(String newOnChange) {

        onChange = newOnChange;

    }

    public void setOnFailure(String newOnFailure) {

        onFailure = newOnFailure;

    }

    public void setParams(String newParams) {

        params = newParams;

    }

    public void setTabindex(String newTabindex) {
        tabindex = newTabindex;
    }

    public void setUseUpDownKeys(boolean newUseUpDownKeys) {

        useUpDownKeys = newUseUpDownKeys;

    }

    public void setValidateOnChange(boolean newValidateOnChange) {

        validateOnChange = newValidateOnChange;

    }

    /**
     * Ecrase la mèthode vanilla pour tester la non nullité de la valeur car la page est refresh è chaque dropdown et si
     * on ne teste pas è ce stade la valeur ne reste pas à jour et bêtement on place null comme entitè set alors
     * 
     * @param newValue La nouvelle valeur.
     */
    @Override
    public void setValue(String newValue) {
        // Both null and the literal string "null" are ignored, so the previous value stays; this
        // filter applies to every caller, including setValuesFromRequest and resetAllValues.
        if (newValue != null && !"null".equals(newValue)) {
            super.setValue(newValue);
        }
    }

    public String getPrefixePays() {
        return prefixePays;
    }

    public void setPrefixePays(String newPrefixePays) {
        // An empty prefix is ignored, keeping the current prefix, "756" unless changed.
        if (!JadeStringUtil.isEmpty(newPrefixePays)) {
            prefixePays = newPrefixePays;
        }
    }

}
