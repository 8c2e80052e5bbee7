/*
 * Holds one organisation member's profile as plain mutable fields. Each field has a getter and
 * setter pair that stores and returns the value unchanged, with no checks, trimming or conversion.
 * Text fields and the delete flag are null until a setter runs, and the int fields are 0, so an
 * unset id reads the same as one set to 0. No serialVersionUID is declared and the serial warning
 * is suppressed, so the runtime derives one from the class shape. Adding, removing or retyping a
 * field then makes instances serialized under the old shape fail to deserialize.
 */
package selderel.com.cn.bean;

import java.io.Serializable;

/**该类用作封装组织成员信息*/
@SuppressWarnings("serial")
public class RowJson implements Serializable{
	private String sAddress;//地址
	/**
	 * This date, the birth date and the party, positive and work times are all kept as raw text.
	 * No format is enforced, and nothing here parses or compares them.
	 */
	private String sAddTime;//入会时间
	/**
	 * An int, so it reads 0 when never set and cannot hold a fractional area.
	 */
	private int sArea;//面积
	private String sBirthDay;//出生年月 
	private String sDegree;//学位
	private String sEconomicType;//经济类型
	private String sEducational;//文化层度
	private String sEmail;//邮箱
	private String sEnterpriseScale;//企业规模
	private String sEnterpriseType;//企业类型
	/**
	 * Kept as text so that leading zeros and any letters in the number survive, which an integer
	 * type would lose.
	 */
	private String sIDCard;//证件号
	private String sImgUrl;//成员头像地址
	private String sIndustry;//所属行业
	private String sIntroduction;//自我简介
	/**
	 * A Boolean wrapper rather than a primitive, so it is null until set. Unboxing it into a
	 * boolean, for example in an if condition, throws NullPointerException in that case.
	 */
	private Boolean sIsDelete;//是否删除
	private String sJobLevel;//职务级别
	private String sLine;//专业
	private String sMemberAdd;//成员籍贯/会员籍贯
	private String sName;//姓名
	private String sNation ;//民族
	private String sNewstratum;//新层属
	private String sOrganizationFullName;//组织全名
	private String sOrganizationName;//组织名
	private String sOrigo;//户口所在地
	private String sPartySex;//成员性别
	private String sPartyTime;//党员时间
	private String sPersonalIdentity;//个人身份
	/**
	 * Like sTel, this is a String so that a leading zero or plus sign is kept.
	 */
	private String sPhone;//电话
	private String sPositiveTime;//转正时间
	private String sRelations;//隶属关系
	private String sRemark;//备注
	private String sTechnicalPosition;//技术职务
	private String sTel;//移动
	private String sUnitAttribute;//单位属性
	private String sWorkTime;//参加工作时间
	private String sWorkUnits;//工作单位
	/**
	 * The only field not in the sX camel form. Its accessors are therefore getSmark and setSmark,
	 * with a capital S.
	 */
	private String smark;//签名
	/**
	 * The four int ids below default to 0 when absent, so 0 is also what an unset id reads as.
	 */
	private int sOrganizationId;//组织id
	/**
	 * A separate field from sOrganizationId despite the near-identical name, with its own
	 * accessors. Calling getsOrganizationId where getsOrganizationiId was meant returns the other
	 * value without any compile error.
	 */
	private int sOrganizationiId;//组织类型id
	private int sPartyId;//组织成员id/会员id
	private int sPartyLeaderId;//组织成员还是领导id
	
