/*
 * Queues licence requests and runs at most one check at a time through a lazily created singleton.
 * Registration appends a request unless an equal one is already queued, then calls
 * triggerProcedure. That starts the head request's check only when the manager is idle. When the
 * observer reports an outcome, every request still queued gets the same callback, is destroyed and
 * is removed. isBusy is then cleared and triggerProcedure runs again to pick up requests that
 * arrived in the meantime.
 */
package com.lorrivia.host.drm;

import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

class LorriviaDrmManager {
	
	public final static String TAG = LorriviaDrmManager.class.getSimpleName();
	/**
	 * Holds the pending requests; the head stays queued while its check runs, so it also receives
	 * the outcome.
	 */
	private Queue<Lorrivia> requestQueue;
	/**
	 * Is true from the moment the head's check starts until its observer reports back, and blocks
	 * a second check from starting.
	 */
	private boolean isBusy;
	
	private static LorriviaDrmManager pInstance;
	
	private LorriviaDrmManager(){
		this.requestQueue = new ConcurrentLinkedQueue<Lorrivia>();
		this.isBusy = false;
		pInstance = this;
	}
	
	public static LorriviaDrmManager getInstance(){
		// The instance is created on the first call; the constructor also stores itself in
		// pInstance.
		if(pInstance == null)
			pInstance = new LorriviaDrmManager();
		
		return pInstance;
	}
	
	/**
	 * Add a lorrivia object to registration queue
	 */
	public void registerLorriviaRequest(Lorrivia lorrivia){
		// Duplicates are found with contains, which uses the Lorrivia equals method. A repeat is
		// logged and dropped without starting a check.
		if(!this.requestQueue.contains(lorrivia)){
			Logger.debug(TAG+": registerLorriviaRequest: lorrivia: "+lorrivia+": added successfully.");
			this.requestQueue.add(lorrivia);
			Logger.debug(TAG+": registerLorriviaRequest: Queue Size = "+this.requestQueue.size());
			triggerProcedure();
		}
		else
			Logger.error(TAG+": registerLorriviaRequest: lorrivia: "+lorrivia+": will not added: already registered.");
	}
	
	private synchronized void triggerProcedure(){
		Logger.debug(TAG+": triggerProcedure()");
		// Starts a check only when the queue is non-empty and no check is running; element() reads
		// the head without removing it.
		if(this.requestQueue.size()>0 && !this.isBusy){
			this.isBusy = true;
			this.startProcess(this.requestQueue.element());
		}
	} 
	
	private void startProcess(Lorrivia lorrivia){
			// Each of the three outcomes broadcasts to the queue, then clears isBusy and triggers
			// again, which starts nothing if the queue was drained.
			lorrivia.startInitlization(new LorriviaDrmObserver() {
				
				@Override
				public void onVerifyAppSuccess() {
					informOnVerifyAppSuccess();
					LorriviaDrmManager.this.isBusy = false;
					LorriviaDrmManager.this.triggerProcedure();
				}
				
				@Override
				public void onServiceFailure(SDKResponse.LorriviaDRMResponseStatus status,
											String message,
											ActionDialog dialog) {
					// The observer's message string is dropped; only the status and the dialog are
					// forwarded.
					infromOnServiceFailure(status,dialog);
					LorriviaDrmManager.this.isBusy = false;
					LorriviaDrmManager.this.triggerProcedure();
				}
				
				@Override
				public void onInitFailuer(Lorrivia.LorriviaDRMInitStatus status,
											ActionDialog dialog) {
					informOnInitFailure(status,dialog);
					LorriviaDrmManager.this.isBusy = false;
					LorriviaDrmManager.this.triggerProcedure();
				}
			});
	}
	
	private void informOnVerifyAppSuccess(){
		Logger.debug(TAG+": informOnVerifyAppSuccess()");
		// One check settles every waiting request; for example, a widget, an activity and a
		// service queued behind the head all get the head's success and are removed.
		Iterator<Lorrivia> iterator = this.requestQueue.iterator();
		
		while(iterator.hasNext()){
			Lorrivia temp = iterator.next();
			temp.onVerifyAppSuccess();
			temp.destroy();
			iterator.remove();
		}
	}
	
	private void infromOnServiceFailure(SDKResponse.LorriviaDRMResponseStatus status,
			ActionDialog dialog){
	
		Logger.debug(TAG+": infromOnServiceFailure()");
		Iterator<Lorrivia> iterator = this.requestQueue.iterator();
		
		while(iterator.hasNext()){
			Lorrivia temp = iterator.next();
			temp.onServiceFailure(status, dialog);
			// Service failures are the only outcome that calls sendExit, and it runs before
			// destroy.
			temp.sendExit();
			temp.destroy();
			iterator.remove();
		}
	}
	
	private void informOnInitFailure(Lorrivia.LorriviaDRMInitStatus status,
			ActionDialog dialog){
		Logger.debug(TAG+": informOnInitFailer()");
		Iterator<Lorrivia> iterator = this.requestQueue.iterator();
		
		while(iterator.hasNext()){
			Lorrivia temp = iterator.next();
			temp.onInitFailure(status, dialog);
			temp.destroy();
			iterator.remove();
		}		
	}
}
