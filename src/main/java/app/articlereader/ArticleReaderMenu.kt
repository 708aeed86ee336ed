/*
 * Builds and shows the article reader's overflow popup and reports the user's picks to a
 * MenuListener. show() inflates a card layout, tints it for light or dark mode, and has
 * addMenuItems fill it with rows in the order given by a string-array resource, checking config
 * flags and the passed state for each row. Action rows send onMenuItemSelected and then close the
 * popup after a short delay, while the font-size buttons only send onFontSizeChanged and leave it
 * open. The row's label is kept in fontSizeView, so setFontSizeLabel can update it while the popup
 * is still showing.
 */
package app.articlereader

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import at.apa.pdfwlclient.data.model.issue.NewsItem
import at.apa.pdfwlclient.ui.articlereader.ArticleAction
import at.apa.pdfwlclient.vrm_darmstaedterecho.R
import app.config.AppConfig
import app.ui.ViewHelper

class ArticleReaderMenu(private val context: Context, val viewUtil: ViewHelper, val assetsHelper: AppConfig) {

   interface MenuListener {
      fun onMenuItemSelected(menuAction: ArticleAction)
      fun onFontSizeChanged(larger: Boolean)
   }

   /**
    * Milliseconds between an action row's tap and the popup closing.
    */
   private val menuDismissDelay = 200L
   /**
    * Replaced on every show(); the click lambdas read it when they fire, not when they are
    * created.
    */
   private var listener: MenuListener? = null
   /**
    * Label of the font-size row built most recently; stays null until a menu containing a FONTSIZE
    * entry has been shown.
    */
   private var fontSizeView: TextView? = null
   /**
    * The popup currently on screen; dismissAfter sets it back to null.
    */
   private var popupWindow: PopupWindow? = null


