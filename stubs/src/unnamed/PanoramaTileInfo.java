// Stand-in for a PanoramaGL class under the renamed name the code imports (unnamed.PanoramaTileInfo; its real name
// and package were lost): a parameter of PLViewListener.onTileUpdated, which nothing here calls.
package unnamed;

public class PanoramaTileInfo {
}
