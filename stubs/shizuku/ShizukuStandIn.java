package shizuku;

import android.os.Bundle;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import moe.shizuku.server.IRemoteProcess;
import moe.shizuku.server.IShizukuApplication;
import moe.shizuku.server.IShizukuService;
import moe.shizuku.server.IShizukuServiceConnection;
import rikka.shizuku.Shizuku;

/**
 * Stand-in for the Shizuku service (the Shizuku app's privileged binder), which belongs to the
 * device and does not exist under Robolectric. It answers what the app asks of it: ping, version,
 * the permission check and the permission request (allowed or denied, as the test chose), and it
 * runs the app's shell commands (Shizuku.newProcess) as real `sh` processes in which every path
 * under /storage/emulated/0 (or /sdcard) is moved into a folder that stands for shared storage.
 * Tests and the start runner register it with one call: {@link #install(File, boolean)}.
 */
public final class ShizukuStandIn extends IShizukuService.Stub {
    public static final String SHARED_STORAGE = "/storage/emulated/0";

    /** The folder standing for /storage/emulated/0. */
    public final File sharedStorage;
    /** How a permission request is answered. */
    public final boolean allowRequests;
    private volatile boolean granted;
    private volatile IShizukuApplication application;

    private ShizukuStandIn(File sharedStorage, boolean allowRequests) {
        this.sharedStorage = sharedStorage;
        this.allowRequests = allowRequests;
    }

    /**
     * Hands a fresh stand-in to the app's Shizuku client as the received binder. The permission
     * starts not granted; a request is granted when {@code allowRequests}, else denied.
     */
    public static ShizukuStandIn install(File sharedStorage, boolean allowRequests) {
        sharedStorage.mkdirs();
        ShizukuStandIn service = new ShizukuStandIn(sharedStorage, allowRequests);
        Shizuku.onBinderReceived(null, null);
        Shizuku.onBinderReceived(service, "honghac.mod.com");
        if (service.application == null) {
            // The attach transaction did not reach onTransact: attach the client directly.
            try {
                Field field = Shizuku.class.getDeclaredField("SHIZUKU_APPLICATION");
                field.setAccessible(true);
                service.attachApplication((IShizukuApplication) field.get(null), null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return service;
    }

    /** The service goes away: the client sees no binder. */
    public static void uninstall() {
        Shizuku.onBinderReceived(null, null);
    }

    /** Where a path of the device lands on this machine. */
    public String map(String text) {
        String root = sharedStorage.getAbsolutePath();
        return text.replace(SHARED_STORAGE, root).replace("'/sdcard/", "'" + root + "/");
    }

    @Override
    public void attachApplication(IShizukuApplication app, Bundle args) {
        application = app;
        Bundle reply = new Bundle();
        reply.putInt("shizuku:attach-reply-uid", 2000);
        reply.putInt("shizuku:attach-reply-version", 13);
        reply.putInt("shizuku:attach-reply-patch-version", 0);
        reply.putString("shizuku:attach-reply-secontext", "u:r:shell:s0");
        reply.putBoolean("shizuku:attach-reply-permission-granted", granted);
        reply.putBoolean("shizuku:attach-reply-should-show-request-permission-rationale", false);
        try {
            app.bindApplication(reply);
        } catch (android.os.RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void requestPermission(int requestCode) {
        // The request is answered at once from allowRequests, with none of the dialog Shizuku
        // shows the user.
        granted = allowRequests;
        Bundle result = new Bundle();
        result.putBoolean("shizuku:request-permission-reply-allowed", allowRequests);
        try {
            application.dispatchRequestPermissionResult(requestCode, result);
        } catch (android.os.RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean checkSelfPermission() {
        return granted;
    }

    @Override
    public IRemoteProcess newProcess(String[] cmd, String[] env, String dir) {
        if (!granted) {
            throw new SecurityException("Permission Denial: Shizuku permission not granted");
        }
        List<String> mapped = new ArrayList<>();
        for (String part : cmd) {
            mapped.add(map(part));
        }
        try {
            File out = File.createTempFile("shizuku-out", ".txt");
            File err = File.createTempFile("shizuku-err", ".txt");
            ProcessBuilder builder = new ProcessBuilder(mapped)
                    .redirectOutput(out).redirectError(err).redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")));
            if (dir != null) {
                builder.directory(new File(map(dir)));
            }
            // The command runs to completion before newProcess returns, with stdin taken from
            // /dev/null. Shizuku instead returns a process that is still running.
            int code = builder.start().waitFor();
            return new FinishedProcess(code, out, err);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    @Override public int getVersion() { return 13; }
    @Override public int getUid() { return 2000; }
    @Override public int checkPermission(String permission) { return 0; }
    @Override public String getSELinuxContext() { return "u:r:shell:s0"; }
    /**
     * This always gives the default, while Shizuku returns the device's system property.
     */
    @Override public String getSystemProperty(String name, String defaultValue) { return defaultValue; }
    @Override public void setSystemProperty(String name, String value) { }
    @Override public int addUserService(IShizukuServiceConnection connection, Bundle args) { return -1; }
    @Override public int removeUserService(IShizukuServiceConnection connection, Bundle args) { return -1; }
    @Override public boolean shouldShowRequestPermissionRationale() { return false; }
    @Override public void exit() { }
    @Override public void attachUserService(IBinder binder, Bundle options) { }
    @Override public void dispatchPackageChanged(android.content.Intent intent) { }
    @Override public boolean isHidden(int uid) { return false; }
    @Override public void dispatchPermissionConfirmationResult(int requestUid, int requestPid, int requestCode, Bundle data) { }
    @Override public int getFlagsForUid(int uid, int mask) { return 0; }
    @Override public void updateFlagsForUid(int uid, int mask, int value) { }

    /** A command that has already ended: its exit code and its output files. */
    static final class FinishedProcess extends IRemoteProcess.Stub {
        private final int exitCode;
        private final File out;
        private final File err;

        FinishedProcess(int exitCode, File out, File err) {
            this.exitCode = exitCode;
            this.out = out;
            this.err = err;
        }

        private static ParcelFileDescriptor read(File file) {
            try {
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override public ParcelFileDescriptor getInputStream() { return read(out); }
        @Override public ParcelFileDescriptor getErrorStream() { return read(err); }

        @Override
        public ParcelFileDescriptor getOutputStream() {
            try {
                File in = File.createTempFile("shizuku-in", ".txt");
                // Writes here go to a new temporary file that no process reads, whereas in Shizuku
                // this stream is the process's stdin.
                return ParcelFileDescriptor.open(in, ParcelFileDescriptor.MODE_WRITE_ONLY);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override public int waitFor() { return exitCode; }
        @Override public int exitValue() { return exitCode; }
        @Override public void destroy() { }
        @Override public boolean alive() { return false; }
        @Override public boolean waitForTimeout(long timeout, String unit) { return true; }
    }
}
