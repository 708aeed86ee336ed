/*
 * Extension properties give AudioTTSActivity typed access to the views of its player layout by id:
 * the toolbar, the roots, the text views for the current item, the progress bar, five playback
 * buttons and the list. Each read looks the view up again with findViewById, so nothing is cached.
 * Reads only find their views once this layout is set.
 */
package at.apa.pdfwlclient.ui.audiotts

import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import at.apa.pdfwlclient.whitelabel.R

// The views of activity_audiottsplayer by id, under the names AudioTTSActivity uses for them.

internal val AudioTTSActivity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
/**
 * audio_root_layout is the FrameLayout and audio_root is the LinearLayout; the two names differ
 * only by their suffix.
 */
internal val AudioTTSActivity.audio_root_layout: FrameLayout get() = findViewById(R.id.audio_root_layout)
internal val AudioTTSActivity.audio_root: LinearLayout get() = findViewById(R.id.audio_root)
/**
 * These ids resolve through the whitelabel R class imported above, not the R class the PDF reader
 * views use.
 */
internal val AudioTTSActivity.audio_tv_current_mutation: TextView get() = findViewById(R.id.audio_tv_current_mutation)
internal val AudioTTSActivity.audio_tv_current_date: TextView get() = findViewById(R.id.audio_tv_current_date)
internal val AudioTTSActivity.audio_tv_current_title: TextView get() = findViewById(R.id.audio_tv_current_title)
internal val AudioTTSActivity.audio_progressbar: ProgressBar get() = findViewById(R.id.audio_progressbar)
internal val AudioTTSActivity.audio_btn_skip_previous: ImageButton get() = findViewById(R.id.audio_btn_skip_previous)
/**
 * The fifty-chars buttons are declared between the skip buttons: backwards before play, forwards
 * after it.
 */
internal val AudioTTSActivity.audio_btn_fifty_chars_backwards: ImageButton get() = findViewById(R.id.audio_btn_fifty_chars_backwards)
internal val AudioTTSActivity.audio_btn_play: ImageButton get() = findViewById(R.id.audio_btn_play)
internal val AudioTTSActivity.audio_btn_skip_fifty_chars: ImageButton get() = findViewById(R.id.audio_btn_skip_fifty_chars)
internal val AudioTTSActivity.audio_btn_skip_next: ImageButton get() = findViewById(R.id.audio_btn_skip_next)
internal val AudioTTSActivity.audio_recyclerview: RecyclerView get() = findViewById(R.id.audio_recyclerview)
