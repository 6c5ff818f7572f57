/*
 * Job that registers a ScreenStateReceiver while the job runs and unregisters it when the system
 * stops the job.
 */
package com.fennoto.android.lockscreen.services;

import android.app.job.JobParameters;
import android.app.job.JobService;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.fennoto.android.lockscreen.broadcastReceivers.ScreenStateReceiver;
import com.fennoto.android.lockscreen.utils.AlarmHelper;

public final class ScreenService extends JobService {

    /**
     * Created on first access and then reused, so onStopJob unregisters the same receiver instance
     * that onStartJob registered.
     */
    private final Lazy screenStateReceiverDelegate = LazyKt.lazy(ScreenServiceReceiverFactory.INSTANCE);

    private final ScreenStateReceiver getScreenStateReceiver() {
        return (ScreenStateReceiver) this.screenStateReceiverDelegate.getValue();
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        AlarmHelper.registerScreenReceiver(this, getScreenStateReceiver());

        timber.log.Timber.d("ScreenService.onStartJob");

        // True keeps the job counted as running after this returns, so the receiver stays
        // registered until onStopJob.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        unregisterReceiver(getScreenStateReceiver());

        timber.log.Timber.d("ScreenService.onStopJob");

        // True asks the scheduler to run the job again later.
        return true;
    }
}
