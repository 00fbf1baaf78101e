/*
 * Fetches one listing page in the background with Jsoup, turns each nine-cell table row into a
 * TorrentItem, and reports to the owning TorrentSearcher's listener. doInBackground runs
 * fetchTorrents, then onPostExecute delivers the list through onResults. A network failure also
 * calls onTimeout or onError from the background thread first, and onResults still follows with an
 * empty list.
 */
package tw.com.velvobex.dmhybrowser;

import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

final class SearchTask extends AsyncTask<String, Void, ArrayList> {

    final TorrentSearcher searcher;
    private String url;

    SearchTask(TorrentSearcher searcher) {
        this.searcher = searcher;
    }

    private ArrayList fetchTorrents(String... urls) {
        ArrayList results = new ArrayList();
        // Only the first argument is used; any further URLs are ignored.
        this.url = urls[0];
        long startTime = System.currentTimeMillis();

        try {
            Connection connection = Jsoup.connect(urls[0]);
            // The connect and read timeout is 6000 milliseconds.
            connection.timeout(6000);
            Elements rows = connection.get().select("tr");

            for (int i = 0; i < rows.size(); ++i) {
                try {
                    Elements cells = rows.get(i).select("td");
                    // Only rows with exactly nine td cells are parsed; header rows and other
                    // layouts are skipped.
                    if (cells.size() == 9) {
                        TorrentItem item = new TorrentItem();
                        // Spans are removed so the time text holds only the cell's own text.
                        cells.get(0).select("span").remove();
                        item.time = cells.get(0).text();
                        item.category = cells.get(1).text();
                        Elements tags = cells.get(2).select("span.tag");
                        if (!tags.isEmpty()) {
                            // The first tag becomes the studio, and all tags are removed from the
                            // cell so their text cannot join the title read below.
                            item.studio = tags.get(0).text();
                            tags.remove();
                        }

                        Elements links = cells.get(2).select("a");
                        // attr gives the first anchor's href, appended to the site's base address,
                        // while text joins the text of every anchor in the cell.
                        item.webUrl = "https://share.dmhy.org" + links.attr("href");
                        item.title = links.text();
                        item.magneticLink = cells.get(3).select("a").attr("href");
                        item.size = cells.get(4).text();

                        try {
                            // Cell 5 is seeds and cell 6 is leech. If seeds fails to parse, leech
                            // is skipped and both stay 0.
                            item.seeds = Integer.parseInt(cells.get(5).text());
                            item.leech = Integer.parseInt(cells.get(6).text());
                        } catch (NumberFormatException e) {
                            // non-numeric counts are left as they are
                        }

                        // Cell 7 is not read.
                        item.author = cells.get(8).text();
                        results.add(item);
                    }
                } catch (Exception e) {
                    // A failure in one row only skips that row.
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            if (this.searcher.listener != null) {
                // Over 5000 ms elapsed counts as a timeout: a read that fails at the 6000 ms limit
                // gives onTimeout, and a connection refused after 200 ms gives onError.
                if (System.currentTimeMillis() - startTime > 5000L) {
                    this.searcher.listener.onTimeout();
                } else {
                    this.searcher.listener.onError();
                }
            }
        } catch (Exception e) {
            // Other failures are printed and no callback other than onResults runs.
            e.printStackTrace();
        }

        return results;
    }

    protected final ArrayList doInBackground(String... params) {
        return fetchTorrents(params);
    }

    protected final void onPostExecute(ArrayList results) {
        if (this.searcher.listener != null) {
            this.searcher.listener.onResults(results);
        }
    }

    protected final void onPreExecute() {
    }

    protected final void onProgressUpdate(Void... values) {
    }
}
