/*
 * Runs scheduled Firebase JobDispatcher jobs. onStartJob only logs and returns false, meaning no
 * work is left running, and onStopJob returns false, so a stopped job is not rescheduled.
 */
package gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo;

import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

@SuppressWarnings("all")
public class MyJobService extends JobService {
    private static final String TAG = "MyJobService";

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        Log.d(TAG, "Performing long running task in scheduled job");
        // TODO(developer): add long running task here.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }
}
