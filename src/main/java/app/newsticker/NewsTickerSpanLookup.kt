/*
 * Gives span sizes on a six-span grid: the first item full width, the next two half, the rest a
 * third.
 */
package app.newsticker

import androidx.recyclerview.widget.GridLayoutManager

class NewsTickerSpanLookup : GridLayoutManager.SpanSizeLookup()
{
	override fun getSpanSize(position: Int): Int = when
	{
		position == 0 -> 6
		position == 1 -> 3
		position == 2 -> 3
		else -> 2
	}
}
