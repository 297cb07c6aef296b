/*
 * Declares VMware operations implemented in native code: converting or copying disks into VMDKs,
 * writing disk signatures and geometry, injecting drivers, starting and stopping VDDK, and locking
 * sessions. Most calls report through a long result rather than an exception; only VDDKInit and
 * VDDKExit declare VMwareException.
 */
package com.ca.ha.webservice.jni;

import com.ca.arcflash.ha.model.FileVersion;
import com.ca.arcflash.webservice.data.VMwareConnParams;
import com.ca.arcflash.webservice.data.VMwareVolumeInfo;

import java.util.List;

public class VMWareJNI 
{
    /**
     * Connection details arrive both as separate host, user, password and datastore strings and
     * inside connParam. fileSizes is a list reference, so any entries the native code adds stay
     * visible to the caller.
     */
    public static native long ConvertVHD2VMDK(String ParentOrOnly,
            String Child,
            String VmLabel,
            String Host,
            String User, 
            String Password,
            String Datastore,
            int ESXVersion,
            VMwareConnParams connParam,
            int diskIndex, 
            String proxyFolder,
            String vmFolder, 
            long nonallocdsize, 
            int replace,
            String vmKey, 
            String vmuid,
            List<Long> fileSizes) ;
            
    /**
     * Takes the same arguments as ConvertVHD2VMDK plus srcVmdkPath, placed after Datastore.
     */
    public static native long D2D2VmdkSmartCopy(String ParentOrOnly,
    		String Child, 
    		String VmLabel, 
    		String Host, 
    		String User, 
    		String Password, 
    		String Datastore, 
    		String srcVmdkPath, 
    		int ESXVersion,
    		VMwareConnParams connParam,
    		int diskIndex, 
    		String proxyFolder, 
    		String vmFolder, 
    		long nonallocdsize, 
    		int replace,
    		String vmKey, 
    		String vmuid, 
    		List<Long> fileSizes);
    /**
     * Takes the signature as a Java int, a signed 32-bit value, so signatures above 2147483647
     * appear negative.
     */
    public static native long UpdateDiskSigViaNBD(String VmLabel,
	        String Host,
	        String User, 
	        String Password,
	        String Datastore,
	        String VmKey,
	        String proxyFolder,
	        int ESXVersion,
	        VMwareConnParams connParam,
	        int diskIndex, 
	        String proxyVmKey,
	        String vmUid,
	        int signature,
	        String backupArchiveKey,
	        String gVersion);
    public static native String GetVMDKSignature(String vmdkName, String AfProxyVM, String VmLabel, String fReServer,
                                                String fReServerPort, int sslConn, VMwareConnParams connParam, 
                                                String serverName,	String jobName,	String sessId); 
    
    /**
     * infPaths and srFileVolumeInfo are object references handed to native code; cellNumber is a
     * String here but an int in HALockD2DSessions.
     */
    public static native long DoVMWareDriverInjection(String vmdkName,
            String hostName, 
            String userName,
            String password,
            int port,
            VMwareConnParams connParam,
            List<String> infPaths,
            VMwareVolumeInfo srFileVolumeInfo,
            String arcserveBackupServer, 
            String cellNumber,
            String gVersion, 
            String preOsDriverDirectory,
            String hyperVisor, 
            String osVersion,
            boolean is64BitOs,
            String osDriveLetters);     
    
    public static native long DriverInjectSingleVMDK(String vmdkName, String hostName, String userName, String password, int port,
            VMwareConnParams connParam, String roboServerName, String sessionId, String driverGeneratePaths,
            String cellNumber, String hyperVisor, String osVersion, String preOsDriverDirectory);
    public static native long SetVMDKGeometry(String VmLabel,
            String Host,
            String User, 
            String Password,
            int ESXVersion,
            VMwareConnParams connParam,
            String UUID,
            long diskSize,
            String key,
            String versioning);

    
    public static native String GetGuestID();
    public static native void InstallVMwareTools();
    
    /**
     * These are the only two methods here that declare VMwareException, so only they force callers
     * to handle it.
     */
    public static native void VDDKInit() throws VMwareException;
    public static native void VDDKExit() throws VMwareException;
    public static native int GetVDDKVersion(FileVersion fv);
    
    /**
     * Returns a long whose type matches the handle that HAUnlockD2DSessions and HAUnlockCTF2 take.
     * sessionNumbers is a list reference, and neverTimeOut is passed alongside waitTime.
     */
    public static native long HALockD2DSessions(String arcserveBackupServer, 
    		int cellNumber, 
    		int waitTime,
    		boolean neverTimeOut,
    		List<Integer> sessionNumbers);
    
    public static native void HAUnlockD2DSessions(long handle);
    public static native long HAUnlockCTF2(long handle);
    
    public static native long GetVDDKRegistryKey(String key);
    
    /**
     * Named result values: OK is exactly 0, and Merging is negative, so a plain result < 0 check
     * also catches Merging.
     */
    public static class HALockD2DSessionsResult
    {
    	public static final int OK = 0;
    	public static final int Merging  = -268435455;
    }
}
