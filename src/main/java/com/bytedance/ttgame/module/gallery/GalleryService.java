/*
 * Hands one picture to the system's image viewer through an ACTION_VIEW intent; the other list
 * entries are not used.
 */
package com.bytedance.ttgame.module.gallery;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bytedance.ttgame.module.gallery.api.IGalleryService;

import java.util.List;

/** Opens the picture at index in the device's image viewer. */
public class GalleryService implements IGalleryService {
    @Override
    public void gallery(Context context, List<Uri> images, int index) {
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(images.get(index), "image/*");
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // With no app that can view images, nothing opens and the exception is only printed.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
