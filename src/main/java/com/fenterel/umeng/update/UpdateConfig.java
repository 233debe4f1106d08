/*
 * Decides, for the running app and device, whether an update may be offered (canUpdate) and
 * whether it must be forced (isForce), using rule sets held in fields. Each check first honours a
 * global flag, then looks up the app's own PackageInfo and applies the shared static matchers in a
 * fixed order: version codes, version names, version-code range, device, SDK level, SDK range. The
 * two methods run the same algorithm over separate field groups, so a rule set for offering an
 * update never affects forcing it. The class is Serializable, so instances can travel as
 * serialized data.
 */
package com.fenterel.umeng.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.Serializable;

public class UpdateConfig implements Serializable {
    private static final int NONE = -1;
    /**
     * Rules read only by isForce; a null array means that rule is skipped, lists match if any
     * entry equals the current value, and ranges are two-element {min, max} arrays.
     */
    private String[] forceDevices;
    private int[] forceSdkIntRange;
    private int[] forceSdkInts;
    private int[] forceVerCodeRange;
    private int[] forceVerCodes;
    private String[] forceVerNames;
    /**
     * When true, isForce returns true without reading any force rule or the context.
     */
    private boolean globalForce;
    /**
     * When true, canUpdate returns true without reading any rule or the context.
     */
    private boolean globalUpdate;
    private String log;
    /**
     * Rules read only by canUpdate, with the same shapes and null-means-skipped meaning as the
     * force rules above.
     */
    private String[] tDevices;
    private int[] tSdkIntRange;
    private int[] tSdkInts;
    private int[] tVerCodeRange;
    private int[] tVerCodes;
    private String[] tVerNames;

    /**
     * Returns true for globalUpdate, false for a null context or a failed package lookup, and
     * otherwise the AND of every non-null rule. Example: with tVerCodes {12, 13} and tSdkIntRange
     * {21, -1}, an app at versionCode 13 on SDK 19 passes the code list, then fails the range and
     * returns false.
     */
    public boolean canUpdate(Context context)
  {
    boolean result = true;
    if (this.globalUpdate) {
        result = true;
    }
    else if (context != null){
        PackageInfo packageInfo;
        try{
            // Set to false before the lookup so the catch branch returns false when the app's own
            // package cannot be found.
            result = false;
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
            return result;
        }
        // every configured rule must match; with no rules set the result stays false
        boolean matched = false;
        if (this.tVerCodes != null)
        {
            matched = isTargetVerCodes(packageInfo, this.tVerCodes);
            if (!matched)
                return matched;
        }
        if (this.tVerNames != null)
        {
            matched = isTargetVerNames(packageInfo, this.tVerNames);
            if (!matched)
                return matched;
        }
        if (this.tVerCodeRange != null)
        {
            matched = isTargetVerCodeRange(packageInfo, this.tVerCodeRange);
            if (!matched)
                return matched;
        }
        if (this.tDevices != null)
        {
            matched = isTargetDevice(this.tDevices);
            if (!matched)
                return matched;
        }
        if (this.tSdkInts != null)
        {
            matched = isTargetSdkInt(this.tSdkInts);
            if (!matched)
                return matched;
        }
        if (this.tSdkIntRange != null)
        {
            matched = isTargetSdkIntRange(this.tSdkIntRange);
            if (!matched)
                return matched;
        }
        // Reaching here, matched holds the result of the last rule applied, which can only be true
        // because any false returned earlier.
        result = matched ;
    }
    else{
        result = false;
    }
    return result;
  }

  /**
   * Mirrors canUpdate step for step, with globalForce as the shortcut and the force-prefixed
   * arrays as the rules.
   */
  public boolean isForce(Context context)
  {
    boolean result = true;
    if (this.globalForce)
        result = true;
    else if (context != null){
        PackageInfo packageInfo = null;
        try{
            result = false;
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
            return result;
        }
        // every configured rule must match; with no rules set the result stays false
        boolean matched = false;
        if (this.forceVerCodes != null)
        {
            matched = isTargetVerCodes(packageInfo, this.forceVerCodes);
            if (!matched)
                return matched;
        }
        if (this.forceVerNames != null)
        {
            matched = isTargetVerNames(packageInfo, this.forceVerNames);
            if (!matched)
                return matched;
        }
        if (this.forceVerCodeRange != null)
        {
            matched = isTargetVerCodeRange(packageInfo, this.forceVerCodeRange);
            if (!matched)
                return matched;
        }
        if (this.forceDevices != null)
        {
            matched = isTargetDevice(this.forceDevices);
            if (!matched)
                return matched;
        }
        if (this.forceSdkInts != null)
        {
            matched = isTargetSdkInt(this.forceSdkInts);
            if (!matched)
                return matched;
        }
        if (this.forceSdkIntRange != null)
        {
            matched = isTargetSdkIntRange(this.forceSdkIntRange);
            if (!matched)
                return matched;
        }
        result = matched ;
    }
    else{
        result = false;
    }
    return result;
  }

