/*
 * Shows a Google map in one of two modes chosen by an intent extra. In pick mode the camera target
 * under a fixed marker becomes the chosen point, which is returned to the calling fragment. In
 * show mode a given Location is displayed with a pin. The companion builds the launch intents and
 * reads the result back using the same extra keys. Permission results and address lookups go to a
 * presenter, which answers through the MapContract.View methods. Every camera settle stores its
 * target in currentLocation and asks for that target's address, which fills the text that is sent
 * back.
 */
package com.ralvevex.newapp12653.activity.maps

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import android.view.Window
import com.ralvevex.newapp12653.R
import com.ralvevex.newapp12653.activity.base.BaseActivity
import com.ralvevex.newapp12653.model.Location
import com.ralvevex.newapp12653.model.about.Coordinates
import com.ralvevex.newapp12653.util.bitmapDescriptorFromVector
import com.ralvevex.newapp12653.util.Utils
import com.ralvevex.newapp12653.util.extension.android.colorizeDrawable
import com.ralvevex.newapp12653.util.extension.android.setVisible
import com.ralvevex.newapp12653.util.toast.showErrorToast
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import kotlinx.android.synthetic.main.activity_maps.*

class MapActivity : BaseActivity(), MapContract.View {

    companion object {
        /**
         * Used only when showCurrentLocation is asked to zoom, as when a shown Location is first
         * displayed; later panning keeps the user's zoom.
         */
        private const val DEFAULT_ZOOM_LEVEL = 18f

        // modes
        private const val PICK_LOCATION_MODE = 0
        private const val SHOW_LOCATION_MODE = 1

        // bundle prefs
        private const val MODE_PREF = "MODE_PREF"
        /**
         * These latitude and longitude keys are shared by the result intent built in
         * onSendLocationClicked and by getLocation, so both sides must keep them in step.
         */
        private const val LNG_PREF = "LNG_PREF"
        private const val LTD_PREF = "LTD_PREF"
        private const val ADDRESS_PREF = "ADDRESS_PREF"
        private const val LOCATION_PREF = "LOCATION_PREF"

        fun showLocation(context: Context, location: Location) {
            val intent = Intent(context, MapActivity::class.java).apply {
                putExtra(MODE_PREF, SHOW_LOCATION_MODE)
                putExtra(LOCATION_PREF, location)
            }
            context.startActivity(intent)
        }

        /**
         * The result arrives in the fragment's onActivityResult under requestCode, and the data
         * intent there is what getLocation expects.
         */
        fun pickLocation(fragment: Fragment, requestCode: Int) {
            val intent = Intent(fragment.context, MapActivity::class.java).apply {
                putExtra(MODE_PREF, PICK_LOCATION_MODE)
            }
            fragment.startActivityForResult(intent, requestCode)
        }

        /**
         * Returns null only for a null intent, which is what a cancelled pick yields because
         * goBack and onBackClicked set a result without data; missing coordinates fall back to
         * 0.0.
         */
        fun getLocation(intent: Intent?): Location? {
            intent?.let {
                val lat: Double = it.getDoubleExtra(LTD_PREF, 0.00)
                val lng: Double = it.getDoubleExtra(LNG_PREF, 0.00)
                val address: String = it.getStringExtra(ADDRESS_PREF)

                val coordinates = Coordinates(lat, lng)
                return Location(address, coordinates)
            }
            return null
        }
    }

    // Starts at 0, which equals PICK_LOCATION_MODE, so isPickLocation reports true until
    // initMapMode reads the real mode from the intent.
    private var mode = 0

    private lateinit var presenter: MapContract.Presenter
    private lateinit var map: GoogleMap

    // Null until the first camera settle or shown location; while it is null, the send button does
    // nothing.
    private var currentLocation: LatLng? = null

    private var previousCameraPosition: CameraPosition? = null

    override fun isPickLocation() = mode == PICK_LOCATION_MODE

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before any content is added, hence before
        // super.onCreate and setContentView.
        window.requestFeature(Window.FEATURE_ACTION_BAR)
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContentView(R.layout.activity_maps)

