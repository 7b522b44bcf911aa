/*
 * Logs in to an FTP server with Apache Commons Net and copies one remote file to a local path,
 * reporting progress and outcome through OnDownloadListener. setHost and setLoginInfo must run
 * before connect, which reads those fields. download and getFtpFileSize call connect themselves
 * when the client is disconnected. download reads the remote size first, then streams the file
 * through a counting stream whose byte count drives percentage callbacks.
 */
package com.zenvetia.dictionaryaar;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.SocketException;

import org.apache.commons.io.output.CountingOutputStream;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

public class FtpManager {

    private String mHost = "ftp.example";
    private String mUser = "ftp_user";
    private String mPassword = "YOUR_FTP_PASSWORD";

    private int BUFFSIZE = 65535;
    private int TIMEOUT = 15000;
    private FTPClient mFtpClient = new FTPClient();

    public interface OnDownloadListener {
        void onDownloading(int progress);
        void onDownloadFinish();
        void onDownloadFault();
    }

    public void setLoginInfo(String user, String password) {
        mUser = user;
        mPassword = password;
    }

    public void setHost(String host) {
        mHost = host;
    }

    public boolean connect() {
        boolean success = false;

        if (mFtpClient == null) {
            mFtpClient = new FTPClient();
        }

        try {
            mFtpClient.connect(mHost);
            // On a refused login the socket is closed, so the next download or size query finds
            // the client disconnected and connects again.
            success = mFtpClient.login(mUser, mPassword);
            if (success) {
                // These settings apply only after login. setFileType sends a TYPE command on the
                // session, and binary type keeps file bytes unchanged instead of converting line
                // endings.
                mFtpClient.enterLocalActiveMode();
                mFtpClient.setFileType(FTP.BINARY_FILE_TYPE);

                mFtpClient.setBufferSize(BUFFSIZE);
            } else {
                mFtpClient.disconnect();
            }
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * All outcomes are reported only through the listener, so listener must be non-null.
     */
    public void download(String remotePath, String savePath,
            OnDownloadListener listener) {
        try {
            if (!mFtpClient.isConnected()) {
                connect();
            }
            // Sets a 15000 ms read timeout for data connections opened after this call.
            mFtpClient.setDataTimeout(TIMEOUT);
            // The size is 0 when the path did not list as exactly one regular file, and progress
            // callbacks are then skipped.
            final long ftpFileSize = getFtpFileSize(remotePath);
            OutputStream outputStream = new FileOutputStream(savePath);

            final long totalSize = ftpFileSize;
            final OnDownloadListener finalListener = listener;

            CountingOutputStream countingOutputStream = new CountingOutputStream(
                    outputStream) {

                @Override
                protected void beforeWrite(int n) {
                    super.beforeWrite(n);
                    // Progress is only known when the remote size could be read
                    if (totalSize > 0) {
                        // super.beforeWrite has already added n, so the count includes this write.
                        // For example, 50000 of 200000 bytes gives 50000 * 100 / 200000 = 25.
                        int progress = (int) (this.getByteCount() * 100 / totalSize);
                        finalListener.onDownloading(progress);
                    }
                }
            };
            boolean complete = mFtpClient.retrieveFile(remotePath,
                    countingOutputStream);
            outputStream.close();
            if (complete) {
                listener.onDownloadFinish();
            } else {
                listener.onDownloadFault();
            }
        } catch (SocketException e) {
            listener.onDownloadFault();
            e.printStackTrace();
        } catch (IOException e) {
            listener.onDownloadFault();
            e.printStackTrace();
        } catch (Exception e) {
            listener.onDownloadFault();
            e.printStackTrace();
        }

    }

    /**
     * A directory, a missing path or several matches all give 0, the same as an empty file.
     */
    public long getFtpFileSize(String remotePath) throws Exception {

        if (!mFtpClient.isConnected()) {
            connect();
        }
        long fileSize = 0;
        FTPFile fileArray[] = mFtpClient.listFiles(remotePath);
        if (fileArray.length == 1
                && fileArray[0].isFile()) {
            fileSize = fileArray[0].getSize();
        }
        return fileSize;
    }

}
