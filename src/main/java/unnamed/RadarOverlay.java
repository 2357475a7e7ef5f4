/*
 * Draws a marker for each destination from LocationProvider that lies inside the radar circle.
 * Each position is divided by a scale derived from the radar range and MapConfig.radarRadius. It
 * is then offset so the radar center sits near (radarRadius, radarRadius) in the overlay's box.
 * One RectItem and one MarkerItem are created lazily and reused for every destination; each
 * destination is drawn before the next one is configured.
 */
package unnamed;

import android.graphics.Canvas;

/**
 * Overlay item that draws the destinations within the radar radius as markers.
 */
public class RadarOverlay extends PaintItem {
	 private final float[] transform = new float[3];
	 private RectItem rectItem = null;
	 private MarkerItem markerItem = null;
	 
	@Override
	public void draw(Canvas canvas) {
		if (canvas == null) throw new NullPointerException();
		// For example, a range of 2 and a radarRadius of 100 give a compScale of 20, so a position
		// component of 500 maps to 25 pixels.
		float compScale = LocationProvider.getRadarRange() * 1000f / MapConfig.radarRadius; 
		
		for(Destination d : LocationProvider.getDestinations()){
			// Calculate the pixel position of the destination		
			d.getPosition().copyTo(this.transform);   		  	
		  	// Only components 0 and 2 of the copied position are used as the marker's x and y.
		  	float x = transform[0] / compScale;
			float y = transform[2] / compScale;
		  	// The test is strict, so a destination exactly on the radar rim gets no marker.
		  	if((x * x) +  (y * y) < (MapConfig.radarRadius * MapConfig.radarRadius)){  
			  	if (rectItem == null) {
			  		rectItem = new RectItem(d.getColor(),true);
			  	}
			  	else {
			  		rectItem.setSize(d.getColor(), true);
			  	}	
			  	if (markerItem == null) {
					markerItem = new MarkerItem(rectItem, x + MapConfig.radarRadius - 1f, y + MapConfig.radarRadius - 1f, 0f, 1f);
				}
			  	else {
			  		markerItem.setItem(rectItem, x + MapConfig.radarRadius - 1f, y + MapConfig.radarRadius - 1f, 0f, 1f);
			  	}
			  	markerItem.draw(canvas);
		  	}
		}
	}
	
	@Override
	public float getWidth() {
		return MapConfig.radarRadius * 2;
	}
	 
	@Override
	public float getHeight() {
		return MapConfig.radarRadius * 2;
	}
}
