/*
 * Binds a fixed list of payment products to rows that show name, mutation, date, description,
 * price and a cover image. The owner sets onItemClickListener, and each row's buy button forwards
 * that row's product to it. Clicks are ignored while no listener is set.
 */
package app.jalsano

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.payment.ui.UiPaymentProduct
import at.apa.pdfwlclient.vrm_darmstaedterecho.R
import com.bumptech.glide.Glide

class PaymentProductAdapter(private val paymentProducts: List<UiPaymentProduct>) :
    RecyclerView.Adapter<PaymentProductAdapter.ViewHolder>() {

    /**
     * The listener is read at click time, so setting it after the list is bound still takes
     * effect.
     */
    var onItemClickListener: ((UiPaymentProduct) -> Unit)? = null

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val paymentType: TextView = itemView.findViewById(R.id.authview_issue_paymenttype)
        val title: TextView = itemView.findViewById(R.id.authview_issue_title)
        val date: TextView = itemView.findViewById(R.id.authview_issue_date)
        val description: TextView = itemView.findViewById(R.id.authview_issue_description)
        val cover: ImageView = itemView.findViewById(R.id.authview_issue_cover)
        val buyButton: Button = itemView.findViewById(R.id.authview_issue_button)
        val divider: View = itemView.findViewById(R.id.authview_issue_divider)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_nativeauthview_issue, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val paymentProduct = paymentProducts[position]
        holder.paymentType.text = paymentProduct.name
        holder.title.text = paymentProduct.mutation
        holder.date.text = paymentProduct.issueDate
        holder.buyButton.text = paymentProduct.price
        holder.description.text = paymentProduct.description

        // Glide loads the thumbnail URL asynchronously into the cover view.
        Glide.with(holder.cover.context)
            .load(paymentProduct.thumbnailUrl)
            .into(holder.cover)

        // Only the last row hides its divider; for 3 products, position 2 hides it. The else
        // branch is needed because recycled holders may still have it hidden.
        if (position == paymentProducts.size - 1) {
            holder.divider.visibility = View.INVISIBLE
        } else {
            holder.divider.visibility = View.VISIBLE
        }

        // The click handler is set again on every bind, so a recycled row always refers to the
        // product it currently shows.
        holder.buyButton.setOnClickListener { v -> onItemClick(paymentProduct, v) }
    }

    override fun getItemCount(): Int {
        return paymentProducts.size
    }

    private fun onItemClick(paymentProduct: UiPaymentProduct, view: View) {
        onItemClickListener?.invoke(paymentProduct)
    }
}
