/*
 * Logged-in user record: numeric ids for the user and organisation, account and contact strings,
 * and a location given as an area code, its name and a level in areaType. Every field has a plain
 * getter and setter with no checks, so values stay exactly as set; unset ints stay 0 and unset
 * strings stay null.
 */
package selderel.com.cn.jsonlogin;

/**
 * 登录用户信息
 */
public class UserInfoJson {
	private int userId;
	private String userName;
	private String userAccount;
	private String userType;// 游客、群众、党员
	private String phoneNumber;
	/**
	 * A String keeps a trailing X and any leading zeros, which a numeric type would lose.
	 */
	private String IDCard;
	private String userSex;
	private String organizationName;
	private int organizationId;
	private int area;// 地区编码
	private String areaname;
	private int areaType;// 1省 2市 3县

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getIDCard() {
		return IDCard;
	}

	public void setIDCard(String iDCard) {
		// The parameter is spelled iDCard, so the field is assigned without this; the two names
		// differ only in case.
		IDCard = iDCard;
	}

	public String getUserSex() {
		return userSex;
	}

	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}

	public String getOrganizationName() {
		return organizationName;
	}

	public void setOrganizationName(String organizationName) {
		this.organizationName = organizationName;
	}

	public int getOrganizationId() {
		return organizationId;
	}

	public void setOrganizationId(int organizationId) {
		this.organizationId = organizationId;
	}

	public int getArea() {
		return area;
	}

	public void setArea(int area) {
		this.area = area;
	}

	public String getAreaname() {
		return areaname;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public int getAreaType() {
		return areaType;
	}

	public void setAreaType(int areaType) {
		this.areaType = areaType;
	}

}
