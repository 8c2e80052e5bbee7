/*
 * Serializable response envelope pairing a status code and message with a DJValueJson payload;
 * setValue replaces the pre-created payload outright, including with null.
 */
package selderel.com.cn.bean;

import java.io.Serializable;

/**
 * 服务器返回的通用数据：success 为 0 表示成功，message 为提示信息，value 为数据
 */
public class DJJson implements Serializable {
	private int success;
	private String message;
	// 先创建好，首页在收到数据前就会读取
	private DJValueJson value = new DJValueJson();

	public int getSuccess() {
		return success;
	}

	public void setSuccess(int success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public DJValueJson getValue() {
		return value;
	}

	public void setValue(DJValueJson value) {
		this.value = value;
	}

}
