/*
 * Robolectric tests of the version check the SDK makes on start and at login: whether a
 * ShowDownApkDialog appears, how accepting it downloads the APK and hands it to the installer
 * through GameFileProvider, when the browser opens instead, and how declining ends the game. The
 * server's version answer is set before startGame or before a new login call, because each of
 * those triggers a check. updateDialog waits for the dialog. nextStarted consumes the next started
 * intent and makes sure it is not LoginActivity.
 */
package com.game.sdk.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.widget.ProgressBar;

import com.game.sdk.GameSDKApi;
import com.game.sdk.provider.GameFileProvider;
import com.game.sdk.ui.mainUI.LoginActivity;
import com.game.sdk.ui.mainUI.PermissonActivity;
import com.game.sdk.util.Constants;
import com.jalriza.qlysgmqc.yiyuan.testing.SdkTestCase;
import com.quicksdk.apiadapter.yiyuan.UserAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.Permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class ForcedUpdateTest extends SdkTestCase {

    /**
     * The MIME type the install intent must carry for Android to handle the file as a package.
     */
    private static final String APK = "application/vnd.android.package-archive";
    private static final String NO_PROVIDER = "GameFileProvider未在AndroidManifest.xml中配置";

    @Test
    public void noUpdateOpensTheLoginScreen() throws Exception {
        // Neither an empty URL with first argument 0 nor a URL with first argument 1 may bring up
        // the update dialog; both go straight to login.
        server.setVersionAnswer(0, "", "0");
        startGame();
        nextScreen(LoginActivity.class);
        server.setVersionAnswer(1, server.apkUrl(), "0");
        UserAdapter.getInstance().login(game);
        nextScreen(LoginActivity.class);
        assertFalse(ShadowDialog.getLatestDialog() instanceof ShowDownApkDialog);
    }

    @Test
    public void forcedUpdateDownloadsAndInstallsThroughTheFileProvider() throws Exception {
        // Third argument "0" makes the update download inside the app; "1", in the next test,
        // sends it to the browser.
        server.setVersionAnswer(0, server.apkUrl(), "0");
        startGame();
        click(updateDialog().getWindow().getDecorView(), "btn_yes");
        // The progress bar belongs to the dialog shown after the tap. It is taken now so its final
        // value can be read once the download ends.
        ProgressBar progress = view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "progressBar");

        // The installer needs a content URI from the package's ".fileprovider" authority with read
        // permission granted, and these asserts check for that.
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(APK, install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = install.getData();
        assertEquals("content", uri.getScheme());
        assertEquals(game.getPackageName() + ".fileprovider", uri.getAuthority());
        assertEquals(100, progress.getProgress());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The APK is saved under the MD5 of its URL as 32 lowercase hex digits. BigInteger drops
        // leading zeros and %032x pads them back, so a digest starting 0x0f still gives 32
        // characters, not 31.
        String md5 = String.format("%032x", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest(server.apkUrl().getBytes("UTF-8"))));
        File saved = new File(Constants.FILE_PATH_DOWN + md5 + ".apk");
        assertArrayEquals(server.apkBytes(), Files.readAllBytes(saved.toPath()));
        // Querying the provider's URI must report the saved file's name and byte length.
        try (Cursor c = game.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(saved.getName(), c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(saved.length(), c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void otherMethodOrNoStoragePermissionOpensTheBrowser() throws Exception {
        // With method "1", the download is skipped and the URL opens in a browser.
        server.setVersionAnswer(0, server.apkUrl(), "1");
        startGame();
        click(updateDialog().getWindow().getDecorView(), "btn_yes");
        assertBrowser(nextStarted());

        // The player takes storage away; the game asks for login again, the SDK asks for the
        // permission and the player refuses.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server.setVersionAnswer(0, server.apkUrl(), "0");
        UserAdapter.getInstance().login(game);
        // With storage denied, the login first goes to PermissonActivity, which requests the
        // permission again.
        Activity ask = nextScreen(PermissonActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(ask).getLastRequestedPermission();
        // Every requested permission is answered as denied, whatever the request held.
        int[] denied = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        ask.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        // Without storage, even method "0" makes this tap open the browser.
        click(updateDialog().getWindow().getDecorView(), "btn_yes");
        assertBrowser(nextStarted());
    }

    @Test
    public void declineLogsOutAndEndsTheGame() throws Exception {
        server.setVersionAnswer(0, server.apkUrl(), "0");
        startGame();
        Dialog dialog = updateDialog();
        // logOut(true) ends the process with System.exit(0); a security manager turns the exit
        // into an exception here, so the test JVM lives on (allowed without flags up to Java 17).
        SecurityManager before = System.getSecurityManager();
        // A one-slot array lets the anonymous security manager record the exit status.
        final int[] exitStatus = {-1};
        // The empty permission checks let every other operation through, so only the exit is
        // blocked.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit " + status);
            }
        });
        try {
            click(dialog.getWindow().getDecorView(), "btn_no");
            fail("the game did not end");
        } catch (SecurityException expected) {
            assertEquals(0, exitStatus[0]);
        } finally {
            // Restored in finally, so later tests run under the previous security manager.
            System.setSecurityManager(before);
        }
        // Declining closes the dialog, finishes the game activity and starts nothing else.
        assertFalse(dialog.isShowing());
        assertTrue(game.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void providerCheckToastsOnlyWhenTheProviderIsMissing() throws Exception {
        startGame();
        nextScreen(LoginActivity.class);
        // While the provider is declared, the check passes and no error toast has been shown.
        assertTrue(GameFileProvider.checkFileProvider(game));
        assertFalse(ShadowToast.showedToast(NO_PROVIDER));

        shadowOf(game.getPackageManager()).removeProvider(
                new android.content.ComponentName(game, GameFileProvider.class));
        assertFalse(GameFileProvider.checkFileProvider(game));
        // The flag is turned off first, so the final true assertion can only come from the login
        // made with it on.
        GameSDKApi.setShowFileProviderErrorToast(false);
        UserAdapter.getInstance().login(game);
        nextScreen(LoginActivity.class);
        assertFalse(ShadowToast.showedToast(NO_PROVIDER));
        GameSDKApi.setShowFileProviderErrorToast(true);
        UserAdapter.getInstance().login(game);
        nextScreen(LoginActivity.class);
        assertTrue(ShadowToast.showedToast(NO_PROVIDER));
    }

    private void assertBrowser(Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(server.apkUrl()), intent.getData());
    }

    private static ShowDownApkDialog updateDialog() throws Exception {
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ShowDownApkDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (ShowDownApkDialog) ShadowDialog.getLatestDialog();
    }

    /** The next intent the SDK starts (the login screen must not be among them). */
    private static Intent nextStarted() throws Exception {
        Intent[] started = new Intent[1];
        // getNextStartedActivity consumes the intent; the array carries it out of the lambda.
        waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // An implicit intent with no component passes; only an intent naming LoginActivity fails.
        assertFalse(started[0].getComponent() != null
                && started[0].getComponent().getClassName().equals(LoginActivity.class.getName()));
        return started[0];
    }
}
