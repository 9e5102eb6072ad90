/*
 * Base activity that gets an image from the camera or the gallery, can pass it through UCrop, and
 * delivers the final file path to onImagePicked, which forwards it to imagePathCallback when that
 * field is non-null. takePhoto and pickImageFromGallery launch the outside activity, and
 * onActivityResult routes the reply by request code. When cropEnabled is true both paths go to
 * startCrop, whose result comes back under request code 69 and ends in onCropFinished. imageName
 * links takePhoto to the camera result and is kept across state save and restore, while
 * mDestinationUri links the crop launch to its result. The permission result handler re-runs the
 * gallery or camera launch once the first requested permission is granted.
 */
package com.jalmerio.storybox.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.obdeno.common.util.FileUtil;
import com.obdeno.common.util.Logger;
import com.obdeno.common.util.ToastUtil;
import com.jalmerio.storybox.base.model.AppConfig;
import com.jalmerio.storybox.base.model.Constant;
import com.jalmerio.storybox.base.view.App;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PhotoPickerActivity
  extends AppCompatActivity
{
  public static final Companion Companion;
  /**
   * Package name plus ".fileprovider"; getUriForFile in takePhoto needs a FileProvider registered
   * under this authority whose paths cover photoDir.
   */
  private static final String fileProviderAuthority;
  /**
   * Absolute path of the photo folder inside the app cache dir, created once at class load by
   * Companion.getPhotoDir.
   */
  private static final String photoDir;
  /**
   * onActivityResult matches replies on these codes, so they must differ from each other and from
   * 69, which is taken by the crop result.
   */
  private static int REQUEST_CAMERA = 1;
  private static int REQUEST_GALLERY = 2;
  private HashMap _$_findViewCache;
  /**
   * When true, both camera and gallery results go through startCrop before onImagePicked; it is
   * false until setCropEnabled is called.
   */
  private boolean cropEnabled;
  /**
   * File name in photoDir the camera writes to; set by takePhoto, read again when the camera
   * result arrives, and kept in the saved instance state.
   */
  @Nullable
  private String imageName;
  /**
   * Receiver of the final path; onImagePicked does nothing when it is null.
   */
  private ImagePathCallback imagePathCallback;
  /**
   * Crop output target, set by startCropWithRatio and replaced by the UCrop output extra when one
   * is present; onCropFinished throws if it is null.
   */
  @Nullable
  private Uri mDestinationUri;
  
  static
  {
    Companion = new Companion(null);
    REQUEST_CAMERA = 1;
    REQUEST_GALLERY = 2;
    // Reads photoDir through Companion, so Companion must be created first; App.getInstance() must
    // already be non-null when this class first loads, or the null check throws.
    photoDir = Companion.getPhotoDir();
    App app = App.getInstance();
    Intrinsics.checkExpressionValueIsNotNull(app, "App.getInstance()");
    fileProviderAuthority = app.getPackageName() + ".fileprovider";
  }
  
  /**
   * Re-runs the action the permission request was for: request code 1000 retries the gallery pick
   * and 101 the camera; a denial shows the matching error message instead.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults)
  {
    Intrinsics.checkParameterIsNotNull(permissions, "permissions");
    Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == 1000)
    {
      // An empty grantResults array counts as a denial; 0 in the first slot means the first
      // permission was granted.
      if (grantResults.length > 0 && grantResults[0] == 0) {
        pickImageFromGallery();
      } else {
        ToastUtil.show(Constant.PERMISSONURL.EXTRA_STORAGE.errorMsg);
      }
    }
    else if (requestCode == 101)
    {
      if (grantResults.length > 0 && grantResults[0] == 0) {
        takePhoto();
      } else {
        ToastUtil.show(Constant.PERMISSONURL.CAMERA.errorMsg);
      }
    }
  }
  
  public final void takePhoto()
  {
    // The name is kept in a field because the camera reply carries no path, so the result handler
    // rebuilds the file from photoDir and imageName.
    this.imageName = (new SimpleDateFormat("yyyyMMdd_hhmmss", Locale.CHINA).format(new Date(System.currentTimeMillis())) + ".jpg");
    File file = new File(photoDir, this.imageName);
    // Gives a content uri that other apps can be granted access to; the file need not exist yet,
    // the camera creates it.
    Uri imageUri = FileProvider.getUriForFile((Context)this, fileProviderAuthority, file);
    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
    intent.addFlags(3);
    intent.putExtra("android.intent.extra.videoQuality", 0);
    Companion companion = PhotoPickerActivity.Companion;
    Intrinsics.checkExpressionValueIsNotNull(imageUri, "imageUri");
    // Grants the uri to each app that can take this intent before launch, so whichever camera app
    // opens can write the file.
    PhotoPickerActivity.Companion.access$grantUriPermissions(companion, intent, imageUri);
    // With this extra the camera writes the full image to the uri instead of putting a thumbnail
    // in the result intent.
    intent.putExtra("output", (Parcelable)imageUri);
    startActivityForResult(intent, REQUEST_CAMERA);
  }
  
  /**
   * Opens a picker for images from shared external storage; the chosen item's uri returns as the
   * result intent's data under REQUEST_GALLERY.
   */
  public final void pickImageFromGallery()
  {
    Intent intent = new Intent("android.intent.action.PICK", null);
    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
    startActivityForResult(intent, REQUEST_GALLERY);
  }
  
  /**
   * Keeps imageName across activity recreation, because the camera result handler rebuilds the
   * photo file from it.
   */
  @Override
  protected void onSaveInstanceState(@NotNull Bundle outState)
  {
    Intrinsics.checkParameterIsNotNull(outState, "outState");
    super.onSaveInstanceState(outState);
    outState.putString("imageName", this.imageName);
  }
  
  @Override
  protected void onRestoreInstanceState(@NotNull Bundle savedInstanceState)
  {
    Intrinsics.checkParameterIsNotNull(savedInstanceState, "savedInstanceState");
    super.onRestoreInstanceState(savedInstanceState);
    // A missing key sets imageName to null.
    this.imageName = savedInstanceState.getString("imageName");
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent)
  {
    // -1 is RESULT_OK. Cancelled or failed results skip this handling and go only to the super call.
    if (resultCode == -1)
    {
      // Gallery reply: the picked uri is either cropped or resolved to a file path; a reply
      // without a uri shows an error toast.
      if (requestCode == REQUEST_GALLERY)
      {
        // A successful picker reply is expected to carry an intent; a null one throws here.
        if (intent == null) {
          Intrinsics.throwNpe();
        }
        Uri data = intent.getData();
        if (data != null)
        {
          if (this.cropEnabled)
          {
            // Only a NullPointerException from starting the crop is caught and printed; the user
            // then gets no image and no message.
            try
            {
              startCrop(intent.getData());
            }
            catch (NullPointerException e)
            {
              e.printStackTrace();
            }
          }
          else
          {
            handleCapturedImage(data);
          }
        }
        else
        {
          ToastUtil.show("\u83b7\u53d6\u56fe\u7247\u5931\u8d25");
        }
      }
      else if (requestCode == REQUEST_CAMERA)
      {
        // Rebuilds the camera output file from photoDir and the imageName that takePhoto set
        // before launching.
        File file = new File(photoDir, this.imageName);
        if (this.cropEnabled)
        {
          startCrop(Uri.fromFile(file));
        }
        else
        {
          String path = file.getPath();
          Intrinsics.checkExpressionValueIsNotNull((Object)path, "temp.path");
          // fromCrop is false for uncropped images; the base onImagePicked ignores the flag, but
          // overriding subclasses receive it.
          onImagePicked(path, false);
        }
      }
      // UCrop result
      else if (requestCode == 69)
      {
        if (intent == null) {
          Intrinsics.throwNpe();
        }
        // Uses the output uri UCrop reports; if it is absent, the destination chosen in
        // startCropWithRatio is kept.
        Uri outputUri = (Uri)intent.getParcelableExtra("com.yalantis.ucrop.OutputUri");
        if (outputUri != null) {
          this.mDestinationUri = outputUri;
        }
        onCropFinished();
      }
    }
    // super runs for every result, cancelled and unmatched ones included, so the base activity
    // still handles them.
    super.onActivityResult(requestCode, resultCode, intent);
  }
  
  /**
   * Turns a gallery uri into a file path via FileUtil.getRealPath and passes it on only if that
   * file exists; otherwise an error toast is shown.
   */
  private final void handleCapturedImage(Uri uri)
  {
    String realPath = FileUtil.getRealPath((Context)this, uri);
    Logger.log("camera realPath = " + realPath);
    if (!new File(realPath).exists())
    {
      ToastUtil.show("\u83b7\u53d6\u56fe\u7247\u5931\u8d25");
      return;
    }
    Intrinsics.checkExpressionValueIsNotNull((Object)realPath, "realPath");
    onImagePicked(realPath, false);
  }
  
  /**
   * A null uri throws. With 800 and 800, configureCropRatio sees equal values that are not 1.0, so
   * the square crop is capped at 800 by 600 rather than 1000 by 1000.
   */
  public final void startCrop(@Nullable Uri uri)
  {
    if (uri == null) {
      Intrinsics.throwNpe();
    }
    startCropWithRatio(uri, 800.0F, 800.0F);
  }
  
  /**
   * Logs the output path, then hands it to onImagePicked with fromCrop true; mDestinationUri and
   * its path must be non-null or this throws.
   */
  public final void onCropFinished()
  {
    StringBuilder builder = new StringBuilder().append("\u622a\u56fe\u6210\u529f\u540e\u56de\u8c03--");
    Uri destinationUri = this.mDestinationUri;
    if (destinationUri == null) {
      Intrinsics.throwNpe();
    }
    String path = destinationUri.getPath();
    if (path == null) {
      Intrinsics.throwNpe();
    }
    Logger.log(builder.append(path).toString());
    Uri destinationUri1 = this.mDestinationUri;
    if (destinationUri1 == null) {
      Intrinsics.throwNpe();
    }
    String path1 = destinationUri1.getPath();
    Intrinsics.checkExpressionValueIsNotNull((Object)path1, "mDestinationUri!!.path");
    onImagePicked(path1, true);
  }
  
  /**
   * Default delivery: passes the path to imagePathCallback when set; subclasses may override it,
   * and fromCrop is not used here.
   */
  public void onImagePicked(@NotNull String imgPath, boolean fromCrop)
  {
    Intrinsics.checkParameterIsNotNull(imgPath, "imgPath");
    if (this.imagePathCallback != null)
    {
      ImagePathCallback callback = this.imagePathCallback;
      if (callback == null) {
        Intrinsics.throwNpe();
      }
      callback.onImageSelected(imgPath);
    }
  }
  
  /**
   * Must be set before the pick starts, since onActivityResult reads it only when the reply
   * arrives.
   */
  public final void setCropEnabled(boolean cropEnabled)
  {
    this.cropEnabled = cropEnabled;
  }
  
  /**
   * Stores a fresh destination in mDestinationUri for onCropFinished, then configures and launches
   * UCrop from this activity; its reply returns under request code 69.
   */
  protected final void startCropWithRatio(@NotNull Uri uri, float ratioX, float ratioY)
  {
    Intrinsics.checkParameterIsNotNull(uri, "uri");
    File file = new File(getCacheDir(), String.valueOf(System.currentTimeMillis()) + ".jpg");
    if (file.exists()) {
      file.delete();
    }
    // The millisecond timestamp in the name keeps successive crops from reusing one output file.
    this.mDestinationUri = Uri.fromFile(new File(getExternalCacheDir(), String.valueOf(System.currentTimeMillis()) + ".jpg"));
    Uri destinationUri = this.mDestinationUri;
    if (destinationUri == null) {
      Intrinsics.throwNpe();
    }
    UCrop uCrop = UCrop.of(uri, destinationUri);
    Intrinsics.checkExpressionValueIsNotNull(uCrop, "uCrop");
    configureCropRatio(uCrop, ratioX, ratioY);
    // Options are applied last, then start launches UCrop for a result on this activity.
    applyCropOptions(uCrop).start((AppCompatActivity)this);
  }
  
  /**
   * Caps output by ratio: equal values of exactly 1 give 1000 by 1000, anything else 800 by 600,
   * so 4 and 3 give 800 by 600 as well.
   */
  private final UCrop configureCropRatio(UCrop uCrop, float ratioX, float ratioY)
  {
    uCrop.useSourceImageAspectRatio();
    uCrop.withAspectRatio(ratioX, ratioY);
    if ((ratioX == ratioY) && (ratioX == 1.0F)) {
      uCrop.withMaxResultSize(1000, 1000);
    } else {
      uCrop.withMaxResultSize(800, 600);
    }
    return uCrop;
  }
  
  /**
   * JPEG output at quality 99 with zoom limited to twice the image scale.
   */
  private final UCrop applyCropOptions(UCrop uCrop)
  {
    UCrop.Options options = new UCrop.Options();
    options.setCompressionQuality(99);
    options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
    options.setAllowedGestures(1, 0, 0);
    options.setMaxScaleMultiplier(2.0F);
    UCrop result = uCrop.withOptions(options);
    Intrinsics.checkExpressionValueIsNotNull(result, "uCrop.withOptions(options)");
    return result;
  }
  
  /**
   * Looks the id up in a lazily created map and calls findViewById only on a miss; a null result
   * is stored too, and since get then returns null, that id is searched again on the next call.
   */
  public View findCachedViewById(int id)
  {
    if (this._$_findViewCache == null) {
      this._$_findViewCache = new HashMap();
    }
    View view = (View)this._$_findViewCache.get(id);
    if (view == null)
    {
      view = findViewById(id);
      this._$_findViewCache.put(id, view);
    }
    return view;
  }
  
  /**
   * Receives the final image path from onImagePicked.
   */
  public static abstract interface ImagePathCallback
  {
    public abstract void onImageSelected(@NotNull String imgPath);
  }
  
  public static final class Companion
  {
    private Companion() {}
    
    public Companion(DefaultConstructorMarker marker)
    {
      this();
    }
    
    public static final void access$grantUriPermissions(Companion companion, @NotNull Intent intent, @NotNull Uri uri)
    {
      companion.grantUriPermissions(intent, uri);
    }
    
    /**
     * Builds the photo folder under the app cache dir from the configured photo path, creates it
     * with FileUtil.mkdirs and returns its absolute path; the static block calls it once.
     */
    @NotNull
    public final String getPhotoDir()
    {
      App app = App.getInstance();
      Intrinsics.checkExpressionValueIsNotNull(app, "App.getInstance()");
      File cacheDir = app.getCacheDir();
      String photoPath = AppConfig.CacheConfig.INSTANCE.getAPP_PHOTO_PATH();
      File dir = new File(cacheDir, photoPath);
      FileUtil.mkdirs(dir.getAbsolutePath());
      String absolutePath = dir.getAbsolutePath();
      Intrinsics.checkExpressionValueIsNotNull((Object)absolutePath, "dir.absolutePath");
      return absolutePath;
    }
    
    // Lets every app that can handle the capture intent read and write the target uri
    private final void grantUriPermissions(Intent intent, Uri uri)
    {
      App app = App.getInstance();
      Intrinsics.checkExpressionValueIsNotNull(app, "context");
      for (ResolveInfo info : app.getPackageManager().queryIntentActivities(intent, 65536)) {
        app.grantUriPermission(info.activityInfo.packageName, uri, 3);
      }
    }
  }
}
