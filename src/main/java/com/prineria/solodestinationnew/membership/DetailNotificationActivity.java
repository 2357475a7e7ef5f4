/*
 * Shows one notification's title, HTML description and banner image, all taken from the launching
 * intent. A text button toggles the description between four lines and full length, tracking the
 * state in a boolean field. Tapping the banner opens ImageDetailActivity with the title and image
 * URL when the URL is non-empty.
 */
package com.prineria.solodestinationnew.membership;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prineria.solodestinationnew.ImageDetailActivity;
import com.prineria.solodestinationnew.R;

import com.squareup.picasso.Picasso;

public class DetailNotificationActivity extends AppCompatActivity {

    private Toolbar toolbar;
    Bundle extras;
    TextView titleText, descText;
    ImageView bannerImage;
    private TextView moreButton;

    /**
     * False means collapsed, so the first tap on the more button expands the text. Each tap flips
     * the flag after updating the views.
     */
    private boolean expanded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_notification);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_button);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        extras = new Bundle();
        // Replaces the empty bundle with the launching intent's extras, which supply the three
        // strings below.
        extras = getIntent().getExtras();

        titleText = (TextView)findViewById(R.id.text_title);
        descText = (TextView)findViewById(R.id.text_desc_content);
        bannerImage = (ImageView)findViewById(R.id.img_banner_detail_notification);
        moreButton = (TextView)findViewById(R.id.ivMore);

        final String title = extras.getString("titleNotif");
        final String description = extras.getString("titleDesc");
        final String imageUrl = extras.getString("imgNotif");

        titleText.setText(title);
        // Html.fromHtml renders the markup, so tags in titleDesc appear as formatting rather than
        // as literal text.
        descText.setText(Html.fromHtml(description));
        // load the banner with a placeholder while it downloads
        Picasso.with(this).load(imageUrl).placeholder(R.drawable.img_preload).into(bannerImage);

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (expanded) {
                    // Collapsing restores the four-line limit; expanding lifts it by setting
                    // Integer.MAX_VALUE.
                    descText.setMaxLines(4);
                    moreButton.setText("Baca Selengkapnya");
                } else {
                    descText.setMaxLines(Integer.MAX_VALUE);
                    moreButton.setText("Persingkat");
                }
                expanded = !expanded;
            }
        });

        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("img", imageUrl);
                // img_gal is put explicitly as null, so the detail screen receives the key with no
                // list.
                bundle.putStringArrayList("img_gal", null);

                // An empty URL makes the tap do nothing.
                if (!imageUrl.equalsIgnoreCase(""))
                    startActivity(new Intent(getApplicationContext(), ImageDetailActivity.class)
                            .putExtras(bundle));
            }
        });
    }
}
