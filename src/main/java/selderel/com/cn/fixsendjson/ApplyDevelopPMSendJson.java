/*
 * Serializable submission body holding a Model and a list of SendFile entries; both start as empty
 * objects, so callers can fill them through the getters.
 */
package selderel.com.cn.fixsendjson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 申请入党提交的数据：申请人信息和上传的附件
 */
public class ApplyDevelopPMSendJson implements Serializable {

	private Model model = new Model();
	private List<SendFile> file = new ArrayList<SendFile>();

	public Model getModel() {
		return model;
	}

	public void setModel(Model model) {
		this.model = model;
	}

	public List<SendFile> getFile() {
		return file;
	}

	public void setFile(List<SendFile> file) {
		this.file = file;
	}

}
