/*
 * Immutable holder of five strings fixed once in the constructor, in the order name, goods,
 * description, address and thumbnail URL; it has getters only, so changing any field means
 * building a new item.
 */
package unnamed;

/**
 * One small-industry (IKM) entry of InfoIkmActivity's list, as TokoAdapter shows it.
 */
public class TokoItem {

    private String name;
    private String goods;
    private String description;
    private String address;
    private String thumbnailUrl;

    /**
     * Arguments are stored as given, nulls included; all five are Strings, so swapping two of them
     * at a call site still compiles.
     */
    public TokoItem(String name, String goods, String description, String address, String thumbnailUrl) {
        this.name = name;
        this.goods = goods;
        this.description = description;
        this.address = address;
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getName() { return name; }
    public String getGoods() { return goods; }
    public String getDescription() { return description; }
    public String getAddress() { return address; }
    public String getThumbnailUrl() { return thumbnailUrl; }
}
