/*
 * Declares Hyper-V operations implemented in native code as static methods, plus constants for VM
 * states, disk controller limits and snapshot merge modes. Most calls take a long handle of the
 * kind OpenHypervHandle returns. Mounting uses a separate handle from OpenHypervMountHandle, and
 * MountVHD and UnmountVHD take an image-format handle instead. Failures surface as the checked
 * HyperVException, which throwHyperVException builds from a message and a code; a few methods
 * declare no exception. Calling any native method before its library is loaded throws
 * UnsatisfiedLinkError.
 */
package com.ca.ha.webservice.jni;

import com.ca.arcflash.webservice.data.HyperVDestinationInfo;

import java.util.List;
import java.util.Map;

public class HyperVJNI
{
    /**
     * Integer state codes to compare with int results such as GetVmState's; no constant is defined
     * for 1.
     */
    public final static int VM_STATE_UNKNOWN                    = 0;
    public final static int VM_STATE_RUNNING                    = 2;
    public final static int VM_STATE_TURNED_OFF					= 3;
    /**
     * Text name for a SCSI controller, kept next to the numeric limits below.
     */
    public final static String SCSI_CONTROLLER                  = "SCSI Controller";
    /**
     * Slot limits: 4 SCSI controllers with 64 positions each give 4 × 64 = 256 SCSI slots, and 2
     * IDE controllers with 2 positions each give 4 IDE slots.
     */
    public final static int SCSI_CONTROLLER_MAX                 = 4;
    public final static int SCSI_POSITION_MAX                   = 64;
    public final static int IDE_CONTROLLER_MAX                  = 2;
    public final static int IDE_POSITION_MAX                    = 2;
    /**
     * Merge selectors with the values 1 to 3, for the int mergeType argument of
     * MergeHyperVSnapshots.
     */
    public final static int HYPERV_JNI_MERGE_OLDEST_SNAPSHOT    = 1;
    public final static int HYPERV_JNI_MERGE_SPECIFIED_SNAPSHOT = 2;
    public final static int HYPERV_JNI_MERGE_MULTIPLE_SNAPSHOTS = 3;
    
    /**
     * Always throws and never returns, wrapping the message and error code in a HyperVException,
     * so code after a call to it does not run.
     */
    public static void throwHyperVException(String message, int errorCode) throws HyperVException
    {
 	   throw new HyperVException(message, errorCode);
    } 
    
	/**
	 * Returns a long of the kind the hypervHandle parameters below take, and CloseHypervHandle
	 * takes that kind of handle back.
	 */
	public static native long OpenHypervHandle(String hostname, String userName, String password) throws HyperVException;
	public static native void CloseHypervHandle(long hypervHandle) throws HyperVException;
    public static native String CreateVM(long hypervHandle, String vmName, String vhdPath, int generationNum) throws HyperVException;
    public static native void DestroyVM(long hypervHandle, String vmName) throws HyperVException;
    public static native int PowerOnVM(long hypervHandle, String vmName) throws HyperVException;
    public static native int ShutdownVM(long hypervHandle, String vmName) throws HyperVException;
    public static native void SetVMMemorySize(long hypervHandle, String vmName, int memorySizeMB) throws HyperVException;
    public static native void SetVMLogicalProcessorNum(long hypervHandle, String vmName, int num) throws HyperVException;
    /**
     * IDE disks are addressed by an integer controller and position, and SCSI disks by a
     * controller type string and a position.
     */
    public static native void ModifyAttachedIdeHardDisk(long hypervHandle, String vmName, String destVhdPath, boolean isModifyParent, int controller, int position) throws HyperVException;
    public static native void ModifyAttachedScsiHardDisk(long hypervHandle, String vmName, String destVhdPath, boolean isModifyParent, String controllerType, int position) throws HyperVException; 
    public static native void AttachDVDDiskToVMIde(long hypervHandle, String vmName, String absoluteDvdPath, int controllerNumber, int position, boolean attach) throws HyperVException; 
    public static native void AttachDVDDiskToVMSCSI(long hypervHandle, String vmName, String absoluteDvdPath, String controllerType, int position, boolean attach) throws HyperVException; 
    public static native String TakeVmSnapshot(long hypervHandle, String vmName, String snapShotName, String snapShotNodes) throws HyperVException; 
    /**
     * These two take an image-format handle rather than a Hyper-V connection handle, plus the VHD
     * path and, for mounting, an offset.
     */
    public static native String MountVHD(long imgFormatHandle, String vhdPath, long offset) throws HyperVException;
    public static native void UnmountVHD(long imgFormatHandle, String vhdPath) throws HyperVException;
    /**
     * A separate mount handle: MountVHDEx reads its disks and volume paths from a
     * HyperVMountParam, and UnmountVHDEx and CloseHypervMountHandle take a mount handle again.
     */
    public static native long OpenHypervMountHandle(String hostname, String userName, String password) throws HyperVException;
    public static native long MountVHDEx(long mountHandle, HyperVMountParam mountParam) throws HyperVException;
    public static native void UnmountVHDEx(long mountHandle) throws HyperVException;
    public static native void CloseHypervMountHandle(long mountHandle) throws HyperVException;
    public static native void InjectIDEDriver(String mountedDiskPath) throws HyperVException;
    public static native void InjectBCDFile(String systemDirectory, String bcdPath) throws HyperVException;
    public static native void EnableVirtualPlatformServices(String mountedDiskPath, int GuestOSType, boolean keepD2DServiceEnabled) throws HyperVException;
    public static native void ChangeProductionHostName(String mountedDiskPath, String hostname) throws HyperVException;
    public static native void PrepareD2DForFailover(String mountedDiskPath, String hostname, String username, String password) throws HyperVException;
    /**
     * Declares no checked exception, so the compiler does not make callers handle HyperVException
     * here.
     */
    public static native void AdjustVirtualCDDriveLetter(String mountedDiskPath, int originalLetterOfCDDrive, int expectedLetterOfCDDrive);
    public static native void SetD2DSrvStart(String mountedDiskPath, String hostname) throws HyperVException;
    public static native void DisableShutDownEventTracker(String mountedDiskPath) throws HyperVException;
    
    
    /**
     * Each network creator returns a String, while the adapter methods take the network as a
     * String key.
     */
    public static native String AddPrivateNetwork(long hypervHandle, String networkName) throws HyperVException;
    public static native String AddInternalNetwork(long hypervHandle, String networkName) throws HyperVException;
    public static native String AddExternalNetwork(long hypervHandle, String networkName, String nicKey) throws HyperVException;
    public static native void AddLegacyNetworkAdapterToVm(long hypervHandle, String vmName, String networkKey, String macAddress, String bootOrder) throws HyperVException;
    public static native void AddNetworkAdapterToVm(long hypervHandle, String vmName, String networkKey, String macAddress, String bootOrder) throws HyperVException;
    
