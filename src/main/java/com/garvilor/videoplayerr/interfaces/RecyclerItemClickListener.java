/*
 * Callbacks for row taps, with either the whole list and position or one string.
 */
package com.garvilor.videoplayerr.interfaces;

import java.util.List;

public interface RecyclerItemClickListener
{
    void onItemClickWithArrayList(List<String> videoList, int pos);

    void onItemClick(String value);
}
