// Stand-in for the job dispatcher library, which no registry serves: the job handed to a
// JobService. The app reads none of its members.
package com.firebase.jobdispatcher;

public class JobParameters {
}
