/*
 * Serializable description of one attachment: its type code, absolute path, size and name, each
 * read or set through a plain accessor.
 */
package selderel.com.cn.fixsendjson;

import java.io.Serializable;

public class SendFile implements Serializable {
	private int AttachType;//附件类型
	private String FilePath;//文件的绝对路径
	/**
	 * Size is an int, so a file larger than Integer.MAX_VALUE bytes cannot be represented.
	 */
	private int TotalLength;//文件大小
	private String FileName;//文件名
	public int getAttachType() {
		return AttachType;
	}
	public void setAttachType(int attachType) {
		AttachType = attachType;
	}
	
	public String getFilePath() {
		return FilePath;
	}
	public void setFilePath(String filePath) {
		FilePath = filePath;
	}
	public int getTotalLength() {
		return TotalLength;
	}
	public void setTotalLength(int totalLength) {
		TotalLength = totalLength;
	}
	public String getFileName() {
		return FileName;
	}
	public void setFileName(String fileName) {
		FileName = fileName;
	}


}
