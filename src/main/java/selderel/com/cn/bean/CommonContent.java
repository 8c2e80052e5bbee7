/*
 * Serializable holder for one page's HTML content string, read and written through plain
 * accessors.
 */
package selderel.com.cn.bean;

import java.io.Serializable;

/**
 * 单页内容（html）
 */
public class CommonContent implements Serializable {
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
