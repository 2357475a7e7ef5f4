/*
 * Collects a new report (sender, phone, title, description, an optional place and an optional
 * photo) and sends it as form parameters in one POST request. The photo comes from the launching
 * intent's "img" extra, or from a gallery pick or a camera shot; both of those go through
 * cropImage and come back via onActivityResult to handleCropResult, which fills photoBitmap. A
 * place picker result fills latitude, longitude and location in the same way. Submitting from the
 * menu copies the form into fields and validates them in a fixed order. Only when every check
 * passes does it encode photoBitmap into attachment and call postAspirasi, whose parameter map
 * reads those shared fields.
 */
package com.prineria.solodestinationnew.aspirasi;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.adapter.InternalStorageContentProvider;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.location.places.ui.PlacePicker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Analytics;
import unnamed.ApiUrls2;
import unnamed.AppUtils;
import unnamed.PermissionCallback;
import com.yalantis.ucrop.UCrop;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import xcod.dev.mcitylibs.permission.ActivityManagePermission;

public class KonklikReportActivity extends ActivityManagePermission {

	private static final int REQUEST_CATEGORY = 2000;
	private static final int REQUEST_STORAGE = 3000;
	private static final int REQUEST_PLACE_PICKER = 1000;
	private static final int REQUEST_CAMERA = 4000;
	/**
	 * REQUEST_CROP is compared against the request code, while RESULT_CROP_ERROR is compared
	 * against the result code, so the two are checked on different arguments of onActivityResult.
	 */
	private static final int REQUEST_CROP = UCrop.REQUEST_CROP;
	private static final int RESULT_CROP_ERROR = UCrop.RESULT_ERROR;
	/**
	 * Passed with the source URI to UCrop.of in cropImage; unlike tempFile, it always points into the
	 * cache directory.
	 */
	private Uri tempUri;
	private Uri imageUri;
	/**
	 * Target for the camera output and for the gallery copy; it sits on external storage when that
	 * is mounted, otherwise in the app's files directory.
	 */
	private File tempFile;
	/**
	 * Null means there is no photo: the clear button stays hidden and submit skips encoding.
	 */
	Bitmap photoBitmap = null;

	EditText senderField;
	EditText emailField;
	EditText phoneField;
	EditText titleField;
	EditText descriptionField;
	CheckBox locationCheckBox;
	LinearLayout locationLayout;
	RelativeLayout imageLayout;
	ImageView imagePhoto;
	ImageView cameraImage;
	ImageView clearImage;

	private GoogleApiClient apiClient;
	private CoordinatorLayout coordinatorLayout;
	private AppCompatTextView locationText;
	private AppCompatTextView categoryText;
	/**
	 * Set just before the camera is launched and read again when REQUEST_CAMERA returns, so it
	 * must still hold that URI at that point.
	 */
	Uri cameraUri = null;
	String subtitle = "Konsultasi Klinik";
	/**
	 * Filled from the form at submit time and read later by the parameter map in postAspirasi; the
	 * values persist between attempts.
	 */
	private String attachment = "";
	private String userId = "0";
	private String name = "";
	private String email = "";
	private String phone = "";
	private String aspTitle = "";
	private String content = "";
	private String location = "";
	/**
	 * These stay 0.0 until a place is picked and are sent as text, for example "0.0".
	 */
	Double latitude=0.0;
	Double longitude=0.0;
	/**
	 * Sent as cat_id. A REQUEST_CATEGORY result replaces it with its idCat extra, or with 133 if
	 * that extra is absent; the submit check rejects 0.
	 */
	int categoryId=133;

