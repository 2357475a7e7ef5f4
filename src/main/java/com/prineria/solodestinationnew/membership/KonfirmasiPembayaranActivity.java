/*
 * Lets a registrant pick a payment-proof image from the gallery or camera, crop it, preview it and
 * upload it to the server under the NIK passed in the launching intent. Tapping the image area
 * opens a chooser that leads to pickFromGallery or takePhoto. Their results come back through
 * onActivityResult, go on to startCrop, and end in handleCropResult, which decodes the crop into
 * selectedBitmap for the preview. UCrop always writes to cameraOutputUri, and uploadPaymentProof
 * sends the content behind that Uri, while selectedBitmap only decides whether sending is allowed.
 * pendingOutputUri is kept in the saved instance state so a camera result can still be cropped
 * after the activity is recreated.
 */
package com.prineria.solodestinationnew.membership;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.prineria.solodestinationnew.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.Analytics;
import unnamed.StreamUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yalantis.ucrop.UCrop;
import cz.msebera.android.httpclient.Header;
import unnamed.PermissionCallback;

import xcod.dev.mcitylibs.permission.ActivityManagePermission;

/**
 * Extends ActivityManagePermission for askPermission. Each image step calls it with a callback:
 * onGranted carries out the step and onDenied shows a "Permission Denied" toast.
 */
public class KonfirmasiPembayaranActivity extends ActivityManagePermission{

