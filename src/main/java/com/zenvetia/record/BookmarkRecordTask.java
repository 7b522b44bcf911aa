/*
 * Pairs an AsyncTask with an integer id in two public fields, both set by the only constructor.
 */
package com.zenvetia.record;

import android.os.AsyncTask;

public class BookmarkRecordTask {
	   
    public AsyncTask asyncTask = null;
    
    public int taskId = -1;
    
    public BookmarkRecordTask(int id, AsyncTask task)
    {
    	this.asyncTask = task;
    	this.taskId = id;
    }
	
}
