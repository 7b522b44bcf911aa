package com.zenvetia.util;

/**
 * Looks up resources by name in the package of the given context. The same helper stands in
 * pencam.utility; this name reaches it there.
 */
public class AccessPackageResources extends com.zenvetia.pencam.utility.AccessPackageResources {
}