   /**
    * Show ArticleReader Overflow Menu
    */
   fun show(listener: MenuListener, anchor: View, currentNewsItem: NewsItem, ttsEnabled: Boolean, pdfAvailable: Boolean,
            pdfEnabled: Boolean, currentFontSize: String, darkModeActive: Boolean) {
      // Stored before any rows are built, so their click handlers can reach it through the field.
      this.listener = listener
      val inflater = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)) as LayoutInflater
      val popupView = inflater.inflate(R.layout.articlereader_menu_popupwindow, null)

      val popupWindowLayout = popupView.findViewById<CardView>(R.id.popupwindow)
      val containerLayout = popupView.findViewById<LinearLayout>(R.id.popupwindow_container)

      applyCardBackground(popupWindowLayout, darkModeActive)

      // Both dimensions wrap the inflated content, so the popup's size follows the rows that
      // addMenuItems adds next.
      popupWindow = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
      )

      // Only rows that pass their checks are added, so the popup can be shorter than the resource
      // array.
      addMenuItems(
            inflater = inflater,
            container = containerLayout,
            item = currentNewsItem,
            ttsEnabled = ttsEnabled,
            pdfAvailable = pdfAvailable,
            pdfEnabled = pdfEnabled,
            fontSizeLabel = currentFontSize,
            darkModeActive = darkModeActive
      )


      // Focusable plus outside-touchable lets a tap outside the popup or the back key close it.
      popupWindow?.apply {
         isOutsideTouchable = true
         isFocusable = true
         // A non-null background is needed for outside touches to dismiss a PopupWindow on older
         // Android versions; making it transparent lets the CardView's own rounded background show
         // through.
         setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
         // The negative vertical offset, converted by viewUtil.dpToPx, moves the popup up by 16 dp
         // so it overlaps the bottom of the anchor.
         showAsDropDown(anchor, 0, viewUtil.dpToPx(-16f))
      }
   }

   private fun addMenuItems(inflater: LayoutInflater, container: LinearLayout, item: NewsItem, ttsEnabled: Boolean,
                            pdfAvailable: Boolean, pdfEnabled: Boolean, fontSizeLabel: String, darkModeActive: Boolean) {
      // Both the order and the choice of rows come from this resource array; an entry that matches
      // no case is skipped, and a repeated entry adds the row twice.
      val menuOrder = context.resources.getStringArray(R.array.ArticleReaderMenuOrder)

      menuOrder.forEach { menuTitle ->
         when (menuTitle) {
            // Entries are compared with the enum constant names as plain strings, so the spelling
            // in the array must match exactly.
            ArticleAction.DIVIDER.name -> {
               addDivider(inflater = inflater, container = container, darkModeActive = darkModeActive)
            }
            ArticleAction.FONTSIZE.name -> {
               addFontSizeRow(inflater = inflater, container = container, fontSizeLabel = fontSizeLabel,
                     iconDrawableDecrease = R.drawable.ic_articlereader_menu_decreasesize,
                     iconDrawableIncrease = R.drawable.ic_articlereader_menu_increasesize, darkModeActive = darkModeActive)
            }
            ArticleAction.TTS.name -> {
               // The audio row appears only when the config flag allows it.
               if (assetsHelper.isReaderShowAudioButton) {
                  // Below Android O the label switches between on and off using ttsEnabled, for
                  // example ttsEnabled = true shows the "off" text. From O upward the label is
                  // always the same audio-reader text, whatever ttsEnabled is.
                  val newTtsTitle = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                     if (ttsEnabled) R.string.articlereader_menu_tts_off else R.string.articlereader_menu_tts
                  } else {
                     R.string.articlereader_menu_audioreader
                  }
                  addMenuItem(inflater = inflater, container = container, menuItemTitle = newTtsTitle,
                        iconDrawable = R.drawable.ic_articlereader_menu_tts, menuAction = ArticleAction.TTS,
                        darkModeActive = darkModeActive)
               }
            }
            ArticleAction.SHARE.name -> {
               if (assetsHelper.isArticleReaderShowShareButton) {
                  addMenuItem(inflater = inflater, container = container, menuItemTitle = R.string.articlereader_menu_share,
                        iconDrawable = R.drawable.ic_articlereader_menu_share, menuAction = ArticleAction.SHARE,
                        darkModeActive = darkModeActive)
               }
            }
            ArticleAction.PRINT.name -> {
               if (assetsHelper.isArticleReaderShowPrintButton) {
                  addMenuItem(inflater = inflater, container = container, menuItemTitle = R.string.articlereader_menu_print,
                        iconDrawable = R.drawable.ic_articlereader_menu_print, menuAction = ArticleAction.PRINT,
                        darkModeActive = darkModeActive)
               }
            }
            ArticleAction.BOOKMARK.name -> {
               // The title and icon show the current bookmark state, so a bookmarked item offers
               // the "off" label with the filled icon.
               val newBookmarkTitle = if (item.isBookmarked) R.string.articlereader_menu_bookmark_off else R.string.articlereader_menu_bookmark
               val newIcon = if (item.isBookmarked) R.drawable.ic_articlereader_menu_bookmark_filled else R.drawable.ic_articlereader_menu_bookmark

               addMenuItem(inflater = inflater, container = container, menuItemTitle = newBookmarkTitle,
                     iconDrawable = newIcon, menuAction = ArticleAction.BOOKMARK, darkModeActive = darkModeActive)
            }
            ArticleAction.SEARCH.name -> {
               if(assetsHelper.isArticleReaderShowSearchButton){
                  addMenuItem(inflater = inflater, container = container, menuItemTitle = R.string.articlereader_menu_search,
                     iconDrawable = R.drawable.ic_articlereader_menu_search, menuAction = ArticleAction.SEARCH,
                     darkModeActive = darkModeActive)
               }
            }
            ArticleAction.PDFREADER.name -> {
               // Shown only when a PDF exists and the PDF view is not already on, for example
               // pdfAvailable = true with pdfEnabled = false.
               if (pdfAvailable && !pdfEnabled) {
                  addMenuItem(inflater = inflater, container = container, menuItemTitle = R.string.articlereader_menu_pdfreader,
                        iconDrawable = R.drawable.ic_articlereader_menu_pdfreader, menuAction = ArticleAction.PDFREADER,
                        darkModeActive = darkModeActive)
               }
            }
            ArticleAction.DARKMODE.name -> {
               // The row offers the opposite of the current mode, so darkModeActive = true gives
               // the "off" title and icon.
               val newTitle = if (darkModeActive) R.string.articlereader_menu_darkmode_off else R.string.articlereader_menu_darkmode
               val newIcon = if (darkModeActive) R.drawable.ic_articlereader_menu_darkmode_off else R.drawable.ic_articlereader_menu_darkmode
               addMenuItem(inflater = inflater, container = container, menuItemTitle = newTitle,
                     iconDrawable = newIcon, menuAction = ArticleAction.DARKMODE, darkModeActive = darkModeActive)
            }
         }
      }
   }

   /**
    * Builds one tappable row from a title, an icon and the action that is sent back to the
    * listener, tinted for the current mode.
    */
   private fun addMenuItem(inflater: LayoutInflater, container: LinearLayout, @StringRes menuItemTitle: Int,
                           @DrawableRes iconDrawable: Int, menuAction: ArticleAction, darkModeActive: Boolean) {
      // Inflating with a null parent drops the root's layout_ attributes, so the LinearLayout
      // applies its default params when addView runs.
      val menuItemLayout = inflater.inflate(R.layout.articlereader_menu_item_single, null)

      menuItemLayout.findViewById<TextView>(R.id.articlereader_menu_title).text = context.getString(menuItemTitle)
      menuItemLayout.findViewById<ImageView>(R.id.articlereader_menu_icon).setImageResource(iconDrawable)
      // The whole row root takes the tap, not just the text or the icon.
      menuItemLayout.findViewById<LinearLayout>(R.id.articlereader_menu_root).setOnClickListener {
         listener?.onMenuItemSelected(menuAction)
         // The listener is called first; the popup then closes after menuDismissDelay on the main
         // thread.
         dismissAfter(delay = menuDismissDelay)
      }

      menuItemLayout.findViewById<TextView>(R.id.articlereader_menu_title).also { applyTextColor(it, darkModeActive) }
      menuItemLayout.findViewById<ImageView>(R.id.articlereader_menu_icon).also { applyIconTint(it, darkModeActive) }

      container.addView(menuItemLayout)
   }

   private fun addDivider(inflater: LayoutInflater, container: LinearLayout, darkModeActive: Boolean) {
      val dividerLayout = inflater.inflate(R.layout.articlereader_menu_item_divider, null)
      dividerLayout.apply {
         findViewById<View>(R.id.articlereader_menu_divider).also { applyDividerColor(it, darkModeActive) }
         container.addView(this)
      }
   }

   /**
    * Adds the row with the decrease button, the label and the increase button, and keeps the label
    * in fontSizeView for later updates.
    */
   private fun addFontSizeRow(inflater: LayoutInflater, container: LinearLayout, fontSizeLabel: String,
                              @DrawableRes iconDrawableDecrease: Int, @DrawableRes iconDrawableIncrease: Int, darkModeActive: Boolean) {
      val fontSizeLayout = inflater.inflate(R.layout.articlereader_menu_item_fontsize, null)
      fontSizeLayout.apply {
         // Text
         val fontSizeTextView = findViewById<TextView>(R.id.articlereader_menu_fontsize).apply { text = fontSizeLabel }
         fontSizeView = fontSizeTextView

         // ImageButton Decrease Size
         findViewById<ImageButton>(R.id.articlereader_menu_decreasesize).apply {
            setImageResource(iconDrawableDecrease)
            // The font buttons do not dismiss the popup, so the user can tap several times in a
            // row and watch the label change.
            setOnClickListener { listener?.onFontSizeChanged(larger = false) }
         }

         // ImageButton Increase Size
         findViewById<ImageButton>(R.id.articlereader_menu_increasesize).apply {
            setImageResource(iconDrawableIncrease)
            setOnClickListener { listener?.onFontSizeChanged(larger = true) }
         }

         // Apply Tint
         applyTextColor(fontSizeTextView, darkModeActive)
         // The buttons are looked up as ImageView, which ImageButton extends, so applyIconTint
         // works on them.
         findViewById<ImageView>(R.id.articlereader_menu_increasesize).also { applyIconTint(it, darkModeActive) }
         findViewById<ImageView>(R.id.articlereader_menu_decreasesize).also { applyIconTint(it, darkModeActive) }

         findViewById<View>(R.id.articlereader_menu_divider_increasesize).also { applyDividerColor(it, darkModeActive) }
         findViewById<View>(R.id.articlereader_menu_divider_decreasesize).also { applyDividerColor(it, darkModeActive) }

         container.addView(this)
      }
   }

   /**
    * applyTextColor, applyIconTint, applyDividerColor and applyCardBackground share one pattern:
    * each picks the darkmode colour resource when darkModeActive is true and the plain one
    * otherwise.
    */
   private fun applyTextColor(textView: TextView, darkModeActive: Boolean) {
      if (darkModeActive) {
         textView.setTextColor(ContextCompat.getColor(context, R.color.articlereader_popupmenu_text_darkmode))
      } else {
         textView.setTextColor(ContextCompat.getColor(context, R.color.articlereader_popupmenu_text))
      }
   }

   private fun applyIconTint(imageView: ImageView, darkModeActive: Boolean) {
      if (darkModeActive) {
         imageView.setColorFilter(ContextCompat.getColor(context, R.color.articlereader_popupmenu_icon_darkmode))
      } else {
         imageView.setColorFilter(ContextCompat.getColor(context, R.color.articlereader_popupmenu_icon))
      }
   }

   private fun applyDividerColor(divider: View, darkModeActive: Boolean) {
      if (darkModeActive) {
         divider.setBackgroundColor(ContextCompat.getColor(context, R.color.articlereader_popupmenu_divider_darkmode))
      } else {
         divider.setBackgroundColor(ContextCompat.getColor(context, R.color.articlereader_popupmenu_divider))
      }
   }

   private fun applyCardBackground(cardView: CardView, darkModeActive: Boolean) {
      if (darkModeActive) {
         cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.articlereader_popupmenu_background_darkmode))
      } else {
         cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.articlereader_popupmenu_background))
      }
   }

   /**
    * Close ArticleReader MenuPopup
    */
   fun dismissAfter(delay: Long = 0) {
      // The runnable reads popupWindow when it runs, not when it is posted. It dismisses the
      // window only if it is showing, and in either case clears the field. With the default delay
      // of 0 it still runs later, on a following main-looper pass.
      Handler(Looper.getMainLooper()).postDelayed({ popupWindow?.run { if (isShowing) dismiss(); popupWindow = null } }, delay)
   }

   /**
    * False when no popup has been built or after dismissAfter has run.
    */
   fun isShowing() = popupWindow?.isShowing ?: false

   /**
    * Updates the label in place while the popup is open; does nothing if no font-size row has been
    * built.
    */
   fun setFontSizeLabel(fontSizeInSp: Int) {
      fontSizeView?.text = context.getString(R.string.articlereader_menu_fontsize_placeholder, fontSizeInSp)
   }

}
