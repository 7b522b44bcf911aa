/*
 * Copies the bundled OCR and dictionary raw resources through Copyto once per database version,
 * then hands off to PP_WorldictionaryActivity. onCreate compares the version saved in the
 * CopyVersionActivity preferences with Core_DATABASE_Version. On a match it launches the main
 * screen at once; otherwise it clears the data directory and posts message 22. The handler then
 * shows a progress dialog and starts CopyFileThread, which sizes the copy and checks free space.
 * It then either posts 24 (alert, then finish) or copies, saves the version and posts 19 (launch
 * the main screen).
 */
package com.zenvetia.worldictionaryLite;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;

import java.io.File;

public class InitCopyFileActivity  extends PPBaseWorldictionaryActivity{   

	//DB Version改變時需更改此值
	final public static String Core_DATABASE_Version ="20111027";   
	/**
	 * Name of the preference file that holds the last copied version under key PREF_Version.
	 */
	public static final String PREF 		 = "CopyVersionActivity";
	private static final String TAG = "InitCopyFileActivity";
	private static final boolean DEBUG =false;
	/**
	 * Discards its message, so the log calls in this class produce no output.
	 */
	private void log(String msg)
	{
	}

	
	 public static final String PREF_Version = "Version";
	 /**
	  * Set in onCreate to Core_DATABASE_Version and written to preferences by restorePrefs, only
	  * after a full copy.
	  */
	 public String mStrVersion="";
		
	/**
	 * Runs off the main thread because the copy is long, and reports back only through mHandler
	 * messages 24 (too little space) and 19 (done).
	 */
	class CopyFileThread extends Thread
	{
		@Override
		public void run() 
		{
			super.run();
			log("CopyFileThread RUN");
			//便利磁區內能有多少空間使用
			int iFile_Sum_Size=FileManagment(false);
		    // The space checked is that of the system data partition, and the sum returned by
		    // FileManagment(false) above is compared against it as a byte count.
		    File path = Environment.getDataDirectory();
		    StatFs stat = new StatFs(path.getPath());
		    int blockSize = stat.getBlockSize();
		    int availableBlocks = stat.getAvailableBlocks();
		    
		    log("availableBlocks:"+availableBlocks);	    
		    log("getBlockSize:"+blockSize+"byte");
		    log("可用空間:"+((long)availableBlocks*blockSize)+"byte");
		  
		    //磁區大小不夠 
		    if(((long)availableBlocks*blockSize)<iFile_Sum_Size)
		    {   
		    	// Free bytes are computed as long because an int would overflow: for example,
		    	// 1,000,000 blocks of 4096 bytes is 4,096,000,000, past the int maximum of
		    	// 2,147,483,647. Nothing is copied on this path.
		    	mHandler.sendEmptyMessage(24);
		    }
		    else //磁區足夠 
		    {
		    	// The second pass with true does the copy. The version is recorded only after it
		    	// returns, so a copy interrupted here is redone on the next launch.
		    	FileManagment(true);
		    	//記錄目前的語言字典版本。
		    	restorePrefs();
		    	mHandler.sendEmptyMessage(19);
		    }
		}
		
	}
	
	@Override
	protected void rotateImage() {
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState); 
        log("onCreate");        
     		
		Intent i=getIntent();
		
		String PROTRCT = i.getStringExtra("checkProtect");
		if(PROTRCT==null)
		{
		}
	          
        SharedPreferences pref = getSharedPreferences(PREF, MODE_PRIVATE);
        String strVersion = pref.getString(PREF_Version, "");

        mStrVersion=Core_DATABASE_Version;

        log(strVersion);
        
