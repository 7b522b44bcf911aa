/*
 * Queues store requests from the app, binds to an external store service only while work is
 * pending, and relays its answers to the caller's callbacks. Each public send method checks its
 * arguments and the installed store app, wraps the request in an AsyncTask and hands it to
 * runTasks. If the service isn't connected yet, runTasks starts binding and parks the task in
 * mPendingTasks. Once onServiceConnected sets mService, the queue is drained into remote calls.
 * Each remote call gets a listener whose replies are posted to a private HandlerThread, guarded by
 * a 60-second timeout and by membership in mTasksInProgress, and the service is unbound when that
 * set empties.
 */
package net.renvifen.hamiapps.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

import net.renvifen.hamiapps.sdk.exception.AMNeedUpdateException;
import net.renvifen.hamiapps.sdk.exception.AMNotFoundException;
import net.renvifen.hamiapps.sdk.store.IProductRequestListener;
import net.renvifen.hamiapps.sdk.store.IRestoreRequestListener;
import net.renvifen.hamiapps.sdk.store.IStoreService;
import net.renvifen.hamiapps.sdk.store.ITransactionStateRequestListener;
import net.renvifen.hamiapps.sdk.store.Product;
import net.renvifen.hamiapps.sdk.store.ProductRequest;
import net.renvifen.hamiapps.sdk.store.ProductRequestCallback;
import net.renvifen.hamiapps.sdk.store.Request;
import net.renvifen.hamiapps.sdk.store.RequestCallback;
import net.renvifen.hamiapps.sdk.store.RestoreRequest;
import net.renvifen.hamiapps.sdk.store.RestoreRequestCallback;
import net.renvifen.hamiapps.sdk.store.Transaction;
import net.renvifen.hamiapps.sdk.store.TransactionStateRequest;
import net.renvifen.hamiapps.sdk.store.TransactionStateRequestCallback;
import net.renvifen.hamiapps.sdk.utility.MiscUtility;
import net.renvifen.hamiapps.sdk.utility.SDKLog;

/**
* 漢ami 提供的
* <font color="red">STORE SERVICE</font>。<br>
*/
public class StoreService implements ServiceConnection {

    private static final String TAG = "StoreService";

    /**
     * Minimum value handed to MiscUtility.checkValidAM before any request or purchase intent; a
     * failing check reaches send callers as error code 2 or 3, and getPurchaseIntent callers as
     * the thrown exception.
     */
    private static final int MIN_AM_VERSION = 13;
    /**
     * Delay in milliseconds given to postDelayed, so a task waits 60 seconds for each reply before
     * TimeoutRunnable reports error 1; the wait restarts after every reply whose moreFlag is true.
     */
    private static final int TIMEOUT = 60000;

    private final Context mContext;
    private final String mPackageName;
    private final int mVersionCode;
    /**
     * True from a successful bindService until cleanup or disconnect; while it is true and
     * mService is still null, new tasks are only queued, so a second bind is not started.
     */
    private boolean mBindResult;

    /**
     * Posts listener replies and timeouts to the background thread made in the constructor, so
     * both run one at a time on that thread.
     */
    private Handler mHandler;

    /**
     * Remote interface set in onServiceConnected; null means not connected, which sends runTasks
     * into its binding branch.
     */
    private IStoreService mService;

    /**
     * Tasks whose remote call was sent and whose final reply or timeout has not yet arrived;
     * listeners ignore replies for tasks no longer in this set, and emptying it unbinds the
     * service.
     */
    private final Set<AsyncTask> mTasksInProgress = new HashSet();
    /**
     * Tasks waiting for the connection, drained in FIFO order by runTasks once mService is set.
     */
    private final Queue<AsyncTask> mPendingTasks = new LinkedList();

    public StoreService(Context context) {
        this.mContext = context;
        mPackageName = this.mContext.getPackageName();
        // Falls back to -1 when the package lookup fails; that value is still sent with every
        // request.
        mVersionCode = getVersionCode(mContext, mPackageName);
        mBindResult = false;

        // Each instance starts its own thread, which keeps running until destroy quits its looper.
        HandlerThread thread = new HandlerThread("background thread");
        thread.start();
        mHandler = new Handler(thread.getLooper());
    }

