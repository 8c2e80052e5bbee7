/*
 * Serializable record of one member's profile: organization and community ids plus personal,
 * family and background text, each exposed through a getter and setter that only read or assign
 * the field. It holds no logic, so any validation or formatting of these values must happen in the
 * code that fills or reads it.
 */
package selderel.com.cn.fixsendjson;

import java.io.Serializable;

public class Model implements Serializable{
	/**
	 * The two ids and the age are primitive ints, so an unset value reads as 0 and cannot be told
	 * apart from a real 0.
	 */
	private int sOrganizationId;//党组织
	private int sAreaId;//社区ID
	private String sName;//党员名字
	private String sSex;//性别
	private int sAge;//年龄
	private String sNation;//民族
	private String sOrigo;//籍贯
	/**
	 * Birth date is a String kept beside the int age, and nothing here keeps the two consistent.
	 */
	private String sBirth;//出生日期
	private String sIDCard;//身份证/护照
	private String sEducationalLevel;//文化程度
	private String sPoliticsStatus;//政治面貌
	private String sIngredient;//成分
	private String sFamilyOrigin;//出身
	private String sPosition;//职务
	/**
	 * Long free-text fields such as the résumé, achievements and family relations are plain
	 * Strings with no length limit here.
	 */
	private String sVita;//入党前简历
	private String sAchievement;//个人成绩
	private String sFamilyRelations;//家庭关系
	private String sPhone;//联系电话
	
	/**
	 * Accessor names keep the lowercase s prefix as part of the property name, for example
	 * getsPhone for sPhone, so renaming a field without its accessors changes the names callers
	 * use.
	 */
	public String getsPhone() {
		return sPhone;
	}
	public void setsPhone(String sPhone) {
		this.sPhone = sPhone;
	}
	public int getsOrganizationId() {
		return sOrganizationId;
	}
	public void setsOrganizationId(int sOrganizationId) {
		this.sOrganizationId = sOrganizationId;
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
	public String getsOrigo() {
		return sOrigo;
	}
	public void setsOrigo(String sOrigo) {
		this.sOrigo = sOrigo;
	}
	public String getsBirth() {
		return sBirth;
	}
	public void setsBirth(String sBirth) {
		this.sBirth = sBirth;
	}
	public String getsIDCard() {
		return sIDCard;
	}
	public void setsIDCard(String sIDCard) {
		this.sIDCard = sIDCard;
	}
	public String getsEducationalLevel() {
		return sEducationalLevel;
	}
	public void setsEducationalLevel(String sEducationalLevel) {
		this.sEducationalLevel = sEducationalLevel;
	}
	public String getsPoliticsStatus() {
		return sPoliticsStatus;
	}
	public void setsPoliticsStatus(String sPoliticsStatus) {
		this.sPoliticsStatus = sPoliticsStatus;
	}
	public String getsIngredient() {
		return sIngredient;
	}
	public void setsIngredient(String sIngredient) {
		this.sIngredient = sIngredient;
	}
	public String getsFamilyOrigin() {
		return sFamilyOrigin;
	}
	public void setsFamilyOrigin(String sFamilyOrigin) {
		this.sFamilyOrigin = sFamilyOrigin;
	}
	public String getsPosition() {
		return sPosition;
	}
	public void setsPosition(String sPosition) {
		this.sPosition = sPosition;
	}
	public String getsVita() {
		return sVita;
	}
	public void setsVita(String sVita) {
		this.sVita = sVita;
	}
	public String getsAchievement() {
		return sAchievement;
	}
	public void setsAchievement(String sAchievement) {
		this.sAchievement = sAchievement;
	}
	public String getsFamilyRelations() {
		return sFamilyRelations;
	}
	public void setsFamilyRelations(String sFamilyRelations) {
		this.sFamilyRelations = sFamilyRelations;
	}
	public int getsAreaId() {
		return sAreaId;
	}
	public void setsAreaId(int sAreaId) {
		this.sAreaId = sAreaId;
	}
	
}
