/*
 * Describes one news category: a numeric id and type, a display name and its spelled form, an
 * order value, and an optional address with a flag for external links.
 */
package selderel.com.cn.bean;

import java.io.Serializable;

public class NewClassJson implements Serializable{
    private int sNewsClassId;
    private String sNewsClassName;
    private int sNewsClassType;
    /**
     * The boolean getter uses get rather than is. Under JavaBeans rules it still reports the
     * property as sIsExternalLink.
     */
    private boolean sIsExternalLink;
    private String sNewsClassUrl;
    /**
     * sOrdery is a plain int, and nothing here sorts by it. Any ordering is applied by whoever
     * reads the list.
     */
    private int sOrdery;
    private String sNewsClassNameSpell;

    public String getsNewsClassNameSpell() {
        return sNewsClassNameSpell;
    }

    public void setsNewsClassNameSpell(String sNewsClassNameSpell) {
        this.sNewsClassNameSpell = sNewsClassNameSpell;
    }

    /**
     * The accessors keep the lowercase s after get and set, so under JavaBeans rules the property
     * name equals the field name. For example, getsNewsClassId maps to sNewsClassId.
     */
    public int getsNewsClassId() {
        return sNewsClassId;
    }

    public void setsNewsClassId(int sNewsClassId) {
        this.sNewsClassId = sNewsClassId;
    }

    public String getsNewsClassName() {
        return sNewsClassName;
    }

    public void setsNewsClassName(String sNewsClassName) {
        this.sNewsClassName = sNewsClassName;
    }

    public int getsNewsClassType() {
        return sNewsClassType;
    }

    public void setsNewsClassType(int sNewsClassType) {
        this.sNewsClassType = sNewsClassType;
    }

    public boolean getsIsExternalLink() {
        return sIsExternalLink;
    }

    public void setsIsExternalLink(boolean sIsExternalLink) {
        this.sIsExternalLink = sIsExternalLink;
    }

    public String getsNewsClassUrl() {
        return sNewsClassUrl;
    }

    public void setsNewsClassUrl(String sNewsClassUrl) {
        this.sNewsClassUrl = sNewsClassUrl;
    }

    public int getsOrdery() {
        return sOrdery;
    }

    public void setsOrdery(int sOrdery) {
        this.sOrdery = sOrdery;
    }
}