    /**
     * Explicit intent naming the store service component by package and class, with the SDK
     * version as an extra.
     */
    private static Intent getStoreServiceIntent() {
        if (Constants.LOG_DEBUG) {
            SDKLog.d(TAG, "getStoreServiceIntent()");
        }
        Intent intent = new Intent();
        intent.setClassName(Constants.AM_PACKAGE_NAME,
                Constants.AM_STORE_SERVICE);
        intent.putExtra(Constants.KEY_INT_SDK_VERSION, Constants.VERSION);
        return intent;
    }

    /**
     * Reads the versionCode from the PackageManager entry of the given package, with flags 0.
     */
    private static int getVersionCode(Context context, String packageName) {
        if (Constants.LOG_DEBUG) {
            SDKLog.d(TAG, "getVersionCode()");
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    packageName, 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException ex) {
            return -1;
        }
    }

    // 將漢ami 回傳的result code 轉為callback 的錯誤碼，-1 表示成功。
    private int getRequestCallbackErrorCode(int resultCode) {
        if (Constants.LOG_DEBUG) {
            SDKLog.d(TAG, "getRequestCallbackErrorCode()");
        }
        // Example: result 0 gives -1, so the listener calls onResult; 3 gives 4 and 8 gives 10,
        // while 1, 2 and any value outside 0 to 8 all become 0.
        if (resultCode == 0) {
            return -1;
        } else if (resultCode == 1) {
            return 0;
        } else if (resultCode == 2) {
            return 0;
        } else if (resultCode == 3) {
            return 4;
        } else if (resultCode == 4) {
            return 6;
        } else if (resultCode == 5) {
            return 7;
        } else if (resultCode == 6) {
            return 8;
        } else if (resultCode == 7) {
            return 9;
        } else if (resultCode == 8) {
            return 10;
        }
        return 0;
    }

    private void startTimeout(TimeoutRunnable runnable) {
        if (Constants.LOG_DEBUG) {
            SDKLog.d(TAG, "startTimeout()");
        }
        // Posting the same runnable object lets clearTimeout remove it later; each listener keeps
        // one TimeoutRunnable per task and reuses it.
        mHandler.postDelayed(runnable, TIMEOUT);
    }

    private void clearTimeout(TimeoutRunnable runnable) {
        if (Constants.LOG_DEBUG) {
            SDKLog.d(TAG, "clearTimeout()");
        }
        // Removes every pending post of this runnable; it has no effect once the timeout has
        // already run.
        mHandler.removeCallbacks(runnable);
    }

    private void cleanupService() {
        if (Constants.LOG_DEBUG) {
            SDKLog.d(TAG, "cleanupService()");
        }
        // Does nothing while mService is null, so calling it twice is harmless.
        if (mService != null) {
            try {
                // Exceptions from unbindService are logged and swallowed so the two fields below
                // are still reset.
                mContext.unbindService(this);
            } catch (Exception ex) {
                if (Constants.LOG_ERROR) {
                    SDKLog.e(TAG, ex.toString());
                }
            }
            mBindResult = false;
            mService = null;
        }
    }

    /**
     * Called on a task's final reply or on its timeout; the service is unbound only when no other
     * task is still in flight, so concurrent requests share one connection.
     */
    private synchronized void finishTask(AsyncTask task) {
        if (Constants.LOG_DEBUG) {
            SDKLog.d(TAG, "finishTask()");
        }
        mTasksInProgress.remove(task);
        if (mTasksInProgress.isEmpty()) {
            cleanupService();
        }
    }

