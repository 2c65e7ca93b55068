/*
 * Declares the picture viewer entry; GalleryService opens only the item at index.
 */
package com.bytedance.ttgame.module.gallery.api;

import android.content.Context;
import android.net.Uri;

import java.util.List;

/** Shows pictures, starting at the one at index. */
public interface IGalleryService {
    void gallery(Context context, List<Uri> images, int index);
}
