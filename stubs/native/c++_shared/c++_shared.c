/*
 * Plain stand-in for "c++_shared", the C++ runtime that JNISDK_Lingoes loads before its driver.
 * The driver stand-in is plain C, so this library holds nothing; it only has to load.
 */
