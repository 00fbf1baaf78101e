/*
 * Receives a search's outcome: the parsed item list, a timeout, or another error.
 */
package tw.com.velvobex.dmhybrowser;

import java.util.ArrayList;

public interface SearchCallback {

    public void onResults(ArrayList results);

    public void onTimeout();

    public void onError();
}
