/*
 * Holds one picture's url, which PicAdapter hands to Glide unchanged.
 */
package adapter;

public class PicItem {
    /**
     * The picture's address, such as file:///android_asset/imagelist/NAME.
     */
    public String url;
}
