/*
 * Builds the explorer's rows and creates the per-file selection state. getView fills a recycled or
 * new row with an entry's texts and icon; for a supported audio file it also shows the mark button
 * and, the first time that d key is drawn, makes a Song whose enabled state comes from the session
 * store and puts it in the explorer's shared selections table. Each row gets a
 * FileItemClickListener bound to its position.
 */
package com.dortatia.musicdropnplaylite2.explorer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortatia.musicdropnplaylite2.MainController;
import com.dortatia.musicdropnplaylite2.R;
import com.dortatia.musicdropnplaylite2.media.AppUtils;
import com.dortatia.musicdropnplaylite2.playlist.Song;
import com.dropbox.client2.b_2;

import java.util.ArrayList;
import java.util.Hashtable;

public final class FileListAdapter
extends ArrayAdapter {
    private static boolean assertionsDisabled = !FileListAdapter.class.desiredAssertionStatus();
    private final Context context;
    /**
     * Maps an entry's b value to an icon resource; entries with no match get the default folder
     * icon.
     */
    private static final Hashtable iconMap = new Hashtable();
    final Hashtable selections;
    final ArrayList pendingAdds;
    final FileExplorer explorer;
    final MainController activity;

    static {
        iconMap.put("back2parent", R.drawable.parent_folder);
    }

    public FileListAdapter(Context context, FileExplorer fileExplorer, MainController mainController) {
        super(context, R.layout.file_list_item, R.id.top_view, new ArrayList());
        if (!(assertionsDisabled || context != null)) {
            throw new AssertionError();
        }
        if (!(assertionsDisabled || fileExplorer != null)) {
            throw new AssertionError();
        }
        if (!(assertionsDisabled || mainController != null)) {
            throw new AssertionError();
        }
        this.context = context;
        this.explorer = fileExplorer;
        this.activity = mainController;
        // These are the explorer's own table and list, so marks made through this adapter are the
        // ones BackClickListener commits.
        this.selections = fileExplorer.selectedSongs;
        this.pendingAdds = fileExplorer.pendingAdds;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        b_2 entry = (b_2)this.getItem(position);
        View rowView = view;
        // A null view means there is no row to recycle; otherwise the passed row is reused, which
        // is why each view below is reset or set again.
        if (view == null) {
            rowView = ((LayoutInflater)this.context.getSystemService("layout_inflater")).inflate(R.layout.file_list_item, viewGroup, false);
        }
        ((ImageView)rowView.findViewById(R.id.checkin_annotation)).setImageDrawable(null);
        ImageView iconView = (ImageView)rowView.findViewById(R.id.file_icon);
        iconView.setImageDrawable(null);
        ImageButton addedButton = (ImageButton)rowView.findViewById(R.id.added_icon);
        ((TextView)rowView.findViewById(R.id.bottom_view)).setText(entry.e);
        int iconRes;
        if (!entry.c && AppUtils.isSupportedAudio(entry.a().toLowerCase())) {
            addedButton.setVisibility(View.VISIBLE);
            // A Song is only created for a key not yet in selections, so a mark changed in this
            // visit wins over the session store when the row is redrawn.
            if (!this.selections.containsKey(entry.d)) {
                boolean selected = this.activity.sessionStore.getBoolean(entry.d);
                Song song = new Song(entry.a(), entry.d, entry.a);
                if (selected) {
                    addedButton.setImageResource(R.drawable.btn_fileexplorer_select);
                } else {
                    addedButton.setImageResource(R.drawable.btn_fileexplorer_unselect);
                    // Only the unselected case calls setEnabled; the selected case keeps the
                    // Song's initial state.
                    song.setEnabled(false);
                }
                this.selections.put(entry.d, song);
            } else if (((Song)this.selections.get(entry.d)).isEnabled()) {
                addedButton.setImageResource(R.drawable.btn_fileexplorer_select);
            } else {
                addedButton.setImageResource(R.drawable.btn_fileexplorer_unselect);
            }
            iconRes = R.drawable.default_music_album;
        } else {
            addedButton.setVisibility(View.GONE);
            Integer mappedIcon = (Integer)iconMap.get(entry.b);
            iconRes = R.drawable.default_folder;
            if (mappedIcon != null) {
                iconRes = mappedIcon;
            }
        }
        iconView.setImageResource(iconRes);
        ((TextView)rowView.findViewById(R.id.top_view)).setText(entry.toString());
        // The new listener replaces the one left from the row's previous position, so taps act on
        // the entry now shown.
        rowView.setOnClickListener(null);
        rowView.setOnClickListener(new FileItemClickListener(this, position));
        return rowView;
    }
}