    /**
     * Single scheduling entry point: a non-null task is new work, while null comes from
     * onServiceConnected and means the queue should now be flushed.
     */
    private void runTasks(AsyncTask task) {
        if (Constants.LOG_DEBUG) {
            SDKLog.d(TAG, "runTask()");
        }
        // Not connected: either start the one bind or wait behind the bind already started.
        if (task != null && mService == null) {
            if (!mBindResult) {
                try {
                    mBindResult = mContext.bindService(
                            getStoreServiceIntent(), this, Context.BIND_AUTO_CREATE);
                    // A true result only means a connection is on its way; the task waits in the
                    // queue until onServiceConnected calls back.
                    if (mBindResult) {
                        mPendingTasks.offer(task);
                    } else {
                        if (Constants.LOG_ERROR) {
                            SDKLog.e(TAG, "bindService() failed");
                        }
                        // On a failed bind the task is reported with code 0 and is never queued.
                        task.requestCallback.onError(task.request.getNonce(), 0);
                    }
                } catch (SecurityException ex) {
                    if (Constants.LOG_ERROR) {
                        SDKLog.e(TAG, ex.toString());
                    }
                    // bindService can throw SecurityException when binding to the component is not
                    // permitted; that case is reported as code 5.
                    task.requestCallback.onError(task.request.getNonce(), 5);
                }
            } else {
                // A bind is already pending, so the task only joins the queue behind earlier ones.
                mPendingTasks.offer(task);
            }
        } else {
            // Connected, or called with null from onServiceConnected: the new task joins the end
            // of the queue so it runs after earlier tasks.
            if (task != null) {
                mPendingTasks.offer(task);
            }

            // Every queued task gets its own remote call; an exception from one is handled inside
            // the loop so the rest still go out.
            while ((task = mPendingTasks.poll()) != null) {
                try {
                    if (task.type == AsyncTask.TYPE_PRODUCT_REQUEST) {
                        ProductRequest request = (ProductRequest) task.request;
                        // Added before the remote call, so the listener's contains check passes
                        // even for a reply that arrives at once.
                        mTasksInProgress.add(task);

                        // Every request carries the SDK version, this package name and its version
                        // code; the product type adds the identifier array.
                        Bundle bundle = new Bundle();
                        bundle.putInt(Constants.KEY_INT_SDK_VERSION, Constants.VERSION);
                        bundle.putString(Constants.KEY_STRING_PACKAGE_NAME, mPackageName);
                        bundle.putInt(Constants.KEY_INT_VERSION_CODE, mVersionCode);
                        bundle.putStringArray(Constants.KEY_STRING_ARRAY_PRODUCT_IDETIFIERS,
                                request.getProductIdentifiers());
                        // Constructing the listener starts this task's timeout before the call is
                        // made.
                        mService.sendProductRequest(bundle, new ProductRequestListener(task));
                    } else if (task.type == AsyncTask.TYPE_RESTORE_REQUEST) {
                        mTasksInProgress.add(task);

                        Bundle bundle = new Bundle();
                        bundle.putInt(Constants.KEY_INT_SDK_VERSION, Constants.VERSION);
                        bundle.putString(Constants.KEY_STRING_PACKAGE_NAME, mPackageName);
                        bundle.putInt(Constants.KEY_INT_VERSION_CODE, mVersionCode);
                        mService.sendRestoreRequest(bundle, new RestoreRequestListener(task));
                    } else if (task.type == AsyncTask.TYPE_TRANSACTION_STATE_REQUEST) {
                        // The transaction identifier and receipt from the request are added to the
                        // common keys.
                        TransactionStateRequest request = (TransactionStateRequest) task.request;
                        mTasksInProgress.add(task);

                        Bundle bundle = new Bundle();
                        bundle.putInt(Constants.KEY_INT_SDK_VERSION, Constants.VERSION);
                        bundle.putString(Constants.KEY_STRING_PACKAGE_NAME, mPackageName);
                        bundle.putInt(Constants.KEY_INT_VERSION_CODE, mVersionCode);
                        bundle.putString(Constants.KEY_STRING_TRANSACTION_IDENTIFIER,
                                request.getTransactionIdentifier());
                        bundle.putString(Constants.KEY_STRING_RECEIPT,
                                request.getTransactionReceipt());
                        mService.sendTransactionStateRequest(bundle, new TransactionStateRequestListener(task));
                    }
                } catch (RemoteException ex) {
                    if (Constants.LOG_ERROR) {
                        SDKLog.e(TAG, ex.toString());
                    }
                    // A failed remote call reports code 0 and removes the task from the
                    // in-progress set.
                    task.requestCallback.onError(task.request.getNonce(), 0);
                    if (task != null) {
                        mTasksInProgress.remove(task);
                    }
                }
            }
            // When nothing remains in flight, for example because every call failed, the service
            // is unbound right away.
            if (mTasksInProgress.isEmpty()) {
                cleanupService();
            }
        }
    }

