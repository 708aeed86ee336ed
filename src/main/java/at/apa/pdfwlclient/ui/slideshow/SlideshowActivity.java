/*
 * Activity that shows a slideshow add-on as swipeable pages. onCreate reads the add-on id, the
 * issue id and the start image number from the intent, then asks the presenter to load the
 * slideshow. The presenter answers through showSlideshow, which fills the pager, clamps the start
 * number to the list and keeps the page label in step with page changes. The presenter is attached
 * in onCreate and detached in onDestroy.
 */
package at.apa.pdfwlclient.ui.slideshow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import app.ui.AppUtils;
import at.apa.pdfwlclient.data.model.SlideshowImage;
import at.apa.pdfwlclient.data.model.issue.AddOn;
import at.apa.pdfwlclient.ui.BaseActivity;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

/**
 * Shows the images of a slideshow add-on one per page, each with its title and description, and
 * the page number over them. Opens at the image number the caller passes.
 */
public class SlideshowActivity extends BaseActivity implements SlideshowView {

    /**
     * Set by injectSlideshowActivity, which runs before onCreate uses it.
     */
    SlideshowPresenter presenter;

    private ViewPager viewPager;
    private TextView pageNumber;
    /**
     * The image number the intent asks for. It is kept until showSlideshow can check it against
     * the list size.
     */
    private int startIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().injectSlideshowActivity(this);
        setContentView(R.layout.activity_slideshow);
        viewPager = findViewById(R.id.slideshow_view_pager);
        pageNumber = findViewById(R.id.slideshow_pagenumber);
        presenter.attachView(this);

        // The keys are spelled as the article reader sends them.
        startIndex = getIntent().getIntExtra("BUNLDE_SLIDESHOWNUMBER", 0);
        // Ids missing from the intent are passed on as null.
        presenter.loadSlideshow(getIntent().getStringExtra("BUNLDE_ADDONID"), getIntent().getStringExtra("BUNDLE_ISSUE_ID"));
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void showSlideshow(AddOn addon) {
        // A null image list is treated as empty, which gives a pager with no pages and an empty
        // label.
        final List<SlideshowImage> images = addon.getSlideshowImages() == null
                ? new ArrayList<SlideshowImage>() : addon.getSlideshowImages();
        viewPager.setAdapter(new ImagePagerAdapter(images));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPageNumber(position, images.size());
            }
        });
        // For example, a start of 5 with 3 images falls back to 0, as does a negative number,
        // while a start of 2 with 3 images stays at 2.
        int index = startIndex >= 0 && startIndex < images.size() ? startIndex : 0;
        // Passing false jumps to the page without the scrolling animation.
        viewPager.setCurrentItem(index, false);
        // Sets the label for the opening page directly, e.g. 3 / 7 for index 2 of 7 images.
        showPageNumber(index, images.size());
    }

    private void showPageNumber(int position, int count) {
        // Positions are shown counting from 1, and an empty slideshow shows no label text.
        pageNumber.setText(count == 0 ? "" : (position + 1) + " / " + count);
    }

    /**
     * As a static class it holds no reference to the activity; its pages take their context from
     * the container.
     */
    private static final class ImagePagerAdapter extends PagerAdapter {

        private final List<SlideshowImage> images;

        ImagePagerAdapter(List<SlideshowImage> images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as the key, so a view matches only its
            // own key.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            SlideshowImage image = images.get(position);
            View page = LayoutInflater.from(container.getContext()).inflate(R.layout.item_slideshow, container, false);
            TextView text = page.findViewById(R.id.slideshow_textview);
            String description = image.getDescription();
            // When the description is missing or equals the title, only the title is shown;
            // otherwise the title, a line break and the description. For example, title A with
            // description B shows two lines.
            text.setText(description == null || description.equals(image.getTitle())
                    ? image.getTitle() : image.getTitle() + "\n" + description);
            ImageView imageView = page.findViewById(R.id.slideshow_image);
            // The picture is loaded only when AppUtils.isValidGlideContext allows it; otherwise
            // the page shows its text without the image.
            if (AppUtils.isValidGlideContext(container.getContext())) {
                Glide.with(container.getContext()).load(image.getPictureUrl()).into(imageView);
            }
            // The page has to be added to the container here; destroyItem removes this same view.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