  public String getLog()
  {
    return this.log;
  }

  /**
   * Exact, case-sensitive comparison of Build.DEVICE with each entry; a null or empty list matches
   * nothing.
   */
  private static boolean isTargetDevice(String[] devices)
  {
    String device = Build.DEVICE;
    if ((device != null) && (devices != null) && (devices.length > 0))
    {
      for (String target : devices)
      {
        if (device.equals(target))
          return true;
      }
    }
    return false;
  }

  /**
   * Matches when the running SDK level equals any entry; a null or empty list matches nothing.
   */
  private static boolean isTargetSdkInt(int[] sdkInts)
  {
    int sdkInt = Build.VERSION.SDK_INT;
    if ((sdkInts != null) && (sdkInts.length > 0))
    {
      for (int target : sdkInts)
      {
        if (sdkInt == target)
          return true;
      }
    }
    return false;
  }

  // range is {min, max}; -1 leaves that end open
  private static boolean isTargetSdkIntRange(int[] range)
  {
    int sdkInt = Build.VERSION.SDK_INT;
    // Arrays not of length 2 never match. Example: {-1, 23} matches SDK 23 and below, {21, -1}
    // matches 21 and up, and {21, 23} matches 21 through 23; {-1, -1} or other negative bounds
    // fall through to false.
    if ((range != null) && (range.length == 2))
    {
      int min = range[0];
      int max = range[1];
      if ((min == -1) && (max >= 0)){
          return(sdkInt <= max);
      }
      if ((max == -1) && (min >= 0)){
          if (sdkInt >= min){
              return true;
          }else{
              return false;
          }
      }
      // A min greater than max yields false for every SDK level.
      if ((min >= 0) && (max >= 0))
          return((sdkInt >= min) && (sdkInt <= max));
    }
    return false;
  }

  // range is {min, max}; -1 leaves that end open
  private static boolean isTargetVerCodeRange(PackageInfo packageInfo, int[] range)
  {
    if (packageInfo != null)
    {
      int versionCode = packageInfo.versionCode;
      // Same bound rules as the SDK range: with {100, -1}, versionCode 120 matches and 99 does
      // not; a wrong-length array or a null PackageInfo gives false.
      if ((range != null) && (range.length == 2))
      {
        int min = range[0];
        int max = range[1];
        if ((min == -1) && (max >= 0))
        {
          return versionCode <= max;
        }
        if ((max == -1) && (min >= 0))
        {
          return versionCode >= min;
        }
        if ((min >= 0) && (max >= 0))
        {
          return (versionCode >= min) && (versionCode <= max);
        }
      }
    }
    return false;
  }

  /**
   * True when the app's versionCode equals any listed code; null input or an empty list gives
   * false.
   */
  private static boolean isTargetVerCodes(PackageInfo packageInfo, int[] verCodes)
  {
    if (packageInfo != null)
    {
      int versionCode = packageInfo.versionCode;
      if ((verCodes != null) && (verCodes.length > 0))
      {
        for (int target : verCodes)
        {
          if (versionCode == target)
            return true;
        }
      }
    }
    return false;
  }

  private static boolean isTargetVerNames(PackageInfo packageInfo, String[] verNames)
  {
    // A null or empty versionName matches nothing, whatever the list holds.
    if ((packageInfo != null) && !TextUtils.isEmpty(packageInfo.versionName))
    {
      String versionName = packageInfo.versionName;
      if ((verNames != null) && (verNames.length > 0))
      {
        for (String target : verNames)
        {
          if (versionName.equals(target))
            return true;
        }
      }
    }
    return false;
  }
}
