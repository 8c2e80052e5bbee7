/*
 * Plain serializable record of one member's move from one organization to another: the two
 * organization ids, personal details and the move-out time, each reached through a getter and
 * setter that only read or assign the field, with no checks or conversions.
 */
package selderel.com.cn.fixsendjson;

import java.io.Serializable;

public class InternalTransferModel implements Serializable{
	/**
	 * Organization ids and age are primitive ints, so a model that was never filled in reports 0
	 * rather than null.
	 */
	private int sOutOrganizationId;//转出组织
	private int sInOrganizationId;//转入组织
	private String sName;//党员名字
	private String sSex;//性别
	private int sAge;//年龄
	private String sNation;//民族
	private String sIDCard;//身份证
	private String sPhone;//联系电话
	/**
	 * Kept as a raw String; nothing here parses it or checks its format.
	 */
	private String sExpirationTime;//转出组织时间
	private String sPartyProperties;//政治面貌
	
	
	public int getsOutOrganizationId() {
		return sOutOrganizationId;
	}
	public void setsOutOrganizationId(int sOutOrganizationId) {
		this.sOutOrganizationId = sOutOrganizationId;
	}
	public int getsInOrganizationId() {
		return sInOrganizationId;
	}
	public void setsInOrganizationId(int sInOrganizationId) {
		this.sInOrganizationId = sInOrganizationId;
	}
	public String getsName() {
		return sName;
	}
	public void setsName(String sName) {
		this.sName = sName;
	}
	public String getsSex() {
		return sSex;
	}
	public void setsSex(String sSex) {
		this.sSex = sSex;
	}
	public int getsAge() {
		return sAge;
	}
	public void setsAge(int sAge) {
		this.sAge = sAge;
	}
	public String getsNation() {
		return sNation;
	}
	public void setsNation(String sNation) {
		this.sNation = sNation;
	}
	public String getsIDCard() {
		return sIDCard;
	}
	public void setsIDCard(String sIDCard) {
		this.sIDCard = sIDCard;
	}
	public String getsPhone() {
		return sPhone;
	}
	public void setsPhone(String sPhone) {
		this.sPhone = sPhone;
	}
	public String getsExpirationTime() {
		return sExpirationTime;
	}
	public void setsExpirationTime(String sExpirationTime) {
		this.sExpirationTime = sExpirationTime;
	}
	public String getsPartyProperties() {
		return sPartyProperties;
	}
	public void setsPartyProperties(String sPartyProperties) {
		this.sPartyProperties = sPartyProperties;
	}
	
	
	
}
