/*
 * Supplies the ViewPager pages for the paged guidance sheets, one page per UserGuidanceItem. The
 * type given at construction decides which item layout is inflated. Each page's view is also its
 * key object, so isViewFromObject compares by identity and destroyItem removes that same view.
 */
package at.apa.pdfwlclient.ui.dialog.userguidancebottomsheet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import at.apa.pdfwlclient.util.StringUtils;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import java.util.List;

public class UserGuidancePagerAdapter extends PagerAdapter {

    /**
     * Must be one of the two paged types, because instantiateItem inflates a layout only for
     * those.
     */
    private UserGuidanceBottomSheetFragment.UserGuidanceType type;
    private List<UserGuidanceItem> items;

    public UserGuidancePagerAdapter(UserGuidanceBottomSheetFragment.UserGuidanceType type, List<UserGuidanceItem> items) {
        this.type = type;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return (View) o == view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page is inflated with a null parent and then attached with addView, so the container
        // holds it until destroyItem removes it.
        LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;

        if (type.name().equals(UserGuidanceBottomSheetFragment.UserGuidanceType.USERGUIDANCE_SHOW_PDFREADER_GESTURES.name())) {
            view = inflater.inflate(R.layout.item_userguidance_pdfgestures, null);
        } else if (type.name().equals(UserGuidanceBottomSheetFragment.UserGuidanceType.USERGUIDANCE_SHOW_ARTICLEREADER_ICONS.name())) {
            view = inflater.inflate(R.layout.item_userguidance_articlereadericons, null);
        }

        TextView mTitleText = (TextView) view.findViewById(R.id.userguidance_title);
        TextView mUserguidanceText = (TextView) view.findViewById(R.id.userguidance_text);
        ImageView mUserguidanceIcon = (ImageView) view.findViewById(R.id.userguidance_icon);

        // get the data structure according to position
        UserGuidanceItem item = items.get(position);

        // set image, heading and description according to data structure
        if (!StringUtils.isNullOrEmpty(item.getTitle()))
            mTitleText.setText(item.getTitle().trim());

        // As with the title, null or empty text keeps the layout's own text, and non-empty text is
        // trimmed, so " Tap " is shown as "Tap".
        if (!StringUtils.isNullOrEmpty(item.getText()))
            mUserguidanceText.setText(item.getText().trim());

        // An icon id of 0 counts as no icon and keeps the layout's own image.
        if (item.getIconResId() != 0)
            mUserguidanceIcon.setImageResource(item.getIconResId());

        container.addView(view);

        return view;
    }

    /**
     * Removes the same view that instantiateItem returned for this position.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Older overload that takes a plain View; the container is cast to ViewPager, so it must be
     * one.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

}
