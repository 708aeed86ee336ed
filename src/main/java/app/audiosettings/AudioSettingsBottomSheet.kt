/*
 * Shows a bottom sheet of text-to-speech settings: a voice list, a speech-rate slider, two
 * auto-start switches and, when TalkBack is on, a close button. The host builds it with
 * newInstance, which packs the values into the argument bundle and converts the rate to slider
 * steps of 0.2. It then registers callbacks through the setters and opens it with
 * initDialogFragment. onDialogViewReady reads the arguments back and wires the views. User changes
 * go out only through the callbacks. Only parentFragmentTag is written to saved state.
 */
package app.audiosettings

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.speech.tts.Voice
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.apa.pdfwlclient.ui.BaseBottomSheetDialogFragment
import at.apa.pdfwlclient.whitelabel.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import timber.log.Timber
import kotlin.math.roundToInt

class AudioSettingsBottomSheet : BaseBottomSheetDialogFragment() {

    /**
     * Labels each row by its 1-based position rather than by voice data. The selection marker
     * appears only on the row at selectedIndex. A click reports the voice first, then moves the
     * selection and rebinds every row.
     */
    class VoiceAdapter(private val voiceList: ArrayList<Voice>, private var selectedIndex: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var onVoiceClickListener: ((Voice) -> Unit)? = null

        fun setSelectedIndex(selectedIndex: Int) {
            this.selectedIndex = selectedIndex
        }

        override fun getItemCount(): Int {
            return voiceList.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val voice = voiceList[position]
            holder as VoiceViewHolder
            // The format argument is position+1, so the row at position 0 is passed 1.
            val mesg = holder.voiceText.resources.getString(R.string.audio_tts_settings_tts_voice, position+1)
            holder.voiceText.text = mesg


            // INVISIBLE rather than GONE, so the first row keeps the divider's space without
            // drawing it.
            if( position == 0 ) {
                holder.dividerView.visibility = View.INVISIBLE
            } else {
                holder.dividerView.visibility = View.VISIBLE
            }

            // Both branches set visibility because recycled holders keep whatever state their
            // previous row left.
            if( position != selectedIndex ) {
                holder.selectionView.visibility = View.INVISIBLE
            } else {
                holder.selectionView.visibility = View.VISIBLE
            }

            // The lambda captures the position at bind time. This holds because
            // notifyDataSetChanged rebinds all rows after each selection change.
            holder.rowLayout.setOnClickListener { v: View ->
                onItemClicked(voice, position, v)
            }
        }

        /**
         * onVoiceClickListener runs before the selection moves. The full rebind that follows hides
         * the old marker and shows the new one.
         */
        private fun onItemClicked(voice: Voice, position: Int, view: View) {
            onVoiceClickListener?.invoke(voice)
            setSelectedIndex(position)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_audioplayer_settingstts, parent, false)
            return VoiceViewHolder(view)
        }

