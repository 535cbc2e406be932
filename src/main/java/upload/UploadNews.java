/*
 * Collects a news item (category, title, description and a picked image), uploads the image to
 * Firebase Storage and then stores an UploadNewsModel record holding the image's download URL
 * under BloksatNews in the Realtime Database. Picking an image first checks READ_EXTERNAL_STORAGE
 * through EasyPermissions. The chooser's result arrives in onActivityResult, which sets
 * FilePathUri and the preview. The submit handler validates the fields in a fixed order, reports
 * the first one missing and only then starts the upload chain. When that chain completes it writes
 * the record and resets the form. The form values live in fields shared by the submit handler, the
 * spinner listener and the upload callbacks.
 */
package upload;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.box.news.android.R;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pojo.UploadNewsModel;

import pub.devrel.easypermissions.EasyPermissions;

public class UploadNews extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Spinner entries. Index 0 is a prompt, not a category, and the selection listener maps it to
     * an empty type.
     */
    List<String> newsType;
    ImageView SelectImage;
    EditText newsTitle;
    EditText newsDesc;
    Button newsSubmit;
    /**
     * Set only by a successful image pick and cleared after a successful upload; submit refuses to
     * start while it is null.
     */
    Uri FilePathUri = null;
    Spinner newsTypeSpinner;
    ArrayAdapter adapter;
    /**
     * Request code for the image chooser, matched in onActivityResult to recognise that chooser's
     * result.
     */
    int Image_Request_Code = 7;
    int storage_permission_Request_Code = 8;
    /**
     * Prefix for uploaded file names. No slash follows it, so objects land at the storage root
     * with names made of this prefix, a millisecond timestamp such as 1700000000000, a dot and the
     * extension.
     */
    String Storage_Path = "BloksatNewsImages";

    ProgressDialog progressDialog;

    StorageReference storageReference;
    // Root Database Name for Firebase Database.
    String Database_Path = "BloksatNews";
    DatabaseReference databaseReference;

    /**
     * Selected category text, or empty while the prompt entry is selected.
     */
    String newsTypeValue;
    String newsTitleValue;
    String newsDescValue;
    String newsDateValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_news);
        storageReference = FirebaseStorage.getInstance().getReference();
        databaseReference = FirebaseDatabase.getInstance().getReference(Database_Path);
        newsTypeSpinner = findViewById(R.id.news_type);
        SelectImage = findViewById(R.id.news_image);
        newsSubmit = findViewById(R.id.submit);
        newsTitle = findViewById(R.id.news_title);
        newsDesc = findViewById(R.id.news_detail);

        newsType = new ArrayList<String>();
        newsType.add("حدد نوع الخبر");
        newsType.add("عامة");
        newsType.add("حواء");
        newsType.add("التقنية");
        newsType.add("الرياضة");

        adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, newsType);
        newsTypeSpinner.setAdapter(adapter);
        // Index 0 is the prompt; the listener below maps that position to an empty newsTypeValue.
        newsTypeSpinner.setSelection(0);

        SelectImage.setOnClickListener(v -> PickImage());

        newsSubmit.setOnClickListener(v -> {
            newsTitleValue = newsTitle.getText().toString();
            newsDescValue = newsDesc.getText().toString();
            // Formats the current day as a two-digit day, two-digit month and four-digit year
            // separated by slashes, using the device locale.
            newsDateValue = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                    .format(new Date());
            // Checks run in the order type, title, description, image, and only the first failure
            // is reported. Text is not trimmed, so a single space counts as filled.
            if (newsTypeValue.isEmpty()) {
                Toast.makeText(UploadNews.this, "الرجاء تحديد نوع الخبر", Toast.LENGTH_SHORT).show();
            } else if (newsTitleValue.isEmpty()) {
                Toast.makeText(UploadNews.this, "الرجاء إدخال عنوان الخبر", Toast.LENGTH_SHORT).show();
            } else if (newsDescValue.isEmpty()) {
                Toast.makeText(UploadNews.this, "الرجاء إدخال تفاصيل الخبر", Toast.LENGTH_SHORT).show();
            } else if (FilePathUri == null) {
                Toast.makeText(UploadNews.this, "الرجاء إدخال صورة الأخبار", Toast.LENGTH_SHORT).show();
            } else {
                UploadImageFileToFirebaseStorage();
            }
        });

        newsTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Position 0 is the prompt entry, so selecting it clears the type instead of
                // storing the prompt text.
                if (position != 0) {
                    newsTypeValue = parentView.getItemAtPosition(position).toString();
                    newsTypeSpinner.setSelection(position);
                } else {
                    newsTypeValue = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        findViewById(R.id.back).setOnClickListener(v -> finish());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Ignores other request codes, cancelled picks and results without a URI, so FilePathUri
        // keeps its previous value in those cases.
        if (requestCode == Image_Request_Code && resultCode == RESULT_OK && data != null && data.getData() != null) {
            FilePathUri = data.getData();
            try {
                // Decodes the image only for the preview; the upload later reads FilePathUri
                // itself, so a decode failure is just printed and the picked URI stays set.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), FilePathUri);
                SelectImage.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // Creating UploadFileToFirebaseStorage function to upload selected image on Firebase Storage.
    public void UploadImageFileToFirebaseStorage() {
        // Checking whether FilePathUri Is empty or not.
        if (FilePathUri != null) {
            // Called from submit after validation, and it checks FilePathUri again itself. The
            // chain runs putFile, then getDownloadUrl on the same reference, then a completion
            // callback that writes the record. A new dialog is created on each call and is
            // dismissed in both later stages.
            progressDialog = new ProgressDialog(UploadNews.this);
            // Setting progressDialog message.
            progressDialog.setMessage("Uploading News...");

            // Showing progressDialog.
            progressDialog.show();

            // Creating second StorageReference.
            StorageReference storageReference2nd = storageReference.child(Storage_Path + System.currentTimeMillis() + "." + GetFileExtension(FilePathUri));

            // Uploading the file, then requesting its download URL.
            storageReference2nd.putFile(FilePathUri)
                    .continueWithTask(task -> {
                        // Hiding the progressDialog after done uploading.
                        progressDialog.dismiss();

                        // Showing the error message if the upload failed.
                        if (!task.isSuccessful()) {
                            // An upload failure is shown here, and the chain still asks for the
                            // download URL; the outcome of that request decides which branch the
                            // completion callback takes.
                            Toast.makeText(UploadNews.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        return storageReference2nd.getDownloadUrl();
                    })
                    .addOnCompleteListener(task -> {
                        // Hiding the progressDialog after done uploading.
                        progressDialog.dismiss();
                        // Success here means the download URL was obtained. The form is reset
                        // once the database write succeeds; a failed write shows its error and
                        // keeps the entered values.
                        if (task.isSuccessful()) {
                            // push() creates a new unique key under BloksatNews, so each submitted
                            // item gets its own child instead of overwriting an earlier one.
                            String ImageUploadId;
                            Uri downloadUri = task.getResult();
                            // Creating the news object with the image url and the entered values.
                            UploadNewsModel imageUploadInfo = new UploadNewsModel(newsTitleValue, downloadUri.toString(), newsDescValue, newsDateValue, newsTypeValue);
                            // Getting image upload ID.
                            ImageUploadId = databaseReference.push().getKey();
                            // Adding image upload id child element into databaseReference.
                            databaseReference.child(ImageUploadId).setValue(imageUploadInfo).addOnSuccessListener(aVoid -> {
                                // Resetting views value
                                newsTypeSpinner.setSelection(0);
                                newsTitle.setText("");
                                newsDesc.setText("");
                                // Clearing the image first and then setting the default drawable
                                // brings back the placeholder that was shown before a pick.
                                SelectImage.setImageResource(0);
                                SelectImage.setImageResource(R.drawable.unnamed);
                                // Clearing the stored values and FilePathUri means a second submit
                                // without new input fails validation instead of uploading the same
                                // image again.
                                newsTypeValue = "";
                                newsTitleValue = "";
                                newsDescValue = "";
                                newsDateValue = "";
                                FilePathUri = null;
                            }).addOnFailureListener(e -> Toast.makeText(UploadNews.this, e.getMessage(), Toast.LENGTH_SHORT).show());
                        } else {
                            Toast.makeText(UploadNews.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    // Creating Method to get the selected image file Extension from File Path URI.
    public String GetFileExtension(Uri uri) {

        // Maps the URI's MIME type to an extension, for example image/png gives png; if the
        // resolver or the map does not know the type, the result is null.
        ContentResolver contentResolver = getContentResolver();

        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();

        // Returning the file Extension.
        return mimeTypeMap.getExtensionFromMimeType(contentResolver.getType(uri));

    }

    private void PickImage() {

        // If the permission is already held, the chooser opens at once. Otherwise the request's
        // outcome arrives through onRequestPermissionsResult, which forwards it to EasyPermissions
        // and from there to onPermissionsGranted or onPermissionsDenied.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Please Select Image"), Image_Request_Code);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.read_file), storage_permission_Request_Code, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This forwarding is what routes a grant or a denial to the two callbacks below; without
        // it, neither of them would run.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Opens the same chooser as PickImage, so a grant leads straight into picking without a
        // second tap.
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Please Select Image"), Image_Request_Code);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // On denial the app's system settings page is opened so the permission can be granted
        // there; the user then has to tap the image again.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }
}
