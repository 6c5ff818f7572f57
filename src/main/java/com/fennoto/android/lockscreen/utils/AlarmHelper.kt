/*
 * Keeps StartReceiverService running by starting it once a minute through AlarmManager, and offers
 * calls to register a screen-on receiver, stop the service and cancel the alarm. The schedule and
 * cancel methods build the same service PendingIntent with request code 125, so cancelAlarm clears
 * the alarm that scheduleAlarm set.
 */
package com.fennoto.android.lockscreen.utils

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.SystemClock
import com.fennoto.android.lockscreen.services.StartReceiverService

object AlarmHelper {
    @JvmStatic
    fun scheduleAlarm(ctx: Context) {
        val intent = Intent(ctx, StartReceiverService::class.java)
        // Request code 125 must match cancelAlarm's, because the PendingIntent identifies which
        // alarm to cancel.
        val pendingIntent = PendingIntent.getService(ctx, 125, intent, 0)

        // repeats every 60 seconds, starting now
        val alarmManager = ctx.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // ELAPSED_REALTIME does not wake the device, so a start that falls due during sleep waits
        // until the device wakes.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,
            SystemClock.elapsedRealtime(),
            60000, pendingIntent)

    }

    @JvmStatic
    fun registerScreenReceiver(ctx: Context, receiver: BroadcastReceiver) {
        var intentFilter = IntentFilter(Intent.ACTION_SCREEN_ON)
        intentFilter.priority = 800
        ctx.registerReceiver(receiver, intentFilter)
    }

    @JvmStatic
    fun stopReceiverService(activity: Context) {
        // The alarm keeps restarting the service each minute unless cancelAlarm is also called.
        activity.stopService(Intent(activity, StartReceiverService::class.java))
    }

    @JvmStatic
    fun cancelAlarm(ctx: Context) {
        val intent = Intent(ctx, StartReceiverService::class.java)
        // Rebuilt identically to scheduleAlarm's intent so the system matches it to the existing
        // alarm.
        val pendingIntent = PendingIntent.getService(ctx, 125, intent, 0)
        val alarmManager = ctx.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(pendingIntent)
    }
}