        class VoiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val rowLayout: ConstraintLayout
            val voiceText: TextView
            val selectionView: View
            val dividerView: View
            init {
                rowLayout = itemView.findViewById(R.id.audio_settingstts_row)
                voiceText = itemView.findViewById(R.id.audio_settingstts_voice)
                selectionView = itemView.findViewById(R.id.audio_settingstts_selection)
                dividerView = itemView.findViewById(R.id.audio_settingstts_divider)
            }
        }
    }

    /**
     * The fields below are null or defaults until onDialogViewReady fills them from the arguments.
     */
    private var voices: ArrayList<Voice>? = null
    private var currentVoiceIndex: Int? = null
    private var onVoiceSelected: ((Voice) -> Unit)? = null
    private var onSpeechRateChanged: ((Float) -> Unit)? = null
    private var onAutoStartOnCreateChanged: ((Boolean) -> Unit)? = null
    private var onAutoStartNextArticleChanged: ((Boolean) -> Unit)? = null
    private var dialogAdded = false

    /**
     * speechRate changes only through setSpeechRate or a user drag on the slider. It is not read
     * from the arguments, so until then it returns this 0.01 floor or the value last set.
     */
    private var speechRate: Float = 0.01f
    /**
     * Slider step count equal to rate / 0.2, rounded in newInstance. It is applied to the seekbar
     * once the view is ready.
     */
    private var speechRateProgress: Int? = null

    private var autoStartOnCreate: Boolean = true
    private var autoStartNextArticle: Boolean = true
    private var parentFragmentTag: String? = null

    fun getSpeechRate(): Float {
        return speechRate
    }

    /**
     * Updates only the field; the slider position is not moved.
     */
    fun setSpeechRate(speechRate: Float) {
        this.speechRate = speechRate
    }

    fun getCurrentVoiceIndex(): Int? {
        return currentVoiceIndex
    }

    fun getOnAutoStartNextArticleChanged():((Boolean) -> Unit)? {
        return onAutoStartNextArticleChanged
    }

    fun setOnAutoStartNextArticleChanged(callback: ((Boolean) -> Unit)?) {
        this.onAutoStartNextArticleChanged = callback
    }

    fun getOnAutoStartOnCreateChanged(): ((Boolean) -> Unit)? {
        return onAutoStartOnCreateChanged
    }

    fun setOnAutoStartOnCreateChanged(callback: ((Boolean) -> Unit)?) {
        this.onAutoStartOnCreateChanged = callback
    }

    fun getOnSpeechRateChanged(): ((Float) -> Unit)? {
        return onSpeechRateChanged
    }

    fun setOnSpeechRateChanged(callback: ((Float) -> Unit)?) {
        this.onSpeechRateChanged = callback
    }

    fun getOnVoiceSelected(): ((Voice) -> Unit)? {
        return onVoiceSelected
    }

    fun setOnVoiceSelected(callback: ((Voice) -> Unit)?) {
        this.onVoiceSelected = callback
    }

    // Sets the peek height to the full sheet height so the sheet opens completely
    private fun expandSheet(view: View, dialog: DialogInterface) {
        // view.parent is the sheet container and its parent the CoordinatorLayout; these casts
        // throw if the dialog layout nests differently. A peek height equal to the measured height
        // makes the collapsed state show the whole sheet, and requestLayout on the grandparent
        // applies it.
        val bottomSheet = view.parent as View
        val parent = bottomSheet.parent as CoordinatorLayout
        val b = BottomSheetBehavior.from(bottomSheet)
        b.peekHeight = bottomSheet.height
        parent.parent.requestLayout()
    }

    private fun handleAutoStartOnCreateSwitch(compoundButton: CompoundButton, isChecked: Boolean) {
        Timber.d("Audio -> switchAutostartOnCreate (isChecked=%s)", isChecked)
        onAutoStartOnCreateChanged?.invoke(isChecked)
    }

    private fun handleAutoStartNextArticleSwitch(compoundButton: CompoundButton, isChecked: Boolean) {
        Timber.d("Audio -> switchAutostartNextArticle (isChecked=%s)", isChecked)
        onAutoStartNextArticleChanged?.invoke(isChecked)
    }

    private fun dismissDialog(dialog: Dialog, view: View) {
        dialog.dismiss()
    }

    override fun getLayoutRes(): Int {
            return R.layout.dialog_bottomsheet_tts
        }

    override fun onDialogViewReady(dialog: Dialog, view: View) {

        voices = arguments?.getParcelableArrayList<Voice>("voices")
        speechRateProgress = arguments?.getInt("speechRateForProgressSlider")
        currentVoiceIndex = arguments?.getInt("currentVoiceIndex")
        autoStartOnCreate = arguments?.getBoolean("isTTSAutoStartOnCreateEnabled")!!
        autoStartNextArticle = arguments!!.getBoolean("isTTSAutoStartNextArticleEnabled")
        val isTalkBackEnabled = arguments!!.getBoolean("isTalkBackEnabled")

        Timber.d("Audio -> speechRateForProgressSlider=$speechRateProgress, currentVoiceIndex=$currentVoiceIndex, voices=$voices")

        // Expansion waits for the show event, when the sheet has a real measured height to copy
        // into peekHeight.
        dialog.setOnShowListener { dialog: DialogInterface -> expandSheet(view, dialog) }

        val switchTTSOnCreate: SwitchCompat = view.findViewById(R.id.audio_settings_automaticstart_oncreate)
        // The listener is attached before setChecked. If the stored value differs from the
        // switch's initial state, the callback fires once during setup with that stored value.
        switchTTSOnCreate.setOnCheckedChangeListener { compoundButton: CompoundButton, isChecked: Boolean -> handleAutoStartOnCreateSwitch(compoundButton, isChecked) }
        switchTTSOnCreate.setChecked(autoStartOnCreate)

        val switchNextArticle: SwitchCompat = view.findViewById(R.id.audio_settings_automaticstart_nextarticle)
        switchNextArticle.setOnCheckedChangeListener { compoundButton: CompoundButton, isChecked: Boolean -> handleAutoStartNextArticleSwitch(compoundButton, isChecked) }
        switchNextArticle.setChecked(autoStartNextArticle)

        // Nullable because the layout may lack this id; every later use goes through ?..
        val seekbar: SeekBar? = view.findViewById(R.id.audio_settings_seekbar)
        seekbar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                Timber.d("Audio -> seekbar onProgressChanged=$progress, fromUser=$fromUser")
                // Only user drags change speechRate. Progress p maps to p * 0.2, e.g. 7 gives 1.4.
                // Progress 0 is raised to 0.01 so the rate never becomes zero.
                if( fromUser ) {
                    speechRate = progress * 0.2f
                    if( speechRate == 0.0f ) {
                        speechRate = 0.01f
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                Timber.d("Audio -> seekbar start tracking")
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                Timber.d("Audio -> seekbar stop tracking")
                // Recomputes with the same mapping and floor, and reports once per release rather
                // than on every step of the drag.
                speechRate = maxOf(seekBar.progress * 0.2f, 0.01f)
                onSpeechRateChanged?.invoke(speechRate)
            }
        })

        // A programmatic progress change arrives with fromUser=false, so it moves the slider
        // without touching speechRate.
        speechRateProgress?.also {
            seekbar?.progress = it
        }

        val voicesRecyclerView: RecyclerView = view.findViewById(R.id.audio_settings_recyclerview)
        val voicesTextView: TextView = view.findViewById(R.id.audio_settings_voices)

        var adapter: VoiceAdapter? = null

        if (!voices.isNullOrEmpty()) {
            // idx is non-null here because the arguments were already required above, so an
            // adapter is built whenever the list is non-empty.
            voices?.also { it ->
                currentVoiceIndex?.also { idx ->
                    adapter = VoiceAdapter(it, idx)
                }
            }

            voicesRecyclerView.visibility = View.VISIBLE
            voicesTextView.visibility = View.VISIBLE

            voicesRecyclerView.setHasFixedSize(true)
            voicesRecyclerView.layoutManager = LinearLayoutManager(voicesRecyclerView.context)
            voicesRecyclerView.adapter = adapter
            adapter?.apply {
                // onVoiceSelected is read at click time, so a callback set after the view is built
                // still receives clicks.
                this.onVoiceClickListener  = {
                    onVoiceSelected?.invoke(it)
                }
            }

        } else {
            voicesRecyclerView.visibility = View.GONE
            voicesTextView.visibility = View.GONE
        }

        if (isTalkBackEnabled) {
            val closebutton: ImageView = view.findViewById(R.id.close_button)
            closebutton.visibility = View.VISIBLE
            closebutton.setOnClickListener { v: View -> dismissDialog(dialog, v) }
        }
    }

    /**
     * dialogAdded blocks a second show while this instance is on screen. fm!! throws only on a
     * call that actually shows. The flag is cleared in onDestroyView, so the sheet can be shown
     * again after it closes.
     */
    fun initDialogFragment(fm: FragmentManager?, parentFragmentTag: String?) {
        this.parentFragmentTag = parentFragmentTag
        if (!dialogAdded) {
            dialogAdded = true
            show(fm!!, "AudioSettingsBottomSheet")
        } else {
            Timber.w("initDialogFragment: already added, do not open second bottomsheet...")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.injectBottomSheet(this)
        if (savedInstanceState != null) {
            // Reads back the key that onSaveInstanceState writes, keeping parentFragmentTag across
            // recreation.
            parentFragmentTag = savedInstanceState.getString("mParentFragmenTag")
        }
        beginFragmentTransaction()
    }

    private fun beginFragmentTransaction() {
        fragmentManager?.beginTransaction()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        dialogAdded = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("mParentFragmenTag", parentFragmentTag)
    }

    companion object {
        fun newInstance(
            voices: List<Voice>,
            currentIndex: Int,
            speechRate: Float,
            autostartOnCreateEnabled: Boolean,
            autostartNextArticleEnabled: Boolean,
            isTalkbackEnabled: Boolean
        ): AudioSettingsBottomSheet {
            // Converts the rate to whole slider steps, e.g. 1.0 gives 5 and 2.0 gives 10. A rate
            // of 0.05 rounds to step 0, which a later drag turns back into the 0.01 floor.
            val speechRateProgress = (speechRate / 0.2).roundToInt()

            val args = Bundle()
            // Copied into an ArrayList because the bundle needs that type for a parcelable list.
            args.putParcelableArrayList("voices", ArrayList(voices))
            args.putInt("speechRateForProgressSlider", speechRateProgress)
            args.putInt("currentVoiceIndex", currentIndex)
            args.putBoolean("isTTSAutoStartOnCreateEnabled", autostartOnCreateEnabled)
            args.putBoolean("isTTSAutoStartNextArticleEnabled", autostartNextArticleEnabled)
            args.putBoolean("isTalkBackEnabled", isTalkbackEnabled)

            val fragment = AudioSettingsBottomSheet()
            fragment.arguments = args

            return fragment
        }
    }
}