	public String getsImgUrl() {
		return sImgUrl;
	}
	public void setsImgUrl(String sImgUrl) {
		this.sImgUrl = sImgUrl;
	}
	public String getsName() {
		return sName;
	}
	public void setsName(String sName) {
		this.sName = sName;
	}
	public String getsAddTime() {
		return sAddTime;
	}
	public void setsAddTime(String sAddTime) {
		this.sAddTime = sAddTime;
	}
	public String getsAddress() {
		return sAddress;
	}
	public void setsAddress(String sAddress) {
		this.sAddress = sAddress;
	}
	public int getsArea() {
		return sArea;
	}
	public void setsArea(int sArea) {
		this.sArea = sArea;
	}
	public String getsBirthDay() {
		return sBirthDay;
	}
	public void setsBirthDay(String sBirthDay) {
		this.sBirthDay = sBirthDay;
	}
	public String getsDegree() {
		return sDegree;
	}
	public void setsDegree(String sDegree) {
		this.sDegree = sDegree;
	}
	public String getsEconomicType() {
		return sEconomicType;
	}
	public void setsEconomicType(String sEconomicType) {
		this.sEconomicType = sEconomicType;
	}
	public String getsEducational() {
		return sEducational;
	}
	public void setsEducational(String sEducational) {
		this.sEducational = sEducational;
	}
	public String getsEmail() {
		return sEmail;
	}
	public void setsEmail(String sEmail) {
		this.sEmail = sEmail;
	}
	public String getsEnterpriseScale() {
		return sEnterpriseScale;
	}
	public void setsEnterpriseScale(String sEnterpriseScale) {
		this.sEnterpriseScale = sEnterpriseScale;
	}
	public String getsEnterpriseType() {
		return sEnterpriseType;
	}
	public void setsEnterpriseType(String sEnterpriseType) {
		this.sEnterpriseType = sEnterpriseType;
	}
	public String getsIDCard() {
		return sIDCard;
	}
	public void setsIDCard(String sIDCard) {
		this.sIDCard = sIDCard;
	}
	public String getsIndustry() {
		return sIndustry;
	}
	public void setsIndustry(String sIndustry) {
		this.sIndustry = sIndustry;
	}
	public String getsIntroduction() {
		return sIntroduction;
	}
	public void setsIntroduction(String sIntroduction) {
		this.sIntroduction = sIntroduction;
	}
	public Boolean getsIsDelete() {
		return sIsDelete;
	}
	/**
	 * Accepts null, which puts the flag back into its unset state.
	 */
	public void setsIsDelete(Boolean sIsDelete) {
		this.sIsDelete = sIsDelete;
	}
	public String getsJobLevel() {
		return sJobLevel;
	}
	public void setsJobLevel(String sJobLevel) {
		this.sJobLevel = sJobLevel;
	}
	public String getsLine() {
		return sLine;
	}
	public void setsLine(String sLine) {
		this.sLine = sLine;
	}
	public String getsMemberAdd() {
		return sMemberAdd;
	}
	public void setsMemberAdd(String sMemberAdd) {
		this.sMemberAdd = sMemberAdd;
	}
	public String getsNation() {
		return sNation;
	}
	public void setsNation(String sNation) {
		this.sNation = sNation;
	}
	public String getsNewstratum() {
		return sNewstratum;
	}
	public void setsNewstratum(String sNewstratum) {
		this.sNewstratum = sNewstratum;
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
	public String getsOrganizationName() {
		return sOrganizationName;
	}
	public void setsOrganizationName(String sOrganizationName) {
		this.sOrganizationName = sOrganizationName;
	}
	public int getsOrganizationiId() {
		return sOrganizationiId;
	}
	public void setsOrganizationiId(int sOrganizationiId) {
		this.sOrganizationiId = sOrganizationiId;
	}
	public String getsOrigo() {
		return sOrigo;
	}
	public void setsOrigo(String sOrigo) {
		this.sOrigo = sOrigo;
	}
	public int getsPartyId() {
		return sPartyId;
	}
	public void setsPartyId(int sPartyId) {
		this.sPartyId = sPartyId;
	}
	public int getsPartyLeaderId() {
		return sPartyLeaderId;
	}
	public void setsPartyLeaderId(int sPartyLeaderId) {
		this.sPartyLeaderId = sPartyLeaderId;
	}
	public String getsPartySex() {
		return sPartySex;
	}
	public void setsPartySex(String sPartySex) {
		this.sPartySex = sPartySex;
	}
	public String getsPartyTime() {
		return sPartyTime;
	}
	public void setsPartyTime(String sPartyTime) {
		this.sPartyTime = sPartyTime;
	}
	public String getsPersonalIdentity() {
		return sPersonalIdentity;
	}
	public void setsPersonalIdentity(String sPersonalIdentity) {
		this.sPersonalIdentity = sPersonalIdentity;
	}
	public String getsPhone() {
		return sPhone;
	}
	public void setsPhone(String sPhone) {
		this.sPhone = sPhone;
	}
	public String getsPositiveTime() {
		return sPositiveTime;
	}
	public void setsPositiveTime(String sPositiveTime) {
		this.sPositiveTime = sPositiveTime;
	}
	public String getsRelations() {
		return sRelations;
	}
	public void setsRelations(String sRelations) {
		this.sRelations = sRelations;
	}
	public String getsRemark() {
		return sRemark;
	}
	public void setsRemark(String sRemark) {
		this.sRemark = sRemark;
	}
	public String getsTechnicalPosition() {
		return sTechnicalPosition;
	}
	public void setsTechnicalPosition(String sTechnicalPosition) {
		this.sTechnicalPosition = sTechnicalPosition;
	}
	public String getsTel() {
		return sTel;
	}
	public void setsTel(String sTel) {
		this.sTel = sTel;
	}
	public String getsUnitAttribute() {
		return sUnitAttribute;
	}
	public void setsUnitAttribute(String sUnitAttribute) {
		this.sUnitAttribute = sUnitAttribute;
	}
	public String getsWorkTime() {
		return sWorkTime;
	}
	public void setsWorkTime(String sWorkTime) {
		this.sWorkTime = sWorkTime;
	}
	public String getsWorkUnits() {
		return sWorkUnits;
	}
	public void setsWorkUnits(String sWorkUnits) {
		this.sWorkUnits = sWorkUnits;
	}
	/**
	 * Bean-style name derivation lowers the leading capital, so getSmark maps to the property
	 * smark, just as getsName maps to sName.
	 */
	public String getSmark() {
		return smark;
	}
	public void setSmark(String smark) {
		this.smark = smark;
	}
	


}