    /**
     * Called by the platform when binding completes; setting mService before runTasks(null) makes
     * runTasks take its draining branch.
     */
    public synchronized void onServiceConnected(ComponentName name, IBinder service) {
        if (Constants.LOG_DEBUG) {
            SDKLog.d(TAG, "onServiceConnected()");
        }
        mService = IStoreService.Stub.asInterface(service);
        runTasks(null);
    }

    /**
     * Clearing both fields makes the next request bind again; tasks already in flight stay in
     * mTasksInProgress until their timeouts fire.
     */
    public synchronized void onServiceDisconnected(ComponentName name) {
        if (Constants.LOG_DEBUG) {
            SDKLog.d(TAG, "onServiceDisconnected()");
        }
        mBindResult = false;
        mService = null;
    }

    /**
    * 向漢ami 要求可購買的product 資訊。<br>
    * 若漢ami 未安裝或版本過舊，會經由callback 回傳錯誤。<br>
    * @param productRequest
    *            送給漢ami 的product 詳細資訊。
    * @param productRequestCallback
    *            當product 資訊正確的取回時的回應。
    */
    public synchronized void sendProductRequest(
        ProductRequest productRequest,
        ProductRequestCallback productRequestCallback) {
        if (Constants.LOG_DEBUG) {
            SDKLog.d(TAG, "sendProductRequest()");
        }
        // Null arguments throw IllegalArgumentException instead of going to a callback.
        if (productRequest == null || productRequestCallback == null) {
            throw new IllegalArgumentException();
        }
        try {
            // A missing store app is reported as 2 and one that needs an update as 3, in both
            // cases before anything is queued.
            MiscUtility.checkValidAM(mContext, MIN_AM_VERSION);
            runTasks(new AsyncTask(AsyncTask.TYPE_PRODUCT_REQUEST,
                    productRequest, productRequestCallback));
        } catch (AMNotFoundException ex) {
            if (Constants.LOG_ERROR) {
                SDKLog.e(TAG, ex.toString());
            }
            productRequestCallback.onError(productRequest.getNonce(), 2);
        } catch (AMNeedUpdateException ex) {
            if (Constants.LOG_ERROR) {
                SDKLog.e(TAG, ex.toString());
            }
            productRequestCallback.onError(productRequest.getNonce(), 3);
        }
    }

    /**
    * 取得啟動漢ami 購買產品之Intent。
    * @param context
    *            此call 的app 之activity。
    * @param productIdentifier
    *            此行為的目標product。
    * @param quantity
    *            購買product 的數量。
    * @return 呼叫startActivityForResult 的intent。
    * 如果AM 不存在或AM 版本過舊會拋出例外。
    */
    public static Intent getPurchaseIntent(
        Context context,
        String productIdentifier, int quantity)
            throws AMNotFoundException, AMNeedUpdateException {
        if (Constants.LOG_DEBUG) {
            SDKLog.d(TAG, "getPurchaseIntent()");
        }
        // A quantity of 0 passes; only negative values are rejected.
        if (context == null || productIdentifier == null || quantity < 0) {
            throw new IllegalArgumentException();
        }
        // Unlike the send methods, a failed check is thrown to the caller instead of going to a
        // callback.
        MiscUtility.checkValidAM(context, MIN_AM_VERSION);
        String packageName = context.getPackageName();
        int versionCode = getVersionCode(context, context.getPackageName());

        // Explicit intent for the store's purchase activity, carrying the same package name,
        // version code and SDK version as service requests plus the product and quantity.
        Intent intent = new Intent();
        intent.setClassName(Constants.AM_PACKAGE_NAME,
                Constants.AM_STORE_ACTIVITY);
        intent.setAction(Constants.ACTION_IN_APP_PURCHASE);
        intent.putExtra(Constants.KEY_INT_SDK_VERSION, Constants.VERSION);
        intent.putExtra(Constants.KEY_STRING_PACKAGE_NAME, packageName);
        intent.putExtra(Constants.KEY_INT_VERSION_CODE, versionCode);
        intent.putExtra(Constants.KEY_STRING_PRODUCT_IDENTIFIER,
                productIdentifier);
        intent.putExtra(Constants.KEY_INT_QUANTITY, quantity);
        return intent;
    }

