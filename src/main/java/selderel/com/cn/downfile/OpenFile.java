package selderel.com.cn.downfile;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * 按文件扩展名生成打开文件的 Intent
 */
public class OpenFile {

	public static Intent openFile(String filePath) {
		File file = new File(filePath);
		String name = file.getName();
		String type = null;
		// A name with no dot skips the lookup; "a.PDF" looks up "pdf".
		if (name.lastIndexOf(".") >= 0) {
			type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf(".") + 1).toLowerCase());
		}
		if (type == null) {
			type = "*/*";
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setDataAndType(Uri.fromFile(file), type);
		return intent;
	}

}
