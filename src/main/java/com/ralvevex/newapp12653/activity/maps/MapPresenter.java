/*
 * Asks for coarse and fine location permission through a PermissionHelper and, once it is granted,
 * shows the root view and requests the device location from MyLocationHelper. The presenter passes
 * itself as the location listener, so onLocationReceived and onLocationReceivedError are where
 * that request ends. A received position reaches the view only in pick-location mode. The helper
 * is kept in a field because the activity must later forward its permission result through
 * onRequestPermissionsResult, so attemptRequestLocation has to run before that forwarding does
 * anything.
 */
package com.ralvevex.newapp12653.activity.maps;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.ralvevex.newapp12653.util.MyLocationHelper;
import com.ralvevex.newapp12653.util.permission.OnPermissionDeniedListener;
import com.ralvevex.newapp12653.util.permission.OnPermissionGrantedListener;
import com.ralvevex.newapp12653.util.permission.PermissionHelper;
import com.google.android.gms.maps.model.LatLng;

import timber.log.Timber;

public class MapPresenter extends MapContract.Presenter implements MyLocationHelper.MyLocationListener {

    /**
     * Both location permissions go to one PermissionHelper as a single request.
     */
    private static final String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    private final MapContract.View mView;
    private Context mContext;

    private PermissionHelper mPermissionHelper;

    MapPresenter(MapContract.View view, Context context) {
        mView = view;
        mContext = context;
    }

    @Override
    public void attemptRequestLocation(Activity activity) {
        OnPermissionGrantedListener permissionGrantedListener = new OnPermissionGrantedListener() {
            @Override
            public void onPermissionGranted() {
                Timber.d("attemptRequestLocation permission granted");
                mView.showRootView();
                requestMyLocation();
            }
        };

        OnPermissionDeniedListener permissionDeniedListener = new OnPermissionDeniedListener() {
            @Override
            public void onPermissionDenied() {
                Timber.d("attemptRequestLocation permission denied");
                mView.showPermissionToast();
                mView.goBack();
            }
        };

        // Each call replaces the previous helper, so only the latest request's listeners receive
        // forwarded results.
        mPermissionHelper = new PermissionHelper(REQUIRED_PERMISSIONS, permissionGrantedListener, permissionDeniedListener);
        mPermissionHelper.attemptRequestPermissions(activity);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        // The field stays null until attemptRequestLocation has run, and any result that arrives
        // before then is dropped.
        if (mPermissionHelper != null) {
            mPermissionHelper.onRequestPermissionsResult(requestCode, grantResults);
        }
    }

    @Override
    public void getAddressFromCoordinates(LatLng coords) {
        // The lookup's return value goes straight to the view's success callback, and there is no
        // error branch here.
        String address = MyLocationHelper.INSTANCE.getCompleteAddressString(mContext, coords);
        mView.onGetAddressSuccess(address);
    }

    private void requestMyLocation() {
        MyLocationHelper.INSTANCE.requestMyLocation(mContext, this);
    }

    @Override
    public void onLocationReceived(double lat, double lng) {
        Timber.d("Location = lat(%s), lng(%s)", lat, lng);
        LatLng latLng = new LatLng(lat, lng);
        // Outside pick-location mode the location is only logged and then discarded.
        if (mView.isPickLocation()) {
            mView.showCurrentLocation(latLng, true);
        }
    }

    @Override
    public void onLocationReceivedError(String error) {
        Timber.e("onLocationReceivedError: %s", error);
        mView.showLocationError();
    }

}
