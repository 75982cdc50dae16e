// Stand-in for the maker's base service (com.zalrevio.services.BaseTQService, from the maker's
// framework): a plain Service that the system restarts after it is killed.
package com.zalrevio.services;

import android.app.Service;
import android.content.Intent;

public abstract class BaseTQService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
