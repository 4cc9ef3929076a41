/*
 * Downloads one file over HTTP GET into the app storage directory on an AsyncTask and hands the
 * saved File to a callback. Callers set the URL and file name, optionally a callback and the
 * progress flag, then call execute. onPreExecute shows a loading dialog, doInBackground streams
 * the body to disk while publishing whole-percent progress, and onPostExecute closes the dialog
 * and calls onComplete. A download that throws yields an empty path, which becomes
 * onComplete(null).
 */
package sjw.core.monkeysphone.util;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Uses the raw AsyncTask type, so parameters, progress values and the result are plain Objects and
 * each override casts them.
 */
public class FileDownloader extends AsyncTask {

	private String downloadUrl;
	private String saveDir;
	private String fileName;
	private boolean showProgress = true;
	private LoadingDialog progressDialog;
	private DownloadCallback callback;
	Context context;


	public interface DownloadCallback {
		public void onComplete(File downloadedFile);
	}

	/**
	 * Creates the storage directory up front if it is missing. If mkdirs fails, the problem
	 * surfaces later as an IOException when the output file is opened.
	 */
	public FileDownloader(Context context) {
		this.context = context;
		this.saveDir = AppConfig.storageDir;

		File dir = new File(saveDir);
		if(!dir.exists()) {
			dir.mkdirs();
		}
	}

	protected String downloadFile(Void... params) {
		String file = "";

		byte data[] = new byte[1024];
		int total = 0;
		int lastpercent = 0;

		// A missing URL or file name throws on the background thread before any connection is
		// made.
		if(CommonUtils.isEmptyOrNull(downloadUrl)) throw new NullPointerException("no DownloadURL. required setURL()");
		if(CommonUtils.isEmptyOrNull(fileName)) throw new NullPointerException("no SaveFileName. required setFileName()");

		InputStream is = null;
		OutputStream os = null;
		HttpURLConnection urlConnection = null;
		try {
			// Directory and file name are joined with no separator, so saveDir has to end with
			// one.
			String localPath = this.saveDir + fileName;
			File destFile = new File(localPath);

			// Passing through URI percent-encodes any non-ASCII characters; a string that fails
			// URI parsing ends in URISyntaxException and an empty result.
			URL url = new URL(new URI(downloadUrl).toASCIIString());

			urlConnection = (HttpURLConnection) url.openConnection();

			urlConnection.setDoInput(true);
			urlConnection.setDefaultUseCaches(true);

			urlConnection.setRequestMethod("GET");
			urlConnection.connect();

			int lengthOfFile = urlConnection.getContentLength();
			// Bytes per percent. For example, 250000 bytes gives 2500, so after 5000 bytes the
			// percent is 2. An unknown length of -1, or anything under 100, gives 0, and then no
			// progress is published.
			int percentForProgress = lengthOfFile / 100;

			//연결 스트림 개방
			is = urlConnection.getInputStream();

			//파일 쓰기 스트림 개방
			os = new FileOutputStream(destFile);

			try {
				while(true){
					int read = is.read(data);
					// read returns -1 at end of stream; a read of 0 bytes also ends the loop.
					if(read <= 0){
						break;
					}
					//file write
					os.write(data,0, read);
					total += read;

					if(percentForProgress != 0) {
						int percent = total/percentForProgress;

						// Progress is published only when the whole percent changes, not once per
						// 1024-byte chunk.
						if(percent != lastpercent) {
							lastpercent = percent;
							this.publishProgress(new Integer[]{percent});
						}
					}

				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			os.flush();
			// The path is set only after the stream has been written and flushed; any caught
			// exception before this leaves the empty string.
			file = destFile.getPath();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			try{
				is.close();
				os.close();
			}catch(Exception ignored){
				ignored.printStackTrace();
			}
			if(urlConnection != null) urlConnection.disconnect();
		}
		return file;
	}

	public void setUrl(String url) {
		this.downloadUrl = url;
	}

	public void setCallback(DownloadCallback callback) {
		this.callback = callback;
	}

	public void setShowProgress(boolean show) {
		this.showProgress = show;
	}

	protected void onDownloadProgress(Integer ...arg0) {
		// for override
	}

	public void setFileName(String saveFileName) {
		this.fileName = saveFileName;
	}

	protected void onDownloadFinished(String filePath) {
		running = false;

		// An empty path means the download failed, so the dialog is closed and the callback gets
		// null.
		if(CommonUtils.isEmptyOrNull(filePath)) {
			if(progressDialog != null) progressDialog.dismiss();

			if(callback != null) callback.onComplete(null);
		} else {
			if(this.showProgress && progressDialog != null) {
				progressDialog.dismiss();
				ToastHelper.show(context, "다운로드가 완료되었습니다.");
			}

			if(callback != null) callback.onComplete(new File(filePath));
		}
	}

	boolean running = true;
	@Override
	protected Object doInBackground(Object[] arg0) {
		Object result = this.downloadFile();
		return result;
	}

	@Override
	protected void onPostExecute(Object result) {
		this.onDownloadFinished((String)result);
	}

	@Override
	protected void onPreExecute() {
		if(this.showProgress) {
			// When showProgress is true the context must be an Activity, since it is cast
			// directly.
			Activity act = (Activity)this.context;
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					progressDialog = new LoadingDialog(context);
					progressDialog.show();
					ToastHelper.show(context, "다운로드를 시작합니다.");
				}
			});
		}
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		// publishProgress received an Integer[] as its varargs array, so values is that same array
		// and the cast holds.
		onDownloadProgress((Integer[])values);
	}
}
