// Stand-in for the GalleryFinal photo picker: a multi-choice dialog over the .jpg/.jpeg/.png files in
// the public Pictures directory; OK hands back the first maxSize chosen ones.
package cn.finalteam.galleryfinal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GalleryFinal {
    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    public static void openGalleryMuti(Context context, final int requestCode, final int maxSize, final OnHanlderResultCallback callback) {
        final List<File> images = new ArrayList<>();
        // The GalleryFinal library's picker activity lists photos from the device's media store
        // across folders; this stub reads only the top level of the public Pictures directory and
        // shows bare file names in a dialog.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                if (f.getName().toLowerCase().matches(".*\\.(jpg|jpeg|png)")) {
                    images.add(f);
                }
            }
        }
        if (images.isEmpty()) {
            callback.onHanlderFailure(requestCode, "没有图片");
            return;
        }
        String[] names = new String[images.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = images.get(i).getName();
        }
        final boolean[] checked = new boolean[names.length];
        new AlertDialog.Builder(context)
                .setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<PhotoInfo> result = new ArrayList<>();
                        for (int i = 0; i < checked.length && result.size() < maxSize; i++) {
                            if (checked[i]) {
                                PhotoInfo info = new PhotoInfo();
                                info.setPhotoPath(images.get(i).getAbsolutePath());
                                result.add(info);
                            }
                        }
                        callback.onHanlderSuccess(requestCode, result);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
