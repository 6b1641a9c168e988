/*
 * Lets the user write a note or card to a child, optionally attach one photo from the camera or
 * the gallery, and submit it for a preview. initViews binds the views and prefills a salutation.
 * The camera icon, preview and edit icon all go through a permission request and an options
 * dialog. Picker results come back in onActivityResult, which sets imageFile, imageExtension and
 * imageSource. Next checks a 5 MB limit, fetches a token and uploads a multipart request, and
 * PreviewCallback turns the reply into a PreviewFragment. pendingCall and the token request are
 * cancelled when the view is destroyed.
 */
package com.bralemex.compassionuk.letter;

import reporting.ErrorReporter;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import android.Manifest;
import android.app.Activity;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.compassionch.compassionapp.R;
import com.bralemex.compassionuk.home.model.hometilemodel.Children;
import com.bralemex.compassionuk.utils.CustomGlide.GlideApp;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiClient;
import com.bralemex.compassionuk.utils.CustomRetrofit.ApiInterface;
import com.bralemex.compassionuk.utils.CustomRetrofit.Authentication;
import com.bralemex.compassionuk.utils.SessionStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;

import helpers.FileHelper;
import helpers.PathHelper;
import helpers.ProgressHelper;
import app.util.ToastHelper;

import id.zelory.compressor.Compressor;

/**
 * Constructors with arguments are allowed past the ValidFragment lint check; a fragment recreated
 * by the framework goes through the no-argument constructor and keeps only the default field
 * values.
 */
@SuppressLint("ValidFragment")
public class WriteNoteFragment extends Fragment implements View.OnClickListener, LifecycleObserver {

    public static final String TAG = WriteNoteFragment.class.getSimpleName();
    public Context context;
    public LinearLayout attachmentLayout;
    public ImageView cameraImageView, editImageView, imagePreview, closeButton;
    public TextView nextText, titleText;
    /**
     * Current attachment, or null when none; its size gates submission, and uploadNote sends it as
     * the file_upl part.
     */
    public File imageFile = null;
    public Uri cameraUri;
    public Bitmap selectedBitmap;
    public ProgressHelper loader;
    public DrawerLayout drawerLayout;
    public EditText noteEditText;
    public Children children;
    /**
     * imageExtension keeps the leading dot, e.g. ".jpg", and is empty when nothing is attached;
     * picturePath holds the resolved gallery path.
     */
    public String picturePath = "", imageExtension = "", templateId = "", templateUrl = "", extraText = "";
    public Toolbar toolbar;
    public RelativeLayout customToolbar;
    /**
     * pickerMode 0 picks the take/choose/cancel dialog and 1 the one with delete. imageSource is 0
     * for camera and 1 for gallery, and delete removes the file from disk only when it is 0.
     */
    public int pickerMode = 0, imageSource = 0;
    /**
     * 0 titles the screen as a note; any other value titles it as a card.
     */
    public int noteType = 0;
    /**
     * When set, it replaces the prefilled salutation and also triggers loadSelectedImage in
     * onViewCreated.
     */
    public String initialText;
    public SessionStore prefs;

    public Authentication authentication = new Authentication();
    /**
     * Kept so onDestroyView can cancel the upload.
     */
    public Call<ResponseBody> pendingCall;
    public ErrorReporter errorReporter = ErrorReporter.getInstance();

    /**
     * Template id and url are later sent as text parts of the upload request.
     */
    public WriteNoteFragment(Children children, String templateId, String templateUrl, int noteType) {
        this.children = children;
        this.templateId = templateId;
        this.templateUrl = templateUrl;
        this.noteType = noteType;
    }

    public WriteNoteFragment(Children children, String templateId, String templateUrl, int noteType, String initialText) {
        this.children = children;
        this.templateId = templateId;
        this.templateUrl = templateUrl;
        this.noteType = noteType;

        this.initialText = initialText;
    }

    /**
     * Leaves children null, so initViews adds no salutation, and templateId and templateUrl stay
     * as empty strings.
     */
    public WriteNoteFragment() {
    }

