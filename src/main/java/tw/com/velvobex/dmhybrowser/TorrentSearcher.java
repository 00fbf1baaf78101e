package tw.com.velvobex.dmhybrowser;

public final class TorrentSearcher {

    SearchCallback listener;

    final void search(String filter) {
        // Each call starts a new AsyncTask, and execute must be called on the main thread.
        new SearchTask(this, (byte) 0).execute(new String[]{filter});
    }
}
