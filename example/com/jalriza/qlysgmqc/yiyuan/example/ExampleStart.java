// The README's start command: starts the stand-in server, runs the example game under
// Robolectric (the Android host here) and prints the notifier results and the SDK screen that opened.
package com.jalriza.qlysgmqc.yiyuan.example;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.game.sdk.ui.mainUI.PermissonActivity;
import com.game.sdk.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExampleStart {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start();
        System.out.println("[example] stand-in server on " + server.baseUrl());
        Activity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        Intent screen = nextScreen(game);
        if (screen != null && screen.getComponent().getClassName().equals(PermissonActivity.class.getName())) {
            // The player answers the permission request (here: denies it); login goes on either way.
            PermissonActivity ask = Robolectric.buildActivity(PermissonActivity.class, screen).setup().get();
            System.out.println("[example] SDK screen opened: PermissonActivity");
            String[] asked = screen.getStringArrayListExtra("needRequest").toArray(new String[0]);
            int[] denied = new int[asked.length];
            java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
            ask.onRequestPermissionsResult(Constants.REQUEST_CODE_READ_PHONE_STATE, asked, denied);
            screen = nextScreen(game);
        }
        System.out.println("[example] notifier results: " + ExampleGameActivity.events);
        System.out.println("[example] SDK screen opened: "
                + (screen == null ? "none" : screen.getComponent().getShortClassName()));
        server.stop();
    }

    /** Runs the main looper while the SDK's requests come back, until the game starts a screen. */
    private static Intent nextScreen(Activity game) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(game.getApplication()).getNextStartedActivity();
            if (started != null && started.getComponent() != null) return started;
            Thread.sleep(50);
        }
        return null;
    }
}