    public static String getLogTag() {
        return TAG;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // If request is cancelled, the result arrays are empty.
        switch (requestCode) {
            case 786: {
                // Only the camera grant decides; storage results are ignored, and an empty
                // cancelled result fails the contains check, so no dialog opens.
                if (Arrays.asList(permissions).contains(Manifest.permission.CAMERA) && grantResults[Arrays.asList(permissions).indexOf(Manifest.permission.CAMERA)] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    if (pickerMode == 0) {
                        showImageOptions();
                    } else {
                        showImageOptionsWithDelete();
                    }
                }
                return;
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        prefs = new SessionStore(context);
        initViews(view);
        // initViews must run first because it binds noteEditText and writes the salutation, which
        // this text then overwrites.
        if (initialText != null) {
            noteEditText.setText(initialText);
            loadSelectedImage();
        }
    }

    /**
     * Uses binary megabytes: 5,242,880 bytes gives exactly 5.0, which still passes the "> 5" check
     * in onClick.
     */
    public double bytesToMegabytes(long bytes) {
        return (double) bytes / 1024 / 1024;
    }

    /**
     * Shown once an image is attached. The labels are passed to the handler because it matches the
     * tapped item by text, not by index.
     */
    public final void showImageOptionsWithDelete() {
        String takePhoto = getString(R.string.takePhoto);
        String choosePhoto = getString(R.string.chooseGallery);
        String deletePhoto = getString(R.string.delete);

        final List<String> options = new ArrayList<>();
        options.add(takePhoto);
        options.add(choosePhoto);
        options.add(deletePhoto);

        CharSequence[] cs = options.toArray(new CharSequence[options.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(cs, (dialog, which) -> onImageOptionSelectedWithDelete(cs, takePhoto, choosePhoto, deletePhoto, dialog, which));

        builder.show();
    }

    public Children getChildren() {
        return children;
    }

    public String getNoteText() {
        return noteEditText.getText().toString();
    }

    public int getNoteType() {
        return noteType;
    }

    public String getTemplateUrl() {
        return templateUrl;
    }

    public String getTemplateId() {
        return templateId;
    }

    /**
     * Hides the activity toolbar and locks the drawer closed so only this screen's custom toolbar
     * shows. The status bar tint is applied only on Lollipop and up, where setStatusBarColor
     * exists.
     */
    public final void initViews(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = requireActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.letter_blue1));
        }
        toolbar = getActivity().findViewById(R.id.toolbar);
        customToolbar = view.findViewById(R.id.customToolbar);
        customToolbar.setBackgroundColor(getResources().getColor(R.color.letter_blue1));
        drawerLayout = getActivity().findViewById(R.id.drawer_layout);
        closeButton = view.findViewById(R.id.imgBack);
        toolbar.setVisibility(View.GONE);

        closeButton.setImageResource(R.drawable.button_close_white);

        titleText = view.findViewById(R.id.textTitle);
        if (noteType == 0) {
            titleText.setText(getResources().getString(R.string.writeanote));
        } else {
            titleText.setText(getResources().getString(R.string.writeacard));
        }

        closeButton.setOnClickListener(this);

        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        noteEditText = view.findViewById(R.id.edtContent);
        attachmentLayout = view.findViewById(R.id.llImage);
        imagePreview = view.findViewById(R.id.imgPic);
        editImageView = view.findViewById(R.id.imgEdit);
        cameraImageView = view.findViewById(R.id.imgCamera);
        nextText = view.findViewById(R.id.textNext);

        editImageView.setOnClickListener(this);
        imagePreview.setOnClickListener(this);
        cameraImageView.setOnClickListener(this);
        nextText.setOnClickListener(this);

        // add salutation
        if (children != null && children.getPreferredName() != null) {
            // Defaults to the male greeting; only a gender equal to "Female", ignoring case,
            // switches it.
            String salutation = getString(R.string.dearMale);
            if (children.getGender().equalsIgnoreCase("Female")) {
                salutation = getString(R.string.dearFemale);
            }
            // When the language resource is "de" no comma follows the name, giving salutation + "
            // Anna\n"; otherwise the text ends in "Anna,\n".
            String comma = getString(R.string.language).equals("de") ? "" : ",";
            noteEditText.setText(salutation + " " + children.getPreferredName() + comma + "\n");
        }
    }

    /**
     * The loader is shown before the token request, and uploadNote runs as its callback with the
     * access token.
     */
    public final void submitNote() {
        loader.show();
        authentication.requestToken(this::uploadNote);
    }

    /**
     * children must be non-null here, since several parts read from it. Every field becomes a
     * text/plain part. The image part is built only when a file is attached; otherwise body stays
     * null, and Retrofit leaves a null part out of the request.
     */
    private void uploadNote(String accessToken) {
        ApiInterface apiInterface = ApiClient.getInstance().getServerRetrofit2().create(ApiInterface.class);

        RequestBody childNeedKey = RequestBody.create(
                MediaType.parse("text/plain"),
                String.valueOf(children.getChildNeedKey()));

        RequestBody supportersGroupId = RequestBody.create(
                MediaType.parse("text/plain"),
                String.valueOf(children.getSupporterGroupId()));

        RequestBody templateIdPart = RequestBody.create(
                MediaType.parse("text/plain"),
                templateId);

        RequestBody note = RequestBody.create(
                MediaType.parse("text/plain"),
                noteEditText.getText().toString());

        RequestBody templateUrlPart = RequestBody.create(
                MediaType.parse("text/plain"),
                templateUrl);

        RequestBody first_name = RequestBody.create(
                MediaType.parse("text/plain"),
                prefs.getString(SessionStore.PrefKey.firstname.name()));

        RequestBody child_first_name = RequestBody.create(
                MediaType.parse("text/plain"),
                children.getFirstName());

        RequestBody file_ext = RequestBody.create(
                MediaType.parse("text/plain"),
                imageExtension);

        RequestBody contactID = RequestBody.create(
                MediaType.parse("text/plain"),
                prefs.getString(SessionStore.PrefKey.contactid.name()));

        MultipartBody.Part body = null;

        if (imageFile != null) {
            RequestBody fileRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
            body = MultipartBody.Part.createFormData("file_upl", imageFile.getName(), fileRequestBody);
        }

        Log.e("response", children.getChildNeedKey() + "\n" +
                children.getSupporterGroupId() + "\n" + templateId + "\n" +
                noteEditText.getText().toString() + "\n" + templateUrl + "\n" +
                prefs.getString(SessionStore.PrefKey.firstname.name()) + "\n" +
                children.getFirstName() + "\n" + imageExtension + "\n" + prefs.getString(SessionStore.PrefKey.contactid.name()));
        // The endpoint path comes from a string resource and the token is sent as a Bearer header.
        // The call is stored before it is enqueued so onDestroyView can cancel it.
        pendingCall = apiInterface.generatePdfUrl(getString(R.string.get_note_endpoint), "Bearer " + accessToken, childNeedKey, supportersGroupId, templateIdPart, note,
                templateUrlPart, first_name, child_first_name, body, file_ext, contactID);
        pendingCall.enqueue(new PreviewCallback(this, loader));
    }

    /**
     * On Marshmallow and up the dialog opens only from onRequestPermissionsResult after a camera
     * grant with code 786. Older versions grant permissions at install time and open it straight
     * away.
     */
    public final void checkPermissionsAndPickImage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            }, 786);
        } else {
            if (pickerMode == 0) {
                showImageOptions();
            } else {
                showImageOptionsWithDelete();
            }
        }
    }

    /**
     * Dialog for when nothing is attached; the labels are matched by text in
     * onImageOptionSelected, and Cancel only dismisses.
     */
    public final void showImageOptions() {
        String takePhoto = getString(R.string.takePhoto);
        String choosePhoto = getString(R.string.chooseGallery);
        String cancel = getString(R.string.cancel);

        final List<String> options = new ArrayList<>();
        options.add(takePhoto);
        options.add(choosePhoto);
        options.add(cancel);

        CharSequence[] cs = options.toArray(new CharSequence[options.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(cs, (dialog, which) -> onImageOptionSelected(cs, takePhoto, choosePhoto, cancel, dialog, which));

        builder.show();
    }

    /**
     * Takes the file returned by FileHelper.createImageFile as the candidate attachment. The
     * previous bitmap is recycled before the new one is decoded, to free its pixel memory. The
     * extension is cut from the last dot, so "/x/temp.jpg" gives ".jpg".
     */
    public void loadSelectedImage() {
        imageFile = FileHelper.createImageFile(getActivity());
        if (imageFile.length() == 0) { // no photo was taken
            imageFile = null;
            return;
        }
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        if (selectedBitmap != null)
            selectedBitmap.recycle();
        selectedBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), bmOptions);
        imagePreview.setImageBitmap(selectedBitmap);
        attachmentLayout.setVisibility(View.VISIBLE);
        cameraImageView.setVisibility(View.GONE);
        imageExtension = imageFile.getAbsolutePath().substring(imageFile.getAbsolutePath().lastIndexOf("."));
    }

    /**
     * Clears the noteEditText reference on an ON_PAUSE event. getNoteText, uploadNote and
     * PreviewCallback read that field, so it has to be bound again by initViews before they run.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void enterCamera() {
        if (noteEditText != null)
            noteEditText = null;
    }

    /**
     * Only RESULT_OK is handled, so a cancelled picker leaves the current attachment as it was.
     * Code 1 is the camera and code 2 the gallery, matching the startActivityForResult calls in
     * the dialog handlers.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                imageSource = 0;
                loadSelectedImage();
            } else if (requestCode == 2) {
                imageSource = 1;
                if (data != null) {
                    try {
                        // PathHelper turns the gallery content Uri into a file path. A null path,
                        // an empty file, a compression error or any other exception all reset the
                        // screen to no attachment and show a damaged-file toast.
                        Uri selectedImage = data.getData();
                        picturePath = PathHelper.getPath(getActivity(), selectedImage);
                        if (picturePath != null) {
                            imageFile = new File(picturePath);
                            Log.e("picturePath", imageFile.getPath());
                            if (imageFile.length() > 0) {
                                try {
                                    // Downscales to fit 600x400 as JPEG at quality 100. The
                                    // compressed file replaces imageFile, so the upload and the 5
                                    // MB check use it rather than the gallery original.
                                    imageFile = new Compressor(getActivity())
                                            .setMaxWidth(600)
                                            .setMaxHeight(400)
                                            .setQuality(100)
                                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                            .compressToFile(imageFile);

                                    Uri mCompressedImageUri = Uri.fromFile(imageFile);

                                    // Glide loads the compressed file for the preview; gallery
                                    // images never fill selectedBitmap.
                                    GlideApp.with(getActivity())
                                            .load(mCompressedImageUri)
                                            .into(imagePreview);

                                    attachmentLayout.setVisibility(View.VISIBLE);
                                    cameraImageView.setVisibility(View.GONE);
                                    // The extension is taken after compression, from the returned
                                    // file's path.
                                    imageExtension = imageFile.getPath().substring(imageFile.getPath().lastIndexOf("."));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    imageFile = null;
                                    cameraImageView.setVisibility(View.VISIBLE);
                                    attachmentLayout.setVisibility(View.GONE);
                                    ToastHelper.showToast(context, getString(R.string.fileDamaged));
                                }
                            } else {
                                imageFile = null;
                                cameraImageView.setVisibility(View.VISIBLE);
                                attachmentLayout.setVisibility(View.GONE);
                                ToastHelper.showToast(context, getString(R.string.fileDamaged));
                            }
                        } else {
                            imageFile = null;
                            cameraImageView.setVisibility(View.VISIBLE);
                            attachmentLayout.setVisibility(View.GONE);
                            ToastHelper.showToast(context, getString(R.string.fileDamaged));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        imageFile = null;
                        cameraImageView.setVisibility(View.VISIBLE);
                        attachmentLayout.setVisibility(View.GONE);
                        ToastHelper.showToast(context, getString(R.string.fileDamaged));
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context and loader are set here, before onViewCreated builds SessionStore from context
        // and before any click can show the loader.
        context = getActivity();
        loader = new ProgressHelper(getActivity());
    }

    @Override
    public void onClick(View v) {
        // The camera icon opens the dialog without delete. The preview and edit icon set
        // pickerMode 1 so the dialog offers delete. Each hides the keyboard before the permission
        // request.
        switch (v.getId()) {
            case R.id.imgBack:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.imgCamera:
                pickerMode = 0;
                ToastHelper.hideKeyboard(context);
                checkPermissionsAndPickImage();
                break;
            case R.id.imgEdit:
                pickerMode = 1;
                ToastHelper.hideKeyboard(context);
                checkPermissionsAndPickImage();
                break;
            case R.id.imgPic:
                pickerMode = 1;
                ToastHelper.hideKeyboard(context);
                checkPermissionsAndPickImage();
                break;
            case R.id.textNext:
                try {
                    if (imageFile != null) {
                        // For example, a 6,291,456-byte image is 6.0 MB and is stopped with a
                        // toast. With no image the note is submitted straight away.
                        double megabytes = bytesToMegabytes(imageFile.length());
                        if (megabytes > 5) {
                            ToastHelper.showToast(context, getString(R.string.image_size_error));
                        } else {
                            loader.show();
                            submitNote();
                        }
                    } else {
                        loader.show();
                        submitNote();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container; the fragment manager adds
        // it.
        return inflater.inflate(R.layout.write_letter_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the upload once it has been enqueued, then cancels any pending token request,
        // when the view goes away.
        if (pendingCall != null && pendingCall.isExecuted())
            pendingCall.cancel();
        authentication.cancel();
    }

    /**
     * Take photo gives the camera app a FileProvider Uri for temp.jpg in external storage with
     * request code 1. Choose opens the gallery picker with code 2. Delete clears the attachment
     * fields and restores the camera icon.
     */
    private void onImageOptionSelectedWithDelete(CharSequence[] cs, String takePhoto, String choosePhoto, String deletePhoto, DialogInterface dialog, int which) {
        if (cs[which].equals(takePhoto)) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File f = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
            cameraUri = FileProvider.getUriForFile
                    (getActivity(),
                            "com.compassionch.compassionapp.provider", f);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    cameraUri);
            startActivityForResult(cameraIntent, 1);
        } else if (cs[which].equals(choosePhoto)) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 2);
        } else if (cs[which].equals(deletePhoto)) {
            // Only a camera image is deleted from disk; for a gallery pick only the reference is
            // dropped.
            if (imageSource == 0) {
                if (imageFile != null)
                    imageFile.delete();
            }
            imageFile = null;
            imageExtension = "";
            cameraImageView.setVisibility(View.VISIBLE);
            attachmentLayout.setVisibility(View.GONE);
            dialog.dismiss();
        }

        // For delete, this also recycles selectedBitmap to free its pixels; the reset repeated
        // here leaves the same end state.
        if (cs[which].equals(deletePhoto)) {
            if (selectedBitmap != null) selectedBitmap.recycle();
            imageFile = null;
            imageExtension = "";
            cameraImageView.setVisibility(View.VISIBLE);
            attachmentLayout.setVisibility(View.GONE);
            dialog.dismiss();
        }
    }

    /**
     * Same camera and gallery branches as the delete variant, with an extra "return-data" flag on
     * the camera intent.
     */
    private void onImageOptionSelected(CharSequence[] cs, String takePhoto, String choosePhoto, String cancel, DialogInterface dialog, int which) {
        if (cs[which].equals(takePhoto)) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra("return-data", true);
            File f = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
            cameraUri = FileProvider.getUriForFile
                    (getActivity(),
                            "com.compassionch.compassionapp.provider", f);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    cameraUri);
            startActivityForResult(cameraIntent, 1);
        } else if (cs[which].equals(choosePhoto)) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 2);
        } else if (cs[which].equals(cancel)) {
            dialog.dismiss();
        }
    }
}