    public static native void EnableHostDHCP(String adapterKey) throws HyperVException;
    
    public static native int InstallIntegrationService(boolean reboot, boolean forceUpgrade) throws HyperVException;
    
    /**
     * Differs from DestroyVM only in letter case; Java treats the two as separate methods, each
     * bound to its own native symbol.
     */
    public static native void DestroyVm(long hypervHandle, String vmName) throws  HyperVException;
    
    public static native void SetVmBootOrder(long hypervHandle, String bootOrderXml) throws HyperVException;
    public static native void SetVmStartupAction(long hypervHandle, String vmName, int startupAction) throws HyperVException;
    public static native void ChangeVmFriendlyName(long hypervHandle, String vmName, String vmNewName) throws HyperVException;
    public static native void AttachIdeHardDiskToVm(long hypervHandle, String vmName, String diskPath, int controllerId, int position) throws HyperVException;
    public static native void DeleteVmLastSnapshot(long hypervHandle, String vmName) throws HyperVException;
    public static native void DeleteVmSnapshot(long hypervHandle, String vmName, String snapName) throws HyperVException;
    public static native void DeleteVmSnapshotAsync(long hypervHandle, String vmName, String snapName) throws HyperVException;
    /**
     * Begin takes credentials and a VM name and returns an int, while End takes a connection
     * handle and whether the command succeeded, so the two share no argument.
     */
    public static native int BeginDeleteSnapshot(String hostname, String userName, String password, String vmName) throws HyperVException;
    public static native void EndDeleteSnapshot(long hypervHandle, boolean cmdSucceed) throws HyperVException;
    public static native String RevertToLastVmSnapshot(long hypervHandle, String vmName) throws HyperVException;
    public static native void RevertToVmSnapshot(long hypervHandle, String vmName, String snapName) throws HyperVException;
    public static native void CreateChildVHD(long hypervHandle, String parentPath, String destFolder) throws HyperVException;
    public static native void CreateIsoImage(String isoPath,String sourceDir,String label) throws HyperVException;
    
    /**
     * Host adapter settings are addressed by adapterKey strings, and methods with two lists take
     * them side by side, such as addresses with masks and gateways with metrics.
     */
    public static native void EnableHostStatic(String adapterKey, List<String> ipAddresses, List<String> subnetMasks) throws HyperVException;
    public static native void EnableHostDNS(String adapterKey) throws HyperVException;
    public static native void SetHostDNSDomain(String adapterKey, String dns) throws HyperVException;
    public static native void SetHostDNSServerSearchOrder(String adapterKey, List<String> servers) throws HyperVException;
    public static native void SetHostDNSSuffixSearchOrder(String adapterKey, List<String> suffixes) throws HyperVException;
    public static native void SetHostDynamicDNSRegistration(String adapterKey, boolean fullDomainName, boolean register) throws HyperVException;
    public static native void SetHostGateways(String adapterKey, List<String> gateways, List<Integer> ipMetrics) throws HyperVException;
    public static native void SetHostWINSServer(String adapterKey, String primaryWINS, String secondaryWINS) throws HyperVException;
    
