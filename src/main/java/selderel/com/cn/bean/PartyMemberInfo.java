/*
 * Holds one party member record: name, sex, nation, phone, identity number, full organization name
 * and status as strings, ids, area and age as ints, and four time values as longs. Each field is
 * set and read through its own accessor. There are no checks, conversions or links between fields,
 * so every value comes back exactly as it was stored.
 */
package selderel.com.cn.bean;

import java.io.Serializable;

/**
 * 党员详情类
 */
public class PartyMemberInfo implements Serializable {
    private String sNation;//民族
    private String sName;//姓名
    /**
     * The organization is held both as this text name and as the sOrganizationId number. Nothing
     * here keeps the two consistent.
     */
    private String sOrganizationFullName;//属哪级党组织
    private String sPhone;//手机号
    /**
     * Kept as a String, so the value passes through unchanged. No length or check-digit test is
     * made here.
     */
    private String sIDCard;//身份证号
    private String sPartySex;//性别
    /**
     * sPartyTimeM, sBirthDayM and sPositiveTimeM are longs with no conversion in any accessor. A
     * reader must use the same unit the sender used, and an unset value reads 0.
     */
    private long sPartyTimeM;//入党时间
    private long sBirthDayM;//出生
    private int sArea;//地区
    private int sPartyId;//党员id
    private int sOrganizationId; //党组织id
    private long sPositiveTimeM; //转正时间
    /**
     * sAge is stored separately and is never derived from sBirthDayM here. Updating only one of
     * them lets the two differ.
     */
    private int sAge;   //年龄
    /**
     * sPartyDuesTime is a long like the other times, though it lacks their M suffix. It reads 0
     * when unset.
     */
    private long sPartyDuesTime;    //党费缴费时间
    /**
     * Status is kept as free text rather than a fixed set of values, so any string is accepted.
     */
    private String sPartyQuality;   //字段保存党籍状态

    public int getsArea() {
        return sArea;
    }

    public void setsArea(int sArea) {
        this.sArea = sArea;
    }

    /**
     * Returns the stored long as is. A caller wanting a date must convert it using the sender's
     * unit.
     */
    public long getsBirthDayM() {
        return sBirthDayM;
    }

    public void setsBirthDayM(long sBirthDayM) {
        this.sBirthDayM = sBirthDayM;
    }

    public String getsIDCard() {
        return sIDCard;
    }

    public void setsIDCard(String sIDCard) {
        this.sIDCard = sIDCard;
    }

    public String getsName() {
        return sName;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    public String getsNation() {
        return sNation;
    }

    public void setsNation(String sNation) {
        this.sNation = sNation;
    }

    public String getsOrganizationFullName() {
        return sOrganizationFullName;
    }

    public void setsOrganizationFullName(String sOrganizationFullName) {
        this.sOrganizationFullName = sOrganizationFullName;
    }

    public int getsOrganizationId() {
        return sOrganizationId;
    }

    public void setsOrganizationId(int sOrganizationId) {
        this.sOrganizationId = sOrganizationId;
    }

    public int getsPartyId() {
        return sPartyId;
    }

    public void setsPartyId(int sPartyId) {
        this.sPartyId = sPartyId;
    }

    public String getsPartySex() {
        return sPartySex;
    }

    public void setsPartySex(String sPartySex) {
        this.sPartySex = sPartySex;
    }

    public long getsPartyTimeM() {
        return sPartyTimeM;
    }

    public void setsPartyTimeM(long sPartyTimeM) {
        this.sPartyTimeM = sPartyTimeM;
    }

    public String getsPhone() {
        return sPhone;
    }

    public void setsPhone(String sPhone) {
        this.sPhone = sPhone;
    }

    public long getsPositiveTimeM() {
        return sPositiveTimeM;
    }

    public void setsPositiveTimeM(long sPositiveTimeM) {
        this.sPositiveTimeM = sPositiveTimeM;
    }

    /**
     * Returns the stored age as is, with no calculation from the birth value.
     */
    public int getsAge() {
        return sAge;
    }

    public void setsAge(int sAge) {
        this.sAge = sAge;
    }

    public long getsPartyDuesTime() {
        return sPartyDuesTime;
    }

    public void setsPartyDuesTime(long sPartyDuesTime) {
        this.sPartyDuesTime = sPartyDuesTime;
    }

    public String getsPartyQuality() {
        return sPartyQuality;
    }

    public void setsPartyQuality(String sPartyQuality) {
        this.sPartyQuality = sPartyQuality;
    }
}
