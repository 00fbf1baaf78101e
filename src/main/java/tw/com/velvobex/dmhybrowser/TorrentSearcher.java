/*
 * Starts one background SearchTask per URL, reporting to listener.
 */
package tw.com.velvobex.dmhybrowser;

public final class TorrentSearcher {

    SearchCallback listener;

    final void search(String url) {
        new SearchTask(this).execute(url);
    }
}
