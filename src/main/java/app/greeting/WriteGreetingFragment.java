/*
 * Lets a user write a greeting to a sponsored child, optionally attach a photo taken with the
 * camera or picked from the gallery, and send it for a preview. The child and template arrive
 * through the constructor and survive recreation through the saved-instance bundle. onCreate sets
 * context and progress, and onViewCreated builds userPrefs and wires the views. Tapping Next
 * checks the attachment size, gets a token from Authentication and posts a multipart request whose
 * reply PreviewCallback handles. Photo picking runs through a runtime permission request, a choice
 * dialog and onActivityResult, which fill imageFile, imageExtension and imageSource for the upload
 * to read.
 */
package app.greeting;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.compassionch.compassionapp.R;
import com.bralemex.compassionuk.home.model.hometilemodel.Children;
import com.bralemex.compassionuk.utils.CustomGlide.GlideApp;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiClient;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiInterface;
import com.bralemex.compassionuk.utils.CustomRetrofit.Authentication;
import com.bralemex.compassionuk.utils.SessionStore;

import java.io.File;
import java.util.Arrays;

import helpers.ProgressHelper;
import app.util.ToastHelper;

/**
 * The lint suppression allows the argument constructor. The framework uses the no-argument
 * constructor when it recreates the fragment, and onCreate then refills the fields from the
 * bundle.
 */
