/*
 * Holds one organization's name together with a single contact's name, duty, phone and email, all
 * stored as unchecked strings.
 */
package selderel.com.cn.bean;

import java.io.Serializable;

public class OrgDetailJson implements Serializable {
    /**
     * No format check is made on any field, including phone and email. Whatever text is set is
     * returned unchanged, and each field is null until set.
     */
    private String sDangFeiContactName;//联系人
    private String sDangFeiDuty;//联系人职务
    private String sOrganizationName;//单位名称
    private String sDangFeiContactPhone;//联系人电话
    private String sDangFeiContactEmail;//联系人邮箱

    public String getsDangFeiContactName() {
        return sDangFeiContactName;
    }

    public void setsDangFeiContactName(String sDangFeiContactName) {
        this.sDangFeiContactName = sDangFeiContactName;
    }

    public String getsDangFeiDuty() {
        return sDangFeiDuty;
    }

    public void setsDangFeiDuty(String sDangFeiDuty) {
        this.sDangFeiDuty = sDangFeiDuty;
    }

    /**
     * This field starts with a lowercase s, unlike SOrganizationName in OrgListJson. The two
     * therefore do not map to the same key.
     */
    public String getsOrganizationName() {
        return sOrganizationName;
    }

    public void setsOrganizationName(String sOrganizationName) {
        this.sOrganizationName = sOrganizationName;
    }

    public String getsDangFeiContactPhone() {
        return sDangFeiContactPhone;
    }

    public void setsDangFeiContactPhone(String sDangFeiContactPhone) {
        this.sDangFeiContactPhone = sDangFeiContactPhone;
    }

    public String getsDangFeiContactEmail() {
        return sDangFeiContactEmail;
    }

    public void setsDangFeiContactEmail(String sDangFeiContactEmail) {
        this.sDangFeiContactEmail = sDangFeiContactEmail;
    }
}
