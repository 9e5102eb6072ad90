// Small replacement for the lwkandroid ImagePicker: asks the system gallery for images, copies up to maxNum of them to the cache dir and returns them as ImageBeans.
package com.lwkandroid.imagepicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lwkandroid.imagepicker.data.ImageBean;
import com.lwkandroid.imagepicker.data.ImagePickType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ImagePickerActivity extends Activity {
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getSerializableExtra("pickType") == ImagePickType.MULTI);
        startActivityForResult(pick, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        int max = getIntent().getIntExtra("maxNum", 1);
        ArrayList<ImageBean> images = new ArrayList<>();
        for (Uri uri : uris) {
            // The system picker has no limit on picks, so images beyond maxNum are dropped here.
            if (images.size() >= max) break;
            // Copies go to the cache directory under .jpg names whatever their format, so the
            // returned paths are of these copies, not of the original files as in the library.
            File file = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + "_" + images.size() + ".jpg");
            try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                images.add(new ImageBean(file.getPath()));
            } catch (Exception e) {
                android.util.Log.w("ImagePicker", "cannot read " + uri, e);
            }
        }
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(ImagePicker.INTENT_RESULT_DATA, images));
        finish();
    }
}
