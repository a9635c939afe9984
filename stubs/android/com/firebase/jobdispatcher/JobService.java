// Stand-in for the job dispatcher library, which no registry serves: the service base class that
// MyJobService extends. A host starts the service and calls onStartJob; it binds to nothing.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {
    /**
     * No binder here; the library's JobService is bound by the dispatcher to run jobs.
     */
    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    /** The host starts the service for each job; a job with no work left stops it at once. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!onStartJob(new JobParameters())) {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