        backButton.setOnClickListener { onBackClicked() }
        backButton.drawable.colorizeDrawable(Color.BLACK)
        sendLocationButton.setOnClickListener { onSendLocationClicked() }

        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)

        // onMapReady reaches the presenter through initMapMode and showCurrentLocation, so
        // presenter must already be set when the asynchronous map callback runs.
        presenter = MapPresenter(this, this)
    }

    private fun initViews() {
        sendLocationButton.compoundDrawablesRelative.forEach {
            it?.colorizeDrawable(brandColor)
        }
        sendLocationButton.setTextColor(brandColor)
        markerImageView.drawable.colorizeDrawable(brandColor)
        locationIcon.drawable.colorizeDrawable(brandColor)
    }

    @SuppressLint("MissingPermission")
    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(
                this, R.raw.style_json))
        // showCurrentLocation animates the camera again, which fires another idle event. Skipping
        // idles whose zoom and target equal the last recorded ones stops that from looping.
        googleMap.setOnCameraIdleListener {
            val currentCameraPosition: CameraPosition = map.cameraPosition
            previousCameraPosition?.let {
                if (it.zoom == currentCameraPosition.zoom && it.target == currentCameraPosition.target) {
                    return@setOnCameraIdleListener
                }
            }
            // The stored position is the one compared on the next idle; the target is passed
            // without zoom so the user's zoom level stays.
            previousCameraPosition = googleMap.cameraPosition
            showCurrentLocation(currentCameraPosition.target, false)
        }
        // Mode setup runs only here, once map is assigned, because showLocation adds a marker and
        // moves the camera.
        initMapMode()
    }

    override fun goBack() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun showRootView() {
        rootView.visibility = View.VISIBLE
    }

    override fun showPermissionToast() {
        showErrorToast(this, R.string.PERMISSION_LOCATION)
    }

    override fun showCurrentLocation(latLng: LatLng, isZoom: Boolean) {
        currentLocation = latLng
        // With isZoom true the camera centres and zooms to 18; otherwise it only recentres. Either
        // way the address lookup starts for latLng.
        val cameraUpdate = if (isZoom) {
            CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM_LEVEL)
        } else {
            CameraUpdateFactory.newLatLng(latLng)
        }
        map.animateCamera(cameraUpdate)
        presenter.getAddressFromCoordinates(latLng)
    }

    override fun showLocationError() {
        showErrorToast(this, R.string.CANNOT_FIND_LOCATION)
    }

    override fun onGetAddressSuccess(address: String) {
        // A blank or null address falls back to a fixed string resource, and that text is what
        // onSendLocationClicked returns as the address.
        if (!Utils.isEmptyOrNullString(address)) {
            addressTextView.text = address
        } else {
            addressTextView.setText(R.string.LOG_IN_TO_YOUR_ACCOUNT)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        presenter.onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun onBackClicked() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun onSendLocationClicked() {
        currentLocation?.let {
            val resultIntent = Intent().apply {
                putExtra(LTD_PREF, it.latitude)
                putExtra(LNG_PREF, it.longitude)
                // The address is whatever the text view shows now, which may belong to an earlier
                // position if the lookup for the current one has not answered yet.
                putExtra(ADDRESS_PREF, addressTextView.text.toString())
            }
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }
    }

    private fun initMapMode() {
        mode = intent.getIntExtra(MODE_PREF, PICK_LOCATION_MODE)
        when(mode) {
            PICK_LOCATION_MODE -> {
                showPickLocationViews()
                initViews()
                // Only pick mode asks for the device location; show mode centres on the Location
                // passed in the intent.
                presenter.attemptRequestLocation(this)
            }
            SHOW_LOCATION_MODE -> {
                hidePickLocationsViews()
                showLocation()
            }
        }
    }

    private fun showLocation() {
        // A missing Location extra leaves the map unmoved and without a marker.
        val location = intent.getParcelableExtra(LOCATION_PREF) as Location?
        location?.let {
            val addressLatLng = LatLng(location.coordinates.latitude, location.coordinates.longitude)
            map.addMarker(MarkerOptions().position(addressLatLng)
                    .icon(bitmapDescriptorFromVector(this, R.drawable.ic_event_location_pin)))
            showCurrentLocation(addressLatLng, true)
        }
    }

    private fun showPickLocationViews() {
        markerImageView.setVisible(true)
        sendLocationButton.setVisible(true)
    }

    private fun hidePickLocationsViews() {
        markerImageView.setVisible(false)
        sendLocationButton.setVisible(false)
    }
}