    public static native long GetSystemDiskSignature() throws HyperVException;
    
    /**
     * Results come back as string-to-string maps created by the native code.
     */
    public static native Map<String, String> GetFreePhysicalNetworkAdapter(long hypervHandle) throws HyperVException;
    public static native Map<String, String> GetVmSnapshots(long hypervHandle, String vmName) throws HyperVException;
    public static native Map<String, String> GetHostAdapterList() throws HyperVException;
    public static native Map<String, String> GetVmList(long hypervHandle) throws HyperVException;
    public static native String GetVmNotes(long hypervHandle, String vmName) throws HyperVException;
    public static native int GetVmState(long hypervHandle, String vmName) throws HyperVException;
    public static native Map<String, String> GetVirutalNetworkList(long hypervHandle) throws HyperVException;
    /**
     * Lists passed here are references, so entries the native code adds are visible to the caller
     * afterward, next to the numeric result.
     */
    public static native long GetAttachedDiskImage(long hypervHandle, String vmName, List<String> paths) throws HyperVException;
    public static native int GetSnapshotVhds(long hypervHandle, String vmName, String snapshotName, List<String> vhdPaths) throws HyperVException;
    public static native long ListScsiControls(long hypervHandle, String vmName, List<String> ctlNameList) throws HyperVException;
    public static native long AddScsiControl(long hypervHandle, String vmName, String ctlName) throws HyperVException;
    public static native boolean isDifferencingDisk(String vhdPath) throws HyperVException;
    public static native int modifyParentAbsolutePath(String childPath,String parentPath) throws HyperVException;
    public static native String getParentAbsolutePath(String childPath) throws HyperVException;
    /**
     * The transfer server calls take only a port or nothing, not a connection handle.
     */
    public static native void startTransServer(int port) throws HyperVException;
    public static native void stopTransServer() throws HyperVException;
    /**
     * The CPU limit comes back as an int, while the RAM limit is a long.
     */
    public static native int GetMaxCPUSForHypervVm(long hypervHandle) throws HyperVException;
    public static native long GetMaxRAMForHypervVm(long hypervHandle) throws HyperVException;
    
    /**
     * DetachIdeDisk addresses a disk by IDE controller and position, within the 2 × 2 IDE limits
     * above.
     */
    public static native long DetachAllDisks(long hypervHandle, String vmName) throws HyperVException;
    public static native long DetachIdeDisk(long hypervHandle, String vmName, int ideController, int iDeLun) throws HyperVException;
    
    public static native long MergeHyperVSnapshots(long hypervHandle, String vmName, int mergeType, List<String> snapshotList) throws HyperVException;
    
    /**
     * Neither of these two declares a checked exception, unlike most methods here.
     */
    public static native String GetLastSnapshot(long hypervHandle, String vmName);
    
    public static native String GetLastErrorMessage();
    /**
     * Also declares no checked exception; its two lists are references, so names the native code
     * adds to them stay visible to the caller.
     */
    public static native long MountVHDGetWinSysBootVol(long sysVhdHandle, String sysVhdPath, List<String> newNameSysVol, List<String> newNameBootVol);
    
    public static native String getVHDDirForSpecificSnapshot(long hypervHandle, String vmName, String snapshotID) throws HyperVException;
    public static native int RemoveAllVMNetworks(long hypervHandle, String vmName) throws HyperVException;
    
    /**
     * Returns nothing, so any result has to come back through the list or the
     * HyperVDestinationInfo object passed in.
     */
    public static native void getHyperVDestInfo(List<String> destInfo,HyperVDestinationInfo hyperVDestinationInfo);
    
    public static native long checkHyperVVMToolVersion(long hypervHandle,String vmName) throws HyperVException;
    
    public static native long getHyperVIPAddresses(long hypervHandle,String vmName, List<String> ipAddresses) throws HyperVException;
    
	/**
	 * Identifies the VM by a GUID string rather than by a name.
	 */
	public static native boolean IsVmInStorageOperationalStatus(long hypervHandle, String guid) throws HyperVException;
	/**
	 * Passes a JHyperVSystemInfo reference alongside the handle, so any fields the native code
	 * sets are visible to the caller afterward.
	 */
	public static native long GetHyperVSystemInfo(long hypervHandle, JHyperVSystemInfo jHyperVSystemInfo) throws HyperVException;
}
