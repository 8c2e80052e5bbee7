/*
 * Response envelope with a status code, a message and a LoginValueJson payload. The payload starts
 * as an empty object, so getValue is non-null until setValue stores null.
 */
package selderel.com.cn.jsonlogin;

/**
 * 登录、注册及地区接口返回的数据：success 为 0 表示成功，message 为提示信息，value 为数据
 */
public class LoginJson {
	private int success;
	private String message;
	private LoginValueJson value = new LoginValueJson();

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

	public LoginValueJson getValue() {
		return value;
	}

	public void setValue(LoginValueJson value) {
		this.value = value;
	}

}