    /**
    * 由漢ami 購買之後，即可得到Transaction 資訊。
    * @param context
    *            此元件的context。
    * @param bundle
    *            包含transaction 的incoming intent 中之bundle。
    * @return Transaction 包含著由漢ami 回來的資訊
    */
    public static Transaction getTransactionInfo(Context context,
                                                  Bundle bundle) {
        if (Constants.LOG_DEBUG) {
            SDKLog.d(TAG, "hasValidLicense()");
        }
        // context is only checked for null and is not read further.
        if (context == null) {
            throw new IllegalArgumentException();
        }
        // A null bundle yields null rather than an exception.
        if (bundle == null) {
            return null;
        }
        String transactionIdentifier = bundle.getString(Constants.KEY_STRING_TRANSACTION_IDENTIFIER);
        String productIdentifier = bundle.getString(Constants.KEY_STRING_PRODUCT_IDENTIFIER);
        // Bundle.getInt returns 0 when the quantity key is absent.
        int quantity = bundle.getInt(Constants.KEY_INT_QUANTITY);
        String receipt = bundle.getString(Constants.KEY_STRING_RECEIPT);
        String date = bundle.getString(Constants.KEY_STRING_DATE);
        String refundDueDate = bundle.getString(Constants.KEY_STRING_REFUND_DUE_DATE);
        // Only a non-empty transaction identifier yields a Transaction, and the other fields may
        // be null; for example an empty identifier with a valid product still returns null.
        if (transactionIdentifier != null
                && transactionIdentifier.length() > 0) {
            return new Transaction(transactionIdentifier, productIdentifier,
                    quantity, receipt, date, refundDueDate);
        }
        return null;
    }

    /**
    * 傳送還原product 的要求。<br>
    * 若漢ami 未安裝或版本過舊，會經由callback 回傳錯誤。<br>
    * @param restoreRequest
    *            送給漢ami 的restore 之要求。
    * @param restoreRequestCallback
    *            當還原要求成功後傳回之回應。
    */
    public synchronized void sendRestoreRequest(
        RestoreRequest restoreRequest,
        RestoreRequestCallback restoreRequestCallback) {
        if (Constants.LOG_DEBUG) {
            SDKLog.d(TAG, "sendRestoreRequest()");
        }
        if (restoreRequest == null || restoreRequestCallback == null) {
            throw new IllegalArgumentException();
        }
        try {
            // Same check and error mapping as sendProductRequest: 2 for a missing store app, 3 for
            // one that needs an update.
            MiscUtility.checkValidAM(mContext, MIN_AM_VERSION);
            runTasks(new AsyncTask(AsyncTask.TYPE_RESTORE_REQUEST,
                    restoreRequest, restoreRequestCallback));
        } catch (AMNotFoundException ex) {
            if (Constants.LOG_ERROR) {
                SDKLog.e(TAG, ex.toString());
            }
            restoreRequestCallback.onError(restoreRequest.getNonce(), 2);
        } catch (AMNeedUpdateException ex) {
            if (Constants.LOG_ERROR) {
                SDKLog.e(TAG, ex.toString());
            }
            restoreRequestCallback.onError(restoreRequest.getNonce(), 3);
        }
    }

