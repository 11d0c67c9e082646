package garvidor.company.agaahimaali.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The audio player's service. For now it only stops itself when asked. */
public class PlayerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        if ("garvidor.company.agaahimaali.component.action.stopservicep".equals(action)
                || "garvidor.company.agaahimaali.component.action.stopservicep_delete".equals(action)) {
            stopSelf();
        }
        return START_NOT_STICKY;
    }
}
