package com.zenvetia.pencam.utility;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.zenvetia.ppbasicsupport.PPLog;

/**
 * Looks up resources by name in the package of the given context, so callers can pass another
 * package's context.
 */
public class AccessPackageResources 
{
    // Other package is abrivated as "it".
    
    private static final String TAG = "AccessPackageResources";
    
    /**
     * ResourceType defines the type of the resource that we want to access
     */
    public static class ResourceType
    {
        public static final String resourceDrawable = "drawable";
        public static final String resourceString = "string";
        public static final String resourceColor = "color";
    }    
    
    /**
     * Get drawable resource defines in the other package
     * @param poItContext - Package Context from the application that will access.
     * @param resourceName - Drawable Name.
     * @return the Drawable which is the drawable - ok, or null - error
     */
    public static Drawable getPackageDrawable(Context poItContext, String resourceName) 
    {
        // getIdentifier returns 0 when no drawable of that name exists in the context's package.
        int lId = poItContext.getResources().getIdentifier(resourceName, ResourceType.resourceDrawable, poItContext.getPackageName());
        if (lId == 0) 
        {
            // The resource was not found. Exit!
            return null;
        }

        // getDrawable(int) without a theme is deprecated on newer Android levels, but it still
        // resolves the drawable.
        return poItContext.getResources().getDrawable(lId);
    }
    
    /**
     * Get string resource defines in the other package
     * @param poItContext - Package Context from the application that will access.
     * @param resourceName - String Name.
     * @return the string which is the string - ok, or null - error
     */
    public static String getPackageString(Context poItContext, String resourceName) 
    {
        int lId = poItContext.getResources().getIdentifier(resourceName, ResourceType.resourceString, poItContext.getPackageName());
        if (lId == 0) 
        {
            // The resource was not found. Exit!
            return null;
        }
    
        // Returns null for a missing name, so callers must check before use.
        return poItContext.getResources().getString(lId);
    }
    
    /**
     * Get color resource defines in the other package
     * @param poItContext - Package Context from the application that will access.
     * @param resourceName - Color Name.
     * @return the color value - ok, or 0 - error
     */
    public static int getPackageColor(Context poItContext, String resourceName) 
    {
    	PPLog.releaseLog(TAG, "getPackageColor");
        int lId = poItContext.getResources().getIdentifier(resourceName, ResourceType.resourceColor, poItContext.getPackageName());
        // A zero return cannot be told apart from a real transparent-black color defined as 0.
        if (lId == 0) 
        {
            // The resource was not found. Exit!
        	PPLog.releaseLog(TAG, "getPackageColor Leave 1, lId = " + lId);
            return 0;
        }
    
        PPLog.releaseLog(TAG, "getPackageColor Leave 2, lId = " + lId);
        // getColor(int) ignores the theme, so theme-dependent color values resolve without theme
        // attributes.
        return poItContext.getResources().getColor(lId);
    }
        
}
