// Stand-in for android-maps-utils' ClusterManager (the served versions are AndroidX-based): groups
// its items by screen distance at the camera's zoom after every camera stop, hands the groups to
// its renderer, and sends marker taps to the cluster or item listener the code sets.
package com.google.maps.android.clustering;

import android.content.Context;
import android.graphics.Point;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike the library, which clusters on a background thread with a distance-based algorithm,
 * cluster() here runs on the calling thread and puts items into fixed 100-pixel screen grid cells,
 * each group centred on the mean of its items' positions; for example, items at screen x 99 and
 * 101 land in different groups though only two pixels apart.
 */
public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener {
    /** Items closer than this many pixels on screen fall into one group. */
    private static final int GRID_PX = 100;

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    private final GoogleMap map;
    private final List<T> items = new ArrayList<>();
    private DefaultClusterRenderer<T> renderer;
    private OnClusterClickListener<T> clusterClickListener;
    private OnClusterItemClickListener<T> itemClickListener;

    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
        this.renderer = new DefaultClusterRenderer<>(context, map, this);
    }

    public void addItems(Collection<T> newItems) {
        items.addAll(newItems);
    }

    public void clearItems() {
        items.clear();
    }

    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        this.renderer = renderer;
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        clusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    /** Groups the items by grid cells of GRID_PX screen pixels and renders the groups. */
    public void cluster() {
        Projection projection = map.getProjection();
        Map<String, List<T>> cells = new LinkedHashMap<>();
        for (T item : items) {
            Point p = projection.toScreenLocation(item.getPosition());
            String key = Math.floorDiv(p.x, GRID_PX) + ":" + Math.floorDiv(p.y, GRID_PX);
            List<T> cell = cells.get(key);
            if (cell == null) {
                cells.put(key, cell = new ArrayList<>());
            }
            cell.add(item);
        }
        List<Cluster<T>> clusters = new ArrayList<>();
        for (final List<T> cell : cells.values()) {
            double lat = 0, lng = 0;
            for (T item : cell) {
                lat += item.getPosition().latitude;
                lng += item.getPosition().longitude;
            }
            final LatLng center = new LatLng(lat / cell.size(), lng / cell.size());
            clusters.add(new Cluster<T>() {
                @Override
                public LatLng getPosition() {
                    return center;
                }

                @Override
                public Collection<T> getItems() {
                    return cell;
                }

                @Override
                public int getSize() {
                    return cell.size();
                }
            });
        }
        renderer.render(clusters);
    }

    @Override
    public void onCameraIdle() {
        cluster();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Cluster<T> cluster = renderer.getCluster(marker);
        if (cluster != null) {
            return clusterClickListener != null && clusterClickListener.onClusterClick(cluster);
        }
        T item = renderer.getClusterItem(marker);
        return item != null && itemClickListener != null && itemClickListener.onClusterItemClick(item);
    }
}