	Bundle extras = new Bundle();


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			cameraUri = savedInstanceState.getParcelable("cameraUri");
		}
		setContentView(R.layout.activity_konklik_report);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
		coordinatorLayout = findViewById(R.id.coordinate);

		getSupportActionBar().setTitle("Aspirasi Baru");

		locationCheckBox = findViewById(R.id.cekLoc);
		locationLayout = findViewById(R.id.layLoc);
		locationText = findViewById(R.id.textLokasi);
		categoryText = findViewById(R.id.textKategori);
		imageLayout = findViewById(R.id.layImage);
		imagePhoto = findViewById(R.id.imgPhoto);
		cameraImage = findViewById(R.id.imgCamera);
		clearImage = findViewById(R.id.imgClear);

		senderField = findViewById(R.id.editPengirim);
		emailField = findViewById(R.id.editEmail);
		phoneField = findViewById(R.id.editTelepon);
		titleField = findViewById(R.id.editTitle);
		descriptionField = findViewById(R.id.editDeskripsi);


		// Replaces the empty Bundle with the launch extras, which may be null. An "img" URI is
		// decoded and shown; if reading fails, the trace is printed and photoBitmap stays null.
		extras = getIntent().getExtras();
		if (extras != null) {
			imageUri = extras.getParcelable("img");

			if (imageUri != null) {
				try {
					photoBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
					imagePhoto.setImageBitmap(photoBitmap);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}



		getSupportActionBar().setSubtitle(subtitle);


		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			tempFile = new File(Environment.getExternalStorageDirectory(), "temporary_file.jpg");
		} else {
			tempFile = new File(getFilesDir(), "temporary_file.jpg");
		}

		tempUri = Uri.fromFile(new File(this.getCacheDir(), "temporary_file.jpg"));


		// Connected in onStart and disconnected in onStop, so the client is active only while the
		// screen is started.
		apiClient = new GoogleApiClient
				.Builder(this)
				.addApi(Places.GEO_DATA_API)
				.addApi(Places.PLACE_DETECTION_API)
				.build();

		categoryText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});


		// Opens the place picker, whose result returns as REQUEST_PLACE_PICKER; if Play services
		// are missing or need repair, the trace is printed and nothing opens.
		locationText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PlacePicker.IntentBuilder intentBuilder = new PlacePicker.IntentBuilder();
				try {
					startActivityForResult(intentBuilder.build(KonklikReportActivity.this), REQUEST_PLACE_PICKER);
				} catch (GooglePlayServicesRepairableException e) {
					e.printStackTrace();
				} catch (GooglePlayServicesNotAvailableException e) {
					e.printStackTrace();
				}


			}
		});

		// Makes the clear button match whatever the launch extras produced.
		if (photoBitmap != null) {
			clearImage.setVisibility(View.VISIBLE);
		} else {
			clearImage.setVisibility(View.GONE);
		}

		imageLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v == imageLayout) {
					showImageOptions(v);
				}
			}
		});

		clearImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dropping the bitmap makes the next submit skip photo encoding.
				clearImage.setVisibility(View.GONE);
				imagePhoto.setImageBitmap(null);
				imagePhoto.destroyDrawingCache();
				photoBitmap = null;
				attachment = "";

			}
		});


		// The box is checked before the listener is attached, so this initial state starts no
		// animation.
		locationCheckBox.setChecked(true);
		locationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unchecking collapses the block, resets the place text to its hint and clears
				// latitude, longitude and location.
				if (locationCheckBox.isChecked()) {
					expandLay(locationLayout);
				} else {
					collapseLay(locationLayout);
					locationText.setText(getString(R.string.hint_lokasi));
					latitude = 0.0;
					longitude = 0.0;
					location = "";

				}

			}
		});

	}

	@Override
	public void onStart() {
		super.onStart();
		apiClient.connect();
	}

	@Override
	public void onStop() {
		apiClient.disconnect();
		super.onStop();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("cameraUri", cameraUri);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent imageReturn) {
		super.onActivityResult(requestCode, resultCode, imageReturn);

		// Only RESULT_OK results are dispatched by request code; RESULT_CROP_ERROR is handled
		// whichever request produced it.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {

				case REQUEST_CROP:
					handleCropResult(imageReturn);
					break;
				case REQUEST_PLACE_PICKER:
					// Takes the chosen place's address and coordinates; location stores the
					// address as plain text for the post.
					Place place = PlacePicker.getPlace(KonklikReportActivity.this, imageReturn);
					locationText.setText(place.getAddress());
					latitude = place.getLatLng().latitude;
					longitude = place.getLatLng().longitude;
					location = place.getAddress().toString();
					break;

				case REQUEST_CATEGORY:
					// The category name becomes both the label and the toolbar subtitle.
					categoryText.setText(imageReturn.getStringExtra("cat"));
					categoryId = imageReturn.getIntExtra("idCat", 133);
					getSupportActionBar().setSubtitle(imageReturn.getStringExtra("cat"));
					break;

				case REQUEST_STORAGE:
					try {
						// Copies the picked image into tempFile, then crops the picked URI itself;
						// any exception along the way is only logged.
						InputStream inputStream = getContentResolver().openInputStream(imageReturn.getData());
						try {
							FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
							try {
								copyStream(inputStream, fileOutputStream);
							} finally {
								fileOutputStream.close();
							}
						} finally {
							inputStream.close();
						}
						cropImage(imageReturn.getData());

					} catch (Exception e) {
						AppUtils.logMessage("Share Photo", "onActivityResult : " + e.getMessage());
					}

					break;

				case REQUEST_CAMERA:
					// cameraUri was passed as EXTRA_OUTPUT when the camera was launched, so the
					// shot is read from there.
					cropImage(cameraUri);
					break;
			}
		} else if (resultCode == RESULT_CROP_ERROR) {
			handleCropError(imageReturn);
		}
	}

	/**
	 * Copies until read returns -1, in chunks of up to 1024 bytes; for example, 2500 bytes arrive
	 * as writes of 1024, 1024 and 452. It closes neither stream, so the caller must do that.
	 */
	public static void copyStream(InputStream input, OutputStream output) throws IOException {
		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	private void showImageOptions(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		ArrayAdapter<String> arrayAdapter;
		// The stored "bahasa" preference chooses the list: "id" in any letter case picks
		// uploadOptionsId, and anything else picks uploadOptionsDefault.
		if (AppUtils.loadString(getApplicationContext(), "bahasa").equalsIgnoreCase("id")) {
			arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, AppUtils.galleryOptionsId);
		} else {
			arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, AppUtils.galleryOptionsIdSingle);
		}

		builder.setTitle(getResources().getString(R.string.txtSelectUpload));

		builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Position 0 picks from the gallery and 1 opens the camera; any other position
				// does nothing.
				if (which == 0) {
					Analytics.trackEvent("user interaction", "tap choose from gallery", "list menu");
					pickFromGallery();
				} else if (which == 1) {
					Analytics.trackEvent("user interaction", "tap choose from camera", "list menu");
					openCamera();
				}
			}
		});

		builder.create().show();
	}

	private void pickFromGallery() {

		// The gallery intent is sent only after the read permission is granted; a denial just
		// shows a message.
		askPermission(Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionCallback() {
			@Override
			public void onGranted() {
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_PICK);
				startActivityForResult(Intent.createChooser(intent, getString(R.string.label_select_picture)), REQUEST_STORAGE);
			}

			@Override
			public void onDenied(String deniedPermission) {
				AppUtils.showShortToast(getApplicationContext(), "Permission Denied");
			}
		});

	}

	private void openCamera() {
		askPermission(Manifest.permission.CAMERA, new PermissionCallback() {
			@Override
			public void onGranted() {
				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				try {
					// Uses the same storage check as tempFile, so on mounted storage the camera
					// writes straight into tempFile; otherwise the output URI is
					// InternalStorageContentProvider.CONTENT_URI.
					if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
						cameraUri = Uri.fromFile(tempFile);
					} else {
						cameraUri = InternalStorageContentProvider.CONTENT_URI;
					}
					cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
					cameraIntent.putExtra("return-data", true);

					startActivityForResult(cameraIntent, REQUEST_CAMERA);
				} catch (ActivityNotFoundException e) {
					AppUtils.logMessage("Share Photo", "takePicture : " + e.getMessage());
				}
			}

			@Override
			public void onDenied(String deniedPermission) {
				AppUtils.showShortToast(getApplicationContext(), "Permission Denied");
			}
		});
	}

	private void cropImage(@NonNull Uri imageUri) {
		// Chains UCrop.of on the source URI and tempUri, then asCrop, then configureCrop, and finally
		// passes this activity to start.
		configureCrop(asCrop(UCrop.of(imageUri, tempUri)))
				.start(this);
	}

	private UCrop configureCrop(@NonNull UCrop imageCropper) {
		UCrop.Options cropOptions = new UCrop.Options();
		cropOptions.setCompressionFormat(Bitmap.CompressFormat.JPEG);
		cropOptions.setCompressionQuality(60);
		cropOptions.setToolbarColor(ContextCompat.getColor(getApplicationContext(), R.color.teal_500));
		// The third colour option is set only on API 21 and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			cropOptions.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.teal_600));
		}

		return imageCropper.withOptions(cropOptions);
	}

	private void handleCropResult(@NonNull Intent imageReturn) {
		// A null URI shows an error. Otherwise the clear button appears before decoding, so if
		// decoding fails the button stays visible while photoBitmap keeps its previous value.
		Uri resultUri = UCrop.getOutput(imageReturn);
		if (resultUri != null) {
			clearImage.setVisibility(View.VISIBLE);
			try {
				photoBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
				imagePhoto.setImageBitmap(photoBitmap);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			AppUtils.showShortToast(this, "Cannot Retrieve Cropped Image");
		}
	}


	private void handleCropError(@NonNull Intent result) {
		// Falls back to a generic message when UCrop.getError yields no Throwable.
		Throwable cropError = UCrop.getError(result);
		if (cropError != null) {
			AppUtils.showShortToast(getApplicationContext(), cropError.getMessage());
		} else {
			AppUtils.showShortToast(getApplicationContext(), "Unexpected Error");
		}
	}

	protected void postAspirasi(String urlAspirasi) {
		// The dialog cannot be cancelled, so every path through both callbacks dismisses it,
		// including a JSON parse failure.
		final ProgressDialog loading = new ProgressDialog(this);
		loading.setMessage("Mengirim...");
		loading.setCancelable(false);
		loading.show();
		StringRequest stringRequest = new StringRequest(Request.Method.POST, urlAspirasi,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						AppUtils.logMessage("ReportActivity", "postAspirasi : " + response);
						try {
							// Expects {"result":[{"status":...,"msg":...}]}. Only a status of
							// "true" in any letter case opens AspirasiAdminAreaActivity and
							// finishes this screen; otherwise msg is shown and the form stays open
							// for another try.
							JSONObject data = new JSONObject(response);
							JSONArray array = data.getJSONArray("result");
							JSONObject object = array.getJSONObject(0);
							if (object.getString("status").equalsIgnoreCase("true")) {
								AppUtils.showShortToast(getApplicationContext(), object.getString("msg"));
								loading.dismiss();
								startActivity(new Intent(getApplicationContext(), AspirasiAdminAreaActivity.class));
								finish();
							} else {
								AppUtils.showShortToast(getApplicationContext(), object.getString("msg"));
								loading.dismiss();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							loading.dismiss();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				AppUtils.showRequestError(getApplicationContext(), error);
				error.printStackTrace();
				loading.dismiss();
			}
		}) {
			@Override
			public Map<String, String> getParams() {
				// Built from the fields when m is called, so it sends what the submit handler
				// copied just before postAspirasi; coordinates and the category id are sent in
				// their string forms.
				Map<String, String> params = new HashMap<>();
				params.put("user_id", userId);
				params.put("name", name);
				params.put("email", email);
				params.put("telp", phone);
				params.put("asp_title", aspTitle);
				params.put("lat", latitude+"");
				params.put("long", longitude+"");
				params.put("location", location);
				params.put("asp_content", content);
				params.put("cat_id", categoryId+"");
				params.put("asp_attach", attachment);

				AppUtils.logMessage("Map Param", params.toString());

				return params;
			}
		};

		BaseApplication.getInstance().addToRequestQueue(stringRequest, "SEND");
	}

	/**
	 * Toggles rather than only expanding: a view already shown is collapsed instead. Otherwise the
	 * view starts at height 0, is made visible and grows to its measured height, switching to
	 * WRAP_CONTENT on the last frame. A 200 px view takes 500 + 200 = 700 ms and is 100 px high at
	 * the halfway point.
	 */
	public void expandLay(final View view) {
		view.measure(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		final int initialHeight = view.getMeasuredHeight();

		if (view.isShown()) {
			collapseLay(view);

		} else {
			view.getLayoutParams().height = 0;
			view.setVisibility(View.VISIBLE);
			Animation a = new Animation() {
				@Override
				protected void applyTransformation(float interpolatedTime, Transformation t) {
					view.getLayoutParams().height = interpolatedTime == 1
							? LinearLayout.LayoutParams.WRAP_CONTENT
							: (int) (initialHeight * interpolatedTime);
					view.requestLayout();
				}

				@Override
				public boolean willChangeBounds() {
					return true;
				}
			};

			a.setDuration(500 + initialHeight);

			view.startAnimation(a);
		}
	}

	/**
	 * Shrinks from the measured height to 0 and hides the view on the final frame; for 200 px, a
	 * quarter of the way gives 200 - 50 = 150 px. The duration adds the layout height, which is
	 * negative for WRAP_CONTENT, giving 500 + (-2) = 498 ms.
	 */
	public void collapseLay(final View view) {
		final int initialHeight = view.getMeasuredHeight();

		Animation a = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				if (interpolatedTime == 1) {
					view.setVisibility(View.GONE);
				} else {
					view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
					view.requestLayout();
				}
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		a.setDuration(500 + view.getLayoutParams().height);

		view.startAnimation(a);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.report, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
			case android.R.id.home:
				onBackPressed();
				return true;

			case R.id.action_submit:
				name = senderField.getText().toString();
				// The email is not read from emailField; a fixed value is sent instead.
				email = "default@email.com";
				phone = phoneField.getText().toString();
				aspTitle = titleField.getText().toString();
				content = descriptionField.getText().toString();

				// Checks stop at the first failure, in this order: category not 0, title non-empty
				// and under 55 characters, description non-empty and under 500, then name and
				// phone non-empty. A 60-character title fails the second check and puts the error
				// on the title field.
				if (categoryId==0) {
					Snackbar.make(coordinatorLayout, "Pilih Topik Aduan ", Snackbar.LENGTH_LONG).show();
				} else if (!aspTitle.equals("") && aspTitle.length() < 55) {
					if ( !content.equals("") && content.length() < 500) {
						if (name.equals("")) {
							senderField.setError(getResources().getString(R.string.textWajib));
							senderField.requestFocus();
						} else if (phone.equals("")) {
							phoneField.setError(getResources().getString(R.string.textWajib));
							phoneField.requestFocus();
						} else {
							// Only a present photo is encoded; otherwise attachment keeps its last
							// value, which starts empty.
							if (photoBitmap != null) {
								attachment = AppUtils.encodeBitmapToBase64(photoBitmap);
								AppUtils.logMessage("Aspirasi", "postAspirasi : " + attachment.toString());
							}
							postAspirasi(ApiUrls2.getSendAspirasiUrl());
						}
					} else {
						descriptionField.setError(getResources().getString(R.string.textWajib));
						descriptionField.requestFocus();
					}
				} else {
					titleField.setError(getResources().getString(R.string.textWajib));
					titleField.requestFocus();
				}

				break;
		}

		// Submit also reaches the superclass call after its break.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Returns its argument unchanged, so it adds nothing to the cropImage chain.
	 */
	private UCrop asCrop(@NonNull UCrop imageCropper) {
		return imageCropper;
	}
}
