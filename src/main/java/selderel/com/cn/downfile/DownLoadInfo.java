/*
 * Immutable total and completed byte counts of one download, as returned by
 * DownLoader.getDownLoadInfo; both are 0 when preparation fails.
 */
package selderel.com.cn.downfile;

/**
 * 一个下载任务的文件大小和已下载的大小
 */
public class DownLoadInfo {
	private int fileSize;
	private int completeSize;

	public DownLoadInfo(int fileSize, int completeSize) {
		this.fileSize = fileSize;
		this.completeSize = completeSize;
	}

	public int getFileSize() {
		return fileSize;
	}

	public int getCompleteSize() {
		return completeSize;
	}

}
