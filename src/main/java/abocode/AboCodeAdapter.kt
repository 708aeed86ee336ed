/*
 * Shows Voucher rows in a RecyclerView: setItems swaps the whole list and redraws every row,
 * onCreateViewHolder inflates the current item layout, and onBindViewHolder fills a holder from
 * the voucher at its position, formatting dates through DateHelper.
 */
package abocode

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import at.apa.pdfwlclient.data.model.api.Voucher
import at.apa.pdfwlclient.util.DateHelper
import at.apa.pdfwlclient.vrm_darmstaedterecho.R

/**
 * Lists vouchers with name, code and validity range; the item layout is set by the screen.
 */
class AboCodeAdapter(private val context: Context, private val dateHelper: DateHelper) :
    RecyclerView.Adapter<AboCodeAdapter.VoucherViewHolder>() {

    private var items: List<Voucher> = emptyList()

    @LayoutRes
    private var itemLayout: Int = R.layout.item_abocode

    fun setItems(vouchers: List<Voucher>) {
        items = vouchers
        notifyDataSetChanged()
    }

    /**
     * Does not notify the adapter, so only holders created after the call use the new layout; any
     * layout given here must contain the three ids VoucherViewHolder looks up.
     */
    fun setItemLayout(@LayoutRes layout: Int) {
        itemLayout = layout
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoucherViewHolder =
        VoucherViewHolder(LayoutInflater.from(context).inflate(itemLayout, parent, false))

    override fun onBindViewHolder(holder: VoucherViewHolder, position: Int) {
        val voucher = items[position]
        holder.name.text = voucher.name
        holder.code.text = voucher.code
        val from = voucher.issuesFrom
        val until = voucher.issuesUntil
        // Both dates are needed for the range text; with either missing the text is cleared and
        // the line hidden, so a recycled holder shows nothing of its previous voucher.
        holder.valid.text = if (from != null && until != null) {
            context.getString(R.string.dialog_voucher_success_validfromto, dateHelper.formatShortDate(from), dateHelper.formatShortDate(until))
        } else ""
        holder.valid.visibility = if (from != null && until != null) View.VISIBLE else View.GONE
    }

    override fun getItemCount(): Int = items.size

    class VoucherViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.tv_abocode_name)
        val code: TextView = itemView.findViewById(R.id.tv_abocode_code)
        val valid: TextView = itemView.findViewById(R.id.tv_abocode_valid)
    }
}
