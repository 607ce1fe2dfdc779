package com.tortevex.mata3emoctober;

import android.content.Context;
import android.view.View;

/**
 * The likes tab's rows: the liked restaurants, shown as NearAdapter shows its rows. The heart here
 * unlikes, and the row leaves the list.
 */
public class LikesAdapter extends NearAdapter {

	public LikesAdapter(Context con, boolean isSearch) {
		super(con, isSearch ? Utility.current_user_likes_s : Utility.current_user_likes);
	}

	@Override
	public void fillValues(final int position, final View row) {
		super.fillValues(position, row);
		row.findViewById(R.id.like).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String id = ids.get(position);
				new toggleLike(id, false).execute();
				Utility.current_user_likes.remove(id);
				Utility.current_user_likes_s.remove(id);
				ids.remove(position);
				titles.remove(position);
				thumbs.remove(position);
				descs.remove(position);
				notifyDataSetChanged();
				MainActivity.checkLikes();
			}
		});
	}
}