    ImageView photoView, cameraView, clearView;
    RelativeLayout imageContainer;
    /**
     * cameraOutputUri is the single crop destination for both gallery and camera images and the
     * source that uploadPaymentProof reads, so each new crop replaces the previous one.
     */
    private Uri cameraOutputUri, galleryUri;
    /**
     * Target file for camera captures and for copies of gallery picks; onCreate chooses its
     * directory.
     */
    private File tempFile;
    /**
     * Non-null only while a cropped image is being previewed; uploadPaymentProof refuses to send
     * when it is null.
     */
    Bitmap selectedBitmap = null;
    /**
     * Content Uri handed to the camera app for its output. It is saved in onSaveInstanceState so
     * the 4000 result can still find the photo if the activity was destroyed while the camera was
     * open.
     */
    Uri pendingOutputUri = null;
    /**
     * Registrant NIK from the nik_pendaftar extra, placed in the upload URL path; if the extra is
     * missing, the text null ends up in the URL.
     */
    String nik;
    private Button sendButton;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_konfirmasi_pembayaran);

        getSupportActionBar().setDisplayHomeAsUpEnabled( true );
        getSupportActionBar().setTitle( "Upload Bukti Pembayaran" );

        nik = getIntent().getStringExtra("nik_pendaftar");
        // Restores the camera output Uri saved in onSaveInstanceState; on a first launch the
        // bundle is null and the field stays null.
        if (savedInstanceState != null) {
            pendingOutputUri = savedInstanceState.getParcelable("pendingOutputUri");
        }

        photoView = (ImageView) this.findViewById( R.id.imgPhoto );
        cameraView = (ImageView) this.findViewById( R.id.imgCamera );
        clearView = (ImageView) this.findViewById( R.id.imgClear );
        imageContainer = (RelativeLayout) this.findViewById(R.id.layImage );
        sendButton = (Button) this.findViewById(R.id.btn_kirim_bukti);

        if (galleryUri != null) {
            try {
                selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), galleryUri);
                photoView.setImageBitmap(selectedBitmap);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // tempFile goes to the external storage root when that storage is mounted, otherwise to
        // the app's private files directory, with the same name either way.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempFile = new File(Environment.getExternalStorageDirectory(), "temporary_file.jpg");
        } else {
            tempFile = new File(getFilesDir(), "temporary_file.jpg");
        }
        // The crop output lives in the cache directory, a different place from tempFile despite
        // the same file name. The authority string has to match the FileProvider declared for the
        // app, or getUriForFile throws.
        cameraOutputUri = FileProvider.getUriForFile(this, "com.prineria.solodestinationnew.provider", new File(KonfirmasiPembayaranActivity.this.getCacheDir(), "temporary_file.jpg"));

        // On a fresh create selectedBitmap is still null here, so the clear icon starts hidden;
        // handleCropResult shows it later.
        if( selectedBitmap != null ){
            clearView.setVisibility( View.VISIBLE );
        }else{
            clearView.setVisibility( View.GONE );
        }

        imageContainer.setOnClickListener( new View.OnClickListener() {
            public void onClick(View view) {
                if( view == imageContainer ) {
                    showUploadOptions( view );
                }
            }
        } );

        clearView.setOnClickListener( new View.OnClickListener() {
            public void onClick( View view ) {
                // Clearing drops selectedBitmap, so a later send is refused until a new crop
                // succeeds; the cropped file behind cameraOutputUri stays on disk.
                clearView.setVisibility( View.GONE );
                photoView.setImageBitmap( null );
                photoView.destroyDrawingCache();
                selectedBitmap = null;
            }
        } );

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadPaymentProof();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("pendingOutputUri", pendingOutputUri);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 3000:
                    try {
                        // Copies the picked image into tempFile, closing both streams even on
                        // failure, then crops from the picked Uri itself. A null intent or an
                        // unreadable stream is only logged, and no crop starts.
                        InputStream inputStream = getContentResolver().openInputStream(imageReturnedIntent.getData());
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

                        startCrop(imageReturnedIntent.getData());
                    } catch (Exception e) {
                        AppUtils.logMessage("Share Photo", "onActivityResult : " + e.getMessage());
                    }
                    break;
                case 4000:
                    // The camera wrote its photo to pendingOutputUri, so that Uri is the crop
                    // source.
                    startCrop(pendingOutputUri);
                    break;
                case UCrop.REQUEST_CROP:
                    handleCropResult(imageReturnedIntent);
                    break;
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(imageReturnedIntent);
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1 and leaves both streams open for the caller
     * to close; for example, 2500 bytes are written as 1024, 1024 and 452.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    private void showUploadOptions( View view ) {
        final AlertDialog.Builder builder = new AlertDialog.Builder( this );
        // The option list follows the stored bahasa setting: id in any letter case gives the
        // Indonesian labels, anything else the English ones. In either language the click handler
        // below treats index 0 as gallery and 1 as camera.
        final ArrayAdapter<String> arrayAdapter = AppUtils.loadString( getApplicationContext(), "bahasa" ).equalsIgnoreCase( "id" ) ? new ArrayAdapter<String>( this, android.R.layout.select_dialog_item, AppUtils.galleryOptionsId ) : new ArrayAdapter<String>( this, android.R.layout.select_dialog_item, AppUtils.galleryOptionsEn );

        builder.setTitle( getResources().getString( R.string.txtSelectUpload ) );
        builder.setAdapter( arrayAdapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // Any index other than 0 or 1 leads to no action.
                if( item == 0 ) {
                    Analytics.trackEvent("user interaction", "tap choose from gallery", "konfirmasi pembayaran menu");
                    pickFromGallery();
                }else if( item == 1 ) {
                    Analytics.trackEvent("user interaction", "tap choose from camera", "konfirmasi pembayaran menu");
                    takePhoto();
                }
            }

        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void pickFromGallery() {
        // External storage is read only after permission is granted; request code 3000 sends the
        // pick result to the gallery branch of onActivityResult.
        askPermission("android.permission.READ_EXTERNAL_STORAGE", new PermissionCallback() {
            @Override
            public void onGranted() {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_PICK);
                startActivityForResult(Intent.createChooser(intent, getString(R.string.label_select_picture)), 3000);
            }

            @Override
            public void onDenied(String deniedPermission) {
                AppUtils.showLongToast( KonfirmasiPembayaranActivity.this.getApplicationContext(), "Permission Denied" );
            }
        });
    }

    private void takePhoto() {
        askPermission("android.permission.CAMERA", new PermissionCallback() {
            @Override
            public void onGranted() {
                final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The write-URI grant lets the camera app write into the FileProvider Uri it
                // receives as its output.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                try {

                    String storageState = Environment.getExternalStorageState();
                    // A fresh Uri for tempFile is stored before launch so onActivityResult can
                    // crop the captured photo from it; request code 4000 selects that branch.
                    pendingOutputUri = FileProvider.getUriForFile(KonfirmasiPembayaranActivity.this, "com.prineria.solodestinationnew.provider", tempFile);

                    intent.putExtra(MediaStore.EXTRA_OUTPUT, pendingOutputUri);
                    intent.putExtra("return-data", true);
                    startActivityForResult(intent, 4000);

                } catch (ActivityNotFoundException e) {
                    AppUtils.logMessage("Share Photo", "takePicture : " + e.getMessage());
                }
            }

            @Override
            public void onDenied(String deniedPermission) {
                AppUtils.showLongToast( KonfirmasiPembayaranActivity.this.getApplicationContext(), "Permission Denied" );
            }
        });

    }

    /**
     * Asks for write-storage permission before every crop. The destination is always
     * cameraOutputUri, and UCrop reports back to onActivityResult with UCrop.REQUEST_CROP.
     */
    private void startCrop(@NonNull final Uri sourceUri) {
        askPermission("android.permission.WRITE_EXTERNAL_STORAGE", new PermissionCallback() {
            @Override
            public void onGranted() {
                UCrop mCrop = UCrop.of(sourceUri,cameraOutputUri);
                applyCropOptions(passCropRequest(mCrop)).start(KonfirmasiPembayaranActivity.this);
            }

            @Override
            public void onDenied(String deniedPermission) {
                AppUtils.showLongToast( KonfirmasiPembayaranActivity.this.getApplicationContext(), "Permission Denied" );
            }
        });
    }

    /**
     * Crops are saved as JPEG at quality 60 with a teal toolbar; the status-bar colour is applied
     * only when the device runs API 21 or higher.
     */
    private UCrop applyCropOptions(@NonNull UCrop builder) {
        final UCrop.Options options = new UCrop.Options();

        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(60);
        options.setToolbarColor(ContextCompat.getColor(getApplicationContext(), R.color.teal_500));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            options.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.teal_600));
        }

        return builder.withOptions(options);
    }

    /**
     * Returns the builder unchanged, so every crop setting comes from applyCropOptions.
     */
    private UCrop passCropRequest(@NonNull UCrop mCrop) {
        return mCrop;
    }

    /**
     * Decodes the full cropped image into selectedBitmap for the preview and shows the clear icon.
     * If decoding fails, the preview, bitmap and icon are reset so sending stays blocked; a
     * missing output Uri only shows a toast.
     */
    private void handleCropResult(@NonNull Intent result) {
        final Uri resultUri = UCrop.getOutput(result);
        Log.d("Uri","resultUri: "+resultUri);
        if (resultUri != null) {
            clearView.setVisibility( View.VISIBLE );
            try {
                selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                photoView.setImageBitmap(selectedBitmap);
            } catch (IOException e) {
                e.printStackTrace();
                selectedBitmap = null;
                photoView.setImageBitmap(null);
                clearView.setVisibility( View.GONE );
                AppUtils.showShortToast(this, "Cannot Retrieve Cropped Image");
            }
        } else {
            AppUtils.showShortToast(this, "Cannot Retrieve Cropped Image");
        }
    }

    private void handleCropError(@NonNull Intent result) {
        // Shows the cropper's error message, or a generic text when UCrop gives no Throwable.
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            AppUtils.showShortToast(getApplicationContext(), cropError.getMessage());
        }else {
            AppUtils.showShortToast(getApplicationContext(), "Unexpected Error");
        }
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        int id = item.getItemId();

        // The action-bar up arrow behaves like the back button.
        if( id == android.R.id.home ) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected( item );
    }

    /**
     * Copies the Uri's content into the app's files directory under the last segment of the Uri
     * path and returns the copy's absolute path; for a path ending in /temporary_file.jpg the
     * result is filesDir/temporary_file.jpg. It returns null when no name can be taken from the
     * Uri. When the copy itself fails, it still returns the path, because copyUriToFile reports
     * nothing back.
     */
    public static String getFilePathFromUri(Context context, Uri data) {
        File internalDir = context.getFilesDir();
        String realFileName = getFileNameFromUri(data);

        if (!TextUtils.isEmpty(realFileName)) {
            File newFile = new File(internalDir + File.separator + realFileName);
            copyUriToFile(context, data, newFile);
            return newFile.getAbsolutePath();
        }
        return null;
    }

    /**
     * Takes the text after the last slash of the Uri path: /a/b.jpg gives b.jpg, and a path ending
     * in a slash gives an empty string. A null Uri or a path with no slash gives null.
     */
    public static String getFileNameFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        String fileName = null;
        String path = uri.getPath();
        int cut = path.lastIndexOf('/');
        if (cut != -1) {
            fileName = path.substring(cut + 1);
        }
        return fileName;
    }

    /**
     * A null stream from the resolver becomes FileNotFoundException so it takes the same route as
     * other failures: the error is printed, the partly written destination is deleted, and nothing
     * is thrown to the caller.
     */
    public static void copyUriToFile(Context context, Uri srcUri, File dstFile) {
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(srcUri);
            if (inputStream == null) throw new FileNotFoundException(String.valueOf(srcUri));
            try {
                OutputStream outputStream = new FileOutputStream(dstFile);
                try {
                    StreamUtils.copyStream(inputStream, outputStream);
                } finally {
                    outputStream.close();
                }
            } finally {
                inputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            dstFile.delete();
        }
    }

    private void uploadPaymentProof() {
        // selectedBitmap only gates the send; the uploaded bytes come from the last crop stored
        // behind cameraOutputUri, which is first copied into internal storage.
        if (selectedBitmap == null) {
            AppUtils.showShortToast(this, "Silakan pilih gambar bukti pembayaran");
            return;
        }
        String realPathImage = getFilePathFromUri(this, cameraOutputUri);

        File bb_pendaftar = new File(realPathImage);

        RequestParams requestParams = new RequestParams();
        Log.d("upload","FilePath: "+bb_pendaftar);
        try {
            // RequestParams.put checks that the file exists, so a failed copy ends here with a
            // toast and no request.
            requestParams.put("bukti_bayar_pendaftar", bb_pendaftar);
            // method override field for the server
            requestParams.put("_method","PUT");
        } catch(FileNotFoundException e) {
            e.printStackTrace();
            Log.d("File", "Not Found: "+e);
            AppUtils.showShortToast(this, "File bukti pembayaran tidak ditemukan");
            return;
        }

        AsyncHttpClient uploadClient = new AsyncHttpClient();
        // its HttpClient ignores the JVM's proxy setting unless told (HttpURLConnection follows it)
        if (System.getProperty("http.proxyHost") != null) uploadClient.setProxy(System.getProperty("http.proxyHost"), Integer.getInteger("http.proxyPort", 80));

        // The request is a POST carrying the file as a multipart part; the NIK from the intent
        // selects the registrant in the path.
        String url = "http://uploads.example/api/pendaftar/"+nik+"/upload";

        // The handler owns the progress dialog: onStart creates and shows it, and onFinish
        // dismisses it after either a success or a failure callback.
        uploadClient.post(url, requestParams, new JsonHttpResponseHandler() {
            ProgressDialog progressDialog;
                @Override
                public void onStart() {
                    progressDialog = new ProgressDialog(KonfirmasiPembayaranActivity.this);
                    progressDialog.setTitle("Mohon Menunggu");
                    progressDialog.setMessage("Proses Upload File");
                    progressDialog.setIndeterminate(false);
                    progressDialog.show();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    Log.d("LoopJ", "reponse: "+response.toString());
                    try {
                        String status = response.getString("status");
                        if(status.equalsIgnoreCase("Ok")){
                            Toast.makeText(KonfirmasiPembayaranActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(KonfirmasiPembayaranActivity.this, AutentikasiPendaftar.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    Log.d("Konfirmasi","errorCode: "+statusCode);
                    Toast.makeText(KonfirmasiPembayaranActivity.this, "Upload gagal, silakan coba lagi", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    Log.d("Konfirmasi","errorCode: "+statusCode);
                    Toast.makeText(KonfirmasiPembayaranActivity.this, "Upload gagal, silakan coba lagi", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFinish() {
                    progressDialog.dismiss();
                }
            }
        );
    }

}