    /**
    * 傳送transaction 狀態的要求。<br>
    * 若漢ami 未安裝或版本過舊，會經由callback 回傳錯誤。<br>
    * @param transactionStateRequest
    *            送給漢ami 的transaction 狀態之要求。
    * @param transactionStateRequestCallback
    *            當要求成功後傳回之回應。
    */
    public synchronized void sendTransactionStateRequest(TransactionStateRequest transactionStateRequest
    , TransactionStateRequestCallback
            transactionStateRequestCallback) {
        if (Constants.LOG_DEBUG) {
            SDKLog.d(TAG, "sendTransactionStateRequest()");
        }
        if (transactionStateRequest == null
                || transactionStateRequestCallback == null) {
            throw new IllegalArgumentException();
        }
        try {
            // Same check and error mapping as the other send methods.
            MiscUtility.checkValidAM(mContext, MIN_AM_VERSION);
            runTasks(new AsyncTask(AsyncTask.TYPE_TRANSACTION_STATE_REQUEST,
                    transactionStateRequest, transactionStateRequestCallback));
        } catch (AMNotFoundException ex) {
            if (Constants.LOG_ERROR) {
                SDKLog.e(TAG, ex.toString());
            }
            transactionStateRequestCallback.onError(transactionStateRequest.getNonce(), 2);
        } catch (AMNeedUpdateException ex) {
            if (Constants.LOG_ERROR) {
                SDKLog.e(TAG, ex.toString());
            }
            transactionStateRequestCallback.onError(transactionStateRequest.getNonce(), 3);
        }
    }

    /**
    * 解除與漢ami 的連結並停止背景執行緒。
    */
    public synchronized void destroy() {
        if (Constants.LOG_DEBUG) {
            SDKLog.d(TAG, "destroy()");
        }
        // Unbinds only if connected; after the looper quits, posted replies and timeouts no longer
        // run on this instance.
        cleanupService();
        mHandler.getLooper().quit();
    }

    /**
     * Binder stub the service calls back on a binder thread; each reply is posted to mHandler so
     * callbacks and timeouts run on one thread.
     */
    private class ProductRequestListener extends IProductRequestListener.Stub {

        public static final String TAG = "StroreService.ProductRequestListener";

        private AsyncTask mTask;
        private TimeoutRunnable mOnTimeout;

        public ProductRequestListener(final AsyncTask task) {
            mTask = task;
            // One TimeoutRunnable per task, started as soon as the request is sent.
            mOnTimeout = new TimeoutRunnable(mTask);
            startTimeout(mOnTimeout);
        }

        public void onResponse(final int resultCode,
                               final Product[] products,
                               final String[] invalidIdentifier,
                               final boolean moreFlag) throws RemoteException {

            if (Constants.LOG_DEBUG) {
                SDKLog.d(TAG, "onResponse()");
            }
            mHandler.post(new Runnable() {
                public void run() {
                    if (Constants.LOG_DEBUG) {
                        SDKLog.d(TAG, "run()");
                    }
                    // Replies for a task that already timed out or finished are dropped.
                    if (mTasksInProgress.contains(mTask)) {
                        clearTimeout(mOnTimeout);
                        ProductRequestCallback requestCallback =
                            (ProductRequestCallback) mTask.requestCallback;

                        int errorCode = getRequestCallbackErrorCode(resultCode);
                        if (errorCode == -1) {
                            requestCallback.onResult(mTask.request.getNonce(),
                                    products,
                                    invalidIdentifier,
                                    moreFlag);
                        } else {
                            requestCallback.onError(mTask.request.getNonce(),
                                    errorCode);
                        }
                        // A true moreFlag means further replies follow, so the task stays in
                        // progress and its timeout restarts for the next one.
                        if (!moreFlag) {
                            finishTask(mTask);
                        } else {
                            startTimeout(mOnTimeout);
                        }
                    }
                }
            });
        }
    }

    /**
     * Same flow as ProductRequestListener, carrying transactions instead of products and invalid
     * identifiers.
     */
    private class RestoreRequestListener extends IRestoreRequestListener.Stub {

        public static final String TAG = "StroreService.RestoreRequestListener";

        private AsyncTask mTask;
        private TimeoutRunnable mOnTimeout;

        public RestoreRequestListener(final AsyncTask task) {
            mTask = task;
            mOnTimeout = new TimeoutRunnable(mTask);
            startTimeout(mOnTimeout);
        }

