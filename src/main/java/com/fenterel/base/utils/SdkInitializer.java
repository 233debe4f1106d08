/*
 * Installs a process-wide uncaught-exception handler. On a crash it shows a restart toast, writes
 * a report with app, process and device properties plus the stack trace to a file on shared
 * storage, then kills the process. The single, eagerly created instance must receive init(context)
 * before any crash, because the toast and the report both read the stored context. The handler
 * that was installed before init is kept and called only when handleException declines, which
 * happens only for a null throwable.
 */
package com.fenterel.base.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SdkInitializer implements Thread.UncaughtExceptionHandler {
    /**
     * The handler installed before init, saved so that a declined exception can still reach it.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final SimpleDateFormat fileStampFormat = new SimpleDateFormat("");

    private static SdkInitializer instance = new SdkInitializer();

    private SdkInitializer() {
    }

    public static SdkInitializer getInstance() {
        return instance;
    }

    /**
     * Stores the context, then reads the current default handler before installing this one; the
     * previous handler has to be read before it is replaced.
     */
    public void init(Context context) {
        this.context = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * When the exception is handled, the 3000 ms sleep gives the toast thread time to show before
     * killProcess and System.exit end the process. An interrupted sleep is logged and the kill
     * still follows. A null exception with no earlier handler also ends up in this branch.
     */
    public void uncaughtException(Thread thread, Throwable ex) {
        if (!handleException(thread, ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                Thread.sleep(3000L);
            } catch (InterruptedException e) {
                Log.e("CrashHandler", "error : ", e);
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    /**
     * A Toast needs a Looper on the thread that shows it, so a new thread prepares one and loops
     * to show the message while this thread writes the report. Returns false only for a null
     * throwable.
     */
    private boolean handleException(Thread thread, Throwable ex) {
        if (ex == null)
            return false;
        new Thread() {
            public void run() {
                Looper.prepare();
                Toast.makeText(context, "龙猫刚开了小差，正在重新启动啦 ^_^",
                        Toast.LENGTH_LONG).show();
                Looper.loop();
            }
        }.start();
        dumpCrash(thread, ex);
        return true;
    }

    /**
     * The file name combines fileStampFormat's text for the crash time with the process id, and
     * createFileWithParents makes the folders and removes a previous file of that name. A failed
     * package lookup writes placeholder version lines, and a failed IMEI read omits that line.
     * Each property comes from SystemProps.get with "unknown" as its second argument. Any
     * Throwable while writing is logged, and the writer is flushed and closed in finally, so a
     * partly written report is kept.
     */
    private void dumpCrash(Thread thread, Throwable ex) {
        Log.e("CrashHandler", "uncaughtException", ex);
        PrintWriter pw = null;
        try {
            Date time = new Date();
            File log = BitmapFileWriter.createFileWithParents(String.format(
                    "/sdcard/sds/crash/CrashLog_%s_%s.txt",
                    fileStampFormat.format(time), android.os.Process.myPid()));
            pw = new PrintWriter(log);
            pw.println("Date:" + timeFormat.format(time));
            pw.println("----------------------------------------System Infomation-----------------------------------");
            String appPkg = context.getPackageName();
            pw.println("AppPkgName:" + appPkg);
            try {
                PackageManager manager = context.getPackageManager();
                PackageInfo info = manager.getPackageInfo(appPkg, 0);
                pw.println("VersionCode:" + info.versionCode);
                pw.println("VersionName:" + info.versionName);
                boolean isDebug = (info.applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
                pw.println("Debug:" + isDebug);
            } catch (Exception e) {
                pw.println("VersionCode:" + -1);
                pw.println("VersionName:" + "null");
                pw.println("Debug:Unkown");
            }
            pw.println("PName:" + getProcessName());
            try {
                pw.println("imei:" + DeviceInfo.getImei(context));
            } catch (Exception e) {
            }

            pw.println("Board:" + SystemProps.get("ro.product.board", "unknown"));
            pw.println("ro.bootloader:" + SystemProps.get("ro.bootloader", "unknown"));
            pw.println("ro.product.brand:" + SystemProps.get("ro.product.brand", "unknown"));
            pw.println("ro.product.cpu.abi:" + SystemProps.get("ro.product.cpu.abi", "unknown"));
            pw.println("ro.product.cpu.abi2:" + SystemProps.get("ro.product.cpu.abi2", "unknown"));
            pw.println("ro.product.device:" + SystemProps.get("ro.product.device", "unknown"));
            pw.println("ro.build.display.id:" + SystemProps.get("ro.build.display.id", "unknown"));
            pw.println("ro.build.fingerprint:" + SystemProps.get("ro.build.fingerprint", "unknown"));
            pw.println("ro.hardware:" + SystemProps.get("ro.hardware", "unknown"));
            pw.println("ro.build.host:" + SystemProps.get("ro.build.host", "unknown"));
            pw.println("ro.build.id:" + SystemProps.get("ro.build.id", "unknown"));
            pw.println("ro.product.manufacturer:" + SystemProps.get("ro.product.manufacturer", "unknown"));
            pw.println("ro.product.model:" + SystemProps.get("ro.product.model", "unknown"));
            pw.println("ro.product.name:" + SystemProps.get("ro.product.name", "unknown"));
            pw.println("gsm.version.baseband:" + SystemProps.get("gsm.version.baseband", "unknown"));
            pw.println("ro.build.tags:" + SystemProps.get("ro.build.tags", "unknown"));
            pw.println("ro.build.type:" + SystemProps.get("ro.build.type", "unknown"));
            pw.println("ro.build.user:" + SystemProps.get("ro.build.user", "unknown"));
            pw.println("ro.build.version.codename:" + SystemProps.get("ro.build.version.codename", "unknown"));
            pw.println("ro.build.version.incremental:" + SystemProps.get("ro.build.version.incremental", "unknown"));
            pw.println("ro.build.version.release:" + SystemProps.get("ro.build.version.release", "unknown"));
            pw.println("ro.build.version.sdk:" + SystemProps.get("ro.build.version.sdk", "unknown"));

            pw.println("\n\n\n----------------------------------Exception---------------------------------------\n\n");
            pw.println("----------------------------Exception message:" + ex.getLocalizedMessage() + "\n");
            pw.println("----------------------------Exception StackTrace:");
            ex.printStackTrace(pw);
        } catch (Throwable e) {
            Log.e("CrashHandler", "记录uncaughtException", e);
        } finally {
            if (pw != null) {
                try {
                    pw.flush();
                    pw.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Scans the running app processes for the entry whose pid matches this process and returns its
     * name, or null when none matches.
     */
    public String getProcessName() {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == android.os.Process.myPid()) {
                return appProcess.processName;
            }
        }
        return null;
    }
}
