/*
 * An augmented-reality screen built on AugmentedReality. onCreate loads destinations from JSON
 * passed in the intent and from app resources into LocationProvider. On start, on location change
 * and on updateData, it queues a background refresh that queries every registered
 * DestinationSource around the current position and adds the results to LocationProvider. Touching
 * a marker opens NewDetailDestinationActivity with that destination's fields, and the menu toggles
 * the radar and the zoom bar.
 */
package com.prineria.solodestinationnew.ar;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.prineria.solodestinationnew.NewDetailDestinationActivity;
import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.ar.arlib.activity.AugmentedReality;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.ArDataLoader;
import unnamed.LocationProvider;
import unnamed.DestinationSource;
import unnamed.Destination;

public class ARDestination extends AugmentedReality {

	/**
	 * This is read once when the class loads, so a later change of the device language is not seen
	 * until the process restarts.
	 */
	private static final String language = Locale.getDefault().getLanguage();

	/**
	 * With one waiting slot and one worker, at most two refreshes exist at a time: one running and
	 * one queued, and a third is rejected.
	 */
	private static final BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(1);

	/**
	 * The 20-second keep-alive applies only to threads above the core size of 1, so the single
	 * worker is kept.
	 */
	private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 20, TimeUnit.SECONDS, workQueue);

	/**
	 * A concurrent map, because its values are iterated on the executor thread.
	 */
	private static final Map<String, DestinationSource> destinationSources = new ConcurrentHashMap<String, DestinationSource>();

	String jsonData;
	int category;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The new Bundle is replaced at once by getExtras, which may be null; then category stays
		// 0 and jsonData stays null.
		Bundle bundle = new Bundle();
		bundle = getIntent().getExtras();
		if (bundle != null) {
			category = bundle.getInt("cat");
			jsonData = bundle.getString("json");
		}
		// Destinations from the intent JSON are added first, then those from the app resources.
		LocationProvider.addDestinations(new ArDataLoader(jsonData).getDestinations());
		ArDataLoader dataLoader = new ArDataLoader(getResources());
		LocationProvider.addDestinations(dataLoader.getDestinations());
	}

	@Override
	public void onStart() {
		super.onStart();

		// getCurrentLocation must not return null here, because the result is used without a
		// check.
		Location location = LocationProvider.getCurrentLocation();
		refreshDestinations(location.getLatitude(), location.getLongitude(), location.getAltitude());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.ar_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		Log.v("ARDestination", "onOptionsItemSelected() item=" + item);
		switch (item.getItemId()) {
			case R.id.showRadar:
				// Toggles the inherited radar flag and flips the title, so hiding the radar makes
				// the item read "Show Radar".
				radarVisible = !radarVisible;
				item.setTitle((radarVisible ? "Hide" : "Show") + " Radar");
				return true;
			case R.id.showZoomBar:
				zoomBarVisible = !zoomBarVisible;
				item.setTitle((zoomBarVisible ? "Hide" : "Show") + " Zoom Bar");
				zoomLayout.setVisibility(zoomBarVisible ? android.view.View.VISIBLE : android.view.View.GONE);
				return true;
			default:
				// Every other item is also reported as handled, so it never reaches the
				// superclass.
				return true;
		}
	}

	@Override
	public void onLocationChanged(final Location location) {
		super.onLocationChanged(location);

		refreshDestinations(location.getLatitude(), location.getLongitude(), location.getAltitude());
	}

	@Override
	public void onMarkerTouched(final Destination destination) {

		Bundle bundle = new Bundle();
		bundle.putString("title", destination.getTitle());
		bundle.putString("id", String.valueOf(destination.getId()));
		bundle.putString("img", destination.getImage());
		bundle.putString("desc", destination.getDescription());
		// The distance is divided by 1000.0 before being passed on, so 2500 becomes 2.5.
		bundle.putDouble("distance", destination.getDistance() / 1000.0);
		bundle.putFloat("rating", destination.getRating());
		bundle.putDouble("lat", destination.getLatitude());
		bundle.putDouble("lng", destination.getLongitude());
		bundle.putInt("cat", destination.getCategory());
		bundle.putString("type", "0");

		Intent intent = new Intent(ARDestination.this, NewDetailDestinationActivity.class).putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void updateData() {
		super.updateData();

		final Location location = LocationProvider.getCurrentLocation();
		refreshDestinations(location.getLatitude(), location.getLongitude(), location.getAltitude());
	}

	private void refreshDestinations(final double lat, final double lon, final double alt) {

		try {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					// The queries for all sources run one after another on the single worker
					// thread.
					for (Iterator<DestinationSource> i = destinationSources.values().iterator(); i.hasNext(); ) {
						DestinationSource source = i.next();

						queryDestinations(source, lat, lon, alt);
					}
				}
			});
		} catch (RejectedExecutionException rej) {
			// Rejection happens when one refresh is running and another is already queued, so this
			// one is dropped.
			Log.w("ARDestination", "Not running new download Runnable, queue is full.");
		} catch (Exception e) {
			Log.e("ARDestination", "Exception running download Runnable.", e);
		}
	}

	/**
	 * Returns false for a null source, or when building the request or parsing throws a
	 * NullPointerException, and true once the parsed destinations are added.
	 */
	private static boolean queryDestinations(DestinationSource source, double lat, double lon, double alt){
		String data = null;

		if (source == null) {
			return false;
		}

		try{
			data = source.createRequestUrl(lat, lon, alt, LocationProvider.getRadius(), language);
		}catch(NullPointerException np){
			return false;
		}

		List<Destination> Destinations = null;
		try{
			Destinations = source.parse(data);
		}catch(NullPointerException np){
			return false;
		}

		LocationProvider.addDestinations(Destinations);
		return true;
	}

	@Override
	public void onBackPressed() {
		// Only delegates to the superclass, so back closes this screen as usual.
		super.onBackPressed();
	}
}
