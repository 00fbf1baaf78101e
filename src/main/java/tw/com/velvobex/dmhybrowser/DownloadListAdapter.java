/*
 * Supplies one row view per TorrentItem in the given list, filling the text fields from the item's
 * fields. Each row's magnet-link and web images carry their links as view tags.
 */
package tw.com.velvobex.dmhybrowser;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

final class DownloadListAdapter extends BaseAdapter {
    final MainActivity activity;
    Context context;
    ArrayList items;

    public DownloadListAdapter(MainActivity activity, Context context, ArrayList items) {
        this.activity = activity;
        this.context = context;
        this.items = items;
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int position) {
        return this.items.get(position);
    }

    public final long getItemId(int position) {
        // An item's id is simply its position in the list.
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so each row starts with all its views visible.
        convertView = this.activity.getLayoutInflater().inflate(R.layout.download_item, null);
        // A row without a studio has its studio text hidden instead of left blank.
        if (((TorrentItem) this.items.get(position)).studio == null) {
            convertView.findViewById(R.id.text_studio).setVisibility(View.GONE);
        } else {
            ((TextView) convertView.findViewById(R.id.text_studio)).setText(((TorrentItem) this.items.get(position)).studio);
        }
        ((TextView) convertView.findViewById(R.id.text_subclass)).setText(((TorrentItem) this.items.get(position)).category);
        ((TextView) convertView.findViewById(R.id.text_size)).setText(((TorrentItem) this.items.get(position)).size);
        ((TextView) convertView.findViewById(R.id.text_availability)).setText(((TorrentItem) this.items.get(position)).seeds + "/" + ((TorrentItem) this.items.get(position)).leech + "(S/L)");
        ((TextView) convertView.findViewById(R.id.text_content)).setText(((TorrentItem) this.items.get(position)).title);
        // The links are stored on the image views under resource-id keys, so code holding the
        // clicked image can read the link back with getTag and the same id.
        convertView.findViewById(R.id.image_magnetic_link).setTag(R.id.magnetic_link, ((TorrentItem) this.items.get(position)).magneticLink);
        convertView.findViewById(R.id.image_web).setTag(R.id.web_link, ((TorrentItem) this.items.get(position)).webUrl);
        ((TextView) convertView.findViewById(R.id.text_time)).setText(((TorrentItem) this.items.get(position)).time);
        ((TextView) convertView.findViewById(R.id.text_author)).setText(((TorrentItem) this.items.get(position)).author);
        return convertView;
    }
}
