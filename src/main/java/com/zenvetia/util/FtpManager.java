/*
 * Wraps a single FTPClient to fetch one remote file into a local file while reporting percent
 * progress. connect logs in with the stored host and credentials, then sets active mode, binary
 * transfers and the buffer size. download and getFtpFileSize connect on demand when the client is
 * not connected. Any failure inside download ends in onDownloadFault rather than a thrown
 * exception.
 */
package com.zenvetia.util;

import com.zenvetia.ppbasicsupport.PPLog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketException;

import org.apache.commons.io.output.CountingOutputStream;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

public class FtpManager {

	/**
	 * Read by connect; setHost and setLoginInfo take effect only at the next connection.
	 */
	private String mHost = "inapp.example";
	private String mUser = "<FTP_USER>";
	private String mPassword = "<FTP_PASSWORD>";

	/**
	 * Sets a 64 KiB transfer buffer and a 15-second data timeout.
	 */
	private int BUFFSIZE = 1024*64;
	private int TIMEOUT = 15*1000;

	private FTPClient mFtpClient = new FTPClient();

	public interface OnDownloadListener {
		public void onDownloading(int percent);
		public void onDownloadFinish();
		public void onDownloadFault();
	}


	public void setLoginInfo(String aUser, String aPassword) {
		mUser = aUser;
		mPassword = aPassword;
	}

	public void setHost(String aHost) {
		mHost = aHost;
	}

	/**
	 * Returns false after a refused login, which also disconnects, or after a connection error.
	 */
	public boolean connect(){
		boolean success = false;
		if (mFtpClient == null)
			mFtpClient = new FTPClient();
		try {
			// Connect Ftp Server
			mFtpClient.connect(mHost);
			success = mFtpClient.login(mUser, mPassword);
			if (success)
			{
				mFtpClient.enterLocalActiveMode();

				mFtpClient.setFileType(FTP.BINARY_FILE_TYPE);
				mFtpClient.setBufferSize(BUFFSIZE);
			}
			else
			{
				mFtpClient.disconnect();
			}


		} catch (SocketException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return success;
	}

	public void disconnect(){
		if (mFtpClient != null)
		{
			try {
				mFtpClient.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void download(final String aRemotePath, final String aTo, final OnDownloadListener aListener) {
		FileOutputStream fooStream = null;
		try {
			if (!mFtpClient.isConnected()) {
				this.connect();
			}
			mFtpClient.setDataTimeout(TIMEOUT);

			// A size of 0 means the path did not list as exactly one file, and in that case no
			// progress is reported.
			final long ftpFileSize = this.getFtpFileSize(aRemotePath);

			fooStream = new FileOutputStream(aTo);
			CountingOutputStream copOStream = new CountingOutputStream(fooStream){
				@Override
				protected void beforeWrite(int n) {
					// The parent call adds n to the count first, so the percent includes the chunk
					// about to be written: 500 of 2000 bytes gives 500*100/2000 = 25.
					super.beforeWrite(n);
					if (ftpFileSize > 0) {
						int percent = (int)(Math.round(this.getCount()*100) / ftpFileSize);
						aListener.onDownloading(percent);
					}
				};
			};

			boolean result = mFtpClient.retrieveFile(aRemotePath, copOStream);
			// The stream is closed before the listener is called, so the local file is complete
			// when onDownloadFinish runs.
			fooStream.close();
			if (result == true) {
				aListener.onDownloadFinish();
			} else {
				aListener.onDownloadFault();
			}
		} catch (SocketException e) {
			aListener.onDownloadFault();
			PPLog.debugLog("20160815kimLog", "ftpManager download() SocketException e: " + e);
			e.printStackTrace();
		} catch (IOException e) {
			aListener.onDownloadFault();
			PPLog.debugLog("20160815kimLog", "ftpManager download() IOException e: " + e);
			e.printStackTrace();
		} catch (Exception e) {
			aListener.onDownloadFault();
			PPLog.debugLog("20160815kimLog", "ftpManager download() Exception e: " + e);
			e.printStackTrace();
		}
	}

	/**
	 * Returns 0 unless listing the path yields exactly one regular file.
	 */
	public long getFtpFileSize(String aRemotePath) throws Exception {
		if (!mFtpClient.isConnected()) {
			this.connect();
		}

		long aFtpFileSize = 0;
		FTPFile[] ftpFiles = mFtpClient.listFiles(aRemotePath);
		if ( ftpFiles.length ==1 && ftpFiles[0].isFile() ) {
			FTPFile ftpFile = ftpFiles[0];
			aFtpFileSize = ftpFile.getSize();
		}

		return aFtpFileSize;
	}
}
