package unnamed;

/**
 * Picasso transformation the trip screens apply to their round thumbnails (itinerary, event and
 * hotel images): the same centred circle crop as CircleCropTransform.
 */
public class ImageTransform extends CircleCropTransform {
}
