/*
 * Payload of LoginJson grouping the user record with the province, city and district lists. Each
 * field starts as an empty object or an empty ArrayList, so the getters return non-null values
 * until a setter stores null. The lists are returned directly, so changes made through a getter
 * alter this object.
 */
package selderel.com.cn.jsonlogin;

import java.util.ArrayList;
import java.util.List;

/**
 * LoginJson 的 value：用户信息、省、市、区县列表
 */
public class LoginValueJson {
	private UserInfoJson userInfo = new UserInfoJson();
	private List<ProvinceJson> provinces = new ArrayList<ProvinceJson>();
	private List<CityJson> cities = new ArrayList<CityJson>();
	private List<DistrictJson> districts = new ArrayList<DistrictJson>();

	public UserInfoJson getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfoJson userInfo) {
		this.userInfo = userInfo;
	}

	public List<ProvinceJson> getProvinces() {
		return provinces;
	}

	public void setProvinces(List<ProvinceJson> provinces) {
		this.provinces = provinces;
	}

	public List<CityJson> getCities() {
		return cities;
	}

	public void setCities(List<CityJson> cities) {
		this.cities = cities;
	}

	public List<DistrictJson> getDistricts() {
		return districts;
	}

	public void setDistricts(List<DistrictJson> districts) {
		this.districts = districts;
	}

}
