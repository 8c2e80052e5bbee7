/*
 * Plain city record pairing a numeric area code with its name, carried in LoginValueJson.
 */
package selderel.com.cn.jsonlogin;

/**
 * 市
 */
public class CityJson {
	private int cityID;// 地区编码
	private String city;

	public int getCityID() {
		return cityID;
	}

	public void setCityID(int cityID) {
		this.cityID = cityID;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

}
