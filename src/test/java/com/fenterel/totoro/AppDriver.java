/*
 * Plays the Android system around the app under Robolectric. Setters seed the shadowed device
 * before or during a run: preferences, login, phone ids, location, microphone, cameras, contacts
 * and installed packages. show() builds the activity an intent names, idles the main looper, and
 * returns a Screen holding the visible texts and the intent the activity started; a caller passes
 * each Screen's next back into show() to follow the app. The test itself must call runDownloads
 * and runServices to carry out work the app queued, and started services stay in the driver's map
 * until stopServices.
 */
package com.fenterel.totoro;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioRecord;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenterel.totoro.data.net.model.WxUserInfo;
import com.google.gson.Gson;
import com.fenterel.totoro.utils.AppPrefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;
import java.util.function.Supplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way Android does under Robolectric: the Application of the manifest is
 * already created by the runner; the driver launches the launcher activity of the manifest, then
 * each activity that the running one starts, and reports every screen.
 */
public class AppDriver {

    /** One shown screen: its activity, the texts that show, and the intent it handed on. */
    public static class Screen {
        /**
         * The instance built and set up by show(), taken from its controller after the main looper
         * has idled.
         */
        public Activity activity;
        public final List<String> texts = new ArrayList<>();
        /**
         * Taken first from the application's queue of started activities, then from the activity's
         * own; null when neither holds one.
         */
        public Intent next;
        /** Under AppRun: every intent it started, in order (next is the last, the one on top). */
        public final List<Intent> started = new ArrayList<>();
        /** Under AppRun: what a person or another app did on it (steps, answers). */
        public final List<String> done = new ArrayList<>();
        /** Under AppRun: the texts of the dialog that shows over it, if any. */
        public final List<String> dialog = new ArrayList<>();
        /** Under AppRun: the notifications the app posted while it was on top, numbered in the run. */
        public final List<String> notifications = new ArrayList<>();
        /** Under AppRun: the toasts shown while it was on top. */
        public final List<String> toasts = new ArrayList<>();
        /** Under AppRun: the markers that its maps hold (position and title). */
        public final List<String> markers = new ArrayList<>();
        /** Under AppRun: the URLs that its web pages (and the dialog's) load. */
        public final List<String> web = new ArrayList<>();
        /** Under AppRun: what it shows after the steps, when it stays on top after them. */
        public Screen after;
        /** Under AppRun: the screen that came back on top when it finished without handing on. */
        public String back;
        public File png;
    }

    /**
     * Created by the Robolectric runner before the driver; every shadow that the setters change
     * belongs to this application or its system services.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * May be null, in which case show() writes no PNG.
     */
    private final File shotDir;

    public AppDriver(File shotDir) {
        this.shotDir = shotDir;
    }

    public Application app() {
        return app;
    }

    /** The folder for the PNGs, or null for none. */
    File shotDir() {
        return shotDir;
    }

    /** Writes entries into the default shared preferences: {@code key=value}, or {@code key:int=5}, {@code key:long=..}, {@code key:boolean=true}. */
    public void putPrefs(List<String> entries) {
        // All entries go into one editor that is committed once at the end, so an entry whose
        // number fails to parse throws before any entry is stored.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(app).edit();
        for (String entry : entries) {
            int eq = entry.indexOf('=');
            // Blank lines, lines starting with '#' and entries with no '=' are skipped, so a
            // settings file may carry comments.
            if (entry.trim().isEmpty() || entry.startsWith("#") || eq < 0) {
                continue;
            }
            String key = entry.substring(0, eq).trim();
            String value = entry.substring(eq + 1).trim();
            String type = "string";
            int colon = key.indexOf(':');
            // The type must follow a colon that is not the first character, and it must match
            // exactly. For example, "count:int=5" stores int 5 under "count", while "a:float=1"
            // falls to the default case and stores the string "1" under "a".
            if (colon > 0) {
                type = key.substring(colon + 1);
                key = key.substring(0, colon);
            }
            switch (type) {
                case "int": editor.putInt(key, Integer.parseInt(value)); break;
                case "long": editor.putLong(key, Long.parseLong(value)); break;
                // Boolean.parseBoolean yields true only for "true", in any case, so any other
                // value stores false.
                case "boolean": editor.putBoolean(key, Boolean.parseBoolean(value)); break;
                default: editor.putString(key, value);
            }
        }
        // commit writes synchronously, so the app reads the values as soon as it starts.
        editor.commit();
    }

