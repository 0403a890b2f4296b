/*
 * Keeps the background polling jobs in line with the notifications setting. When the setting is
 * off, both jobs are cancelled. When it is on, a persisted periodic job and a one-off job due
 * within 1 to 30 seconds are scheduled, both running VipNotificationJobService once any network is
 * available.
 */
package com.bridelix.app.notification;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import com.bridelix.app.util.SettingsManager;

public final class NotificationScheduler {
    private static final int PERIODIC_JOB_ID = 140501;
    private static final int IMMEDIATE_JOB_ID = 140502;
    /**
     * Fifteen minutes is the smallest periodic interval JobScheduler allows; shorter periods are
     * raised to it.
     */
    private static final long FIFTEEN_MINUTES = 15 * 60 * 1000L;

    private NotificationScheduler() {}

    public static void sync(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler == null) return;

        if (!SettingsManager.notificationsEnabled(context)) {
            scheduler.cancel(PERIODIC_JOB_ID);
            scheduler.cancel(IMMEDIATE_JOB_ID);
            return;
        }

        ComponentName component = new ComponentName(context, VipNotificationJobService.class);
        JobInfo periodic = new JobInfo.Builder(PERIODIC_JOB_ID, component)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPersisted(true)
                .setPeriodic(FIFTEEN_MINUTES)
                .build();
        // Scheduling with an ID that is already pending replaces that job, so repeated sync calls
        // do not stack duplicate jobs.
        scheduler.schedule(periodic);

        JobInfo immediate = new JobInfo.Builder(IMMEDIATE_JOB_ID, component)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setMinimumLatency(1000)
                .setOverrideDeadline(30000)
                .build();
        scheduler.schedule(immediate);
    }
}
