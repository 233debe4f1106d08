/*
 * Stores and checks the hot-fix patch through static methods that share one remembered application
 * context. The first call to getPatchFile or installPatch records that context and the patch
 * version stored at that moment. installPatch then hashes the download, checks its hash and target
 * version, copies it to the installed location and writes the new record. getPatchState hashes the
 * installed file again and compares it with the record. isRecreateRequired compares the record
 * with the version taken at first use. Both answer null or false until one of the first two
 * methods has run in this process.
 */
package cn.dalderel.nuwa;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Keeps the hot-fix patch of the Nuwa scheme: the download location, the verified copy that is
 * loaded when the process next starts, and its record (version, target app version, SHA-1) in
 * shared preferences. A patch only takes effect in a new process, since its classes replace
 * classes that are already loaded.
 */
public final class NuwaPatchManager {

    /**
     * The download and the installed copy both live under files/nuwa in app-private storage. They
     * are separate files, so writing a new download never touches the installed copy.
     */
    private static final String DIR = "nuwa";
    private static final String DOWNLOAD_FILE = "patch_download.jar";
    private static final String INSTALLED_FILE = "patch.jar";

    private static final String PREFS = "nuwa_patch";
    private static final String KEY_SHA1 = "sha1";
    private static final String KEY_PATCH_VERSION = "patch_version";
    private static final String KEY_TARGET_VERSION = "target_version";

    /** State of the installed patch. */
    public enum PatchState {
        /** Installed and intact: a restart of the app loads it. */
        PENDING(true),
        /** Recorded, but the file is gone or no longer matches its SHA-1: a restart loads nothing. */
        INVALID(false);

        /**
         * Whether restarting the app is worthwhile in this state; only PENDING has it set.
         */
        private final boolean recreatable;

        PatchState(boolean recreatable) {
            this.recreatable = recreatable;
        }

        public boolean canRecreate() {
            return recreatable;
        }
    }

    /**
     * Set by remember on the first getPatchFile or installPatch call. Until then getPatchState
     * returns null and isRecreateRequired returns false.
     */
    private static Context appContext;
    /** Patch version recorded when this process first used the manager (-1: none). */
    private static int startupPatchVersion = Integer.MIN_VALUE;

    private NuwaPatchManager() {
    }

    /** Where the patch is downloaded to before {@link #installPatch} verifies and keeps it. */
    public static File getPatchFile(Context context) {
        // The context and the startup version are recorded even when only the path is asked for. A
        // later isRecreateRequired then compares against the version stored before this download.
        remember(context);
        return new File(new File(context.getFilesDir(), DIR), DOWNLOAD_FILE);
    }

    /**
     * Verifies the downloaded patch (present, SHA-1 as given when one is given, made for this app
     * version) and copies it to the installed location with its record.
     */
    public static void installPatch(Context context, String patchPath, String sha1, int patchVersionCode, int targetVersionCode) throws NuwaException {
        // This must run before the preferences are rewritten below. If installPatch is the first
        // call, the startup version is then the old record, not the new one.
        remember(context);
        File patch = new File(patchPath);
        if (!patch.isFile()) {
            throw new NuwaException("patch file not found: " + patchPath);
        }
        String actualSha1 = sha1Of(patch);
        // A null or empty expected hash skips this check. The comparison ignores case, so
        // upper-case hex matches the lower-case digest from sha1Of.
        if (sha1 != null && sha1.length() > 0 && !sha1.equalsIgnoreCase(actualSha1)) {
            throw new NuwaException("patch SHA-1 mismatch: expected " + sha1 + ", got " + actualSha1);
        }
        int appVersion = appVersionCode(context);
        // The versions must match exactly: a patch built for version 12 is refused on 11 and on
        // 13.
        if (targetVersionCode != appVersion) {
            throw new NuwaException("patch targets version " + targetVersionCode + ", app is " + appVersion);
        }
        File installed = installedFile(context);
        copy(patch, installed);
        // The record is written only after the copy succeeds, so a failed copy leaves the previous
        // record in place. The hash stored is the computed one, not the one passed in.
        prefs(context).edit()
                .putString(KEY_SHA1, actualSha1)
                .putInt(KEY_PATCH_VERSION, patchVersionCode)
                .putInt(KEY_TARGET_VERSION, targetVersionCode)
                .apply();
    }

    /** State of the installed patch; null when none was ever installed. */
    public static PatchState getPatchState() {
        // There is nothing to read before remember has run in this process.
        if (appContext == null) {
            return null;
        }
        SharedPreferences prefs = prefs(appContext);
        String sha1 = prefs.getString(KEY_SHA1, null);
        if (sha1 == null) {
            return null;
        }
        File installed = installedFile(appContext);
        try {
            // The file is hashed again on every call, so a file changed or truncated since install
            // reads as INVALID. A read failure counts the same.
            return installed.isFile() && sha1.equalsIgnoreCase(sha1Of(installed)) ? PatchState.PENDING : PatchState.INVALID;
        } catch (NuwaException e) {
            return PatchState.INVALID;
        }
    }

    /**
     * True when the recorded patch differs from the one this process started with, i.e. a patch
     * was installed since and only a restart brings it in.
     */
    public static boolean isRecreateRequired() {
        if (appContext == null) {
            return false;
        }
        // Example: the process started with version 3 recorded, and version 4 is installed later,
        // so this returns true. With no record, both sides are -1 and it returns false.
        // Reinstalling the same version code also gives false.
        return prefs(appContext).getInt(KEY_PATCH_VERSION, -1) != startupPatchVersion;
    }

    /**
     * Synchronized and guarded by the null check, so the context and startup version are taken
     * once per process. Later calls with other contexts change nothing.
     */
    private static synchronized void remember(Context context) {
        if (appContext == null) {
            // The application context is preferred so that an activity passed in is not held by
            // this static field. The given context is used only when that returns null.
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            startupPatchVersion = prefs(appContext).getInt(KEY_PATCH_VERSION, -1);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static File installedFile(Context context) {
        return new File(new File(context.getFilesDir(), DIR), INSTALLED_FILE);
    }

    private static int appVersionCode(Context context) throws NuwaException {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new NuwaException("cannot read app version", e);
        }
    }

    /**
     * Streams the file through SHA-1 in 8 KiB blocks and returns 40 lower-case hex digits. A read
     * failure, or a runtime without SHA-1, becomes a NuwaException.
     */
    private static String sha1Of(File file) throws NuwaException {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking turns the signed byte into 0 to 255, so each byte prints as exactly two
                // digits, e.g. -1 as ff.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            throw new NuwaException("cannot read patch: " + e.getMessage(), e);
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * The parent directory is created on first install. An existing target is truncated and
     * overwritten by FileOutputStream.
     */
    private static void copy(File from, File to) throws NuwaException {
        File parent = to.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new NuwaException("cannot create " + parent);
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            throw new NuwaException("cannot install patch: " + e.getMessage(), e);
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Null is skipped because a stream whose opening failed was never assigned. Close failures are
     * dropped so they cannot replace the exception already being thrown.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
