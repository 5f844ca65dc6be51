/*
 * Bridges the location permission tip back to CityChooseFragment: agreeing starts location through
 * requestLocation, while denial does nothing.
 */
package hy.sohu.com.app.search.halfscreensearch;

import unnamed.PermissionUtils;

public final class LocationPermissionCallback implements PermissionUtils.PermissionCallback {
    public final CityChooseFragment fragment;

    public LocationPermissionCallback(CityChooseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDenied() {

    }

    @Override
    public void onAgree() {
        fragment.requestLocation();
    }
}
