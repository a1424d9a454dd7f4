/*
 * Colors one playlist row by whether it is playing: the row's views are handed in once, and each
 * onStatus call recolors the title, subtitle and time text and shows or hides the icon. Colors are
 * read from the adapter's context resources on every call.
 */
package com.dortatia.musicdropnplaylite2.playlist;

import android.widget.ImageView;
import android.widget.TextView;

import com.dortatia.musicdropnplaylite2.BooleanStatusListener;
import com.dortatia.musicdropnplaylite2.R;

final class PlaylistItemStyler implements BooleanStatusListener
{
	private EditListAdapter adapter;
	private TextView titleView, subtitleView, timeView;
	private ImageView iconView;
	

	PlaylistItemStyler(EditListAdapter adapter, TextView titleView, TextView subtitleView, TextView timeView, ImageView iconView)
	{
		this.adapter=adapter;
		this.titleView=titleView;
		this.subtitleView=subtitleView;
		this.timeView=timeView;
		this.iconView=iconView;
	}

	@Override
	public final void onStatus(boolean status)
	{
		// True picks the playing colors and shows the icon. False picks the not-playing colors and
		// makes the icon INVISIBLE, so it keeps its space and the text does not shift.
		if (status)
		{
			this.titleView.setTextColor(adapter.context.getResources().getColor(R.color.song_title_playing));
			this.subtitleView.setTextColor(adapter.context.getResources().getColor(R.color.song_subtitle_playing));
			this.timeView.setTextColor(adapter.context.getResources().getColor(R.color.time_display));
			this.iconView.setVisibility(ImageView.VISIBLE);
		}
		else
		{
			this.titleView.setTextColor(adapter.context.getResources().getColor(R.color.song_title_not_playing));
			this.subtitleView.setTextColor(adapter.context.getResources().getColor(R.color.song_subtitle_not_playing));
			this.timeView.setTextColor(adapter.context.getResources().getColor(R.color.total_time_not_playing));
			this.iconView.setVisibility(ImageView.INVISIBLE);
		}

	}

}
