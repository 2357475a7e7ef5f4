/*
 * Shows a fullscreen dialog that pages through images with a ViewPager, loading each one with
 * Picasso. The image source comes from the arguments: the GalleryItem list under "imgGallery" when
 * it is non-empty, otherwise a one-element list built from the "imgLoc" string. The adapter and
 * the counter label choose between these two sources with the same test, so the "n of m" total
 * matches the page count. Selecting a page updates the label through the page-change listener. A
 * dismiss icon closes the dialog.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prineria.solodestinationnew.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class GalleryDialogFragment extends DialogFragment {
    private String logTag = GalleryDialogFragment.class.getSimpleName();
    private GalleryPagerAdapter adapter;
    private TextView countLabel;
    private ImageView imgDismiss;

    private ImageView noGalleryImage;
    private TextView noGalleryText;
    private int currentPage = 0;
    private ViewPager viewPager;
    private List<String> imagePaths;
    private ArrayList<GalleryItem> images;
    private String imagePath;

    /**
     * Only page selection matters here; scroll progress and scroll state are ignored.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            updateCounter(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public static GalleryDialogFragment newInstance() {
        GalleryDialogFragment f = new GalleryDialogFragment();
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_slide_gallery, container, false);

        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        countLabel = (TextView) rootView.findViewById(R.id.lbl_count);
        noGalleryImage = (ImageView) rootView.findViewById(R.id.img_no_gallery_collection);
        noGalleryText = (TextView) rootView.findViewById(R.id.text_no_gallery_available);
        imgDismiss = (ImageView) rootView.findViewById(R.id.img_dismiss);

        // Both keys are read from the arguments, which the caller must set before the view is
        // created; newInstance supplies none.
        images = getArguments().getParcelableArrayList("imgGallery");
        imagePath = getArguments().getString("imgLoc");

        // This list always has exactly one entry, even when "imgLoc" is missing, in which case the
        // entry is null.
        imagePaths = new ArrayList<>(Arrays.asList(imagePath));

        if(images != null){
            Log.d(logTag, "images size: "+images.size());
        }

        Log.d(logTag, "image Loc path: "+imagePath);

        adapter = new GalleryPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(pageChangeListener);

        showPage(currentPage);

        imgDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return rootView;
    }

    private void showPage(int newPosition) {
        // changing the page
        viewPager.setCurrentItem(newPosition, false);

        updateCounter(currentPage);
    }

    private void updateCounter(int currentPosition) {

        // The test matches getCount: with 3 gallery items at position 0, the label reads "1 of 3",
        // and with no gallery items it reads "1 of 1".
        if(images != null && images.size() > 0){

            countLabel.setText((currentPosition + 1) + " of " + images.size());
        }else{
            countLabel.setText((currentPosition + 1) + " of " + imagePaths.size());
        }

        // The empty-state image and text are hidden on every update, whichever source is in use.
        noGalleryImage.setVisibility(View.GONE);
        noGalleryText.setVisibility(View.GONE);
    }


    /**
     * As an inner class, it reads the fragment's images and imagePaths fields directly, so those
     * fields must be set before it is attached to the pager.
     */
    public class GalleryPagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // requireNonNull throws if the fragment is no longer attached to an activity when a
            // page is built.
            inflater = (LayoutInflater) Objects.requireNonNull(getActivity())
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.image_preview, container, false);

            ImageView imageViewPreview = (ImageView) view.findViewById(R.id.image_preview);

            if(images != null && images.size() > 0){
                Log.d("Slide","Gallery > 0 ");
                GalleryItem galleryImage = images.get(position);
                Picasso.with(getActivity()).load(galleryImage.getImageUrl()).into(imageViewPreview);
            }else {
                Log.d("Slide","Gallery 0 ");
                Picasso.with(getActivity()).load(imagePaths.get(position)).into(imageViewPreview);
            }


            // By the PagerAdapter contract, the page view is added to the container and returned
            // as its own key; isViewFromObject and destroyItem rely on that identity.
            container.addView(view);

            return view;
        }

        @Override
        public int getCount() {
            if(images != null && images.size() > 0) {
                return images.size();
            }else {
                return imagePaths.size();
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == ((View) o);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is set in onCreate, before the dialog is built, so the fullscreen no-title
        // style takes effect.
        super.onCreate(savedInstanceState);

        //TITLE TO HIDE TOOLBAR

        this.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }
}
