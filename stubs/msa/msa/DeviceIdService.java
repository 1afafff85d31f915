// Plain stand-in for the device's MSA id service (OAID / VAID / AAID).
package msa;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Gives random ids made once per app install and kept in the SharedPreferences "msa_device_ids".
 * The listener is called on the main thread.
 */
public class DeviceIdService {

    public interface Listener {
        void onIds(String oaid, String vaid, String aaid);
    }

    public static void requestIds(Context ctx, final Listener listener) {
        SharedPreferences sp = ctx.getSharedPreferences("msa_device_ids", Context.MODE_PRIVATE);
        if (!sp.contains("oaid")) {
            sp.edit().putString("oaid", UUID.randomUUID().toString())
                    .putString("vaid", UUID.randomUUID().toString())
                    .putString("aaid", UUID.randomUUID().toString())
                    .commit();
        }
        final String oaid = sp.getString("oaid", "");
        final String vaid = sp.getString("vaid", "");
        final String aaid = sp.getString("aaid", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onIds(oaid, vaid, aaid);
            }
        });
    }
}
