package com.zenvetia.cloudstorage;

/**
 * CloudReturnCode - Return codes.
 *
 */
public class CloudReturnCode
{
    /**
	 * SUCCESS - Result: Success.
	 */
	
	public static final int SUCCESS = 0;

    /**
	 * EXCEPTION - Result: General error.
	 */
	
	public static final int EXCEPTION = SUCCESS - 1;

    /**
	 * CANCEL - Result: Operation cancelled.
	 */
	
	public static final int CANCEL = SUCCESS - 2;

    /**
	 * UNAUTHORIZED - Result: User is not authorized to get info about drive.
	 */
	
	public static final int UNAUTHORIZED = SUCCESS - 3;

    /**
	 * NOT_ENOUGH_STORAGE - Result: Not enough storage.
	 */

	public static final int NOT_ENOUGH_STORAGE = SUCCESS - 4;

    /**
     * SOURCE_NOT_FOUND - Result: No such file or directory.
     */
    
    public static final int SOURCE_NOT_FOUND = SUCCESS - 5;

    /**
     * TARGET_ALREADY_EXISTS - Result: Target file or directory already exists.
     */
    
    public static final int TARGET_ALREADY_EXISTS = SUCCESS - 6;

    /**
     * TOO_MANY_ENTRIES - Result: Too many entries were involved in the operation.
     */
    
    public static final int TOO_MANY_ENTRIES = SUCCESS - 7;

    /**
	 * UNFINISHED - Result: Operation not finished yet.
	 */
	protected static final int UNFINISHED = SUCCESS - 10000;

}
