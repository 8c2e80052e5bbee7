/*
 * Plain district record pairing a numeric area code with its name, carried in the LoginValueJson
 * districts list.
 */
package selderel.com.cn.jsonlogin;

/**
 * 区县
 */
public class DistrictJson {
	private int districtID;// 地区编码
	private String district;

	public int getDistrictID() {
		return districtID;
	}

	public void setDistrictID(int districtID) {
		this.districtID = districtID;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

}
