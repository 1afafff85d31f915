package com.quicksdk.apiadapter.yiyuan;

import android.content.Context;

import msa.DeviceIdService;

/**
 * Asks the device's MSA service for the ids and hands them to the updater on the main thread.
 */
public class MiitHelper {

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid, String vaid, String aaid);
    }

    private AppIdsUpdater appIdsUpdater;

    public MiitHelper(AppIdsUpdater appIdsUpdater) {
        this.appIdsUpdater = appIdsUpdater;
    }

    public void getDeviceIds(Context context) {
        DeviceIdService.requestIds(context, new DeviceIdService.Listener() {
            @Override
            public void onIds(String oaid, String vaid, String aaid) {
                if (appIdsUpdater != null) {
                    appIdsUpdater.OnIdsAvalid(oaid, vaid, aaid);
                }
            }
        });
    }
}
