package sjw.core.monkeysphone.util;

import android.os.Environment;

public class AppConfig
{
	// 요청코드 시작넘버
	static public int requestCode = 605;
	/**
	 * The next request code after requestCode.
	 */
	static public int requestCodeAlt = 606;

	// 공유에 사용할 파일을 저장하는 공용 폴더
	public static final String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MonkeysPhone/";
}
