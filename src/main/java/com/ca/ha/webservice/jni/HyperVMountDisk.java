/*
 * Mutable holder for one disk to mount: its file, its parent file and the partition offsets of the
 * root and system volumes, carried in HyperVMountParam's disk list.
 */
package com.ca.ha.webservice.jni;

public class HyperVMountDisk {
	
	String diskFilePath;	//Disk file path
	String diskParentFilePath;	//Disk parent file path
	/**
	 * The offsets stay 0 until set, and the fields are package-private, so classes in this package
	 * can read them without the getters.
	 */
	long rootVolumePartitionOffset = 0;	//root volume partition offset
	long sysVolumePartitionOffset = 0;	//system volume partition offset
	
	public void setDiskFilePath(String diskPath){
		this.diskFilePath = diskPath;
	}
	
	public String getDiskFilePath(){
        return this.diskFilePath;
	}
	
	public void setDiskParentFilePath(String diskParentFilePath){
		this.diskParentFilePath = diskParentFilePath;
	}
	
	public String getDiskParentFilePath(){
        return this.diskParentFilePath;
	}
	
	public void setRootVolumePartitionOffset(long rootVoloffset){
		this.rootVolumePartitionOffset = rootVoloffset;
	}
	
	public long getRootVolumePartitionOffset(){
        return this.rootVolumePartitionOffset;
	}
	
	public void setSysVolumePartitionOffset(long sysVoloffset){
		this.sysVolumePartitionOffset = sysVoloffset;
	}
	
	public long getSysVolumePartitionOffset(){
        return this.sysVolumePartitionOffset;
	}
}