    /**
     * Logs a user in the way the app keeps a login: the WeChat user info with the union id goes
     * through AppPrefs (which stores it encrypted), and the intro is marked as shown.
     */
    public void logIn(String unionId) {
        logIn(unionId, null);
    }

    /** Logs in as above, keeping the WeChat user info that the login answered (null: none but the union id). */
    public void logIn(String unionId, Map<String, Object> loginAnswer) {
        WxUserInfo userInfo = loginAnswer == null ? new WxUserInfo()
                : new Gson().fromJson(new Gson().toJson(loginAnswer), WxUserInfo.class);
        // Set after parsing, so the given union id wins over any unionid inside the answer.
        userInfo.unionid = unionId;
        AppPrefs.setWxUserInfo(userInfo);
        AppPrefs.markAppIntroShown();
    }

    /**
     * Gives the device the ids a phone has and the app reads: the IMEI of the phone service, and
     * the MAC of the Wi-Fi connection (null leaves that one as it is). As on a phone since its
     * boot, the system's sticky broadcast of the Wi-Fi state is there for receivers that register.
     */
    public void setDevice(String imei, String mac) {
        WifiManager wifi = app.getSystemService(WifiManager.class);
        // The broadcast is sticky and carries the current state, so a receiver the app registers
        // later gets it at once on registration.
        app.sendStickyBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, wifi.getWifiState()));
        if (imei != null) {
            shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(imei);
        }
        if (mac != null) {
            // Replaces the connection info as a whole, so the new info carries only the MAC; when
            // mac is null the existing info stays.
            WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
            shadowOf(wifiInfo).setMacAddress(mac);
            shadowOf(wifi).setConnectionInfo(wifiInfo);
        }
    }

    /**
     * Gives the device a GPS position, as its last known location, and the app the location
     * permission, as the person allowed it in the system's settings.
     */
    public void setLocation(double latitude, double longitude) {
        // Granted before the location is set, so code that checks the permission first and then
        // asks for the location finds both.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(10);
        // Stamped with the current wall-clock time, so the fix has the age of the moment
        // setLocation ran.
        location.setTime(System.currentTimeMillis());
        // The shadow keeps this fix as the GPS provider's last known location.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
    }

    /**
     * The device's microphone: each recording the app opens (AudioRecord) hears the sound of the
     * next file the supplier gives (the samples of a WAV file, after its header), in real time,
     * then silence; with no file, silence.
     */
    public static void setMicrophone(Supplier<String> nextFile) {
        // Keyed weakly by AudioRecord, so each recording takes its file from the supplier only
        // once and records that are no longer referenced can be collected. The synchronized
        // wrapper guards computeIfAbsent against concurrent lookups.
        Map<AudioRecord, ShadowAudioRecord.AudioRecordSource> sources = Collections.synchronizedMap(new WeakHashMap<>());
        ShadowAudioRecord.setSourceProvider(record -> sources.computeIfAbsent(record, r -> {
            String file = nextFile.get();
            byte[] sound;
            try {
                // A null file gives an empty sound, so every read of that recording is silence; a
                // file that cannot be read throws as soon as the recording first asks for its
                // source.
                sound = file == null ? new byte[0] : Files.readAllBytes(new File(file).toPath());
            } catch (IOException e) {
                throw new IllegalStateException("cannot hear " + file, e);
            }
            // Starts past the 44-byte WAV header, or at the end of a shorter file; a 20-byte file
            // therefore starts at 20 and yields only silence.
            int[] at = {Math.min(44, sound.length)};
            // Two bytes per sample at the record's rate, one channel; 16000 Hz gives 32000 bytes
            // per second.
            int bytesPerSecond = r.getSampleRate() * 2;
            return new ShadowAudioRecord.AudioRecordSource() {
                @Override
                public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                    // Copies what is left of the file, at most size bytes. Once the file is used
                    // up, it fills the whole request with zeros, so a read never returns 0 or less
                    // and the recording never ends on its own.
                    int n = Math.min(size, sound.length - at[0]);
                    if (n > 0) {
                        System.arraycopy(sound, at[0], buffer, offset, n);
                        at[0] += n;
                    } else {
                        n = size;
                        Arrays.fill(buffer, offset, offset + n, (byte) 0);
                    }
                    try {
                        // Sleeps for as long as the bytes would take to play, whatever the
                        // blocking flag says. For example, 3200 bytes at 32000 bytes per second
                        // sleep 100 ms, which keeps the recording in real time.
                        Thread.sleep(n * 1000L / bytesPerSecond);
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag for the caller; the read still returns the
                        // bytes it filled.
                        Thread.currentThread().interrupt();
                    }
                    return n;
                }
            };
        }));
    }

    /**
     * The device's cameras (back 0, front 1, each with a 720p camcorder profile): what the app
     * records with them (MediaRecorder) is the next file the supplier gives (DeviceCamcorder).
     */
    public static void setCamera(Supplier<String> nextFile) {
        // A static field, so the supplier holds for every driver and every recording until it is
        // set again.
        DeviceCamcorder.takes = nextFile;
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // Id 0 faces back at orientation 90, id 1 faces front at 270, as many phones mount
            // their sensors.
            info.facing = id == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
            info.orientation = id == 0 ? 90 : 270;
            ShadowCamera.addCameraInfo(id, info);
            // Registers a profile of 1280x720 at 30 fps: H.264 video in MPEG-4, with mono AAC
            // audio at 44100 Hz.
            ShadowCamcorderProfile.addProfile(id, CamcorderProfile.QUALITY_720P, ShadowCamcorderProfile.createProfile(
                    30, CamcorderProfile.QUALITY_720P, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264,
                    5000000, 30, 1280, 720, MediaRecorder.AudioEncoder.AAC, 96000, 44100, 1));
        }
    }

    /** The surfaces of the screen's SurfaceViews come up, as they do once a screen shows. */
    static void createSurfaces(View view) {
        // SURFACES.add returns false for a view it has already seen, so each SurfaceView gets its
        // callbacks only once, however often screens are rescanned.
        if (view instanceof SurfaceView && SURFACES.add(view)) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            // Iterates over a copy, because a callback may add or remove callbacks on the holder
            // while it is being called.
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
                // Reports the view's current size, which is zero for a view that has not been laid
                // out yet.
                callback.surfaceChanged(holder, PixelFormat.OPAQUE, view.getWidth(), view.getHeight());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                createSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Static and weak: shared by all drivers, and it never keeps the views of finished screens
     * alive.
     */
    private static final Set<View> SURFACES = Collections.newSetFromMap(new WeakHashMap<>());

    /**
     * Gives the device's contacts app these contacts ({@code NAME:NUMBER}, one phone number each),
     * served to other apps as the contacts provider serves its phone numbers.
     */
    public void setContacts(List<String> entries) {
        // Each call creates and registers a fresh provider under the contacts authority, so only
        // the entries of the latest call are served.
        MatrixCursorProvider contacts = Robolectric.setupContentProvider(MatrixCursorProvider.class, ContactsContract.AUTHORITY);
        int id = 0;
        for (String entry : entries) {
            // Splits at the last colon, so a name may contain colons: "Ann:Lee:555" gives the name
            // "Ann:Lee" and the number "555". An entry with no colon throws
            // StringIndexOutOfBoundsException.
            int colon = entry.lastIndexOf(':');
            Map<String, Object> row = new HashMap<>();
            // Contact ids are strings counting from 1, in the order of the entries.
            row.put(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, String.valueOf(++id));
            row.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, entry.substring(0, colon).trim());
            row.put(ContactsContract.CommonDataKinds.Phone.NUMBER, entry.substring(colon + 1).trim());
            contacts.rows.add(row);
        }
    }

    /** A content provider that answers every query with its rows, in the columns asked for. */
    public static class MatrixCursorProvider extends ContentProvider {
        /**
         * Filled by setContacts; every query returns all of them, whatever its URI, selection,
         * arguments or sort order.
         */
        final List<Map<String, Object>> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Needs a projection; the loop below reads projection.length, so a query with a null
            // projection throws.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Map<String, Object> row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // A column that a row lacks comes back as null in that row.
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes change nothing: insert returns null, and delete and update report 0 rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The device's download manager at work: each download the app enqueued is fetched from its
     * address into its destination file (failed when it can't be), and the download provider
     * tells its observers, as Android's does.
     */
    public void runDownloads() {
        // As on a phone, the public folders (Download) lie in the external storage.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // Reads ShadowDownloadManager's private static map of enqueued requests by reflection, so
        // it sees every download the app enqueued under this run.
        Map<Long, DownloadManager.Request> requests = ReflectionHelpers.getStaticField(ShadowDownloadManager.class, "requestMap");
        boolean changed = false;
        // Iterates over a copy of the values, so the loop does not read the live map while it
        // runs.
        for (DownloadManager.Request request : new ArrayList<>(requests.values())) {
            ShadowDownloadManager.ShadowRequest download = shadowOf(request);
            // Finished downloads are skipped, so calling this again fetches only downloads
            // enqueued since the last call.
            if (download.getStatus() == DownloadManager.STATUS_SUCCESSFUL || download.getStatus() == DownloadManager.STATUS_FAILED) {
                continue;
            }
            // The destination URI's path is used as a local file path; missing parent folders are
            // created first.
            File file = new File(download.getDestination().getPath());
            file.getParentFile().mkdirs();
            // URL.openStream handles the schemes the JVM knows, such as http, https and file; any
            // IOException marks the download failed.
            try (InputStream in = new URL(download.getUri().toString()).openStream()) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                // Both sizes are set to the written length, so observers see the download as
                // complete.
                download.setTotalSize(file.length());
                download.setBytesSoFar(file.length());
                download.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            } catch (IOException e) {
                download.setStatus(DownloadManager.STATUS_FAILED);
            }
            changed = true;
        }
        if (changed) {
            // One change notice covers every download changed in this call, and it is sent only
            // when at least one changed.
            app.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads"), null);
        }
    }

    /**
     * The person installs the package with the system's installer, opens it and uses it for the
     * seconds given (less than 0: keeps it open): the package manager has it, the system tells the
     * apps (PACKAGE_ADDED), and the usage stats show it in front until it goes to the background.
     */
    public void install(String packageName, int seconds) {
        // A minimal package: only the package names are filled in, which is enough for lookups by
        // name.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        // The data URI takes the form package:<name>, the same form the system uses for this
        // broadcast.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", packageName, null)));
        long now = System.currentTimeMillis();
        UsageStats used = ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(packageName)
                .setFirstTimeStamp(now).setLastTimeStamp(now).setLastTimeUsed(now).build();
        // The last event is set by reflection, because the built UsageStats must look as if the
        // package is in the foreground.
        ReflectionHelpers.setField(used, "mLastEvent", UsageEvents.Event.MOVE_TO_FOREGROUND);
        shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_BEST, used);
        if (seconds >= 0) {
            // The timer thread is a daemon, so it never keeps the JVM alive. After seconds * 1000
            // ms it changes the same UsageStats object to MOVE_TO_BACKGROUND; with 0 seconds that
            // happens almost at once.
            new Timer(true).schedule(new TimerTask() {
                @Override
                public void run() {
                    ReflectionHelpers.setField(used, "mLastEvent", UsageEvents.Event.MOVE_TO_BACKGROUND);
                }
            }, seconds * 1000L);
        }
    }

    /** The app's services that are running, by class name. */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    /**
     * Android at work on the services the app started: each is created once and handed its start,
     * and the system lists it among the running services.
     */
    @SuppressWarnings("unchecked")
    public void runServices() throws ClassNotFoundException {
        Intent intent;
        // Each getNextStartedService call removes the intent from the queue, so the loop handles
        // every pending start exactly once.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // The started intent must name a component; an implicit intent has none, and this line
            // throws.
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            // Services are keyed by class name, so a second start of the same class reuses the
            // created instance, as Android does.
            if (service == null) {
                service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                services.put(name, service);
            }
            // The start id passed is the count of known services, not a per-service counter: the
            // first service gets 1, and a later restart of it after a second service exists gets
            // 2.
            service.startCommand(0, services.size());
        }
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (String name : services.keySet()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app.getPackageName(), name);
            running.add(info);
        }
        // Lists every service in the map, so the app's running-services query reports them all
        // under the app's package.
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(running);
    }

    /** The app's running services end, as when its process ends. */
    public void stopServices() {
        for (ServiceController<? extends Service> service : services.values()) {
            service.destroy();
        }
        // Clearing the map means a later runServices creates each service anew.
        services.clear();
    }

    /** The launcher intent of the manifest. */
    public Intent launcherIntent() {
        // The package manager resolves the manifest's MAIN/LAUNCHER activity for the app's own
        // package.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        return intent;
    }

    /** Shows the activity that the intent names and reports what it shows and hands on to. */
    @SuppressWarnings("unchecked")
    public Screen show(Intent intent) throws Exception {
        ComponentName component = intent.getComponent();
        if (component == null) {
            // An implicit intent is resolved through the package manager; if nothing matches,
            // component stays null and the next line throws.
            component = intent.resolveActivity(app.getPackageManager());
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
        // setup() drives the activity through create, start, postCreate, resume and making it
        // visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        // Runs what onCreate and onResume posted to the main looper, so the texts and started
        // activities reflect the finished work.
        ShadowLooper.idleMainLooper();
        Screen screen = new Screen();
        screen.activity = controller.get();
        View root = screen.activity.getWindow().getDecorView();
        collectTexts(root, screen.texts);
        // Taking an intent removes it from its queue; only the first one found becomes next, and
        // any others stay queued.
        screen.next = shadowOf(app).getNextStartedActivity();
        if (screen.next == null) {
            screen.next = shadowOf(screen.activity).getNextStartedActivity();
        }
        if (shotDir != null) {
            // The PNG is named after the activity's simple class name, so showing the same
            // activity again overwrites it.
            writePng(root, new File(shotDir, type.getSimpleName() + ".png"));
        }
        return screen;
    }

    /** The texts of the visible text views under the view, of a pager the shown page's only. */
    static void collectTexts(View view, List<String> texts) {
        // A view that is invisible or gone hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Subclasses such as buttons and edit fields count as text views; an empty text is left
        // out.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // Of a pager's pages only the one it shows (the others lie beside the screen).
                if (!(group instanceof ViewPager) || group.getWidth() == 0 || (child.getRight() > group.getScrollX()
                        && child.getLeft() < group.getScrollX() + group.getWidth())) {
                    collectTexts(child, texts);
                }
            }
        }
    }

    /** Lays the view out on the whole display. */
    static void layOut(View root) {
        int width = root.getResources().getDisplayMetrics().widthPixels;
        int height = root.getResources().getDisplayMetrics().heightPixels;
        // EXACTLY specs force the root to fill the whole display, whatever its own layout
        // parameters ask for.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
    }

    /** The texts that show under the view, laid out on the whole display (not drawn). */
    static List<String> laidOutTexts(View root) {
        // Laying out first gives pagers their width and page positions, so the pager filter in
        // collectTexts applies.
        layOut(root);
        List<String> out = new ArrayList<>();
        collectTexts(root, out);
        return out;
    }

    /** Lays the view out on the whole display and draws it on white. */
    static Bitmap draw(View root) {
        layOut(root);
        // After the exact measure, the measured size equals the display size.
        int width = root.getMeasuredWidth();
        int height = root.getMeasuredHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill means areas the views leave transparent come out white in the PNG.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        return bitmap;
    }

    static void writePng(Bitmap bitmap, File file) throws IOException {
        // Missing parent folders are created; the file is replaced if it exists.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so Android ignores the quality value 100 for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    void writePng(View root, File file) throws IOException {
        // Lays out and draws the view in full before writing it, so the PNG matches the whole
        // display.
        writePng(draw(root), file);
    }
}