        //判斷如果版本不同執行複製動作，與清除資料
        if("".equals(strVersion)){

            // The wipe runs on the main thread before message 22 is handled, which happens only
            // after onCreate returns, so the copy thread starts with the old files gone.
            DeleteFiles();
            mHandler.sendEmptyMessage(22);
        }else if(mStrVersion.equals(strVersion)){
        	//版本一致不做任何動作。
        	log("版本一至");       	
        	// startWorldictionary also finishes this activity, so it does not stay on the back
        	// stack.
        	startWorldictionary();
        }
        else{      	
        	log("DeleteFiles"); 
        	DeleteFiles();          	
            mHandler.sendEmptyMessage(22);
        }
      
    }

    @Override
    protected void onPause() {
    	super.onPause();
    	// The copy thread is not stopped here and may still post 19 or 24 after this point.
    	if(mProgressdialog!=null)
    	{
    		mProgressdialog.dismiss();
    	}
       	if(mSqlLite!=null)
    	{
    		mSqlLite.close();
    		mSqlLite=null;
    	}

    }
    
    /**
     * commit writes synchronously, so the version is stored before CopyFileThread sends message
     * 19.
     */
    public void restorePrefs() {
		
		SharedPreferences pref = getSharedPreferences(PREF, MODE_PRIVATE);
		SharedPreferences.Editor ed = pref.edit();		
		ed.putString(PREF_Version, mStrVersion);
		ed.commit();
	}


    
    /**
     * Created in a field initializer on the main thread, so messages posted by CopyFileThread are
     * handled there and may touch the UI.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 啟動複製檔案
                case 22:
                {
                	// The dialog is shown only if the base class created it; the copy thread
                	// starts either way.
                	if(mProgressdialog!= null && !mProgressdialog.isShowing())
                	{                		
                		mProgressdialog.setMessage(getResources().getString(R.string.init_progress_text));
                		mProgressdialog.show();
                	}
                	CopyFileThread t=new CopyFileThread();
                	
                	t.start();
                	
                    break;
                }
                // 複製完成
                case 19:
                {
                	if(mProgressdialog!=null && mProgressdialog.isShowing())
                	{
                		mProgressdialog.hide();
                	}
                	startWorldictionary();
                	break;
                }
                // 空間不足
                case 24:
                {
                	if(mProgressdialog!=null && mProgressdialog.isShowing())
                	{
                		mProgressdialog.hide();
                	}
                	// OK finishes without copying. The saved version is left unchanged, so the
                	// next launch wipes the directory and checks space again.
                	AlertDialog.Builder builder = new AlertDialog.Builder(InitCopyFileActivity.this);
                    builder.setTitle(getResources().getString(R.string.copy_storage_insufficient));
                    builder.setPositiveButton(getResources().getString(R.string.ok), OkClick);                    
                    builder.show();
                	
                	break;
                }
                default:
                	break;
            }
        }
    };
    
    DialogInterface.OnClickListener OkClick = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
        	InitCopyFileActivity.this.finish();
        }
    };
    
	private void startWorldictionary(){
		Intent intent = new Intent();		
   	 	intent.setClass(InitCopyFileActivity.this, PP_WorldictionaryActivity.class);
   	 	this.startActivity(intent);
   	 	finish();
	}
    
    /**
     * Deletes each entry directly inside the app's data directory. File.delete fails on a
     * non-empty directory, so populated subdirectories survive, and each result is ignored.
     */
    public void DeleteFiles() {
        String dbPath = this.getApplicationInfo().dataDir + "/"; 
        
        File dir=new File(dbPath);  
        
        if(dir.isDirectory())  
        {  
            String[] file_str=dir.list();  
            File tempFile;  
            for(int i=0;i<file_str.length;i++)  
            {  
                tempFile=new File(dir,file_str[i]);  
                tempFile.delete();  
            }       
        }
    }
    /**
     * CopyFileThread calls this twice: with false, whose sum feeds the space check, and with true
     * for the copy, whose sum is ignored. Each Copyto call takes up to five raw resource ids, with
     * -1 in unused slots, plus a file name; cocr_trad uses all five, dict_eng two. The int results
     * are added up and returned.
     */
    public int FileManagment(Boolean AllCopy)
    {
    	 int FILE_SIZE=0;

         //OCR
         FILE_SIZE =FILE_SIZE+ Copyto(this,R.raw.kocr_0,R.raw.kocr_1,R.raw.kocr_2,-1,-1,"kocr",AllCopy);       
         FILE_SIZE =FILE_SIZE+ Copyto(this,R.raw.cocr_sim_0,R.raw.cocr_sim_1,R.raw.cocr_sim_2,-1,-1,"cocr_sim",AllCopy);           
         FILE_SIZE =FILE_SIZE+ Copyto(this,R.raw.cocr_trad_0,R.raw.cocr_trad_1,R.raw.cocr_trad_2,R.raw.cocr_trad_3,R.raw.cocr_trad_4,"cocr_trad",AllCopy);
         FILE_SIZE =FILE_SIZE+ Copyto(this,R.raw.bphrase1_big,-1,-1,-1,-1,"bphrase1.big",AllCopy);
         FILE_SIZE =FILE_SIZE+ Copyto(this,R.raw.bphrase1_gbk,-1,-1,-1,-1,"bphrase1.gbk",AllCopy);
         FILE_SIZE =FILE_SIZE+ Copyto(this,R.raw.bphrase1_jap,-1,-1,-1,-1,"bphrase1.jap",AllCopy);
         FILE_SIZE =FILE_SIZE+ Copyto(this,R.raw.bphrase1_ksc,-1,-1,-1,-1,"bphrase1.ksc",AllCopy);
         FILE_SIZE =FILE_SIZE+ Copyto(this,R.raw.dict_cz,-1,-1,-1,-1,"dict_cz.dat",AllCopy);
         FILE_SIZE =FILE_SIZE+ Copyto(this,R.raw.dict_dk,-1,-1,-1,-1,"dict_dk.dat",AllCopy);
         FILE_SIZE =FILE_SIZE+ Copyto(this,R.raw.dict_dut,-1,-1,-1,-1,"dict_dut.dat",AllCopy);
         FILE_SIZE =FILE_SIZE+ Copyto(this,R.raw.dict_eng_0,R.raw.dict_eng_1,-1,-1,-1,"dict_eng.dat",AllCopy);
         FILE_SIZE =FILE_SIZE+ Copyto(this,R.raw.dict_fi,-1,-1,-1,-1,"dict_fi.dat",AllCopy);
         FILE_SIZE =FILE_SIZE+ Copyto(this,R.raw.dict_fr,-1,-1,-1,-1,"dict_fr.dat",AllCopy);
         FILE_SIZE =FILE_SIZE+ Copyto(this,R.raw.dict_ger_0,R.raw.dict_ger_1,-1,-1,-1,"dict_ger.dat",AllCopy);
         FILE_SIZE =FILE_SIZE+ Copyto(this,R.raw.dict_hu,-1,-1,-1,-1,"dict_hu.dat",AllCopy);
         FILE_SIZE =FILE_SIZE+ Copyto(this,R.raw.dict_it,-1,-1,-1,-1,"dict_it.dat",AllCopy);
         FILE_SIZE =FILE_SIZE+ Copyto(this,R.raw.dict_no,-1,-1,-1,-1,"dict_no.dat",AllCopy);
         FILE_SIZE =FILE_SIZE+ Copyto(this,R.raw.dict_po,-1,-1,-1,-1,"dict_po.dat",AllCopy);
         FILE_SIZE =FILE_SIZE+ Copyto(this,R.raw.dict_pt,-1,-1,-1,-1,"dict_pt.dat",AllCopy);
         FILE_SIZE =FILE_SIZE+ Copyto(this,R.raw.dict_ro,-1,-1,-1,-1,"dict_ro.dat",AllCopy);
         FILE_SIZE =FILE_SIZE+ Copyto(this,R.raw.dict_ru,-1,-1,-1,-1,"dict_ru.dat",AllCopy);
         FILE_SIZE =FILE_SIZE+ Copyto(this,R.raw.dict_sk,-1,-1,-1,-1,"dict_sk.dat",AllCopy);
         FILE_SIZE =FILE_SIZE+ Copyto(this,R.raw.dict_sp,-1,-1,-1,-1,"dict_sp.dat",AllCopy);
         FILE_SIZE =FILE_SIZE+ Copyto(this,R.raw.dict_swe,-1,-1,-1,-1,"dict_swe.dat",AllCopy);
         FILE_SIZE =FILE_SIZE+ Copyto(this,R.raw.fphrase1_big,-1,-1,-1,-1,"fphrase1.big",AllCopy);
         FILE_SIZE =FILE_SIZE+ Copyto(this,R.raw.fphrase1_gbk,-1,-1,-1,-1,"fphrase1.gbk",AllCopy);
         FILE_SIZE =FILE_SIZE+ Copyto(this,R.raw.jocr,-1,-1,-1,-1,"jocr",AllCopy);
         FILE_SIZE =FILE_SIZE+ Copyto(this,R.raw.ksc_grammar,-1,-1,-1,-1,"ksc_grammar.dat",AllCopy);
         FILE_SIZE =FILE_SIZE+ Copyto(this,R.raw.ksc_rootword,-1,-1,-1,-1,"ksc_rootword.dat",AllCopy);
         FILE_SIZE =FILE_SIZE+ Copyto(this,R.raw.phbig30,-1,-1,-1,-1,"phbig30.dat",AllCopy);
         FILE_SIZE =FILE_SIZE+ Copyto(this,R.raw.phgbk30,-1,-1,-1,-1,"phgbk30.dat",AllCopy);
         FILE_SIZE =FILE_SIZE+ Copyto(this,R.raw.phjis30,-1,-1,-1,-1,"phjis30.dat",AllCopy);
         FILE_SIZE =FILE_SIZE+ Copyto(this,R.raw.phksc30,-1,-1,-1,-1,"phksc30.dat",AllCopy);
         FILE_SIZE =FILE_SIZE+ Copyto(this,R.raw.rootword_fi,-1,-1,-1,-1,"rootword_fi.dat",AllCopy);
         FILE_SIZE =FILE_SIZE+ Copyto(this,R.raw.rootword_ger,-1,-1,-1,-1,"rootword_ger.dat",AllCopy);
         FILE_SIZE =FILE_SIZE+ Copyto(this,R.raw.rootword_swe,-1,-1,-1,-1,"rootword_swe.dat",AllCopy);
         FILE_SIZE =FILE_SIZE+ Copyto(this,R.raw.tab_b5,-1,-1,-1,-1,"tab_b5.dat",AllCopy);
         FILE_SIZE =FILE_SIZE+ Copyto(this,R.raw.tab_gb,-1,-1,-1,-1,"tab_gb.dat",AllCopy);
         FILE_SIZE =FILE_SIZE+ Copyto(this,R.raw.tab_jp,-1,-1,-1,-1,"tab_jp.dat",AllCopy);
         FILE_SIZE =FILE_SIZE+ Copyto(this,R.raw.tab_ks,-1,-1,-1,-1,"tab_ks.dat",AllCopy);
    	return FILE_SIZE;
    }
}
