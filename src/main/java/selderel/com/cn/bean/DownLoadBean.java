/*
 * Serializable list entry for one download: title, source URL, saved file name, a completed flag,
 * a selected flag and a progress/max pair. Every member is a plain field with a getter and setter.
 * progress and max are independent ints, and nothing here keeps progress within max.
 */
package selderel.com.cn.bean;

import java.io.Serializable;

/**
 * 下载条目
 */
public class DownLoadBean implements Serializable {
	private String title;
	private String url;// 下载地址
	private String imageName;// 文件名
	private boolean done;// 是否已下载完成
	private boolean checked;// 是否选中
	private int progress;
	private int max;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public boolean isDone() {
		return done;
	}

	public void setDone(boolean done) {
		this.done = done;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}

}
