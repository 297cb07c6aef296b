package com.ca.arcflash.ha.model;

/**
 * Passed to the native VMWareJNI.GetVDDKVersion; no Java code reads it.
 */
public class FileVersion {
}
