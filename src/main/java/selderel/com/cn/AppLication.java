/*
 * At process start, picks a base directory for app files (the external storage root when it is
 * mounted, otherwise the data directory) and opens the private "dangjian" preferences, storing
 * both in PublicStaticData for other screens.
 */
package selderel.com.cn;

import android.app.Application;
import android.os.Environment;

import selderel.com.cn.publicclass.PublicStaticData;

public class AppLication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		//首先判断设备是否有SD卡。
		PublicStaticData.isSDCard=Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if(PublicStaticData.isSDCard){
			PublicStaticData.sdDir=Environment.getExternalStorageDirectory().toString();//获取根目录   
		}else{
			//若没有SD卡，将文件写到data目录下
			PublicStaticData.sdDir=Environment.getDataDirectory().toString();
		}
		PublicStaticData.prefreences = getSharedPreferences("dangjian", MODE_PRIVATE);
	}
	
}
