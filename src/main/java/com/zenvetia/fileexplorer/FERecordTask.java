/*
 * Pairs an AsyncTask with an integer id, both held in public fields the constructor sets.
 */
package com.zenvetia.fileexplorer;

import android.os.AsyncTask;

public class FERecordTask {
    // Task and task id
    public AsyncTask asyncTask = null;
    public int i = 0;
    public FERecordTask(int id, AsyncTask task){
        asyncTask = task;
        i = id;
    }
}
