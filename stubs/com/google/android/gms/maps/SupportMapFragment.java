/*
 * Stand-in for Google Maps for Android (no served version has getMap(), and none draws without
 * Play services): the members this app calls, keeping what it puts on the map for tests to see.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    public GoogleMap getMap() {
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns a bare empty View, unlike the real fragment, which shows a map.
        return new View(getActivity());
    }
}
