/*
 * Reports the device's position to the server once and then ends the service. onStartCommand picks
 * the best enabled provider and, if that provider has a last known fix, sends it at once through
 * sendLocation; otherwise it asks for a single update, which arrives in onLocationChanged and is
 * sent the same way. Every send ends in stopSelf, whether the repository call succeeds or fails.
 * onDestroy removes any pending location request and cancels the job passed to each send.
 */
package com.ralvevex.newapp12653

import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import android.content.Intent
import android.location.Criteria
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.IBinder
import com.ralvevex.newapp12653.component.network.repository.AppConfigRepository
import com.ralvevex.newapp12653.model.DeviceLocationModel
import com.ralvevex.newapp12653.model.about.Coordinates
import com.ralvevex.newapp12653.util.getDeviceId
import kotlinx.coroutines.experimental.Job
import timber.log.Timber
import javax.inject.Inject

/**
 * Sends the device location once (PUT PushTracker/Location) and stops: the last known location
 * if there is one, otherwise the next fix. Started by the splash once the location permissions
 * are granted.
 */
class UserLocationService : Service(), LocationListener {

    /**
     * Set in onCreate through MainApplication's injector. The inject call is made only when that
     * injector is non-null.
     */
    @Inject
    lateinit var appConfigRepository: AppConfigRepository

    /**
     * Passed to every sendLocation call and cancelled in onDestroy.
     */
    private val job = Job()

    private val locationManager by lazy { getSystemService(Context.LOCATION_SERVICE) as LocationManager }

    override fun onCreate() {
        super.onCreate()
        (application as MainApplication).injector?.inject(this)
    }

    override fun onBind(intent: Intent?): IBinder? = null

    @SuppressLint("MissingPermission")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // An empty Criteria sets no requirements, and enabledOnly=true limits the choice to
        // enabled providers; the result is null when none is enabled, and the service then just
        // stops.
        val provider = locationManager.getBestProvider(Criteria(), true)
        // Any stored fix is used, however old; the service does not wait for a fresh one when a
        // stored fix exists.
        val lastLocation = provider?.let { locationManager.getLastKnownLocation(it) }
        when {
            lastLocation != null -> sendLocation(lastLocation)
            // The update is delivered to this service as listener. The null looper means the
            // calling thread's looper, which is the main thread for onStartCommand.
            provider != null -> locationManager.requestSingleUpdate(provider, this, null)
            else -> stopSelf()
        }
        // Not sticky: if the process is killed, the system does not restart the service to try
        // again.
        return START_NOT_STICKY
    }

    override fun onLocationChanged(location: Location) = sendLocation(location)

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

    override fun onProviderEnabled(provider: String) {}

    override fun onProviderDisabled(provider: String) {}

    private fun sendLocation(location: Location) {
        Timber.d("sendLocation ${location.latitude}, ${location.longitude}")
        val model = DeviceLocationModel(Coordinates(location.latitude, location.longitude), getDeviceId(this))
        // Both the success and the error callback stop the service, so a failed send is not
        // retried.
        appConfigRepository.sendLocation(model, job, { stopSelf() }, { _, _ -> stopSelf() })
    }

    override fun onDestroy() {
        // Drops the single-update request if the service stops before a fix has arrived.
        locationManager.removeUpdates(this)
        job.cancel()
        super.onDestroy()
    }
}
