/*
 * Starts MyJobService under Robolectric. The start command must make the service stop itself, and
 * onStopJob must return false, so the job asks for no rescheduling.
 */
package gng.gonogomo.gonogo.mobileordering.com.pizzeriapezzo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.firebase.jobdispatcher.JobParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyJobServiceTest {

    @Test
    public void startedJobStopsItselfAndAsksNoReschedule() {
        MyJobService service = Robolectric.buildService(MyJobService.class).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(service.onStopJob(new JobParameters()));
    }
}
