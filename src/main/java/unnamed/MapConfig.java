package unnamed;

/**
 * Sizes of the AR screen's radar: its radius in pixels and the side of one radar point.
 */
public class MapConfig {
    public static float radarRadius = 100f;
    public static final int SPACING = 4;
}