@SuppressLint("ValidFragment")
public class WriteGreetingFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = WriteGreetingFragment.class.getSimpleName();

    public Context context;
    public Children child;
    /**
     * Null means no attachment; the Next handler and uploadGreeting both branch on it.
     */
    public File imageFile = null;
    /**
     * Set to 0 by the camera button and to 1 by the image or edit buttons; it decides whether the
     * picker offers Cancel or Delete.
     */
    public int pickerMode = 0;
    public Uri photoUri;
    public String imageExtension = "";
    /**
     * Set to 0 after a camera capture and to 1 after a gallery pick; Delete removes the file from
     * disk only when it is 0.
     */
    public int imageSource = 0;
    public String templateId = "", templateUrl = "";
    public Bitmap bitmap;
    public ProgressHelper progress;
    public com.bralemex.compassionuk.utils.SessionStore userPrefs;
    public Authentication authentication = new Authentication();
    public com.google.firebase.crashlytics.FirebaseCrashlytics errorReporter = com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance();

    /**
     * Kept so onDestroy can cancel a request that is still in flight.
     */
    public Call<ResponseBody> pendingCall;

    public Toolbar toolbar;

    public RelativeLayout customToolbar;

    public DrawerLayout drawerLayout;

    public ImageView backImage;

    public TextView titleText;

    public EditText contentEditText;

    public LinearLayout imageLayout;

    public ImageView picImage;

    public ImageView editImage;

    public ImageView cameraImage;

    public TextView nextText;

    public WriteGreetingFragment(Children child, String templateId, String templateUrl){
        this.child = child;
        this.templateId = templateId;
        this.templateUrl = templateUrl;
    }

    public WriteGreetingFragment() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The child and both template strings are stored under the keys that onCreate reads back,
        // so the keys must match on both sides.
        super.onSaveInstanceState(outState);
        outState.putParcelable("CHILD", child);
        outState.putString("SENDER_NAME", templateId);
        outState.putString("SENDER_EMAIL", templateUrl);
    }

    public static String getLogTag(){
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.write_greeting_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // context was set in onCreate, which runs earlier in the lifecycle, so it is non-null
        // here.
        userPrefs = new com.bralemex.compassionuk.utils.SessionStore(context);

        initViews(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the fragment was recreated through the no-argument constructor,
        // so these fields would otherwise be empty.
        if (savedInstanceState != null) {
            child = savedInstanceState.getParcelable("CHILD");
            templateId = savedInstanceState.getString("SENDER_NAME");
            templateUrl = savedInstanceState.getString("SENDER_EMAIL");
        }

        context = getActivity();
        progress = new ProgressHelper(getActivity());

    }

    /**
     * Looks up the activity's shared toolbar and drawer as well as this view's widgets. It hides
     * the activity toolbar and locks the drawer closed, so the fragment's own header with a close
     * icon is shown. The greeting is pre-filled as "Dear " plus the child's first name, a comma
     * and a newline, so child must be non-null by this point.
     */
    public final void initViews(View view){
        toolbar = getActivity().findViewById(R.id.toolbar);
        customToolbar = view.findViewById(R.id.customToolbar);
        customToolbar.setBackgroundColor(this.getResources().getColor(R.color.colorPrimary));
        drawerLayout = getActivity().findViewById(R.id.drawer_layout);
        backImage = view.findViewById(R.id.imgBack);
        toolbar.setVisibility(View.GONE);
        backImage.setImageResource(R.drawable.button_close_white);

        titleText = view.findViewById(R.id.textTitle);
        titleText.setText(this.getResources().getString(R.string.write_a_greeting));

        backImage.setOnClickListener(this);

        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        contentEditText = view.findViewById(R.id.edtContent);
        imageLayout = view.findViewById(R.id.llImage);
        picImage = view.findViewById(R.id.imgPic);
        editImage = view.findViewById(R.id.imgEdit);
        cameraImage = view.findViewById(R.id.imgCamera);
        nextText = view.findViewById(R.id.textNext);

        editImage.setOnClickListener(this);
        picImage.setOnClickListener(this);
        cameraImage.setOnClickListener(this);
        nextText.setOnClickListener(this);

        contentEditText.setText("Dear "+child.getFirstName()+",\n");
    }

    @Override
    public void onClick(View v) {
        // The image and edit icons both set pickerMode to 1, which offers Delete. Each picker path
        // hides the keyboard before the permission request or dialog.
        switch (v.getId()) {
            case R.id.imgBack:{
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            }

            case R.id.imgCamera:{
                pickerMode = 0;
                ToastHelper.hideKeyboard(context);
                checkPermissionsAndPick();
                break;
            }

            case R.id.imgEdit:{
                pickerMode = 1;
                ToastHelper.hideKeyboard(context);
                checkPermissionsAndPick();
                break;
            }

            case R.id.imgPic:{
                pickerMode = 1;
                ToastHelper.hideKeyboard(context);
                checkPermissionsAndPick();
                break;
            }

            case R.id.textNext:{
                try {
                    // An attachment over 5 MB is refused with a toast and nothing is sent. The
                    // limit is in binary megabytes, so 5,242,880 bytes gives exactly 5.0 and
                    // passes, while one byte more fails. With no attachment the request goes
                    // straight out.
                    if (imageFile != null) {
                        if (bytesToMegabytes(imageFile.length()) <= 5) {
                            progress.show();
                            requestTokenAndUpload();
                        } else {
                            ToastHelper.showToast(context, getString(R.string.image_size_error));
                        }
                    }else{
                        progress.show();
                        requestTokenAndUpload();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    public final void requestTokenAndUpload() {
        // The upload runs inside the token callback, so it cannot start before a token is
        // delivered.
        authentication.requestToken(token -> uploadGreeting(token));
    }

    /**
     * Builds nine plain-text parts from the child, template, typed text, stored first name,
     * contact id and image extension (empty when nothing is attached). It sends them with the
     * optional file part to the endpoint named by the string resource. The call is kept in
     * pendingCall and handed to PreviewCallback, which shares this fragment's progress.
     */
    private void uploadGreeting(String token) {
        ApiInterface service = ApiClient.getInstance().getServerRetrofit2().create(ApiInterface.class);

        RequestBody childIdRB = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(child.getChildNeedKey()));
        RequestBody sponsorshipIdRB = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(child.getSupporterGroupId()));
        RequestBody templateIdRB = RequestBody.create(MediaType.parse("text/plain"), templateId);
        RequestBody greetingContentRB = RequestBody.create(MediaType.parse("text/plain"), contentEditText.getText().toString());
        RequestBody templateUrlRB = RequestBody.create(MediaType.parse("text/plain"), templateUrl);
        RequestBody loggedUserNameRB = RequestBody.create(MediaType.parse("text/plain"), userPrefs.getString(SessionStore.PrefKey.firstname.name()));
        RequestBody childNameRB = RequestBody.create(MediaType.parse("text/plain"), child.getFirstName());
        RequestBody imageExtensionRB = RequestBody.create(MediaType.parse("text/plain"), imageExtension);
        RequestBody contactIdRB = RequestBody.create(MediaType.parse("text/plain"), userPrefs.getString(SessionStore.PrefKey.contactid.name()));

        MultipartBody.Part body = null;

        // The file part exists only when an image is attached; otherwise body stays null.
        if (imageFile != null) {
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);

            // MultipartBody.Part is used to send also the actual file name
            body = MultipartBody.Part.createFormData("file_upl", imageFile.getName(), requestFile);
        }

        Log.i("response", child.getChildNeedKey() + "\n" + child.getSupporterGroupId() + "\n" + templateId+ "\n" + contentEditText.getText().toString() + "\n" + templateUrl+ "\n" + userPrefs.getString(SessionStore.PrefKey.firstname.name()) + "\n" + child.getFirstName() + "\n" + imageExtension+ "\n" + userPrefs.getString(SessionStore.PrefKey.contactid.name()));

        // The token is sent as a bearer authorization value, so a token abc becomes "Bearer abc".
        String authorization = "Bearer " + token;

        pendingCall = service.generatePdfUrl(
                getString(R.string.get_note_endpoint),
                authorization,
                childIdRB,
                sponsorshipIdRB,
                templateIdRB,
                greetingContentRB,
                templateUrlRB,
                loggedUserNameRB,
                childNameRB,
                body,
                imageExtensionRB,
                contactIdRB);

        pendingCall.enqueue(new PreviewCallback(WriteGreetingFragment.this, progress));
    }

    public final void checkPermissionsAndPick() {

        // On Android 6.0 and later, storage and camera permissions are requested at run time, and
        // the dialog opens from onRequestPermissionsResult. Earlier versions grant them at
        // install, so the dialog opens directly. Both paths choose the dialog by pickerMode: 0
        // gives Cancel and 1 gives Delete.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA}, 786);
        } else {
            if (pickerMode == 0) {
                showPhotoDialog();
            } else {
                showPhotoDialogWithDelete();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // The value 786 pairs this handler with the request made in checkPermissionsAndPick. Only
        // the CAMERA result is checked: if it is granted the matching dialog opens even if storage
        // was refused, and if it is denied nothing happens.
        if (requestCode == 786) {
            if (Arrays.asList(permissions).contains(CAMERA) && grantResults[Arrays.asList(permissions).indexOf(CAMERA)] == PackageManager.PERMISSION_GRANTED) {
                if (pickerMode == 0) {
                    showPhotoDialog();
                } else {
                    showPhotoDialogWithDelete();
                }
            }
        }
    }

    public final void showPhotoDialog() {
        final CharSequence[] items = {"Take Photo", "Choose from Gallery", "Cancel"};
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        builder.setItems(items, (dialog, selectedItem) -> onPickerSelectedWithCancel(items, dialog, selectedItem));
        builder.show();
    }

    /**
     * Items are matched by their label text, so these labels must match the ones in
     * showPhotoDialog. A camera capture writes to temp.jpg at the external storage root through
     * the FileProvider authority. Request codes 1 and 2 tell onActivityResult whether the image
     * came from the camera or the gallery.
     */
    private void onPickerSelectedWithCancel(CharSequence[] items, DialogInterface dialog, int selectedItem) {
        if (items[selectedItem].equals("Take Photo")) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File f = new File(android.os.Environment.getExternalStorageDirectory(), "temp.jpg");
            photoUri = FileProvider.getUriForFile(getActivity(), "com"
                    + ".compassionch.compassionapp.provider", f);

            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    photoUri);
            this.startActivityForResult(intent, 1);
        } else if (items[selectedItem].equals("Choose from Gallery")) {
            Intent intent = new Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            this.startActivityForResult(intent, 2);
        } else if (items[selectedItem].equals("Cancel")) {
            dialog.dismiss();
        }
    }

    public final void showPhotoDialogWithDelete() {
        final CharSequence[] items = {"Take Photo", "Choose from Gallery", "Delete"};
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        builder.setItems(items, (dialog, selectedItem) -> onPickerSelectedWithDelete(items, dialog, selectedItem));
        builder.show();
    }

    /**
     * The first two items behave as in the Cancel variant. Delete clears the attachment and swaps
     * the image preview back for the camera button.
     */
    private void onPickerSelectedWithDelete(CharSequence[] items, DialogInterface dialog, int selectedItem) {
        if (items[selectedItem].equals("Take Photo")) {
            Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            File f = new File(android.os.Environment.getExternalStorageDirectory(), "temp.jpg");
            photoUri = FileProvider.getUriForFile(getActivity(), "com"
                    + ".compassionch.compassionapp.provider", f);

            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    photoUri);
            this.startActivityForResult(intent, 1);
        } else if (items[selectedItem].equals("Choose from Gallery")) {
            Intent intent = new Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            this.startActivityForResult(intent, 2);
        } else if (items[selectedItem].equals("Delete")) {
            // Only a camera image (imageSource 0) is removed from disk. In every case imageFile
            // and imageExtension are reset, so the next send carries no file.
            if(imageSource == 0 && imageFile != null){
                imageFile.delete();
            }
            imageFile = null;
            imageExtension = "";
            cameraImage.setVisibility(View.VISIBLE);
            imageLayout.setVisibility(View.GONE);
            dialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a different result code and leaves the current attachment
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                imageSource = 0;
                // Scans the external storage root for temp.jpg. If it is not found, f stays the
                // directory and the method returns with nothing attached.
                File f = new File(Environment.getExternalStorageDirectory()
                        .toString());

                if (f.listFiles() != null)
                    for (File temp : f.listFiles()) {
                        if (temp.getName().equals("temp.jpg")) {
                            f = temp;
                            break;
                        }
                    }
                if (f.isDirectory()) return; // the photo is not there

                imageFile = f;
                // Scales the image to at most 600 wide and 400 high and re-encodes it as JPEG. If
                // compression throws, imageFile keeps the uncompressed capture.
                try {
                    imageFile = new id.zelory.compressor.Compressor(getActivity())
                            .setMaxWidth(600)
                            .setMaxHeight(400)
                            .setQuality(100)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .compressToFile(imageFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();

                // The previous preview bitmap is recycled before the new decode replaces it.
                if (bitmap != null) {
                    bitmap.recycle();
                }

                bitmap = BitmapFactory.decodeFile(
                        imageFile.getAbsolutePath(), bitmapOptions);
                picImage.setImageBitmap(bitmap);
                imageLayout.setVisibility(View.VISIBLE);
                cameraImage.setVisibility(View.GONE);
                // The extension keeps its dot and is cut at the last dot in the path, so
                // ".../temp.jpg" gives ".jpg"; it is sent as its own form part.
                imageExtension = imageFile.getAbsolutePath().substring(imageFile.getAbsolutePath().lastIndexOf("."));

            } else if (requestCode == 2) {
                imageSource = 1;
                if (data != null) {
                    // Resolves the picked content URI to a file path through the MediaStore DATA
                    // column. A null cursor, an empty result or a missing column ends with a
                    // damaged-file toast and no change to the attachment.
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    Cursor cursor = getActivity().getContentResolver().query(selectedImage,
                            filePathColumn, null, null, null);
                    if (cursor == null || !cursor.moveToFirst() || cursor.getColumnIndex(filePathColumn[0]) < 0) {
                        if (cursor != null) cursor.close();
                        ToastHelper.showToast(context, getString(R.string.fileDamaged));
                        return;
                    }
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.getString(columnIndex);
                    cursor.close();

                    if (picturePath != null) {
                        Log.e("picturePath", new File(picturePath).getPath());

                        imageFile = new File(picturePath);

                        // An empty file counts as damaged: the attachment is cleared, the camera
                        // button returns and a toast is shown.
                        if (imageFile.length() > 0) {
                            try {
                                // Same scaling as the camera path; the compressed file is shown
                                // through Glide, and its extension is taken from the path.
                                imageFile = new id.zelory.compressor.Compressor(getActivity())
                                        .setMaxWidth(600)
                                        .setMaxHeight(400)
                                        .setQuality(100)
                                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                        .compressToFile(imageFile);

                                Uri uriImage = Uri.fromFile(imageFile);

                                GlideApp.with(getActivity())
                                        .load(uriImage)
                                        .into(picImage);

                                imageLayout.setVisibility(View.VISIBLE);
                                cameraImage.setVisibility(View.GONE);
                                imageExtension = imageFile.getPath().substring(imageFile.getPath().lastIndexOf("."));
                            } catch (Exception e) {
                                // On a compression or loading failure imageFile is cleared, so
                                // Next sends no file.
                                e.printStackTrace();
                                imageFile = null;
                            }
                        } else {
                            imageFile = null;
                            cameraImage.setVisibility(View.VISIBLE);
                            imageLayout.setVisibility(View.GONE);
                            ToastHelper.showToast(context, getString(R.string.fileDamaged));
                        }
                    } else {
                        imageFile = null;
                        cameraImage.setVisibility(View.VISIBLE);
                        imageLayout.setVisibility(View.GONE);
                        ToastHelper.showToast(context, getString(R.string.fileDamaged));
                    }
                }
            }
        }
    }

    /**
     * Divides by 1024 twice, so 1,048,576 bytes gives 1.0 and 2,621,440 bytes gives 2.5.
     */
    public double bytesToMegabytes(long bytes) {
        return bytes / 1024.0 / 1024.0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Only a call that was already enqueued is cancelled. The pending token request is
        // cancelled as well.
        if (pendingCall != null && pendingCall.isExecuted()) {
            pendingCall.cancel();
        }

        authentication.cancel();
    }
}
