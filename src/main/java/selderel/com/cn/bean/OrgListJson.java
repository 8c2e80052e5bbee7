/*
 * One organization in a list: an int id paired with its name.
 */
package selderel.com.cn.bean;

import java.io.Serializable;

public class OrgListJson implements Serializable {
    /**
     * The fields begin with an uppercase S. Under JavaBeans rules, getSOrganizationId maps to
     * SOrganizationId and stays capitalized, because its first two letters are uppercase.
     */
    private int SOrganizationId;
    private String SOrganizationName;

    public int getSOrganizationId() {
        return SOrganizationId;
    }

    public void setSOrganizationId(int SOrganizationId) {
        this.SOrganizationId = SOrganizationId;
    }

    public String getSOrganizationName() {
        return SOrganizationName;
    }

    public void setSOrganizationName(String SOrganizationName) {
        this.SOrganizationName = SOrganizationName;
    }
}
