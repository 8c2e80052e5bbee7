/*
 * Plain province record pairing a numeric area code with its name, carried in the LoginValueJson
 * provinces list.
 */
package selderel.com.cn.jsonlogin;

/**
 * 省
 */
public class ProvinceJson {
	private int provinceID;// 地区编码
	private String province;

	public int getProvinceID() {
		return provinceID;
	}

	public void setProvinceID(int provinceID) {
		this.provinceID = provinceID;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

}
