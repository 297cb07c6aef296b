/*
 * Bundles what MountVHDEx receives as its mount parameter: the root volume's system directory, the
 * disks to mount, and the root and system volume paths.
 */
package com.ca.ha.webservice.jni;

import java.util.List;

public class HyperVMountParam {

	String rootVolumeSystemDirectory;	//root volume's system dir path
	List<HyperVMountDisk> diskList;	//mount disk list
	String rootVolPath;
	String sysVolPath;
	
	public void setRootVolumeSystemDirectory(String rootVolumeSystemDirectory){
		this.rootVolumeSystemDirectory = rootVolumeSystemDirectory;
	}
	
	public String getRootVolumeSystemDirectory(){
        return this.rootVolumeSystemDirectory;
	}
	
	/**
	 * Keeps the caller's list reference rather than a copy, so later changes to that list show
	 * through; null is stored as is.
	 */
	public void setDiskList(List<HyperVMountDisk> diskLst){
		this.diskList = diskLst;
	}
	
	public List<HyperVMountDisk> getDiskList(){
        return this.diskList;
	}
	
	public void setRootVolPath(String path){
		this.rootVolPath = path;
	}
	
	public String getRootVolPath(){
        return this.rootVolPath;
	}
	
	public void setSysVolPath(String path){
		this.sysVolPath = path;
	}
	
	public String getSysVolPath(){
        return this.sysVolPath;
	}
}
