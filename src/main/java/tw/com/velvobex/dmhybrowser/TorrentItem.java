package tw.com.velvobex.dmhybrowser;

/**
 * Holder for one parsed result row; seeds and leech stay 0 when the page count is not numeric.
 */
public final class TorrentItem {

    /**
     * The class of the torrent
     */
    public String category;

    /**
     * The studio of the torrent
     */
    public String studio;

    /**
     * The size of the torrent file
     */
    public String size;

    /**
     * The number of seeds
     */
    public int seeds;

    /**
     * The number of leech
     */
    public int leech;

    /**
     * The title of the torrent
     */
    public String title;

    /**
     * The magnetic link of the torrent
     */
    public String magneticLink;

    /**
     * The url of the torrent's web page
     */
    public String webUrl;

    /**
     * The time listed for the torrent
     */
    public String time;

    /**
     * The author of the torrent
     */
    public String author;

    @Override
    public final String toString() {
        // Null fields print as "null". Magnet links over 100 characters are cut to the first 100
        // plus "...", so a 250-character link shows only 100.
        return "Class: " + this.category + "\nStudio: " + this.studio + "\nSize: " + this.size + "\nNumber of seeds: " + this.seeds + "\nNumber of leech: " + this.leech + "\nTitle: " + this.title + (this.magneticLink == null ? "\nMagnetic Link: null" : "\nMagnetic Link: " + (this.magneticLink.length() <= 100 ? this.magneticLink : this.magneticLink.substring(0, 100) + "...")) + "\nWeb Url: " + this.webUrl + "\nTime: " + this.time + "\nAuthor: " + this.author;
    }
}
