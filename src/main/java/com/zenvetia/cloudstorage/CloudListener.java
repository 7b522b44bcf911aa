package com.zenvetia.cloudstorage;

/**
 * CloudListener - The callback listener.
 *
 */
public abstract class CloudListener
{
    /**
     * Constructor of an listener.
     */
    public CloudListener()
    {

    }

    /**
     * Dos notify.
     *
     * @param  id a id.
     * @param  reason the reason of return value.
     * @param  key an error message of reason.
     * @param  objects the result of you have done.
     */
    public abstract void onReturn(int id, int reason, String key, Object objects);

    /**
     * Dos notify.
     *
     * @param  id a id.
     * @param  downloaded the downloaded size.
     * @param  max the total size to download.
     */
    public abstract void onProgress(int id, long downloaded, long max);
}