        public void onResponse(final int resultCode,
                               final Transaction[] transactions,
                               final boolean moreFlag) throws RemoteException {

            if (Constants.LOG_DEBUG) {
                SDKLog.d(TAG, "onResponse()");
            }
            mHandler.post(new Runnable() {
                public void run() {
                    if (Constants.LOG_DEBUG) {
                        SDKLog.d(TAG, "run()");
                    }
                    // Drops replies for tasks that already timed out or finished, as the product
                    // listener does.
                    if (mTasksInProgress.contains(mTask)) {
                        clearTimeout(mOnTimeout);
                        RestoreRequestCallback requestCallback =
                            (RestoreRequestCallback) mTask.requestCallback;

                        int errorCode = getRequestCallbackErrorCode(resultCode);
                        if (errorCode == -1) {
                            requestCallback.onResult(mTask.request.getNonce(),
                                    transactions,
                                    moreFlag);
                        } else {
                            requestCallback.onError(mTask.request.getNonce(),
                                    errorCode);
                        }
                        if (!moreFlag) {
                            finishTask(mTask);
                        } else {
                            startTimeout(mOnTimeout);
                        }
                    }
                }
            });
        }
    }

    /**
     * Handles a single reply with no moreFlag, so the task finishes after it whatever the result.
     */
    private class TransactionStateRequestListener extends ITransactionStateRequestListener.Stub {

        public static final String TAG = "StroreService.TransactionStateRequestListener";

        private AsyncTask mTask;
        private TimeoutRunnable mOnTimeout;

        public TransactionStateRequestListener(final AsyncTask task) {
            mTask = task;
            mOnTimeout = new TimeoutRunnable(mTask);
            startTimeout(mOnTimeout);
        }

        public void onResponse(final int resultCode, final int state)
        throws RemoteException {

            if (Constants.LOG_DEBUG) {
                SDKLog.d(TAG, "onResponse()");
            }
            mHandler.post(new Runnable() {
                public void run() {
                    if (Constants.LOG_DEBUG) {
                        SDKLog.d(TAG, "run()");
                    }
                    if (mTasksInProgress.contains(mTask)) {
                        clearTimeout(mOnTimeout);
                        TransactionStateRequestCallback requestCallback =
                            (TransactionStateRequestCallback) mTask.requestCallback;

                        int errorCode = getRequestCallbackErrorCode(resultCode);
                        if (errorCode == -1) {
                            requestCallback.onResult(mTask.request.getNonce(), state);
                        } else {
                            requestCallback.onError(mTask.request.getNonce(), errorCode);
                        }
                        // Finishing here may unbind the service when this was the last task in
                        // flight.
                        finishTask(mTask);
                    }
                }
            });
        }
    }

    /**
     * Pairs a request with its callback and a type code; runTasks uses the type to pick the remote
     * call, and each listener casts the callback to its own type.
     */
    private static class AsyncTask {
        public static final int TYPE_PRODUCT_REQUEST = 1;
        public static final int TYPE_RESTORE_REQUEST = 2;
        public static final int TYPE_TRANSACTION_STATE_REQUEST = 3;

        public int type;
        public Request request;
        public RequestCallback requestCallback;

        public AsyncTask(int type, Request request,
                         RequestCallback requestCallback) {
            this.type = type;
            this.request = request;
            this.requestCallback = requestCallback;
        }
    }

    /**
     * Runs on mHandler when no reply comes within TIMEOUT of the last start.
     */
    private class TimeoutRunnable implements Runnable {

        public static final String TAG = "StroreService.TimeoutRunnable";

        private AsyncTask mTask;

        public TimeoutRunnable(AsyncTask task) {
            mTask = task;
        }

        public void run() {
            if (Constants.LOG_DEBUG) {
                SDKLog.d(TAG, "timeout()");
            }
            // Reports code 1, then calls finishTask, which unbinds when this was the last task in
            // flight.
            mTask.requestCallback.onError(mTask.request.getNonce(), 1);
            finishTask(mTask);
        }
    }
}
