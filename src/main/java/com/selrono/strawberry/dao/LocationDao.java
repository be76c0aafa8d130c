/*
 * Loads the bundled location.json from the classpath into a static list shared by all instances,
 * then answers lookups by linear scan. Places form a tree by parent code, with provinces under 0.
 * getLocation finds one place by code and getChildren lists the places one level down.
 */
package com.selrono.strawberry.dao;

import android.content.Context;

import com.selrono.strawberry.dao.domain.LocationModel;
import com.selrono.strawberry.util.JsonUtil;
import com.selrono.strawberry.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** Provinces, cities and areas from the bundled location.json. */
public class LocationDao {
    private static LocationDao instance;
    /**
     * Static, so the JSON is parsed at most once per process; it is never null once load has run.
     */
    private static List<LocationModel> locations;

    public LocationDao(Context context) {
        load();
    }

    public static synchronized LocationDao getInstance(Context context) {
        if (instance == null) instance = new LocationDao(context);
        return instance;
    }

    private synchronized void load() {
        // An earlier instance has already filled the list.
        if (locations != null) return;
        try {
            // Resolved against this class's package on the classpath; if the resource is missing,
            // in is null and the resulting exception is logged below.
            InputStream in = getClass().getResourceAsStream("location.json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads the whole stream in 4 KB chunks; read returns -1 at the end, which stops the
            // loop.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            in.close();
            locations = JsonUtil.Json2List(out.toString("UTF-8"), LocationModel.class);
        } catch (Exception e) {
            LogUtil.e("LocationDao", "" + e);
        }
        // Any failure leaves an empty list, so lookups return the placeholder or no children
        // instead of throwing.
        if (locations == null) locations = new ArrayList<LocationModel>();
    }

    /** The place with this code; an unknown code gives one with an empty name. */
    public LocationModel getLocation(int code) {
        for (LocationModel model : locations) {
            if (model.getCode() == code) return model;
        }
        // A new object each time, with code and parent 0, so callers can use getName without a
        // null check.
        LocationModel unknown = new LocationModel();
        unknown.setName("");
        return unknown;
    }

    /** Places under parentCode; 0 lists the provinces. */
    public List<LocationModel> getChildren(int parentCode) {
        List<LocationModel> children = new ArrayList<LocationModel>();
        for (LocationModel model : locations) {
            if (model.getParent() == parentCode) children.add(model);
        }
        return children;
    }
}
