/*
 * Shows the comments for one location. onCreate reads the "cat" and "id" arguments, and
 * onCreateView inflates the layout and finds the progress bar, the empty-state text and the
 * comment container. Every onResume fetches the comments again with Volley. JsonHelper parses the
 * response's "result" array into CommentItems, and each one is drawn as an inflated row; each
 * row's user picture is then loaded by its own request. Category 88 changes the URL used and hides
 * the rating bar in each row.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.R;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReviewFragment extends Fragment {
    private int category;
    private TimeAgoFormatter dateFormatter;
    private int locationId;
    private LayoutInflater inflater;
    private ProgressBar pbComment;
    private List<CommentItem> comments;
    private LinearLayout containerKomentar;
    private TextView txtNoCommentDes;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before the fragment is created. "id" arrives as a string, so
        // Integer.valueOf throws NumberFormatException if it is not a whole number.
        category = getArguments().getInt("cat");
        locationId = Integer.valueOf(getArguments().getString("id"));
        dateFormatter = new TimeAgoFormatter(getActivity());
        // Kept as a field because showComments inflates rows outside onCreateView, where no
        // inflater parameter is in scope.
        inflater = LayoutInflater.from(getActivity());
        Log.d("ReviewFragment", "category: "+category);
        Log.d("ReviewFragment", "locationID: "+locationId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated with each new view, so the list is empty until the first response after that
        // view is made.
        comments = new ArrayList<>();
        View view = inflater.inflate(R.layout.fragment_review, container, false);
        txtNoCommentDes = (TextView) view.findViewById(R.id.txt_no_comment_des);
        pbComment = (ProgressBar) view.findViewById(R.id.progress_comment);
        containerKomentar = (LinearLayout) view.findViewById(R.id.container_komentar);
        return view;
    }
    private void loadComments() {
        if (getArguments()!=null) {
            // Category 88 uses the photo-comments URL; any other value uses the plain comments URL
            // for the same location id.
            if (category != 88) {
                String urlComment = ApiUrls.getCommentsUrl(locationId);
                fetchComments(urlComment);
            } else {
                String urlCommentPhoto = ApiUrls.getPhotoCommentsUrl(locationId);
                fetchComments(urlCommentPhoto);
            }
        }

    }
    private void fetchComments(String urlComment) {
        AppUtils.logMessage("getKomentar", "URL : " + urlComment);
        // Volley delivers both callbacks on the main thread, which lets them update views
        // directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, urlComment, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                pbComment.setVisibility(View.GONE);
                AppUtils.logMessage("getKomentar", "onResponse : " + response.toString());
                try {
                    JSONArray contentArray = response.getJSONArray("result");
                    // An empty array shows the no-comment text and leaves the container untouched,
                    // so rows from an earlier load stay on screen.
                    if (contentArray.length() > 0) {
                        if (comments.size() > 0) {
                            AppUtils.logMessage("getKomentar", "onResponse : clear komentar");
                            comments.clear();
                        }
                        JSONArray jsonArray = response.getJSONArray("result");
                        comments = JsonHelper.getComments(jsonArray);
                        showComments(comments);
                        txtNoCommentDes.setVisibility(View.GONE);
                    } else {
                        txtNoCommentDes.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    AppUtils.logMessage("getKomentar", "onResponse : " + e.getMessage());
                    pbComment.setVisibility(View.GONE);
                    txtNoCommentDes.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.logMessage("getKomentar", "onErrorResponse : " + error.toString());
                AppUtils.showRequestError(getActivity(), error);
                pbComment.setVisibility(View.GONE);
                txtNoCommentDes.setVisibility(View.VISIBLE);
            }
        });

        // Shown before the request is queued; the success path and both failure paths hide it
        // again.
        pbComment.setVisibility(View.VISIBLE);

        // Add the request to the RequestQueue.
        BaseApplication.getInstance().addToRequestQueue(jsonObjectRequest,"detail");

    }
    protected void showComments(List<CommentItem> comments) {
        // Clearing first keeps repeated loads, one per onResume, from stacking duplicate rows.
        if (containerKomentar.getChildCount() > 0) containerKomentar.removeAllViews();

        for (CommentItem comment : comments) {
            // Inflated with no parent, so the layout_ attributes on the row's root are dropped.
            // The LayoutParams set next make the row fill the width and wrap its height.
            View itemComment = inflater.inflate(R.layout.item_comment_location, null);
            itemComment.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.WRAP_CONTENT));
            ImageView imgUserComment = (ImageView) itemComment.findViewById(R.id.thumb_user_comment);
            TextView tvUserName = (TextView) itemComment.findViewById(R.id.comment_username);
            TextView tvDate = (TextView) itemComment.findViewById(R.id.comment_date);
            RatingBar rbRate = (RatingBar) itemComment.findViewById(R.id.comment_rate);
            TextView tvText = (TextView) itemComment.findViewById(R.id.comment_text);

            tvUserName.setText(comment.getUserName());
            tvDate.setText(dateFormatter.formatTimeAgo(comment.getDate()));
            // For category 88 the rating bar is hidden; setRating below still runs but is not
            // seen.
            if (category == 88) {
               rbRate.setVisibility(View.GONE);
            } 
            rbRate.setRating(comment.getRating());
            tvText.setText(comment.getText());
           

            // Each row starts its own request, and the callback keeps this row's image view.
            // Pictures are filled in as replies arrive, in whatever order that is.
            loadUserImage(ApiUrls.getUserImageUrl(comment.getUserId()), imgUserComment);
            containerKomentar.addView(itemComment);
        }

    }
    private void loadUserImage(String urlUser, final ImageView imageView) {
        AppUtils.logMessage("DetailLocationActivity", "getImageUserFB : ");
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, urlUser, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    JSONObject data = response.getJSONObject("data");
                    // The reply can arrive after the fragment is detached, when getActivity is
                    // null and Picasso would have no context. In that case the row is left without
                    // a picture.
                    if (getActivity() == null) return;
                    Picasso.with(getActivity())
                            .load(data.getString("url"))
                            .transform(new CircleCropTransform())
                            .into(imageView);
                } catch (JSONException e) {
                    // A reply without "data" or "url" is only logged, and the image view keeps
                    // whatever it showed.
                    AppUtils.logMessage("DetailLocationActivity.getImageUserFB(...).new Listener() {...}", "onResponse : " + e.getMessage());                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.logMessage("DetailLocationActivity.getImageUserFB(...).new ErrorListener() {...}", "getImageUserFB : " + error.getMessage());
            }
        });

        BaseApplication.getInstance().addToRequestQueue(jsonObjectRequest, "img");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in onCreateView fetches the list again each time the fragment
        // comes back to the foreground.
        loadComments();
    }
}
