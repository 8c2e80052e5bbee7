/*
 * Sums file lengths recursively and formats the total with two decimals in B, KB, MB or GB, using
 * steps of 1024.
 */
package selderel.com.cn.publicclass;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件或文件夹大小
 */
public class FileSizeUtil {

	/**
	 * 文件或文件夹的大小，自动换算单位（B、KB、MB、GB）
	 */
	public static String getAutoFileOrFilesSize(String filePath) {
		long size = getSize(new File(filePath));
		DecimalFormat df = new DecimalFormat("0.00");
		// 1023 bytes prints 1023B with no decimals, and 1536 bytes prints 1.50KB.
		if (size < 1024) {
			return size + "B";
		} else if (size < 1048576) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1073741824) {
			return df.format(size / 1048576.0) + "MB";
		}
		return df.format(size / 1073741824.0) + "GB";
	}

	private static long getSize(File f) {
		if (f.isDirectory()) {
			long size = 0;
			File[] files = f.listFiles();
			// listFiles gives null for an unreadable folder, which then counts as 0.
			if (files != null) {
				for (File file : files) {
					size += getSize(file);
				}
			}
			return size;
		}
		return f.length();
	}

}
