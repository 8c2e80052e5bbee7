/*
 * Serializable pair of a group id and an image URL, set and read through plain accessors with no
 * checks.
 */
package selderel.com.cn.bean;

import java.io.Serializable;

/**
 * 首页分组图片：id 为 1~4 的分组，url 为图片地址
 */
public class ResultvalueJson implements Serializable {
	private int id;
	private String url;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
